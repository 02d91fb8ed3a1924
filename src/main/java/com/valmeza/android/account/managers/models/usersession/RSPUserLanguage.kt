/*
 * Holds one user language entry as a Serializable bean that Gson fills from the JSON keys named in
 * the annotations; every field is nullable and stays null when its key is absent.
 */
package com.valmeza.android.account.managers.models.usersession

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class RSPUserLanguage : Serializable {
    @SerializedName("resourceKey")
    var resourceKey: String? = null
    @SerializedName("LANG_DISPLAY_TEXT")
    var langDisplayText: String? = null
    @SerializedName("LANG_CODE")
    var langCode: String? = null
    @SerializedName("LANG_ALPHA_CODE")
    var langAlphaCode: String? = null
    @SerializedName("BASE_LANG")
    var baseLang: Int? = null
    @SerializedName("enable")
    var enable: String? = null
    var imageUrl: String? = null
}
