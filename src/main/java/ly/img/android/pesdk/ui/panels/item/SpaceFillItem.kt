/*
 * An option shown untappable and stretched to fill spare row width.
 */
package ly.img.android.pesdk.ui.panels.item

class SpaceFillItem(id: Int) : OptionItem(id)
