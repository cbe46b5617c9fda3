package com.belrevio.desktopdestroy.data.remote.dto

import android.os.Parcel
import android.os.Parcelable

data class Multimedia(
	var caption: String = "",
	var copyright: String = "",
	var format: String = "",
	var height: Int = 0,
	var subtype: String = "",
	var type: String = "",
	var url: String = "",
	var width: Int = 0
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(caption)
		parcel.writeString(copyright)
		parcel.writeString(format)
		parcel.writeInt(height)
		parcel.writeString(subtype)
		parcel.writeString(type)
		parcel.writeString(url)
		parcel.writeInt(width)
	}

	override fun describeContents(): Int {
		return 0
	}

	class Creator : Parcelable.Creator<Multimedia> {
		/**
		 * Reads the fields in exactly the order writeToParcel writes them; reordering either side
		 * shifts every later value. The non-null asserts hold because each string property is
		 * non-null when it is written.
		 */
		override fun createFromParcel(parcel: Parcel): Multimedia {
			return Multimedia(
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readInt(),
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readInt() )
		}

		override fun newArray(size: Int): Array<Multimedia?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<Multimedia> = Creator()
	}
}
