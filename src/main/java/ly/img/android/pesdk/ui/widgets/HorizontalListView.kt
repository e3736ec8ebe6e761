package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter

/**
 * A row of one view per item of its adapter, scrolling sideways when wider than the screen.
 */
class HorizontalListView(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {
  val row = LinearLayout(context)

  init {
    isFillViewport = true
    addView(row)
  }

  fun setAdapter(adapter: DataSourceListAdapter) = adapter.showIn(row)
}
