package ly.img.android.pesdk.backend.model.state.manager

import kotlin.reflect.KClass

/**
 * Holds one model per class, made on first request, and tells its listeners of every model change.
 */
class StateHandler {
  private val models = HashMap<Class<*>, Any>()
  val listeners = ArrayList<(Any) -> Unit>()

  @Suppress("UNCHECKED_CAST")
  fun <T : Any> getSettingsModel(type: Class<T>): T = models.getOrPut(type) {
    type.getDeclaredConstructor().newInstance().also { (it as? Settings<*>)?.stateHandler = this }
  } as T

  fun <T : Any> getSettingsModel(type: KClass<T>): T = getSettingsModel(type.java)

  fun <T : Any> getStateModel(type: Class<T>): T = getSettingsModel(type)

  fun notifyChanged(model: Any) {
    listeners.toList().forEach { it(model) }
  }
}
