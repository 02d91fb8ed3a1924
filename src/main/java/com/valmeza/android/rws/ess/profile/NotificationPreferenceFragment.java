/*
 * Shows the notification settings screen and sends the chosen channels to the server whenever the
 * SMS or email toggle is tapped. onCreateView sets the toggles from the stored profile's
 * communication preference. It hides the SMS row when the app config asks for that and hides the
 * push row in dev mode. Each tap starts an UpdateNotificationTask that turns the two toggle states
 * into one letter on the main thread and posts it in the background.
 */
package com.valmeza.android.rws.ess.profile;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseFragment2;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;

import org.json.JSONException;

public class NotificationPreferenceFragment extends BaseFragment2 implements View.OnClickListener {
	private static final String logTag = "$" + NotificationPreferenceFragment.class.getSimpleName() + "$";

	/**
	 * Only the SMS and email toggles are fields, because the click handler and the update task
	 * read them after onCreateView returns.
	 */
	private ToggleButton smsToggle;
	private ToggleButton emailToggle;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.ess_fragment_opt_notification, container, false);
		try {
			if (isAdded() && getActivity() != null)
			{
				ToggleButton pushToggle = view.findViewById(R.id.CB_push);
				smsToggle = view.findViewById(R.id.CB_sms);
				emailToggle = view.findViewById(R.id.CB_email);

				LinearLayout llPush = view.findViewById(R.id.ll_push);
				try {
					// The SMS row is hidden only when hidesmsoption exists and is true; a missing
					// uicMap or profileNotifications object throws JSONException, which is logged
					// and leaves the row visible.
					if ((AppConfig.config.getJSONObject("uicMap").getJSONObject("profileNotifications")
							.has("hidesmsoption")) && (AppConfig.config.getJSONObject("uicMap")
							.getJSONObject("profileNotifications").getBoolean("hidesmsoption") == true)) {
						view.findViewById(R.id.pushSmsLL).setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					EssLogger.logError(logTag, e);
				}
				smsToggle.setOnClickListener(this);
				emailToggle.setOnClickListener(this);

				// Push is always shown as on, has no listener and is not part of the saved
				// preference.
				pushToggle.setChecked(true);

				SharedPreferences securedPreferences = ESSApplication.getAppInstance().getSecuredPreferences();
				try {
					// The dev flag counts as false when the key is absent.
					boolean isDev = securedPreferences.contains(getString(R.string.SHARED_DEV)) ?
							securedPreferences.getBoolean(getString(R.string.SHARED_DEV), false) : false;
					if (isDev) {
						llPush.setVisibility(View.GONE);
					} else {
						llPush.setVisibility(View.VISIBLE);
					}

					if(AppConfig.profileData != null) {
						// Maps "S" to SMS only, "E" to email only and "B" to both; any other
						// non-empty value leaves the toggles as inflated.
						if (!StringUtils.isEmpty(AppConfig.profileData.getCommPref())) {
							if ("S".equals(AppConfig.profileData.getCommPref())) {
								smsToggle.setChecked(true);
								emailToggle.setChecked(false);
							} else if ("E".equals(AppConfig.profileData.getCommPref())) {
								emailToggle.setChecked(true);
								smsToggle.setChecked(false);
							} else if ("B".equals(AppConfig.profileData.getCommPref())) {
								smsToggle.setChecked(true);
								emailToggle.setChecked(true);
							}
						} else {
							smsToggle.setChecked(false);
							emailToggle.setChecked(false);
						}
					} else {
						smsToggle.setChecked(false);
						emailToggle.setChecked(false);
					}
				} catch (Exception ex) {
					EssLogger.logWarning(logTag, ex);
				}
			}
		} catch (Exception e) {
			EssLogger.logWarning(logTag, e);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		try {
			int id = v.getId();
			// Either toggle saves the full current combination, not just the one tapped.
			if (id == R.id.CB_email)
				savePreference();
			else if(id == R.id.CB_sms)
				savePreference();
		} catch (Exception e) {
			EssLogger.logWarning(logTag, e);
		}
	}

	private void savePreference() {
		new UpdateNotificationTask().execute();
	}

	private class UpdateNotificationTask extends AsyncTask<Void, Void, String>
	{
		/**
		 * Stays "N" when neither toggle is on.
		 */
		private String pref = "N";

		@Override
		protected void onPreExecute() {
			if(isAdded() && getActivity() != null) {
				// The checks run in order and later ones overwrite earlier ones: with both on,
				// pref goes "S", then "E", then "B".
				if(smsToggle.isChecked()) {
					pref = "S";
				}
				if(emailToggle.isChecked()) {
					pref = "E";
				}
				if(smsToggle.isChecked() && emailToggle.isChecked()) {
					pref = "B";
				}
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			return requestUpdate(params);
		}

		@Override
		protected void onPostExecute(final String result) {
			handleResult(result);
		}

		protected String requestUpdate(Void... params) {
			String response = "";
			try {
				if(isAdded() && getActivity() != null) {
					ArrayList<String> urlParams = new ArrayList<>();
					urlParams.add(pref);

					String url = UrlBuilder.build(getActivity(), R.string.update_notification_preference, urlParams);

					String responseType = getString(R.string.json);
					// The preference travels as a URL parameter with an empty body, sent as POST.
					response = RwsHttpUtil.callService(url, "", getString(R.string.POST), responseType, getActivity());
				}
			} catch(Exception e) {
				EssLogger.logWarning(logTag, e);
			}
			return response;
		}

		protected void handleResult(final String result) {}
	}
}
