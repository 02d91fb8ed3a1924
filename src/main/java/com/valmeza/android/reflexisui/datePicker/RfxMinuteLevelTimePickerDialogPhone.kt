/*
 * Shows a phone-sized dialog with three wheel pickers for choosing a time, either as hour,
 * separator and minute in 24-hour mode or as hour, minute and am/pm in 12-hour mode. The chained
 * setters only store options, and onCreate reads them once when the dialog is first shown: it
 * builds the minute labels from the step value, fills the hour labels and hands each wheel to
 * timePickerHour, timePickerMinute or timePickerAmPm. Every wheel listener and every increment or
 * decrement image rebuilds the shared timeString through the scratch fields getHours, getHours24,
 * getMinutes and getAmPm. The save image passes timeString to the TimeSelection callback. Minute
 * wheels that wrap past their ends carry into the hour wheel through changeValueByOne.
 */
package com.valmeza.android.reflexisui.datePicker

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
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
import java.util.Locale

class RfxMinuteLevelTimePickerDialogPhone(context: Context) : Dialog(context) {

    /**
     * Receives the selected time text, "HH:mm" in 24-hour mode or "hh:mm am" in 12-hour mode, when
     * the save image is tapped.
     */
    interface TimeSelection {
        fun onTimeSelected(value: String)
    }

    interface MidBtnOnClickListener {
        fun midBtnOnClick(dialog: Dialog, view: View, timeString: String)
    }


    interface RightBtnOnClickListener {
        fun rightBtnOnClick(dialog: Dialog, view: View, timeString: String)
    }

    private var timeSelection: TimeSelection? = null
    /**
     * Labels of the minute wheel. The picker index is the position in this array, and onCreate
     * replaces the array according to stepValue.
     */
    private var minutesString = arrayOfNulls<String>(60)
    /**
     * Filled in onCreate with "00" to "23", so in 24-hour mode an index is also its hour.
     */
    private var hours24String = arrayOfNulls<String>(24)
    /**
     * Filled in onCreate with "01" to "12" at indices 0 to 11. Only the hour increment and
     * decrement images search it, because the 12-hour wheel shows its plain values 1 to 12.
     */
    private var hours12String = arrayOfNulls<String>(12)
    /**
     * Indexed by Calendar.AM_PM values, so 0 gives "am" and 1 gives "pm". The am/pm wheel's value
     * indexes this array in the same way.
     */
    private var ampm = arrayOf("am", "pm")
    /**
     * The one entry shown by the middle wheel in 24-hour mode, where that wheel only separates
     * hour from minute.
     */
    private var timeSeperator = arrayOf(":")
    /**
     * Pads whole numbers to two digits, so 5 becomes "05" and 12 stays "12".
     */
    private val twodigitsFormatter = DecimalFormat("00")
    /**
     * The clock is read once, when the dialog object is built, and not when it is shown.
     */
    private val calendar = Calendar.getInstance()
    private val currentHour = calendar.get(Calendar.HOUR_OF_DAY)
    private val currentMinute = calendar.get(Calendar.MINUTE)
    /**
     * Starts from the calendar and can be overridden by an "am" or "pm" suffix given to
     * setSelectedTime. It picks the starting position of the am/pm wheel and the suffix of the
     * first 12-hour text.
     */
    private var currentAmPm = calendar.get(Calendar.AM_PM)
    /**
     * Quarter-hour wheel index written by nearestMinute, from 0 to 3.
     */
    private var current15Minute = 0

    /**
     * Shared scratch values that the listeners overwrite before composing timeString. getHours is
     * the 12-hour number, or in 24-hour mode the wheel index, which equals the hour. getHours24 is
     * the two-digit label.
     */
    private var getHours = 2
    private var getHours24 = "24"
    private var getMinutes: String? = "00"
    private var getAmPm = "AM"

    /**
     * The current selection as text. The hour and minute step handlers parse it back, so in
     * 12-hour mode it must keep the "hh:mm am" shape with exactly one colon and one space.
     */
    private var timeString = " "

    private var stepValue = 1
    private var is24hrFormat = false
    private var isDurationPicker = false
    private var leftBtnText: String = context.getString(R.string.R_1000000002095)
    private var middleBtn: TextView? = null
    private var middleBtnText: String? = null
    private var rightBtn: TextView? = null
    private var rightBtnText = "Ok"
    private var isMandatory = false
    private var dialogTitleText = "Time"
    private var showDevFeature = false
    /**
     * A value of -1 means no preset was given, so the wheels start at the current time.
     */
    private var setHour = -1
    private var setMinute = -1
    private var setAmPm: String? = ""
    private var rightBtnClickListener: RightBtnOnClickListener = object : RightBtnOnClickListener {
        override fun rightBtnOnClick(dialog: Dialog, view: View, timeString: String) {
            dialog.dismiss()
        }
    }

