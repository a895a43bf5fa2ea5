/*
 * Gson-mapped settings for one publications section: what it shows, how it is laid out and sorted,
 * and its title; each field has a default, used when its JSON key is absent.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.annotations.SerializedName

data class Section(
    @SerializedName("type")
    var type: Type = Type.All,

    @SerializedName("mode")
    var mode: Mode = Mode.List,

    @SerializedName("sort")
    var sort: Sort = Sort.Rate,

    @SerializedName("show_title")
    var show_title: Boolean = true,

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("title_loc_key")
    var title_res_key: String? = null,

    @SerializedName("see_all")
    var seeAll: Boolean = true,

    @SerializedName("cid")
    var cidFilter: CidFilter? = null,

    @SerializedName("is_combined")
    var isCombined: Boolean = false
)
