/*
 * Builds a time-picker panel from three wheel pickers inside an inflated layout and keeps a
 * formatted time string in step with them. Builder-style setters only store options.
 * onAttachedToWindow then runs initViews, which fills the minute and hour label arrays, sets texts
 * and button listeners, and wires the wheels through timePickerHour, timePickerMinute and, in
 * 12-hour mode, timePickerAmPm. In 24-hour mode the first wheel is the hour, the second shows a
 * ":" separator and the third the minute; in 12-hour mode they are hour, minute and am/pm. Each
 * wheel's change listener rebuilds timeString from shared fields such as getHours, getMinutes and
 * getAmPm, and button callbacks and getSelectedTime hand out that string.
 */
package com.valmeza.android.reflexisui.datePicker

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valmeza.android.reflexisui.AccessibilityHandler
import com.valmeza.android.reflexisui.R
import java.lang.reflect.InvocationTargetException
import java.text.DecimalFormat
import java.util.Calendar

class RfxTimePicker : LinearLayout {

    /**
     * Read once at construction, so the default hour, minute and AM/PM reflect when the view was
     * created, not when it is attached.
     */
    private val calendar: Calendar = Calendar.getInstance()
    private val currentHour: Int = calendar[Calendar.HOUR_OF_DAY]
    private val currentMinute: Int = calendar[Calendar.MINUTE]
    /**
     * Pads to two digits, e.g. 9 becomes "09" and 45 stays "45".
     */
    private val twodigitsFormatter = DecimalFormat("00")

    /**
     * Filled with "00".."59" for one-minute steps, or replaced by an 8-entry array of two
     * quarter-hour cycles in 15-minute mode; minute wheel indices refer to whichever array is
     * current.
     */
    private var minutesString  = Array(60){""}
    /**
     * Filled only in 24-hour mode, with "00".."23".
     */
    private val hours24String  = Array(24){""}
    /**
     * Index 0 is am and 1 is pm, matching Calendar.AM_PM values and the am/pm wheel value.
     */
    private  var ampm =arrayOf("am","pm")
    /**
     * Single-entry list shown by the middle wheel in 24-hour mode.
     */
    private var timeSeperator = arrayOf(":")
    /**
     * 0 or 1. It starts from the calendar and is overwritten by setSelectedTime when that gets an
     * AM or PM suffix; it seeds the am/pm wheel and the first 12-hour text.
     */
    private var currentAmPm = calendar[Calendar.AM_PM]
    /**
     * getHours, getHours24, getMinutes and getAmPm hold the last read wheel parts that listeners
     * join into timeString. The setup methods overwrite them; e.g. getAmPm first becomes "0" or
     * "1" and only turns into "am"/"pm" inside listeners.
     */
    private var getHours :Int?  = 2
    private var getHours24 = "24"
    private var getMinutes = "00"
    private var getAmPm = "AM"
    /**
     * Current selection, "HH:MM" in 24-hour mode or "HH:MM am" in 12-hour mode; it stays a single
     * space until initViews runs, and that is what getSelectedTime and callbacks return before
     * attachment.
     */
    private var timeString = " "
    private var is24hrFormat :Boolean = false
    private var is15Minute : Boolean = true
    /**
     * Null hides the divider and leaves the middle button as laid out; any text shows it.
     */
    private var middleBtnText: String? = null
    private var leftBtnText : String =context.getString(R.string.R_1000000002095)
    private var rightBtnText:String = "OK"
    private var dialogTitleText = "Time"
    private var isMandatory = false
    private var timeSelection :TimeSelection? = null
    private var showDevFeature = false
    private var rightBtnClickListener :RightBtnOnClickListener? =null
    private var middleBtnClickListener : MidBtnOnClickListener? = null


    /**
     * -1 means no time came through setSelectedTime, so the wheels start from the
     * construction-time hour and minute.
     */
    private var setHour = -1
    private var setMinute = -1
    private var setAmPm = ""
    /**
     * Index into the 15-minute list, computed by nearestMinute.
     */
    private var current15Minute : Int? = 0


    /**
     * Found in initViews; null until the view is first attached.
     */
    private var rightBtn : TextView? = null
    private var middleBtn : TextView? = null

/**
 * Receives the clicked middle button and timeString as it is at the moment of the click.
 */
interface  MidBtnOnClickListener{
    fun midBtnOnClick(view:View,time:String)
}

/**
 * Receives the clicked right button and timeString at click time.
 */
interface RightBtnOnClickListener{
    fun rightBtnOnClick(view: View,time: String)
}

/**
 * Called with timeString when the save image is tapped.
 */
interface TimeSelection{
    fun onTimeSelected(time:String)
}

