/*
 * Hosts a tabbed profile screen: a ViewPager whose adapter supplies ProfileFragment2,
 * ContactInfoFragment and, when the notification settings allow, NotificationPreferenceFragment,
 * with a TabLayout bound to it. Editing runs on the static editMode flag: the edit button sets it
 * and shows the save/cancel bar, the tab and page listeners hold the pager on the contact page
 * while it is set, and a cancel confirmation or the save result dialog clears it through
 * resetEditMode. Saving calls ContactInfoFragment.saveContactInfo, checks the email in the static
 * profileData, then posts profileData as JSON from an AsyncTask and reports the parsed response in
 * a dialog. Field edit permissions read from cached config decide whether the edit button appears
 * at all, and product feature flags plus stored preferences decide which wallet pass buttons show.
 */
package com.valmeza.android.rws.ess.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valmeza.android.common.DrawerActivity;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseFragment2;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.model.ESSStandardResponse;
import com.valmeza.android.rws.ess.pass.ESSWalletPass;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.ResponseParser;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.views.ButtonStyler;
import com.valmeza.android.rws.ess.views.MyButton;
import com.reflexisinc.dasess4110.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends BaseFragment2 implements View.OnClickListener {
	private TabLayout tabLayout;
	private ViewPager viewPager;
	private View rootView;
	private Button edit_button ;
	private LinearLayout actionButtons;
	LayoutInflater inflater;
	private ESSApplication app;
	/**
	 * Static, so its contents persist across fragment instances; maps a field key to whether that
	 * field's EDIT setting contains "Y", and is rebuilt by loadEditPermissions on every
	 * onCreateView.
	 */
	protected static Map<String, Boolean> editableFields = null;
	/**
	 * True when editableFields has at least one entry, even if every value is false; only then
	 * does the contact tab offer the edit button.
	 */
	private boolean hasEditableFields = false;
	/**
	 * Static payload read by validateEmail and posted by SaveProfileTask; it is never assigned in
	 * this class, so when it is null the save path stops at validateEmail.
	 */
	protected static JSONObject profileData;
	/**
	 * Static, so an unfinished edit survives recreation of this fragment until resetEditMode or
	 * the page-change dialog clears it.
	 */
	protected static boolean editMode = false;
	/**
	 * Updated only when tab 0 or 2 is selected, so it always holds a non-contact tab; the
	 * page-change dialog's OK button returns there.
	 */
	private int lastTabPosition = 0;

	/**
	 * These three flags decide the page count in ProfilePagerAdapter.getCount; they default to
	 * true until onCreateView reads the cached values.
	 */
	private boolean notificationStatusEnabled = true;
	private boolean autoFetchNotifications = true;
	private boolean masterNotificationEnabled = true;

	private static final String logTag = "$" + ProfileFragment.class.getSimpleName() + "$";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		 // Inflated before the attachment check so a view is always returned, even when the rest
		 // of the setup is skipped.
		 rootView = inflater.inflate(R.layout.ess_fragment_my_profile,
				container, false);
		// Kept for setupTabs, which inflates a custom view for each tab.
		this.inflater = inflater;

		try{	
			if (!isAdded() || getActivity() == null) {
				return rootView;
			}

			this.edit_button = (Button) rootView.findViewById(R.id.btn_edit);
			ImageView toggleButton = (ImageView) rootView.findViewById(R.id.ib_nav_lines);
			Button cancelBtn = (Button) rootView.findViewById(R.id.btn_cancel);
			MyButton saveBtn = (MyButton) rootView.findViewById(R.id.btn_save);
			viewPager = (ViewPager) rootView.findViewById(R.id.profileViewPager);
			actionButtons = (LinearLayout) rootView.findViewById(R.id.action_buttons);
			ImageButton btnEmailPass = (ImageButton) rootView.findViewById(R.id.btn_email_pass);
			ImageButton btnShowPass = (ImageButton) rootView.findViewById(R.id.btn_show_pass);
			// Held for SaveProfileTask, which shows and dismisses the progress dialog through it.
			this.app = (ESSApplication) getActivity().getApplicationContext();

			// Every button here is routed through onClick, but btnShowPass's listener is replaced
			// by the anonymous one set further down.
			toggleButton.setOnClickListener(this);
			edit_button.setOnClickListener(this);
			cancelBtn.setOnClickListener(this);
			saveBtn.setOnClickListener(this);
			btnEmailPass.setOnClickListener(this);
			btnShowPass.setOnClickListener(this);

			/*check if the enable_wallet_pass_clock flag is enabled*/
			String enableWalletPassClock = "";
			// The email pass button shows only when ENABLE_WALLET_PASS_CLOCK is exactly "Y"; a
			// missing key leaves the empty string and hides it.
			if(AppConfig.config.getJSONObject("productFeatures").has("ENABLE_WALLET_PASS_CLOCK")) {
				enableWalletPassClock = AppConfig.config.getJSONObject("productFeatures").getString("ENABLE_WALLET_PASS_CLOCK");
			}
			if("Y".equals(enableWalletPassClock)){
				btnEmailPass.setVisibility(View.VISIBLE);
			} else {
				btnEmailPass.setVisibility(View.GONE);
			}

			// The pass values are read once and captured by the listener below, so preferences
			// written later are not seen until the view is created again.
			final SharedPreferences sharedPref = ESSApplication.getAppInstance().getSharedPreferences("WalletPass", Activity.MODE_PRIVATE);
			String passName = sharedPref.getString("PASS_NAME", "");
			final String passUri = sharedPref.getString("PASS_URI", "");
			final String passPath = sharedPref.getString("PASS_PATH","");

			// An empty stored PASS_NAME hides the show pass button, including when no pass was
			// ever saved.
			if("".equals(passName))
				btnShowPass.setVisibility(View.GONE);
			else
				btnShowPass.setVisibility(View.VISIBLE);

			btnShowPass.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent esswalletpass = new Intent(ProfileFragment.this.getActivity(), ESSWalletPass.class);
					esswalletpass.putExtra("PASS_PATH", passPath);
					esswalletpass.putExtra("IS_FROM_PROFILE", true);
					esswalletpass.setData(Uri.parse(passUri));
					ProfileFragment.this.startActivity(esswalletpass);
				}
			});

			// Permissions are loaded before hasEditableFields is computed, and both before
			// setupTabs, whose tab listener reads them.
			editableFields = loadEditPermissions();

			ButtonStyler.getInstance().applyButtonStyle(getActivity(), saveBtn);

			// Starts with the save/cancel bar hidden and the pager at full weight.
			hideActionButtons();

			notificationStatusEnabled = EssCacheReader.getUicBoolean("rfxNotifStatus",
					"NOTIFICATION_STATUS", true);
			autoFetchNotifications = EssCacheReader.getUicBoolean("rfxNotifAutoFetch",
					"AutoFetchNotif", true);

			// A missing MASTER_NOTIFICATION_TOGGLE counts as enabled; a present one must equal "Y"
			// exactly, so "y" turns the notification page off.
			if (AppConfig.config.getJSONObject("productFeatures").has("MASTER_NOTIFICATION_TOGGLE")) {
				masterNotificationEnabled = AppConfig.config.getJSONObject("productFeatures")
						.getString("MASTER_NOTIFICATION_TOGGLE").equals("Y");
			} else {
				masterNotificationEnabled = true;
			}
			try {
				hasEditableFields = ((!StringUtils.isEmptyMap(editableFields)) && (editableFields.size() > 0));
				// Must run after the three notification flags are set, because the adapter's
				// getCount reads them when the pager is bound.
				setupTabs();
			} catch (Exception e) {
				EssLogger.logWarning(logTag,e);
			}

		} catch (Exception e){
			EssLogger.logWarning(logTag,e);
		}

		return rootView;
	}

	private void setupTabs() {
		try {
			// The adapter is attached first so setupWithViewPager creates one tab per page, titled
			// from getPageTitle.
			setupViewPager(viewPager);

			tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);

			tabLayout.setTabMode(TabLayout.MODE_FIXED);
			tabLayout.setupWithViewPager(viewPager);

			// Replaces each tab's default view with the shared tab layout, keeping the page title
			// and setting the text to 16sp.
			for(int i=0; i < tabLayout.getTabCount(); i++) {		
				TabLayout.Tab tab = tabLayout.getTabAt(i);
				if(null != tab) {
					View tabView = inflater.inflate(R.layout.ess_timecard_tab_layout, tabLayout, false);
					TextView tabTv = (TextView) tabView.findViewById(R.id.tab_title);
					tabTv.setTextSize(16);
					tabTv.setText(tab.getText());
					tab.setCustomView(tabView);
				}
			}

			// Styling runs after the custom views exist so it applies to them.
			ButtonStyler.getInstance().applyTabStyle(getActivity(), tabLayout);

			tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
				@Override
				public void onTabSelected(TabLayout.Tab tab) {
					// The profile and notification tabs never allow editing; remembering the
					// position here gives the page-change dialog a non-contact tab to return to.
					if (tab.getPosition() == 2 || tab.getPosition() == 0) {
						edit_button.setVisibility(View.GONE);
						hideActionButtons();
						lastTabPosition = tab.getPosition();
					} else {
						// Position 1 is the contact page: with editable fields it shows the
						// save/cancel bar in edit mode and the edit button otherwise.
						if (hasEditableFields) {
							edit_button.setVisibility(View.VISIBLE);
							if (editMode) {
								edit_button.setVisibility(View.GONE);
								showActionButtons();
							} else {
								edit_button.setVisibility(View.VISIBLE);
								hideActionButtons();
							}
						} else {
							edit_button.setVisibility(View.GONE);
							hideActionButtons();
						}
					}
				}

				@Override
				public void onTabUnselected(TabLayout.Tab tab) {

				}

				@Override
				public void onTabReselected(TabLayout.Tab tab) {

				}
			});
		} catch (Exception e) {
			EssLogger.logWarning(logTag, e);
		}
	}

	@Override
	public void onClick(View v){
		try{
			if(!isAdded() || getActivity() == null) {
				return;
			}
			// Assumes the host activity is a DrawerActivity; a failed cast lands in the outer
			// catch and is only logged.
			if (v.getId() == R.id.ib_nav_lines) {
				((DrawerActivity)getActivity()).toggleDrawer(v);				
			}
			if (v.getId() == R.id.btn_edit) {
				// The flag is set only on the first tap, but the edit indicators and
				// ContactInfoFragment.applyEditMode are applied again on every tap.
				if (!editMode) {
					editMode = true;
					showActionButtons();
					// INVISIBLE keeps the button's layout space, unlike the GONE used elsewhere.
					edit_button.setVisibility(View.INVISIBLE);
				} 

				ProfileFragment2.setEditIndicators(false);
				ContactInfoFragment.applyEditMode(editMode, getContext());
			}
			if (v.getId() == R.id.btn_cancel) {
				showCancelConfirm();
			}
			// saveContactInfo runs before validateEmail, and the task starts only when
			// validateEmail returns true; a JSONException is logged here, and other exceptions
			// from validateEmail reach the outer catch.
			if (v.getId() == R.id.btn_save) {			
				try {	
					ContactInfoFragment.saveContactInfo();
					if(validateEmail())				
						new SaveProfileTask().execute();
				} catch (JSONException je) {
					EssLogger.logError(logTag, je);
				}		


			}
			// Any fragment already tagged "dialog" is removed in the same transaction, so only one
			// email pass dialog is shown at a time.
			if (v.getId() == R.id.btn_email_pass) {
				if (getActivity() != null && !getActivity().isFinishing()) {
					FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
					Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
					if (prev != null) {
						ft.remove(prev);
					}
					new EmailPasswordFragment().show(ft, "dialog");
				}
			}
		} catch(Exception e){
			EssLogger.logWarning(logTag,e);
		}
	} //end onClick

	/**
	 * Confirms leaving edit mode: the positive button discards the edit through resetEditMode, and
	 * the negative button only closes the dialog and keeps editing.
	 */
	private void showCancelConfirm() {
		try{
			if (!isAdded() || getActivity() == null) {
				return;
			}
			AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
			alert.setTitle(getString(R.string.R_1000000000694));
			alert.setMessage(getString(R.string.R_1000000000702));
			alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					resetEditMode();
				}
			});

			alert.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.R_1000000000097),
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alert.show();
		} catch (Exception e){
			EssLogger.logWarning(logTag,e);
		}
	} //end showCancelConfirm

	private void resetEditMode() {
		try{
			// The flag is cleared before applyEditMode so the contact page receives false; the
			// contact info is redrawn only when ContactInfoFragment.contactInfo is present.
			editMode = false;
			edit_button.setVisibility(View.VISIBLE);
			hideActionButtons();
			ProfileFragment2.setEditIndicators(false);
			ContactInfoFragment.applyEditMode(editMode, getContext());
			if (ContactInfoFragment.contactInfo != null) {
				ContactInfoFragment.displayContactInfo(getContext());
			}
		} catch (Exception e) {
			EssLogger.logWarning(logTag,e);
		}
	}

	private boolean validateEmail() throws Exception {
		if(profileData != null){
			String email=profileData.getString("emailId");
	
			if (!StringUtils.isEmpty(email) && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
				showMessage(getResources().getString(R.string.R_1000000000661));
				return false;
			}
			return true;
		}
		return false;
	}
	/**
	 * Shows a one-button dialog with the given message and no other side effect.
	 */
	public void showMessage(String message) {
		try{
			if(!isAdded() || getActivity() == null) {
				return;
			}
			AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
			alert.setTitle(getString(R.string.R_1000000000694));
			alert.setMessage(message);
			alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alert.show();
		}catch(Exception e){
			EssLogger.logWarning(logTag,e);
		}
	}

	/**
	 * Unlike showMessage, OK also resets edit mode and installs a new adapter, then restores the
	 * tab index read before the swap so the user stays on the same page.
	 */
	public void showMessageWithTitle(String title, String message) {
		try{
			if(!isAdded() || getActivity() == null) {
				return;
			}
			AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
			alert.setTitle(title);
			alert.setMessage(message);
			alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();					
					resetEditMode();
					int currentTab = viewPager.getCurrentItem();

					ProfilePagerAdapter adapter = new ProfilePagerAdapter(ProfileFragment.this.getActivity().getSupportFragmentManager());
					viewPager.setAdapter(adapter);
					viewPager.setCurrentItem(currentTab);

				}
			});
			alert.show();
		}catch(Exception e){
			EssLogger.logWarning(logTag,e);
		}
	}

	/**
	 * Lowers the pager's weight from 10 to 9 so the save/cancel bar fits beside it in the
	 * LinearLayout; hideActionButtons reverses both steps.
	 */
	private void showActionButtons() {
		try{
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
			params.weight = 9f;
			viewPager.setLayoutParams(params);
			actionButtons.setVisibility(View.VISIBLE);
		}catch(Exception e){
			EssLogger.logWarning(logTag,e);
		}
	}

	/**
	 * Gives the pager its full weight of 10 and removes the bar from the layout.
	 */
	private void hideActionButtons() {
		try{
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
			params.weight = 10f;
			viewPager.setLayoutParams(params);
			actionButtons.setVisibility(View.GONE);
		} catch(Exception e){
			EssLogger.logWarning(logTag,e);
		}
	}

	private void setupViewPager(ViewPager viewPager) {
		try{
			if(!isAdded() || getActivity() == null) {
				return;
			}
			// Uses the activity's fragment manager, the same one used to build the replacement
			// adapter in showMessageWithTitle.
			final ProfilePagerAdapter adapter = new ProfilePagerAdapter(getActivity().getSupportFragmentManager());
			viewPager.setAdapter(adapter);

			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					// Leaving the contact page during an edit asks for confirmation, for example a
					// swipe from page 1 to page 2 shows the dialog.
					if (editMode && position != 1) {
						if (!isAdded() || getActivity() == null) {
							return;
						}
						AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
						alert.setTitle(getString(R.string.R_1000000000694));
						alert.setMessage(getString(R.string.R_1000000000702));
						alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();									
								// OK drops edit mode and moves to lastTabPosition, whose tab
								// listener then hides the bar; Cancel selects page 1 again.
								editMode = false;
								tabLayout.getTabAt(lastTabPosition).select();
								viewPager.setCurrentItem(lastTabPosition);
							}
						});
						alert.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.R_1000000000097),
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								tabLayout.getTabAt(1).select();
								viewPager.setCurrentItem(1);
							}
						});

						alert.show();
					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					// ViewPager reports the leftmost visible page, so dragging from page 1 toward
					// page 0 reports 0 and snaps back, while a drag toward page 2 still reports 1
					// and is caught by onPageSelected instead.
					if (editMode && position != 1) {
						viewPager.setCurrentItem(1);
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
		}catch(Exception e){
			EssLogger.logWarning(logTag,e);
		}
	}

	/**
	 * Each field is added only when isFlagSet reports an EDIT flag, and its value is whether the
	 * upper-cased EDIT string contains "Y", so "y" and "YES" give true and "N" gives false.
	 */
	public static Map<String, Boolean> loadEditPermissions() {
		Map<String, Boolean> editableFields = new HashMap<>();
		try {
			if(EssCacheReader.isFlagSet("ESS_MOBILE_CARRIER", "EDIT")) {
				// This entry's map key is MOBILE_CARRIER, while its config key is
				// ESS_MOBILE_CARRIER.
				editableFields.put("MOBILE_CARRIER", (AppConfig.fieldSettings.getJSONObject("ESS_MOBILE_CARRIER").getString("EDIT").toUpperCase(Locale.getDefault()).contains("Y")));
			}

			if(EssCacheReader.isFlagSet("ESS_EC1_NAME", "EDIT")) {
				editableFields.put("ESS_EC1_NAME", (AppConfig.fieldSettings.getJSONObject("ESS_EC1_NAME").getString("EDIT").toUpperCase(Locale.getDefault()).contains("Y")));
			}

			if(EssCacheReader.isFlagSet("ESS_EC2_NAME", "EDIT")) {
				editableFields.put("ESS_EC2_NAME", (AppConfig.fieldSettings.getJSONObject("ESS_EC2_NAME").getString("EDIT").toUpperCase(Locale.getDefault()).contains("Y")));
			}

			if(EssCacheReader.isFlagSet("ESS_HOME_PHONE", "EDIT")) {
				editableFields.put("ESS_HOME_PHONE", (AppConfig.fieldSettings.getJSONObject("ESS_HOME_PHONE").getString("EDIT").toUpperCase(Locale.getDefault()).contains("Y")));
			}

			if(EssCacheReader.isFlagSet("EC1_HOME_PHONE", "EDIT")) {
				editableFields.put("EC1_HOME_PHONE", (AppConfig.fieldSettings.getJSONObject("EC1_HOME_PHONE").getString("EDIT").toUpperCase(Locale.getDefault()).contains("Y")));
			}

			if(EssCacheReader.isFlagSet("EC2_HOME_PHONE", "EDIT")) {
				editableFields.put("EC2_HOME_PHONE", (AppConfig.fieldSettings.getJSONObject("EC2_HOME_PHONE").getString("EDIT").toUpperCase(Locale.getDefault()).contains("Y")));
			}

			if(EssCacheReader.isFlagSet("ESS_MOBILE_PHONE", "EDIT")) {
				editableFields.put("ESS_MOBILE_PHONE", (AppConfig.fieldSettings.getJSONObject("ESS_MOBILE_PHONE").getString("EDIT").toUpperCase(Locale.getDefault()).contains("Y")));
			}

			if(EssCacheReader.isFlagSet("ESS_EC1_MOBILE_PHONE", "EDIT")) {
				editableFields.put("ESS_EC1_MOBILE_PHONE", (AppConfig.fieldSettings.getJSONObject("ESS_EC1_MOBILE_PHONE").getString("EDIT").toUpperCase(Locale.getDefault()).contains("Y")));
			}

			if(EssCacheReader.isFlagSet("ESS_EC2_MOBILE_PHONE", "EDIT")) {
				editableFields.put("ESS_EC2_MOBILE_PHONE", (AppConfig.fieldSettings.getJSONObject("ESS_EC2_MOBILE_PHONE").getString("EDIT").toUpperCase(Locale.getDefault()).contains("Y")));
			}

			if(EssCacheReader.isFlagSet("ESS_EMAIL_ID", "EDIT")) {
				editableFields.put("ESS_EMAIL_ID", (AppConfig.fieldSettings.getJSONObject("ESS_EMAIL_ID").getString("EDIT").toUpperCase(Locale.getDefault()).contains("Y")));
			}

			if(EssCacheReader.isFlagSet("ESS_WORK_PHONE", "EDIT")) {
				editableFields.put("ESS_WORK_PHONE", (AppConfig.fieldSettings.getJSONObject("ESS_WORK_PHONE").getString("EDIT").toUpperCase(Locale.getDefault()).contains("Y")));
			}

			if(EssCacheReader.isFlagSet("ESS_EC1_WORK_PHONE", "EDIT")) {
				editableFields.put("ESS_EC1_WORK_PHONE", (AppConfig.fieldSettings.getJSONObject("ESS_EC1_WORK_PHONE").getString("EDIT").toUpperCase(Locale.getDefault()).contains("Y")));
			}

			if(EssCacheReader.isFlagSet("ESS_EC2_WORK_PHONE", "EDIT")) {
				editableFields.put("ESS_EC2_WORK_PHONE", (AppConfig.fieldSettings.getJSONObject("ESS_EC2_WORK_PHONE").getString("EDIT").toUpperCase(Locale.getDefault()).contains("Y")));
			}

			if(EssCacheReader.isFlagSet("ESS_STREET_ADDR", "EDIT")) {
				editableFields.put("ESS_STREET_ADDR", (AppConfig.fieldSettings.getJSONObject("ESS_STREET_ADDR").getString("EDIT").toUpperCase(Locale.getDefault()).contains("Y")));
			}

			if(EssCacheReader.isFlagSet("ESS_EC1_STREET_ADDR", "EDIT")) {
				editableFields.put("ESS_EC1_STREET_ADDR", (AppConfig.fieldSettings.getJSONObject("ESS_EC1_STREET_ADDR").getString("EDIT").toUpperCase(Locale.getDefault()).contains("Y")));
			}

			if(EssCacheReader.isFlagSet("ESS_EC2_STREET_ADDR", "EDIT")) {
				editableFields.put("ESS_EC2_STREET_ADDR", (AppConfig.fieldSettings.getJSONObject("ESS_EC2_STREET_ADDR").getString("EDIT").toUpperCase(Locale.getDefault()).contains("Y")));
			}

			if(EssCacheReader.isFlagSet("ESS_EC1_RELATION", "EDIT")) {
				editableFields.put("ESS_EC1_RELATION", (AppConfig.fieldSettings.getJSONObject("ESS_EC1_RELATION").getString("EDIT").toUpperCase(Locale.getDefault()).contains("Y")));
			}

			if(EssCacheReader.isFlagSet("ESS_EC2_RELATION", "EDIT")) {
				editableFields.put("ESS_EC2_RELATION", (AppConfig.fieldSettings.getJSONObject("ESS_EC2_RELATION").getString("EDIT").toUpperCase(Locale.getDefault()).contains("Y")));
			}

			if(EssCacheReader.isFlagSet("ESS_EC1_EMAIL", "EDIT")) {
				editableFields.put("ESS_EC1_EMAIL", (AppConfig.fieldSettings.getJSONObject("ESS_EC1_EMAIL").getString("EDIT").toUpperCase(Locale.getDefault()).contains("Y")));
			}

			if(EssCacheReader.isFlagSet("ESS_EC2_EMAIL", "EDIT")) {
				editableFields.put("ESS_EC2_EMAIL", (AppConfig.fieldSettings.getJSONObject("ESS_EC2_EMAIL").getString("EDIT").toUpperCase(Locale.getDefault()).contains("Y")));
			}

		} catch (JSONException je) {
			// An exception stops the run of checks, so the map returned holds only the fields read
			// before the failure.
			EssLogger.logError(logTag, je);
		}catch(Exception e){
			EssLogger.logWarning(logTag,e);
		}
		return editableFields;
	}

	/**
	 * Builds the profile pages for the pager and titles each one from string resources.
	 */
	public class ProfilePagerAdapter extends FragmentStatePagerAdapter{

		int pageCount;
		ProfilePagerAdapter(FragmentManager fm){
			super(fm);
		}

		@Override
		public int getCount() {
			// Three pages only when all three flags are true, for example master on, status on and
			// auto fetch off gives 2, which drops the notification page.
			if(masterNotificationEnabled) {
				if (notificationStatusEnabled) {
					if (autoFetchNotifications) {
						pageCount = 3;
					} else {
						pageCount = 2;
					}
				} else {
					pageCount = 2;
				}
			} else {
				pageCount = 2;
			}

			return pageCount;
		}

		@Override
		public Fragment getItem(int position) {

			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = new ProfileFragment2();
				return fragment;
			case 1:
				fragment = new ContactInfoFragment();
				return fragment;
			case 2:
				fragment = new NotificationPreferenceFragment();
				return  fragment;
			}

			return null;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// A position outside 0 to 2 gets an empty title.
			if(position == 0){
				return getResources().getString(R.string.R_1000000000133);
			}else if(position == 1){
				return getResources().getString(R.string.R_1000000000135);
			}else if(position == 2){
				return getResources().getString(R.string.R_1000000000136);
			}
			return "";
		}

	}

	/**
	 * Posts profileData on a background thread and reports the parsed response on the UI thread.
	 */
	private class SaveProfileTask extends AsyncTask<Void, Void, ESSStandardResponse>{

		@Override
		protected void onPreExecute(){
			if (!isAdded() || getActivity() == null) {
				return;
			}
			// Dismissing first ensures only one progress dialog is visible.
			app.dismissProgressDialog();
			app.showProgressDialog(getActivity());
		}

		@Override
		protected ESSStandardResponse doInBackground(Void... params) {
			return sendProfileUpdate(params);
		}

		protected ESSStandardResponse sendProfileUpdate(Void... params) {
			ESSStandardResponse response = null;
			try {
				if(!isAdded() || getActivity() == null) {
					return null;
				}
				JSONObject d=profileData;
				String url=getString(R.string.update_contact_info);
				String json=d.toString();
				String type=getString(R.string.json);
				String mode = getString(R.string.POST);
				String output = RwsHttpUtil.callServiceMode(url, json, mode, type, getActivity(), false);
				// An "NC" reply is treated like a failure, returning null, as do a detached
				// fragment and any exception in the call or the parse.
				if("NC".equals(output)){
					return null;
				}
				response = (ESSStandardResponse) new ResponseParser().parse(output, 17, "JSON", getActivity());
			} catch (Exception e) {
				EssLogger.logWarning(logTag,e);
			}
			return response;
		}

		@Override
		protected void onPostExecute(ESSStandardResponse response) {
			handleUpdateResponse(response);
		}

		protected void handleUpdateResponse(ESSStandardResponse response) {
			if (!isAdded() || getActivity() == null) {
				return;
			}
			// The progress dialog is dismissed before any result dialog, whose OK button then
			// resets edit mode and rebuilds the pager.
			app.dismissProgressDialog();
			try {
				if(response != null){
					// A non-empty server message is shown for status "1" or "-1"; otherwise "1"
					// gets the R_1000000000696 text, and every other case, including a null
					// response or status "-1" with an empty message, gets R_1000000000697.
					if("1".equals(response.getStatusCode()) || "-1".equals(response.getStatusCode())) {
						if (!StringUtils.isEmpty(response.getMessage())) {
							showMessageWithTitle(getString(R.string.R_1000000000695), response.getMessage());
						} else if ("1".equals(response.getStatusCode())) {
							showMessageWithTitle(getString(R.string.R_1000000000695), getString(R.string.R_1000000000696));
						} else {
							showMessageWithTitle(getString(R.string.R_1000000000695), getString(R.string.R_1000000000697));
						}
					} else {
						showMessageWithTitle(getString(R.string.R_1000000000695), getString(R.string.R_1000000000697));
					}
				} else {
					showMessageWithTitle(getString(R.string.R_1000000000695), getString(R.string.R_1000000000697));
				}
			} catch (Exception e) {
				EssLogger.logWarning(logTag,e);
			}
		}
	}
}
