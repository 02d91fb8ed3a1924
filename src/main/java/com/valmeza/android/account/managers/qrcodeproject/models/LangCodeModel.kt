/*
 * Gson model for one language option, holding its code, a description and the JSON default field
 * as text.
 */
package com.valmeza.android.account.managers.qrcodeproject.models

import com.google.gson.annotations.SerializedName

class LangCodeModel {
    @SerializedName("langCode")
    var langCode: String? = null
    @SerializedName("description")
    var description: String? = null
    @SerializedName("default")
    var default: String? = null
}