    /**
     * Property initializers run before this body, after the super constructor, which makes context
     * usable for leftBtnText.
     */
    constructor(context: Context):super(context){
        // Inflated without a parent and then added as the only child; the wheels are configured
        // later in initViews, not here.
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.rfx_time_picker,null,false)
        this.addView(view)
    }



    /**
     * Same inflation as the one-argument constructor; attrs only reach the LinearLayout super
     * constructor.
     */
    constructor(context: Context,attrs:AttributeSet?):super(context,attrs){
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.rfx_time_picker,null,false)
        this.addView(view)
    }

    /**
     * The wheels are built once the view is attached, so the builder calls made after construction
     * (mode, interval, selected time, texts) are what they show.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach, so detaching and reattaching rebuilds the wheels and rebinds all
        // listeners with the options current at that time.
        initViews(this)
    }

    /**
     * The view argument is not read; all lookups go through this layout's findViewById. Minute
     * labels are built before the wheel methods run because timePickerHour and timePickerMinute
     * index minutesString.
     */
    private fun initViews(view:View){
        val timePickerContainer :LinearLayout = findViewById(R.id.timePickerContainer)
        findViewById<TextView>(R.id.timePickerDialogTitleTV).text = dialogTitleText
        findViewById<TextView>(R.id.cancel_tv_time).text = leftBtnText
        findViewById<TextView>(R.id.ok_tv_time).text = rightBtnText
        // The mandatory marker is only hidden here, never made visible, so with isMandatory true
        // it keeps its layout visibility.
        if(!isMandatory){
            findViewById<ImageView>(R.id.timePickerDialogMandatoryIv).visibility = View.GONE
        }
        
        if(middleBtnText==null){
            findViewById<View>(R.id.timePicker_verticalDivider).visibility = View.GONE
        }
        else{
            findViewById<TextView>(R.id.skip_tv_time).text = middleBtnText
            findViewById<TextView>(R.id.skip_tv_time).visibility = View.VISIBLE

        }
        rightBtn = findViewById(R.id.ok_tv_time)
        middleBtn = findViewById(R.id.skip_tv_time)

        // Click handlers read timeString at click time, so they see whatever the last wheel change
        // or setup step wrote.
        rightBtn?.setOnClickListener {
            rightBtnClickListener?.rightBtnOnClick(it,timeString)
        }
       findViewById<TextView>(R.id.skip_tv_time).setOnClickListener {
           middleBtnClickListener?.midBtnOnClick(it,timeString)
       }

        // The save icon reports through TimeSelection rather than through the button listeners.
        findViewById<ImageView>(R.id.saveImageView).setOnClickListener {
            timeSelection?.onTimeSelected(timeString)
        }


        // nearestMinute here sets the default quarter index from the construction-time minute;
        // timePickerMinute recomputes it when a minute was set.
        if (is15Minute){
            minutesString = arrayOf("00","15","30","45","00","15","30","45")
            nearestMinute(currentMinute)
        }
        else{
            for (i in 0..59){
                minutesString[i] = twodigitsFormatter.format(i)
            }
        }

        // Call order matters: the hour setup runs first and writes a starting timeString that the
        // minute setup then overwrites. In 12-hour mode timePickerAmPm runs last and re-reads hour
        // and minute from the wheels after timePickerMinute reset the shared fields.
        if(is24hrFormat){

            for (i in 0..23){
                hours24String[i] = twodigitsFormatter.format(i)
            }


            // In 24-hour mode the hour setup gets no am/pm wheel and the third wheel serves as
            // minutes; the second wheel goes to timePickerMinute to show the separator.
            timePickerHour(findViewById(R.id.picker_one_time),findViewById(R.id.picker_three_time),null)
            timePickerMinute(findViewById(R.id.picker_three_time),findViewById(R.id.picker_one_time),findViewById(R.id.picker_two_time))
            // Padding values are pixels, as setPadding takes them.
            findViewById<LinearLayout>(R.id.timePickerLL).setPadding(60,0,60,0)

        }
        else{

            timePickerHour(findViewById(R.id.picker_one_time),findViewById(R.id.picker_two_time),findViewById(R.id.picker_three_time))
            timePickerMinute(findViewById(R.id.picker_two_time),findViewById(R.id.picker_one_time),findViewById(R.id.picker_three_time))
            timePickerAmPm(findViewById(R.id.picker_three_time),findViewById(R.id.picker_one_time),findViewById(R.id.picker_two_time))

        }

        // The automation text view always receives timeString; this only decides whether it is
        // visible.
        if (showDevFeature){
            findViewById<TextView>(R.id.selectedTimeForAutomationTV).visibility = View.VISIBLE
        }
        else{
            findViewById<TextView>(R.id.selectedTimeForAutomationTV).visibility = View.GONE
        }
        // Registers the three buttons and the title with AccessibilityHandler under their types; a
        // new handler is created on each attach.
        AccessibilityHandler(context).run {
            addToList(AccessibilityHandler.AccessibleViewData(findViewById<TextView>(R.id.skip_tv_time), AccessibilityHandler.TYPE_BUTTON))
            addToList(AccessibilityHandler.AccessibleViewData(findViewById<TextView>(R.id.ok_tv_time), AccessibilityHandler.TYPE_BUTTON))
            addToList(AccessibilityHandler.AccessibleViewData(findViewById<TextView>(R.id.cancel_tv_time), AccessibilityHandler.TYPE_BUTTON))
            addToList(AccessibilityHandler.AccessibleViewData(findViewById<TextView>(R.id.timePickerDialogTitleTV), AccessibilityHandler.TYPE_DIAlOG))
        }

    }


    /**
     * Sets up the am/pm wheel with the two ampm labels, starting from currentAmPm. It refreshes
     * getHours and getMinutes from the other wheels because timePickerMinute had reset them to
     * construction-time values. Its listener keeps the stored hour and minute and only swaps the
     * suffix; e.g. hour 9, minutes "30" and pm give "09:30 pm". Any exception during setup is
     * printed and the remaining steps are skipped.
     */
    @SuppressLint("SetTextI18n", "Range")
    private fun timePickerAmPm(amPmPicker:CustomNumberPicker, hourPicker: CustomNumberPicker, minutePicker: CustomNumberPicker){

        try {
            amPmPicker.minValue=0
            amPmPicker.maxValue = ampm.size-1
            amPmPicker.displayedValues = ampm

            amPmPicker.value = currentAmPm

            pickerStyle(amPmPicker)


            getHours = hourPicker.value
            getMinutes = minutesString[minutePicker.value]
            getAmPm = currentAmPm.toString()


            amPmPicker.setOnValueChangedListener{picker,oldVal,newVal->

                try {
                    // Announces the shown label, found by offsetting value by minValue into
                    // displayedValues.
                    amPmPicker.contentDescription = amPmPicker.displayedValues[amPmPicker.value - amPmPicker.minValue]
                }catch (ex : java.lang.Exception){
                    ex.printStackTrace()
                }
                getAmPm = ampm[newVal].lowercase()
                timeString = twodigitsFormatter.format(getHours)+":"+ getMinutes+" "+getAmPm

                findViewById<TextView>(R.id.selectedTimeForAutomationTV).contentDescription = timeString
                findViewById<TextView>(R.id.selectedTimeForAutomationTV).text = timeString

            }




        }catch (ex : java.lang.Exception){
            ex.printStackTrace()
        }


    }

    /**
     * Flips the am/pm wheel between 0 and 1 when the hour wheel crosses 11 and 12, e.g. 11 am to
     * 12 pm. The text built here uses the getHours still stored at that moment; the hour listener
     * rebuilds timeString right after with the new hour.
     */
    private fun changeAmPm(amPmPicker: CustomNumberPicker){
        if (amPmPicker.value == 0){
            amPmPicker.value = amPmPicker.value+1
            getAmPm = ampm[amPmPicker.value].lowercase()
        }
        else if (amPmPicker.value == 1){
            amPmPicker.value = amPmPicker.value-1
            getAmPm = ampm[amPmPicker.value].lowercase()
        }

        timeString = if(is24hrFormat){
            "$getHours24:$getMinutes"
        } else{
            twodigitsFormatter.format(getHours)+":"+ getMinutes+" "+getAmPm
        }
        findViewById<TextView>(R.id.selectedTimeForAutomationTV).contentDescription = timeString
        findViewById<TextView>(R.id.selectedTimeForAutomationTV).text = timeString

    }

    /**
     * Configures the minute wheel from the current minutesString, picks the starting minute and
     * installs the listener that carries wraps into the hour wheel. The start index is the set or
     * current minute itself in one-minute mode, or its nearest quarter index in 15-minute mode,
     * e.g. 50 gives index 3 ("45"). In 24-hour mode it also turns the passed third wheel into a
     * two-row ":" separator. Exceptions are printed and end the setup.
     */
    @SuppressLint("SetTextI18n", "Range")

    private fun timePickerMinute(minutePicker:CustomNumberPicker, hourPicker: CustomNumberPicker,amPmPicker: CustomNumberPicker?){
        try {
            minutePicker.minValue=0
            minutePicker.maxValue = minutesString.size-1
            minutePicker.displayedValues = minutesString

            pickerStyle(minutePicker)

            // Resets the shared parts to construction-time values; in 12-hour mode timePickerAmPm
            // replaces them afterwards from the wheels.
            getHours = currentHour
            getMinutes = currentMinute.toString()
            getAmPm = currentAmPm.toString()

            if (is15Minute){
                if (setMinute == -1){
                    minutePicker.value = current15Minute!!
                }
                else{
                    nearestMinute(setMinute)
                    minutePicker.value = current15Minute!!
                }


            }
            if (!is15Minute){
                if (setMinute == -1){
                    minutePicker.value = currentMinute
                }
                else{
                    minutePicker.value = setMinute
                }
            }

            if(is24hrFormat){
                // pickerStyle runs before wheelItemCount is set to 2, so its five-row setting does
                // not override the separator's.
                pickerStyle(amPmPicker!!)
                amPmPicker.minValue=0
                amPmPicker.maxValue = timeSeperator.size-1
                amPmPicker.wheelItemCount = 2
                amPmPicker.displayedValues = timeSeperator


                minutePicker.setOnValueChangedListener{numberPicker, i, i2 ->
                    try {
                        minutePicker.contentDescription = minutePicker.displayedValues[minutePicker.value - minutePicker.minValue]
                    }catch (ex : java.lang.Exception){
                        ex.printStackTrace()
                    }
                   // The hour text is read from the hour wheel each time, since a wrap below may
                   // move it.
                   getHours24 = hours24String[hourPicker.value]
                    getMinutes = minutesString[i2].toString()
                    // The quarter wheel passes :45 to :00 as 7→0 or 3→4, the minute wheel as 59→0.
                    if((i==59 && i2==0) || (is15Minute && ((i==7 && i2==0) || (i==3 && i2==4)))){

                           // After the hour steps forward, getHours24 is read again so the text
                           // shows the moved hour, e.g. 09:45 to 10:00.
                           changeValueByOne(hourPicker, true)
                        getHours24 = hours24String[hourPicker.value]

                    }
                    if((i==0 && i2==59) || (is15Minute && ((i==0 && i2==7) || (i==4 && i2==3)))){

                        // Wrapping back, e.g. 10:00 to 09:45, steps the hour back one before
                        // re-reading it.
                        changeValueByOne(hourPicker, false)

                        getHours24 = hours24String[hourPicker.value]
                    }
                    timeString = "$getHours24:$getMinutes"

                    findViewById<TextView>(R.id.selectedTimeForAutomationTV).contentDescription = timeString
                    findViewById<TextView>(R.id.selectedTimeForAutomationTV).text = timeString

                    try {
                        minutePicker.contentDescription = minutePicker.displayedValues[minutePicker.value - minutePicker.minValue]
                    }catch (ex : java.lang.Exception){
                        ex.printStackTrace()
                    }
                }
                // Starting 24-hour text, e.g. "09:30", once both wheels are set.
                timeString = hours24String[hourPicker.value] + ":" + minutesString[minutePicker.value]
                findViewById<TextView>(R.id.selectedTimeForAutomationTV).contentDescription = timeString
                findViewById<TextView>(R.id.selectedTimeForAutomationTV).text = timeString

            }
            else{

                minutePicker.setOnValueChangedListener{numberPicker, i, i2 ->

                    try {
                        minutePicker.contentDescription = minutePicker.displayedValues[minutePicker.value - minutePicker.minValue]
                    }catch (ex : java.lang.Exception){
                        ex.printStackTrace()
                    }



                    // The 12-hour listener reads hour and suffix from the wheels before handling
                    // any wrap.
                    getHours = hourPicker.value

                    getAmPm = ampm[amPmPicker!!.value].lowercase()
                    getMinutes = minutesString[i2].toString()

                    if(is15Minute){

                        // Going forward across 45→00 (index 7→0 or 3→4) advances the hour. The
                        // hour wheel's own listener flips AM/PM when that takes it from 11 to 12.
                        if ((i ==7 && i2==0)||(i ==3 && i2==4)){
                            changeValueByOne(hourPicker, true)
                        }
                        // Going backward across 00→45 (index 0→7 or 4→3) steps the hour back.
                        if ((i==0 && i2==7)||(i==4 && i2==3)){
                            changeValueByOne(hourPicker,false)
                        }

                    }
                    else{

                        // One-minute mode: 59→0 moves the hour on and 0→59 moves it back,
                        // re-reading getHours afterwards, e.g. 9:59 to 10:00.
                        if(i==59 && i2==0){
                            changeValueByOne(hourPicker,true)
                            getHours = hourPicker.value

                        }
                        if (i == 0 && i2 ==59){
                            changeValueByOne(hourPicker,false)
                            getHours = hourPicker.value
                        }

                    }


                    // Two-digit hour, minutes label and lowercase suffix, e.g. "10:00 am".
                    timeString = twodigitsFormatter.format(getHours)+":"+ getMinutes+" "+getAmPm

                    findViewById<TextView>(R.id.selectedTimeForAutomationTV).contentDescription = timeString
                    findViewById<TextView>(R.id.selectedTimeForAutomationTV).text = timeString

                    try {
                        minutePicker.contentDescription = minutePicker.displayedValues[minutePicker.value - minutePicker.minValue]
                    }catch (ex : java.lang.Exception){
                        ex.printStackTrace()
                    }

                }
                // The starting 12-hour text takes its suffix from currentAmPm, because the am/pm
                // wheel is configured later; e.g. hour 9, minute "30" and currentAmPm 1 give
                // "09:30 pm".
                timeString =(twodigitsFormatter.format(hourPicker.value)) + ":" + minutesString[minutePicker.value]+" "+(ampm[currentAmPm]).lowercase()

                findViewById<TextView>(R.id.selectedTimeForAutomationTV).contentDescription = timeString
                findViewById<TextView>(R.id.selectedTimeForAutomationTV).text = timeString

            }


        }catch (ex : java.lang.Exception){
            ex.printStackTrace()
        }



    }

    /**
     * Configures the hour wheel, 0 to 23 with two-digit labels in 24-hour mode or 1 to 12 without
     * labels in 12-hour mode, and selects the set hour or the construction-time hour. The 24-hour
     * branch writes a starting timeString, which timePickerMinute later replaces. In 12-hour mode
     * the listener flips the am/pm wheel when crossing 11 and 12. Exceptions are printed and end
     * the setup.
     */
    @SuppressLint("SetTextI18n", "Range")

    private fun timePickerHour(hourPicker: CustomNumberPicker,minutePicker: CustomNumberPicker, aMPmPicker:CustomNumberPicker?){

        try {
            pickerStyle(hourPicker)

            getHours = currentHour
            getMinutes = currentMinute.toString()
            getAmPm = currentAmPm.toString()


            if (is24hrFormat){
                hourPicker.minValue=0

                hourPicker.maxValue = hours24String.size-1
                hourPicker.displayedValues = hours24String

                if (setHour == -1){
                    hourPicker.value = currentHour
                }
                else{
                    hourPicker.value = setHour
                }

                // The hour is not padded here (9 gives "9:..."); the padded form comes from
                // timePickerMinute's later assignment.
                timeString = hourPicker.value.toString() + ":" + minutesString[minutePicker.value]

                findViewById<TextView>(R.id.selectedTimeForAutomationTV).contentDescription = timeString
                findViewById<TextView>(R.id.selectedTimeForAutomationTV).text = timeString

                hourPicker.setOnValueChangedListener{numberPicker, i, i2 ->

                    try {
                        hourPicker.contentDescription = hourPicker.displayedValues[hourPicker.value - hourPicker.minValue]
                    }catch (ex : java.lang.Exception){
                        ex.printStackTrace()
                    }


                    getMinutes = minutesString[minutePicker.value]

                    // The new index i2 picks the hour label; minutes come from the minute wheel's
                    // current index.
                    getHours24 = hours24String[i2].toString()

                    timeString = "$getHours24:$getMinutes"

                    findViewById<TextView>(R.id.selectedTimeForAutomationTV).contentDescription = timeString
                    findViewById<TextView>(R.id.selectedTimeForAutomationTV).text = timeString

                }

                try {
                    hourPicker.contentDescription = hourPicker.displayedValues[hourPicker.value - hourPicker.minValue]
                }catch (ex : java.lang.Exception){
                    ex.printStackTrace()
                }


            }
            else{

                hourPicker.minValue=1
                hourPicker.maxValue = 12


                if (setHour == -1){
                    // Maps 0..23 to 1..12, e.g. 0 and 12 both show 12 and 15 shows 3; the am/pm
                    // half comes from currentAmPm.
                    hourPicker.value = if (currentHour % 12 == 0) 12 else currentHour % 12
                }
                else{
                    // A set hour is used as given, with no conversion from 24-hour values.
                    hourPicker.value = setHour
                }

                hourPicker.setOnValueChangedListener{ numberPicker, i, i2 ->

                    try {
                        hourPicker.contentDescription = hourPicker.value.toString()
                    }catch (ex : java.lang.Exception){
                        ex.printStackTrace()
                    }


                    // Either direction across the 11/12 boundary toggles am/pm, e.g. 11 am up to
                    // 12 pm or 12 pm down to 11 am.
                    if(i==11 && i2==12)
                        changeAmPm(aMPmPicker!!)

                    if (i ==12 && i2==11)
                        changeAmPm(aMPmPicker!!)
                    getMinutes = minutesString[minutePicker.value]

                    // i2 is the new 1..12 hour and is padded when formatted below.
                    getHours = i2



                    // The suffix is read after any flip above, so it reflects the toggled wheel.
                    getAmPm = ampm[aMPmPicker!!.value].lowercase()

                    timeString = twodigitsFormatter.format(getHours)+":"+ getMinutes+" "+getAmPm

                    findViewById<TextView>(R.id.selectedTimeForAutomationTV).contentDescription = timeString
                    findViewById<TextView>(R.id.selectedTimeForAutomationTV).text = timeString

                    try {
                        hourPicker.contentDescription = hourPicker.value.toString()
                    }catch (ex : java.lang.Exception){
                        ex.printStackTrace()
                    }
                }

            }
        }catch (ex : java.lang.Exception){
            ex.printStackTrace()
        }



    }

    // Calls the picker's non-public changeValueByOne through reflection
    private fun changeValueByOne(picker : CustomNumberPicker,bool: Boolean){
       // getDeclaredMethod searches only the picker's runtime class, not its superclasses. If the
       // method is absent or the call fails, the error is printed and the hour stays where it was;
       // only these four exception types are caught.
       try {
           val method= picker::class.java.getDeclaredMethod("changeValueByOne",Boolean::class.javaPrimitiveType)
           method.isAccessible = true
           method.invoke(picker,bool)
       }catch (ex : NoSuchMethodException){
           ex.printStackTrace()
       }catch (ex : IllegalArgumentException){
           ex.printStackTrace()
       }catch (ex : IllegalAccessException){
           ex.printStackTrace()
       }catch (ex : InvocationTargetException){
           ex.printStackTrace()
       }
    }

    /**
     * Maps a minute to an index into the 15-minute list, rounding to the nearest quarter. For
     * example, 8 gives 1 ("15") and 37 gives 2 ("30"). Minutes 53 to 59 round up to index 0 ("00")
     * without moving the hour.
     */
    private fun nearestMinute(setMinute:Int){
        // The ranges are inclusive, e.g. 22 gives 1 and 23 gives 2.
        current15Minute = if (setMinute in 0..7)
            0
        else if (setMinute in 8..22)
            1
        else if(setMinute in 23..37)
            2
        else if (setMinute in 38..52){
            3
        }
        else
            0
    }

    /**
     * Applies the shared look: divider and text colours, text sizes, five visible rows and a
     * wrapping wheel. Both colour values and resource ids, and both pixel sizes and dimension ids,
     * are set.
     */
    private fun pickerStyle(pickerStyle:CustomNumberPicker){
        pickerStyle.dividerColor = ContextCompat.getColor(context,R.color.divider_grey)
        pickerStyle.dividerColorResource = R.color.divider_grey

        pickerStyle.selectedTextColor = ContextCompat.getColor(context, R.color.selected_text_color)
        pickerStyle.selectedTextColorResource = R.color.selected_text_color
        pickerStyle.selectedTextSize = View(context).resources.getDimension(R.dimen.selected_text_size)
        pickerStyle.setSelectedTextSize(R.dimen.selected_text_size)
        pickerStyle.wheelItemCount = 5
        pickerStyle.textColor = ContextCompat.getColor(context,R.color.text_grey)
        pickerStyle.textColorResource = R.color.text_grey
        pickerStyle.textSize = View(context).resources.getDimension(R.dimen.selected_text_size)
        pickerStyle.setTextSize(R.dimen.selected_text_size)
        pickerStyle.wrapSelectorWheel = true

    }



    /**
     * The flags are read by initViews when the view is attached.
     */
    fun initTimePicker(is24hrFormat:Boolean,showDevFeature:Boolean):RfxTimePicker{
        this.is24hrFormat = is24hrFormat
        this.showDevFeature = showDevFeature

       return this
    }
    /**
     * Chooses 15-minute steps (the default) or one-minute steps; read when the wheels are built.
     */
    fun is15MinuteInterval(is15Minute:Boolean):RfxTimePicker{
        this.is15Minute = is15Minute
        return this
    }

    /**
     * Accepts "HH:MM" or "HH:MM AM"-style text. The space becomes a colon, so "09:30 PM" splits
     * into three parts and "14:05" into two, which passes a blank suffix. Malformed text such as
     * "9" or "ab:cd" throws inside and is printed. Because setHour is assigned before the minute
     * is parsed, a bad minute leaves the hour already stored. Returns this either way.
     */
    fun setSelectedTime(time:String):RfxTimePicker{

        try {
            try {
                val selectedTime = time.replace(" ",":")
                val resultTime = selectedTime.split(":")
                if(resultTime.size==2)
                    setSelectedTime(resultTime[0],resultTime[1], " ")
                else
                    setSelectedTime(resultTime[0],resultTime[1],resultTime[2])
            }
            catch (ex :Exception){
                ex.printStackTrace()
            }
        }
        finally {

        }
        return this
    }

    /**
     * Parses with toInt, so leading zeros are accepted. Only AM, am, PM and pm change currentAmPm;
     * any other suffix, the blank one included, keeps the calendar's half.
     */
    private fun setSelectedTime(hour:String,minute:String, amPm:String){
        setHour = hour.toInt()
        setMinute = minute.toInt()
        setAmPm = amPm

        if(setAmPm == "AM" || setAmPm == "am"){
            currentAmPm = 0
        }
        else if(setAmPm == "PM" || setAmPm == "pm"){
            currentAmPm = 1
        }
    }

    /**
     * Returns the last text written by setup or by a listener; before attachment this is the
     * initial single space.
     */
    fun getSelectedTime():String {
        return timeString
    }

    /**
     * Each setter stores a value and returns this for chaining; none touches views, so the values
     * take effect at the next attach.
     */
    fun setDialogTimeSelectionMethod(listenerObject : TimeSelection):RfxTimePicker{
        timeSelection = listenerObject
        return this
    }

    fun setDialogTitleText(dialogTitleText:String): RfxTimePicker{
        this.dialogTitleText =  dialogTitleText
        return this
    }

    fun setIsMandatory(isMandatory: Boolean):RfxTimePicker{
        this.isMandatory =isMandatory
        return this
    }
    fun setLeftBtnText(leftBtnText: String):RfxTimePicker{
        this.leftBtnText = leftBtnText
        return this
    }
    fun setRightBtnText(rightBtnText: String):RfxTimePicker{
        this.rightBtnText = rightBtnText
        return this
    }
    /**
     * Any non-null text makes the middle button visible at attach; nothing here sets it back to
     * null.
     */
    fun setMiddleBtnText(middleBtnText: String):RfxTimePicker{
        this.middleBtnText = middleBtnText
        return this
    }
    fun setRightBtnOnclick(onClickListener :RightBtnOnClickListener):RfxTimePicker{
        rightBtnClickListener = onClickListener
        return this
    }
    fun setMiddleBtnOnclick(onClickListener: MidBtnOnClickListener):RfxTimePicker{
        middleBtnClickListener = onClickListener
        return this
    }





}
