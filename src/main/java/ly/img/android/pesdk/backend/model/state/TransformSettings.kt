package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.Settings

/**
 * The photo's transformation; the host sets its rotation, in degrees.
 */
class TransformSettings : Settings<TransformSettings>() {
  var rotation = 0f
}
