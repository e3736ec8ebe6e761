/*
 * A text option that carries an alignment, which may be null.
 */
package ly.img.android.pesdk.ui.panels.item

import android.graphics.Paint

class TextStickerAlignOption(id: Int, var align: Paint.Align?) : TextStickerOption(id)
