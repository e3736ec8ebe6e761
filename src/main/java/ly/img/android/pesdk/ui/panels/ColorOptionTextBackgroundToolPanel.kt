/*
 * Color panel for the background color of the selected text layer, offering the background color
 * list from the text UI config. A picked color is stored in the text UI state, and also written to
 * the layer's sticker config and refreshed when a text layer is selected.
 */
package ly.img.android.pesdk.ui.panels

import android.support.annotation.Keep

import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.panels.item.ColorItem

@Keep
open class ColorOptionTextBackgroundToolPanel @Keep constructor(stateHandler: StateHandler) : ColorOptionTextToolPanel(stateHandler) {
  companion object {
    const val TOOL_ID = "imgly_tool_text_background_color"
  }


  override fun getColorList(): ArrayList<ColorItem> {
    return textConfig.textBackgroundColorList
  }

  override fun setColor(color: Int) {
    uiStateText.textBackgroundColor = color
    currentTextLayerSettings?.let {
      it.stickerConfig.backgroundColor = color
      it.refreshConfig()
    }
  }

  override fun getColor(): Int {
    // Yields 0 when no text layer is attached.
    return currentTextLayerSettings?.stickerConfig?.backgroundColor ?: 0
  }
}
