/*
 * Shows a tablet time picker as a popup anchored below an EditText. The popup is built from three
 * CustomNumberPicker wheels: hour, minute, and either am/pm or a ":" separator. The builder-style
 * setters and setSelectedTime only store options, so they must run before initData. initData fills
 * the label arrays, wires the wheels and step buttons, and then shows the popup. Wheel listeners,
 * the hidden step buttons and changeAmPm rebuild the shared timeString from the cached hour,
 * minute and am/pm fields and show it in currentTimeTV and the automation TextView. The save icon
 * hands timeString to the TimeSelection callback, and the cancel icon or dismiss closes the popup.
 */
package com.valmeza.android.reflexisui.datePicker

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valmeza.android.reflexisui.R
import java.lang.reflect.InvocationTargetException
import java.text.DecimalFormat
import java.util.Calendar

/**
 * Holds one popup whose views are looked up once in init and reused by every later call on the
 * instance.
 */
class RfxMinuteLevelTimePickerDialogTablet(context: Context, parentEditText: EditText, position: Int) {

  private var mContext: Context = context
  private var mParentEditText: EditText = parentEditText
  /**
   * Sixty nulls until initData replaces it with the labels the minute wheel shows, indexed by
   * wheel value.
   */
  private var minutesString: Array<String?> = arrayOfNulls(60)
  /**
   * Only the array for the active format is filled in initData; the other keeps its null entries,
   * which the hour-button lookups pass over with ?.
   */
  private var hours24String: Array<String?> = arrayOfNulls(24)
  private var hours12String: Array<String?> = arrayOfNulls(12)
  /**
   * Indexed by the am/pm wheel value and by currentAmPm, with 0 for am and 1 for pm.
   */
  private var ampm: Array<String> = arrayOf("am", "pm")
  /**
   * Single label for the middle wheel in 24-hour mode, where that wheel only shows the separator.
   */
  private var timeSeperator: Array<String> = arrayOf(":")
  /**
   * Pads to two digits, e.g. 5 becomes "05", for the generated hour and minute labels and the
   * 12-hour text.
   */
  private val twodigitsFormatter = DecimalFormat("00")
  private val calendar = Calendar.getInstance()
  private val currentHour = calendar[Calendar.HOUR_OF_DAY]
  private val currentMinute = calendar[Calendar.MINUTE]
  /**
   * Starts as Calendar.AM_PM (0 am, 1 pm); setSelectedTime can overwrite it before initData, and
   * it selects the starting am/pm entry.
   */
  private var currentAmPm = calendar[Calendar.AM_PM]
  /**
   * Cached pieces read back whenever timeString is rebuilt; getHours is the 1–12 hour in 12-hour
   * mode and the 0–23 hour in 24-hour mode.
   */
  private var getHours: Int? = 2
  private var getHours24: String = "24"
  private var getMinutes: String? = "00"
  private var getAmPm: String = "AM"
  private var is24hrFormat: Boolean = false
  /**
   * Current selection as "HH:mm" in 24-hour mode or "hh:mm am" in 12-hour mode; the step buttons
   * parse it back by splitting on ":" and " ", so it must keep that shape.
   */
  private var timeString: String = " "
  private var isDurationPicker: Boolean = false
  private var isMandatory: Boolean = false

  /**
   * -1 means no preset, so the wheels start at the device's current time; setSelectedTime fills
   * these before initData.
   */
  private var setHour: Int = -1
  private var setMinute: Int = -1
  private var setAmPm: String = ""

  private var leftBtnText: String = context.getString(R.string.R_1000000002095)
  private var rightBtnText: String = "Ok"
  private var dialogTitleText: String = "Time"
  private var middleBtnText: String? = null
  private var showDevFeature: Boolean = false
  private var timeSelection: TimeSelection? = null


  private var rightBtnClickListener: RightBtnOnClickListener? = null

  private var middleBtnClickListener: MidBtnOnClickListener? = null
  private var popupWindow: PopupWindow? = null
  private var timePickerLL: LinearLayout? = null
  private var incrementHour: ImageView? = null
  private var decrementHour: ImageView? = null
  private var incrementMinute: ImageView? = null
  private var decrementMinute: ImageView? = null
  private var decrementPostStamp: ImageView? = null
  private var incrementPostStamp: ImageView? = null
  private var rightBtn: TextView? = null
  private var middleBtn: TextView? = null
  private var picker_one_time: CustomNumberPicker? = null
  private var picker_three_time: CustomNumberPicker? = null
  private var picker_two_time: CustomNumberPicker? = null
  private var currentTimeTV: TextView? = null
  private var saveTimeIV: ImageView? = null
  private var cancelTimeIV: ImageView? = null
  private var hourTV: TextView? = null
  private var minuteTV: TextView? = null
  private var postStampTV: TextView? = null
  private var selectedTimeForAutomationTV: TextView? = null

