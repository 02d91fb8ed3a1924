/*
 * Builds a three-wheel date picker from an inflated layout, where each wheel is a
 * CustomNumberPicker assigned to day, month or year according to the converted input format. Every
 * setup path goes through setPickers, which sets wheel ranges, styles the wheels and registers
 * change listeners. Those listeners keep the shared fields currentDate, currentMonth, currentYear
 * and mSelectedYear in step, resize the day wheel for the month, step the neighbouring wheel on
 * wrap-around and rebuild dateString. dateString is always day/month/year with a one-based month
 * and is reformatted into outPutDate with outputDateFormat; getSelectedDate returns outPutDate and
 * the DateSelection listener receives it. Public setters return the view for chaining and catch
 * and log their own exceptions.
 */
package com.valmeza.android.reflexisui.datePicker

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.NonNull
import androidx.core.content.ContextCompat
import com.valmeza.android.reflexisui.R
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.text.DateFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class RfxDatePicker : LinearLayout {
  /**
   * Receives outPutDate after each wheel change; while it is null, changes are only stored.
   */
  private var dateSelection: DateSelection? = null
  /**
   * The wheel currently acting as day column; each setup method stores it, and the month and year
   * listeners and updateDate resize it with leapYear, so it must be set by setPickers before those
   * run.
   */
  private var pickerDayCustom: CustomNumberPicker? = null
  /**
   * Holds a month index as text after setup, but a month name once a listener has run.
   */
  private var mSelectedMonth: String?
  private var mSelectedYear: Int?
  private var monthView = Calendar.getInstance().get(Calendar.MONTH).toString()
  /**
   * Zero-based month wheel value, set by the month listener and turned one-based when dateString
   * is built.
   */
  private var monthIndex: Int? = 1
  private var dateView: Int? = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
  private var yearView: Int? = Calendar.getInstance().get(Calendar.YEAR)
  /**
   * Always day/month/year with a one-based month, because getFormattedDate parses it with
   * dd/MM/yyyy; for example 5 March 2024 is "5/3/2024".
   */
  private var dateString = "01/01/2001"
  /**
   * Stays empty until a year setup, wheel change or setSelectedDate formats dateString.
   */
  private var outPutDate = ""
  /**
   * Re-read by setLocaleMethod so month labels follow the new default locale.
   */
  private var months: Array<String> = DateFormatSymbols(Locale.getDefault()).months
  private var shortMonths: Array<String> = DateFormatSymbols(Locale.getDefault()).shortMonths
  private val constants = Const()
  /**
   * The date the wheels show: day of month, zero-based month as in Calendar.MONTH, and full year;
   * setSelectedDate overwrites these and updateDate writes them back into the wheels.
   */
  private var currentDate = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
  private var currentMonth = Calendar.getInstance().get(Calendar.MONTH)
  private var currentYear = Calendar.getInstance().get(Calendar.YEAR)
  /**
   * A single space, so convertDateFormat turns the default into "/" before it is compared with the
   * Const formats.
   */
  private var inputDateFormat = " "
  private var outputDateFormat = "EEE, dd MMM yyyy"
  /**
   * The normalized format that setPickers and updateDate compare with constants to pick the column
   * order; it is empty until convertDateFormat runs.
   */
  private var inputDateFormated = ""
  private var locale = "en_US"
  private var isFadingEdgeEnabled: Boolean = false
  /**
   * Resource ids, not resolved values; pickerStyle resolves them each time the wheels are
   * restyled.
   */
  @DimenRes private var fontSize = R.dimen.picker_text_size
  @ColorRes private var selectedTextColor = R.color.selected_text_color
  @ColorRes private var textColor = R.color.text_grey
  private var pickerWheelItemCount = 5
  private var newMonth: Int = 0

  /**
   * Runs before any constructor body, so these fields hold today's values before init inflates the
   * wheels.
   */
  init {
    mSelectedMonth = Calendar.getInstance().get(Calendar.MONTH).toString()
    mSelectedYear = Calendar.getInstance().get(Calendar.YEAR)
  }

  constructor(context: Context?) : super(context) {
    init(context)
  }

  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
    init(context)
  }

  constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    init(context)
  }

  /**
   * Inflating first is required: setPickers finds numberPicker1, numberPicker2 and numberPicker3
   * among the inflated children.
   */
  private fun init(context: Context?) {
    val mInflater = LayoutInflater.from(context)
    mInflater.inflate(R.layout.reflexisui_custom_date_picker, this)
    setPickers()
  }

  /**
   * The listener is called from every wheel listener with the newly formatted date.
   */
  fun setDateSelectionMethod(listenerObject: DateSelection): RfxDatePicker {
    dateSelection = listenerObject
    return this
  }

  /**
   * Restyles all three wheels at once, so each style setter takes effect immediately whatever
   * column order is in use.
   */
  private fun refreshPickerStyle() {
    val numberPicker1 = findViewById<CustomNumberPicker>(R.id.numberPicker1)
    pickerStyle(numberPicker1)
    val numberPicker2 = findViewById<CustomNumberPicker>(R.id.numberPicker2)
    pickerStyle(numberPicker2)
    val numberPicker3 = findViewById<CustomNumberPicker>(R.id.numberPicker3)
    pickerStyle(numberPicker3)
  }

  /**
   * Stores a dimension resource id; pickerStyle resolves it to pixels for both normal and selected
   * text.
   */
  fun setPickerTextSize(@DimenRes fontSize: Int): RfxDatePicker {
    try {
      this.fontSize = fontSize
      refreshPickerStyle()
    } catch (e: Exception) {
      e.printStackTrace()
      Log.e("Exception", Unit.toString())
    }
    return this
  }

  fun setFadingEdgeEnabled(isFadingEdgeEnabled: Boolean): RfxDatePicker {
    try {
      this.isFadingEdgeEnabled = isFadingEdgeEnabled
      refreshPickerStyle()
    } catch (e: Exception) {
      e.printStackTrace()
      Log.e("Exception", Unit.toString())
    }
    return this
  }

  fun getFadingEdgeEnabled(): Boolean {
    return isFadingEdgeEnabled
  }

  fun setSelectedItemTextColor(@ColorRes selectedTextColor: Int): RfxDatePicker {
    try {
      this.selectedTextColor = selectedTextColor
      refreshPickerStyle()
    } catch (e: Exception) {
      e.printStackTrace()
      Log.e("Exception", Unit.toString())
    }
    return this
  }

  fun setItemTextColor(@ColorRes textColor: Int): RfxDatePicker {
    try {
      this.textColor = textColor
      refreshPickerStyle()
    } catch (e: Exception) {
      e.printStackTrace()
      Log.e("Exception", Unit.toString())
    }
    return this
  }

  /**
   * The count is passed to each wheel's setWheelItemCount on the next restyle, which happens right
   * here.
   */
  fun setPickerWheelItemCount(pickerWheelItemCount: Int): RfxDatePicker {
    try {
      this.pickerWheelItemCount = pickerWheelItemCount
      refreshPickerStyle()
    } catch (e: Exception) {
      e.printStackTrace()
      Log.e("Exception", Unit.toString())
    }
    return this
  }

  /**
   * Returns the last date formatted with outputDateFormat by a wheel listener, setSelectedDate or
   * the initial year setup.
   */
  fun getSelectedDate(): String {
    return outPutDate
  }

  /**
   * Formats the stored dateString with the given pattern, so it ignores outputDateFormat; for
   * example "5/3/2024" with "yyyy-MM-dd" gives "2024-03-05", and any failure gives "".
   */
  fun getSelectedDate(format: String): String {
    try {
      return getFormattedDate(dateString, format)
    } catch (e: Exception) {
      e.printStackTrace()
      Log.e("error", Unit.toString())
    }

    return ""
  }

  /**
   * Normalizes the format and rebuilds every wheel, which reassigns columns, registers fresh
   * listeners and sets values from currentDate, currentMonth and currentYear.
   */
  fun setConversionDateFormat(inputDateFormat: String): RfxDatePicker {
    this.inputDateFormat = inputDateFormat
    refresh()
    return this
  }

  /**
   * Only stores the pattern; outPutDate keeps the old format until the next wheel change,
   * setSelectedDate or rebuild.
   */
  fun setConvertedDateFormat(outputDateFormat: String): RfxDatePicker {
    this.outputDateFormat = outputDateFormat
    return this
  }

  private fun refresh() {
    convertDateFormat(inputDateFormat)
    setPickers()
  }

  /**
   * Expects language and country joined by an underscore, such as "en_US".
   */
  fun setLocale(locale: String): RfxDatePicker {
    this.locale = locale
    setLocaleMethod()
    return this
  }

  /**
   * A value without "_" makes ar[1] throw; the exception is caught and logged, so neither the
   * default locale nor the month names change.
   */
  private fun setLocaleMethod() {
    try {
      val ar = this.locale.split("_")
      val locale2nd = Locale(ar[0], ar[1])
      // Locale.setDefault changes the default for the whole process, which is also what
      // getFormattedDate uses to format output.
      Locale.setDefault(locale2nd)
      val config = Configuration()
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        config.setLayoutDirection(locale2nd)
        config.setLocale(locale2nd)
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        context?.createConfigurationContext(config)
      } else {
        context?.resources?.updateConfiguration(config, View(context).resources.displayMetrics)
      }
      // Month names are reloaded after the default changes and refresh then rebuilds the month
      // wheel with them.
      months = DateFormatSymbols(Locale.getDefault()).months
      shortMonths = DateFormatSymbols(Locale.getDefault()).shortMonths
      refresh()
    } catch (e: Exception) {
      e.printStackTrace()
      Log.e("Exception", Unit.toString())
    }

  }

  /**
   * For example "dd-mm-yyyy" becomes "dd/MM/yyyy" and "eee dd.mm.yyyy" becomes "EEE/dd/MM/yyyy";
   * every lowercase m and e is upper-cased, wherever it appears.
   */
  private fun convertDateFormat(format: String) {
    try {
      // The first test reads the raw format argument; each later one reads the value built so far.
      inputDateFormated = if (format.contains(" ")) format.replace(" ", "/") else inputDateFormat
      inputDateFormated = if (inputDateFormated.contains("-")) inputDateFormated.replace("-", "/") else inputDateFormated
      inputDateFormated = if (inputDateFormated.contains(".")) inputDateFormated.replace(".", "/") else inputDateFormated
      inputDateFormated = if (inputDateFormated.contains("m")) inputDateFormated.replace("m", "M") else inputDateFormated
      inputDateFormated = if (inputDateFormated.contains("e")) inputDateFormated.replace("e", "E") else inputDateFormated
    } catch (e: Exception) {
      e.printStackTrace()
      Log.e("Exception", Unit.toString())
    }

  }

  private fun setPickers() {
    try {
      // Each branch fixes which physical wheel holds day, month and year; updateDate repeats the
      // same branching so values land in the matching columns.
      val dateFormat = inputDateFormated
      val numberPicker1 = findViewById<CustomNumberPicker>(R.id.numberPicker1)
      val numberPicker2 = findViewById<CustomNumberPicker>(R.id.numberPicker2)
      val numberPicker3 = findViewById<CustomNumberPicker>(R.id.numberPicker3)

      // Day, month, year from left to right.
      if (dateFormat == constants.dateFormat1 || dateFormat == constants.dateFormat4) {
        getDateFromPicker(numberPicker1, numberPicker2)
        getMonthFromPicker(numberPicker2, numberPicker1, numberPicker3)
        getYearFromPicker(numberPicker3, numberPicker2, numberPicker1)
        setWeight(numberPicker2, numberPicker1, numberPicker3)
        numberPicker2.setLeft(true)
        numberPicker2.setSelectedTextAlign(0)
        numberPicker2.setTextAlign(0)
        numberPicker3.setSelectedTextAlign(0)
        numberPicker3.setTextAlign(0)
      } else if (dateFormat == constants.dateFormat2 || dateFormat == constants.dateFormat5) {
        getMonthFromPicker(numberPicker1, numberPicker2, numberPicker3)
        getDateFromPicker(numberPicker2, numberPicker1)
        getYearFromPicker(numberPicker3, numberPicker1, numberPicker2)
        numberPicker1.setLeft(true)
        numberPicker1.setPadding(16, 0, 0, 0)
        numberPicker1.setSelectedTextAlign(0)
        numberPicker1.setTextAlign(0)
        numberPicker3.setSelectedTextAlign(0)
        numberPicker3.setTextAlign(0)
      } else if (dateFormat == constants.dateFormat3 || dateFormat == constants.dateFormat6) {
        getYearFromPicker(numberPicker1, numberPicker2, numberPicker3)
        getMonthFromPicker(numberPicker2, numberPicker3, numberPicker1)
        getDateFromPicker(numberPicker3, numberPicker2)
        setWeight(numberPicker2, numberPicker1, numberPicker3)
        numberPicker2.setLeft(true)
        numberPicker2.setSelectedTextAlign(0)
        numberPicker2.setTextAlign(0)
        numberPicker3.setSelectedTextAlign(0)
        numberPicker3.setTextAlign(0)
      } else {
        getMonthFromPicker(numberPicker1, numberPicker2, numberPicker3)
        getDateFromPicker(numberPicker2, numberPicker1)
        getYearFromPicker(numberPicker3, numberPicker1, numberPicker2)
        setWeight(numberPicker1, numberPicker2, numberPicker3)
        numberPicker1.setLeft(true)
        numberPicker1.setSelectedTextAlign(0)
        numberPicker1.setTextAlign(0)
        numberPicker3.setSelectedTextAlign(0)
        numberPicker3.setTextAlign(0)
      }
    } catch (e: Exception) {
      e.printStackTrace()
      Log.e("Exception", Unit.toString())
    }

  }

  /**
   * Weights go by argument position, not by role: first 1.2, second 2, third 1.5, so in the
   * default order month gets 1.2, day 2 and year 1.5.
   */
  private fun setWeight(firstPicker: CustomNumberPicker, secondPicker: CustomNumberPicker, thirdPicker: CustomNumberPicker) {
    try {
      val parameter1 = firstPicker.layoutParams as LinearLayout.LayoutParams
      parameter1.weight = 1.2f
      val parameter2 = secondPicker.layoutParams as LinearLayout.LayoutParams
      parameter2.weight = 2f
      val parameter3 = thirdPicker.layoutParams as LinearLayout.LayoutParams
      parameter3.weight = 1.5f
    } catch (e: Exception) {
      e.printStackTrace()
      Log.e("Exception", Unit.toString())
    }

  }

  /**
   * Wrap-around is switched on for every wheel, which lets the day and month listeners see jumps
   * such as 31 to 1 or 11 to 0.
   */
  private fun pickerStyle(picker: CustomNumberPicker) {
    try {
      picker.setDividerColor(ContextCompat.getColor(this.context, R.color.divider_grey))
      picker.setDividerColorResource(R.color.divider_grey)
      picker.setSelectedTextColor(ContextCompat.getColor(this.context, selectedTextColor))
      picker.setSelectedTextColorResource(selectedTextColor)
      picker.setSelectedTextSize(this.resources.getDimension(fontSize))
      picker.setSelectedTextSize(fontSize)
      picker.setWheelItemCount(pickerWheelItemCount)
      picker.setTextColor(ContextCompat.getColor(this.context, textColor))
      picker.setTextColorResource(textColor)
      picker.setTextSize(this.resources.getDimension(fontSize))
      picker.setTextSize(fontSize)
      picker.setWrapSelectorWheel(true)
      picker.setFadingEdgeEnabled(isFadingEdgeEnabled)
    } catch (e: Exception) {
      e.printStackTrace()
      Log.e("Exception", Unit.toString())
    }

  }

  private fun getDateFromPicker(numberPickerDay: CustomNumberPicker, numberPickerMonth: CustomNumberPicker) {
    try {
      numberPickerDay.minValue = 1
      // displayedValues is cleared before maxValue changes, so labels from a wheel's earlier role
      // are not shown on the new range.
      numberPickerDay.displayedValues = null
      numberPickerDay.maxValue = 31
      pickerStyle(numberPickerDay)
      // The value is set while the range is still 1..31; leapYear narrows the range just after.
      numberPickerDay.value = currentDate

      pickerDayCustom = numberPickerDay
      // Taken from currentYear so leapYear sees the year being shown, not the one set in the init
      // block.
      mSelectedYear = currentYear
      mSelectedMonth = numberPickerMonth.value.toString()
      // The day wheel starts with the length of the month it opens on, not always 31 days.
      leapYear(numberPickerDay, currentMonth)

      // A jump from a month-end value to 1 steps the month forward and the reverse steps it back;
      // the match uses the values alone, so for example 30 to 1 counts even in a 31-day month.
      numberPickerDay.setOnValueChangedListener { picker, oldVal, newVal ->
        if (oldVal == 31 && newVal == 1 ||
            oldVal == 30 && newVal == 1 ||
            oldVal == 28 && newVal == 1 ||
            oldVal == 29 && newVal == 1) {
          changeValueByOne(numberPickerMonth, true)
        }
        if (oldVal == 1 && newVal == 31 ||
            oldVal == 1 && newVal == 30 ||
            oldVal == 1 && newVal == 28 ||
            oldVal == 1 && newVal == 29) {
          changeValueByOne(numberPickerMonth, false)
        }
        newMonth = numberPickerMonth.value
        mSelectedMonth = months[newMonth]
        dateView = numberPickerDay.value
        monthView = mSelectedMonth.toString()
        yearView = mSelectedYear
        // Example: day 5, month wheel 2, year 2024 gives "5/3/2024", which the default output
        // format shows as "Tue, 05 Mar 2024".
        dateString = "$dateView/${newMonth + 1}/$yearView"
        outPutDate = getFormattedDate(dateString, outputDateFormat)
        dateSelection?.onDateSelected(outPutDate)
        currentDate = numberPickerDay.value
      }
    } catch (e: Exception) {
      e.printStackTrace()
      Log.e("Exception", Unit.toString())
    }

  }

  private fun getMonthFromPicker(numberPickerMonth: CustomNumberPicker,
                                 numberPickerDay: CustomNumberPicker,
                                 numberPickerYear: CustomNumberPicker) {
    try {
      numberPickerMonth.minValue = 0
      numberPickerMonth.displayedValues = null
      // DateFormatSymbols lists a 13th, empty month (for lunar calendars); the wheel has twelve.
      numberPickerMonth.maxValue = 11
      // Formats whose start matches dateFormat4, dateFormat5 or dateFormat6 get short month names;
      // all others get full names.
      if (inputDateFormated.startsWith(constants.dateFormat4) ||
          inputDateFormated.startsWith(constants.dateFormat5) ||
          inputDateFormated.startsWith(constants.dateFormat6)) {
        numberPickerMonth.displayedValues = shortMonths
      } else {
        numberPickerMonth.displayedValues = months
      }
      pickerStyle(numberPickerMonth)
      numberPickerMonth.value = currentMonth

      pickerDayCustom = numberPickerDay
      mSelectedYear = currentYear
      mSelectedMonth = numberPickerMonth.value.toString()

      numberPickerMonth.setOnValueChangedListener { picker, oldVal, newVal ->
        monthIndex = numberPickerMonth.value
        mSelectedMonth = months[newVal]

        // Resizes the day wheel for the new month, for example to 30 days for April or 28 or 29
        // for February, before the day value is read below.
        leapYear(pickerDayCustom!!, newVal)

        dateView = numberPickerDay.value
        monthView = mSelectedMonth.toString()
        yearView = mSelectedYear
        // Crossing December to January moves the year forward and January to December moves it
        // back, through the same reflective step the day wheel uses.
        if (oldVal == 11 && newVal == 0) {
          changeValueByOne(numberPickerYear, true)
        }
        if (oldVal == 0 && newVal == 11) {
          changeValueByOne(numberPickerYear, false)
        }
        dateString = "$dateView/${monthIndex!! + 1}/$yearView"
        outPutDate = getFormattedDate(dateString, outputDateFormat)
        dateSelection?.onDateSelected(outPutDate)
        currentMonth = numberPickerMonth.value
      }
    } catch (e: Exception) {
      e.printStackTrace()
      Log.e("Exception", Unit.toString())
    }

  }

  private fun getYearFromPicker(numberPickerYear: CustomNumberPicker,
                                numberPickerMonth: CustomNumberPicker,
                                numberPickerDay: CustomNumberPicker) {
    try {
      // The year wheel spans 2017 to 2099; with wrap-around on, scrolling past 2099 returns to
      // 2017.
      numberPickerYear.minValue = 2017
      numberPickerYear.displayedValues = null
      numberPickerYear.maxValue = 2099
      pickerStyle(numberPickerYear)
      numberPickerYear.setFormatter(R.string.number_picker_formatter)
      numberPickerYear.value = currentYear
      // Built from the day and month wheels as they stand at this call, so the initial outPutDate
      // depends on their current values.
      dateString = "${numberPickerDay.value}/${numberPickerMonth.value + 1}/${numberPickerYear.value}"
      outPutDate = getFormattedDate(dateString, outputDateFormat)

      pickerDayCustom = numberPickerDay
      mSelectedYear = currentYear
      mSelectedMonth = numberPickerMonth.value.toString()

      numberPickerYear.setOnValueChangedListener { picker, oldVal, newVal ->
        mSelectedYear = newVal
        newMonth = numberPickerMonth.value
        mSelectedMonth = months[newMonth]
        leapYear(pickerDayCustom!!, newMonth)
        dateView = numberPickerDay.value
        monthView = mSelectedMonth.toString()
        yearView = mSelectedYear
        dateString = "$dateView/${newMonth + 1}/$yearView"
        outPutDate = getFormattedDate(dateString, outputDateFormat)
        dateSelection?.onDateSelected(outPutDate)
        currentYear = numberPickerYear.value
      }
    } catch (e: Exception) {
      e.printStackTrace()
      Log.e("Exception", Unit.toString())
    }

  }

  /**
   * The month is zero-based, so "1" is February; a year divisible by 4 gets 29 days and any other
   * year, or a null year, gets 28.
   */
  private fun leapYear(picker: CustomNumberPicker, month: Int) {
    try {
      when (month.toString()) {
        // If Selected Month is February
        "1" -> {
          if (mSelectedYear != null && mSelectedYear!! % 4 == 0) {
            picker.minValue = 1
            picker.maxValue = 29
          } else if (mSelectedYear == null || mSelectedYear!! % 4 != 0) {
            picker.minValue = 1
            picker.maxValue = 28
          }
        }
        "0", "2", "4", "6", "7", "9", "11" -> {
          picker.minValue = 1
          picker.maxValue = 31
        } // If Selected Month is January, March, May, July, August, October, December
        else -> {
          // If Selected Month is April, June, September, November
          picker.minValue = 1
          picker.maxValue = 30
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
      Log.e("Exception", Unit.toString())
    }

  }

  private fun getFormattedDate(mDateString: String, mOutputFormat: String): String {
    var formatDate = ""
    // The literal "0" and any string that fails to parse both give an empty result.
    if (mDateString != "0") {
      try {
        // The parser is lenient by default in SimpleDateFormat, so an overflowing day rolls
        // forward, for example "31/2/2023" becomes 3 March 2023.
        val sdf1 = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        val d = sdf1.parse(mDateString)
        val sdf2 = SimpleDateFormat(mOutputFormat, Locale.getDefault())
        formatDate = sdf2.format(d)
      } catch (e: ParseException) {
        // NOT displaying Error that will be generated from wrong value parsing
      }

    }
    return formatDate
  }

  /**
   * Parses with the normalized conversion format, so it must match that pattern after the dash,
   * dot and lowercase replacements.
   */
  fun setSelectedDate(dateString: String): RfxDatePicker {
    try {
      convertDateFormat(inputDateFormat)
      val dateFormat = inputDateFormated
      setSelectedDate(dateString, dateFormat)
    } catch (e: Exception) {
      e.printStackTrace()
      Log.e("Exception", Unit.toString())
    }

    return this
  }

  fun setSelectedDate(date: Date): RfxDatePicker {
    try {
      // The date is reduced to day, month and year numbers; for example 5 March 2024 becomes "05
      // 03 2024" and then the parts 05, 03 and 2024.
      val dateString = SimpleDateFormat("dd MM yyyy", Locale.getDefault()).format(date)
      val splittedDate = dateString.split(" ")

      setSelectedDate(splittedDate[0], splittedDate[1], splittedDate[2])
    } catch (e: Exception) {
      e.printStackTrace()
      Log.e("Exception", Unit.toString())
    }

    return this
  }

  /**
   * If parsing fails, the exception is logged and the picker keeps its previous date.
   */
  fun setSelectedDate(@NonNull dateString: String, @NonNull format: String): RfxDatePicker {
    try {
      val date = SimpleDateFormat(format, Locale.getDefault()).parse(dateString)
      setSelectedDate(date)
    } catch (e: Exception) {
      e.printStackTrace()
      Log.e("Exception", Unit.toString())
    }

    return this
  }

  private fun setSelectedDate(date: String, month: String, year: String) {
    try {
      currentDate = Integer.parseInt(date)
      // Converts the one-based month to the zero-based index the month wheel and leapYear use, so
      // "03" becomes 2.
      currentMonth = Integer.parseInt(month) - 1
      currentYear = Integer.parseInt(year)
      updateDate()
    } catch (e: Exception) {
      e.printStackTrace()
      Log.e("Exception", Unit.toString())
    }

  }

  /**
   * Writes current values into the columns in the same order that setPickers chose, then rebuilds
   * dateString as day/month/year and the date getSelectedDate() hands back.
   */
  private fun updateDate() {
    try {
      val dateFormat = inputDateFormated
      val numberPicker1 = findViewById<CustomNumberPicker>(R.id.numberPicker1)
      val numberPicker2 = findViewById<CustomNumberPicker>(R.id.numberPicker2)
      val numberPicker3 = findViewById<CustomNumberPicker>(R.id.numberPicker3)
      // The wheel listeners build the date from mSelectedYear and the day wheel's range, so both
      // follow the date set here.
      mSelectedYear = currentYear
      // Runs before the values are written, so the day wheel's range already fits the target
      // month, for example 29 days for February 2024.
      leapYear(pickerDayCustom!!, currentMonth)

      if (dateFormat == constants.dateFormat1 || dateFormat == constants.dateFormat4) {
        numberPicker1.value = currentDate
        numberPicker2.value = currentMonth
        numberPicker3.value = currentYear
        // Each branch reads the day, month and year from the columns that setPickers gave those
        // roles, so dateString stays day/month/year in every layout.
        dateString = "${numberPicker1.value}/${numberPicker2.value + 1}/${numberPicker3.value}"
      } else if (dateFormat == constants.dateFormat2 || dateFormat == constants.dateFormat5) {
        numberPicker1.value = currentMonth
        numberPicker2.value = currentDate
        numberPicker3.value = currentYear
        dateString = "${numberPicker2.value}/${numberPicker1.value + 1}/${numberPicker3.value}"
      } else if (dateFormat == constants.dateFormat3 || dateFormat == constants.dateFormat6) {
        numberPicker1.value = currentYear
        numberPicker2.value = currentMonth
        numberPicker3.value = currentDate
        dateString = "${numberPicker3.value}/${numberPicker2.value + 1}/${numberPicker1.value}"
      } else {
        numberPicker1.value = currentMonth
        numberPicker2.value = currentDate
        numberPicker3.value = currentYear
        dateString = "${numberPicker2.value}/${numberPicker1.value + 1}/${numberPicker3.value}"
      }
      outPutDate = getFormattedDate(dateString, outputDateFormat)
    } catch (e: Exception) {
      e.printStackTrace()
      Log.e("Exception", Unit.toString())
    }

  }

  // Calls the picker's non-public changeValueByOne through reflection
  private fun changeValueByOne(picker: CustomNumberPicker, increment: Boolean) {
    val method: Method?
    try {
      // getDeclaredMethod finds only methods declared on the runtime class itself; if it has none
      // by this name the exception is logged and the neighbouring wheel does not move.
      method = picker.javaClass.getDeclaredMethod("changeValueByOne", Boolean::class.javaPrimitiveType)
      method!!.isAccessible = true
      method.invoke(picker, increment)
    } catch (e: NoSuchMethodException) {
      e.printStackTrace()
      Log.e("Exception", Unit.toString())
    } catch (e: IllegalArgumentException) {
      e.printStackTrace()
      Log.e("Exception", Unit.toString())
    } catch (e: IllegalAccessException) {
      e.printStackTrace()
      Log.e("Exception", Unit.toString())
    } catch (e: InvocationTargetException) {
      e.printStackTrace()
      Log.e("Exception", Unit.toString())
    }

  }

  /**
   * Implemented by callers that want the formatted date after every wheel change.
   */
  interface DateSelection {
    fun onDateSelected(selectedDate: String)
  }
}
