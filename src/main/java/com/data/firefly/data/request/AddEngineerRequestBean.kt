/*
 * Holds the fields for adding an engineer, which Gson maps to snake_case JSON keys and which can
 * also travel through an Android Parcel. writeToParcel and CREATOR.createFromParcel share one
 * positional layout: strings, a flagged nullable id, a count-prefixed list of nested Category
 * records, and two string lists. Because Parcel fields are read by position and not by name, every
 * field added, removed or reordered must change both methods in the same way. Category follows the
 * same pattern and is written inline inside the parent's layout, with no header of its own.
 */
package com.data.firefly.data.request

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AddEngineerRequestBean(
    @SerializedName("address")
    var address: String = "",
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("card_back_url")
    var cardBackUrl: String = "",
    @SerializedName("card_front_url")
    var cardFrontUrl: String = "",
    @SerializedName("category_list")
    var categoryList: MutableList<Category> = mutableListOf(),
    @SerializedName("certificate_urls")
    var certificateUrls: MutableList<String> = mutableListOf(),
    @SerializedName("city_code")
    var cityCode: String = "",
    @SerializedName("county_code_list")
    var countyCodeList: MutableList<String> = mutableListOf(),
    @SerializedName("other_description")
    var otherDescription: String = "",
    @SerializedName("phone")
    var phone: String = "",
    @SerializedName("real_name")
    var realName: String = ""
) : Parcelable {

    /**
     * Fields are written in a fixed order that createFromParcel reads back one to one, so any
     * change here has to be mirrored there.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        // Nullable id: presence flag followed by the value
        val id = this.id
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        parcel.writeString(cardBackUrl)
        parcel.writeString(cardFrontUrl)
        // The categories go out as a count followed by each element's two ints, so two categories
        // write 2 and then four ints.
        parcel.writeInt(categoryList.size)
        for (category in categoryList) {
            category.writeToParcel(parcel, flags)
        }
        // String lists are written with writeStringList and read back with createStringArrayList,
        // which expects the same length-prefixed form.
        parcel.writeStringList(certificateUrls)
        parcel.writeString(cityCode)
        parcel.writeStringList(countyCodeList)
        parcel.writeString(otherDescription)
        parcel.writeString(phone)
        parcel.writeString(realName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddEngineerRequestBean> {
        /**
         * Each value is read in the same order that writeToParcel wrote it, and the !! calls throw
         * NullPointerException if a string comes back null.
         */
        override fun createFromParcel(parcel: Parcel): AddEngineerRequestBean {
            val address = parcel.readString()!!
            // A flag of 0 yields null and reads nothing more, while any other flag makes the next
            // int the id, so 1 followed by 42 gives id 42.
            val id = if (parcel.readInt() == 0) null else parcel.readInt()
            val cardBackUrl = parcel.readString()!!
            val cardFrontUrl = parcel.readString()!!
            val size = parcel.readInt()
            // The loop consumes exactly size Category records, which keeps the later fields
            // aligned with what was written.
            val categoryList = ArrayList<Category>(size)
            for (i in 0 until size) {
                categoryList.add(Category.CREATOR.createFromParcel(parcel))
            }
            val certificateUrls = parcel.createStringArrayList()!!
            val cityCode = parcel.readString()!!
            val countyCodeList = parcel.createStringArrayList()!!
            val otherDescription = parcel.readString()!!
            val phone = parcel.readString()!!
            val realName = parcel.readString()!!
            return AddEngineerRequestBean(
                address,
                id,
                cardBackUrl,
                cardFrontUrl,
                categoryList,
                certificateUrls,
                cityCode,
                countyCodeList,
                otherDescription,
                phone,
                realName
            )
        }

        override fun newArray(size: Int): Array<AddEngineerRequestBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Pairs a category id with its parent id, both defaulting to 0 and keyed category_id and
     * category_parent_id in JSON.
     */
    data class Category(
        @SerializedName("category_id")
        var categoryId: Int = 0,
        @SerializedName("category_parent_id")
        var categoryParentId: Int = 0
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(categoryId)
            parcel.writeInt(categoryParentId)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Category> {
            override fun createFromParcel(parcel: Parcel): Category {
                // Kotlin evaluates arguments left to right, so the first readInt fills categoryId
                // and the second fills categoryParentId, matching the write order.
                return Category(parcel.readInt(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<Category?> {
                return arrayOfNulls(size)
            }
        }
    }
}
