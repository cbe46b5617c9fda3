/*
 * Wraps a single URL string and passes it through an Android Parcel.
 */
package com.belrevio.desktopdestroy.data.remote.dto

import android.os.Parcel
import android.os.Parcelable

data class NewsItem(
	var url: String = ""
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(url)
	}

	override fun describeContents(): Int {
		return 0
	}

	class Creator : Parcelable.Creator<NewsItem> {
		override fun createFromParcel(parcel: Parcel): NewsItem {
			// Reads back the one string that writeToParcel wrote; because url is non-null, the
			// assert holds.
			return NewsItem(parcel.readString()!!)
		}

		override fun newArray(size: Int): Array<NewsItem?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<NewsItem> = Creator()
	}
}
