package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.Settings

/**
 * For each history level, the saved states of the settings classes that a panel names, and the
 * position of the current one among them.
 */
class HistoryState : Settings<HistoryState>() {
  private class Level {
    val steps = ArrayList<Map<Class<out Settings<*>>, Any?>>()
    var position = -1
  }

  private val levels = HashMap<Int, Level>()

  private fun level(level: Int) = levels.getOrPut(level) { Level() }

  fun hasUndoState(level: Int) = level(level).position > 0

  fun hasRedoState(level: Int) = level(level).let { it.position < it.steps.size - 1 }

  /** Starts the level afresh, with the current state as its first step. */
  fun startLevel(level: Int, settings: Array<Class<out Settings<*>>>) {
    levels.remove(level)
    saveState(level, settings)
  }

  /** Saves the current state as a step after the current one; the redo steps are dropped. */
  fun saveState(level: Int, settings: Array<Class<out Settings<*>>>) {
    val history = level(level)
    history.steps.subList(history.position + 1, history.steps.size).clear()
    history.steps.add(settings.associateWith { stateHandler!!.getSettingsModel(it).saveState() })
    history.position++
    notifyChanged()
  }

  fun undo(level: Int) = restore(level, level(level).position - 1)

  fun redo(level: Int) = restore(level, level(level).position + 1)

  /** Back to the level's first step. */
  fun revert(level: Int) = restore(level, 0)

  private fun restore(level: Int, position: Int) {
    val history = level(level)
    if (position !in history.steps.indices) return
    history.position = position
    history.steps[position].forEach { (type, state) -> stateHandler!!.getSettingsModel(type).restoreState(state) }
    notifyChanged()
  }
}
