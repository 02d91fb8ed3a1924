/*
 * Shows a small progress window that gets one device location and returns it to the caller as the
 * activity result, refusing locations it treats as mocked. onCreate reads config, builds the fused
 * location request, the settings request and the callback, and asks for location permission if it
 * is missing. onResume, or a granted permission, schedules a settings check one second later. When
 * the settings check succeeds, updates are requested, and each update goes through
 * onLocationChanged. That method either finishes with result 9999 and a LOCATION extra, or shows
 * the mock warning, whose OK button finishes with 9999 and a MOCKAPP_CHECK extra. finish and
 * onDestroy both remove the location updates.
 */
package com.valmeza.android.rws.ess.timeclock;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.valmeza.android.reflexisutils.utils.collection.RfxCollectionUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.PermissionUtils;
import com.reflexisinc.dasess4110.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches the current location and returns it as the activity result,
 * rejecting mock locations and, if enabled, installed mock location apps.
 */

public class GeoLocationActivity extends BaseActivity implements LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener{

    private static final String TAG = "GeoLocationActivity";
    private LocationManager locationManager;
    /**
     * Counts permission denials in this instance; onRequestPermissionsResult uses it to decide
     * between showing the settings dialog and closing the task.
     */
    private int requestCount;
    ProgressBar progressBar;
    private FusedLocationProviderClient locationClient;
    /**
     * Static, so it is shared by every instance. It is set only when a location passes the mock
     * checks and has been returned.
     */
    public static Location lastLocation;
    private LocationCallback locationCallback;
    private boolean initialRequest = true;
    private LocationRequest locationRequest;
    private SettingsClient settingsClient;
    private LocationSettingsRequest settingsRequest;
    /**
     * Keys are package names that findMockApps does not count as mock location apps.
     */
    private Map<String, String> mockAppsByPackage;
    /**
     * Keeps the mock warning dialog to one showing, even though location updates keep arriving
     * while it is open.
     */
    int mockWarningCount = 0;
    /**
     * Comma-separated labels of the mock apps found by the last findMockApps run; empty until that
     * runs.
     */
    private String mockAppNames = "";
    /**
     * Only the value "Y" turns on the installed-app scan in shouldCheckMockApps and the app list
     * in the warning dialog.
     */
    private String mockAppCheckFlag = "";

    /**
     * Set once the resolvable-settings dialog has been shown, so later settings failures in this
     * instance show nothing.
     */
    boolean dialogShown = false;

    @Override
    public void onConnected(@Nullable Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try{
            setContentView(R.layout.ess_activity_geo_location);

            // Locks the screen to portrait only below API 26.
            if(Build.VERSION.SDK_INT < 26){
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            progressBar = findViewById(R.id.progressDialog);
            DisplayMetrics dm = getResources().getDisplayMetrics();

            //Size the window relative to the screen
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Reads ENABLE_MOC_APP_CHECK from the ONLINE_TAC_URL codeset. If that key is absent,
            // getString throws and the catch at the end of onCreate skips every step below,
            // including the location clients.
            if(AppConfig.config != null){
                if(AppConfig.config.has("codesetIdVsValueVsDescriptionMap")
                        && AppConfig.config.getJSONObject("codesetIdVsValueVsDescriptionMap").has("ONLINE_TAC_URL")
                        && AppConfig.config.getJSONObject("codesetIdVsValueVsDescriptionMap").getJSONObject("ONLINE_TAC_URL").length()!=0){
                    mockAppCheckFlag = AppConfig.config.getJSONObject("codesetIdVsValueVsDescriptionMap").getJSONObject("ONLINE_TAC_URL").getString("ENABLE_MOC_APP_CHECK");
                }
            }
            // Landscape uses 70% of each screen side and portrait uses 80% of the width and 60% of
            // the height. For example, a 1080x1920 portrait screen gives 864x1152.
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                params.width = (width * 70) / 100;
                params.height = (height * 70) / 100;
            } else{
                params.width = (width * 80) / 100;
                params.height = (height * 60) / 100;
            }

            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Inverting the map makes the codeset's values its keys, and findMockApps looks those
            // keys up by package name to exclude apps. The login screen's clock may run before any config is loaded.
            if(AppConfig.config != null && AppConfig.config.has("codesetIdVsValueVsDescriptionMap")
                    && AppConfig.config.getJSONObject("codesetIdVsValueVsDescriptionMap").has("ONLINE_HELP_URL"))
                mockAppsByPackage = RfxCollectionUtils.getInvertedMap( EssCacheReader.jsonToMap( AppConfig.config.getJSONObject("codesetIdVsValueVsDescriptionMap").getJSONObject("ONLINE_HELP_URL") )) ;

            locationClient = LocationServices.getFusedLocationProviderClient(this);
            settingsClient = LocationServices.getSettingsClient(this);

            // Order matters here: createSettingsRequest adds locationRequest, so
            // createLocationRequest must run first.
            createLocationRequest();
            createSettingsRequest();
            createLocationCallback();


            // The check for a saved state keeps a recreated activity, such as after rotation, from
            // asking for permission a second time.
            if(savedInstanceState == null && !PermissionUtils.hasLocationPermission(this)){
                // request permission only if we don't have it
                requestLocationPermission();
            }
        } catch (Exception e){
            EssLogger.logWarning(TAG, e);
        }
    }

