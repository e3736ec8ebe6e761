package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.content.Context
import android.view.View
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * A tool panel that the host inflates from layoutResource and attaches over the photo. While
 * attached it hears every model change through onStateChanged, and its history has a level of its
 * own, started afresh at attach.
 */
abstract class AbstractToolPanel(protected val stateHandler: StateHandler) {
  abstract val layoutResource: Int

  var isAttached = false
    private set

  private val historyState: HistoryState
    get() = stateHandler.getStateModel(HistoryState::class.java)

  private val listener: (Any) -> Unit = { onStateChanged(it) }

  open fun getHistoryLevel() = 1

  open fun getHistorySettings(): Array<Class<out Settings<*>>> = arrayOf()

  open fun onAttached(context: Context, panelView: View) {
    isAttached = true
    historyState.startLevel(getHistoryLevel(), getHistorySettings())
    stateHandler.listeners.add(listener)
  }

  protected open fun onStateChanged(model: Any) {}

  /**
   * With revertChanges the state goes back to the one at attach, else the end state is saved.
   * Returns the delay before detaching, in milliseconds.
   */
  open fun onBeforeDetach(panelView: View, revertChanges: Boolean): Int {
    stateHandler.listeners.remove(listener)
    if (revertChanges) historyState.revert(getHistoryLevel()) else saveEndState()
    isAttached = false
    return 0
  }

  open fun onDetached() {}

  abstract fun createShowAnimator(panelView: View): Animator

  abstract fun createExitAnimator(panelView: View): Animator

  protected fun saveLocalState() = historyState.saveState(getHistoryLevel(), getHistorySettings())

  /** Saves the current state as a step of this level and as one step of the level below. */
  protected fun saveEndState() {
    saveLocalState()
    historyState.saveState(getHistoryLevel() - 1, getHistorySettings())
  }

  protected fun undoLocalState() = historyState.undo(getHistoryLevel())

  protected fun redoLocalState() = historyState.redo(getHistoryLevel())
}
