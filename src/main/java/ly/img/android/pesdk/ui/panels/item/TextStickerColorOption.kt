/*
 * A text option that carries a colour as an int.
 */
package ly.img.android.pesdk.ui.panels.item

class TextStickerColorOption(id: Int, var color: Int) : TextStickerOption(id)
