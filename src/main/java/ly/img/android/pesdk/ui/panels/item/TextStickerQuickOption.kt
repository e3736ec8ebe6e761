/*
 * A quick option of the text panel, known only by its id.
 */
package ly.img.android.pesdk.ui.panels.item

class TextStickerQuickOption(id: Int) : OptionItem(id)
