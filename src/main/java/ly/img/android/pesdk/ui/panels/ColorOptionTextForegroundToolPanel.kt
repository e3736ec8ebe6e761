/*
 * Color panel for the text color of the selected text layer, offering the text color list from the
 * text UI config. A picked color goes into the text UI state and, when a text layer is selected,
 * into its sticker config, followed by refreshConfig.
 */
package ly.img.android.pesdk.ui.panels

import android.support.annotation.Keep

import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.panels.item.ColorItem

open class ColorOptionTextForegroundToolPanel @Keep constructor(stateHandler: StateHandler) : ColorOptionTextToolPanel(stateHandler) {
  companion object {
    const val TOOL_ID = "imgly_tool_text_foreground_color"
  }


  override fun getColorList(): ArrayList<ColorItem> {
    return textConfig.textColorList
  }

  override fun setColor(color: Int) {
    uiStateText.textColor = color
    currentTextLayerSettings?.let {
      it.stickerConfig.color = color
      it.refreshConfig()
    }
  }

  override fun getColor(): Int {
    // Falls back to 0 when no text layer is held.
    return currentTextLayerSettings?.stickerConfig?.color ?: 0
  }

}
