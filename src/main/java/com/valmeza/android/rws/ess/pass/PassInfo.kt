/*
 * Result of parsing pass.json. loadPass uses only fields and the barcode drawer in image; a new
 * instance has no fields and type EVENT.
 */
package com.valmeza.android.rws.ess.pass

class PassInfo(val passId: String) {
    var title: String? = null
    var subtitle: String? = null
    var footer: String? = null
    var organisation: String? = null
    var barcode: String? = null
    var logoText: String? = null
    var relevance: Int = 0
    var image: BarcodeDrawer? = null
    var type: PassType = PassType.EVENT
    var fields: List<PassField> = ArrayList()
}
