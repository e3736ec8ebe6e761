package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.utils.DataSourceArrayList
import java.io.Serializable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Settings whose values, declared with [value], go through a Parcel in declaration order. A
 * subclass made from a Parcel reads each value back as its delegate is created, in place of the
 * default; a restored list keeps the callbacks of the default list, and none of them runs then.
 */
abstract class ImglySettings(private val parcel: Parcel?) : Settings<ImglySettings>(), Parcelable {
  private val values = ArrayList<Value<*>>()

  protected fun <T> value(default: T): ReadWriteProperty<Any?, T> = Value(default).also { values.add(it) }

  open fun hasNonDefaults() = true

  override fun writeToParcel(dest: Parcel, flags: Int) {
    values.forEach { dest.writeSerializable(it.value as Serializable?) }
  }

  override fun describeContents() = 0

  private inner class Value<T>(default: T) : ReadWriteProperty<Any?, T> {
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    var value: T = if (parcel == null) default else (parcel.readSerializable() as T).also {
      if (it is DataSourceArrayList<*> && default is DataSourceArrayList<*>) it.callbacks = default.callbacks
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>) = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
      this.value = value
    }
  }
}
