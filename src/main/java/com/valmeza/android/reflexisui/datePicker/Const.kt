/*
 * Holds nine date pattern strings that differ in day, month and year order, in short month-name
 * form, and in a weekday prefix.
 */
package com.valmeza.android.reflexisui.datePicker

class Const {

    val dateFormat1 = "dd/MM/yyyy"
    val dateFormat2 = "MM/dd/yyyy"
    val dateFormat3 = "yyyy/MM/dd"
    val dateFormat4 = "dd/MMM/yyyy"
    val dateFormat5 = "MMM/dd/yyyy"
    val dateFormat6 = "yyyy/MMM/dd"
    val dateFormat7 = "EEE,dd/MM/yyyy"
    val dateFormat8 = "MM/EEE,dd/yyyy"
    val dateFormat9 = "yyyy/MM/EEE,dd"
}
