/*
 * Shows a row of colours for a subclass that supplies the list and reads and writes the colour. On
 * attach it runs the base attach first, which starts the history level and registers the listener,
 * and then gives the colorList view an adapter whose taps come back to this panel. Showing and
 * exiting slide the panel vertically by its own height over 300 ms.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.panels.item.ColorItem
import ly.img.android.pesdk.ui.panels.item.ColorPipetteItem
import ly.img.android.pesdk.ui.text.R
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.utils.SetHardwareAnimatedViews

/**
 * A row of colours; a tap on one sets it through setColor.
 */
abstract class ColorOptionToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler),
    DataSourceListAdapter.OnItemClickListener<ColorItem> {

  override val layoutResource = R.layout.imgly_panel_tool_color_option

  abstract fun getColorList(): ArrayList<ColorItem>

  abstract fun setColor(color: Int)

  abstract fun getColor(): Int

  override fun onAttached(context: Context, panelView: View) {
    super.onAttached(context, panelView)
    (panelView.findViewById<View>(R.id.colorList) as HorizontalListView).setAdapter(DataSourceListAdapter().also {
      it.setData(getColorList())
      it.setOnItemClickListener(this)
    })
  }

  /** Picking from the photo is the renderer's, so the pipette keeps the current colour. */
  override fun onItemClick(entity: ColorItem) = setColor(if (entity is ColorPipetteItem) getColor() else entity.data.color)

  override fun createShowAnimator(panelView: View): Animator = slide(panelView, panelView.height.toFloat(), 0f)

  override fun createExitAnimator(panelView: View): Animator = slide(panelView, 0f, panelView.height.toFloat())

  /**
   * Reads the view's height at call time. A panel not yet laid out has height 0 and so does not
   * move.
   */
  private fun slide(panelView: View, from: Float, to: Float) =
      ObjectAnimator.ofFloat(panelView, "translationY", from, to).apply {
        addListener(SetHardwareAnimatedViews(panelView))
        duration = 300
      }
}
