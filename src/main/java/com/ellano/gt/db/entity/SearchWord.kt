/*
 * A Room row in the search_word table whose single column, the word itself, is also the primary
 * key. Parceling writes and reads just that one string.
 */
package com.ellano.gt.db.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "search_word")
data class SearchWord(
    @NonNull @PrimaryKey @ColumnInfo(name = "search_word") var searchWord: String = ""
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!) {
    }

    /**
     * Compares only the word, so two instances holding the same text are equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || other is SearchWord && searchWord == other.searchWord
    }

    override fun hashCode(): Int {
        return searchWord.hashCode()
    }

    override fun toString(): String {
        return "SearchWord(searchWord=$searchWord)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(searchWord)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SearchWord> {
        override fun createFromParcel(parcel: Parcel): SearchWord {
            return SearchWord(parcel)
        }

        override fun newArray(size: Int): Array<SearchWord?> {
            return arrayOfNulls(size)
        }
    }

}
