/*
 * Draws the TextView's text as a filled glyph outline instead of normal text rendering. Each draw
 * pass copies the current color, typeface and size into a reused paint, builds the outline into a
 * reused Path, and measures it into drawBounds. It then scales and shifts the canvas so the
 * outline sits centered in the view.
 */
package ly.img.android.pesdk.ui.model

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.os.Build
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import ly.img.android.pesdk.backend.model.chunk.MultiRect

open class FontStyleTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

  init {
    includeFontPadding = false
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    } else {
      setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }
  }

  val drawBounds: MultiRect = MultiRect.obtain()
  val drawPaint = TextPaint().apply {
    style = Paint.Style.FILL
  }
  val drawPath = Path()

  final override fun setLayerType(layerType: Int, paint: Paint?) {
    super.setLayerType(layerType, paint)
  }

  /**
   * super.draw is never called, so background, compound drawables and the usual text layout are
   * not painted, only the path.
   */
  @SuppressLint("MissingSuperCall")
  override fun draw(canvas: Canvas) {
    // Picks the color for the current drawable state, falling back to the default text color.
    drawPaint.color = textColors.getColorForState(drawableState, textColors.defaultColor)
    // Text is rendered at ten times its size and scaled back down to keep the path precise.
    drawPaint.typeface = typeface
    drawPaint.textSize = textSize * 10

    val text = text.toString()
    drawPaint.getTextPath(text, 0, text.length, 0f, 0f, drawPath)
    drawPath.computeBounds(drawBounds, false)

    // Scaling by 0.1 around the view center undoes the tenfold text size while keeping the center
    // fixed.
    canvas.scale(0.1f, 0.1f, width / 2f, height / 2f)
    // Puts the path center on the view center before scaling, e.g. width 100, path width 600, left
    // 5 gives targetX -255, so the path spans -250 to 350 and maps to 20 to 80.
    val targetY = (-drawBounds.top) + (height - drawBounds.height) / 2
    val targetX = (-drawBounds.left) + (width - drawBounds.width) / 2
    canvas.translate(targetX, targetY)
    canvas.drawPath(drawPath, drawPaint)
  }
}