    private var middleBtnClickListener: MidBtnOnClickListener = object : MidBtnOnClickListener {
        override fun midBtnOnClick(dialog: Dialog, view: View, timeString: String) {
            dialog.dismiss()
        }
    }

    /**
     * Stores the same callback as setDialogTimeSelectionMethod. The last call of either one wins.
     */
    fun setTimeSelection(timeSelection: TimeSelection?) {
        this.timeSelection = timeSelection
    }


    /**
     * Read when onCreate builds the wheels and again inside the click listeners, so it has to be
     * set before the dialog is first shown.
     */
    fun is24hours(is24hrFormat: Boolean): RfxMinuteLevelTimePickerDialogPhone {
        this.is24hrFormat = is24hrFormat
        return this
    }


    fun setIsDurationPicker(isDurationPicker: Boolean): RfxMinuteLevelTimePickerDialogPhone {
        this.isDurationPicker = isDurationPicker
        return this
    }

    fun setLeftBtnText(leftBtnText: String): RfxMinuteLevelTimePickerDialogPhone {
        this.leftBtnText = leftBtnText
        return this
    }

    fun setDialogTimeSelectionMethod(listenerObject: TimeSelection): RfxMinuteLevelTimePickerDialogPhone {
        this.timeSelection = listenerObject
        return this
    }

    fun setDialogTitleText(dialogTitleText: String): RfxMinuteLevelTimePickerDialogPhone {
        this.dialogTitleText = dialogTitleText
        return this
    }

    fun setMiddleBtnText(middleBtnText: String): RfxMinuteLevelTimePickerDialogPhone {
        this.middleBtnText = middleBtnText
        return this
    }

    fun setRightBtnText(rightBtnText: String): RfxMinuteLevelTimePickerDialogPhone {
        this.rightBtnText = rightBtnText
        return this
    }


    fun setRightBtnOnclick(onClickListener: RightBtnOnClickListener): RfxMinuteLevelTimePickerDialogPhone {
        rightBtnClickListener = onClickListener
        return this
    }


