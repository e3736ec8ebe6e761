/*
 * Wraps ArrayList so its overridden mutators tell every callback after the content changes.
 * Removals are also announced beforehand, while the removed elements are still in place. set(list)
 * swaps in all new content and sends one listInvalid instead of per-item events.
 */
package ly.img.android.pesdk.utils

/**
 * An ArrayList that tells its callbacks of each change made through it.
 */
open class DataSourceArrayList<T> : ArrayList<T>() {

  interface Callback {
    fun listInvalid(data: List<*>)
    fun listItemChanged(data: List<*>, index: Int)
    fun listItemAdded(data: List<*>, index: Int)
    fun listItemsAdded(data: List<*>, from: Int, to: Int)
    fun listItemRemoved(data: List<*>, index: Int)
    fun listItemsRemoved(data: List<*>, from: Int, to: Int)
    fun beforeListItemRemoved(data: List<*>, index: Int)
    fun beforeListItemsRemoved(data: List<*>, from: Int, to: Int)
  }

  /** Not parcelled: a list made from a Parcel gets the callbacks of the list it replaces. */
  @Transient
  internal var callbacks = ArrayList<Callback>()

  fun addCallback(callback: Callback) {
    callbacks.add(callback)
  }

  /** Replaces the whole content. */
  fun set(list: List<T>) {
    // Calls the super methods so that this class's own clear and addAll do not also send range
    // events. Callbacks get only listInvalid.
    super.clear()
    super.addAll(list)
    callbacks.forEach { it.listInvalid(this) }
  }

  override fun set(index: Int, element: T): T =
      super.set(index, element).also { callbacks.forEach { it.listItemChanged(this, index) } }

  override fun add(element: T): Boolean {
    super.add(element)
    callbacks.forEach { it.listItemAdded(this, size - 1) }
    return true
  }

  override fun addAll(elements: Collection<T>): Boolean {
    val from = size
    super.addAll(elements)
    // from is the old size and size is the new one, exclusive. For example, adding 3 items to a
    // list of 2 reports 2 to 5. Adding nothing still calls every callback, with an empty range.
    callbacks.forEach { it.listItemsAdded(this, from, size) }
    return elements.isNotEmpty()
  }

  override fun removeAt(index: Int): T {
    callbacks.forEach { it.beforeListItemRemoved(this, index) }
    return super.removeAt(index).also { callbacks.forEach { it.listItemRemoved(this, index) } }
  }

  /**
   * Goes through removeAt, so callbacks hear only the removal of the first equal element. An
   * absent element sends no event.
   */
  override fun remove(element: T): Boolean {
    val index = indexOf(element)
    if (index >= 0) removeAt(index)
    return index >= 0
  }

  override fun clear() {
    val to = size
    callbacks.forEach { it.beforeListItemsRemoved(this, 0, to) }
    super.clear()
    callbacks.forEach { it.listItemsRemoved(this, 0, to) }
  }
}
