/*
 * A named colour entry: a string resource and its colour asset.
 */
package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.model.config.ColorAsset
import java.io.Serializable

open class ColorItem(val nameRes: Int, val data: ColorAsset) : Serializable
