/*
 * Exercises the text option tool panel under Robolectric, using a host built on a real activity
 * and a fresh state handler. Each test taps list rows, or hands the panel an option, and then
 * checks four things: the layer's sticker config, the text UI state, the history's undo and redo
 * steps, and which tool is current. JUnit builds a new instance for every test, so the fields and
 * the initializer give each test two layers, with the red-on-blue, right-aligned one selected and
 * the options panel open.
 */
package ly.img.android.pesdk.ui.panels

import android.app.Activity
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import ly.img.android.pesdk.ExampleHost
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.backend.model.state.layer.TextStickerConfig
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiConfigText
import ly.img.android.pesdk.ui.model.state.UiStateText
import ly.img.android.pesdk.ui.panels.item.SpaceFillItem
import ly.img.android.pesdk.ui.panels.item.TextStickerOption
import ly.img.android.pesdk.ui.text.R
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextPanelsTest {
  private val host = ExampleHost(Robolectric.buildActivity(Activity::class.java).setup().get(), StateHandler())
  private val config = host.stateHandler.getSettingsModel(UiConfigText::class)
  private val layers = host.stateHandler.getSettingsModel(LayerListSettings::class)
  private val history = host.stateHandler.getStateModel(HistoryState::class.java)
  private val uiStateText = host.stateHandler.getStateModel(UiStateText::class.java)
  /**
   * Red text, blue background and right alignment are what swatches 1 and 2 and row 3 read back in
   * the first test.
   */
  private val layer = TextLayerSettings(TextStickerConfig(Color.RED, Color.BLUE, Paint.Align.RIGHT))
  private val panel: TextOptionToolPanel

  init {
    layers.addLayer(layer)
    // Added after the tested layer, so that layer starts below the top; the to-front test depends
    // on this.
    layers.addLayer(TextLayerSettings(TextStickerConfig(Color.BLACK, Color.WHITE, null)))
    layers.selected = layer
    // The cast below fails if opening the sub tool leaves any other panel current.
    host.menu.openSubTool(TextOptionToolPanel.TOOL_ID)
    panel = host.menu.currentTool as TextOptionToolPanel
  }

  /**
   * Both non-null assertions throw if the panel has no view or the view has no list with that id.
   */
  private fun list(panel: AbstractToolPanel, listId: Int) = host.views[panel]!!.findViewById<HorizontalListView>(listId)!!

  private fun row(panel: AbstractToolPanel, listId: Int) = list(panel, listId).row

  /** The text options panel at the bottom of the screen. */
  private fun shown(index: Int) = row(host.views.keys.first(), R.id.optionList).getChildAt(index) as TextView

  /**
   * Index 1 of a TextView's compound drawables is the top one, and it must be a ColorDrawable or
   * the cast throws.
   */
  private fun swatch(index: Int) = (shown(index).compoundDrawables[1] as ColorDrawable).color

  private fun quickOption(id: Int) = row(panel, R.id.quickOptionList).getChildAt(quickIndex(id))

  /**
   * Returns -1 when absent, and skips space fill items. The index is used as a child position in
   * the row, so it assumes the row's children match the config list one to one.
   */
  private fun quickIndex(id: Int) = config.quickOptionsList.indexOfFirst { it.id == id && it !is SpaceFillItem }

  /** Taps the option's view where a list shows it, else hands the panel such an option. */
  private fun tap(id: Int) {
    // The option list is tried first, then the quick list, and only an id in neither is passed
    // straight to the panel.
    val index = config.optionList.indexOfFirst { it.id == id }
    when {
      index >= 0 -> shown(index).performClick()
      quickIndex(id) >= 0 -> quickOption(id).performClick()
      else -> panel.onItemClick(TextStickerOption(id))
    }
  }

  /**
   * Reads the colour list of whichever tool is current, so a colour panel must be open first.
   */
  private fun tapColour(index: Int) = row(host.menu.currentTool!!, R.id.colorList).getChildAt(index).performClick()

  private fun toolId() = host.menu.currentPanelData.toolId

  @Test
  fun optionListShowsTheTextLayerOrTheDefaults() {
    // Rows 1 to 3 mirror the selected layer's config. Once the selection is cleared and the panel
    // is reopened, they fall back to white, transparent and left.
    assertEquals(listOf(Color.RED, Color.BLUE, "Align RIGHT"), listOf(swatch(1), swatch(2), shown(3).text.toString()))
    assertEquals(View.VISIBLE, list(panel, R.id.quickOptionList).visibility)
    host.close(false)
    layers.selected = null
    host.menu.openSubTool(TextOptionToolPanel.TOOL_ID)
    assertEquals(listOf(Color.WHITE, Color.TRANSPARENT, "Align LEFT"), listOf(swatch(1), swatch(2), shown(3).text.toString()))
  }

  @Test
  fun alignCyclesOnTheItemTheLayerAndUiStateText() {
    // Starting from RIGHT, each tap advances RIGHT→LEFT→CENTER→RIGHT, so three taps end where they
    // began. The label, the layer and the UI state must agree after every step.
    for (align in listOf(Paint.Align.LEFT, Paint.Align.CENTER, Paint.Align.RIGHT)) {
      tap(TextOptionToolPanel.OPTION_ALIGN)
      assertEquals(listOf("Align $align", align, align), listOf(shown(3).text, layer.stickerConfig.align, uiStateText.textAlignment))
    }
  }

  @Test
  fun colourPanelsOpenOverTheOptionsAndSetTheColours() {
    tap(TextOptionToolPanel.OPTION_COLOR)
    // The colour panel hides the quick options as INVISIBLE, and closing it makes them VISIBLE
    // again.
    assertEquals(View.INVISIBLE, list(panel, R.id.quickOptionList).visibility)
    tapColour(3)
    assertEquals(listOf(Color.BLACK, Color.BLACK, Color.BLACK), listOf(layer.stickerConfig.color, uiStateText.textColor, swatch(1)))
    host.close(false)
    assertEquals(View.VISIBLE, list(panel, R.id.quickOptionList).visibility)
    tap(TextOptionToolPanel.OPTION_BG_COLOR)
    assertTrue(host.menu.currentTool is ColorOptionTextBackgroundToolPanel)
    tapColour(4)
    assertEquals(listOf(Color.BLACK, Color.BLACK, Color.BLACK), listOf(layer.stickerConfig.backgroundColor, uiStateText.textBackgroundColor, swatch(2)))
    host.close(false)

    // With no layer selected, the colour panel starts at 0. Tapping child 2 then changes only the
    // UI text colour, and the layer keeps the black set earlier.
    layers.selected = null
    tap(TextOptionToolPanel.OPTION_COLOR)
    assertEquals(0, (host.menu.currentTool as ColorOptionToolPanel).getColor())
    tapColour(2)
    assertEquals(listOf(Color.BLACK, -0x828283), listOf(layer.stickerConfig.color, uiStateText.textColor))
  }

  @Test
  fun colourPanelCancelRestoresTheLayerAndAcceptIsOneStepBelow() {
    tap(TextOptionToolPanel.OPTION_COLOR)
    tapColour(3)
    // Closing with true cancels the change, so the layer and its swatch go back to red.
    host.close(true)
    assertEquals(listOf(Color.RED, Color.RED), listOf(layer.stickerConfig.color, swatch(1)))
    tap(TextOptionToolPanel.OPTION_COLOR)
    tapColour(3)
    host.close(false)
    // Undoing and then redoing the accepted colour leaves it black.
    tap(TextOptionToolPanel.OPTION_UNDO)
    tap(TextOptionToolPanel.OPTION_REDO)
    assertEquals(Color.BLACK, layer.stickerConfig.color)
    tap(TextOptionToolPanel.OPTION_ALIGN)
    tap(TextOptionToolPanel.OPTION_BG_COLOR)
    tapColour(4)
    host.close(false)
    // One undo reverts only the background colour: it returns to blue while the earlier align step
    // stays at LEFT.
    tap(TextOptionToolPanel.OPTION_UNDO)
    assertEquals(listOf(Color.BLUE, Paint.Align.LEFT), listOf(layer.stickerConfig.backgroundColor, layer.stickerConfig.align))
  }

  @Test
  fun flipsAreUndoneAndRedoneAndASaveDropsTheRedoStep() {
    tap(TextOptionToolPanel.OPTION_FLIP_H)
    tap(TextOptionToolPanel.OPTION_FLIP_V)
    assertEquals(listOf(true, true, true, false), listOf(layer.isFlippedHorizontally, layer.isFlippedVertically,
        quickOption(TextOptionToolPanel.OPTION_UNDO).isEnabled, quickOption(TextOptionToolPanel.OPTION_REDO).isEnabled))
    // After the undo, only the vertical flip is reverted and redo becomes enabled.
    tap(TextOptionToolPanel.OPTION_UNDO)
    assertEquals(listOf(true, false, true), listOf(layer.isFlippedHorizontally, layer.isFlippedVertically,
        quickOption(TextOptionToolPanel.OPTION_REDO).isEnabled))
    tap(TextOptionToolPanel.OPTION_REDO)
    assertTrue(layer.isFlippedVertically)
    tap(TextOptionToolPanel.OPTION_UNDO)
    // A new flip after an undo turns the horizontal flip off and removes the pending redo step.
    tap(TextOptionToolPanel.OPTION_FLIP_H)
    assertEquals(listOf(false, false), listOf(layer.isFlippedHorizontally, history.hasRedoState(1)))
  }

  @Test
  fun deleteRemovesTheLayerAndUndoBringsItBack() {
    tap(TextOptionToolPanel.OPTION_DELETE)
    // Deleting also clears the selection, and the undo below both restores the layer and reselects
    // it.
    assertEquals(listOf(false, null), listOf(layer in layers.layers, layers.selected))
    tap(TextOptionToolPanel.OPTION_UNDO)
    assertEquals(listOf(true, layer), listOf(layer in layers.layers, layers.selected))
  }

  @Test
  fun toFrontDisablesItsToggleWhichThenIgnoresTaps() {
    assertTrue(quickOption(TextOptionToolPanel.OPTION_TO_FRONT).isEnabled)
    tap(TextOptionToolPanel.OPTION_TO_FRONT)
    assertEquals(listOf(true, false), listOf(layers.isLayerAtTop(layer), quickOption(TextOptionToolPanel.OPTION_TO_FRONT).isEnabled))
    // The second tap on the disabled toggle adds no step, so one undo is enough to move the layer
    // off the top.
    tap(TextOptionToolPanel.OPTION_TO_FRONT)
    tap(TextOptionToolPanel.OPTION_UNDO)
    assertFalse(layers.isLayerAtTop(layer))
  }

  @Test
  fun straightenCancelsTheImageRotation() {
    // With the image turned 90°, straightening sets the layer to −90° to cancel it.
    host.stateHandler.getSettingsModel(TransformSettings::class).rotation = 90f
    tap(TextOptionToolPanel.OPTION_STRAIGHTEN)
    assertEquals(-90f, layer.rotation)
  }

  @Test
  fun addAndFontSaveAStepAndOpenTheirTools() {
    tap(TextOptionToolPanel.OPTION_FONT)
    // Opening the font tool also saves an undo step.
    assertEquals(listOf("imgly_tool_text_font", true), listOf(toolId(), history.hasUndoState(1)))
    host.close(false)
    tap(TextOptionToolPanel.OPTION_ADD)
    // Adding opens the text tool with no panel class and clears the selection.
    assertEquals(listOf("imgly_tool_text", null, null), listOf(toolId(), host.menu.currentPanelData.panelClass, layers.selected))
  }

  @Test
  fun touchEndSavesAStepOnlyWhileTheOptionsAreCurrent() {
    tap(TextOptionToolPanel.OPTION_EDIT)
    // This runs while the text tool is current, and cancelling it saves nothing. Once the options
    // panel is current again, the same call saves a step.
    panel.saveHistoryOnTouchEnd(host.menu)
    host.close(true)
    assertFalse(history.hasUndoState(1))
    panel.saveHistoryOnTouchEnd(host.menu)
    assertTrue(history.hasUndoState(1))
  }

  @Test
  fun editAndDoubleTapOpenTheTextToolOnlyWhileAttached() {
    tap(TextOptionToolPanel.OPTION_EDIT)
    assertEquals("imgly_tool_text", toolId())
    host.close(false)
    panel.onDoubleTapped()
    assertEquals("imgly_tool_text", toolId())
    host.close(false)
    // Once the layer is in edit mode and the menu is closed, a double tap opens no tool and the
    // layer leaves edit mode.
    layer.setInEditMode(true)
    host.close(false)
    panel.onDoubleTapped()
    assertEquals(listOf(null, false), listOf(toolId(), layer.editMode))
  }
}
