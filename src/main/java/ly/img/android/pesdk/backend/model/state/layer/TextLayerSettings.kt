/*
 * Holds a text layer's sticker config, flip flags, rotation and edit flag. Flips and rotation
 * changes are announced through refreshConfig; setInEditMode announces nothing. A history step
 * stores a copy of the config with the flips and rotation, so later edits to the live config leave
 * saved steps as they were. editMode is not part of a step.
 */
package ly.img.android.pesdk.backend.model.state.layer

import android.graphics.Paint
import ly.img.android.pesdk.backend.model.state.manager.Settings

data class TextStickerConfig(var color: Int, var backgroundColor: Int, var align: Paint.Align?)

/**
 * A text layer on the photo. Drawing it is the renderer's work, which refreshConfig() tells of
 * every change.
 */
class TextLayerSettings(var stickerConfig: TextStickerConfig) : Settings<TextLayerSettings>() {
  var isFlippedHorizontally = false
  var isFlippedVertically = false
  var rotation = 0f
  var editMode = false

  fun flipHorizontal() {
    isFlippedHorizontally = !isFlippedHorizontally
    refreshConfig()
  }

  fun flipVertical() {
    isFlippedVertically = !isFlippedVertically
    refreshConfig()
  }

  fun setStickerRotation(rotation: Float) {
    this.rotation = rotation
    refreshConfig()
  }

  fun setInEditMode(editMode: Boolean) {
    this.editMode = editMode
  }

  fun refreshConfig() = notifyChanged()

  override fun saveState() = listOf(stickerConfig.copy(), isFlippedHorizontally, isFlippedVertically, rotation)

  /**
   * Expects the four values in the order saveState writes them. A list of any other shape fails
   * with a cast or index exception.
   */
  override fun restoreState(state: Any?) {
    val values = state as List<*>
    stickerConfig = (values[0] as TextStickerConfig).copy()
    isFlippedHorizontally = values[1] as Boolean
    isFlippedVertically = values[2] as Boolean
    rotation = values[3] as Float
  }
}
