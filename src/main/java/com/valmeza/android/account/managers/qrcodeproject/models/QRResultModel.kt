/*
 * Gson model of the result read from a scanned QR code: client and environment details, web and
 * mail settings, domain data, language options, a minimum version, and flags for which screens to
 * show.
 */
package com.valmeza.android.account.managers.qrcodeproject.models

import com.google.gson.annotations.SerializedName

class QRResultModel
{
    @SerializedName("status")
    var status: String? = null
    @SerializedName("message")
    var message: String? = null
    @SerializedName("clientName")
    var clientName: String? = null
    @SerializedName("environmentType")
    var environmentType: String? = null
    @SerializedName("emailLogAddress")
    var emailLogAddress: String? = null
    @SerializedName("kernelWebUrl")
    var kernelWebUrl: String? = null
    @SerializedName("theme")
    var theme: String? = null
    @SerializedName("DOMAINS")
    var domains: String? = null
    @SerializedName("domainMap")
    var domainMap: String? = null
    @SerializedName("localeEnabled")
    var localeEnabled: Boolean? = null
    @SerializedName("languageSelection")
    var langList: String? = null
    @SerializedName("minVersion")
    var minVersion: Double? = null
    @SerializedName("domainId")
    var domainId: String? = ""
    // The class has a no-argument constructor, so Gson keeps these initial values when a key is
    // absent: showEmailLog defaults to true and the other show flags default to false.
    @SerializedName("showEmailLog")
    var showEmailLog: Boolean? = true

    @SerializedName("showScanCode")
    var showScanCode: Boolean? = false
    @SerializedName("showBioMetricLogin")
    var showBioMetricLogin: Boolean? = false
    @SerializedName("showClearData")
    var showClearData: Boolean? = false

    @SerializedName("deviceToken")
    var deviceToken: String? = null
}
