/*
 * Shows a time card approval policy and agreement and, when the user accepts, posts the signature
 * to the server. onCreate calls populateViews, which stores timeCardId and the week start and end
 * dates from the extras. It then fills the four text views from timecardApprovalPolicyMap in
 * AppConfig.config, or from string resources when a key is absent, and wires the buttons. Accept
 * runs SignAgreementTask, which builds the URL from the person id and those stored fields and
 * posts an empty JSON payload; a matching response opens a dialog whose button finishes with
 * RESULT_OK.
 */
package com.valmeza.android.rws.ess.timecard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.core.SessionKey;
import com.valmeza.android.rws.ess.model.ESSStandardResponse;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.ResponseParser;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.valmeza.android.rws.ess.views.ButtonStyler;
import com.valmeza.android.rws.ess.views.MyButton;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class ESSTimecardSignAgreementActivity extends BaseActivity {

	private static final String logTag = "$" + ESSTimecardSignAgreementActivity.class.getSimpleName() + "$";

	private TextView policyHeaderView;
	private TextView policyTextView;
	private TextView agreementTextView;
	private TextView agreementHeaderView;
	/**
	 * Default to 0 and empty strings when the extras are missing; these defaults are still sent in
	 * the request.
	 */
	private int timeCardId = 0;
	private String weekStartDate = "";
	private String weekEndDate = "";
	private ESSApplication app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ess_timecard_sign_agreement);
		// Holds the shared progress dialog and session values used by this screen and its task.
		app = (ESSApplication) getApplicationContext();
		populateViews();

	}

	/**
	 * Sets default Header and text for policy and Agreement if not any fetched from server
	 */
	private void populateViews() {
		try {

			policyHeaderView = (TextView) findViewById(R.id.tv_policy_header);
			policyTextView = (TextView) findViewById(R.id.tv_policy);
			agreementTextView = (TextView) findViewById(R.id.tv_agreement);
			agreementHeaderView = (TextView) findViewById(R.id.tv_agreement_header);

			MyButton acceptBtn = ((MyButton) findViewById(R.id.BTN_accept));
			Button declineBtn = ((Button) findViewById(R.id.BTN_decline));
			ButtonStyler.getInstance().applyStyle(this, acceptBtn);

			Bundle bundle = getIntent().getExtras();

			if(bundle != null) {
				// getInt returns 0 when the key is absent.
				timeCardId = bundle.getInt("timeCardId");
				if(bundle.containsKey("weekStartDate")) weekStartDate = bundle.getString("weekStartDate");
				if(bundle.containsKey("weekEndDate")) weekEndDate = bundle.getString("weekEndDate");
			}

			// The same pattern repeats for all four texts: the server value if its key exists,
			// else a resource default; a JSONException leaves that view unchanged.
			if (AppConfig.config.has("timecardApprovalPolicyMap")) {
				try {
					if (AppConfig.config.getJSONObject("timecardApprovalPolicyMap").has("PLCY_HEADER")) {
						policyHeaderView.setText(AppConfig.config.getJSONObject("timecardApprovalPolicyMap").getString("PLCY_HEADER"));
					} else policyHeaderView.setText(R.string.R_1000000001890);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else policyHeaderView.setText(R.string.R_1000000001890);

			if (AppConfig.config.has("timecardApprovalPolicyMap")) {
				try {
					if (AppConfig.config.getJSONObject("timecardApprovalPolicyMap").has("PLCY_TEXT_SELF")) {
						policyTextView.setText(AppConfig.config.getJSONObject("timecardApprovalPolicyMap").getString("PLCY_TEXT_SELF"));
					} else policyTextView.setText(R.string.R_1000000001888);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else policyTextView.setText(R.string.R_1000000001888);

			if (AppConfig.config.has("timecardApprovalPolicyMap")) {
				try {
					if (AppConfig.config.getJSONObject("timecardApprovalPolicyMap").has("AGMT_HEADER")) {
						agreementHeaderView.setText(AppConfig.config.getJSONObject("timecardApprovalPolicyMap").getString("AGMT_HEADER"));
					} else agreementHeaderView.setText(R.string.R_1000000001891);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else agreementHeaderView.setText(R.string.R_1000000001891);

			if (AppConfig.config.has("timecardApprovalPolicyMap")) {
				try {
					if (AppConfig.config.getJSONObject("timecardApprovalPolicyMap").has("AGMT_TEXT_SELF")) {
						agreementTextView.setText(AppConfig.config.getJSONObject("timecardApprovalPolicyMap").getString("AGMT_TEXT_SELF"));
					} else agreementTextView.setText(R.string.R_1000000001889);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else agreementTextView.setText(R.string.R_1000000001889);


			String urlString = RwsHttpUtil.getBaseUrl(this)+getString(R.string.timecard_agreement_url);
			HashMap<String, String> headers = new HashMap<String, String>();

			headers.put("X-valmeza-csrf-token-X", (String) app.getValue(SessionKey.AUTH_TOKEN));

			acceptBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					new SignAgreementTask().execute();
				}

			});
			declineBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Finishes without setting a result, so the caller receives the default
					// cancelled result.
					finish();
					onBackPressed();

				}

			});
			EssLogger.logDebug(logTag, getString(R.string.R_1000000000936));
		} catch (Exception e) {
			EssLogger.logWarning(logTag, e);
		}

	}

	private class SignAgreementTask extends AsyncTask<Void, Void, ESSStandardResponse> {

		@Override
		protected void onPreExecute() {

			// Dismissing first keeps at most one progress dialog from the application open.
			app.dismissProgressDialog();
			app.showProgressDialog(ESSTimecardSignAgreementActivity.this);

		}

		@Override
		protected ESSStandardResponse doInBackground(Void... params) {

			// Runs on a background thread, so the network call stays off the UI thread.
			return submitAgreement(params);
		}

		@Override
		protected void onPostExecute(ESSStandardResponse result) {
			handleResponse(result);
		}

		protected ESSStandardResponse submitAgreement(Void... params) {

			ESSStandardResponse response = null;

			try {
				ArrayList<String> dynamicParams = new ArrayList<String>();
				// Passed in this order to UrlBuilder.buildUrl with the timecard_sign_accept_url
				// resource: person id, time card id, week start, week end.
				dynamicParams.add(AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("personId"));
				dynamicParams.add(String.valueOf(timeCardId));
				dynamicParams.add(weekStartDate);
				dynamicParams.add(weekEndDate);
				String path = UrlBuilder.buildUrl(ESSTimecardSignAgreementActivity.this, R.string.timecard_sign_accept_url,dynamicParams);
				String requestPayLoad = "";
				String responseStr = "";

				String protocol = getString(R.string.json);
				String httpMethod = getString(R.string.POST);

				// Sending Json Request
				responseStr = RwsHttpUtil.callService(path, requestPayLoad, httpMethod, protocol, ESSTimecardSignAgreementActivity.this);
				// An "NC" reply returns null; an exception also leaves response null. In both
				// cases handleResponse only dismisses the progress dialog.
				if ("NC".equals(responseStr)) return null;
				else {
					ResponseParser parser = new ResponseParser();
					response = (ESSStandardResponse) parser.parse(responseStr, 17, "JSON", ESSTimecardSignAgreementActivity.this);
				}
			} catch (Exception e) {
				EssLogger.logError(logTag, e);
			}
			return response;
		}

		protected void handleResponse(ESSStandardResponse result) {

			app.dismissProgressDialog();

			// The dialog appears only for status code "1" or message "-1"; any other response just
			// dismisses the progress dialog and leaves the user on this screen.
			if ((null != result) && ("1".equals(result.getStatusCode()) || "-1".equals(result.getMessage()))) {
				showDialog(getString(R.string.R_1000000000175), result.getMessage());
			}

		}

	}

	/**
	 * Shows the submission result; closing it finishes the activity with RESULT_OK
	 */
	private void showDialog(String title, String message) {

		AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		alertDialog.setTitle(title);

		alertDialog.setMessage(message);

		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Closing the dialog is the only path here that finishes with RESULT_OK.
						finishWithResult();
					}
				});
		alertDialog.show();

	}

	/**
	 * Sets RESULT_OK and finishes the activity
	 */
	protected void finishWithResult() {

		setResult(RESULT_OK);
		finish();
	}

}