    private void requestLocationPermission(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int hasLocationPermission = checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            if(hasLocationPermission != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION);
                // Request code 1 is what onRequestPermissionsResult receives back; only the first
                // grant result is read there.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        }
    }

    /**
     * Re-checks the permission because the check runs a second after it was scheduled. The
     * requestCount argument is not read.
     */
    public void retryLocationCheck(int requestCount){
        try{
            if(PermissionUtils.hasLocationPermission(this)){
                requestLocationSettings();
            }
        } catch (Exception e){
            EssLogger.logWarning(TAG, e);
        }
    }

    private void createLocationRequest(){
        try{
            locationRequest = new LocationRequest();
            // Asks for high-accuracy fixes every 500 ms. The first fix that passes the mock checks
            // ends the activity.
            locationRequest.setInterval(500);
            locationRequest.setFastestInterval(500);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        } catch (Exception e){
            EssLogger.logWarning(TAG, e);
        }
    }

    private void createLocationCallback(){
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult){
                super.onLocationResult(locationResult);
                // Only the most recent location in each batch is passed on.
                GeoLocationActivity.this.onLocationChanged(locationResult.getLastLocation());
            }
        };
    }

    private void createSettingsRequest(){
        try{
            settingsRequest = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest).build();
        } catch (Exception e){
            EssLogger.logWarning(TAG, e);
        }
    }

    private void requestLocationSettings(){
        try{
            settingsClient.checkLocationSettings(settingsRequest).addOnSuccessListener(this,
                    new OnSuccessListener(){

                        @Override
                        public void onSuccess(Object response){
                            handleSettingsResponse((LocationSettingsResponse) response);
                        }

                        public void handleSettingsResponse(LocationSettingsResponse locationSettingsResponse){
                            Log.d("LocationManagerResp", "LocationManagerResp : " + locationSettingsResponse);
                            // The permission check has to come before requestLocationUpdates;
                            // without either location permission nothing is requested and the
                            // progress window stays open.
                            if(ActivityCompat.checkSelfPermission(GeoLocationActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                    ActivityCompat.checkSelfPermission(GeoLocationActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                                return;
                            }
                            // Looper.myLooper() is the main looper here, because success listeners
                            // bound to the activity run on the main thread, so updates arrive
                            // there too.
                            locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
                        }
                    }).addOnFailureListener(this, new OnFailureListener(){

                @Override
                public void onFailure(@NonNull Exception exception){
                    // Only a ResolvableApiException can be fixed through the system settings
                    // dialog; other failures, or a second failure after the dialog was shown, are
                    // ignored.
                    if(exception instanceof ResolvableApiException && dialogShown == false && !isFinishing()){

                        AlertDialog dialog = new AlertDialog.Builder(GeoLocationActivity.this).create();
                        dialog.setMessage(getString(R.string.R_1000000000754));
                        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.R_1000000000087), new DialogInterface.OnClickListener(){

                            @Override
                            public void onClick(final DialogInterface dialog, int which){
                                try{
                                    ResolvableApiException rae = (ResolvableApiException) exception;

                                    // Opens the system dialog to turn on location settings, with
                                    // request code 999.
                                    rae.startResolutionForResult(GeoLocationActivity.this,
                                            999);
                                } catch (IntentSender.SendIntentException sendEx){
                                    // Ignore the error.
                                }
                            }
                        });
                        dialog.setCancelable(false);
                        dialog.show();
                        dialogShown = true;
                    }
                }
            });

        } catch (Exception e){
            EssLogger.logWarning(TAG, e);
        }
    }

    public void showLocationSettingsDialog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.R_1000000000746));
        alertDialogBuilder.setMessage(getString(R.string.R_1000000000747));
        // Opens the system location source settings screen; when the user returns, onResume
        // schedules a new check if permission is now held.
        alertDialogBuilder.setPositiveButton("Settings", new DialogInterface.OnClickListener(){

            public void onClick(DialogInterface dialog, int id){
                Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(callGPSSettingIntent);
            }
        });
        // Set Cancel Button on Dialog
        alertDialogBuilder.setNegativeButton(getString(R.string.R_1000000000097), new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int id){
                dialog.cancel();
                progressBar.setVisibility(View.GONE);
                // Cancelling leads to the message dialog, whose OK button finishes the activity
                // without setting a result.
                showMessageDialog(getString(R.string.R_1000000000379), getString(R.string.R_1000000000754));
            }
        });
        alertDialogBuilder.show();
    }


    public void showMessageDialog(String title, String message){
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.R_1000000000087), new
                DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which){
                        GeoLocationActivity.this.finish();
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    @Override
    protected void onResume(){
        super.onResume();
        // don't start listeners until we're being shown & have permission
        if(PermissionUtils.hasLocationPermission(this)){
            // Each resume schedules another delayed check, so coming back from the settings screen
            // retries automatically.
            scheduleLocationCheck();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            // We can now safely use the API we requested access to
            scheduleLocationCheck();
        } else{
            // The first two denials show the location settings dialog; a later one calls
            // finishAffinity, which closes this activity and those below it in the task.
            if(requestCount < 2){
                showLocationSettingsDialog();
                requestCount++;
            } else{
                // Permission was denied or request was cancelled
                this.finishAffinity();
            }
        }

    }

    // Checks the location settings once after a one-second delay
    public void scheduleLocationCheck(){
        // A Handler created on the main thread posts the check there after 1000 ms, giving the
        // window time to come up before the settings request runs.
        new Handler().postDelayed(new Runnable(){

            @Override
            public void run(){
                retryLocationCheck(0);
            }
        }, 1000);
        if(initialRequest == true){
            initialRequest = false;
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onDestroy(){
        // Removing the callback stops updates if the activity is destroyed without finish having
        // run.
        if(locationClient != null && locationCallback != null){
            locationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras){

    }

    @Override
    public void onProviderEnabled(String provider){

    }

    @Override
    public void onProviderDisabled(String provider){

    }

    public void showMockAppDialog(String title, String message){
        try{
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(title);
            // The names are split on ", ". Because findMockApps leaves a trailing space, "A, B "
            // becomes the lines "1. A" and "2. B ".
            String[] listApps = mockAppNames.split(", ");
            StringBuilder listMockAppnames = new StringBuilder();
            int ab = 1;
            for(String appName : listApps){
                listMockAppnames.append(ab);
                listMockAppnames.append(". ");
                listMockAppnames.append(appName);
                listMockAppnames.append("\n");
                ab++;
            }

            // The app list is appended only when the mock app check flag is "Y" and apps were
            // found; otherwise just the message is shown.
            if(mockAppCheckFlag.equals("Y") && !mockAppNames.isEmpty()){
                alertDialog.setMessage(message + "\n" + getString(R.string.R_1000000002040) + "\n" + listMockAppnames.toString());
            } else{
                alertDialog.setMessage(message);
            }

            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.R_1000000000087), new
                    DialogInterface.OnClickListener(){

                        public void onClick(DialogInterface dialog, int which){
                            Intent intent = new Intent();
                            intent.putExtra("MOCKAPP_CHECK", true);
                            // Uses the same code 9999 as a real location, so the caller tells the
                            // two apart by the MOCKAPP_CHECK extra.
                            GeoLocationActivity.this.setResult(9999, intent);
                            progressBar.setVisibility(View.GONE);
                            finish();
                        }
                    });
            alertDialog.show();
        } catch (WindowManager.BadTokenException e){
        }
    }


    @Override
    public void onLocationChanged(Location location){
        if(location != null){

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
                // The installed-app scan runs first and short-circuits: when it finds apps, the
                // location itself is not checked. With the flag set to "Y", the scan repeats on
                // every update.
                if(shouldCheckMockApps() || isMockLocation(location, this)){
                    progressBar.setVisibility(View.GONE);
                    // After the first warning, later mocked updates just return, until the
                    // dialog's OK finishes the activity.
                    if(mockWarningCount==0){
                        mockWarningCount++;
                        showMockAppDialog(getString(R.string.R_1000000000528), getString(R.string.R_1000000000529));
                    }
                    return;
                } else{
                    Intent intent = new Intent();
                    // The fix's own time is replaced with the device's current time before it is
                    // returned.
                    location.setTime(Calendar.getInstance().getTimeInMillis());
                    intent.putExtra("LOCATION", location);
                    this.setResult(9999, intent);
                    progressBar.setVisibility(View.GONE);
                    finish();
                }
            } else{
                Intent intent = new Intent();
                location.setTime(Calendar.getInstance().getTimeInMillis());
                intent.putExtra("LOCATION", location);
                this.setResult(9999, intent);
                progressBar.setVisibility(View.GONE);
                finish();
            }
            // Runs after finish(), which does not stop this method, so lastLocation is still
            // updated.
            lastLocation = location;
        }
    }



    /**
     * Scans installed non-system apps and returns true when at least one that is not excluded
     * requests ACCESS_MOCK_LOCATION. The labels of those apps are stored in mockAppNames. For
     * example, if two apps request the permission and one is excluded, the count ends at 1, the
     * result is true and mockAppNames is "B ".
     */
    private boolean findMockApps(Context context){

        StringBuilder mockAppNamesBuilder = new StringBuilder();
        boolean isMock = false;
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        int mocklength = 0;

        if(mockAppsByPackage == null){
            mockAppsByPackage = new HashMap<>();
        }

        //packages excluded from the mock app check
        mockAppsByPackage.put("com.android.mms", "");
        mockAppsByPackage.put("com.android.contacts", "");



        for(ApplicationInfo packageInfo : packages){
            try{
                // Both preinstalled system apps and updated system apps are skipped; only
                // user-installed apps are inspected.
                if((packageInfo.flags & (ApplicationInfo.FLAG_UPDATED_SYSTEM_APP | ApplicationInfo.FLAG_SYSTEM)) > 0){
                    continue;
                } else{

                    PackageInfo pInfo = pm.getPackageInfo(packageInfo.packageName, PackageManager.GET_PERMISSIONS);
                    String[] permissions = pInfo.requestedPermissions;

                    if(permissions != null){
                        for(String permInfo : permissions){
                            // This app itself is never counted, even though it may request the
                            // same permission.
                            if(permInfo.equals("android.permission.ACCESS_MOCK_LOCATION") && !packageInfo.packageName.equals(context.getPackageName())){
                                mocklength++;

                                if(!RfxCollectionUtils.isEmpty(mockAppsByPackage)){
                                    if(mockAppsByPackage.containsKey(packageInfo.packageName)){
                                        // Undoes the increment above, so an excluded package
                                        // leaves the count unchanged.
                                        mocklength--;
                                    } else{
                                        mockAppNamesBuilder.append(getAppLabel(context, packageInfo.packageName));
                                        mockAppNamesBuilder.append(", ");
                                    }

                                } else{
                                    mockAppNamesBuilder.append(getAppLabel(context, packageInfo.packageName));
                                    mockAppNamesBuilder.append(", ");
                                }


                            }
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e){
                EssLogger.logWarning(TAG, e);
            }
        }
        if(mockAppNamesBuilder.length() > 0){
            // Removes the last comma but keeps the space after it, so "A, B, " becomes "A, B ".
            mockAppNamesBuilder.deleteCharAt(mockAppNamesBuilder.length() - 2);
        }
        mockAppNames = mockAppNamesBuilder.toString();

        if(mocklength > 0){
            isMock = true;
        }

        return isMock;
    }

    private boolean shouldCheckMockApps(){

        if(mockAppCheckFlag.equals("Y")){
            return findMockApps(this);
        } else{
            return false;
        }
    }

    /**
     * Checks whether the location comes from a mock provider or,
     * on older versions, whether mock locations are allowed.
     *
     * @param arg          location of the user
     * @param contextParam application context
     * @return true/false
     */
    public static boolean isMockLocation(Location arg, Context contextParam){
        // From API 18 the fix itself reports whether it came from a mock provider. Earlier
        // versions read the global allow-mock-location setting, and any value other than "0"
        // counts as mocked.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            return arg.isFromMockProvider();
        } else{
            String secureSettings = "0";
            try{
                secureSettings = Settings.Secure.getString(contextParam.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
            } catch (Exception e){
                e.printStackTrace();
            }
            return !secureSettings.equals("0");
        }
    }

    /**
     * Returns the app's display label, or the package name itself when the package cannot be
     * found.
     */
    public static String getAppLabel(Context ctx, String PkgName){

        String label = PkgName;
        PackageManager pm = ctx.getPackageManager();
        try{
            ApplicationInfo packageInfo = pm.getApplicationInfo(PkgName, PackageManager.GET_META_DATA);
            label = pm.getApplicationLabel(packageInfo).toString();
        } catch (final PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        return label;
    }

    @Override
    public void finish(){
        super.finish();
        // Stops the updates once a result is set, so callbacks that arrive after finish do not
        // keep running onLocationChanged.
        locationClient.removeLocationUpdates(locationCallback);
    }
}
