package ly.img.android.pesdk.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * Gives the views hardware layers while the animation runs, and their own layer types back after it.
 */
class SetHardwareAnimatedViews(private vararg val views: View) : AnimatorListenerAdapter() {
  private val layerTypes = IntArray(views.size)

  override fun onAnimationStart(animation: Animator) {
    views.forEachIndexed { index, view ->
      layerTypes[index] = view.layerType
      view.setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }
  }

  override fun onAnimationEnd(animation: Animator) {
    views.forEachIndexed { index, view -> view.setLayerType(layerTypes[index], null) }
  }
}