    // Accepts "hh:mm" or "hh:mm am": the space becomes a colon, so "09:30 pm" splits into 09, 30
    // and pm. Parse errors are only printed.
    fun setSelectedTime(time: String): RfxMinuteLevelTimePickerDialogPhone {
        try {
            // Before the dialog is shown its views do not exist yet; the time is still taken.
            findViewById<TextView>(R.id.currentTimeTV)?.text = time
            // For "09:30" the split gives two parts, and the blank suffix passed on matches
            // neither am nor pm, so currentAmPm keeps its calendar value.
            val splitTime = time.replace(" ", ":").split(":")
            if (splitTime.size == 2) {
                setSelectedTime(splitTime[0], splitTime[1], " ")
            } else {
                // A string without a colon, such as "0930", gives one part, so index 1 throws. The
                // exception is caught below and no preset is stored.
                setSelectedTime(splitTime[0], splitTime[1], splitTime[2])
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Throwable) {
        }

        return this
    }


    fun setIsMandatory(isMandatory: Boolean): RfxMinuteLevelTimePickerDialogPhone {
        this.isMandatory = isMandatory
        return this
    }

    fun setMiddleBtnOnclick(onClickListener: MidBtnOnClickListener): RfxMinuteLevelTimePickerDialogPhone {
        middleBtnClickListener = onClickListener
        return this
    }

    fun getTimeSelection(): TimeSelection? {
        return timeSelection
    }

    // 15 selects the eight-entry quarter-hour wheel; any other positive value gives a wheel of its
    // multiples. Zero or less makes onCreate throw.
    fun setStepValue(stepValue: Int): RfxMinuteLevelTimePickerDialogPhone {
        this.stepValue = stepValue
        return this
    }

    fun showDevFeature(showDevFeature: Boolean): RfxMinuteLevelTimePickerDialogPhone {
        this.showDevFeature = showDevFeature
        return this
    }

    /**
     * A hour or minute that is not a number makes Integer.valueOf throw NumberFormatException. If
     * only the minute fails, setHour has already been stored. The hour value goes to the wheel
     * unchanged, so it should be 1 to 12 in 12-hour mode and 0 to 23 in 24-hour mode.
     */
    private fun setSelectedTime(hour: String, minute: String, AmPm: String) {
        setHour = Integer.valueOf(hour)
        setMinute = Integer.valueOf(minute)
        setAmPm = AmPm
        // Only these four spellings change currentAmPm. Any other suffix keeps the value taken
        // from the calendar.
        if (setAmPm == "AM" || setAmPm == "am") {
            currentAmPm = 0
        } else if (setAmPm == "PM" || setAmPm == "pm") {
            currentAmPm = 1
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout must be set before any findViewById below.
        setContentView(R.layout.minute_level_time_picker_dialog)
        // The roles depend on the mode. In 24-hour mode one is the hour, two is the separator and
        // three is the minute. In 12-hour mode one is the hour, two is the minute and three is
        // am/pm.
        val picker_one_time = findViewById<CustomNumberPicker>(R.id.picker_one_time)
        val picker_two_time = findViewById<CustomNumberPicker>(R.id.picker_two_time)
        val picker_three_time = findViewById<CustomNumberPicker>(R.id.picker_three_time)
        window?.attributes?.windowAnimations = R.style.DialogAnimation
        window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window?.setDimAmount(0.5f)
        // Back presses and outside taps do not close the dialog. The cancel image below dismisses
        // it.
        this.setCancelable(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val displaymetrics = DisplayMetrics()
        window?.windowManager?.defaultDisplay?.getMetrics(displaymetrics)
        val screenWidth = displaymetrics.widthPixels

        // densityDpi / 160 is the number of pixels per dp, so 32 dp is taken off the screen width.
        // For example, 1080 px at 480 dpi gives 1080 - 32 * 3 = 984 px.
        findViewById<LinearLayout>(R.id.timePickerContainer)?.layoutParams?.width = (screenWidth - 32 * (displaymetrics.densityDpi / 160f)).toInt()
        findViewById<LinearLayout>(R.id.timePickerContainer)?.layoutParams?.height =
            displaymetrics.heightPixels / 2


        // Saving only reports timeString to the callback. The dialog stays open.
        findViewById<ImageView>(R.id.saveTimeIV).setOnClickListener {
            timeSelection?.onTimeSelected(timeString)
        }

        when (stepValue) {
            15 -> {
                minutesString = arrayOf("00", "15", "30", "45", "00", "15", "30", "45")
                // Sets current15Minute from the current minute, so timePickerMinute can start the
                // wheel at the nearest quarter.
                nearestMinute(currentMinute)
            }
            else -> {
                if (stepValue <= 0) {
                    throw IllegalArgumentException("Step must be positive, was: $stepValue.")
                }
                // One entry per step: step 5 gives the 12 entries "00", "05", ..., "55", and a
                // wheel index times the step is the minute.
                minutesString = arrayOfNulls(60 / stepValue)
                for (i in minutesString.indices) {
                    minutesString[i] = twodigitsFormatter.format((i * stepValue).toLong())
                }

            }
        }

        // The order of the calls matters. timePickerHour writes a first timeString from a minute
        // wheel that has not been set up yet, and timePickerMinute then overwrites it with the
        // text built from both configured wheels.
        if (is24hrFormat) {
            for (i in 0..23) {
                hours24String[i] = twodigitsFormatter.format(i.toLong())
            }
            timePickerHour(
                picker_one_time, picker_three_time,
                null
            )
            timePickerMinute(
                picker_three_time, picker_one_time, picker_two_time
            )
            // These values are raw pixels, not dp.
            findViewById<LinearLayout>(R.id.timePickerLL).setPadding(60, 0, 60, 0)
        } else {
            for (i in 1..12) {
                hours12String[i - 1] = twodigitsFormatter.format(i.toLong())
            }
            timePickerHour(
                picker_one_time, picker_two_time,
                picker_three_time
            )
            timePickerMinute(
                picker_two_time, picker_one_time,
                picker_three_time
            )
            // The am/pm wheel is built last because it reads the values that the hour and minute
            // wheels already hold.
            timePickerAmPm(
                picker_three_time, picker_one_time,
                picker_two_time
            )
        }

        // In 24-hour mode the third wheel holds minutes, so the label beside it is changed to the
        // minutes text and the middle label is hidden.
        if (is24hrFormat) {
            findViewById<TextView>(R.id.minuteTV).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.postStampTV).text = context.resources.getString(R.string.essMinutes)
        } else {
            findViewById<TextView>(R.id.minuteTV).visibility = View.VISIBLE
            findViewById<TextView>(R.id.postStampTV).text = ""
        }


        // The step images and the readable time text are shown only when showDevFeature is on.
        if (showDevFeature) {
            findViewById<ImageView>(R.id.incrementHour).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.decrementHour).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.incrementMinute).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.decrementMinute).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.decrementPostStamp).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.incrementPostStamp).visibility = View.VISIBLE
            findViewById<TextView>(R.id.selectedTimeForAutomationTV).visibility = View.VISIBLE
            // In 24-hour mode the minute step images are hidden because the post-stamp images step
            // the minutes instead.
            if (is24hrFormat) {
                findViewById<ImageView>(R.id.incrementMinute).visibility = View.GONE
                findViewById<ImageView>(R.id.decrementMinute).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.incrementMinute).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.decrementMinute).visibility = View.VISIBLE
            }
        } else {
            findViewById<ImageView>(R.id.incrementHour).visibility = View.GONE
            findViewById<ImageView>(R.id.decrementHour).visibility = View.GONE
            findViewById<ImageView>(R.id.decrementPostStamp).visibility = View.GONE
            findViewById<ImageView>(R.id.incrementPostStamp).visibility = View.GONE
            findViewById<ImageView>(R.id.incrementMinute).visibility = View.GONE
            findViewById<ImageView>(R.id.decrementMinute).visibility = View.GONE
        }

        findViewById<ImageView>(R.id.incrementHour).setOnClickListener {
            // The 24-hour text first set in timePickerHour uses the unpadded hour, for example
            // "9:00", so a single digit is padded before the hour label is searched for.
            val selectedHours = timeString.split(":")[0]
            val currentHour = if (selectedHours.length == 1) "0$selectedHours" else selectedHours

            if (is24hrFormat) {
                // An hour text that matches no label leaves position at 0, so the step starts from
                // the first label.
                var position = 0
                for (i in hours24String.indices) {
                    if (hours24String[i].equals(currentHour)) {
                        position = i
                        break
                    }
                }
                // The hour wraps around, so 23 goes to 0, and in 12-hour mode "12" at index 11
                // goes to index 0, which is "01".
                val newPosition = if (position == (hours24String.size - 1)) 0 else position + 1
                getHours24 = hours24String[newPosition]!!
                getHours = newPosition
            } else {
                var position = 0
                for (i in hours12String.indices) {
                    if (hours12String[i].equals(currentHour)) {
                        position = i
                        break
                    }
                }
                val newPosition = if (position == (hours12String.size - 1)) 0 else position + 1
                // The AM/PM suffix is copied from the old text below, so stepping from 11 to 12
                // here does not switch it.
                getHours = hours12String[newPosition]!!.toInt()
            }
            findViewById<CustomNumberPicker>(R.id.picker_one_time).value = getHours
            getMinutes = timeString.split(":")[1].split(" ")[0]
            // In 12-hour mode timeString has the "hh:mm am" shape, with the suffix after the space.
            if (!is24hrFormat) getAmPm = timeString.split(":")[1].split(" ")[1]
            timeString = if (is24hrFormat) {
                "$getHours24:$getMinutes"
            } else {
                "${twodigitsFormatter.format(getHours)}:$getMinutes $getAmPm"
            }
            findViewById<TextView>(R.id.selectedTimeForAutomationTV).contentDescription = timeString
            findViewById<TextView>(R.id.selectedTimeForAutomationTV).text = timeString
        }

        findViewById<ImageView>(R.id.decrementHour).setOnClickListener {
            val selectedHours = timeString.split(":")[0]
            val currentHour = if (selectedHours.length == 1) "0$selectedHours" else selectedHours
            if (is24hrFormat) {
                var position = 0
                for (i in hours24String.indices) {
                    if (hours24String[i].equals(currentHour)) {
                        position = i
                        break
                    }
                }
                // The hour wraps the other way, so 00 goes to 23, and in 12-hour mode "01" goes to
                // "12".
                val newPosition = if (position == 0) hours24String.size - 1 else position - 1
                getHours24 = hours24String[newPosition]!!
                getHours = newPosition
            } else {
                var position = 0

                for (i in hours12String.indices) {
                    if (hours12String[i].equals(currentHour)) {
                        position = i
                        break
                    }
                }
                val newPosition = if (position == 0) hours12String.size - 1 else position - 1
                getHours = hours12String[newPosition]!!.toInt()
            }

            findViewById<CustomNumberPicker>(R.id.picker_one_time).value = getHours
            getMinutes = timeString.split(":")[1].split(" ")[0]
            if (!is24hrFormat) getAmPm = timeString.split(":")[1].split(" ")[1]
            timeString = if (is24hrFormat) {
                "$getHours24:$getMinutes"
            } else {
                "${twodigitsFormatter.format(getHours)}:$getMinutes $getAmPm"
            }
            findViewById<TextView>(R.id.selectedTimeForAutomationTV).contentDescription = timeString
            findViewById<TextView>(R.id.selectedTimeForAutomationTV).text = timeString
        }

        findViewById<ImageView>(R.id.incrementMinute).setOnClickListener {
            incrementMinutesOnClick()
        }

        findViewById<ImageView>(R.id.decrementMinute).setOnClickListener {
            decrementMinutesOnClick()
        }

        // In 24-hour mode the third wheel holds minutes, so these images step minutes. In 12-hour
        // mode they toggle am and pm.
        findViewById<ImageView>(R.id.incrementPostStamp).setOnClickListener {
            if (is24hrFormat) {
                incrementMinutesOnClick()
            } else {
                changeAmPm(picker_three_time)
            }
        }

        findViewById<ImageView>(R.id.decrementPostStamp).setOnClickListener {
            if (is24hrFormat) {
                decrementMinutesOnClick()
            } else {
                changeAmPm(picker_three_time)
            }
        }

        findViewById<ImageView>(R.id.cancelTimeIV).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Steps the minute wheel forward by one entry and rebuilds timeString from the new label. The
     * hour and suffix are copied from the current text, so passing the end of the wheel does not
     * carry into the hour the way the wheel listener does.
     */
    private fun incrementMinutesOnClick() {
        val selectedMinutes = timeString.split(":")[1].split(" ")[0]
        var position = 0
        // On the quarter wheel each label appears twice, and the first match wins, so the search
        // always lands in indices 0 to 3. For example, "45" is found at 3 and steps to 4, which
        // shows "00".
        for (i in minutesString.indices) {
            if (minutesString[i].equals(selectedMinutes)) {
                position = i
                break
            }
        }
        // Wraps around, so the last index goes back to 0.
        val newPosition = if (position == (minutesString.size - 1)) 0 else position + 1
        val currentMinute = minutesString[newPosition]!!
        getMinutes = currentMinute
        if (is24hrFormat) {
            findViewById<CustomNumberPicker>(R.id.picker_three_time).value = newPosition
            getHours24 = timeString.split(":")[0]
            timeString = "$getHours24:$currentMinute"
            findViewById<TextView>(R.id.selectedTimeForAutomationTV).contentDescription = timeString
            findViewById<TextView>(R.id.selectedTimeForAutomationTV).text = timeString
        } else {
            findViewById<CustomNumberPicker>(R.id.picker_two_time).value = newPosition
            // In 12-hour mode the text is "hh:mm am". Part 0 of the colon split is the hour, and
            // part 1 split at the space gives the minute and the suffix.
            getHours = timeString.split(":")[0].toInt()
            getAmPm = timeString.split(":")[1].split(" ")[1]
            timeString = "${twodigitsFormatter.format(getHours)}:$currentMinute $getAmPm"
            findViewById<TextView>(R.id.selectedTimeForAutomationTV).contentDescription = timeString
            findViewById<TextView>(R.id.selectedTimeForAutomationTV).text = timeString
        }
    }

    /**
     * Mirrors incrementMinutesOnClick, stepping one entry back and wrapping from index 0 to the
     * last entry.
     */
    private fun decrementMinutesOnClick() {
        val selectedMinutes = timeString.split(":")[1].split(" ")[0]
        var position = 0
        for (i in minutesString.indices) {
            if (minutesString[i].equals(selectedMinutes)) {
                position = i
                break
            }
        }
        val newPosition = if (position == 0) minutesString.size - 1 else position - 1
        val currentMinute = minutesString[newPosition]!!
        getMinutes = currentMinute
        if (is24hrFormat) {
            findViewById<CustomNumberPicker>(R.id.picker_three_time).value = newPosition
            getHours24 = timeString.split(":")[0]
            timeString = "$getHours24:$currentMinute"
            findViewById<TextView>(R.id.selectedTimeForAutomationTV).contentDescription = timeString
            findViewById<TextView>(R.id.selectedTimeForAutomationTV).text = timeString
        } else {
            findViewById<CustomNumberPicker>(R.id.picker_two_time).value = newPosition
            getHours = timeString.split(":")[0].toInt()
            getAmPm = timeString.split(":")[1].split(" ")[1]
            timeString = "${twodigitsFormatter.format(getHours)}:$currentMinute $getAmPm"
            findViewById<TextView>(R.id.selectedTimeForAutomationTV).contentDescription = timeString
            findViewById<TextView>(R.id.selectedTimeForAutomationTV).text = timeString
        }
    }

    /**
     * Sets up the hour wheel v1. v2 is the minute wheel, and v3 is the am/pm wheel, which is used
     * only in 12-hour mode. A preset hour from setSelectedTime takes priority over the current
     * hour.
     */
    private fun timePickerHour(
        v1: CustomNumberPicker,
        v2: CustomNumberPicker,
        v3: CustomNumberPicker?
    ) {
        try {
            pickerStyle(v1)
            getHours = currentHour
            getMinutes = currentMinute.toString()
            getAmPm = currentAmPm.toString()
            if (is24hrFormat) {
                v1.minValue = 0
                v1.maxValue = hours24String.size - 1
                v1.displayedValues = hours24String
                if (setHour == -1) {
                    v1.value = currentHour
                } else {
                    v1.value = setHour
                }
                // This text uses the unpadded hour number, for example "9:00".
                timeString = v1.value.toString() + ":" + minutesString[v2.value]
                findViewById<TextView>(R.id.selectedTimeForAutomationTV).contentDescription = timeString
                findViewById<TextView>(R.id.selectedTimeForAutomationTV).text = timeString
                // Composes the text from the new hour label and the label the minute wheel
                // currently shows.
                v1.setOnValueChangedListener { picker, oldVal, newVal ->
                    getMinutes = minutesString[v2.value]
                    getHours24 = hours24String[newVal].toString()
                    timeString = "$getHours24:$getMinutes"
                    findViewById<TextView>(R.id.selectedTimeForAutomationTV).contentDescription = timeString
                    findViewById<TextView>(R.id.selectedTimeForAutomationTV).text = timeString
                }
            } else {
                v1.minValue = 1
                v1.maxValue = 12
                if (setHour == -1) {
                    // Turns the 0 to 23 clock hour into the 1 to 12 wheel value. 0 gives 12, 12
                    // gives 12 and 13 gives 1.
                    v1.value = (currentHour + 11) % 12 + 1
                } else {
                    v1.value = setHour
                }
                v1.setOnValueChangedListener { picker, oldVal, newVal ->
                    if (oldVal == 11 && newVal == 12) {
                        changeAmPm(v3!!)
                    }

                    if (oldVal == 12 && newVal == 11) {
                        changeAmPm(v3!!)
                    }
                    // changeAmPm has already run above, so the suffix read from v3 here is the
                    // switched one.
                    getMinutes = minutesString[v2.value]
                    getHours = newVal
                    getAmPm = ampm[v3!!.value].lowercase(Locale.getDefault())
                    timeString = twodigitsFormatter.format(getHours) + ":" + getMinutes + " " + getAmPm
                    findViewById<TextView>(R.id.selectedTimeForAutomationTV).contentDescription = timeString
                    findViewById<TextView>(R.id.selectedTimeForAutomationTV).text = timeString
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets up the minute wheel v1. v2 is the hour wheel. v3 is the separator wheel in 24-hour mode
     * and the am/pm wheel in 12-hour mode.
     */
    private fun timePickerMinute(
        v1: CustomNumberPicker,
        v2: CustomNumberPicker,
        v3: CustomNumberPicker?
    ) {
        try {
            v1.minValue = 0
            v1.maxValue = minutesString.size - 1
            v1.displayedValues = minutesString
            pickerStyle(v1)
            getHours = currentHour
            getMinutes = currentMinute.toString()
            getAmPm = currentAmPm.toString()
            if (stepValue == 15) {
                if (setMinute == -1) {
                    v1.value = current15Minute
                } else {
                    nearestMinute(setMinute)
                    v1.value = current15Minute
                }
            }
            if (stepValue != 15) {
                if (setMinute == -1) {
                    // Rounds down to the step, so minute 37 with step 5 gives index 7, which shows
                    // "35".
                    v1.value = currentMinute / stepValue
                } else {
                    v1.value = setMinute / stepValue
                }
            }
            if (is24hrFormat) {
                // pickerStyle sets wheelItemCount to 5, so it runs before the separator wheel's
                // count is lowered to 2.
                pickerStyle(v3!!)
                v3.minValue = 0
                v3.maxValue = timeSeperator.size - 1
                v3.wheelItemCount = 2
                v3.displayedValues = timeSeperator
                v1.setOnValueChangedListener { picker, oldVal, newVal ->
                    getHours24 = hours24String[v2.value].toString()
                    getMinutes = minutesString[newVal].toString()
                    // Wrapping past the ends of the minute wheel moves the hour wheel as well
                    if ((picker.wrapSelectorWheel && oldVal == minutesString.size - 1 && newVal == 0) || (stepValue == 15 && oldVal == 3 && newVal == 4)) {
                        // After the carry the hour label is read again, so the text shows the hour
                        // the wheel moved to.
                        changeValueByOne(v2, true)
                        getHours24 = hours24String[v2.value].toString()
                    }
                    if ((picker.wrapSelectorWheel && oldVal == 0 && newVal == minutesString.size - 1) || (stepValue == 15 && oldVal == 4 && newVal == 3)) {
                        changeValueByOne(v2, false)
                        getHours24 = hours24String[v2.value].toString()
                    }
                    timeString = "$getHours24:$getMinutes"

                    findViewById<TextView>(R.id.selectedTimeForAutomationTV).contentDescription = timeString
                    findViewById<TextView>(R.id.selectedTimeForAutomationTV).text = timeString
                }
                // Starting 24-hour text, e.g. "09:30", once both wheels are set.
                timeString = "${hours24String[v2.value]}:${minutesString[v1.value]}"
                findViewById<TextView>(R.id.selectedTimeForAutomationTV).contentDescription = timeString
                findViewById<TextView>(R.id.selectedTimeForAutomationTV).text = timeString
            } else {
                v1.setOnValueChangedListener { picker, oldVal, newVal ->
                    getHours = v2.value
                    getAmPm = ampm[v3!!.value].lowercase(Locale.getDefault())
                    getMinutes = minutesString[newVal].toString()
                    if (stepValue == 15) {
                        // The quarter-hour wheel holds two rounds (indices 0-3 and 4-7)
                        // The hour wheel's own listener swaps AM and PM when the carry takes it
                        // across 11 and 12.
                        if (oldVal == 7 && newVal == 0) {
                            changeValueByOne(v2, true)
                        }
                        if (oldVal == 0 && newVal == 7) {
                            changeValueByOne(v2, false)
                        }
                        // Moving from 3 to 4 passes "45" to "00" in the middle of the wheel, and
                        // moving from 4 to 3 goes back, so both carry the hour like the wrap at 7
                        // and 0.
                        if (oldVal == 3 && newVal == 4) {
                            changeValueByOne(v2, true)
                        }
                        if (oldVal == 4 && newVal == 3) {
                            changeValueByOne(v2, false)
                        }
                    } else {
                        // Carries only when the wheel really wrapped. Without wrapping, the jump
                        // from the last index to 0 cannot happen by scrolling.
                        if (picker.wrapSelectorWheel && oldVal == minutesString.size - 1 && newVal == 0) {
                            changeValueByOne(v2, true)
                            getHours = v2.value
                        }
                        if (picker.wrapSelectorWheel && oldVal == 0 && newVal == minutesString.size - 1) {
                            changeValueByOne(v2, false)
                            getHours = v2.value
                        }
                    }
                    timeString =
                            (twodigitsFormatter.format(getHours) + ":" + getMinutes
                                    + " " + getAmPm)
                    findViewById<TextView>(R.id.selectedTimeForAutomationTV).contentDescription = timeString
                    findViewById<TextView>(R.id.selectedTimeForAutomationTV).text = timeString
                }
                // Starting 12-hour text, for example hour 9 with index 2 on the quarter wheel and
                // currentAmPm 1, gives "09:30 pm".
                timeString =
                        (twodigitsFormatter.format(v2.value.toLong())
                                + ":" + minutesString[v1.value] + " " + ampm[this.currentAmPm].lowercase(
                            Locale.getDefault()
                        ))
                findViewById<TextView>(R.id.selectedTimeForAutomationTV).contentDescription = timeString
                findViewById<TextView>(R.id.selectedTimeForAutomationTV).text = timeString
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Toggles a two-entry am/pm wheel between 0 and 1 and then rebuilds timeString from the
     * scratch fields, not from the wheels. Values other than 0 and 1 leave the wheel unchanged.
     */
    private fun changeAmPm(picker: CustomNumberPicker) {
        if (picker.value == 0) {
            picker.value = picker.value + 1
            getAmPm = ampm[picker.value].lowercase(Locale.getDefault())
        } else if (picker.value == 1) {
            picker.value = picker.value - 1
            getAmPm = ampm[picker.value].lowercase(Locale.getDefault())
        }

        if (is24hrFormat) {
            timeString = "$getHours24:$getMinutes"
        } else {
            timeString = "${twodigitsFormatter.format(getHours)}:$getMinutes $getAmPm"
        }
        findViewById<TextView>(R.id.selectedTimeForAutomationTV).contentDescription = timeString
        findViewById<TextView>(R.id.selectedTimeForAutomationTV).text = timeString
    }

    // The picker's changeValueByOne is not public, so it is invoked reflectively
    private fun changeValueByOne(picker: CustomNumberPicker, increment: Boolean) {
        try {
            // getDeclaredMethod searches only the runtime class itself. If the picker is a
            // subclass that does not declare the method, NoSuchMethodException is printed and no
            // carry happens.
            val method = picker.javaClass.getDeclaredMethod(
                "changeValueByOne", Boolean::class.javaPrimitiveType
            )
            method.isAccessible = true
            // The picker steps one entry as if it had been scrolled, so it runs its own
            // value-change handling, including the hour listener's am/pm switch.
            method.invoke(picker, increment)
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

    // Maps a minute to the index of the nearest quarter hour on the minute wheel
    private fun nearestMinute(minuteVal: Int) {
        // Returns an index into the first round of the quarter wheel: 7 gives 0 ("00"), 8 to 22
        // give 1 ("15"), 23 to 37 give 2 ("30"), 38 to 52 give 3 ("45"). Minutes 53 to 59, and
        // anything outside 0 to 59, give 0, which shows "00" without moving the hour.
        current15Minute = when {
            minuteVal in 0..7 -> 0
            minuteVal in 8..22 -> 1
            minuteVal in 23..37 -> 2
            minuteVal in 38..52 -> 3
            else -> 0
        }
    }


    /**
     * Sets up the am/pm wheel v1. It reads the hour from v2 and the minute label from v3, so those
     * wheels must be configured first.
     */
    private fun timePickerAmPm(
        v1: CustomNumberPicker,
        v2: CustomNumberPicker,
        v3: CustomNumberPicker
    ) {
        try {
            v1.minValue = 0
            v1.maxValue = ampm.size - 1
            v1.displayedValues = ampm
            // Starts from the calendar's AM_PM value, or from the suffix given to setSelectedTime.
            v1.value = currentAmPm
            pickerStyle(v1)
            getHours = v2.value
            getMinutes = minutesString[v3.value]
            getAmPm = currentAmPm.toString()
            // Builds the text from the shared scratch fields, so it relies on the hour and minute
            // listeners having kept them current. The automation text view is not refreshed here.
            v1.setOnValueChangedListener { picker, oldVal, newVal ->
                getAmPm = ampm[newVal].lowercase(Locale.getDefault())
                timeString = twodigitsFormatter.format(getHours) + ":" + getMinutes + " " + getAmPm
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Applies the shared colors, text sizes, five visible rows and wrapping to one wheel. Each
     * color and size is set both as a resolved value and as a resource id.
     */
    private fun pickerStyle(picker: CustomNumberPicker) {
        picker.setDividerColor(
            ContextCompat.getColor(
                context,
                R.color.divider_grey
            )
        )
        picker.setDividerColorResource(R.color.divider_grey)
        picker.setSelectedTextColor(
            ContextCompat.getColor(
                context,
                R.color.selected_text_color
            )
        )
        picker.setSelectedTextColorResource(R.color.selected_text_color)
        // getDimension returns the dimension in pixels for the current display.
        picker.selectedTextSize = View(context).resources.getDimension(R.dimen.selected_text_size)
        picker.setSelectedTextSize(R.dimen.selected_text_size)
        picker.wheelItemCount = 5
        picker.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.text_grey
            )
        )
        picker.setTextColorResource(R.color.text_grey)
        picker.textSize = View(context).resources.getDimension(R.dimen.selected_text_size)
        picker.setTextSize(R.dimen.selected_text_size)
        // The minute listeners test wrapSelectorWheel before carrying into the hour, so turning
        // wrapping off would stop the carries that are based on wrapping.
        picker.wrapSelectorWheel = true
    }
}
