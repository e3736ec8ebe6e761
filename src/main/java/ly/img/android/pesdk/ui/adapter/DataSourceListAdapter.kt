/*
 * Turns each data element into a TextView in a LinearLayout row, and rebinds a single view when
 * its item changes. Until showIn hands it a row, setData only stores the list and invalidateItem
 * does nothing. bind picks each view's label, icon or colour swatch, its enabled state and its
 * click handler from the item's type.
 */
package ly.img.android.pesdk.ui.adapter

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import ly.img.android.pesdk.ui.panels.item.ColorItem
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.SpaceFillItem
import ly.img.android.pesdk.ui.panels.item.TextStickerAlignOption
import ly.img.android.pesdk.ui.panels.item.TextStickerColorOption
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.text.R

/**
 * Shows a list's items, one view each, in a row, and hands a tapped item to its listener. A space
 * fill item and a disabled toggle take no taps.
 */
class DataSourceListAdapter {
  interface OnItemClickListener<T> {
    fun onItemClick(entity: T)
  }

  private var data: List<*> = emptyList<Any>()
  private var listener: OnItemClickListener<Any?>? = null
  private var row: LinearLayout? = null

  fun setData(data: List<*>) {
    this.data = data
    row?.let { showIn(it) }
  }

  @Suppress("UNCHECKED_CAST")
  fun setOnItemClickListener(listener: OnItemClickListener<*>) {
    this.listener = listener as OnItemClickListener<Any?>
  }

  /**
   * Finds the view by the item's first index in data. An item not in the list gives -1, getChildAt
   * returns null, and nothing is rebound.
   */
  fun invalidateItem(item: Any) {
    (row?.getChildAt(data.indexOf(item)) as? TextView)?.let { bind(it, item) }
  }

  fun showIn(row: LinearLayout) {
    this.row = row
    row.removeAllViews()
    data.forEach { item -> row.addView(TextView(row.context).also { bind(it, item) }) }
  }

  private fun bind(view: TextView, item: Any?) {
    val words = view.resources.getStringArray(R.array.pesdk_text_option_names)
    val swatch = when (item) {
      is ColorItem -> item.data.color
      is TextStickerColorOption -> item.color
      else -> null
    }
    view.text = when {
      item is ColorItem -> view.resources.getString(item.nameRes)
      item is ToggleOption && item.nameRes != 0 -> view.resources.getString(item.nameRes)
      // Unlike the fallback below, this reads the names array directly, so the id must lie inside
      // it. A null align prints as "null".
      item is TextStickerAlignOption -> "${words[item.id]} ${item.align}"
      item is OptionItem && item !is SpaceFillItem -> words.getOrNull(item.id)
      else -> null
    }
    view.gravity = Gravity.CENTER
    view.setPadding(16, 8, 16, 8)
    if (item is ToggleOption) view.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0)
    else view.setCompoundDrawables(null, swatch?.let { ColorDrawable(it).apply { setBounds(0, 0, 48, 48) } }, null, null)
    val disabled = (item as? ToggleOption)?.isEnabled == false
    view.isEnabled = item !is SpaceFillItem && !disabled
    view.alpha = if (disabled) 0.3f else 1f
    // -2 is WRAP_CONTENT for both sides. Only a space fill item gets weight 1, so it soaks up the
    // spare width and pushes the items after it toward the row's end.
    view.layoutParams = LinearLayout.LayoutParams(-2, -2, if (item is SpaceFillItem) 1f else 0f)
    view.setOnClickListener { if (it.isEnabled) listener?.onItemClick(item) }
  }
}
