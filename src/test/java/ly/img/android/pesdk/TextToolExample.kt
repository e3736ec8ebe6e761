/*
 * Runs the text tool end to end under Robolectric with native graphics. ExampleHost listens on the
 * StateHandler and, when a menu change leaves an unshown panel on top, inflates, attaches and
 * animates it. The test sets up one selected text layer, opens the text options tool, and advances
 * the main looper. It then prints each list's items and saves a screenshot. The views map serves
 * both as the set of shown panels and as the lookup close uses to find the top panel's view.
 */
package ly.img.android.pesdk

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.backend.model.state.layer.TextStickerConfig
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.AbstractToolPanel
import ly.img.android.pesdk.ui.panels.TextOptionToolPanel
import ly.img.android.pesdk.ui.text.R
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Plays the host editor: whenever the menu opens a tool with a panel, the panel's layout is inflated
 * into the Activity, over the panels below, and attached; close() detaches the top panel and closes
 * its tool.
 */
class ExampleHost(val activity: Activity, val stateHandler: StateHandler) {
  val menu: UiStateMenu = stateHandler.getStateModel(UiStateMenu::class.java)
  val views = LinkedHashMap<AbstractToolPanel, View>()
  private val screen = FrameLayout(activity).also { activity.setContentView(it) }

  init {
    stateHandler.listeners.add { model ->
      val panel = menu.currentTool
      if (model is UiStateMenu && panel != null && panel !in views) {
        val view = LayoutInflater.from(activity).inflate(panel.layoutResource, screen, false)
        screen.addView(view)
        // The panel goes into views before onAttached. Attaching starts a history level, which
        // notifies this listener again while it is still running, and the views check then stops a
        // second attach.
        views[panel] = view
        panel.onAttached(activity, view)
        panel.createShowAnimator(view).start()
      }
    }
  }

  fun close(revertChanges: Boolean) {
    menu.currentTool?.let { panel ->
      val view = views.remove(panel)!!
      panel.onBeforeDetach(view, revertChanges)
      panel.createExitAnimator(view).apply {
        addListener(object : AnimatorListenerAdapter() {
          override fun onAnimationEnd(animation: Animator) {
            screen.removeView(view)
            panel.onDetached()
          }
        })
      }.start()
    }
    // Runs even when no panel is on top, and pops only while more than the root entry remains. Its
    // notification finds the panel below already in views, so that panel is not attached again.
    menu.closeSubTool()
  }
}

/**
 * The start: `mvn -B test -Dtest=TextToolExample` opens the text options over one selected text
 * layer, prints what the screen shows and saves it as target/text-tool-example.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TextToolExample {

  @Test
  fun run() {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val host = ExampleHost(activity, StateHandler())
    val layers = host.stateHandler.getSettingsModel(LayerListSettings::class)
    layers.addLayer(TextLayerSettings(TextStickerConfig(Color.RED, Color.TRANSPARENT, Paint.Align.LEFT)))
    layers.selected = layers.layers.last()
    host.menu.openSubTool(TextOptionToolPanel.TOOL_ID)
    // Idling the main looper lets the show animation and pending layout finish before the views
    // are read.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    host.views.values.forEach { panelView ->
      for (list in listOf(R.id.quickOptionList, R.id.optionList).mapNotNull { panelView.findViewById<HorizontalListView>(it) }) {
        println("list (${if (list.visibility == View.VISIBLE) "visible" else "hidden"}):")
        for (index in 0 until list.row.childCount) {
          val item = list.row.getChildAt(index) as TextView
          // Index 1 is the top compound drawable, where bind puts a colour swatch. %08X prints its
          // ARGB value, so opaque red shows as FFFF0000.
          val swatch = (item.compoundDrawables[1] as? ColorDrawable)?.let { " colour #%08X".format(it.color) } ?: ""
          println("  [${item.text}]$swatch${if (item.alpha < 1f) " disabled" else ""}")
        }
      }
    }
    val screen = activity.window.decorView
    val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
    screen.draw(Canvas(bitmap))
    File("target/text-tool-example.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    println("saved target/text-tool-example.png")
  }
}
