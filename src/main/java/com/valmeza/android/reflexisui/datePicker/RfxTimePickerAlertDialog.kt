/*
 * A modal dialog that lets the user pick a time on three CustomNumberPicker wheels and reports it
 * as a text string. Chained setters store the title, button labels, listeners, 12- or 24-hour
 * mode, a 15-minute step and a preset time. onCreate reads them to build the wheels, so they must
 * be called before the dialog is first shown. In 12-hour mode the wheels are hour, minute and
 * am/pm; in 24-hour mode they are hour, a fixed ':' separator and minute. Every wheel listener
 * rewrites the shared timeString, and the ok, middle and save controls pass that string to their
 * callbacks.
 */
package com.valmeza.android.reflexisui.datePicker

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.valmeza.android.reflexisui.R

import java.lang.reflect.InvocationTargetException
import java.text.DecimalFormat
import java.util.Calendar

/**
 * Each public setter returns this, so calls can be chained ahead of show().
 */
class RfxTimePickerAlertDialog(context: Context) : Dialog(context) {

    private var rightBtnClickListener: RightBtnOnClickListener? = null
    private var middleBtnClickListener: MidBtnOnClickListener? = null
    /**
     * While this stays null, onCreate hides the middle button and its divider; any non-null text,
     * even empty, shows it.
     */
    private var middleBtnText: String? = null
    private var rightBtn: TextView? = null
    private var middleBtn: TextView? = null
    /**
     * Stays null unless set, and then a tap on the save icon does nothing.
     */
    private var timeSelection: TimeSelection? = null

    fun setRightBtnOnclick(onClickListener: RightBtnOnClickListener): RfxTimePickerAlertDialog {
        rightBtnClickListener = onClickListener
        return this
    }

    fun setMiddleBtnOnclick(onClickListener: MidBtnOnClickListener): RfxTimePickerAlertDialog {
        middleBtnClickListener = onClickListener
        return this
    }

    fun setMiddleBtnText(middleBtnText: String): RfxTimePickerAlertDialog {
        this.middleBtnText = middleBtnText
        return this
    }

    fun setLeftBtnText(leftBtnText: String): RfxTimePickerAlertDialog {
        this.leftBtnText = leftBtnText
        return this
    }

    fun setRightBtnText(rightBtnText: String): RfxTimePickerAlertDialog {
        this.rightBtnText = rightBtnText
        return this
    }


    fun setDialogTitleText(dialogTitleText: String): RfxTimePickerAlertDialog {
        this.dialogTitleText = dialogTitleText
        return this
    }


    fun setDialogTimeSelectionMethod(listenerObject: TimeSelection): RfxTimePickerAlertDialog {
        timeSelection = listenerObject
        return this
    }

    /**
     * Like every setter here, it only takes effect if it runs before onCreate builds the wheels.
     */
    fun is24hours(is24Hours: Boolean): RfxTimePickerAlertDialog {
        is24hrFormat = is24Hours
        return this
    }

    fun is15MinuteInterval(isInterval: Boolean): RfxTimePickerAlertDialog {
        is15Minute = isInterval
        return this
    }

    /**
     * When false, onCreate hides the mandatory marker image.
     */
    fun setIsMandatory(mandatory: Boolean): RfxTimePickerAlertDialog {
        isMandatory = mandatory
        return this
    }

    /**
     * Spaces become colons, so "09:30 pm" splits into [09, 30, pm] and "14:05" into [14, 05] with
     * a blank am/pm. Input with no colon or space fails at the index lookup. A failure is printed,
     * and because the finally block returns, the dialog is handed back either way.
     */
    fun setSelectedTime(time: String): RfxTimePickerAlertDialog {
        try {
            val splitTime = time.replace(" ", ":").split(":")
            if (splitTime.size == 2) {
                setSelectedTime(splitTime[0], splitTime[1], " ")
            } else {
                setSelectedTime(splitTime[0], splitTime[1], splitTime[2])
            }

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            return this
        }
    }

    /**
     * Values are only stored here and applied as wheel positions in onCreate. setHour is used
     * as-is: it must be 1..12 in 12-hour mode and 0..23 in 24-hour mode. Any am/pm spelling other
     * than these four leaves currentAmPm at the clock's value.
     */
    private fun setSelectedTime(hour: String, minute: String, amPm: String) {
        setHour = Integer.parseInt(hour)
        setMinute = Integer.parseInt(minute)
        setAmPm = amPm

        if (setAmPm == "AM" || setAmPm == "am") {
            currentAmPm = Calendar.AM
        } else if (setAmPm == "PM" || setAmPm == "pm") {
            currentAmPm = Calendar.PM
        }

    }

