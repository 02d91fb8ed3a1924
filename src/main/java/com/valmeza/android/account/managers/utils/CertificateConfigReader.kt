/*
 * Reads a JSON asset listing host names and hashes, and passes each pair to
 * ZNUrlSession.addPublicKeyHashes. processCertificateFile stores the asset name, reads the file
 * into a string, and parses it only when the text is non-empty.
 */
package com.valmeza.android.account.managers.utils

import android.content.Context
import android.text.TextUtils

import com.valmeza.android.account.managers.derivative.LibLogger
import com.valmeza.android.account.managers.network.ZNUrlSession

import java.io.BufferedReader
import java.io.InputStreamReader

import org.json.JSONObject

class CertificateConfigReader(var mContext: Context) {
    private val tag = "CertificateConfigReader"
    private var mResource = ""

    private fun parseJsonFromString(jsonString: String?) {
        try {
            val jsonObject = JSONObject(jsonString!!)
            val jsonArray = jsonObject.getJSONArray("certificate_data")
            for (i in 0 until jsonArray.length()) {
                val obj = jsonArray.getJSONObject(i)
                // A null or JSON-null field becomes an empty string rather than skipping the
                // entry.
                val host_name = if (obj.isNull("host_name")) "" else obj.getString("host_name")
                val hash = if (obj.isNull("hash")) "" else obj.getString("hash")
                ZNUrlSession.addPublicKeyHashes(mContext, host_name, hash)
            }
        } catch (e: Exception) {
            LibLogger.e(tag, e.message!!)
            e.printStackTrace()
        }
    }

     private fun readRawJsonFile(): String? {
        val assetManager =  mContext.assets
        // This open sits outside the try, so a missing asset throws out of processCertificateFile.
        val inputStream =  assetManager.open(mResource)
        val inputStreamReader = InputStreamReader(inputStream)
        val bufferedReader = BufferedReader(inputStreamReader)

        var line: String?
        val sb: StringBuilder? = StringBuilder()
        try {
            // Lines are joined without separators, which JSON tolerates.
            while ((bufferedReader.readLine().also { line = it }) != null) {
                sb!!.append(line)
            }
        } catch (e: Exception) {
            // A read error returns null, which the caller's empty check treats as nothing to
            // parse.
            LibLogger.e(tag, e.message!!)
            return null
        } finally {
            bufferedReader.close()
        }
        return sb.toString()
    }

    fun processCertificateFile(resourceName:String) {
        // Must be set before readRawJsonFile, which opens whatever name is stored here.
        mResource = resourceName
        val jsonString: String? = readRawJsonFile()
        try {
            if (!TextUtils.isEmpty(jsonString))
                parseJsonFromString(jsonString)
        } catch (e:Exception) {
            LibLogger.e(tag, e.message!!)
        }

    }

}
