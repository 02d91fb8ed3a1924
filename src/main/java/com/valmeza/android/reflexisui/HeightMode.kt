/*
 * Lists the height modes, each carrying a distinct integer value.
 */
package com.valmeza.android.reflexisui

enum class HeightMode(val value: Int) {
    DYNAMIC(0), FULL_SCREEN(1), FIXED(2)
}
