/*
 * Tests UiConfigText on several points: its default option lists and their ids, and font list
 * setters that keep the preview list in step. It also covers colour list setters that take lists
 * or varargs, and getters for the default colour, font and alignment with their fallbacks. Finally
 * it makes a round trip through a Parcel. Each test starts from the fresh config field, since
 * JUnit makes a new instance per test method.
 */
package ly.img.android.pesdk.ui.model.state

import android.graphics.Color
import android.graphics.Paint
import android.os.Parcel
import ly.img.android.pesdk.backend.model.config.ColorAsset
import ly.img.android.pesdk.ui.panels.item.ColorItem
import ly.img.android.pesdk.ui.panels.item.ColorPipetteItem
import ly.img.android.pesdk.ui.panels.item.FontItem
import ly.img.android.pesdk.ui.panels.item.TextStickerAlignOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UiConfigTextTest {
  private val config = UiConfigText()
  private val arial = FontItem("arial", "Arial")
  private val mono = FontItem("mono", "Mono")
  private val red = ColorItem(0, ColorAsset(Color.RED))
  private val blue = ColorItem(0, ColorAsset(Color.BLUE))

  private fun previews(config: UiConfigText) = config.fontPreviewList.map { it.id to it.name }

  @Test
  fun defaultListsHoldTheIdsThatThePanelDispatchesOn() {
    // Each entry is the class's simple name followed by its id, so type and id are checked
    // together. For example, a TextStickerColorOption with id 3 reads TextStickerColorOption3.
    assertEquals(listOf("TextStickerOption2", "TextStickerColorOption3", "TextStickerColorOption4", "TextStickerAlignOption5"),
        config.optionList.map { it.javaClass.simpleName + it.id })
    assertEquals(Paint.Align.CENTER, (config.optionList[3] as TextStickerAlignOption).align)
    // The quick list holds two spacer entries that share id 1.
    assertEquals(listOf("TextStickerQuickOption0", "TextStickerQuickOption9", "SpaceFillItem1", "ToggleOption8",
        "SpaceFillItem1", "HistoryOption11", "HistoryOption12"), config.quickOptionsList.map { it.javaClass.simpleName + it.id })
  }

  @Test
  fun everySetFontListFormRebuildsThePreviews() {
    config.setFontList(listOf(arial, mono))
    assertEquals(listOf("arial" to "Arial", "mono" to "Mono"), previews(config))
    // Two lists are joined in argument order, and the previews follow that order.
    config.setFontList(listOf(mono), listOf(arial))
    assertEquals(listOf("mono" to "Mono", "arial" to "Arial"), previews(config))
    config.setFontList(arial)
    assertEquals(listOf("arial" to "Arial"), previews(config))
    config.setFontList(*arrayOf<List<FontItem>>())
    assertEquals(0, config.fontList.size + config.fontPreviewList.size)
  }

  @Test
  fun colourListSettersReplaceTheLists() {
    // The setters return the config so they can be chained. Both the list and the vararg forms
    // replace the contents rather than append.
    config.setTextColorList(listOf(red)).setTextBackgroundColorList(red, blue)
    assertEquals(listOf(red), config.textColorList)
    assertEquals(listOf(red, blue), config.textBackgroundColorList)
    config.setTextColorList(blue, red).setTextBackgroundColorList(listOf(blue))
    assertEquals(listOf(blue, red), config.textColorList)
    assertEquals(listOf(blue), config.textBackgroundColorList)
  }

  @Test
  fun defaultColoursSkipPipettesAndAreKept() {
    assertEquals(Color.WHITE, config.getDefaultTextColor())
    assertEquals(Color.TRANSPARENT, config.getDefaultTextBackgroundColor())
    config.setTextColorList(red)
    // Changing the list after a read leaves the default as it was: white stays even though the
    // list is now red alone.
    assertEquals(Color.WHITE, config.getDefaultTextColor())
    assertEquals(Color.BLUE, config.setDefaultTextColor(Color.BLUE).getDefaultTextColor())

    val pipettes = UiConfigText().setTextBackgroundColorList(ColorPipetteItem(0), ColorPipetteItem(1))
    assertEquals(Color.WHITE, pipettes.getDefaultTextBackgroundColor())
    // With an empty list and no default set, the getter throws with exactly this message.
    val empty = UiConfigText().setTextColorList(listOf())
    assertEquals("The UiConfigText.textColorList is empty, please provide at minimum one item " +
        "or set UiConfigText.setDefaultTextColor(int color)", assertThrows(RuntimeException::class.java) { empty.getDefaultTextColor() }.message)
  }

  @Test
  fun defaultFontIdIsTheFirstFontUnlessSet() {
    assertThrows(RuntimeException::class.java) { config.getDefaultFontId() }
    assertEquals("mono", config.setFontList(mono, arial).getDefaultFontId())
    // The default font id also holds after its first read: a list with only arial still gives
    // mono.
    assertEquals("mono", config.setFontList(arial).getDefaultFontId())
    assertEquals("serif", config.setDefaultFontId("serif").getDefaultFontId())
  }

  @Test
  fun defaultAlignmentIsCentreUntilSet() {
    assertEquals(Paint.Align.CENTER, config.getDefaultTextAlignment())
    assertEquals(Paint.Align.RIGHT, config.setDefaultTextAlignment(Paint.Align.RIGHT).getDefaultTextAlignment())
  }

  @Test
  fun parcelGivesTheSameValuesAndAFontListThatStillRebuildsThePreviews() {
    // Each call moves a value away from its default, and the first quick option is removed. So the
    // copy must carry these edits, not just rebuild the defaults.
    config.setFontList(arial).setTextColorList(red).setDefaultTextBackgroundColor(Color.BLUE)
        .setDefaultTextAlignment(Paint.Align.RIGHT).quickOptionsList.removeAt(0)
    val parcel = Parcel.obtain()
    config.writeToParcel(parcel, 0)
    parcel.setDataPosition(0)
    val copy = UiConfigText.CREATOR.createFromParcel(parcel)

    assertEquals(config.quickOptionsList.map { it.id }, copy.quickOptionsList.map { it.id })
    // The align option stays CENTER while the default alignment is RIGHT, so the two are separate
    // values.
    assertEquals(Paint.Align.CENTER, (copy.optionList[3] as TextStickerAlignOption).align)
    assertEquals(listOf("arial" to "Arial"), previews(copy))
    assertEquals(listOf(Color.RED), copy.textColorList.map { it.data.color })
    assertEquals(config.textBackgroundColorList.map { it.nameRes }, copy.textBackgroundColorList.map { it.nameRes })
    assertEquals(Color.BLUE, copy.getDefaultTextBackgroundColor())
    assertEquals(Paint.Align.RIGHT, copy.getDefaultTextAlignment())
    // This rebuilds the previews only if the restored font list kept the callbacks of its default
    // list.
    copy.setFontList(mono)
    assertEquals(listOf("mono" to "Mono"), previews(copy))
  }
}
