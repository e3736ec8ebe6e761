/*
 * Shared base for the text color panels that reads the text UI config, the text UI state and the
 * layer list. While attached, it holds the selected layer if it is a text layer. Subclasses read
 * and write colors through currentTextLayerSettings, which is null before onAttached, after
 * onDetached, or when the selection is not text.
 */
package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.view.View

import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiConfigText
import ly.img.android.pesdk.ui.model.state.UiStateText

abstract class ColorOptionTextToolPanel(stateHandler: StateHandler) : ColorOptionToolPanel(stateHandler) {

  protected val textConfig = stateHandler.getSettingsModel(UiConfigText::class)
  protected val uiStateText = stateHandler.getStateModel(UiStateText::class.java)
  private val layerListSettings = stateHandler.getSettingsModel(LayerListSettings::class)

  protected var currentTextLayerSettings: TextLayerSettings? = null
    private set


  override fun onAttached(context: Context, panelView: View) {
    super.onAttached(context, panelView)

    // The as? cast gives null for non-text selections, so subclass setColor then only updates the
    // UI state.
    currentTextLayerSettings = layerListSettings.selected as? TextLayerSettings
  }

  override fun onDetached() {
    super.onDetached()
    currentTextLayerSettings = null
  }

  override fun getHistoryLevel(): Int {
    return 2
  }

  /**
   * Only LayerListSettings is listed, since the edited color lives in a layer held by that list.
   */
  override fun getHistorySettings(): Array<Class<out Settings<*>>> {
    return arrayOf(LayerListSettings::class.java)
  }
}
