/*
 * Holds shared pass settings: the regex replacements that parseJson uses to repair loosely written
 * JSON, and the base names of pass images.
 */
package com.valmeza.android.rws.ess.pass

class PassConfig {
    companion object {
        /**
         * For example, `"a": ,"b"` becomes `"a":"","b"` and `[1,]` becomes `[1]`.
         */
        val regexCleanups : Map<String, String> = mapOf(
                "" to "",
                ",[\n\r\t ]*\\}" to  "}",
                ",[\n\r\t ]*\\]" to  "]",
                ":[ ]*,[\n\r\t ]*\"" to ":\"\",\"",
                ",[\n\r\t ]*," to ",")

        var iconKey = "icon@3x"
        var thumbnailKey = "thumbnail"
        private val stripKey = "strip"
        private val logoKey = "logo"
        private val footerKey = "footer"
        private val backgroundKey = "background@2x"
    }
}
