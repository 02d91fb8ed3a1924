/*
 * Shows an employee's own contact details and two emergency contacts, either read-only or
 * editable, and gathers the edited values into a JSON object for saving. onCreateView binds every
 * view into fields, hides rows whose cache flag lacks READ, then starts ContactInfoLoader. The
 * loader fetches state, country and mobile carrier lookup lists and then the contact record in the
 * background; onPostExecute renders with displayContactInfo or applyEditMode depending on
 * ProfileFragment.editMode. State and carrier choices come back from separate picker activities
 * through onActivityResult into static selected-value fields. Most views, the lookup lists and the
 * record are static, so the static methods work only after onCreateView has bound the current
 * views and the loader has filled the lists that state names and country codes are resolved
 * against.
 */
package com.valmeza.android.rws.ess.profile;

import static android.app.Activity.RESULT_OK;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.reflexisutils.utils.string.RfxStringUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseFragment2;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.model.ESSCodeValueData;
import com.valmeza.android.rws.ess.model.ESSContactInfoData;
import com.valmeza.android.rws.ess.model.ESSProfileData;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.ResponseParser;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactInfoFragment extends BaseFragment2 {

	/**
	 * Request code for the mobile carrier picker, matched in onActivityResult. Because it is final
	 * and initialised with a constant, it can serve as a switch case label; it must differ from
	 * stateRequestCode or one result branch would swallow the other.
	 */
	private final int mobileCarrierRequestCode = 13;
	/**
	 * Request code for the state picker; one code serves all three state views, and the
	 * STATE_OPTION extra tells onActivityResult which of them the result belongs to.
	 */
	private final int stateRequestCode = 14;
	/**
	 * Row and section containers whose visibility applyFieldVisibility sets from cache flags; they
	 * are instance fields, unlike the input views, because only instance methods touch them.
	 */
	private LinearLayout homePhoneLayout, mobilePhoneLayout, workPhoneLayout, emailLayout, addrLayout, addressLayout, countryLayout, ec1ContactLayout,
			ec1RelationLayout, ec1MobileLayout, ec1WorkPhoneLayout, ec1AddrLayout, ec1AddressLayout, ec1CountryLayout, ec2ContactLayout, ec2RelationLayout, ec2MobileLayout,
			ec2WorkPhoneLayout, ec2AddrLayout, ec2AddressLayout, ec2CountryLayout, ec1SectionLayout, ec2SectionLayout, mobileCarrierLayout;
	/**
	 * Input fields are static so the static display, edit-mode and save methods can reach them
	 * without an instance; each onCreateView overwrites them with the newest inflated views.
	 */
	private static EditText homePhoneField, ec1NameField, ec2NameField, mobilePhoneField, ec1MobileField, ec2MobileField, emailField, workPhoneField, ec1WorkPhoneField,
			ec2WorkPhoneField, street1Field, street2Field, ec1Street1Field, ec1Street2Field, ec2Street1Field, ec2Street2Field, cityField, ec1CityField,
			ec2CityField, zipField, ec1ZipField, ec2ZipField, ec1RelationField, ec2RelationField, ec1EmailField, ec2EmailField;
	/**
	 * State views act as buttons that open the state picker; their text shows the state name while
	 * the matching code is kept separately in the selected-code fields below.
	 */
	private static TextView stateView, ec1StateView, ec2StateView, mobileCarrierView;
	/**
	 * Country spinners whose position 0 is a placeholder row, so position i + 1 corresponds to
	 * countryEntries.get(i).
	 */
	private static Spinner countrySpinner, ec1CountrySpinner, ec2CountrySpinner;
	/**
	 * Containers for the second street line; displayContactInfo hides them when that line is empty
	 * and applyEditMode shows them again when the address is editable.
	 */
	private static LinearLayout street2Layout, ec1Street2Layout, ec2Street2Layout;
	/**
	 * Carrier name map filled from the lookup response; it is passed to the carrier picker only
	 * when non-empty.
	 */
	private HashMap<String, String> mobileCarrierOptions;
	/**
	 * State code/name pairs from the lookup response, used by getStateName to turn a code into a
	 * display name and handed to the state picker.
	 */
	private static ArrayList<ESSCodeValueData> stateCodes;
	/**
	 * Country code/description pairs from the lookup response, in the same order as the spinner
	 * rows after the placeholder.
	 */
	private static ArrayList<CountryEntry> countryEntries;
	/**
	 * Currently chosen state codes for the main address and the two emergency contacts;
	 * displayContactInfo seeds them from the record, picker results replace them, and
	 * saveContactInfo sends these codes rather than the displayed names.
	 */
	private static String selectedStateCode = "", ec1SelectedStateCode = "", ec2SelectedStateCode = "";
	/**
	 * Carrier chosen in the picker; it is set only from a picker result and passed back to the
	 * picker as the current value.
	 */
	private static String selectedMobileCarrier = "";
	private ScrollView scrollView;
	/**
	 * Context used by the static helpers for resources and for building the country adapters;
	 * assigned from the activity in onCreateView.
	 */
	private static Context context;
	/**
	 * Contact record parsed by the loader; saveContactInfo falls back to its values for hidden
	 * controls and copies fields this screen does not show.
	 */
	protected static ESSContactInfoData contactInfo;

	private static final String logTag = "$" + ContactInfoFragment.class.getSimpleName() + "$";

	/**
	 * Application object providing the progress dialog shown while ContactInfoLoader runs.
	 */
	private ESSApplication essApplication;

	/**
	 * Inflates the layout, binds views, applies visibility, starts the background load and wires
	 * the picker clicks. Any exception is logged and the inflated view is still returned, so the
	 * fragment shows its layout even if binding fails partway.
	 */
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ess_fragment_contact_info, container, false);

		try {
			// Binding runs only while attached to an activity; otherwise the bare inflated view is
			// returned and the static fields keep whatever an earlier instance bound.
			if (isAdded() && getActivity() != null) {

				// Assigned before anything else because the static helpers called later read this
				// field for resources.
				context = getActivity();

				homePhoneLayout = view.findViewById(R.id.ll_home_no);
				mobilePhoneLayout = view.findViewById(R.id.ll_mobile_no);
				workPhoneLayout = view.findViewById(R.id.ll_office_phone);
				emailLayout = view.findViewById(R.id.ll_office_email);
				addrLayout = view.findViewById(R.id.ll_addr);
				addressLayout = view.findViewById(R.id.ll_address);
				countryLayout = view.findViewById(R.id.ll_country);
				ec1ContactLayout = view.findViewById(R.id.ll_ec1_contact);
				ec1RelationLayout = view.findViewById(R.id.ll_ec1_relation);
				ec1MobileLayout = view.findViewById(R.id.ll_ec1_mobile);
				ec1WorkPhoneLayout = view.findViewById(R.id.ll_ec1_office_phone);
				ec1AddrLayout = view.findViewById(R.id.ll_ec1_addr);
				ec1AddressLayout = view.findViewById(R.id.ll_ec1_address);
				ec1CountryLayout = view.findViewById(R.id.ll_ec1_country);
				ec2ContactLayout = view.findViewById(R.id.ll_ec2_contact);
				ec2RelationLayout = view.findViewById(R.id.ll_ec2_relation);
				ec2MobileLayout = view.findViewById(R.id.ll_ec2_mobile);
				ec2WorkPhoneLayout = view.findViewById(R.id.ll_ec2_office_phone);
				ec2AddrLayout = view.findViewById(R.id.ll_ec2_addr);
				ec2AddressLayout = view.findViewById(R.id.ll_ec2_address);
				ec2CountryLayout = view.findViewById(R.id.ll_ec2_country);

				ec1SectionLayout = view.findViewById(R.id.ll_emergency_contact_info_1);
				ec2SectionLayout = view.findViewById(R.id.ll_emergency_contact_info_2);

				// Kept so setUserVisibleHint can scroll back to the top when the page becomes
				// visible.
				this.scrollView = view.findViewById(R.id.sv_contact_info);

				homePhoneField = view.findViewById(R.id.et_home_no);
				ec1NameField = view.findViewById(R.id.et_ec1_contact);
				ec2NameField = view.findViewById(R.id.et_ec2_contact);
				mobilePhoneField = view.findViewById(R.id.et_mobile_no);
				ec1MobileField = view.findViewById(R.id.et_ec1_mobile);
				ec2MobileField = view.findViewById(R.id.et_ec2_mobile);
				emailField = view.findViewById(R.id.et_office_email);
				workPhoneField = view.findViewById(R.id.et_office_phone);
				ec1WorkPhoneField = view.findViewById(R.id.et_ec1_office_phone);
				ec2WorkPhoneField = view.findViewById(R.id.et_ec2_office_phone);
				street1Field = view.findViewById(R.id.et_street1);
				street2Field = view.findViewById(R.id.et_street2);
				ec1Street1Field = view.findViewById(R.id.et_ec1_street1);
				ec1Street2Field = view.findViewById(R.id.et_ec1_street2);
				ec2Street1Field = view.findViewById(R.id.et_ec2_street1);
				ec2Street2Field = view.findViewById(R.id.et_ec2_street2);

				street2Layout = view.findViewById(R.id.street2_LL);
				ec1Street2Layout = view.findViewById(R.id.ec1_street2_LL);
				ec2Street2Layout = view.findViewById(R.id.ec2_street2_LL);

				cityField = view.findViewById(R.id.et_city);
				ec1CityField = view.findViewById(R.id.et_ec1_city);
				ec2CityField = view.findViewById(R.id.et_ec2_city);
				zipField = view.findViewById(R.id.et_zip_code);
				ec1ZipField = view.findViewById(R.id.et_ec1_zip_code);
				ec2ZipField = view.findViewById(R.id.et_ec2_zip_code);
				ec1RelationField = view.findViewById(R.id.et_ec1_relation);
				ec2RelationField = view.findViewById(R.id.et_ec2_relation);
				stateView = view.findViewById(R.id.et_state);
				ec1StateView = view.findViewById(R.id.et_ec1_state);
				ec2StateView = view.findViewById(R.id.et_ec2_state);
				countrySpinner = view.findViewById(R.id.spinner_country);
				ec1CountrySpinner = view.findViewById(R.id.spinner_ec1_country);
				ec2CountrySpinner = view.findViewById(R.id.spinner_ec2_country);
				mobileCarrierLayout = view.findViewById(R.id.ll_mobile_carrier);
				mobileCarrierView = view.findViewById(R.id.tv_mobileCarrier);
				ec1EmailField = view.findViewById(R.id.et_ec1_email);
				ec2EmailField = view.findViewById(R.id.et_ec2_email);

				// Must be set before the loader starts, since onPreExecute uses it to show the
				// progress dialog.
				this.essApplication = (ESSApplication) getActivity().getApplicationContext();

				// Visibility is applied from cache flags before loading, so rows reflect read
				// permissions even if the load fails.
				applyFieldVisibility();

				if (getActivity() != null) {
					// Runs asynchronously; data is rendered later in onPostExecute, not here.
					new ContactInfoLoader().execute();
				}
				mobileCarrierView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {
							Intent intent = new Intent(getActivity(), ESSSelectMobileCarrierActivity.class);
							// When the option map is empty the picker is started with neither the
							// options nor the current value.
							if (!StringUtils.isNullOrEmpty(mobileCarrierOptions)) {
								intent.putExtra("MOBILE_CARRIER_OPTION", mobileCarrierOptions);
								intent.putExtra("MOBILE_CARRIER_VALUE", selectedMobileCarrier);
							}
							// The picker's reply arrives in onActivityResult under
							// mobileCarrierRequestCode.
							startActivityForResult(intent, mobileCarrierRequestCode);
						} catch (Exception e) {
							EssLogger.logError(logTag, e);
						}
					}
				});

				// Picks the code to preselect: a code chosen in this session wins over the
				// record's code. Example: record code "TX" and selectedStateCode "CA" opens the
				// picker with "CA"; with both empty it opens with "".
				stateView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String code = "";
						if (contactInfo != null && !RfxStringUtils.isNullOrEmpty(contactInfo.getStateCd()))
							code = contactInfo.getStateCd();
						if (!StringUtils.isNullOrEmpty(selectedStateCode))
							code = selectedStateCode;
						// Option 0 marks the main address; onActivityResult reads it back from
						// STATE_OPTION to decide which view and code to update.
						openStateSelector(code, 0);
					}
				});

				ec1StateView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String code = "";
						if (contactInfo != null && !RfxStringUtils.isNullOrEmpty(contactInfo.getEc1StateCd()))
							code = contactInfo.getEc1StateCd();
						if (!StringUtils.isNullOrEmpty(ec1SelectedStateCode))
							code = ec1SelectedStateCode;
						// Option 1 routes the picker result to the first emergency contact's
						// state.
						openStateSelector(code, 1);
					}
				});

				ec2StateView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String code = "";
						if (contactInfo != null && !RfxStringUtils.isNullOrEmpty(contactInfo.getEc2StateCd()))
							code = contactInfo.getEc2StateCd();
						if (!StringUtils.isNullOrEmpty(ec2SelectedStateCode))
							code = ec2SelectedStateCode;
						// Option 2 routes the picker result to the second emergency contact's
						// state.
						openStateSelector(code, 2);
					}
				});
			}
		} catch (Exception e) {
			EssLogger.logError(logTag, e);
		}
		return view;
	}

	/**
	 * Re-renders whenever the page becomes visible to the user, switching between editable and
	 * read-only according to the shared ProfileFragment.editMode flag.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			try {
				// Skipped until this fragment has a view, since the bound views and scrollView
				// would not exist yet.
				if (getView() != null) {
					// Returns the scroll position to the top each time the page is shown.
					scrollView.smoothScrollTo(0, 0);
					// Edit mode only enables controls; the read-only branch reapplies the flags
					// and refills every field from contactInfo.
					if (ProfileFragment.editMode) {
						applyEditMode(ProfileFragment.editMode, getActivity());
					} else {
						applyFieldVisibility();
						displayContactInfo(getActivity());
					}
				}
			} catch (Exception e) {
				EssLogger.logError(logTag, e);
			}
		}
	}

	/**
	 * The parameter shadows the static selectedStateCode field, so the value passed by the caller,
	 * not the field, is sent as STATE_CODE.
	 */
	private void openStateSelector(String selectedStateCode, int option) {
		try {
			Intent intent = new Intent(getActivity(), ESSSelectStateActivity.class);
			// The state list is attached only after the loader has filled it with at least one
			// entry.
			if (!StringUtils.isNullOrEmpty(stateCodes))
				intent.putExtra("STATE_LIST", stateCodes);
			intent.putExtra("STATE_CODE", selectedStateCode);
			// Passed through the picker and returned with the result so onActivityResult knows
			// which of the three state views to update.
			intent.putExtra("STATE_OPTION", option);
			startActivityForResult(intent, stateRequestCode);
		} catch (Exception e) {
			EssLogger.logError(logTag, e);
		}
	}

	/**
	 * Shows each row when its cache flag grants READ and hides it otherwise; the row containers
	 * are toggled, not the input views inside them. An exception stops the remaining checks and is
	 * logged.
	 */
	private void applyFieldVisibility() {
		try {
			if (EssCacheReader.isFlagSet("ESS_MOBILE_CARRIER", "READ"))
				mobileCarrierLayout.setVisibility(View.VISIBLE);
			else
				mobileCarrierLayout.setVisibility(View.GONE);

			if (EssCacheReader.isFlagSet("ESS_HOME_PHONE", "READ"))
				homePhoneLayout.setVisibility(View.VISIBLE);
			else
				homePhoneLayout.setVisibility(View.GONE);

			if (EssCacheReader.isFlagSet("ESS_MOBILE_PHONE", "READ"))
				mobilePhoneLayout.setVisibility(View.VISIBLE);
			else
				mobilePhoneLayout.setVisibility(View.GONE);

			if (EssCacheReader.isFlagSet("ESS_WORK_PHONE", "READ"))
				workPhoneLayout.setVisibility(View.VISIBLE);
			else
				workPhoneLayout.setVisibility(View.GONE);

			if (EssCacheReader.isFlagSet("ESS_EMAIL_ID", "READ"))
				emailLayout.setVisibility(View.VISIBLE);
			else
				emailLayout.setVisibility(View.GONE);

			// One flag governs the whole main address container, which holds street, city, zip,
			// state and country.
			if (EssCacheReader.isFlagSet("ESS_STREET_ADDR", "READ")) {
				addressLayout.setVisibility(View.VISIBLE);
			} else {
				addressLayout.setVisibility(View.GONE);
			}
			if (EssCacheReader.isFlagSet("ESS_EC1_NAME", "READ"))
				ec1ContactLayout.setVisibility(View.VISIBLE);
			else
				ec1ContactLayout.setVisibility(View.GONE);

			if (EssCacheReader.isFlagSet("ESS_EC1_RELATION", "READ"))
				ec1RelationLayout.setVisibility(View.VISIBLE);
			else
				ec1RelationLayout.setVisibility(View.GONE);

			if (EssCacheReader.isFlagSet("ESS_EC1_MOBILE_PHONE", "READ"))
				ec1MobileLayout.setVisibility(View.VISIBLE);
			else
				ec1MobileLayout.setVisibility(View.GONE);

			if (EssCacheReader.isFlagSet("ESS_EC1_WORK_PHONE", "READ"))
				ec1WorkPhoneLayout.setVisibility(View.VISIBLE);
			else
				ec1WorkPhoneLayout.setVisibility(View.GONE);

			if (EssCacheReader.isFlagSet("ESS_EC1_STREET_ADDR", "READ")) {
				ec1AddressLayout.setVisibility(View.VISIBLE);
			} else {
				ec1AddressLayout.setVisibility(View.GONE);
			}
			if (EssCacheReader.isFlagSet("ESS_EC2_NAME", "READ"))
				ec2ContactLayout.setVisibility(View.VISIBLE);
			else
				ec2ContactLayout.setVisibility(View.GONE);

			if (EssCacheReader.isFlagSet("ESS_EC2_RELATION", "READ"))
				ec2RelationLayout.setVisibility(View.VISIBLE);
			else
				ec2RelationLayout.setVisibility(View.GONE);

			if (EssCacheReader.isFlagSet("ESS_EC2_MOBILE_PHONE", "READ"))
				ec2MobileLayout.setVisibility(View.VISIBLE);
			else
				ec2MobileLayout.setVisibility(View.GONE);

			if (EssCacheReader.isFlagSet("ESS_EC2_WORK_PHONE", "READ"))
				ec2WorkPhoneLayout.setVisibility(View.VISIBLE);
			else
				ec2WorkPhoneLayout.setVisibility(View.GONE);

			if (EssCacheReader.isFlagSet("ESS_EC2_STREET_ADDR", "READ")) {
				ec2AddressLayout.setVisibility(View.VISIBLE);
			} else {
				ec2AddressLayout.setVisibility(View.GONE);
			}

			// An emergency contact section stays visible when any of its five flags is readable.
			// Example: with only ESS_EC1_RELATION readable, the first section shows just the
			// relation row.
			if (EssCacheReader.isFlagSet("ESS_EC1_NAME", "READ") || EssCacheReader.isFlagSet("ESS_EC1_RELATION", "READ")
					|| EssCacheReader.isFlagSet("ESS_EC1_MOBILE_PHONE", "READ") || EssCacheReader.isFlagSet("ESS_EC1_WORK_PHONE", "READ")
					|| EssCacheReader.isFlagSet("ESS_EC1_STREET_ADDR", "READ"))
				ec1SectionLayout.setVisibility(View.VISIBLE);
			else
				ec1SectionLayout.setVisibility(View.GONE);

			// Same rule for the second emergency contact section, over its own five flags.
			if (EssCacheReader.isFlagSet("ESS_EC2_NAME", "READ") || EssCacheReader.isFlagSet("ESS_EC2_RELATION", "READ")
					|| EssCacheReader.isFlagSet("ESS_EC2_MOBILE_PHONE", "READ") || EssCacheReader.isFlagSet("ESS_EC2_WORK_PHONE", "READ")
					|| EssCacheReader.isFlagSet("ESS_EC2_STREET_ADDR", "READ"))
				ec2SectionLayout.setVisibility(View.VISIBLE);
			else
				ec2SectionLayout.setVisibility(View.GONE);
		}
		catch (Exception e) {
			EssLogger.logError(logTag, e);
		}
	}

	/**
	 * Renders read-only: first removes the right-hand drawable and disables each control whose own
	 * visibility is VISIBLE, then fills every field from contactInfo. getVisibility reports the
	 * view's own flag, so a field inside a hidden row still counts as visible here.
	 */
	protected static void displayContactInfo(Context context) {
		try {

			// The carrier view opens the picker on click, so disabling it also stops the picker
			// from opening in read-only mode.
			if (mobileCarrierView.getVisibility() == View.VISIBLE) {
				mobileCarrierView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				mobileCarrierView.setEnabled(false);
			}
			if (homePhoneField.getVisibility() == View.VISIBLE) {
				homePhoneField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				homePhoneField.setEnabled(false);
			}
			if (ec1NameField.getVisibility() == View.VISIBLE) {
				ec1NameField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				ec1NameField.setEnabled(false);
			}
			if (ec2NameField.getVisibility() == View.VISIBLE) {
				ec2NameField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				ec2NameField.setEnabled(false);
			}
			if (mobilePhoneField.getVisibility() == View.VISIBLE) {
				mobilePhoneField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				mobilePhoneField.setEnabled(false);
			}
			if (ec1MobileField.getVisibility() == View.VISIBLE) {
				ec1MobileField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				ec1MobileField.setEnabled(false);
			}
			if (ec2MobileField.getVisibility() == View.VISIBLE) {
				ec2MobileField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				ec2MobileField.setEnabled(false);
			}
			if (workPhoneField.getVisibility() == View.VISIBLE) {
				workPhoneField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				workPhoneField.setEnabled(false);
			}
			if (ec1WorkPhoneField.getVisibility() == View.VISIBLE) {
				ec1WorkPhoneField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				ec1WorkPhoneField.setEnabled(false);
			}
			if (ec2WorkPhoneField.getVisibility() == View.VISIBLE) {
				ec2WorkPhoneField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				ec2WorkPhoneField.setEnabled(false);
			}
			if (emailField.getVisibility() == View.VISIBLE) {
				emailField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				emailField.setEnabled(false);
			}
			if (street1Field.getVisibility() == View.VISIBLE) {
				street1Field.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				street1Field.setEnabled(false);
			}
			if (street2Field.getVisibility() == View.VISIBLE) {
				street2Field.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				street2Field.setEnabled(false);
			}
			if (ec1Street1Field.getVisibility() == View.VISIBLE) {
				ec1Street1Field.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				ec1Street1Field.setEnabled(false);
			}
			if (ec1Street2Field.getVisibility() == View.VISIBLE) {
				ec1Street2Field.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				ec1Street2Field.setEnabled(false);
			}
			if (ec2Street1Field.getVisibility() == View.VISIBLE) {
				ec2Street1Field.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				ec2Street1Field.setEnabled(false);
			}
			if (ec2Street2Field.getVisibility() == View.VISIBLE) {
				ec2Street2Field.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				ec2Street2Field.setEnabled(false);
			}
			if (cityField.getVisibility() == View.VISIBLE) {
				cityField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				cityField.setEnabled(false);
			}
			if (ec1CityField.getVisibility() == View.VISIBLE) {
				ec1CityField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				ec1CityField.setEnabled(false);
			}
			if (ec2CityField.getVisibility() == View.VISIBLE) {
				ec2CityField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				ec2CityField.setEnabled(false);
			}
			if (zipField.getVisibility() == View.VISIBLE) {
				zipField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				zipField.setEnabled(false);
			}
			if (ec1ZipField.getVisibility() == View.VISIBLE) {
				ec1ZipField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				ec1ZipField.setEnabled(false);
			}
			if (ec2ZipField.getVisibility() == View.VISIBLE) {
				ec2ZipField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				ec2ZipField.setEnabled(false);
			}
			if (ec1RelationField.getVisibility() == View.VISIBLE) {
				ec1RelationField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				ec1RelationField.setEnabled(false);
			}
			if (ec2RelationField.getVisibility() == View.VISIBLE) {
				ec2RelationField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				ec2RelationField.setEnabled(false);
			}
			// State views are also made unclickable so their click listeners cannot open the
			// picker in read-only mode.
			if (stateView.getVisibility() == View.VISIBLE) {
				stateView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				stateView.setEnabled(false);
				stateView.setClickable(false);
			}
			if (ec1StateView.getVisibility() == View.VISIBLE) {
				ec1StateView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				ec1StateView.setEnabled(false);
				ec1StateView.setClickable(false);
			}
			if (ec2StateView.getVisibility() == View.VISIBLE) {
				ec2StateView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				ec2StateView.setEnabled(false);
				ec2StateView.setClickable(false);
			}
			// Spinners get a transparent background drawable and are disabled so they read as
			// plain text.
			if (countrySpinner.getVisibility() == View.VISIBLE) {
				countrySpinner.setBackground(ContactInfoFragment.context.getResources().getDrawable(R.drawable.ess_transparent_spinner_box));
				countrySpinner.setEnabled(false);
				countrySpinner.setClickable(false);
			}
			if (ec1CountrySpinner.getVisibility() == View.VISIBLE) {
				ec1CountrySpinner.setBackground(ContactInfoFragment.context.getResources().getDrawable(R.drawable.ess_transparent_spinner_box));
				ec1CountrySpinner.setEnabled(false);
				ec1CountrySpinner.setClickable(false);
			}
			if (ec2CountrySpinner.getVisibility() == View.VISIBLE) {
				ec2CountrySpinner.setBackground(ContactInfoFragment.context.getResources().getDrawable(R.drawable.ess_transparent_spinner_box));
				ec2CountrySpinner.setEnabled(false);
				ec2CountrySpinner.setClickable(false);
			}

			// Each text is set from the record, or cleared to "" when the value is missing or no
			// record is loaded, so text left by an earlier render does not remain.
			if(contactInfo != null && !StringUtils.isNullOrEmpty(contactInfo.getMobileCarrier()))
				mobileCarrierView.setText((contactInfo.getMobileCarrier()));
			else
				mobileCarrierView.setText("");
			if(contactInfo != null && !StringUtils.isNullOrEmpty(contactInfo.getHomePhone()))
				homePhoneField.setText(contactInfo.getHomePhone());
			else
				homePhoneField.setText("");
			if(contactInfo != null && !StringUtils.isNullOrEmpty(contactInfo.getEc1Name()))
				ec1NameField.setText((contactInfo.getEc1Name()));
			else
				ec1NameField.setText("");
			if(contactInfo != null && !StringUtils.isNullOrEmpty(contactInfo.getEc1EmailId()))
				ec1EmailField.setText(contactInfo.getEc1EmailId());
			else
				ec1EmailField.setText("");
			if(contactInfo != null && !StringUtils.isNullOrEmpty(contactInfo.getEc2EmailId()))
				ec2EmailField.setText(contactInfo.getEc2EmailId());
			else
				ec2EmailField.setText("");
			if(contactInfo != null && !StringUtils.isNullOrEmpty(contactInfo.getEc2Name()))
				ec2NameField.setText((contactInfo.getEc2Name()));
			else
				ec2NameField.setText("");
			if(contactInfo != null && !StringUtils.isNullOrEmpty(contactInfo.getMobilePhone()))
				mobilePhoneField.setText((contactInfo.getMobilePhone()));
			else
				mobilePhoneField.setText("");
			if(contactInfo != null && !StringUtils.isNullOrEmpty(contactInfo.getEc1MobilePhone()))
				ec1MobileField.setText((contactInfo.getEc1MobilePhone()));
			else
				ec1MobileField.setText("");
			if(contactInfo != null && !StringUtils.isNullOrEmpty(contactInfo.getEc2MobilePhone()))
				ec2MobileField.setText((contactInfo.getEc2MobilePhone()));
			else
				ec2MobileField.setText("");
			if(contactInfo != null && !StringUtils.isNullOrEmpty(contactInfo.getEmailId()))
				emailField.setText((contactInfo.getEmailId()));
			else
				emailField.setText("");
			if(contactInfo != null && !StringUtils.isNullOrEmpty(contactInfo.getWorkPhone()))
				workPhoneField.setText((contactInfo.getWorkPhone()));
			else
				workPhoneField.setText("");
			if(contactInfo != null && !StringUtils.isNullOrEmpty(contactInfo.getEc1WorkPhone()))
				ec1WorkPhoneField.setText((contactInfo.getEc1WorkPhone()));
			else
				ec1WorkPhoneField.setText("");
			if(contactInfo != null && !StringUtils.isNullOrEmpty(contactInfo.getEc2WorkPhone()))
				ec2WorkPhoneField.setText((contactInfo.getEc2WorkPhone()));
			else
				ec2WorkPhoneField.setText("");
			if(contactInfo != null && !StringUtils.isNullOrEmpty(contactInfo.getStreetAdrs1()))
				street1Field.setText((contactInfo.getStreetAdrs1()));
			else
				street1Field.setText("");
			// An empty second street line hides its whole row instead of clearing the text;
			// applyEditMode shows the row again when the address is editable.
			if(contactInfo != null && !StringUtils.isNullOrEmpty(contactInfo.getStreetAdrs2()))
				street2Field.setText((contactInfo.getStreetAdrs2()));
			else
				street2Layout.setVisibility(View.GONE);
			if(contactInfo != null && !StringUtils.isNullOrEmpty(contactInfo.getCity()))
				cityField.setText((contactInfo.getCity()));
			else
				cityField.setText("");
			if(contactInfo != null && !StringUtils.isNullOrEmpty(contactInfo.getZipCd()))
				zipField.setText((contactInfo.getZipCd()));
			else
				zipField.setText("");
			// The display name is looked up from stateCodes; a code absent from the list yields ""
			// on screen while the code is still kept in selectedStateCode for saving.
			if(contactInfo != null && !StringUtils.isNullOrEmpty(contactInfo.getStateCd())) {
				String stateName = getStateName(contactInfo.getStateCd());
				stateView.setText(stateName);
				selectedStateCode = contactInfo.getStateCd();
			} else
				stateView.setText("");
			// The spinner is rebuilt on each render with an empty placeholder at position 0;
			// without a record no selection is applied and the adapter's first row stays selected.
			setupCountrySpinner(countrySpinner, context);
			if(contactInfo != null)
				selectCountry(countrySpinner, contactInfo.getCountryCd());
			if(contactInfo != null && !StringUtils.isNullOrEmpty(contactInfo.getEc1Relationship()))
				ec1RelationField.setText((contactInfo.getEc1Relationship()));
			else
				ec1RelationField.setText("");
			if(contactInfo != null && !StringUtils.isNullOrEmpty(contactInfo.getEc1StreetAdrs1()))
				ec1Street1Field.setText((contactInfo.getEc1StreetAdrs1()));
			else
				ec1Street1Field.setText("");
			if(contactInfo != null && !StringUtils.isNullOrEmpty(contactInfo.getEc1StreetAdrs2()))
				ec1Street2Field.setText((contactInfo.getEc1StreetAdrs2()));
			else
				ec1Street2Layout.setVisibility(View.GONE);
			if(contactInfo != null && !StringUtils.isNullOrEmpty(contactInfo.getEc1City()))
				ec1CityField.setText((contactInfo.getEc1City()));
			else
				ec1CityField.setText("");
			if(contactInfo != null && !StringUtils.isNullOrEmpty(contactInfo.getEc1ZipCd()))
				ec1ZipField.setText((contactInfo.getEc1ZipCd()));
			else
				ec1ZipField.setText("");
			// Same name lookup and code seeding for the first emergency contact's state.
			if(contactInfo != null && !StringUtils.isNullOrEmpty(contactInfo.getEc1StateCd())) {
				String stateName = getStateName(contactInfo.getEc1StateCd());
				ec1StateView.setText(stateName);
				ec1SelectedStateCode = contactInfo.getEc1StateCd();
			} else
				ec1StateView.setText("");
			setupCountrySpinner(ec1CountrySpinner, context);
			if(contactInfo != null)
				selectCountry(ec1CountrySpinner, contactInfo.getEc1CountryCd());
			if(contactInfo != null && !StringUtils.isNullOrEmpty(contactInfo.getEc2Relationship()))
				ec2RelationField.setText((contactInfo.getEc2Relationship()));
			else
				ec2RelationField.setText("");
			if(contactInfo != null && !StringUtils.isNullOrEmpty(contactInfo.getEc2StreetAdrs1()))
				ec2Street1Field.setText((contactInfo.getEc2StreetAdrs1()));
			else
				ec2Street1Field.setText("");
			if(contactInfo != null && !StringUtils.isNullOrEmpty(contactInfo.getEc2StreetAdrs2()))
				ec2Street2Field.setText((contactInfo.getEc2StreetAdrs2()));
			else
				ec2Street2Layout.setVisibility(View.GONE);
			if(contactInfo != null && !StringUtils.isNullOrEmpty(contactInfo.getEc2City()))
				ec2CityField.setText((contactInfo.getEc2City()));
			else
				ec2CityField.setText("");
			if(contactInfo != null && !StringUtils.isNullOrEmpty(contactInfo.getEc2ZipCd()))
				ec2ZipField.setText((contactInfo.getEc2ZipCd()));
			else
				ec2ZipField.setText("");
			// Same name lookup and code seeding for the second emergency contact's state.
			if(contactInfo != null && !StringUtils.isNullOrEmpty(contactInfo.getEc2StateCd())) {
				String stateName = getStateName(contactInfo.getEc2StateCd());
				ec2StateView.setText(stateName);
				ec2SelectedStateCode = contactInfo.getEc2StateCd();
			} else
				ec2StateView.setText("");
			// The emergency contact email fields are disabled here, after the texts are filled,
			// rather than in the first block; the result is the same.
			if (ec1EmailField.getVisibility() == View.VISIBLE) {
				ec1EmailField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				ec1EmailField.setEnabled(false);
			}
			if (ec2EmailField.getVisibility() == View.VISIBLE) {
				ec2EmailField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				ec2EmailField.setEnabled(false);
			}
			// The second contact's spinner is rebuilt last, after its state text.
			setupCountrySpinner(ec2CountrySpinner, context);
			if(contactInfo != null)
				selectCountry(ec2CountrySpinner, contactInfo.getEc2CountryCd());
		} catch (Exception e) {
			EssLogger.logError(logTag, e);
		}
	}

	/**
	 * Linear search of stateCodes returning the name of the first entry whose code equals
	 * stateCode. Example: entries [("CA","California"),("TX","Texas")] and "TX" return "Texas"; an
	 * unknown code, a null or empty list, or an exception during the scan returns "".
	 */
	private static String getStateName(String stateCode) {
		String stateName = "";
		try {
			if (!StringUtils.isNullOrEmpty(stateCodes)) {
				int nCodes = stateCodes.size();
				for (int i = 0; i < nCodes; i++) {
					ESSCodeValueData codeValueData = stateCodes.get(i);
					if (codeValueData.getCode().equals(stateCode)) {
						stateName = codeValueData.getValue();
						break;
					}
				}
			}
		} catch (Exception e) {
			EssLogger.logError(logTag, e);
		}
		return stateName;
	}

	/**
	 * Selects the spinner row for a country code, adding 1 to skip the placeholder. Example: code
	 * "US" at countryEntries index 4 selects position 5; an empty code, an unloaded list or no
	 * match selects position 0.
	 */
	private static void selectCountry(Spinner countrySpinner, String countryCode) {
		try {
			boolean countrySelectedFlag = false;
			if (!StringUtils.isNullOrEmpty(countryCode) && (countryEntries != null && countryEntries.size() > 0)) {
				// The loop does not stop at a match, so if several entries share a code the last
				// one's position ends up selected.
				for (int j = 0; j < countryEntries.size(); j++) {
					CountryEntry currentCountryEntry = countryEntries.get(j);
					if (currentCountryEntry.getCode().equals(countryCode)) {
						countrySelectedFlag = true;
						countrySpinner.setSelection(j + 1);
					}
				}
			}
			if (!countrySelectedFlag) {
				countrySpinner.setSelection(0);
			}
		} catch (Exception e) {
			EssLogger.logError(logTag, e);
		}
	}

	/**
	 * Returns the country descriptions in countryEntries order; this order is what makes position
	 * i + 1 in the spinner map back to entry i. An unloaded list gives an empty list, never null.
	 */
	private static List<String> getCountryNames() {
		List<String> countryNames = new ArrayList<>();
		try {
			if (!StringUtils.isNullOrEmpty(countryEntries)) {
				for (int i = 0; i < countryEntries.size(); i++) {
					CountryEntry entry = countryEntries.get(i);
					countryNames.add(entry.getDescription());
				}
			}
		} catch (Exception e) {
			EssLogger.logError(logTag, e);
		}
		return countryNames;
	}

	/**
	 * Builds a fresh adapter for one spinner: country names with a placeholder inserted at
	 * position 0, a localized string resource in edit mode and "" otherwise. The adapter uses the
	 * static context while the placeholder string comes from the parameter.
	 */
	private static void setupCountrySpinner(Spinner countrySpinner, Context context) {
		try {
			List<String> countryName = getCountryNames();
			if (ProfileFragment.editMode) {
				if (StringUtils.isNullOrEmpty(countryName))
					countryName = new ArrayList<>();
				countryName.add(0, context.getString(R.string.R_1000000000881));
			} else
				countryName.add(0, "");

			// A new list and adapter are built per call, so the three spinners never share a
			// backing list.
			ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(ContactInfoFragment.context, R.layout.ess_thm2_111_spinner_item, countryName) {

				@Override
				public int getCount() {
					return super.getCount();
				}

				// Colours dropdown rows: position 0 is drawn gray and the rest black. The cast to
				// TextView works because the platform dropdown item layout set below has a text
				// view as its root.
				@Override
				public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
					View v = super.getDropDownView(position, convertView, parent);
					TextView tv = (TextView) v;

					if (position == 0) {
						// Set the hint text color gray
						tv.setTextColor(Color.GRAY);
					} else {
						tv.setTextColor(Color.BLACK);
					}
					return v;
				}

				// Disabling position 0 keeps the placeholder from being picked in the dropdown,
				// while setSelection(0) can still select it in code.
				@Override
				public boolean isEnabled(int position) {
					return position != 0;
				}
			};
			// The dropdown uses the platform item layout while the closed spinner uses the app's
			// own item layout.
			countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			countrySpinner.setAdapter(countryAdapter);
			countryAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			EssLogger.logError(logTag, e);
		}
	}

	/**
	 * Turns controls editable only when isEditMode is true; with false it does nothing and leaves
	 * the current state. A control is enabled when ProfileFragment.editableFields maps its key to
	 * true and, for most controls, the view itself is visible; enabled controls get a drawable on
	 * the right.
	 */
	protected static void applyEditMode(boolean isEditMode, Context context) {
		try {
			// Drawable placed on the right of each control this method enables.
			Drawable icon = ContactInfoFragment.context.getResources().getDrawable(R.drawable.ess_arrow_down_grey_1);

			if (isEditMode) {
				// Logs the whole editable-field map at error level before applying it.
				Log.e("permissionMap", "" + ProfileFragment.editableFields);
				// The carrier is checked under the key MOBILE_CARRIER, without the ESS_ prefix the
				// other keys use. containsKey is tested first so the Boolean from get is unboxed
				// only for keys present.
				if (ProfileFragment.editableFields.containsKey("MOBILE_CARRIER") && ProfileFragment.editableFields.get("MOBILE_CARRIER") &&
						mobileCarrierView.getVisibility() == View.VISIBLE) {
					mobileCarrierView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
					mobileCarrierView.setEnabled(true);
				}
				if (ProfileFragment.editableFields.containsKey("ESS_HOME_PHONE") && ProfileFragment.editableFields.get("ESS_HOME_PHONE") &&
						homePhoneField.getVisibility() == View.VISIBLE) {
					homePhoneField.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
					homePhoneField.setEnabled(true);
				}
				if (ProfileFragment.editableFields.containsKey("ESS_EC1_NAME") && ProfileFragment.editableFields.get("ESS_EC1_NAME") &&
						ec1NameField.getVisibility() == View.VISIBLE) {
					ec1NameField.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
					ec1NameField.setEnabled(true);
				}
				if (ProfileFragment.editableFields.containsKey("ESS_EC2_NAME") && ProfileFragment.editableFields.get("ESS_EC2_NAME") &&
						ec2NameField.getVisibility() == View.VISIBLE) {
					ec2NameField.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
					ec2NameField.setEnabled(true);
				}
				if (ProfileFragment.editableFields.containsKey("ESS_MOBILE_PHONE") && ProfileFragment.editableFields.get("ESS_MOBILE_PHONE") &&
						mobilePhoneField.getVisibility() == View.VISIBLE) {
					mobilePhoneField.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
					mobilePhoneField.setEnabled(true);
				}
				if (ProfileFragment.editableFields.containsKey("ESS_EC1_MOBILE_PHONE") && ProfileFragment.editableFields.get("ESS_EC1_MOBILE_PHONE") &&
						ec1MobileField.getVisibility() == View.VISIBLE) {
					ec1MobileField.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
					ec1MobileField.setEnabled(true);
				}
				if (ProfileFragment.editableFields.containsKey("ESS_EC2_MOBILE_PHONE") && ProfileFragment.editableFields.get("ESS_EC2_MOBILE_PHONE") &&
						ec2MobileField.getVisibility() == View.VISIBLE) {
					ec2MobileField.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
					ec2MobileField.setEnabled(true);
				}
				if (ProfileFragment.editableFields.containsKey("ESS_WORK_PHONE") && ProfileFragment.editableFields.get("ESS_WORK_PHONE") &&
						workPhoneField.getVisibility() == View.VISIBLE) {
					workPhoneField.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
					workPhoneField.setEnabled(true);
				}
				if (ProfileFragment.editableFields.containsKey("ESS_EC1_WORK_PHONE") && ProfileFragment.editableFields.get("ESS_EC1_WORK_PHONE") &&
						ec1WorkPhoneField.getVisibility() == View.VISIBLE) {
					ec1WorkPhoneField.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
					ec1WorkPhoneField.setEnabled(true);
				}
				if (ProfileFragment.editableFields.containsKey("ESS_EC2_WORK_PHONE") && ProfileFragment.editableFields.get("ESS_EC2_WORK_PHONE") &&
						ec2WorkPhoneField.getVisibility() == View.VISIBLE) {
					ec2WorkPhoneField.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
					ec2WorkPhoneField.setEnabled(true);
				}
				if (ProfileFragment.editableFields.containsKey("ESS_EMAIL_ID") && ProfileFragment.editableFields.get("ESS_EMAIL_ID") &&
						emailField.getVisibility() == View.VISIBLE) {
					emailField.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
					emailField.setEnabled(true);
				}
				if (ProfileFragment.editableFields.containsKey("ESS_EC1_EMAIL") && ProfileFragment.editableFields.get("ESS_EC1_EMAIL") &&
						ec1EmailField.getVisibility() == View.VISIBLE) {
					ec1EmailField.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
					ec1EmailField.setEnabled(true);
				}
				if (ProfileFragment.editableFields.containsKey("ESS_EC2_EMAIL") && ProfileFragment.editableFields.get("ESS_EC2_EMAIL") &&
						ec2EmailField.getVisibility() == View.VISIBLE) {
					ec2EmailField.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
					ec2EmailField.setEnabled(true);
				}
				// One ESS_STREET_ADDR entry unlocks the whole main address: both street lines,
				// city, zip, state and country. City, zip, state and spinner are enabled without a
				// visibility check.
				if (ProfileFragment.editableFields.containsKey("ESS_STREET_ADDR") && ProfileFragment.editableFields.get("ESS_STREET_ADDR")) {
					if (street1Field.getVisibility() == View.VISIBLE) {
						street1Field.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
						street1Field.setEnabled(true);
					}
					// Shown first so a second-line row hidden by displayContactInfo for being
					// empty can now be filled in, and so the visibility check on the next line can
					// pass.
					street2Layout.setVisibility(View.VISIBLE);
					if (street2Field.getVisibility() == View.VISIBLE) {
						street2Field.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
						street2Field.setEnabled(true);
					}
					cityField.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
					cityField.setEnabled(true);
					zipField.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
					zipField.setEnabled(true);
					stateView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
					stateView.setEnabled(true);
					stateView.setClickable(true);
					// Restores the normal spinner background replaced by the transparent one in
					// read-only mode.
					countrySpinner.setBackground(ContactInfoFragment.context.getResources().getDrawable(R.drawable.ess_spinner_bg));
					countrySpinner.setEnabled(true);
					countrySpinner.setClickable(true);
				}
				// Same unlocking for the first emergency contact's address block under
				// ESS_EC1_STREET_ADDR.
				if (ProfileFragment.editableFields.containsKey("ESS_EC1_STREET_ADDR") && ProfileFragment.editableFields.get("ESS_EC1_STREET_ADDR")) {
					if (ec1Street1Field.getVisibility() == View.VISIBLE) {
						ec1Street1Field.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
						ec1Street1Field.setEnabled(true);
					}
					ec1Street2Layout.setVisibility(View.VISIBLE);
					if (ec1Street2Field.getVisibility() == View.VISIBLE) {
						ec1Street2Field.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
						ec1Street2Field.setEnabled(true);
					}
					ec1CityField.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
					ec1CityField.setEnabled(true);
					ec1ZipField.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
					ec1ZipField.setEnabled(true);
					ec1StateView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
					ec1StateView.setEnabled(true);
					ec1StateView.setClickable(true);
					ec1CountrySpinner.setBackground(ContactInfoFragment.context.getResources().getDrawable(R.drawable.ess_spinner_bg));
					ec1CountrySpinner.setEnabled(true);
					ec1CountrySpinner.setClickable(true);
				}
				// Same unlocking for the second emergency contact's address block under
				// ESS_EC2_STREET_ADDR.
				if (ProfileFragment.editableFields.containsKey("ESS_EC2_STREET_ADDR") && ProfileFragment.editableFields.get("ESS_EC2_STREET_ADDR")) {
					if (ec2Street1Field.getVisibility() == View.VISIBLE) {
						ec2Street1Field.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
						ec2Street1Field.setEnabled(true);
					}
					ec2Street2Layout.setVisibility(View.VISIBLE);
					if (ec2Street2Field.getVisibility() == View.VISIBLE) {
						ec2Street2Field.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
						ec2Street2Field.setEnabled(true);
					}
					ec2CityField.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
					ec2CityField.setEnabled(true);
					ec2ZipField.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
					ec2ZipField.setEnabled(true);
					ec2StateView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
					ec2StateView.setEnabled(true);
					ec2StateView.setClickable(true);
					ec2CountrySpinner.setBackground(ContactInfoFragment.context.getResources().getDrawable(R.drawable.ess_spinner_bg));
					ec2CountrySpinner.setEnabled(true);
					ec2CountrySpinner.setClickable(true);
				}
				if (ProfileFragment.editableFields.containsKey("ESS_EC1_RELATION") && ProfileFragment.editableFields.get("ESS_EC1_RELATION") &&
						ec1RelationField.getVisibility() == View.VISIBLE) {
					ec1RelationField.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
					ec1RelationField.setEnabled(true);
				}
				if (ProfileFragment.editableFields.containsKey("ESS_EC2_RELATION") && ProfileFragment.editableFields.get("ESS_EC2_RELATION") &&
						ec2RelationField.getVisibility() == View.VISIBLE) {
					ec2RelationField.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
					ec2RelationField.setEnabled(true);
				}
				// Hints from string resources are set only on empty address fields, so existing
				// text is left untouched.
				if (StringUtils.isNullOrEmpty(cityField.getText().toString()))
					cityField.setHint(context.getString(R.string.R_1000000000690));
				if (StringUtils.isNullOrEmpty(ec1CityField.getText().toString()))
					ec1CityField.setHint(context.getString(R.string.R_1000000000690));
				if (StringUtils.isNullOrEmpty(ec2CityField.getText().toString()))
					ec2CityField.setHint(context.getString(R.string.R_1000000000690));
				if (StringUtils.isNullOrEmpty(street1Field.getText().toString()))
					street1Field.setHint(context.getString(R.string.R_1000000000879));
				if (StringUtils.isNullOrEmpty(ec1Street1Field.getText().toString()))
					ec1Street1Field.setHint(context.getString(R.string.R_1000000000879));
				if (StringUtils.isNullOrEmpty(ec2Street1Field.getText().toString()))
					ec2Street1Field.setHint(context.getString(R.string.R_1000000000879));
				if (StringUtils.isNullOrEmpty(street2Field.getText().toString()))
					street2Field.setHint(context.getString(R.string.R_1000000000880));
				if (StringUtils.isNullOrEmpty(ec1Street2Field.getText().toString()))
					ec1Street2Field.setHint(context.getString(R.string.R_1000000000880));
				if (StringUtils.isNullOrEmpty(ec2Street2Field.getText().toString()))
					ec2Street2Field.setHint(context.getString(R.string.R_1000000000880));
				if (StringUtils.isNullOrEmpty(zipField.getText().toString()))
					zipField.setHint(context.getString(R.string.R_1000000000691));
				if (StringUtils.isNullOrEmpty(ec1ZipField.getText().toString()))
					ec1ZipField.setHint(context.getString(R.string.R_1000000000691));
				if (StringUtils.isNullOrEmpty(ec2ZipField.getText().toString()))
					ec2ZipField.setHint(context.getString(R.string.R_1000000000691));
				// Spinners are rebuilt so position 0 carries the edit-mode placeholder, then
				// reselected from the record. These lines read contactInfo directly, so this
				// branch expects a loaded record; an exception here is caught and logged and the
				// remaining state hints are skipped.
				setupCountrySpinner(countrySpinner, context);
				selectCountry(countrySpinner, contactInfo.getCountryCd());
				setupCountrySpinner(ec1CountrySpinner, context);
				selectCountry(ec1CountrySpinner, contactInfo.getEc1CountryCd());
				setupCountrySpinner(ec2CountrySpinner, context);
				selectCountry(ec2CountrySpinner, contactInfo.getEc2CountryCd());
				// A state hint is shown when the record has no code or the code has no name in
				// stateCodes. Example: code "ZZ" missing from the list gives "" from getStateName,
				// so the hint appears.
				if (StringUtils.isNullOrEmpty(contactInfo.getStateCd()))
					stateView.setHint(context.getString(R.string.R_1000000000878));
				else if (StringUtils.isNullOrEmpty(getStateName(contactInfo.getStateCd())))
					stateView.setHint(context.getString(R.string.R_1000000000878));
				if (StringUtils.isNullOrEmpty(contactInfo.getEc1StateCd()))
					ec1StateView.setHint(context.getString(R.string.R_1000000000878));
				else if (StringUtils.isNullOrEmpty(getStateName(contactInfo.getEc1StateCd())))
					ec1StateView.setHint(context.getString(R.string.R_1000000000878));
				if (StringUtils.isNullOrEmpty(contactInfo.getEc2StateCd()))
					ec2StateView.setHint(context.getString(R.string.R_1000000000878));
				else if (StringUtils.isNullOrEmpty(getStateName(contactInfo.getEc2StateCd())))
					ec2StateView.setHint(context.getString(R.string.R_1000000000878));
			}
		} catch (Exception e) {
			EssLogger.logError(logTag, e);
		}
	}

	/**
	 * Rebuilds ProfileFragment.profileData from scratch on every call, replacing any earlier
	 * object. Visible controls contribute their current text, hidden ones fall back to the value
	 * in contactInfo; org.json's put removes the key when the value is null. Hidden controls and
	 * the trailing fields read contactInfo, so a loaded record is expected.
	 */
	protected static void saveContactInfo() {
		try {
			// A new object is created before any field is read, so an exception partway leaves
			// profileData holding only the fields written so far.
			ProfileFragment.profileData = new JSONObject();

			// The carrier is saved from the view's text, which is either the record value or the
			// latest picker result.
			if (mobileCarrierView.getVisibility() == View.VISIBLE)
				ProfileFragment.profileData.put("mobileCarrier", mobileCarrierView.getText().toString());
			else
				ProfileFragment.profileData.put("mobileCarrier", contactInfo.getMobileCarrier());

			if (homePhoneField.getVisibility() == View.VISIBLE)
				ProfileFragment.profileData.put("homePhone", homePhoneField.getText().toString());
			else
				ProfileFragment.profileData.put("homePhone", contactInfo.getHomePhone());

			if (ec1NameField.getVisibility() == View.VISIBLE)
				ProfileFragment.profileData.put("ec1Name", ec1NameField.getText().toString());
			else
				ProfileFragment.profileData.put("ec1Name", contactInfo.getEc1Name());

			if (ec2NameField.getVisibility() == View.VISIBLE)
				ProfileFragment.profileData.put("ec2Name", ec2NameField.getText().toString());
			else
				ProfileFragment.profileData.put("ec2Name", contactInfo.getEc2Name());

			if (workPhoneField.getVisibility() == View.VISIBLE)
				ProfileFragment.profileData.put("workPhone", workPhoneField.getText().toString());
			else
				ProfileFragment.profileData.put("workPhone", contactInfo.getWorkPhone());

			if (ec1WorkPhoneField.getVisibility() == View.VISIBLE)
				ProfileFragment.profileData.put("ec1WorkPhone", ec1WorkPhoneField.getText().toString());
			else
				ProfileFragment.profileData.put("ec1WorkPhone", contactInfo.getEc1WorkPhone());

			if (ec2WorkPhoneField.getVisibility() == View.VISIBLE)
				ProfileFragment.profileData.put("ec2WorkPhone", ec2WorkPhoneField.getText().toString());
			else
				ProfileFragment.profileData.put("ec2WorkPhone", contactInfo.getEc2WorkPhone());

			if (mobilePhoneField.getVisibility() == View.VISIBLE)
				ProfileFragment.profileData.put("mobilePhone", mobilePhoneField.getText().toString());
			else
				ProfileFragment.profileData.put("mobilePhone", contactInfo.getMobilePhone());

			if (ec1MobileField.getVisibility() == View.VISIBLE)
				ProfileFragment.profileData.put("ec1MobilePhone", ec1MobileField.getText().toString());
			else
				ProfileFragment.profileData.put("ec1MobilePhone", contactInfo.getEc1MobilePhone());

			if (ec2MobileField.getVisibility() == View.VISIBLE)
				ProfileFragment.profileData.put("ec2MobilePhone", ec2MobileField.getText().toString());
			else
				ProfileFragment.profileData.put("ec2MobilePhone", contactInfo.getEc2MobilePhone());

			if (emailField.getVisibility() == View.VISIBLE)
				ProfileFragment.profileData.put("emailId", emailField.getText().toString());
			else
				ProfileFragment.profileData.put("emailId", contactInfo.getEmailId());

			if (street1Field.getVisibility() == View.VISIBLE)
				ProfileFragment.profileData.put("streetAdrs1", street1Field.getText().toString());
			else
				ProfileFragment.profileData.put("streetAdrs1", contactInfo.getStreetAdrs1());

			if (street2Field.getVisibility() == View.VISIBLE)
				ProfileFragment.profileData.put("streetAdrs2", street2Field.getText().toString());
			else
				ProfileFragment.profileData.put("streetAdrs2", contactInfo.getStreetAdrs2());

			if (ec1Street1Field.getVisibility() == View.VISIBLE)
				ProfileFragment.profileData.put("ec1StreetAdrs1", ec1Street1Field.getText().toString());
			else
				ProfileFragment.profileData.put("ec1StreetAdrs1", contactInfo.getEc1StreetAdrs1());

			if (ec1Street2Field.getVisibility() == View.VISIBLE)
				ProfileFragment.profileData.put("ec1StreetAdrs2", ec1Street2Field.getText().toString());
			else
				ProfileFragment.profileData.put("ec1StreetAdrs2", contactInfo.getEc1StreetAdrs2());

			if (ec2Street1Field.getVisibility() == View.VISIBLE)
				ProfileFragment.profileData.put("ec2StreetAdrs1", ec2Street1Field.getText().toString());
			else
				ProfileFragment.profileData.put("ec2StreetAdrs1", contactInfo.getEc2StreetAdrs1());

			if (ec2Street2Field.getVisibility() == View.VISIBLE)
				ProfileFragment.profileData.put("ec2StreetAdrs2", ec2Street2Field.getText().toString());
			else
				ProfileFragment.profileData.put("ec2StreetAdrs2", contactInfo.getEc2StreetAdrs2());

			if (cityField.getVisibility() == View.VISIBLE)
				ProfileFragment.profileData.put("city", cityField.getText().toString());
			else
				ProfileFragment.profileData.put("city", contactInfo.getCity());

			if (ec1CityField.getVisibility() == View.VISIBLE)
				ProfileFragment.profileData.put("ec1City", ec1CityField.getText().toString());
			else
				ProfileFragment.profileData.put("ec1City", contactInfo.getEc1City());

			if (ec2CityField.getVisibility() == View.VISIBLE)
				ProfileFragment.profileData.put("ec2City", ec2CityField.getText().toString());
			else
				ProfileFragment.profileData.put("ec2City", contactInfo.getEc2City());

			if (zipField.getVisibility() == View.VISIBLE)
				ProfileFragment.profileData.put("zipCd", zipField.getText().toString());
			else
				ProfileFragment.profileData.put("zipCd", contactInfo.getZipCd());
			// Besides reading the value, this branch also disables the first contact's zip field.
			if (ec1ZipField.getVisibility() == View.VISIBLE) {
				ProfileFragment.profileData.put("ec1ZipCd", ec1ZipField.getText().toString());
				ec1ZipField.setEnabled(false);
			}
			else
				ProfileFragment.profileData.put("ec1ZipCd", contactInfo.getEc1ZipCd());

			if (ec2ZipField.getVisibility() == View.VISIBLE)
				ProfileFragment.profileData.put("ec2ZipCd", ec2ZipField.getText().toString());
			else
				ProfileFragment.profileData.put("ec2ZipCd", contactInfo.getEc2ZipCd());

			if (ec1RelationField.getVisibility() == View.VISIBLE)
				ProfileFragment.profileData.put("ec1Relationship", ec1RelationField.getText().toString());
			else
				ProfileFragment.profileData.put("ec1Relationship", contactInfo.getEc1Relationship());

			if (ec2RelationField.getVisibility() == View.VISIBLE)
				ProfileFragment.profileData.put("ec2Relationship", ec2RelationField.getText().toString());
			else
				ProfileFragment.profileData.put("ec2Relationship", contactInfo.getEc2Relationship());

			// The state is saved as its code from the selected-code field, not the displayed name,
			// so a state picked in this session is sent by code.
			if (stateView.getVisibility() == View.VISIBLE)
				ProfileFragment.profileData.put("stateCd", selectedStateCode);
			else
				ProfileFragment.profileData.put("stateCd", contactInfo.getStateCd());

			if (ec1StateView.getVisibility() == View.VISIBLE)
				ProfileFragment.profileData.put("ec1StateCd", ec1SelectedStateCode);
			else
				ProfileFragment.profileData.put("ec1StateCd", contactInfo.getEc1StateCd());

			if (ec2StateView.getVisibility() == View.VISIBLE)
				ProfileFragment.profileData.put("ec2StateCd", ec2SelectedStateCode);
			else
				ProfileFragment.profileData.put("ec2StateCd", contactInfo.getEc2StateCd());

			// The country code is found by matching the selected row's text against descriptions;
			// the placeholder row matches nothing, so it saves "".
			if (countrySpinner.getVisibility() == View.VISIBLE)
				ProfileFragment.profileData.put("countryCd", getCountryCode(countrySpinner.getSelectedItem().toString()));
			else
				ProfileFragment.profileData.put("countryCd", contactInfo.getCountryCd());

			if (ec1CountrySpinner.getVisibility() == View.VISIBLE)
				ProfileFragment.profileData.put("ec1CountryCd", getCountryCode(ec1CountrySpinner.getSelectedItem().toString()));
			else
				ProfileFragment.profileData.put("ec1CountryCd", contactInfo.getEc1CountryCd());

			if (ec2CountrySpinner.getVisibility() == View.VISIBLE)
				ProfileFragment.profileData.put("ec2CountryCd", getCountryCode(ec2CountrySpinner.getSelectedItem().toString()));
			else
				ProfileFragment.profileData.put("ec2CountryCd", contactInfo.getEc2CountryCd());

			if (ec1EmailField.getVisibility() == View.VISIBLE)
				ProfileFragment.profileData.put("ec1EmailId", ec1EmailField.getText().toString());
			else
				ProfileFragment.profileData.put("ec1EmailId", contactInfo.getEc1EmailId());
			if (ec2EmailField.getVisibility() == View.VISIBLE)
				ProfileFragment.profileData.put("ec2EmailId", ec2EmailField.getText().toString());
			else
				ProfileFragment.profileData.put("ec2EmailId", contactInfo.getEc2EmailId());

			// Fields not shown on this screen are copied from the record so the payload carries
			// them unchanged; personId and imId are converted to text first.
			ProfileFragment.profileData.put("personId", String.valueOf(contactInfo.getPersonId()));
			ProfileFragment.profileData.put("altEmailId", contactInfo.getAltEmailId());
			ProfileFragment.profileData.put("imId", String.valueOf(contactInfo.getImId()));

			ProfileFragment.profileData.put("pager", contactInfo.getPager());
			ProfileFragment.profileData.put("ec1Pager", contactInfo.getEc1Pager());
			ProfileFragment.profileData.put("ec2Pager", contactInfo.getEc2Pager());

			ProfileFragment.profileData.put("altPhone", contactInfo.getAltPhone());
			ProfileFragment.profileData.put("ec1AltPhone", contactInfo.getEc1AltPhone());
			ProfileFragment.profileData.put("ec2AltPhone", contactInfo.getEc2AltPhone());

			// The communication preference comes from the shared profile data in AppConfig and is
			// added only when present and non-empty.
			ESSProfileData oData = AppConfig.profileData;
			if (oData != null) {
				if (!StringUtils.isNullOrEmpty(oData.getCommPref())) {
					ProfileFragment.profileData.put("commPref", oData.getCommPref());
				}
			}
		} catch (Exception e) {
			EssLogger.logError(logTag, e);
		}
	}

	/**
	 * Returns the code of the first entry whose description equals countryName. Example: "Canada"
	 * matching ("CA","Canada") returns "CA"; no match, the placeholder text, or an unloaded list
	 * (the exception is logged) returns "".
	 */
	private static String getCountryCode(String countryName) {
		try {
			for (int j = 0; j < countryEntries.size(); j++) {
				CountryEntry entry = countryEntries.get(j);
				if (entry.getDescription().equals(countryName))
					return entry.getCode();
			}
		} catch (Exception e) {
			EssLogger.logError(logTag, e);
		}
		return "";
	}

	/**
	 * Applies a picker result to the right view and selected value according to the request code;
	 * any other request code is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle extras = null;
		String selectedItem = "";
		switch (requestCode) {
			case mobileCarrierRequestCode:
				try {
					// Cancelled or failed results leave the current carrier unchanged.
					if (resultCode == RESULT_OK) {
						extras = data.getExtras();
						if (extras != null) {
							// Without SEL_ITEM the previous selectedMobileCarrier is shown again.
							// Example: a prior choice of "A" and a result lacking the key keep
							// "A".
							if (extras.containsKey("SEL_ITEM")) {
								selectedItem = extras.getString("SEL_ITEM");
								selectedMobileCarrier = selectedItem;
							}
						}
						mobileCarrierView.setText(selectedMobileCarrier);
					}
				} catch (Exception e) {
					EssLogger.logError(logTag, e);
				}
				break;
			case stateRequestCode:
				try {
					if (resultCode == RESULT_OK) {
						extras = data.getExtras();
						// Defaults to 0, so a result without STATE_OPTION updates the main
						// address.
						int option = 0;
						if (extras != null) {
							if (extras.containsKey("STATE_VALUE"))
								selectedItem = extras.getString("STATE_VALUE");
							if (extras.containsKey("STATE_OPTION"))
								option = extras.getInt("STATE_OPTION");
							// An option other than 0, 1 or 2 updates nothing.
							switch (option) {
								case 0:
									// Without STATE_CODE the previous code is kept while the text
									// still changes to STATE_VALUE, or to "" if that is missing
									// too, so name and code can differ.
									if (extras.containsKey("STATE_CODE"))
										selectedStateCode = extras.getString("STATE_CODE");
									stateView.setText(selectedItem);
									break;
								case 1:
									if (extras.containsKey("STATE_CODE"))
										ec1SelectedStateCode = extras.getString("STATE_CODE");
									ec1StateView.setText(selectedItem);
									break;
								case 2:
									if (extras.containsKey("STATE_CODE"))
										ec2SelectedStateCode = extras.getString("STATE_CODE");
									ec2StateView.setText(selectedItem);
									break;
							}
						}
					}
				} catch (Exception e) {
					EssLogger.logError(logTag, e);
				}
				break;
		}
	}

	/**
	 * Background load with two sequential requests: first the lookup lists, then the contact
	 * record. It writes the static lists and contactInfo from the worker thread; onPostExecute
	 * reads them on the UI thread once the work finishes.
	 */
	private class ContactInfoLoader extends AsyncTask<Void, String, String> {

		@Override
		protected void onPreExecute() {
			// When detached the dialog is not shown, while onPostExecute still calls dismiss.
			if (!isAdded() || getActivity() == null) {
				return;
			}
			essApplication.showProgressDialog(getActivity());
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				// Re-checked on the worker thread because the fragment may detach between
				// scheduling and running.
				if (!isAdded() || getActivity() == null) {
					return "";
				}

				List<String> requestValues = new ArrayList<>();
				if (getActivity() != null && isAdded()) {
					// The home unit id from the cached configuration is the single value placed
					// into the lookup URL; it stays "" when the config or its details object is
					// missing.
					String homeStoreId = "";
					try {
						if (AppConfig.config != null) {
							if(AppConfig.config.has("associateBasicDetailsBO")) {
								homeStoreId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("homeUnitId");
							}
						}
					} catch (JSONException e) {
						EssLogger.logDebug(logTag, e);
					}
					requestValues.add(homeStoreId);

					// Builds the lookup request URL from the roster_context string resource and
					// the request values.
					String url = UrlBuilder.build(getActivity(), R.string.roster_context, requestValues);

					String responseType = getActivity().getResources()
							.getString(R.string.json);

					String responseData = RwsHttpUtil.sendRequest(url, "", getActivity()
							.getResources().getString(R.string.GET),
							responseType, getActivity());

					// Parses in fixed order: stateCodes, countryCodes, then mobileCarrierOptions.
					// A missing array throws, which stops the later lists while earlier ones stay
					// replaced. Example: without countryCodes, stateCodes is new, countryEntries
					// keeps its previous contents and the carrier map is not rebuilt.
					try {
						JSONObject jsonObject = new JSONObject(responseData);
						JSONArray stateCodeArray = jsonObject.getJSONArray("stateCodes");

						stateCodes = new ArrayList<>();
						String code = "";
						String value = "";

						for (int i = 0; i < stateCodeArray.length(); i++) {
							JSONObject object = stateCodeArray.getJSONObject(i);
							// Entries missing either key are skipped instead of failing the parse.
							if (object.has("codeValue") && object.has("codeDescription")) {
								code = object.getString("codeValue");
								value = object.getString("codeDescription");

								ESSCodeValueData codeValueData = new ESSCodeValueData();
								codeValueData.setCode(code);
								codeValueData.setValue(value);

								stateCodes.add(codeValueData);
							}
						}

						JSONArray countryCoderArray = jsonObject.getJSONArray("countryCodes");

						countryEntries = new ArrayList<>();

						for (int i = 0; i < countryCoderArray.length(); i++) {
							JSONObject object = countryCoderArray.getJSONObject(i);
							if (object.has("codeValue") && object.has("codeDescription")) {
								CountryEntry entry = new CountryEntry();
								entry.code = object.getString("codeValue");
								entry.description = object.getString("codeDescription");

								countryEntries.add(entry);
							}
						}

						// The map is replaced before the options object is read, so a response
						// without mobileCarrierOptions leaves an empty map and the picker then
						// opens without options.
						mobileCarrierOptions = new HashMap<>();
						JSONObject options = jsonObject.getJSONObject("mobileCarrierOptions");
						Iterator<String> iterator = options.keys();
						String key = "", value1 = "";
						while (iterator.hasNext()) {
							key = iterator.next();
							value1 = options.getString(key);
							mobileCarrierOptions.put(key, value1);
						}
					} catch (JSONException e) {
						EssLogger.logDebug(logTag, e);
					}
				}

				// The record is fetched even when the lookup request failed, as long as the
				// fragment is still attached.
				if (getActivity() != null && isAdded()) {
					try {
						List<String> requestValues1 = new ArrayList<>();
						String url = UrlBuilder.build(getActivity(), R.string.fetch_contact_info, requestValues1);
						String responseType = getActivity().getResources().getString(R.string.json);
						String responseData = RwsHttpUtil.sendRequest(url, "", getActivity().getResources().getString(R.string.GET),
								responseType, getActivity());

						ResponseParser responseParser = new ResponseParser();
						// The parser result is cast to the contact record type; on any exception
						// contactInfo keeps its previous value.
						contactInfo = (ESSContactInfoData) responseParser.parse(responseData, 26,
								"JSON", getActivity());
						return responseData;
					} catch (Exception e) {
						EssLogger.logDebug(logTag, e);
					}
				}
			} catch (Exception e) {
				EssLogger.logDebug(logTag, e);
			}
			// The string result is not used by onPostExecute, which checks contactInfo instead.
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismisses the dialog even when detached, so one shown in onPreExecute does not stay
			// on screen.
			if (!isAdded() || getActivity() == null) {
				essApplication.dismissProgressDialog();
				return;
			}
			try {
				// Rendering happens only when a record exists; otherwise the views keep their
				// initial state and the earlier visibility settings.
				if (contactInfo != null) {
					if (ProfileFragment.editMode) {
						applyEditMode(ProfileFragment.editMode, getActivity());
					} else {
						applyFieldVisibility();
						displayContactInfo(getActivity());
					}
				}
				// Logs a message from a string resource after the render attempt.
				EssLogger.logDebug(logTag, getString(R.string.R_1000000000936));
			} catch (Exception e) {
				EssLogger.logError(logTag, e);
			}

			// Reached even when rendering threw, because that exception is caught above.
			essApplication.dismissProgressDialog();
		}
	}

	/**
	 * Country code and description pair; it is a non-static inner class and the loader sets its
	 * fields directly.
	 */
	class CountryEntry {
		String code;
		String description;

		public String getCode() {
			return code;
		}

		public String getDescription() {
			return description;
		}
	}
}
