/*
 * Checks two things for a narrow text and a wide one. First, that a FontStyleTextView draws only
 * in the colour its ColorStateList gives the pressed state. Second, that what it draws is centred
 * in the view. Each text is laid out at 200 by 100 and drawn into a bitmap. The test then takes
 * the bounding box of every non-transparent pixel.
 */
package ly.img.android.pesdk.ui.model

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View.MeasureSpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FontStyleTextViewTest {

  @Test
  fun drawsTheOutlineInTheStateColourCentredByItsInk() {
    for (text in listOf("i", "WWW")) {
      val view = FontStyleTextView(RuntimeEnvironment.getApplication())
      view.text = text
      view.textSize = 40f
      view.setTextColor(ColorStateList(arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()), intArrayOf(Color.RED, Color.BLUE)))
      view.isPressed = true
      view.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY))
      view.layout(0, 0, 200, 100)
      val bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
      view.draw(Canvas(bitmap))

      var left = 200; var right = -1; var top = 100; var bottom = -1
      for (x in 0 until 200) for (y in 0 until 100) {
        val pixel = bitmap.getPixel(x, y)
        if (Color.alpha(pixel) == 0) continue
        // Every drawn pixel must be red once alpha is ignored. Blue, the colour of the other
        // state, fails here, and so does any mixed colour.
        assertEquals(0xFF0000, pixel and 0xFFFFFF)
        left = minOf(left, x); right = maxOf(right, x); top = minOf(top, y); bottom = maxOf(bottom, y)
      }
      assertTrue("$text drew nothing", right >= 0)
      // Centre of the ink box, with right and bottom inclusive. For example, pixels 40 to 159 give
      // (40 + 159 + 1) / 2 = 100. A slack of 1.5 pixels is allowed.
      assertEquals(100f, (left + right + 1) / 2f, 1.5f)
      assertEquals(50f, (top + bottom + 1) / 2f, 1.5f)
    }
  }
}
