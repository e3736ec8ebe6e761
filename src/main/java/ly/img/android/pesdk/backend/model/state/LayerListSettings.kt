package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.Settings

/**
 * The photo's layers in order, the last on top, and the selected one.
 */
class LayerListSettings : Settings<LayerListSettings>() {
  val layers = ArrayList<Settings<*>>()

  var selected: Settings<*>? = null
    set(value) {
      field = value
      notifyChanged()
    }

  /** For the host: the tools that make layers are not in this module. */
  fun addLayer(layer: Settings<*>) {
    layer.stateHandler = stateHandler
    layers.add(layer)
    notifyChanged()
  }

  fun isLayerAtTop(layer: Settings<*>?) = layer != null && layers.lastOrNull() == layer

  fun removeLayer(layer: Settings<*>?) {
    layers.remove(layer)
    // Clearing the selection announces the change itself.
    if (selected == layer) selected = null else notifyChanged()
  }

  fun bringLayerToFront(layer: Settings<*>?) {
    if (layer != null && layers.remove(layer)) layers.add(layer)
    notifyChanged()
  }

  override fun saveState() = Triple(layers.toList(), selected, layers.map { it.saveState() })

  @Suppress("UNCHECKED_CAST")
  override fun restoreState(state: Any?) {
    val (savedLayers, savedSelected, layerStates) = state as Triple<List<Settings<*>>, Settings<*>?, List<Any?>>
    layers.clear()
    layers.addAll(savedLayers)
    savedLayers.forEachIndexed { index, layer -> layer.restoreState(layerStates[index]) }
    selected = savedSelected
  }
}
