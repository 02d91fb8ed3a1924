/*
 * Shows one week of shifts that other workers have made available or advertised, with an optional
 * filter between all visible requests and requests at non-home stores. initViews reads the week
 * from the launching intent, and each onResume or filter toggle starts a LoadShiftsTask. On a
 * background thread that task fetches the week's request list, then basic details for every
 * requestor, then non-home store details when cross-site is on. It stores each result in activity
 * fields, which handleResult and populateList then read on the UI thread to build a sectioned
 * RecyclerView.
 */
package com.valmeza.android.rws.ess.schedule;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.reflexisutils.utils.collection.RfxCollectionUtils;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.DividerItemDecoration;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.core.SessionKey;
import com.valmeza.android.rws.ess.model.ESSNonHomeStoreDetailsMap;
import com.valmeza.android.rws.ess.model.ESSOtherShiftRequest;
import com.valmeza.android.rws.ess.model.ESSOtherShiftRequestList;
import com.valmeza.android.rws.ess.model.ESSPersonDetailsList;
import com.valmeza.android.rws.ess.model.ESSProfileData;
import com.valmeza.android.rws.ess.requests.LegendDialogFragment;
import com.valmeza.android.rws.ess.shiftrequest.storeselect.OtherShiftRequestAdapter;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.ResponseParser;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.reflexisinc.dasess4110.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ESSFindWork extends BaseActivity implements View.OnClickListener {

	private static final String logTag = "$" + ESSFindWork.class.getSimpleName()
			+ "$";
	private ESSApplication app;

	/**
	 * Written by LoadShiftsTask on its background thread and read by populateList on the UI thread
	 * once the task has finished.
	 */
	private ESSOtherShiftRequestList shiftRequests;
	/**
	 * Parsed from the intent's "weekStart" extra in yyyyMMdd form and left null when that extra is
	 * absent; the header and both service URLs are built from it.
	 */
	private Date weekStart = null;
	private Date weekEnd;

	private TextView filterButton;
	private LinearLayout requestsContainer;
	private RecyclerView requestList;
	private TextView emptyView;

	/**
	 * Stays the empty string if the config lookup in initViews fails, so no non-empty unit id will
	 * then match it.
	 */
	private String homeUnitId = "";
	private ESSPersonDetailsList personDetails;
	/**
	 * Together with isShared, decides whether the filter button is shown and how populateList
	 * treats non-home units.
	 */
	private boolean crossSiteEnabled = false;
	private ESSNonHomeStoreDetailsMap nonHomeStoreDetails;
	private boolean isShared = false;
	/**
	 * True lists every visible request; false lists only requests whose unit is a key in the
	 * non-home store map. updateFilterButton forces it back to true whenever the filter is hidden.
	 */
	private boolean showAllRequests = true;
	/**
	 * Set by onActivityResult so the onResume that follows does not refetch; onResume clears it
	 * again, so only that one resume is skipped.
	 */
	private boolean skipReload = false;
	/**
	 * Comes from the result extra "LOCATION" and is handed to the adapter. A new value only
	 * reaches the screen on the next load, because no load runs when it arrives.
	 */
	private Location location;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ess_thm2_111_find_work);
		// If the session lookup throws, the exception is logged and initViews never runs, so no
		// views get wired up.
		try {
			app = (ESSApplication) this.getApplicationContext();
			crossSiteEnabled = (Boolean) app.getValue(SessionKey.ENABLE_CROSS_SITE);
			initViews();
			if(crossSiteEnabled) {
				// Nothing to implement here
			} else {
				// Nothing to implement here
			}
		} catch (final Exception e) {
			EssLogger.logError(logTag, e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(final View v) {
		try {
			if (!isFinishing()) {
				if (v.getId() == R.id.BTN_back) {
					onBackPressed();
				} else if (v.getId() == R.id.other_request_popup) {
					// Toggling also calls updateFilterButton, which can reset the flag to true.
					// The task then refetches everything from the server rather than only
					// refiltering the cached lists.
					showAllRequests = !showAllRequests;
					updateFilterButton();
					new LoadShiftsTask().execute();
				} else if (v.getId() == R.id.BTN_legend) {
					showLegend();
				}
			}
		} catch (final Exception e) {
			EssLogger.logWarning(logTag, e);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			// onResume also runs right after onCreate, so the first load of the screen happens
			// here.
			if (!skipReload) {
				new LoadShiftsTask().execute();
			} else {
				skipReload = false;
			}
		} catch (final Exception e) {
			EssLogger.logError(logTag, e);
		}
	}

	private void showLegend() {
		try {
			if (!isFinishing()) {
				final FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				// Any existing fragment tagged "dialog" is removed in the same transaction that
				// adds the new one, so only one legend dialog is ever shown.
				final Fragment prev = getSupportFragmentManager()
						.findFragmentByTag("dialog");
				if (prev != null) {
					ft.remove(prev);
				}
				final DialogFragment newFragment = new LegendDialogFragment();
				newFragment.setArguments(new Bundle());
				newFragment.show(ft, "dialog");
			}
		} catch (final Exception e) {
			EssLogger.logError(logTag, e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 20 is handled here. skipReload is set even when no location comes
		// back, so the list on screen is kept as it is.
		if (requestCode == 20) {
			try {
				if (data != null && data.getExtras() != null) {
					location = (Location) data
							.getExtras().getParcelable("LOCATION");
				}
				skipReload = true;
			} catch (Exception e) {
				EssLogger.logWarning(logTag, e);
			}
		}
	}

	private void initViews() {
		try {
			if (!isFinishing()) {
				final Intent intent = this.getIntent();
				final Bundle bundle = intent.getExtras();
				try {
					if (bundle != null) {
						// weekEnd is derived from weekStart through DateUtils, and fetchData needs
						// both dates to build its URLs.
						if (bundle.containsKey("weekStart")) {
							final String weekStartStr = bundle
									.getString("weekStart");
							// A parse failure goes to the general catch below, which skips the
							// homeUnitId lookup as well.
							weekStart = new SimpleDateFormat("yyyyMMdd",
									Locale.US).parse(weekStartStr);
							weekEnd = DateUtils.getWeekEndDate(weekStart);
						}
						if (bundle.containsKey("isShared")) {
							isShared = bundle.getBoolean("isShared");
						}
					}
					// A missing config key raises a JSONException, which is logged only at debug
					// level and leaves homeUnitId empty.
					homeUnitId = AppConfig.config.getJSONObject(
							"associateBasicDetailsBO").getString("homeUnitId");
				} catch (final JSONException e) {
					EssLogger.logDebug(logTag, e.getMessage());
				} catch (final Exception e) {
					EssLogger.logWarning(logTag, e);
				}

				final TextView weekHdr = (TextView) findViewById(R.id.TV_week_hdr);
				final ImageButton backBtn = (ImageButton) this
						.findViewById(R.id.BTN_back);
				emptyView = (TextView) findViewById(R.id.tv_empty);
				requestsContainer = (LinearLayout) findViewById(R.id.LL_other_req);
				filterButton = (TextView) findViewById(R.id.other_request_popup);
				final ImageButton legendBtn = (ImageButton) findViewById(R.id.BTN_legend);
				requestList = (RecyclerView) findViewById(R.id.LV_req_details);
				requestList.setLayoutManager(new LinearLayoutManager(this));
				requestList.addItemDecoration(new DividerItemDecoration(this, 1));
				// Must run after filterButton has been found, because it sets that view's
				// visibility.
				updateFilterButton();

				backBtn.setOnClickListener(this);
				filterButton.setOnClickListener(this);
				legendBtn.setOnClickListener(this);
				// The header shows the week start in the app's display date format, using the
				// device locale.
				weekHdr.setText(getString(R.string.R_1000000000075)
						+ " "
						+ (new SimpleDateFormat(AppConfig.displayDateFormat,
								Locale.getDefault())).format(weekStart));
			}
		} catch (final Exception e) {
			EssLogger.logError(logTag, e);
		}
	}

	private void updateFilterButton() {
		try {
			// The filter only has meaning when cross-site is on and the screen is shared. In every
			// other case it is hidden and the mode is fixed to show all.
			if (!crossSiteEnabled || !isShared) {
				showAllRequests = true;
				filterButton.setVisibility(View.GONE);
			} else {
				filterButton.setVisibility(View.VISIBLE);
				if (showAllRequests) {
					filterButton.setText(getString(R.string.R_1000000000298));
				} else {
					filterButton.setText(getString(R.string.R_1000000000295));
				}
			}
		} catch (final Exception e) {
			EssLogger.logWarning(logTag, e);
		}
	}

	private void populateList() {
		if (!isFinishing()) {
			try {
				// Filled with a header row followed by that header's requests: the available
				// section first ("AV"), then the advertised section ("AD") when the resource flag
				// allows it. A section and its header are added only when the section has entries.
				final List<ESSOtherShiftRequest> completeList = new ArrayList<ESSOtherShiftRequest>();

				if (shiftRequests != null) {
					// This header row carries no shift data; setSubHdr(true) and the request type
					// mark it for the adapter.
					ESSOtherShiftRequest requestObj = new ESSOtherShiftRequest();
					List<ESSOtherShiftRequest> tempList;
					if (shiftRequests.getavailShiftList().size() != 0) {
						tempList = shiftRequests.getavailShiftList();
						final List<ESSOtherShiftRequest> availableList = new ArrayList<ESSOtherShiftRequest>();
						// Sorts the fetched list in place, by shift date and then by start time.
						Collections.sort(tempList, new ShiftComparator());
						// In show-all mode a request is kept if its unit id is empty or the home
						// unit, or if cross-site is on and either the unit is not in the non-home
						// map or the screen is not shared. For example, with cross-site on and
						// shared, a request for unit "U2" that is a map key is left out here but
						// appears in the other-store mode.
						if (showAllRequests) {
							for (int i = 0; i < tempList.size(); i++) {
								final ESSOtherShiftRequest req = tempList
										.get(i);
								if (StringUtils.isEmpty(req
										.getUnitId())) {
									availableList.add(req);
								} else if (homeUnitId.equals(req.getUnitId())) {
									availableList.add(req);
								} else if (crossSiteEnabled
										&& nonHomeStoreDetails != null
										&& nonHomeStoreDetails
												.getNonHomeUnitDetailsDataMap() != null
										&& !nonHomeStoreDetails
												.getNonHomeUnitDetailsDataMap()
												.containsKey(req.getUnitId())) {
									availableList.add(req);
								} else if (crossSiteEnabled && !isShared) {
									availableList.add(req);
								}
							}
						} else {
							// The other-store mode keeps only requests with a non-empty, non-home
							// unit id that is also a key in the non-home map. A null map therefore
							// leaves this section empty.
							for (int i = 0; i < tempList.size(); i++) {
								final ESSOtherShiftRequest req = tempList
										.get(i);
								if (!StringUtils
										.isEmpty(req
												.getUnitId())
										&& !homeUnitId.equals(req
												.getUnitId())) {
									if (nonHomeStoreDetails != null
											&& nonHomeStoreDetails
													.getNonHomeUnitDetailsDataMap() != null
											&& nonHomeStoreDetails
													.getNonHomeUnitDetailsDataMap()
													.containsKey(
															req.getUnitId())) {
										availableList.add(req);
									}
								}
							}
						}

						if (!RfxCollectionUtils.isEmpty(availableList)) {
							requestObj.setSubHdr(true);
							requestObj.setRequestType("AV");
							completeList.add(requestObj);
							completeList.addAll(availableList);
						}
					}

					// A boolean resource decides whether advertised shifts are listed at all.
					final boolean isAdvertiseSwappable = getResources()
							.getBoolean(R.bool.ess_allow_advertise_shifts);
					if (isAdvertiseSwappable) {
						requestObj = new ESSOtherShiftRequest();
						if (shiftRequests.getadvertisedShiftList().size() != 0) {
							tempList = shiftRequests.getadvertisedShiftList();
							final List<ESSOtherShiftRequest> advertisedList = new ArrayList<ESSOtherShiftRequest>();
							Collections.sort(tempList, new ShiftComparator());
							// Uses the same inclusion rules as the available section above.
							if (showAllRequests) {
								for (int i = 0; i < tempList.size(); i++) {
									final ESSOtherShiftRequest req = tempList
											.get(i);
									if (StringUtils.isEmpty(req
											.getUnitId())) {
										advertisedList.add(req);
									} else if (homeUnitId.equals(req
											.getUnitId())) {
										advertisedList.add(req);
									} else if (crossSiteEnabled
											&& nonHomeStoreDetails != null
											&& nonHomeStoreDetails
													.getNonHomeUnitDetailsDataMap() != null
											&& !nonHomeStoreDetails
													.getNonHomeUnitDetailsDataMap()
													.containsKey(req.getUnitId())) {
										advertisedList.add(req);
									} else if (crossSiteEnabled && !isShared) {
										advertisedList.add(req);
									}
								}
							} else {
								for (int i = 0; i < tempList.size(); i++) {
									final ESSOtherShiftRequest req = tempList
											.get(i);
									if (!StringUtils
											.isEmpty(req
													.getUnitId())
											&& !homeUnitId.equals(req
													.getUnitId())) {
										if (nonHomeStoreDetails != null
												&& nonHomeStoreDetails
														.getNonHomeUnitDetailsDataMap() != null
												&& nonHomeStoreDetails
														.getNonHomeUnitDetailsDataMap()
														.containsKey(
																req.getUnitId())) {
											advertisedList.add(req);
										}
									}
								}
							}

							if (!RfxCollectionUtils.isEmpty(advertisedList)) {
								requestObj.setSubHdr(true);
								requestObj.setRequestType("AD");
								completeList.add(requestObj);
								completeList.addAll(advertisedList);
							}
						}
					}

					// If any rows were assembled, the list is shown; otherwise the empty-state
					// message is shown instead.
					if (!StringUtils.isEmpty(completeList)) {
						emptyView.setVisibility(View.GONE);
						requestsContainer.setVisibility(View.VISIBLE);
						requestList.setVisibility(View.VISIBLE);

						OtherShiftRequestAdapter listAdapter;
						// The adapter receives the non-home unit map when one was loaded and null
						// otherwise, along with the current mode and location.
						if (nonHomeStoreDetails != null) {
							listAdapter = new OtherShiftRequestAdapter(this,
									completeList, weekStart, personDetails,
									nonHomeStoreDetails
											.getNonHomeUnitDetailsDataMap(),
									showAllRequests, location);
						} else {
							listAdapter = new OtherShiftRequestAdapter(this,
									completeList, weekStart, personDetails,
									null, showAllRequests, location);
						}
						requestList.setAdapter(listAdapter);
					} else {
						requestsContainer.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
						emptyView.setText(getString(R.string.R_1000000000827));
					}
				} else {
					// No request list came back from parsing, so the same empty-state message is
					// shown.
					requestsContainer.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
					emptyView.setText(getString(R.string.R_1000000000827));
				}
			} catch (final Exception e) {
				EssLogger.logError(logTag, e);
			}
		}
	}

	/**
	 * Orders shift requests for Collections.sort in populateList.
	 */
	private class ShiftComparator implements Comparator<Object> {
		/**
		 * Compares two shift requests by shift date, then by start time.
		 * 
		 * @param shift1
		 * @param shift2
		 * @return the comparison result, or 999 if the values cannot be parsed
		 */
		public int compareShifts(final ESSOtherShiftRequest shift1,
				final ESSOtherShiftRequest shift2) {
			try {
				// Dates and start times are compared as integers rather than as text. For example,
				// start times "900" and "1300" become 900 and 1300, so 900 sorts first, while text
				// order would put "1300" first.
				Integer first = Integer.valueOf(shift1.getShiftDate());
				Integer second = Integer.valueOf(shift2.getShiftDate());
				int result = first.compareTo(second);

				if (result == 0) {
					first = Integer.valueOf(shift1.getStartTime());
					second = Integer.valueOf(shift2.getStartTime());
					result = first.compareTo(second);
				}
				return result;
			} catch (final Exception e) {
				EssLogger.logError(logTag, e);
			}
			return 999;
		}

		/**
		 * This method is used to compare the passed objects and return their
		 * relative positioning to be used to sort a list.
		 * 
		 * @param shift1
		 *            the first shift request to be compared.
		 * @param shift2
		 *            the second shift request to be compared.
		 * @return int enumerator
		 */
		@Override
		public int compare(final Object shift1, final Object shift2) {
			// Casts each element. A list element of any other type throws here, outside the try in
			// compareShifts.
			return compareShifts((ESSOtherShiftRequest) shift1,
					(ESSOtherShiftRequest) shift2);
		}
	}

	/**
	 * This class is used for loading the shift details from server
	 * 
	 */
	private class LoadShiftsTask extends AsyncTask<Void, Void, ESSProfileData> {
		/**
		 * Holds the body of the most recent service call in fetchData, which is the non-home store
		 * call when cross-site is on. handleResult checks it for a status code.
		 */
		String response = "";
		/**
		 * Passed as the first URL argument, ahead of the start and end dates.
		 */
		String requestMode = "B";
		
		@Override
		protected ESSProfileData doInBackground(final Void... params) {
			return fetchData(params);
		}

		@Override
		protected void onPostExecute(final ESSProfileData result) {
			handleResult(result);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			try {
				if (!isFinishing()) {
					// The progress dialog shown here is dismissed in handleResult, which does so
					// only if the activity is not finishing.
					app.showProgressDialog(ESSFindWork.this);
				}
			} catch (final Exception e) {
				EssLogger.logError(logTag, e);
			}
		}

		protected ESSProfileData fetchData(final Void... params) {

			try {
				if (!isFinishing()) {

					// Uses the same yyyyMMdd pattern and US locale that initViews uses to parse
					// the intent extra.
					final SimpleDateFormat spf = new SimpleDateFormat(
							"yyyyMMdd", Locale.US);
					final String weekStartDate = spf.format(weekStart);
					final String weekEndDate = spf.format(weekEnd);

					final ArrayList<String> urlArgs = new ArrayList<String>();
					urlArgs.add(requestMode);
					urlArgs.add(weekStartDate);
					urlArgs.add(weekEndDate);

					final String weeklyOtherRequestUrl = UrlBuilder.build(
							ESSFindWork.this,
							R.string.weekly_other_shift_request_url, urlArgs);
					final String accep = getString(R.string.json);
					// A GET call with an empty body. The parser type code below selects the model
					// class that the reply is read into.
					response = RwsHttpUtil.callService(weeklyOtherRequestUrl,
							"", getString(R.string.GET), accep, ESSFindWork.this);
					final ResponseParser parser = new ResponseParser();
					shiftRequests = (ESSOtherShiftRequestList) parser.parse(
							response, 13, "JSON", ESSFindWork.this);
					// A set, so a requestor who appears in several lists, or several times in one
					// list, is sent only once. All four lists are scanned, including extra work
					// and swap entries that populateList never displays.
					final Set<Integer> perIds = new HashSet<Integer>();
					if (shiftRequests != null) {
						if (!StringUtils.isEmpty(shiftRequests
								.getadvertisedShiftList())) {
							for (int i = 0; i < shiftRequests
									.getadvertisedShiftList().size(); i++) {
								perIds.add(shiftRequests
										.getadvertisedShiftList().get(i)
										.getRequestorId());
							}
						}
						if (!StringUtils.isEmpty(shiftRequests
								.getavailShiftList())) {
							for (int i = 0; i < shiftRequests
									.getavailShiftList().size(); i++) {
								perIds.add(shiftRequests.getavailShiftList()
										.get(i).getRequestorId());
							}
						}
						if (!StringUtils.isEmpty(shiftRequests
								.getextraWorkList())) {
							for (int i = 0; i < shiftRequests
									.getextraWorkList().size(); i++) {
								perIds.add(shiftRequests.getextraWorkList()
										.get(i).getRequestorId());
							}
						}
						if (!StringUtils.isEmpty(shiftRequests
								.getswapShiftList())) {
							for (int i = 0; i < shiftRequests
									.getswapShiftList().size(); i++) {
								perIds.add(shiftRequests.getswapShiftList()
										.get(i).getRequestorId());
							}
						}
					}

					if (!RfxCollectionUtils.isEmpty(perIds)) {
						final ArrayList<String> urlb = new ArrayList<String>();
						urlb.add(weekStartDate);
						urlb.add(weekEndDate);
						final String url = UrlBuilder.build(ESSFindWork.this,
								R.string.get_basic_persons_info, urlb);

						// AbstractCollection.toString gives a bracketed, comma-separated list such
						// as "[101, 205]", which is sent as the POST body.
						final String id = perIds.toString();
						final String acc = getString(R.string.json);
						final String responseObj = RwsHttpUtil.callService(url,
								id, getString(R.string.POST), acc, ESSFindWork.this);
						final ResponseParser parserObj = new ResponseParser();
						personDetails = (ESSPersonDetailsList) parserObj.parse(
								responseObj, 30, "JSON", ESSFindWork.this);
					}
					
					// Reads the cross-site flag from the session again rather than from the
					// crossSiteEnabled field.
					if((Boolean)app
							.getValue(SessionKey.ENABLE_CROSS_SITE)) {
						try {
							final String personId = AppConfig.config
									.getJSONObject("associateBasicDetailsBO")
									.getString("personId");
							final ArrayList<String> alUrlArgs = new ArrayList<String>();
							alUrlArgs.add(personId);
							alUrlArgs.add(weekStartDate);
							alUrlArgs.add(weekEndDate);

							final String url = UrlBuilder.build(
									ESSFindWork.this,
									R.string.fetch_non_home_store_url,
									alUrlArgs);
							final String acc = getString(R.string.json);
							// Overwrites response, so handleResult sees this reply and not the
							// request-list reply.
							response = RwsHttpUtil.callService(url,
									"",
									getString(R.string.GET), acc,
									ESSFindWork.this);
							if (!StringUtils.isEmpty(response)) {
								final ResponseParser parserObj = new ResponseParser();
								nonHomeStoreDetails = (ESSNonHomeStoreDetailsMap) parserObj
										.parse(response, 36, "JSON",
												ESSFindWork.this);
							}
						} catch (final Exception e) {
							EssLogger.logWarning(logTag, e);
							// Any failure clears the map, so populateList treats every non-home
							// unit as absent from it.
							nonHomeStoreDetails = null;
						}
					}
				}
			} catch (final Exception e) {
				EssLogger.logError(logTag, e);
			}

			// Always returns null. handleResult works from the fields set above, not from this
			// value.
			return null;
		}

		protected void handleResult(final ESSProfileData result) {
			if (!isFinishing()) {
				// The dialog is dismissed before the reply is inspected, so it closes on every
				// path out of this method.
				app.dismissProgressDialog();
				JSONObject jsonResp = null;
				try {
					// A null response leads straight to rebuilding the list from the fields
					// filled in by fetchData.
					if (response == null) {
						populateList();
					} else {
						try {
							jsonResp = new JSONObject(response);
							// A reply without "statusCode" throws a JSONException, which the catch
							// below turns into a normal list rebuild.
							final int statusCode = jsonResp.getInt("statusCode");
							// A status of -1 shows the server's message in a dialog that cannot be
							// cancelled and does not rebuild the list, so the previous adapter
							// stays on screen.
							if (statusCode == -1) {
								if (!isFinishing()) {
									final AlertDialog alert = new AlertDialog.Builder(
											ESSFindWork.this).create();
									alert.setTitle(getString(R.string.R_1000000000379));
									alert.setMessage(jsonResp
											.getString("message"));
									alert.setButton(DialogInterface.BUTTON_POSITIVE,
											getString(R.string.R_1000000000087),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														final DialogInterface dialog,
														final int which) {
													alert.dismiss();
												}
											});
									alert.setCancelable(false);
									alert.show();
								}
							} else {
								populateList();
							}
						} catch (final JSONException e) {
							EssLogger.logError(logTag, e);
							// A reply that is not a JSON object is not treated as an error; the
							// list is still rebuilt from the parsed fields.
							populateList();
						}
					}
				} catch (final Exception e) {
					EssLogger.logError(logTag, e);
				}
			}
		}
	}
}
