package ly.img.android.pesdk.ui.panels.item

/**
 * An undo or redo option; it has no name of its own.
 */
class HistoryOption(id: Int, iconRes: Int, enabled: Boolean) : ToggleOption(id, 0, iconRes) {
  init {
    isEnabled = enabled
  }
}
