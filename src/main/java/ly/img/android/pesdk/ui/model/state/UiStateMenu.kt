package ly.img.android.pesdk.ui.model.state

import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.panels.AbstractToolPanel
import ly.img.android.pesdk.ui.panels.ColorOptionTextBackgroundToolPanel
import ly.img.android.pesdk.ui.panels.ColorOptionTextForegroundToolPanel
import ly.img.android.pesdk.ui.panels.TextOptionToolPanel

/**
 * The open tools, the last on top. Tools that are not in this module open with no panel.
 */
class UiStateMenu : Settings<UiStateMenu>() {
  class PanelData(val toolId: String?, val panel: AbstractToolPanel?) {
    val panelClass: Class<out AbstractToolPanel>?
      get() = panel?.javaClass
  }

  private val tools = arrayListOf(PanelData(null, null))

  val currentPanelData: PanelData
    get() = tools.last()

  val currentTool: AbstractToolPanel?
    get() = currentPanelData.panel

  fun openSubTool(toolId: String) {
    val panel = PANELS[toolId]?.getConstructor(StateHandler::class.java)?.newInstance(stateHandler)
    tools.add(PanelData(toolId, panel))
    notifyChanged()
  }

  /** For the host: closes the top tool; detaching its panel is the host's. */
  fun closeSubTool() {
    if (tools.size > 1) tools.removeAt(tools.lastIndex)
    notifyChanged()
  }

  companion object {
    private val PANELS = mapOf<String, Class<out AbstractToolPanel>>(
        TextOptionToolPanel.TOOL_ID to TextOptionToolPanel::class.java,
        ColorOptionTextForegroundToolPanel.TOOL_ID to ColorOptionTextForegroundToolPanel::class.java,
        ColorOptionTextBackgroundToolPanel.TOOL_ID to ColorOptionTextBackgroundToolPanel::class.java)
  }
}
