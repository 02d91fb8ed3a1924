/*
 * A time picker made of hour, minute and am/pm number pickers, which keeps the chosen time as
 * minutes from midnight in quarter-hour steps. Changing any picker recomputes that total and
 * notifies the listener. setTime moves the pickers to match a given total. initTimePicker switches
 * between 24-hour and 12-hour mode and shows the same stored time in the new mode. A hidden
 * automation TextView also gets the raw picker values joined as digits.
 */
package com.valmeza.android.reflexisui.commonControls

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.valmeza.android.reflexisui.R
import com.valmeza.android.reflexisui.datePicker.CustomNumberPicker

class RUITimePicker  constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs)  {

    constructor(context: Context) : this(context, null)

    /**
     * Called with the old and new totals every time the value is set, even when the two are equal.
     */
    var onTimeChangedListener: OnTimeChangedListener? = null

    /**
     * Minutes from midnight, for example 855 for 14:15.
     */
    private var selectedTime: Int = 0
    private var is24: Boolean = true
    private var showDevFeature: Boolean = false

    init {

        LayoutInflater.from(context).inflate(R.layout.ess_time_picker, null).apply {
            addView(this)
            // layoutParams is null until addView gives the child default params, so the width can
            // only be set after the view is added.
            layoutParams!!.width = LinearLayout.LayoutParams.MATCH_PARENT
        }

        setupSpinners()
    }

    /**
     * Notifies the listener before storing, so the listener can compare the old total with the new
     * one.
     */
    private fun setSelectedTime(selectedTime: Int) {
        onTimeChangedListener?.let {
            it.onTimeChanged(this.selectedTime, selectedTime)
        }

        this.selectedTime = selectedTime
    }

