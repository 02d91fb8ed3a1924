/*
 * One pass entry; loadPass matches on its key and shows its value.
 */
package com.valmeza.android.rws.ess.pass

class PassField (val key: String?, val label: String?, val value: String?, val hidden: Boolean) {
    companion object
}
