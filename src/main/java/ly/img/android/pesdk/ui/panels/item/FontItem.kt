/*
 * A font entry given by its id and display name.
 */
package ly.img.android.pesdk.ui.panels.item

import java.io.Serializable

class FontItem(val id: String, val name: String) : Serializable
