package ly.img.android.pesdk.ui.panels.item

/**
 * An option that can be disabled; a disabled one ignores taps.
 */
open class ToggleOption(id: Int, val nameRes: Int, val iconRes: Int) : OptionItem(id) {
  var isEnabled = true
}
