package ly.img.android.pesdk.backend.model.chunk

import android.graphics.RectF

/**
 * A RectF whose width and height read as properties.
 */
class MultiRect : RectF() {
  val width: Float
    get() = width()

  val height: Float
    get() = height()

  companion object {
    @JvmStatic
    fun obtain() = MultiRect()
  }
}
