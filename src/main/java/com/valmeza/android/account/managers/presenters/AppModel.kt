/*
 * Holds one menu entry, such as an app, header, divider or sub-menu row, with its icon, colours
 * and flags. Entries are compared by appId and moduleId only, so list lookups and removals treat
 * entries with those two values as the same row.
 */
package com.valmeza.android.account.managers.presenters

class AppModel {
    var appId: Int = 0
    var appIcon: Int? = -1
    var appName: String? = null
    var subMenuText: String? = ""
    var isApp: Boolean? = false
    var moduleId: String? = ""
    var tintColor: Int? = -1
    var textColor: Int? = -1
    var seprateMenu: Boolean? = false
    var enableClick: Boolean? = false
    var isSubMenu: Boolean? = false
    var isHeader: Boolean? = false
    var isDivider: Boolean? = false
    var isSwitchEnable: Boolean? = false
    var isViewType: Boolean? = false

    var badgeCount: Int = 0

    constructor(appId: Int, appName: String?, appIcon: Int? = -1) {
        this.appId = appId
        this.appIcon = appIcon
        this.appName = appName
    }

    /**
     * A call with just an id and a name picks this constructor, because Kotlin prefers an overload
     * that needs no default values, so moduleId stays empty.
     */
    constructor(appId: Int, appName: String?) {
        this.appId = appId
        this.appName = appName
    }

    constructor(appId: Int, appName: String?, moduleId: String? = "") {
        this.appId = appId
        this.appName = appName
        this.moduleId = moduleId
    }

    constructor(appId: Int, appIcon: Int? = -1, appName: String?, isApp: Boolean? = true, moduleId: String? = "") {
        this.appId = appId
        this.appIcon = appIcon
        this.appName = appName
        this.isApp = isApp
        this.moduleId = moduleId
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AppModel

        if (appId != other.appId) return false
        if (moduleId != other.moduleId) return false

        return true
    }

    /**
     * Hashing appId alone stays consistent with equals: entries with equal appId but different
     * moduleId share a hash yet are not equal.
     */
    override fun hashCode(): Int {
        return appId.hashCode()
    }
}
