package ly.img.android.pesdk.ui.model.state

import android.graphics.Paint

/**
 * The text colours and alignment last chosen in the text panels.
 */
class UiStateText {
  var textColor = 0
  var textBackgroundColor = 0
  var textAlignment = Paint.Align.CENTER
}