    private fun setupSpinners() {
        val intCount = if (is24) 24 else 12

        val hoursStrings = arrayOfNulls<String>(intCount)
        for (i in 0 until intCount) {
            // In 24-hour mode i maps to "00".."23"; in 12-hour mode it maps to i + 1, giving
            // "01".."12".
            hoursStrings[i] = ((if (i < 10 - (if (is24) 0 else 1)) "0" else "") + (i + (if (is24) 0 else 1)))
        }

        // maxValue equals the label count, and every handler reads labels at value - 1, so picker
        // value 1 shows the first label.
        findViewById<CustomNumberPicker>(R.id.hoursPicker).maxValue = if (is24) 24 else 12
        findViewById<CustomNumberPicker>(R.id.hoursPicker).displayedValues = (hoursStrings)

        findViewById<CustomNumberPicker>(R.id.minutesPicker).maxValue = (8)
        // The four quarter labels appear twice; updateSelectedTime uses (value - 1) % 4, so
        // positions 2 and 6 both mean 15.
        findViewById<CustomNumberPicker>(R.id.minutesPicker).displayedValues = (arrayOf("00", "15", "30", "45", "00", "15", "30", "45"))

        findViewById<CustomNumberPicker>(R.id.meridianPicker).maxValue = (2)
        findViewById<CustomNumberPicker>(R.id.meridianPicker).displayedValues = (arrayOf("am", "pm"))
        if (is24) {
            findViewById<CustomNumberPicker>(R.id.meridianPicker).visibility =  View.GONE
            findViewById<TextView>(R.id.meridianLabel).visibility = View.GONE
        } else {
            findViewById<CustomNumberPicker>(R.id.meridianPicker).visibility =  View.VISIBLE
            findViewById<TextView>(R.id.meridianLabel).visibility = View.VISIBLE
        }

        // Copies the shown label into contentDescription. An exception is printed and ignored, and
        // then the total is not recomputed.
        findViewById<CustomNumberPicker>(R.id.hoursPicker).setOnValueChangedListener{ numberPicker, i, i2 ->
            try {
                findViewById<CustomNumberPicker>(R.id.hoursPicker).contentDescription = findViewById<CustomNumberPicker>(R.id.hoursPicker).displayedValues[findViewById<CustomNumberPicker>(R.id.hoursPicker).value - 1]
                updateSelectedTime()

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        findViewById<CustomNumberPicker>(R.id.minutesPicker)
            .setOnValueChangedListener{ numberPicker, i, i2 ->
                try {
                    findViewById<CustomNumberPicker>(R.id.minutesPicker).contentDescription =
                        findViewById<CustomNumberPicker>(R.id.minutesPicker).getDisplayedValues()[findViewById<CustomNumberPicker>(
                            R.id.minutesPicker
                        ).getValue() - 1]
                    updateSelectedTime()

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        findViewById<CustomNumberPicker>(R.id.meridianPicker)
            .setOnValueChangedListener { numberPicker, i, i2 ->
                try {
                    findViewById<CustomNumberPicker>(R.id.meridianPicker).contentDescription =
                        findViewById<CustomNumberPicker>(R.id.meridianPicker).displayedValues[findViewById<CustomNumberPicker>(
                            R.id.meridianPicker
                        ).value - 1]
                    updateSelectedTime()

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        // The automation view may be absent from the layout, so it is checked before use.
        if (findViewById<TextView>(R.id.selectedTimeForAutomationTV) != null) {
            if (showDevFeature) {
                findViewById<TextView>(R.id.selectedTimeForAutomationTV).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.selectedTimeForAutomationTV).visibility = View.GONE
            }
        }

    }

    @SuppressLint("SetTextI18n")
    private fun updateSelectedTime() {
        val selectedTime: Int
        if (is24) {
            // For example, hour value 15 shows "14" and gives 840.
            selectedTime = (findViewById<CustomNumberPicker>(R.id.hoursPicker).value - 1) * 60
        } else {
     // Hour value 12 ("12") with pm (meridian value 2) gives 0 + 720 = 720, and with am it gives
     // 0, so 12 am is midnight.
     selectedTime = findViewById<CustomNumberPicker>(R.id.hoursPicker).value % 12 * 60 + (findViewById<CustomNumberPicker>(R.id.meridianPicker).value - 1) * 12 * 60
        }

     // Minute value 6 gives (5 % 4) * 15 = 15, so 840 becomes 855.
     setSelectedTime(selectedTime + (findViewById<CustomNumberPicker>(R.id.minutesPicker).value - 1) % 4 * 15)

        if (is24) {
            // Joins the raw picker values, not the labels: hour value 15 and minute value 2 give
            // "152".
            findViewById<TextView>(R.id.selectedTimeForAutomationTV)?.contentDescription =
                ((findViewById<CustomNumberPicker>(R.id.hoursPicker).value).toString() + (findViewById<CustomNumberPicker>(
                    R.id.minutesPicker
                ).value).toString())
            findViewById<TextView>(R.id.selectedTimeForAutomationTV)?.text =
                findViewById<TextView>(R.id.selectedTimeForAutomationTV)?.contentDescription
        } else {
            findViewById<TextView>(R.id.selectedTimeForAutomationTV)?.contentDescription =
                ((findViewById<CustomNumberPicker>(R.id.hoursPicker).value).toString() + (findViewById<CustomNumberPicker>(
                    R.id.minutesPicker
                ).value).toString() + (findViewById<CustomNumberPicker>(R.id.meridianPicker).value).toString())
            findViewById<TextView>(R.id.selectedTimeForAutomationTV)?.text =
                findViewById<TextView>(R.id.selectedTimeForAutomationTV)?.contentDescription
        }
    }

    fun getTime(): Int = selectedTime

    /**
     * Rebuilds the pickers for the new mode first, then reapplies the stored total so the pickers
     * match it.
     */
    fun initTimePicker(is24: Boolean, showDevFeature: Boolean) {
        this.is24=is24
        this.showDevFeature=showDevFeature
        setupSpinners()
        setTime(selectedTime)
    }

    @SuppressLint("SetTextI18n")
    fun setTime(seletedTime: Int) {
        // Integer division drops the minutes: 855 / 60 = 14.
        val hoursCount = seletedTime / 60

        if (is24) {
            findViewById<CustomNumberPicker>(R.id.hoursPicker).value =
                hoursCount + 1
        } else {
            // For example, 900 gives hoursCount 15, so the hour value is 26 % 12 + 1 = 3 and the
            // meridian is pm.
            findViewById<CustomNumberPicker>(R.id.hoursPicker).value =
                (hoursCount + 11) % 12 + 1
           findViewById<CustomNumberPicker>(R.id.meridianPicker).value =
             if (hoursCount >= 12) 2 else 1
        }

        // Minutes are rounded down to a quarter: 855 % 60 = 15, so the value is 15 / 15 + 1 = 2;
        // 50 minutes gives position 4, which shows "45".
        findViewById<CustomNumberPicker>(R.id.minutesPicker).value =
            seletedTime % 60 / 15 + 1
        // Stores the total passed in, not one rebuilt from the pickers, so leftover minutes such
        // as the 5 in 50 are kept.
        this.setSelectedTime(seletedTime)

        if (is24) {
            findViewById<TextView>(R.id.selectedTimeForAutomationTV)?.contentDescription =
                ((findViewById<CustomNumberPicker>(R.id.hoursPicker).value).toString() + (findViewById<CustomNumberPicker>(
                    R.id.minutesPicker
                ).value).toString())
            findViewById<TextView>(R.id.selectedTimeForAutomationTV)?.text =
                findViewById<TextView>(R.id.selectedTimeForAutomationTV)?.contentDescription
        } else {
            findViewById<TextView>(R.id.selectedTimeForAutomationTV)?.contentDescription =
                ((findViewById<CustomNumberPicker>(R.id.hoursPicker).value).toString() + (findViewById<CustomNumberPicker>(
                    R.id.minutesPicker
                ).value).toString() + (findViewById<CustomNumberPicker>(R.id.meridianPicker).value).toString())
            findViewById<TextView>(R.id.selectedTimeForAutomationTV)?.text =
                findViewById<TextView>(R.id.selectedTimeForAutomationTV)?.contentDescription
        }
    }

    /**
     * Both times are minutes from midnight.
     */
    interface OnTimeChangedListener {
        fun onTimeChanged(oldTime: Int, newTime: Int)
    }

}