  /**
   * Minute increment. A value of 15 switches to the quarter-hour wheel; any other value must be
   * positive, since initData divides 60 by it.
   */
  private var stepValue: Int = 1
  private var current15Minute: Int? = 0

  /**
   * Inflates the layout and wraps it in a content-sized PopupWindow; nothing is shown until
   * initData calls showSortPopup.
   */
  init {
    val view = View.inflate(mContext, R.layout.minute_level_time_picker_dialog, null)
    popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    timePickerLL = view.findViewById(R.id.timePickerLL)
    incrementHour = view.findViewById(R.id.incrementHour)
    decrementHour = view.findViewById(R.id.decrementHour)
    incrementMinute = view.findViewById(R.id.incrementMinute)
    decrementMinute = view.findViewById(R.id.decrementMinute)
    decrementPostStamp = view.findViewById(R.id.decrementPostStamp)
    incrementPostStamp = view.findViewById(R.id.incrementPostStamp)
    saveTimeIV = view.findViewById(R.id.saveTimeIV)
    cancelTimeIV = view.findViewById(R.id.cancelTimeIV)
    picker_one_time = view.findViewById(R.id.picker_one_time)
    picker_three_time = view.findViewById(R.id.picker_three_time)
    picker_two_time = view.findViewById(R.id.picker_two_time)
    currentTimeTV = view.findViewById(R.id.currentTimeTV)
    hourTV = view.findViewById(R.id.hourTV)
    minuteTV = view.findViewById(R.id.minuteTV)
    postStampTV = view.findViewById(R.id.postStampTV)
    // Save only reports timeString to the callback; the popup stays open until cancel or
    // dismiss().
    saveTimeIV!!.setOnClickListener {
      if (timeSelection != null) {
        timeSelection?.onTimeSelected(timeString)
      }
    }
    selectedTimeForAutomationTV = view.findViewById(R.id.selectedTimeForAutomationTV)
  }

  fun getTimeSelection(): TimeSelection? {
    return timeSelection
  }

  fun setTimeSelection(timeSelection: TimeSelection?) {
    this.timeSelection = timeSelection
  }

  interface TimeSelection {
    fun onTimeSelected(timeString: String)
  }

  /**
   * Read by initData and timePickerMinute, so it only takes effect when set before initData.
   */
  fun setStepvalue(stepValue: Int): RfxMinuteLevelTimePickerDialogTablet {
    this.stepValue = stepValue
    return this
  }

  fun showDevFeature(value: Boolean): RfxMinuteLevelTimePickerDialogTablet {
    showDevFeature = value;
    return this
  }

  fun setDialogTitleText(dialogTitleText: String): RfxMinuteLevelTimePickerDialogTablet {
    this.dialogTitleText = dialogTitleText
    return this
  }

  fun setLeftBtnText(leftBtnText: String): RfxMinuteLevelTimePickerDialogTablet {
    this.leftBtnText = leftBtnText
    return this
  }

  fun setMiddleBtnText(middleBtnText: String): RfxMinuteLevelTimePickerDialogTablet {
    this.middleBtnText = middleBtnText
    return this
  }

  fun setRightBtnText(rightBtnText: String): RfxMinuteLevelTimePickerDialogTablet {
    this.rightBtnText = rightBtnText
    return this
  }

  /**
   * false gives hour, minute and am/pm wheels; true gives hour, ":" and minute wheels, moving the
   * minutes to the third wheel.
   */
  fun is24hours(is24hrFormat: Boolean): RfxMinuteLevelTimePickerDialogTablet {
    this.is24hrFormat = is24hrFormat
    return this
  }

  fun setRightBtnOnclick(onClickListener: RightBtnOnClickListener): RfxMinuteLevelTimePickerDialogTablet {
    this.rightBtnClickListener = onClickListener
    return this
  }

  fun setMiddleBtnOnclick(onClickListener: MidBtnOnClickListener): RfxMinuteLevelTimePickerDialogTablet {
    this.middleBtnClickListener = onClickListener
    return this
  }

  /**
   * When set, currentTimeTV shows text such as "09h 30m", built from getHours24 instead of
   * timeString.
   */
  fun setIsDurationPicker(isDurationPicker: Boolean): RfxMinuteLevelTimePickerDialogTablet {
    this.isDurationPicker = isDurationPicker
    return this
  }