    /**
     * Holds 60 blanks until onCreate fills it with "00".."59", or replaces it with two cycles of
     * quarters. Minute wheel values are indexes into this array.
     */
    private var minutesString = Array(60) { "" }

    /**
     * Filled with "00".."23" only in 24-hour mode; hour listeners index it by wheel value.
     */
    private var hours24String: Array<String?> = arrayOfNulls(24)

    /**
     * Indexed by Calendar.AM (0) and Calendar.PM (1), which also serve as the am/pm wheel's
     * values.
     */
    private var ampm = arrayOf("am", "pm")
    /**
     * The only entry of the separator wheel used in 24-hour mode.
     */
    private var timeSeperator = arrayOf(":")

    private val twodigitsFormatter = DecimalFormat("00")

    /**
     * The clock is read once, at construction, so a dialog shown later starts from that moment
     * rather than from show time.
     */
    private val calendar = Calendar.getInstance()

    private val currentHour = calendar.get(Calendar.HOUR_OF_DAY)
    private val currentMinute = calendar.get(Calendar.MINUTE)
    /**
     * Mutable because setSelectedTime can override it with an explicit am/pm.
     */
    private var currentAmPm = calendar.get(Calendar.AM_PM)

    /**
     * Scratch values shared by all wheel listeners; each listener refreshes some of them and
     * rebuilds timeString from the rest.
     */
    private var getHours = 2
    private var getHours24 = "24"
    private var getMinutes = "00"
    private var getAmPm = "AM"
    /**
     * The string every callback receives; it stays a single space until onCreate sets up the
     * wheels.
     */
    private var timeString = " "

    private var leftBtnText: String = "Cancel"
    private var rightBtnText: String = "Ok"
    private var dialogTitleText: String = "Time"

    private var is24hrFormat = false
    private var is15Minute = false

    /**
     * -1 and the empty string mean no preset, so the wheels start at the construction-time clock.
     */
    private var setHour = -1
    private var setMinute = -1
    private var setAmPm = ""
    private var isMandatory = false

    private var current15Minute = 0
    /**
     * Maps a minute to an index in the first quarter cycle: 20 gives 1 (":15") and 40 gives 3
     * (":45"). 53..59 round to 0 (":00") without touching the hour.
     */
    private fun nearestMinute(minute: Int) {
        current15Minute = when (minute) {
            in 0..7 -> {
                0
            }
            in 8..22 -> {
                1
            }
            in 23..37 -> {
                2
            }
            in 38..52 -> {
                3
            }
            else -> {
                0
            }
        }
    }

    /**
     * Receives the dialog, the clicked view and the current timeString. The init default only
     * dismisses, so a replacement must dismiss the dialog itself if it should close.
     */
    interface RightBtnOnClickListener {
        fun rightBtnOnClick(dialog: Dialog, view: View, time: String)
    }

    interface MidBtnOnClickListener {
        fun midBtnOnClick(dialog: Dialog, view: View, time: String)
    }

