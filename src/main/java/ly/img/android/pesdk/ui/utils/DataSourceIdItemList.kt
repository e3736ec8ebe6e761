package ly.img.android.pesdk.ui.utils

import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * A DataSourceArrayList of items that have ids.
 */
class DataSourceIdItemList<T> : DataSourceArrayList<T>()
