/*
 * Base of panel options; the adapter looks up labels by id.
 */
package ly.img.android.pesdk.ui.panels.item

import java.io.Serializable

open class OptionItem(val id: Int) : Serializable
