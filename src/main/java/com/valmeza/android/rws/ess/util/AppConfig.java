package com.valmeza.android.rws.ess.util;

import com.valmeza.android.rws.ess.model.ESSAssociateArray;
import com.valmeza.android.rws.ess.model.ESSDelegateeDetailsData;
import com.valmeza.android.rws.ess.model.ESSDelegationFunctionMap;
import com.valmeza.android.rws.ess.model.ESSProfileData;
import com.valmeza.android.rws.ess.model.ESSReleaseToStore;
import com.valmeza.android.rws.ess.model.ESSRequestList;
import com.valmeza.android.rws.ess.model.ESSRequestResponse;
import com.valmeza.android.rws.ess.model.ESSTimeClockContextData;
import com.valmeza.android.rws.ess.timecard.model.NoteRecord;
import com.valmeza.android.rws.ess.vaccinationappointment.AppointmentSlot;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * Process-wide state of the signed-in session. ESSLoginActivity fills it from the
 * config_data_url response; LogoutTask and ESSLogoutReceiver clear it.
 */
public class AppConfig {

	/** The session's config (config_data_url): associateBasicDetailsBO, productFeatures, uicMap, ... */
	public static JSONObject config;
	/** Rights per feature code (authorization_resource_control_list): {"ESS_TIMECARD":{"READ":"Y",...},...} */
	public static JSONObject authorizationControlList;
	public static JSONObject fieldSettings;
	/** App settings such as USE_24HR_FMT ("Y" for a 24-hour clock); BaseActivity hands it to every screen. */
	public static Properties properties = new Properties();

	// Display patterns; ESSLoginActivity picks the day-first or month-first set from config "dateFormat".
	public static String displayDateFormat = "MM/dd/yyyy";
	public static String dateTimeFormat = "MM/dd/yyyy hh:mm a";
	public static String dateTime24HourFormat = "MM/dd/yyyy HH:mm";
	public static String shortDayMonthFormat = "EEE, MMM dd";
	public static String dayMonthYearFormat = "MMM dd yyyy";
	public static String longDayMonthFormat = "EEE, MMMM dd";

	/** Business day start, minutes after midnight. */
	public static int dayStartTime;
	/** First day of the week, Calendar.SUNDAY (1) to Calendar.SATURDAY (7). */
	public static int weekStart = 1;
	/** Org level of a store; units with a lower level are above store level. */
	public static int maxOrgLevel;
	public static int loginContextStatus;
	public static int dayFlipMode;
	public static int defaultShiftTime;

	public static boolean sessionActive;
	public static boolean sessionLocked;
	public static boolean loginRequired;
	public static boolean geoFencingEnabled;
	public static boolean mobileClockEnabled;
	public static boolean mockCheckDone;
	public static boolean inStore;
	public static boolean storeSearchDone;
	public static boolean requestBoardEnabled;
	public static boolean rtaIntegrationEnabled;
	public static boolean twoStepApprovalShareEnabled;
	public static boolean useRangeTitle;
	public static boolean destStoreApprovalRequired;
	public static boolean destStoreEnabled;
	public static boolean reasonCodeFilterEnabled;
	public static boolean reasonCodesEnabled;

	public static String storeId;
	public static String storeName;
	public static String overrideUnitId;
	public static String overrideUnitName;
	public static String overrideDate;
	public static String overrideTime;
	public static String overrideTranId;
	public static String selectedDate;
	public static String selectedTime;
	public static String rangeStart;
	public static String rangeEnd;

	/** The request opened from a list, and the list it was opened from. */
	public static ESSRequestResponse selectedRequest;
	public static ArrayList<ESSRequestResponse> allRequests;
	public static ESSRequestList requestList;
	public static ESSRequestList cachedRequestList;
	public static ESSProfileData profileData;
	public static ESSTimeClockContextData clockContext;
	public static List<?> timecardNotes;
	/** The timecard note being edited; its audit history is shown by NotesAuditFragment. */
	public static NoteRecord notesAudit;
	/** The units the shown shift is released to, and the unit it is transferred to. */
	public static HashMap<String, ESSReleaseToStore> releaseToStoreMap;
	public static String transferUnit;
	public static HashMap<String, String> serviceNames;
	/** Delegation: the associates and units one can delegate to, the functions offered and those picked. */
	public static ESSAssociateArray associateArray;
	public static HashMap<String, String> unitNames;
	public static ESSDelegationFunctionMap delegationFunctionMap;
	public static HashMap<String, ESSDelegateeDetailsData> delegateeDetailsMap;
	/** The vaccination slot picked in the booking steps. */
	public static AppointmentSlot selectedSlot;
}