    /**
     * Default listeners just dismiss; the setters replace them.
     */
    init {
        rightBtnClickListener = object : RightBtnOnClickListener {
            override fun rightBtnOnClick(dialog: Dialog, view: View, time: String) {
                dialog.dismiss()
            }
        }
        middleBtnClickListener = object : MidBtnOnClickListener {
            override fun midBtnOnClick(dialog: Dialog, view: View, time: String) {
                dialog.dismiss()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.time_picker_dialog)
        // The animation style must be set before the window is first shown to apply on entry.
        this.window?.attributes?.windowAnimations = R.style.DialogAnimation
        this.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        this.window?.setDimAmount(0.5f)

        // Back presses and outside taps don't close the dialog; only its buttons do.
        setCancelable(false)
        // A transparent window background leaves only the layout's own background visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val displayMetrics = DisplayMetrics()
        window?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        val container = findViewById<LinearLayout>(R.id.timePickerContainer)
        // The width is the screen width minus 32dp, with densityDpi/160 as the dp scale: 1080px at
        // 480dpi gives 1080 - 96 = 984px.
        container?.layoutParams?.width =
            (width - (32 * (displayMetrics.densityDpi / 160f))).toInt()
        container?.layoutParams?.height = displayMetrics.heightPixels / 2

        // On API 19 and below, the framework title divider is found by its resource name and made
        // transparent.
        if (Build.VERSION.SDK_INT <= 19) {
            val dividerId =
                context.resources.getIdentifier("android:id/titleDivider", null, null)
            val divider: View = findViewById(dividerId)
            divider.setBackgroundColor(Color.TRANSPARENT)
        }

        findViewById<TextView>(R.id.timePickerDialogTitleTV).text = dialogTitleText
        findViewById<TextView>(R.id.cancel_tv_time).text = leftBtnText
        findViewById<TextView>(R.id.ok_tv_time).text = rightBtnText
        if (!isMandatory)
            findViewById<ImageView>(R.id.timePickerDialogMandatoryIv).visibility = View.GONE

        if (middleBtnText == null) {
            findViewById<TextView>(R.id.skip_tv_time).visibility = View.GONE
            findViewById<View>(R.id.timePicker_verticalDivider).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.skip_tv_time).text = middleBtnText
            findViewById<TextView>(R.id.skip_tv_time).visibility = View.VISIBLE
        }

        rightBtn = findViewById(R.id.ok_tv_time)
        middleBtn = findViewById(R.id.skip_tv_time)

        // Listeners read timeString at click time, so they get whatever the wheels last wrote.
        rightBtn?.setOnClickListener { view ->
            rightBtnClickListener?.rightBtnOnClick(this, view, timeString)

        }
        findViewById<TextView>(R.id.skip_tv_time).setOnClickListener { view ->
            middleBtnClickListener?.midBtnOnClick(this, view, timeString)

        }
        // Reports the time without dismissing the dialog.
        findViewById<ImageView>(R.id.saveImageView).setOnClickListener {
            timeSelection?.onTimeSelected(timeString)
        }

        // This must come before the wheel setup, which indexes minutesString. The quarter list is
        // repeated so the wheel has eight rows to wrap over.
        if (is15Minute) {
            minutesString = arrayOf("00", "15", "30", "45", "00", "15", "30", "45")
            nearestMinute(currentMinute)
        } else {
            for (i in 0..59) {
                minutesString[i] = twodigitsFormatter.format(i)
            }
        }

        // 24-hour layout: picker_one is hours, picker_two is the ':' separator and picker_three is
        // minutes. Hours go first so that the minute setup's closing string reads the final hour.
        if (is24hrFormat) {
            for (i in 0..23) {
                hours24String[i] = twodigitsFormatter.format(i)
            }

            timePickerHour(
                findViewById<View>(R.id.picker_one_time) as CustomNumberPicker,
                findViewById<View>(R.id.picker_three_time) as CustomNumberPicker, null
            )
            timePickerMinute(
                findViewById<View>(R.id.picker_three_time) as CustomNumberPicker,
                findViewById<View>(R.id.picker_one_time) as CustomNumberPicker,
                findViewById(R.id.picker_two_time)
            )
            // The padding is in raw pixels, not dp.
            findViewById<LinearLayout>(R.id.timePickerLL).setPadding(60, 0, 60, 0)

        } else {
            // 12-hour layout: picker_one is hours, picker_two is minutes and picker_three is
            // am/pm.
            timePickerHour(
                findViewById<View>(R.id.picker_one_time) as CustomNumberPicker,
                findViewById(R.id.picker_two_time),
                findViewById(R.id.picker_three_time)
            )
            timePickerMinute(
                findViewById<View>(R.id.picker_two_time) as CustomNumberPicker,
                findViewById(R.id.picker_one_time),
                findViewById(R.id.picker_three_time)
            )
            // Am/pm is set up last; it seeds the shared cache from the hour and minute values
            // already placed.
            timePickerAmPm(
                findViewById<View>(R.id.picker_three_time) as CustomNumberPicker,
                findViewById(R.id.picker_one_time),
                findViewById(R.id.picker_two_time)
            )
        }
        // Cancel closes the dialog without calling any listener.
        findViewById<TextView>(R.id.cancel_tv_time).setOnClickListener { dismiss() }
    }

    /**
     * Shows five rows with wrapping on. The wrap jumps (59→0, 7→0 and so on) are what the minute
     * listeners treat as crossing an hour.
     */
    private fun pickerStyle(picker: CustomNumberPicker) {
        picker.dividerColor = ContextCompat.getColor(context, R.color.divider_grey)
        picker.setDividerColorResource(R.color.divider_grey)
        picker.selectedTextColor = ContextCompat.getColor(context, R.color.selected_text_color)
        picker.setSelectedTextColorResource(R.color.selected_text_color)
        picker.selectedTextSize =
            View(context).resources.getDimension(R.dimen.selected_text_size)
        picker.setSelectedTextSize(R.dimen.selected_text_size)
        picker.wheelItemCount = 5
        picker.textColor = ContextCompat.getColor(context, R.color.text_grey)
        picker.setTextColorResource(R.color.text_grey)
        picker.textSize = View(context).resources.getDimension(R.dimen.selected_text_size)
        picker.setTextSize(R.dimen.selected_text_size)
        picker.wrapSelectorWheel = true

    }

