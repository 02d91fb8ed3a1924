/*
 * Hosts a one-page settings pager and registers the device from a scanned QR code. onResume opens
 * QRCodeScannerActivity with request code 1 when environment 256 is not stored. onActivityResult
 * hands the CREDENTIALS extra to setLoginCredentials, which stores the derived DAS URL and starts
 * a DeviceRegisterTask that calls back into this activity. onPostExecute then passes the result to
 * showLoginPage, which closes the page, offers a domain choice, or shows an error and reopens the
 * scanner. The fields isQrWorking, isScannerOpen, regKey and registerTask tie these steps
 * together, and the first two of those four are saved across recreation.
 */
package com.valmeza.android.account.managers.accountsetting.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.valmeza.android.account.AppResourceIds;
import com.valmeza.android.account.managers.accountsetting.fragments.RFLXDomainSelectionDialogFragment;
import com.valmeza.android.account.managers.accountsetting.fragments.RFLXSettingFragment;
import com.valmeza.android.account.managers.derivative.LibLogger;
import com.valmeza.android.account.managers.derivative.ResourceHandler;
import com.valmeza.android.account.managers.qrcodeproject.activities.QRCodeScannerActivity;
import com.valmeza.android.account.managers.qrcodeproject.models.QRResultModel;
import com.valmeza.android.account.managers.qrcodeproject.models.QRScanOptionModel;
import com.valmeza.android.account.managers.qrcodeproject.workers.DeviceRegisterCallBack;
import com.valmeza.android.account.managers.qrcodeproject.workers.DeviceRegisterTask;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.utils.AccountUtils;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Serves as the DeviceRegisterCallBack for every DeviceRegisterTask it creates, so progress and
 * results come back to onPreExecute, onPostExecute and getContext of this instance; it also
 * handles clicks on the scanner button.
 */