  fun setIsMandatory(isMandatory: Boolean): RfxMinuteLevelTimePickerDialogTablet {
    this.isMandatory = isMandatory
    return this
  }

  /**
   * Moves the minute one label forward from what timeString holds, wrapping from the last label to
   * index 0. With step 5, "10:55 pm" becomes "10:00 pm", because the hour is taken unchanged from
   * the text.
   */
  private fun incrementMinutesOnClick() {
    // For "09:30 pm" the first split gives "30 pm" and the space split gives "30"; for "09:30" it
    // gives "30" directly.
    val minutes = timeString.split(":")[1].split(" ")[0]

    var position: Int = 0
    // Takes the first matching label, and no match leaves position 0. With stepValue 15 the second
    // round repeats the first, so the found index is 0–3.
    for (min in 0 until minutesString.size) {
      if (minutesString[min]?.contains(minutes) == true) {
        position = min
        break
      }
    }
    var newMin: Int = if (position == minutesString.size - 1) {
      0
    } else {
      position + 1
    }
    getMinutes = minutesString[newMin]
    // The minute wheel is picker_three_time in 24-hour mode and picker_two_time in 12-hour mode.
    if (is24hrFormat) {
      picker_three_time!!.value = newMin
      getHours24 = timeString.split(":")[0]
      timeString = getHours24.toString() + ":" + getMinutes
      setSelectedTimeForAutomation(timeString)
    } else {
      picker_two_time!!.value = newMin
      getHours = timeString.split(":")[0].toInt()
      getAmPm = timeString.split(":")[1].split(" ")[1]
      timeString = twodigitsFormatter.format(getHours).toString() + ":" + getMinutes + " " + getAmPm
      setSelectedTimeForAutomation(timeString)
    }
    if (isDurationPicker) {
      currentTimeTV!!.text = "${getHours24}h $getMinutes" + "m"
    } else {
      currentTimeTV!!.text = timeString
    }

  }

  /**
   * Mirror of incrementMinutesOnClick: index 0 wraps to the last label, so with step 5 "10:00 pm"
   * becomes "10:55 pm" and the hour text stays the same.
   */
  private fun decrementMinutesOnClick() {
    val minutes = timeString.split(":")[1].split(" ")[0]

    var position = 0
    for (min in 0 until minutesString.size) {
      if (minutesString[min]?.contains(minutes) == true) {
        position = min
        break
      }
    }
    var newMin = if (position == 0) {
      minutesString.size - 1
    } else {
      position - 1
    }
    getMinutes = minutesString[newMin]
    if (is24hrFormat) {
      picker_three_time!!.value = newMin
      getHours24 = timeString.split(":")[0]
      timeString = getHours24.toString() + ":" + getMinutes
      setSelectedTimeForAutomation(timeString)
    } else {
      picker_two_time!!.value = newMin
      getHours = timeString.split(":")[0].toInt()
      getAmPm = timeString.split(":")[1].split(" ")[1]
      timeString = twodigitsFormatter.format(getHours).toString() + ":" + getMinutes + " " + getAmPm
      setSelectedTimeForAutomation(timeString)
    }
    if (isDurationPicker) {
      currentTimeTV!!.text = "${getHours24}h $getMinutes" + "m"
    } else {
      currentTimeTV!!.text = timeString
    }
  }