    private fun timePickerHour(
        picker: CustomNumberPicker,
        minutePicker: CustomNumberPicker,
        amPmPicker: CustomNumberPicker?
    ) {
        try {

            pickerStyle(picker)
            getHours = currentHour
            getMinutes = currentMinute.toString()
            getAmPm = currentAmPm.toString()

            if (is24hrFormat) {
                picker.minValue = 0
                picker.maxValue = hours24String.size - 1
                picker.displayedValues = hours24String
                if (setHour == -1) {
                    picker.value = currentHour
                } else {
                    picker.value = setHour
                }
                // This starting string uses the raw hour without padding, such as "9:...".
                // timePickerMinute then overwrites it.
                timeString = "${picker.value}:${minutesString[minutePicker.value]}"


                picker.setOnValueChangedListener { picker, prevCount, value ->
                    getMinutes = minutesString[minutePicker.value]
                    getHours24 = hours24String[value].toString()
                    timeString = "$getHours24:$getMinutes"
                }

            } else {
                picker.minValue = 1
                picker.maxValue = 12

                if (setHour == -1) {
                    // Converts 0..23 to 1..12: 0 gives 12, 12 gives 12 and 13 gives 1.
                    picker.value = (currentHour + 11) % 12 + 1
                } else {
                    picker.value = setHour
                }

                // Crossing between 11 and 12 in either direction flips the am/pm wheel, so 11 pm →
                // 12 shows 12 am. The 12↔1 wrap changes nothing.
                picker.setOnValueChangedListener { picker, prevCount, value ->
                    if (prevCount == 11 && value == 12) {
                        changeAmPm(amPmPicker!!)
                    }

                    if (prevCount == 12 && value == 11) {
                        changeAmPm(amPmPicker!!)
                    }
                    getMinutes = minutesString[minutePicker.value]

                    getHours = value
                    // The am/pm wheel is read after any flip, so the string carries the new half.
                    getAmPm = ampm[amPmPicker!!.value].lowercase()
                    // Produces strings such as "09:05 pm".
                    timeString =
                        "${twodigitsFormatter.format(getHours)}:$getMinutes $getAmPm"

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun timePickerMinute(
        picker: CustomNumberPicker,
        hourPicker: CustomNumberPicker,
        amPmPicker: CustomNumberPicker?
    ) {

        try {

            picker.minValue = 0
            // Minute wheel values run 0..7 or 0..59 as indexes into minutesString.
            picker.maxValue = minutesString.size - 1;
            picker.displayedValues = minutesString;
            pickerStyle(picker)
            getHours = currentHour
            getMinutes = currentMinute.toString()
            getAmPm = currentAmPm.toString()
            // In quarter mode a preset minute is rounded through nearestMinute: 40 lands on index
            // 3 (":45").
            if (is15Minute) {
                if (setMinute == -1) {
                    picker.value = current15Minute

                } else {
                    nearestMinute(setMinute)
                    picker.value = current15Minute

                }

            }
            if (!is15Minute) {
                if (setMinute == -1) {
                    // Here the clock minute 0..59 is itself the index.
                    picker.value = currentMinute
                } else {
                    picker.value = setMinute
                }
            }
            if (is24hrFormat) {
                // In 24-hour mode the third argument is the separator wheel: one ':' entry with
                // two rows visible.
                pickerStyle(amPmPicker!!)
                amPmPicker.minValue = 0
                amPmPicker.maxValue = timeSeperator.size - 1
                amPmPicker.wheelItemCount = 2
                amPmPicker.displayedValues = timeSeperator

                picker.setOnValueChangedListener { picker, prevCount, value ->
                    getHours24 = hours24String[hourPicker.value].toString()
                    getMinutes = minutesString[value].toString()

                    // In 24-hour mode a minute wrap steps the hour without any am/pm handling; the
                    // quarter wheel wraps from :45 to :00 as 7→0 or 3→4.
                    if ((prevCount == 59 && value == 0) || (is15Minute && ((prevCount == 7 && value == 0) || (prevCount == 3 && value == 4)))) {
                        changeValueByOne(hourPicker, true)
                        getHours24 = hours24String[hourPicker.value].toString()
                    }
                    if ((prevCount == 0 && value == 59) || (is15Minute && ((prevCount == 0 && value == 7) || (prevCount == 4 && value == 3)))) {
                        changeValueByOne(hourPicker, false)
                        getHours24 = hours24String[hourPicker.value].toString()

                    }

                    timeString = "$getHours24:$getMinutes"

                }
                // Starting 24-hour string, e.g. "09:30", once both wheels are set.
                timeString = "${hours24String[hourPicker.value]}:${minutesString[picker.value]}"
            } else {

                picker.setOnValueChangedListener { picker, prevCount, value ->
                    getHours = hourPicker.value
                    getAmPm = ampm[amPmPicker!!.value].lowercase()
                    getMinutes = minutesString[value].toString()
                    if (is15Minute) {
                        // The 15-minute wheel holds two cycles of 00/15/30/45 (indexes 0..7), so
                        // moving forward from :45 to :00 shows up as 7→0 or 3→4. Either move
                        // advances the hour; the hour wheel's listener flips am/pm on 11→12.
                        if ((prevCount == 7 && value == 0) || (prevCount == 3 && value == 4)) {
                            changeValueByOne(hourPicker, true)

                        }
                        // Moving backward from :00 to :45 shows up as 0→7 or 4→3; it steps the
                        // hour back (12→11 flips am/pm there).
                        if ((prevCount == 0 && value == 7) || (prevCount == 4 && value == 3)) {
                            changeValueByOne(hourPicker, false)

                        }

                    } else {
                        // With wrapSelectorWheel on, forward past :59 arrives as 59→0, so the hour
                        // is stepped up; once the step lands the hour wheel's listener rebuilds the
                        // string.
                        if (prevCount == 59 && value == 0) {
                            changeValueByOne(hourPicker, true)
                            getHours = hourPicker.value

                        }
                        if (prevCount == 0 && value == 59) {
                            changeValueByOne(hourPicker, false)
                            getHours = hourPicker.value
                        }
                    }

                    timeString =
                        "${twodigitsFormatter.format(getHours)}:$getMinutes $getAmPm"
                }

                // Starting 12-hour string, such as "09:30 pm", built from the wheel values and
                // currentAmPm.
                timeString =
                    "${twodigitsFormatter.format(hourPicker.value)}:${minutesString[picker.value]} ${
                        ampm[currentAmPm].lowercase()
                    }"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Sets the am/pm wheel and seeds getHours and getMinutes. Its listener rebuilds the string
     * from that cache instead of reading the other wheels.
     */
    private fun timePickerAmPm(
        picker: CustomNumberPicker,
        hourPicker: CustomNumberPicker,
        minutePicker: CustomNumberPicker
    ) {
        try {

            picker.minValue = 0
            picker.maxValue = ampm.size - 1;
            picker.displayedValues = ampm
            // currentAmPm is 0 or 1, which matches the wheel range.
            picker.value = currentAmPm
            pickerStyle(picker)
            getHours = hourPicker.value
            getMinutes = minutesString[minutePicker.value]
            getAmPm = currentAmPm.toString()

            picker.setOnValueChangedListener { picker, prevCount, value ->
                getAmPm = ampm[value].lowercase()
                timeString = "${twodigitsFormatter.format(getHours)}:$getMinutes $getAmPm"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Toggles the wheel between 0 (am) and 1 (pm) and caches the new lowercase label.
     */
    private fun changeAmPm(amPmPicker: CustomNumberPicker) {
        if (amPmPicker.value == 0) {
            amPmPicker.value = amPmPicker.value + 1
            getAmPm = ampm[amPmPicker.value].lowercase()
        } else if (amPmPicker.value == 1) {
            amPmPicker.value = amPmPicker.value - 1
            getAmPm = ampm[amPmPicker.value].lowercase()

        }
    }

    // Steps the picker by one through its non-public changeValueByOne method.
    private fun changeValueByOne(hourPicker: CustomNumberPicker, increment: Boolean) {
        try {
            // getDeclaredMethod only sees methods declared on the runtime class itself, and the
            // signature must take a primitive boolean. Any failure is printed and the minute
            // listener carries on.
            val method = hourPicker.javaClass.getDeclaredMethod(
                "changeValueByOne",
                Boolean::class.javaPrimitiveType
            )
            // Lifts the access check so that a non-public method can be invoked.
            method.isAccessible = true
            method.invoke(hourPicker, increment)

        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }
    }

    /**
     * The save icon calls this with the current time string; the dialog stays open.
     */
    interface TimeSelection {
        fun onTimeSelected(time: String)
    }


}