public class UtilsSettingActivity extends AppCompatActivity implements View.OnClickListener,
        DeviceRegisterCallBack {

    private static final String TAG = "UtilsSettingActivity";
    ViewPager mViewPager;
    SectionsPagerAdapter mSectionsPagerAdapter;
    ImageButton qrScannerButton;
    ArrayList<QRScanOptionModel> qrScanOptions = new ArrayList<>(0);
    LinearLayout progressLayout;
    TextView textMessage;
    /**
     * True while the progress view is shown; at runtime only showProgressBar and stopProgressBar
     * change it, and onResume uses it to choose between resuming registration and opening the
     * scanner.
     */
    boolean isQrWorking = false;
    /**
     * Holds the last registration code read from the scanner, so onResume can rerun the task with
     * it after recreation.
     */
    private String regKey;
    /**
     * Set when the scanner is launched and cleared only when it returns RESULT_OK.
     */
    private boolean isScannerOpen = false;
    /**
     * Holds the most recently started task; onDestroy cancels it, and onResume treats null as a
     * fresh instance that has not yet resumed registration.
     */
    private DeviceRegisterTask registerTask;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the flag and the key across recreation, so a rotation during registration does not
        // launch a second scanner from onResume but registers the key again.
        outState.putBoolean("isQrWorking", isQrWorking);
        outState.putString("regKey", regKey);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Each read falls back to the current field value when its key is absent. This runs after
        // onCreate and before onResume, so onResume sees the restored values.
        isQrWorking = savedInstanceState.getBoolean("isQrWorking", isQrWorking);
        regKey = savedInstanceState.getString("regKey", regKey);
        LibLogger.INSTANCE.d(TAG, "isQrWorking " + isQrWorking);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        AccountUtils accountUtils = new AccountUtils();
        accountUtils.initNightModeDefaults(this);

        setContentView(AppResourceIds.Layout2.activity_utils_setting);
        Toolbar toolbar = findViewById(AppResourceIds.Id.toolbar);
        // Zero insets let the custom title and back button use the full width of the toolbar.
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = findViewById(AppResourceIds.Id.pager);
        progressLayout = findViewById(AppResourceIds.Id.progressLayout);

        mViewPager.setAdapter(mSectionsPagerAdapter);

        qrScannerButton = findViewById(AppResourceIds.Id.qrScannerButton);
        qrScannerButton.setOnClickListener(this);

        qrScanOptions.add(new QRScanOptionModel(1, "SCAN QR CODE"));
        qrScanOptions.add(new QRScanOptionModel(2, "TAKE CODE FROM GALLERY"));

        final ImageView backButton = findViewById(AppResourceIds.Id.ib_back_navigation);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setTitleText(ResourceHandler.INSTANCE.getStringValue(AppResourceIds.StringIds.SETTINGS));

        textMessage = findViewById(AppResourceIds.Id.textMessage);
        textMessage.setText(ResourceHandler.INSTANCE.getStringValue(AppResourceIds.StringIds.LOADING_TITLE));
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set on every back navigation, including the ones showLoginPage triggers
        // after registering, so the caller gets OK whether or not a code was registered.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A registration in flight keeps the progress view; otherwise the scanner opens by itself
        // whenever environment 256 is not yet stored and no scanner is open or was closed without a
        // code.
        if (isQrWorking) {
            showProgressBar("");
            // A registration of an earlier instance was cancelled with it, so it runs again here.
            if (registerTask == null) {
                // Uses the same arguments as setLoginCredentials, so the rerun behaves like the
                // original scan.
                registerTask = new DeviceRegisterTask(getContext(), "", "", regKey, false, true, this);
                registerTask.execute();
            }
        } else {
            stopProgressBar();
            UrlUtils urlUtils = new UrlUtils(this);
            // Example: after a successful scan, onActivityResult runs before onResume and shows
            // the progress view, so here isQrWorking is true and registerTask is set, and nothing
            // new is started.
            if (!isScannerOpen && !urlUtils
                    .isEnvironmentExist(256)) {
                startScannerActivity();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The task reports to the instance that started it; a recreated one starts it again.
        if (registerTask != null) registerTask.cancel(false);
    }

    private void setTitleText(String title) {
        View view = findViewById(AppResourceIds.Id.title);
        if (view instanceof TextView) {
            ((TextView) view).setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the scanner button is handled, and isQRCompatible gates the launch.
        if (v.getId() == AppResourceIds.Id.qrScannerButton) {
            if (isQRCompatible()) startScannerActivity();
        }
    }

    private boolean isQRCompatible() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one startScannerActivity uses.
        if (requestCode == 1) {
            // A scanner closed without a code keeps isScannerOpen set, so onResume leaves the
            // settings page open instead of reopening it.
            if (resultCode == RESULT_OK) isScannerOpen = false;
            // Any exception from reading the code or storing preferences is only logged.
            try {
                setLoginCredentials(resultCode, data);
            } catch (Exception ex) {
                LibLogger.INSTANCE.e(TAG, "onActivityResult" + ex.getMessage());
            }
        }
    }

    /**
     * Parse the QR code
     *
     * @param resultCode resultCode
     * @param data       Intent containing Credential fields
     * @throws Exception throws exception
     */
    private void setLoginCredentials(int resultCode, Intent data) throws Exception {
        if (resultCode == RESULT_OK) {
            // getStringExtra gives null when the extra is missing; TextUtils.isEmpty treats null
            // and "" alike, so both lead to the toast and a new scan.
            regKey = data.getStringExtra("CREDENTIALS");
            if (!TextUtils.isEmpty(regKey)) {
                showProgressBar("");
                UrlUtils urlUtils = new UrlUtils(this);
                // In this branch, the DAS URL derived from the code is always stored under P10008,
                // and also under P100096 unless the boolean P10010 is set.
                String das = urlUtils.getDasUrlFromCountryRegistration(regKey);
                AppLevelPreferencesManager.Companion.getInstance().setValue("P10008", das);

                if (!AppLevelPreferencesManager.Companion.getInstance().getBoolean("P10010"))
                    AppLevelPreferencesManager.Companion.getInstance().setValue("P100096", das);
                // The task reports to this activity, whose onPostExecute forwards the result to
                // showLoginPage.
                registerTask = new DeviceRegisterTask(getContext(), "", "", regKey, false, true, this);
                registerTask.execute();
                LibLogger.INSTANCE.d(TAG, "setLoginCredentials");
            } else {
                Toast.makeText(this, ResourceHandler.INSTANCE.getStringValue(AppResourceIds.StringIds.SELECT_CORRECT_QR_CODE), Toast.LENGTH_SHORT).show();
                startScannerActivity();
            }
        }
    }

    /**
     * Converts a hex string, two digits per character, to a string
     */
    @NonNull
    public static String toString(String hex) {
        StringBuilder sb = new StringBuilder();
        // Reads two hex digits per character and drops a trailing odd digit; for example "414"
        // runs once (i = 0), giving "A", and the lone "4" is ignored. A non-hex pair throws
        // NumberFormatException.
        for (int i = 0; i < hex.length() - 1; i += 2) {
            String output = hex.substring(i, (i + 2));
            int decimal = Integer.parseInt(output, 16);
            sb.append((char) decimal);
        }
        return sb.toString();
    }


    /**
     * The four parts are joined in declaration order and passed through toString to form the key
     * argument of attest.
     */
    private static final String API_KEY_PART_1 = "419e35f3a1b31644ad6";
    private static final String API_KEY_PART_2 = "a316d6536793139";
    private static final String API_KEY_PART_3 = "65355953435844354948";
    private static final String API_KEY_PART_4 = "6756000729db2fbb2d0b1bae";


    /**
     * Checks whether Google Play Services is available.
     */
    private boolean isGooglePlayServicesAvailable(Activity activity) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        // Any status other than SUCCESS counts as unavailable, including states the user could
        // resolve by installing or updating.
        if (status != ConnectionResult.SUCCESS) {
            return false;
        }
        return true;
    }

    /**
     * Both are set only by sendSafetyNetRequest and its listeners and are passed on to
     * DeviceRegisterTask; they stay null until an attestation has been attempted.
     */
    private String mResult;
    private String timeStamp;

    /**
     * Sends a SafetyNet attestation request, or registers the device directly
     * when Google Play Services is not available
     */
    private void sendSafetyNetRequest(String regKey) {
        LibLogger.INSTANCE.d(TAG, "Sending SafetyNet API request.");
        if (isGooglePlayServicesAvailable(this)) {
            Date today = new Date();
            // Fourteen digits from year to second in the default time zone; appended to regKey,
            // they form the request bytes, encoded with the platform default charset.
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            timeStamp = timeStampFormat.format(today);
            String request = regKey + timeStamp;
            // Listeners added with an activity are removed when that activity stops, so a response
            // arriving later is not delivered here.
            SafetyNet.getClient(this)
                    .attest(request.getBytes(),
                            toString(API_KEY_PART_1 + API_KEY_PART_2 + API_KEY_PART_3
                                    + API_KEY_PART_4))
                    .addOnSuccessListener(this, mSuccessListener)
                    .addOnFailureListener(this, mFailureListener);
        } else {

            // Without Play Services no attestation runs, and the task gets whatever mResult and
            // timeStamp currently hold.
            registerTask = new DeviceRegisterTask(getContext(), mResult, timeStamp, regKey, false, true, this);
            registerTask.execute();

        }
    }

    private OnSuccessListener<SafetyNetApi.AttestationResponse> mSuccessListener =
            new OnSuccessListener<SafetyNetApi.AttestationResponse>() {
                @Override
                public void onSuccess(SafetyNetApi.AttestationResponse attestationResponse) {
                    // Indicates communication with the service was successful.
                    mResult = attestationResponse.getJwsResult();
                    // The JWS string goes to the task together with the same timeStamp that built
                    // the request bytes and the current regKey.
                    registerTask = new DeviceRegisterTask(getContext(), mResult, timeStamp, regKey, false, true, UtilsSettingActivity.this);
                    registerTask.execute();

                }
            };

    private OnFailureListener mFailureListener = new OnFailureListener() {
        @Override
        public void onFailure(@NonNull Exception e) {
            // On any failure the result is cleared, the progress view hidden, the error shown, and
            // the scanner reopened so the user can try again.
            mResult = null;
            String errorResult;
            if (e instanceof ApiException) {
                // An error with the Google Play Services API contains some
                // additional details.
                ApiException apiException = (ApiException) e;
                // Combines the status code name with the status message, separated by ": ".
                errorResult = CommonStatusCodes.getStatusCodeString(
                        apiException.getStatusCode()) + ": "
                        + apiException.getStatusMessage();
                LibLogger.INSTANCE.d(TAG, "Error: " + errorResult);
            } else {
                // A different, unknown type of error occurred.
                errorResult = e.getMessage();
                LibLogger.INSTANCE.d(TAG, "ERROR! " + errorResult);
            }
            stopProgressBar();
            Toast.makeText(UtilsSettingActivity.this, errorResult, Toast.LENGTH_SHORT).show();
            startScannerActivity();
        }
    };


    /**
     * Shows the progress bar while the device registration runs
     */
    @Override
    public void onPreExecute() {
        // The isFinishing check keeps a closing activity's views untouched; onDestroy cancels with
        // false, so a task already running can still call back.
        if (!isFinishing())
            showProgressBar("");
    }

    /**
     * On executing device register then move to next step
     *
     * @param model : QRResultModel
     */
    @Override
    public void onPostExecute(@Nullable QRResultModel model, boolean isInitialSetUp) {
        // Hides the progress view before routing the result, so a following dialog or scanner is
        // not covered by it.
        if (!isFinishing()) {
            stopProgressBar();
            showLoginPage(model, isInitialSetUp);
        }
    }

    private void showLoginPage(final QRResultModel model, boolean isInitialSetUp) {
        // setFromQrCode decides success; a null model falls through to the else branch, where the
        // generic message is used.
        if (new UrlUtils(this).setFromQrCode(model)) {
            // The domain dialog appears only on initial setup and only when the DAS domain key
            // list is non-empty.
            if (isInitialSetUp && !TextUtils.isEmpty(new UrlUtils(this).getDomainKeyListFromDAS())) {
                //if has more than one domain then ask to select one domain
                final RFLXDomainSelectionDialogFragment rflxDomainSelectionDialogFragment = RFLXDomainSelectionDialogFragment.newInstance();
                rflxDomainSelectionDialogFragment.setListener(new RFLXDomainSelectionDialogFragment.onDomainSelectListener() {
                    @Override
                    public void onDomainSelected(String domainKey) {
                        //get the registration code of the selected domain
                        String qr = new UrlUtils(getContext()).getRegistrationCodeFromDomainMap(domainKey);
                        // A different domain with a registration code starts a new task; choosing
                        // the current domain, or one without a code, only stores the key and
                        // closes the page.
                        if (!TextUtils.isEmpty(qr) && !domainKey.equals(new UrlUtils(UtilsSettingActivity.this).getDomainKey())) {
                            //register again only if another domain was selected, otherwise only set it
                            registerTask = new DeviceRegisterTask(getContext(), "", "", qr, false, false, UtilsSettingActivity.this);
                            registerTask.execute();
                        } else {
                            new UrlUtils(UtilsSettingActivity.this).setDomainKey(domainKey);
                            LibLogger.INSTANCE.d(TAG, "setFromQrCode successfully");
                            onBackPressed();
                        }
                        // Dismissed after either branch, once the choice has been handled.
                        rflxDomainSelectionDialogFragment.dismiss();
                    }
                });
                rflxDomainSelectionDialogFragment.show(getSupportFragmentManager(), "TAG");
            } else {
                LibLogger.INSTANCE.d(TAG, "setFromQrCode successfully");
                onBackPressed();
            }
        } else {
            // The model's own message, when present, replaces the generic one.
            String message = ResourceHandler.INSTANCE.getStringValue(AppResourceIds.StringIds.SELECT_CORRECT_QR_CODE);
            if (model != null && !TextUtils.isEmpty(model.getMessage()))
                message = model.getMessage();
            Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // Reopening the scanner lets the user retry straight away.
            startScannerActivity();
        }
    }

    public void callDeviceRegisterTask(String regKey) {
        // Starts a task with the given code, using this activity for the same callbacks as the
        // scan flow.
        registerTask = new DeviceRegisterTask(getContext(), "", "", regKey, false, false, UtilsSettingActivity.this);
        registerTask.execute();
    }

    private void startScannerActivity() {
        // Set before launching so onResume does not open a second scanner while this one is
        // showing.
        isScannerOpen = true;
        Intent intent = new Intent(this, QRCodeScannerActivity.class);
        startActivityForResult(intent, 1);
    }

    public void showProgressBar(String text) {
        // The flag and the visibility change together, so onResume and the saved state match what
        // the user sees.
        isQrWorking = true;
        progressLayout.setVisibility(View.VISIBLE);
    }

    public void stopProgressBar() {
        isQrWorking = false;
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public Context getContext() {
        // Returns the activity itself, which every task created here uses as its context.
        return this;
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    private class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * getCount returns 1, so the pager requests only position 0, which gives
         * RFLXSettingFragment.
         */
        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return RFLXSettingFragment.newInstance();
                default:
                    return new Fragment();
            }
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The settings title is upper-cased with the default locale; any other position gets
            // null.
            Locale l = Locale.getDefault();
            switch (position) {
                case 0:
                    return ResourceHandler.INSTANCE.getStringValue(AppResourceIds.StringIds.SETTINGS).toUpperCase(l);
            }
            return null;
        }
    }
}
