/*
 * A text option base, used directly and extended by colour or alignment options.
 */
package ly.img.android.pesdk.ui.panels.item

open class TextStickerOption(id: Int) : OptionItem(id)