  /**
   * Builds the labels and wheels from the options set so far and then shows the popup. Setters and
   * setSelectedTime called after this do not rebuild the wheels.
   */
  @SuppressLint("SetTextI18n")
  fun initData(): RfxMinuteLevelTimePickerDialogTablet {

    if (stepValue == 15) {
      // Two rounds of the four quarters; the minute listeners treat index 3 to 4 and 7 to 0 as
      // passing from :45 to :00.
      minutesString = arrayOf<String?>("00", "15", "30", "45", "00", "15", "30", "45")
      nearestMinute(currentMinute)
    } else {
      // For example, stepValue 5 gives 12 labels "00" to "55"; stepValue 0 throws
      // ArithmeticException here.
      minutesString = arrayOfNulls<String>(60 / stepValue)
      for (i in 0 until minutesString.size) {
        minutesString[i] = twodigitsFormatter.format(i * stepValue)
      }
    }
    if (is24hrFormat) {
      for (i in 0..23) {
        hours24String[i] = twodigitsFormatter.format(i)
      }
      hours24String.toString()
      // In 24-hour mode picker_one_time is the hour, picker_three_time the minutes and
      // picker_two_time the separator. The hour wheel is set up first because the minute setup
      // reads its value.
      timePickerHour(picker_one_time!!, picker_three_time!!, null)
      timePickerMinute(picker_three_time!!, picker_one_time!!, picker_two_time)
      timePickerLL!!.setPadding(60, 0, 60, 0)
      setSelectedTimeForAutomation(timeString)
    } else {
      for (i in 1..12) {
        hours12String[i - 1] = twodigitsFormatter.format(i)
      }
      hours12String.toString()
      // In 12-hour mode the wheels are hour, minutes, then am/pm on picker_three_time, which the
      // hour listener and changeAmPm flip.
      timePickerHour(picker_one_time!!, picker_two_time!!, picker_three_time)
      timePickerMinute(picker_two_time!!, picker_one_time!!, picker_three_time)
      timePickerAmPm(picker_three_time!!, picker_one_time!!, picker_two_time!!)
      setSelectedTimeForAutomation(timeString)
    }
    if (is24hrFormat) {
      // In 24-hour mode the third wheel carries minutes, so its label becomes the minutes text and
      // the middle label over the separator is hidden.
      minuteTV!!.visibility = View.INVISIBLE
      postStampTV!!.text = mContext.resources.getString(R.string.essMinutes)
    } else {
      minuteTV!!.visibility = View.VISIBLE
      postStampTV!!.text = ""
    }

    // The step buttons and automation text appear only with showDevFeature. In 24-hour mode the
    // minute pair is hidden because the post-stamp pair already steps the minutes on the third
    // wheel.
    if (showDevFeature) {
      incrementHour!!.visibility = View.VISIBLE
      decrementHour!!.visibility = View.VISIBLE
      incrementMinute!!.visibility = View.VISIBLE
      decrementMinute!!.visibility = View.VISIBLE
      decrementPostStamp!!.visibility = View.VISIBLE
      incrementPostStamp!!.visibility = View.VISIBLE
      if (is24hrFormat) {
        incrementMinute!!.visibility = View.GONE
        decrementMinute!!.visibility = View.GONE
      } else {
        incrementMinute!!.visibility = View.VISIBLE
        decrementMinute!!.visibility = View.VISIBLE
      }
      selectedTimeForAutomationTV!!.visibility = View.VISIBLE
    } else {
      incrementHour!!.visibility = View.GONE
      decrementHour!!.visibility = View.GONE
      incrementMinute!!.visibility = View.GONE
      decrementMinute!!.visibility = View.GONE
      decrementPostStamp!!.visibility = View.GONE
      incrementPostStamp!!.visibility = View.GONE
      selectedTimeForAutomationTV!!.visibility = View.GONE
    }

    // Steps the hour one forward: 23 wraps to 00 in 24-hour mode, and 12 wraps to 01 in 12-hour
    // mode. The am/pm wheel is not touched.
    incrementHour!!.setOnClickListener { it ->
      val hour = timeString.split(":")[0].let { if (it.length == 1) "0$it" else it }
      var position: Int = 0
      if (is24hrFormat) {
        for (h in 0 until hours24String.size) {
          if (hours24String[h]?.contains(hour) == true) {
            position = h
            break
          }
        }
        var newHour: Int = if (position == hours24String.size - 1) {
          0
        } else {
          position + 1
        }
        getHours24 = hours24String[newHour]!!
        // In 24-hour mode the label index equals the hour, so newHour serves as both the index and
        // the picker value.
        getHours = newHour
      } else {
        for (h in 0 until hours12String.size) {
          if (hours12String[h]?.contains(hour) == true) {
            position = h
            break
          }
        }
        var newHour: Int = if (position == hours12String.size - 1) {
          0
        } else {
          position + 1
        }
        // hours12String[i] is hour i+1, so "12" at index 11 wraps to "01" at index 0. The hour
        // itself, not its index, becomes the 1–12 picker value.
        getHours = hours12String[newHour]!!.toInt()
      }
      picker_one_time!!.value = getHours!!
      getMinutes = timeString.split(":")[1].split(" ")[0]
      if (!is24hrFormat) getAmPm = timeString.split(":")[1].split(" ")[1]
      timeString = if (is24hrFormat) {
        getHours24.toString() + ":" + getMinutes
      } else {
        twodigitsFormatter.format(getHours).toString() + ":" + getMinutes + " " + getAmPm
      }
      // With the 12-hour layout in duration mode this button leaves currentTimeTV unchanged.
      if (isDurationPicker) {
        if (is24hrFormat) {
          currentTimeTV!!.text = "${getHours24}h $getMinutes" + "m"
        }
      } else {
        currentTimeTV!!.text = timeString
      }
      setSelectedTimeForAutomation(timeString)
    }

    // Mirror of the increment: 00 wraps to 23 in 24-hour mode and 01 wraps to 12 in 12-hour mode.
    decrementHour!!.setOnClickListener { it ->
      val hour = timeString.split(":")[0].let { if (it.length == 1) "0$it" else it }
      var position: Int = 0
      if (is24hrFormat) {
        for (h in 0 until hours24String.size) {
          if (hours24String[h]?.contains(hour) == true) {
            position = h
            break
          }
        }
        var newHour: Int = if (position == 0) {
          hours24String.size - 1
        } else {
          position - 1
        }
        getHours24 = hours24String[newHour]!!
        getHours = newHour
      } else {
        for (h in 0 until hours12String.size) {
          if (hours12String[h]?.contains(hour) == true) {
            position = h
            break
          }
        }
        var newHour: Int = if (position == 0) {
          hours12String.size - 1
        } else {
          position - 1
        }
        getHours = hours12String[newHour]!!.toInt()
      }
      picker_one_time!!.value = getHours!!
      getMinutes = timeString.split(":")[1].split(" ")[0]
      if (!is24hrFormat) getAmPm = timeString.split(":")[1].split(" ")[1]
      timeString = if (is24hrFormat) {
        getHours24.toString() + ":" + getMinutes
      } else {
        twodigitsFormatter.format(getHours).toString() + ":" + getMinutes + " " + getAmPm
      }
      if (isDurationPicker) {
        currentTimeTV!!.text = "${getHours24}h $getMinutes" + "m"
      } else {
        currentTimeTV!!.text = timeString
      }
      setSelectedTimeForAutomation(timeString)
    }



    incrementMinute!!.setOnClickListener {
      incrementMinutesOnClick()
    }

    decrementMinute!!.setOnClickListener {
      decrementMinutesOnClick()
    }

    // The post-stamp pair steps minutes in 24-hour mode and toggles am/pm in 12-hour mode; both
    // buttons toggle am/pm the same way.
    incrementPostStamp!!.setOnClickListener {
      if (is24hrFormat) {
        incrementMinutesOnClick()
      } else {
        changeAmPm(picker_three_time!!)
      }
    }

    decrementPostStamp!!.setOnClickListener {
      if (is24hrFormat) {
        decrementMinutesOnClick()
      } else {
        changeAmPm(picker_three_time!!)
      }
    }

    // Cancel closes the popup without calling TimeSelection.
    cancelTimeIV!!.setOnClickListener { popupWindow!!.dismiss() }
    // Shown only after all wheels and listeners are in place.
    showSortPopup(mContext, mParentEditText)
    return this
  }

