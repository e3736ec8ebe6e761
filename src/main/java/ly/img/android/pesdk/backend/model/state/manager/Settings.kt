package ly.img.android.pesdk.backend.model.state.manager

/**
 * A model of the editor's state. It announces its changes through the StateHandler it belongs to,
 * and history saves and restores it through saveState and restoreState.
 */
abstract class Settings<T> {
  var stateHandler: StateHandler? = null

  protected fun notifyChanged() {
    stateHandler?.notifyChanged(this)
  }

  open fun saveState(): Any? = null

  open fun restoreState(state: Any?) {}
}
