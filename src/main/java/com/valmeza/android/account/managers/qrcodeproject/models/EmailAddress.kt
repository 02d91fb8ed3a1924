/*
 * Gson model for mail recipients, with the JSON keys TO, CC and BCC each mapping to a list of
 * addresses.
 */
package com.valmeza.android.account.managers.qrcodeproject.models

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class EmailAddress
{
    @SerializedName("TO")
    var to: ArrayList<String>? = null
    @SerializedName("CC")
    var cc: ArrayList<String>? = null
    @SerializedName("BCC")
    var bcc: ArrayList<String>?   = null
}