  /**
   * Puts the same text in both text and contentDescription, so either can be read from this
   * TextView.
   */
  private fun setSelectedTimeForAutomation(timeString: CharSequence) {
    selectedTimeForAutomationTV?.contentDescription = timeString
    selectedTimeForAutomationTV?.text = timeString
  }

  /**
   * Anchors the popup below the EditText and lifts it by half the shorter screen side minus 150
   * px. On a 1200×1920 screen that is 600 − 150 = 450, passed as a y offset of −450. Focusable
   * lets the popup take key input.
   */
  private fun showSortPopup(context: Context, text: EditText) {

    popupWindow!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
    popupWindow!!.width = ViewGroup.LayoutParams.WRAP_CONTENT
    popupWindow!!.isOutsideTouchable = true
    popupWindow!!.isFocusable = true
    popupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    popupWindow!!.setBackgroundDrawable(BitmapDrawable())
    val location = IntArray(2)
    text.getLocationInWindow(location)
    // Only the smaller of the two sides is used below, so which dimension each variable holds does
    // not change the offset.
    val displayWidth: Int = Resources.getSystem().displayMetrics.heightPixels
    val displayHeight: Int = Resources.getSystem().displayMetrics.widthPixels
    val minusValue = Math.min(displayWidth, displayHeight) / 2 - 150
    popupWindow!!.showAsDropDown(text, 0, -minusValue, Gravity.BOTTOM or Gravity.RIGHT)
  }

