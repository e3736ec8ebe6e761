package ly.img.android.pesdk.ui.panels.item

import android.graphics.Color
import ly.img.android.pesdk.backend.model.config.ColorAsset

/**
 * Picks a colour from the photo; the picking belongs to the editor's renderer, so until then it
 * holds white.
 */
class ColorPipetteItem(nameRes: Int) : ColorItem(nameRes, ColorAsset(Color.WHITE))
