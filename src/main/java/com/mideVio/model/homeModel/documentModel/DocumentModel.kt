/*
 * Carries one document or category between screens as a Parcel. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, and CREATOR rebuilds instances from that
 * stream.
 */
package com.mideVio.model.homeModel.documentModel

import android.os.Parcel
import android.os.Parcelable

/**
 * A document, or a document category (then file and documentCategoryId stay null). Parcelable
 * because it is handed to the list and viewer screens.
 */
class DocumentModel() : Parcelable {
    var createdAt: String? = null
    var id: Int? = null
    var file: String? = null
    var name: String? = null
    var documentCategoryId: Int? = null

    constructor(parcel: Parcel) : this() {
        createdAt = parcel.readString()
        // readValue with a safe cast keeps a null id distinct from 0. Any non-Int value read here
        // becomes null rather than throwing.
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        file = parcel.readString()
        name = parcel.readString()
        documentCategoryId = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * The order must match the Parcel constructor field for field. Changing or adding a field on
     * only one side shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(createdAt)
        parcel.writeValue(id)
        parcel.writeString(file)
        parcel.writeString(name)
        parcel.writeValue(documentCategoryId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it as the class's static Parcelable creator.
     */
    companion object CREATOR : Parcelable.Creator<DocumentModel> {
        override fun createFromParcel(parcel: Parcel): DocumentModel {
            return DocumentModel(parcel)
        }

        override fun newArray(size: Int): Array<DocumentModel?> {
            return arrayOfNulls(size)
        }
    }
}