  // Calls the picker's private changeValueByOne through reflection so the wheel rolls by one step.
  private fun changeValueByOne(npLoc: CustomNumberPicker, yes: Boolean) {
    // Any reflection failure is only printed, and the wheel stays where it was.
    try {
      // The boolean sets the direction: the minute listeners pass true to roll the hour forward
      // and false to roll it back.
      val m = npLoc.javaClass.getDeclaredMethod(
          "changeValueByOne", Boolean::class.javaPrimitiveType
      )
      m.isAccessible = true
      m.invoke(npLoc, yes)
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
   * Gives a wheel the shared colors and text size, five visible rows and wrapping, so values roll
   * from the last back to the first. The separator wheel later lowers its row count to 2.
   */
  private fun pickerStyle(picker: CustomNumberPicker) {
    picker.setDividerColor(ContextCompat.getColor(mContext, R.color.divider_grey))
    picker.setDividerColorResource(R.color.divider_grey)
    picker.setSelectedTextColor(ContextCompat.getColor(mContext, R.color.selected_text_color))
    picker.setSelectedTextColorResource(R.color.selected_text_color)
    picker.setSelectedTextSize(View(mContext).resources.getDimension(R.dimen.selected_text_size))
    picker.setSelectedTextSize(R.dimen.selected_text_size)
    picker.setWheelItemCount(5)
    picker.setTextColor(ContextCompat.getColor(mContext, R.color.text_grey))
    picker.setTextColorResource(R.color.text_grey)
    picker.setTextSize(View(mContext).resources.getDimension(R.dimen.selected_text_size))
    picker.setTextSize(R.dimen.selected_text_size)
    picker.wrapSelectorWheel = true
  }


  /**
   * picker_two_time here is whichever wheel holds minutes, and picker_three_time is the am/pm
   * wheel, which is null in 24-hour mode.
   */
  private fun timePickerHour(
      picker_one_time: CustomNumberPicker, picker_two_time: CustomNumberPicker, picker_three_time: CustomNumberPicker?
  ) {
    try {
      pickerStyle(picker_one_time)
      getHours = currentHour
      getMinutes = "$currentMinute"
      getAmPm = "$currentAmPm"
      if (is24hrFormat) {
        picker_one_time.minValue = 0
        picker_one_time.maxValue = hours24String.size - 1
        picker_one_time.displayedValues = hours24String
        // A preset from setSelectedTime takes precedence over the current hour; in 24-hour mode it
        // is used directly as the 0–23 value.
        if (setHour == -1) {
          picker_one_time.value = currentHour
        } else {
          picker_one_time.value = setHour
        }
        // Provisional text; timePickerMinute replaces it once the minute wheel has its range and
        // value.
        timeString =  picker_one_time.value.toString() + ":" + minutesString[picker_two_time.value]

        picker_one_time.setOnValueChangedListener { picker, oldVal, newVal ->
          getMinutes = minutesString[picker_two_time.value]
          getHours24 = hours24String[newVal].toString()
          timeString = getHours24.toString() + ":" + getMinutes
          if (isDurationPicker) {
            currentTimeTV!!.text = "${getHours24}h $getMinutes" + "m"
            setSelectedTimeForAutomation(currentTimeTV!!.text)
          } else {
            currentTimeTV!!.text = timeString
            setSelectedTimeForAutomation(timeString)
          }
        }

      } else {

        picker_one_time.minValue = 1
        picker_one_time.maxValue = 12
        if (setHour == -1) {
          // Maps 0–23 onto 1–12: 0 becomes 12, 9 stays 9, 12 stays 12, and 13 becomes 1.
          picker_one_time.value = (currentHour + 11) % 12 + 1
        } else {
          picker_one_time.value = setHour
        }
        // Crossing between 11 and 12 in either direction flips am/pm before the text is rebuilt,
        // so 11:30 am scrolls to 12:30 pm and back.
        picker_one_time.setOnValueChangedListener { picker, oldVal, newVal ->
          if (oldVal == 11 && newVal == 12) {
            changeAmPm(picker_three_time!!)
          }
          if (oldVal == 12 && newVal == 11) {
            changeAmPm(picker_three_time!!)
          }

          getMinutes = minutesString[picker_two_time.value]
          getHours = newVal
          getAmPm = ampm[picker_three_time!!.value].lowercase()
          timeString = twodigitsFormatter.format(getHours).toString() + ":" + getMinutes + " " + getAmPm
          if (isDurationPicker) {
            currentTimeTV!!.text = "${getHours24}h $getMinutes" + "m"
            setSelectedTimeForAutomation(currentTimeTV!!.text)
          } else {
            currentTimeTV!!.text = timeString
            setSelectedTimeForAutomation(timeString)
          }
        }
      }
    } catch (ex: Exception) {
      ex.printStackTrace()
    }
  }

  /**
   * Sorts a minute into a first-round quarter index, e.g. 20 gives 1 ("15"), 40 gives 3 ("45") and
   * 55 gives 0 ("00"); the result goes to current15Minute.
   */
  private fun nearestMinute(c: Int) {
    current15Minute = when (c) {
      in 0..7 -> 0
      in 8..22 -> 1
      in 23..36 -> 2
      in 37..52 -> 3
      else -> 0
    }
  }

  /**
   * Sets up the minute wheel. In 24-hour mode it also makes picker_three_time the ":" separator.
   * In both modes, wrapping the minutes rolls the hour wheel through changeValueByOne.
   */
  private fun timePickerMinute(
      picker: CustomNumberPicker, picker_one_time: CustomNumberPicker, picker_three_time: CustomNumberPicker?
  ) {
    try {
      picker.minValue = 0
      picker.maxValue = minutesString.size - 1
      picker.displayedValues = minutesString
      pickerStyle(picker)
      getHours = currentHour
      getMinutes = "$currentMinute"
      getAmPm = "$currentAmPm"
      // A minute over the step is the wheel index, e.g. 30 with stepValue 15 is index 2, "30".
      if (setMinute == -1) {
        // Integer division rounds down, so minute 37 with step 5 selects index 7, "35".
        picker.value = currentMinute / stepValue
      } else {
        picker.value = setMinute / stepValue
      }
      if (is24hrFormat) {
        pickerStyle(picker_three_time!!)
        picker_three_time.minValue = 0
        picker_three_time.maxValue = timeSeperator.size - 1
        picker_three_time.setWheelItemCount(2)
        picker_three_time.displayedValues = timeSeperator

        picker.setOnValueChangedListener { picker, oldVal, newVal ->
          getHours24 = hours24String[picker_one_time.value].toString()
          getMinutes = minutesString[newVal].toString()

          // The hour rolls over when the wheel index moves between its last entry and 0.
          if ((oldVal == minutesString.size - 1 && newVal == 0) || (stepValue == 15 && oldVal == 3 && newVal == 4)) {
            changeValueByOne(picker_one_time, true)
            // Re-read after the roll, so the text follows the hour wheel.
            getHours24 = hours24String[picker_one_time.value].toString()
          }

          // Mirror case: index 0 to the last, or 4 to 3 with step 15, rolls the hour back.
          if ((oldVal == 0 && newVal == minutesString.size - 1) || (stepValue == 15 && oldVal == 4 && newVal == 3)) {
            changeValueByOne(picker_one_time, false)
            getHours24 = hours24String[picker_one_time.value].toString()
          }
          timeString = getHours24.toString() + ":" + getMinutes
          if (isDurationPicker) {
            currentTimeTV!!.text = "${getHours24}h $getMinutes" + "m"
            setSelectedTimeForAutomation(currentTimeTV!!.text)
          } else {
            currentTimeTV!!.text = timeString
            setSelectedTimeForAutomation(timeString)
          }
        }
        // Starting 24-hour text, e.g. "09:30", once both wheels are set.
        timeString = hours24String[picker_one_time.value] + ":" + minutesString[picker.value]

      } else {

        picker.setOnValueChangedListener { picker, oldVal, newVal ->
          getHours = picker_one_time.value
          getAmPm = ampm[picker_three_time!!.value].lowercase()
          getMinutes = minutesString[newVal].toString()
          if (stepValue == 15) {
            // With stepValue 15 the wheel holds two rounds of quarters. Going from index 3 to 4 or
            // from 7 to 0 both mean passing from :45 to :00, so the hour rolls forward. The hour
            // wheel's listener then flips am/pm on 11→12, so 11:45 am becomes 12:00 pm.
            if ((oldVal == 7 && newVal == 0) || (oldVal == 3 && newVal == 4)) {
              changeValueByOne(picker_one_time, true)
            }
            // This is the mirror of the forward case. Going from index 0 to 7 or from 4 to 3 means
            // passing from :00 back to :45, so 12:00 pm becomes 11:45 am.
            if ((oldVal == 0 && newVal == 7) || (oldVal == 4 && newVal == 3)) {
              changeValueByOne(picker_one_time, false)
            }
          } else {
            // With other steps, the hour rolls only when the index wraps between the last label
            // and 0, e.g. step 5 going from "55" to "00".
            if (oldVal == minutesString.size - 1 && newVal == 0) {
              changeValueByOne(picker_one_time, true)
              getHours = picker_one_time.value
            }
            if (oldVal == 0 && newVal == minutesString.size - 1) {
              changeValueByOne(picker_one_time, false)
              getHours = picker_one_time.value
            }
          }
          timeString = twodigitsFormatter.format(getHours).toString() + ":" + getMinutes + " " + getAmPm
          setSelectedTimeForAutomation(timeString)
          if (isDurationPicker) {
            currentTimeTV!!.text = "${getHours24}h $getMinutes" + "m"
          } else {
            currentTimeTV!!.text = timeString
          }
        }

        // The starting 12-hour text uses currentAmPm, which setSelectedTime may have set, e.g.
        // "09:30 pm".
        timeString = twodigitsFormatter.format(picker_one_time.value) + ":" + minutesString[picker.value] + " " +
            ampm[currentAmPm].lowercase()
        setSelectedTimeForAutomation(timeString)
        if (isDurationPicker) {
          currentTimeTV!!.text = "${getHours24}h $getMinutes" + "m"
        } else {
          currentTimeTV!!.text = timeString
        }
      }
    } catch (ex: Exception) {
      ex.printStackTrace()
    }
  }

  /**
   * Starts the am/pm wheel at currentAmPm. Its listener rebuilds the text from the cached hour and
   * minute that the other listeners keep current.
   */
  private fun timePickerAmPm(
      picker_three_time: CustomNumberPicker, picker_one_time: CustomNumberPicker, picker_two_time: CustomNumberPicker
  ) {
    try {
      picker_three_time.minValue = 0
      picker_three_time.maxValue = ampm.size - 1
      picker_three_time.displayedValues = ampm
      picker_three_time.value = currentAmPm
      pickerStyle(picker_three_time)
      getHours = picker_one_time.value
      getMinutes = minutesString[picker_two_time.value]
      getAmPm = "$currentAmPm"
      picker_three_time.setOnValueChangedListener { picker, oldVal, newVal ->
        getAmPm = ampm[newVal].lowercase()
        timeString = twodigitsFormatter.format(getHours).toString() + ":" + getMinutes + " " + getAmPm
        if (isDurationPicker) {
          currentTimeTV!!.text = "${getHours24}h $getMinutes" + "m"
        } else {
          currentTimeTV!!.text = timeString
        }
        setSelectedTimeForAutomation(timeString)
      }

    } catch (ex: Exception) {
      ex.printStackTrace()
    }
  }

  /**
   * Toggles the two-entry wheel between 0 and 1 and rebuilds timeString. The hour listener calls
   * it on 11↔12, and the post-stamp buttons call it in 12-hour mode.
   */
  private fun changeAmPm(picker_three_time: CustomNumberPicker) {
    if (picker_three_time.value == 0) {
      picker_three_time.value = picker_three_time.value + 1
      getAmPm = ampm[picker_three_time.value].lowercase()
    } else if (picker_three_time.value == 1) {
      picker_three_time.value = picker_three_time.value - 1
      getAmPm = ampm[picker_three_time.value].lowercase()
    }
    timeString = if (is24hrFormat) {
      getHours24.toString() + ":" + getMinutes
    } else {
      twodigitsFormatter.format(getHours).toString() + ":" + getMinutes + " " + getAmPm
    }
    setSelectedTimeForAutomation(timeString)
    if (isDurationPicker) {
      currentTimeTV!!.text = "${getHours24}h $getMinutes" + "m"
    } else {
      currentTimeTV!!.text = timeString
    }
  }

  interface RightBtnOnClickListener {
    fun rightBtnOnClick(dialog: Dialog, view: View, hours: String)
  }

  interface MidBtnOnClickListener {
    fun midBtnOnClick(dialog: Dialog, view: View, hours: String)
  }

  /**
   * Closes the popup; the instance keeps its fields and views.
   */
  fun dismiss() {
    if (popupWindow != null) {
      popupWindow!!.dismiss()
    }
  }

  /**
   * Parses "hh:mm am" or "HH:mm". "09:30 pm" becomes "09:30:pm", then ["09","30","pm"], giving
   * hour 9, minute 30 and pm. "14:45" has two parts, so the am/pm part is " " and currentAmPm
   * keeps its calendar value. Call it before initData so the wheels start at this time.
   */
  fun setSelectedTime(time: String): RfxMinuteLevelTimePickerDialogTablet {
    try {
      currentTimeTV!!.text = time
      val time = time.replace(" ", ":")
      val array = time.split(":")
      if (array.size == 2) {
        setSelectedTime(array[0], array[1], " ")
      } else {
        setSelectedTime(array[0], array[1], array[2])
      }
    } catch (ex: Exception) {
      // Any parse error, such as a non-numeric part, is only printed; fields assigned before the
      // error keep their new values.
      ex.printStackTrace()
    }
    return this
  }

  /**
   * Only "AM", "am", "PM" or "pm" change currentAmPm; any other text leaves it as it was.
   */
  private fun setSelectedTime(hour: String, min: String, amPM: String?) {
    setHour = hour.toInt()
    setMinute = min.toInt()
    setAmPm = amPM!!
    if (setAmPm == "AM"
        || setAmPm == "am"
    ) {
      currentAmPm = 0
    } else if (setAmPm == "PM"
        || setAmPm == "pm"
    ) {
      currentAmPm = 1
    }
  }
}
