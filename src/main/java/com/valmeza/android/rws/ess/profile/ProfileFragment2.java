/*
 * Shows the user's profile details and lets the user replace or remove the profile photo.
 * onCreateView looks up the views, hides each detail row whose cached READ flag is off, shows a
 * display name from AppConfig.config and starts LoadProfileTask. That task fetches and parses the
 * profile in the background, then on the main thread passes it to bindProfile and loads the photo
 * with Glide. Camera and gallery picks return through onActivityResult to ImageUploadTask, removal
 * goes through a confirm dialog to DeleteImageTask, and a success status from either reloads the
 * profile. Several views and the context are static so the static setEditIndicators can reach
 * them, which only works after onCreateView has set them.
 */
package com.valmeza.android.rws.ess.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.system.Os;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.valmeza.android.common.DrawerActivity;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseFragment2;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.model.ESSCertificationObject;
import com.valmeza.android.rws.ess.model.ESSManagerObject;
import com.valmeza.android.rws.ess.model.ESSProfileData;
import com.valmeza.android.rws.ess.model.ESSStandardResponse;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.FileUtils;
import com.valmeza.android.rws.ess.util.PermissionUtils;
import com.valmeza.android.rws.ess.util.ResponseParser;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.reflexisinc.dasess4110.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

/**
 * This fragment displays details required for Profile module
 */
public class ProfileFragment2 extends BaseFragment2 implements View.OnClickListener {

	/**
	 * Tag passed to every EssLogger call in this class.
	 */
	private static final String logTag = "$"+ StringUtils.class.getSimpleName()+"$";
    /**
     * Static so the static setEditIndicators can reach it; it holds the view of whichever instance
     * last ran onCreateView.
     */
    private static TextView nameText;
    private TextView deptText;
    private static TextView skillsCertText;
    private static TextView hoursDayText;
    private static TextView hoursWeekText;
    private TextView workDaysText;
    private ImageView profileImageView;
    private TextView cameraIconView;
    private View rootView;
    /**
     * Written by LoadProfileTask on its background thread, then read on the main thread by its
     * onPostExecute and by bindProfile, and published to AppConfig.profileData.
     */
    private ESSProfileData profileData;
    /**
     * Set in onCreateView; setEditIndicators reads resources through it, so calling that method
     * earlier throws, and the exception is caught and logged.
     */
    private static Context context;
    /**
     * Set by LoadProfileTask.onPostExecute; it decides whether the remove option appears in the
     * image source dialog.
     */
    private boolean hasProfileImage;
    private ESSApplication app;
    private static EditText hireDateEdit;
    private static EditText birthDateEdit;

    /**
     * The two request codes (0 and 1) tell onActivityResult whether a result came from the camera
     * or from the gallery.
     */
    private int imageCaptureRequestCode = 0;
    private int galleryRequestCode = 1;

    /**
     * Read in onCreateView and refreshed in onResume, so a permission granted while the fragment
     * was paused is seen the next time the dialog is built.
     */
    private boolean hasCameraPermission = false;
    private boolean hasStoragePermission = false;
    /**
     * Filled from PermissionUtils.canUseCamera(); when false the camera option is never offered
     * and camera permission is not queried.
     */
    private boolean needsPermissionCheck = true;

    private static TextView staffGroupText;
    private static TextView departmentText;
    private TextView managerText;

    private LinearLayout birthDateLayout;
    private LinearLayout hireDateLayout;
    private LinearLayout workDaysLayout;
    private LinearLayout hoursDayLayout;
    private LinearLayout hoursWeekLayout;
    private LinearLayout staffGroupLayout;
    private LinearLayout departmentLayout;
    private LinearLayout managerLayout;
    private LinearLayout certificationsLayout;

    /**
     * Output location handed to the camera app; it is saved in onSaveInstanceState so
     * onActivityResult can still find the photo if the fragment is recreated while the camera is
     * open.
     */
    private Uri photoUri;
    /**
     * This method initializes fragment
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.ess_fragment_profile_new, container, false);
		// Restores the pending camera output Uri written by onSaveInstanceState.
		if (savedInstanceState != null && savedInstanceState.containsKey("photoUri")) {
			photoUri = savedInstanceState.getParcelable("photoUri");
		}
		try {
			// All view setup is skipped when the fragment is not attached, and the inflated but
			// unfilled layout is returned.
			if(isAdded() && getActivity() != null) {
				context = getActivity();
				nameText = (TextView) rootView.findViewById(R.id.tv_name);
				deptText = (TextView) rootView.findViewById(R.id.tv_dept);
				skillsCertText = (TextView) rootView.findViewById(R.id.tv_skills_cert);
				hoursDayText = (TextView) rootView.findViewById(R.id.tv_hrs_day);
				hoursWeekText = (TextView) rootView.findViewById(R.id.tv_hrs_week);
				workDaysText = (TextView) rootView.findViewById(R.id.tv_days_week);
				profileImageView = (ImageView) rootView.findViewById(R.id.wv_dp);
				cameraIconView = (TextView) rootView.findViewById(R.id.cameraIcon);
				birthDateLayout = (LinearLayout) rootView.findViewById(R.id.ll_date_of_birth);
				hireDateLayout = (LinearLayout) rootView.findViewById(R.id.ll_date_of_hire);
				workDaysLayout = (LinearLayout) rootView.findViewById(R.id.ll_days_week);
				hoursDayLayout = (LinearLayout) rootView.findViewById(R.id.ll_hrs_day);
				hoursWeekLayout = (LinearLayout) rootView.findViewById(R.id.ll_hrs_week);
				staffGroupLayout = (LinearLayout) rootView.findViewById(R.id.ll_home_staff_group);
				staffGroupText = (TextView) rootView.findViewById(R.id.tv_home_staff_group);
				departmentLayout = (LinearLayout) rootView.findViewById(R.id.ll_home_department);
				departmentText = (TextView) rootView.findViewById(R.id.tv_home_department);
				managerLayout = (LinearLayout) rootView.findViewById(R.id.ll_manager);
				managerText = (TextView) rootView.findViewById(R.id.tv_manager);
				hireDateEdit = (EditText) rootView.findViewById(R.id.et_date_of_hire);
				birthDateEdit = (EditText) rootView.findViewById(R.id.et_date_of_birth);
				// Local only: this row holds both hour fields, and its visibility is decided once
				// by the ESS_CNTR_HRS flag below.
				LinearLayout hoursLayout = rootView.findViewById(R.id.ll_detail_row_4);
				certificationsLayout = rootView.findViewById(R.id.ll_certifications);
				try {
					app = (ESSApplication) getActivity().getApplicationContext();
                    // Must be read before the flag check below, because it gates whether camera
                    // permission is queried at all.
                    needsPermissionCheck = PermissionUtils.canUseCamera();
					cameraIconView.setOnClickListener(this);
					//Check if flag is set for setting the profile image
					if (EssCacheReader.isFlagSet("PROFILE_IMAGE", "EDIT")) {
						cameraIconView.setVisibility(View.VISIBLE);
						if(needsPermissionCheck) {
                            hasCameraPermission = PermissionUtils.hasCameraPermission(getActivity());
                        }
                        hasStoragePermission = PermissionUtils.hasStoragePermission(getActivity());
					} else {
						cameraIconView.setVisibility(View.GONE);
					}

					// Installs a VM policy built with no checks enabled, which replaces any
					// earlier VM policy for the whole process.
					StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
					StrictMode.setVmPolicy(builder.build());

					// Each detail row is shown only when its feature key has the READ flag in the
					// cache; the rows are hidden by their layout, not by the inner field.
					if (EssCacheReader.isFlagSet("ESS_DOB", "READ")) {
						birthDateLayout.setVisibility(View.VISIBLE);
					} else {
						birthDateLayout.setVisibility(View.GONE);
					}
					if (EssCacheReader.isFlagSet("ESS_DEPARTMENT", "READ")) {
						departmentLayout.setVisibility(View.VISIBLE);
					} else {
						departmentLayout.setVisibility(View.GONE);
					}
					if (EssCacheReader.isFlagSet("ESS_STAFF_GRP", "READ")) {
						staffGroupLayout.setVisibility(View.VISIBLE);
					} else {
						staffGroupLayout.setVisibility(View.GONE);
					}
					if (EssCacheReader.isFlagSet("ESS_MANAGER", "READ")) {
						managerLayout.setVisibility(View.VISIBLE);
					} else {
						managerLayout.setVisibility(View.GONE);
					}
					if (EssCacheReader.isFlagSet("ESS_CNTR_HRS", "READ")) {
						hoursLayout.setVisibility(View.VISIBLE);
					} else {
						hoursLayout.setVisibility(View.GONE);
					}
					if (EssCacheReader.isFlagSet("CERTIFICATIONS", "READ")) {
						certificationsLayout.setVisibility(View.VISIBLE);
					} else {
						certificationsLayout.setVisibility(View.GONE);
					}
					if (EssCacheReader.isFlagSet("DATE_OF_HIRE", "READ")) {
						hireDateLayout.setVisibility(View.VISIBLE);
					} else {
						hireDateLayout.setVisibility(View.GONE);
					}

					// Runs asynchronously, so the name set just below appears first and
					// bindProfile later overwrites it only if the fetched profile has a non-empty
					// display name.
					new LoadProfileTask().execute();

					try {
						// Reads the name from the cached configuration; a missing key raises
						// JSONException, which is logged, and the name stays as the layout's text.
						nameText.setText(AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("displayName"));
					} catch (JSONException e) {
						EssLogger.logError(logTag, e);
					}

				} catch (Exception e) {
					// Any other failure in setup is logged and the remaining setup steps are
					// skipped, but the view is still returned.
					EssLogger.logWarning(logTag,e);
				}
			}
		} catch (Exception e) {
			EssLogger.logWarning(logTag,e);
		}
        return rootView;
    }

    /**
     * Keeps the output Uri of a pending camera capture across recreation
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored only when a camera capture has been started; gallery picks never set it.
        if (photoUri != null) {
            outState.putParcelable("photoUri", photoUri);
        }
    }

    /**
     * Refreshes the permission state used for the profile image
     */
    @Override
	public void onResume() {
        super.onResume();
        try {
        	// Only the permission state is refreshed here; the profile is not reloaded on resume.
        	if(isAdded() && getActivity() != null) {
				if (EssCacheReader.isFlagSet("PROFILE_IMAGE", "EDIT")) {
					if (needsPermissionCheck) {
						hasCameraPermission = PermissionUtils.hasCameraPermission(getActivity());
					}
					hasStoragePermission = PermissionUtils.hasStoragePermission(getActivity());
				}
			}
        } catch (Exception e) {
            EssLogger.logWarning(logTag,e);
        }
    }
    /**
     * Will set the drawable icon for all the editable fields
     */
    public static void setEditIndicators(boolean toggle) {
        // With toggle true, a field gains the arrow and is enabled only if its key maps to true in
        // ProfileFragment.editableFields and the field itself is VISIBLE. With toggle false, every
        // visible field loses the arrow and is disabled, regardless of the map. Of the displayed
        // fields, only the manager and working-days fields are never touched.
        try {
            Drawable editArrow = context.getResources().getDrawable(R.drawable.ess_arrow_down_blck);
            if (toggle) {
                // A null or empty map enables nothing, leaving every field in its current state.
                if (ProfileFragment.editableFields != null && ProfileFragment.editableFields.size() > 0) {
                    if (ProfileFragment.editableFields.containsKey("ESS_DOB") && ProfileFragment.editableFields.get("ESS_DOB") && birthDateEdit.getVisibility() == View.VISIBLE) {
						birthDateEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, editArrow, null);
                        birthDateEdit.setEnabled(true);
					}
                    if (ProfileFragment.editableFields.containsKey("DATE_OF_HIRE") && ProfileFragment.editableFields.get("DATE_OF_HIRE") && hireDateEdit.getVisibility() == View.VISIBLE) {
						hireDateEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, editArrow, null);
                        hireDateEdit.setEnabled(true);
					}
                    // The CONTRACT_HRS key controls the weekly hours field and DAILY_HRS the daily
                    // hours field.
                    if (ProfileFragment.editableFields.containsKey("CONTRACT_HRS") && ProfileFragment.editableFields.get("CONTRACT_HRS") && hoursWeekText.getVisibility() == View.VISIBLE) {
						hoursWeekText.setCompoundDrawablesWithIntrinsicBounds(null, null, editArrow, null);
                        hoursWeekText.setEnabled(true);
					}
                    if (ProfileFragment.editableFields.containsKey("DAILY_HRS") && ProfileFragment.editableFields.get("DAILY_HRS") && hoursDayText.getVisibility() == View.VISIBLE) {
						hoursDayText.setCompoundDrawablesWithIntrinsicBounds(null, null, editArrow, null);
                        hoursDayText.setEnabled(true);
					}
                    if (ProfileFragment.editableFields.containsKey("STAFFGROUP") && ProfileFragment.editableFields.get("STAFFGROUP") && staffGroupText.getVisibility() == View.VISIBLE) {
                        staffGroupText.setCompoundDrawablesWithIntrinsicBounds(null, null, editArrow, null);
                        staffGroupText.setEnabled(true);
                    }
                    if (ProfileFragment.editableFields.containsKey("DEPARTMENT") && ProfileFragment.editableFields.get("DEPARTMENT") && departmentText.getVisibility() == View.VISIBLE) {
                        departmentText.setCompoundDrawablesWithIntrinsicBounds(null, null, editArrow, null);
                        departmentText.setEnabled(true);
                    }
					if (ProfileFragment.editableFields.containsKey("CERTIFICATIONS") && ProfileFragment.editableFields.get("CERTIFICATIONS") && skillsCertText.getVisibility() == View.VISIBLE) {
						skillsCertText.setCompoundDrawablesWithIntrinsicBounds(null, null, editArrow, null);
						skillsCertText.setEnabled(true);
					}
                }
            } else {
                // The disable branch does not consult editableFields, so it resets every visible
                // field it covers.
                if (birthDateEdit.getVisibility() == View.VISIBLE) {
					birthDateEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    birthDateEdit.setEnabled(false);
				}
                if (hireDateEdit.getVisibility() == View.VISIBLE) {
					hireDateEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    hireDateEdit.setEnabled(false);
				}
                if (hoursWeekText.getVisibility() == View.VISIBLE) {
					hoursWeekText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    hoursWeekText.setEnabled(false);
				}
                if (hoursDayText.getVisibility() == View.VISIBLE) {
					hoursDayText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    hoursDayText.setEnabled(false);
				}
                if (staffGroupText.getVisibility() == View.VISIBLE) {
                    staffGroupText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    staffGroupText.setEnabled(false);
                }
                if (departmentText.getVisibility() == View.VISIBLE) {
                    departmentText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    departmentText.setEnabled(false);
                }
				if (skillsCertText.getVisibility() == View.VISIBLE) {
					skillsCertText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					skillsCertText.setEnabled(false);
				}
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag,e);
        }
    }


    /**
     * This method will bind data from the profile object into the relevant UI elements.
     */
	private void bindProfile(ESSProfileData profile) {
        // A null profile leaves every field as it is. The only caller passes the profileData
        // field, so the reads of profileData further down refer to the same object as the
        // parameter.
        if (profile != null) {
			try {
				if (!StringUtils.isEmpty(profile.getDisplayName())) {
					nameText.setText(profile.getDisplayName());
				}
				if (!StringUtils.isEmpty(profile.getEmployeeId())) {
					// The employee id is shown after a localized prefix in the field below the
					// name, and that field is made visible only when an id exists.
					deptText.setText(getString(R.string.R_1000000000664) + profile.getEmployeeId());
					deptText.setVisibility(View.VISIBLE);
				}
				if (!StringUtils.isEmpty(profile.getMaxWorkingDays())) {
					workDaysText.setText(profile.getMaxWorkingDays() + getString(R.string.R_1000000000059));
				}
				// Each hour value is assigned on every branch below, so the empty initializer only
				// matters for the last one.
				String minDayHours, maxDayHours,minWeekHours, maxWeekHours = "";
				if (!StringUtils.isEmpty(profile.getMinDailyHours())) {
					// The regex must match the whole string, so only values that end in a decimal
					// point followed by zeros are trimmed: "8.00" parses to 8.0, is cast to 8 and
					// shown as "8", while "7.50" and "10" are kept as given.
					if (profile.getMinDailyHours().matches(".*\\.0+")) {
						minDayHours = "" + (int) Double.parseDouble(profile.getMinDailyHours());
					} else {
						minDayHours = profile.getMinDailyHours();
					}
				} else {
					minDayHours = "";
				}
				if (!StringUtils.isEmpty(profile.getMaxDailyHours())) {
					if (profile.getMaxDailyHours().matches(".*\\.0+")) {
						maxDayHours = "" + (int) Double.parseDouble(profile.getMaxDailyHours());
					} else {
						maxDayHours = profile.getMaxDailyHours();
					}
				} else {
					maxDayHours = "";
				}
				if (!StringUtils.isEmpty(profile.getMinNormalHours())) {
					if (profile.getMinNormalHours().matches(".*\\.0+")) {
						minWeekHours = "" + (int) Double.parseDouble(profile.getMinNormalHours());
					} else {
						minWeekHours = profile.getMinNormalHours();
					}
				} else {
					minWeekHours = "";
				}
				if (!StringUtils.isEmpty(profile.getMaxNormalHours())) {
					if (profile.getMaxNormalHours().matches(".*\\.0+")) {
						maxWeekHours = "" + (int) Double.parseDouble(profile.getMaxNormalHours());
					} else {
						maxWeekHours = profile.getMaxNormalHours();
					}
				} else {
					maxWeekHours = "";
				}
				// A range is shown only when both ends exist; if either is missing the field keeps
				// its previous or layout text. The result reads min, unit suffix, " - ", max, unit
				// suffix.
				if (!StringUtils.isEmpty(minDayHours) && !StringUtils.isEmpty(maxDayHours)) {
					hoursDayText.setText(minDayHours + getString(R.string.R_1000000000058) + " - " + maxDayHours + getString(R.string.R_1000000000058));
				}
				if (!StringUtils.isEmpty(minWeekHours) && !StringUtils.isEmpty(maxWeekHours)) {
					hoursWeekText.setText(minWeekHours + getString(R.string.R_1000000000058) + " - " + maxWeekHours + getString(R.string.R_1000000000058));
				}

				try {
					// Both dates are numbers in yyyyMMdd form; they are shown only when both are
					// present and non-zero, otherwise both fields are cleared together.
					if (profile.getDateOfHire() != null && profile.getDateOfHire() != 0 && profile.getDateOfBirth() != null && profile.getDateOfBirth() != 0) {
						Date doh = new Date(0);
						Date dob = new Date(0);
						if (profile.getDateOfHire() != 0) {
							// Both values are parsed before either field is written, so a
							// ParseException on either one leaves both fields unchanged.
							doh = new SimpleDateFormat("yyyyMMdd").parse(profile.getDateOfHire() + "");
						}
						if (profile.getDateOfBirth() != 0) {
							dob = new SimpleDateFormat("yyyyMMdd").parse(profile.getDateOfBirth() + "");
						}
						// Output uses AppConfig.displayDateFormat in the device's default locale.
						hireDateEdit.setText(new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).format(doh));
						birthDateEdit.setText(new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).format(dob));
					} else {
						hireDateEdit.setText("");
						birthDateEdit.setText("");
					}
				} catch (ParseException e) {
					EssLogger.logWarning(logTag,e);
				}

				// Certificates are joined with the platform line separator and no trailing
				// separator, so three certificates produce three lines; an empty or null array
				// leaves the field unchanged.
				ESSCertificationObject[] certArr = profile.getCertifications();
				if (certArr != null && certArr.length > 0) {
					StringBuilder cert = new StringBuilder();
					for (int i = 0; i < certArr.length; i++) {
						if (i != 0) {
							cert.append(System.getProperty("line.separator"));
						}
						cert.append(certArr[i].getCertifications());
					}
					skillsCertText.setText(cert);
				}

				// Staff group and department arrive as ids and are turned into display names
				// through the cached lookups.
				if (!StringUtils.isEmpty(profileData.getPrimaryStaffGroupId())) {
					staffGroupText.setText(EssCacheReader.getStaffGroupName(profileData.getPrimaryStaffGroupId()));
				}
				if (!StringUtils.isEmpty(profileData.getHomeDeptId())) {
					departmentText.setText(EssCacheReader.getDeptName(profileData.getHomeDeptId()));
				}

				// The manager row is filled only when its READ flag is set, matching the
				// visibility check in onCreateView.
				if (profileData.getManager() != null && EssCacheReader.isFlagSet("ESS_MANAGER", "READ")) {
					ESSManagerObject manager = profileData.getManager();
					if(!StringUtils.isEmpty(manager.getUserName())){
						managerText.setText(manager.getUserName());
					}
				}
			}
			catch(Exception e) {
				// An exception at any step stops the remaining bindings; fields already set keep
				// their new values.
				EssLogger.logWarning(logTag,e);
			}
        }
    }

    /**
     * This method will setup the dialog box for the user to choose the image source
     * (camera or gallery) or to remove the current image.
     */
	private void setupImageSourceDialog() {
		// Builds the option labels from localized strings: remove only when a profile image
		// exists, camera only when allowed, and gallery. If no option qualifies, the dialog shows
		// just its title.
		try {
			if (isAdded() && getActivity() != null) {
				final ArrayList<String> imageSourceList = new ArrayList<>();
				//Only for Marshmallow (Android v6.0) and later: check if the app has granted necessary permission
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// From Android 6.0 on, camera requires needsPermissionCheck plus both granted
					// permissions, and gallery requires granted read access to external storage.
					if (hasProfileImage) {
						imageSourceList.add(getString(R.string.R_1000000000093));
					}
					//Check if permission is granted
					if (needsPermissionCheck && (hasCameraPermission && hasStoragePermission)) {
						imageSourceList.add(getString(R.string.R_1000000000657));
					}
					//Check if permission is granted
					if (getActivity().checkCallingOrSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
						imageSourceList.add(getString(R.string.R_1000000000659));
					}
				}
				//For Android versions prior to Android v6.0, the permissions need not be granted at runtime
				else {
					// Before Android 6.0, gallery is always offered, and camera is offered
					// whenever needsPermissionCheck is true.
					if (hasProfileImage) {
						imageSourceList.add(getString(R.string.R_1000000000093));
					}
					if (needsPermissionCheck) {
						imageSourceList.add(getString(R.string.R_1000000000657));
					}
					imageSourceList.add(getString(R.string.R_1000000000659));
				}

				final CharSequence[] items = new CharSequence[imageSourceList.size()];
				imageSourceList.toArray(items);
				if (isAdded() && getActivity() != null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle(getString(R.string.R_1000000000658));
					builder.setItems(items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The chosen item is identified by comparing its label with the
							// resource strings, so the three labels must stay distinct.
							if (items[which].equals(getString(R.string.R_1000000000093))) {
								showConfirmDialog(getString(R.string.R_1000000000686), getString(R.string.R_1000000000687));
							} else if (items[which].equals(getString(R.string.R_1000000000657))) {
								// Every capture targets the same file at the root of external
								// storage, so each new photo overwrites the previous one.
								File file = new File(Environment.getExternalStorageDirectory(), "pic.png");
								Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								// From API 24 on, the camera receives a FileProvider content Uri;
								// earlier versions receive a plain file Uri. photoUri is set
								// before the camera app starts, so onActivityResult knows where
								// the photo was written.
								if (Build.VERSION.SDK_INT > 23) {
									if (isAdded() && getActivity() != null) {
										photoUri = FileProvider.getUriForFile(getActivity(), "com.reflexisinc.dasess4110", file);
										cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
										cameraIntent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
										// Grants the camera app read access to the output Uri; no
										// write flag is added.
										cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
										startActivityForResult(cameraIntent, imageCaptureRequestCode);
									}
								} else {
									if (isAdded() && getActivity() != null) {
										cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
										cameraIntent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
										cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
										photoUri = Uri.fromFile(file);
										startActivityForResult(cameraIntent, imageCaptureRequestCode);
									}
								}
							} else if (items[which].equals(getString(R.string.R_1000000000659))) {
								// Gallery selection is delegated so its request code is used for
								// the result.
								pickFromGallery();//Pick from gallery
							}
						}
					});
					builder.show();
				}
			}
		} catch (Exception e) {
			EssLogger.logWarning(logTag,e);
		}
	}

    /**
     * Opens up the gallery to enable user to pick the image from gallery.
     */
	private void pickFromGallery() {
		try {
			if (isAdded() && getActivity() != null) {
				// ACTION_PICK on external images returns a content Uri that onActivityResult
				// resolves to a file path.
				Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(galleryIntent, galleryRequestCode);
			}
		} catch (Exception e) {
			EssLogger.logWarning(logTag,e);
		}
	}

    /**
     *
     * Displays the dialog for the user to confirm deletion of
     * the profile picture.
     *
     * @param title dialog title
     * @param message dialog message
     */
	private void showConfirmDialog(String title, String message) {
		try {
			if (isAdded() && getActivity() != null) {
				// Deletion runs only from the positive button; the negative button just closes the
				// dialog.
				AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
				alertDialog.setTitle(title);
				alertDialog.setMessage(message);
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.R_1000000000088), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						new DeleteImageTask().execute();
					}
				});
				alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.R_1000000000089), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alertDialog.show();
			}
		} catch (Exception e) {
			EssLogger.logWarning(logTag,e);
		}
	}

    /**
     *
     * Displays a message dialog to the user.
     *
     * @param title title of dialog
     * @param message message to be displayed
     */
    public void showMessageDialog(String title, String message) {
		try {
			if (isAdded() && getActivity() != null) {
				// Single-button dialog used by the upload, delete and load tasks to show server
				// messages.
				AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
				alertDialog.setTitle(title);
				alertDialog.setMessage(message);
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.R_1000000000087), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alertDialog.show();
			}
		} catch (Exception e) {
			EssLogger.logWarning(logTag,e);
		}

    }

    /**
     *
     * Handle response from camera or gallery
     *
     */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancelled capture or pick, are ignored.
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (isAdded() && getActivity() != null) {
				if (resultCode == Activity.RESULT_OK) {
					String picturePath = null;
					File in = null;
					// For a camera result, photoUri must still hold the output location set when
					// the capture began or was restored.
					if (requestCode == imageCaptureRequestCode) {
						Uri contentUri = photoUri;
						if (Build.VERSION.SDK_INT > 23) {
							// From API 24 on, a descriptor is opened on the content Uri and the
							// /proc/self/fd link for it is read to get the real file path; the
							// descriptor is closed in finally whether or not readlink succeeds.
							ParcelFileDescriptor parcelFileDescriptor = getActivity().getContentResolver().openFileDescriptor(contentUri, "rw");
							try {
								in = new File("/proc/self/fd/" + parcelFileDescriptor.getFd());
								picturePath = Os.readlink(in.getAbsolutePath());
							} finally {
								parcelFileDescriptor.close();
							}
							in = new File(picturePath);
						}
						else {
							in = new File(contentUri.getPath());
							// Before API 24, the path comes straight from the file Uri, and
							// observers of that Uri are notified of the new content.
							getActivity().getContentResolver().notifyChange(contentUri, null);
							picturePath = contentUri.getPath();
						}
						try {
							// The photo is processed and then uploaded only if the file exists; a
							// failure in processing or in starting the upload shows a short toast.
							if (in.exists()) {
								FileUtils.processImage(in, picturePath, getActivity());
								List<String> filePaths = new ArrayList<>(1);
								filePaths.add(picturePath);
								new ImageUploadTask(filePaths, profileImageView).execute();
							}
						} catch (Exception e) {
							Toast.makeText(getActivity(), getString(R.string.R_1000000000663), Toast.LENGTH_SHORT).show();
							Log.e("Camera", e.toString());
							EssLogger.logWarning(logTag,e);
						}
					} else if (requestCode == galleryRequestCode) {
						// For a gallery result, the MediaStore DATA column gives the file path. A
						// null intent or cursor throws, and the outer catch logs it without
						// telling the user.
						Uri selectedImage = data.getData();

						String[] filePathColumn = {MediaStore.Images.Media.DATA};
						Cursor cursor = getActivity().getContentResolver().query(selectedImage,filePathColumn, null, null, null);
						cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						picturePath = cursor.getString(columnIndex);
						cursor.close();
						in = new File(picturePath);
						// Processing needs a non-empty path; the upload below checks only that the
						// file exists, so an existing file is still uploaded even if processing
						// was skipped.
						if (!StringUtils.isEmpty(picturePath) && in.exists()) {
							FileUtils.processImage(in, picturePath, getActivity());
						}
						if (in.exists()) {
							List<String> filePaths = new ArrayList<>(1);
							filePaths.add(picturePath);
							new ImageUploadTask(filePaths, profileImageView).execute();
						}
					}
				}
			}
		} catch (Exception e) {
			EssLogger.logWarning(logTag, e);
		}
	}

    /**
     * Handles clicks on the camera icon
     * @param v clicked view
     */
    @Override
	public void onClick(View v) {
        // Only the camera icon registers this listener, in onCreateView.
        if (v.getId() == R.id.cameraIcon) {
            try {
                setupImageSourceDialog();
            } catch (Exception e) {
                EssLogger.logWarning(logTag,e);
            }
        }
    }

    /**
     *
     * Makes server calls for uploading profile image
     */

	private class ImageUploadTask extends AsyncTask<String, Void,String > {
        /**
         * Holds the single image path built by onActivityResult; the list is passed as-is to
         * RwsHttpUtil.sendFileRequest.
         */
        List<String> filePaths;
        private ImageView imageView;


        ImageUploadTask(List<String> filePaths, ImageView imageView) {
            this.filePaths = filePaths;
            this.imageView = imageView;
        }

        /**
         * Hide the image and disable the camera icon till
         * response from server is got
         */
        @Override
        protected void onPreExecute() {
        	// Hides the image and blocks the camera icon so no second upload can start before this
        	// one finishes; onPostExecute restores both.
        	if(isAdded() && getActivity() != null) {
				imageView.setVisibility(View.GONE);
				if (cameraIconView.isClickable()) {
					cameraIconView.setClickable(false);
				}
			}
        }

        /**
         * This method uploads the selected image to the server.
         * @return - json string with the server response
         */
        @Override
        protected String doInBackground(String... params) {
            String response;
            try {
            	// When the fragment is detached, or on any exception, the task returns "NC"
            	// instead of a server response, and onPostExecute still hands that to the parser.
            	if(isAdded() && getActivity() != null) {
					String url = UrlBuilder.buildUrl(getActivity(), R.string.upload_profile_pic_url);
					String dataType = getString(R.string.json);
					response = RwsHttpUtil.sendFileRequest(url, "", getString(R.string.POST), dataType, getActivity(), false, true, filePaths);
				} else {
					return "NC";
				}

            } catch (Exception e) {
                EssLogger.logWarning(logTag,e);
                response = "NC";
            }
            return response;
        }

        /**
         * This method handles response from server
         * @param response - json string
         */
        @Override
        protected void onPostExecute(String response) {
        	// If the fragment detached during the upload, nothing is restored, so the image stays
        	// hidden and the icon stays non-clickable on that instance.
        	if(isAdded() && getActivity() != null) {
				try {
					imageView.setVisibility(View.VISIBLE);
					cameraIconView.setClickable(true);

					ResponseParser responseParser = new ResponseParser();
					ESSStandardResponse standardResponse = (ESSStandardResponse) responseParser.parse(response, 17, "JSON", getContext());
					// Both branches show the server message; only status "1" also reloads the
					// profile so the new image URL is fetched.
					if ("1".equals(standardResponse.getStatusCode())) {
						showMessageDialog(getString(R.string.R_1000000000133), standardResponse.getMessage());
						new LoadProfileTask().execute();
					} else {
						showMessageDialog(getString(R.string.R_1000000000133), standardResponse.getMessage());
					}
				} catch (Exception e) {
					EssLogger.logWarning(logTag,e);
				}
			}
        }
    }

    /**
     *
     * Makes server calls for deleting profile image
     */

	private class DeleteImageTask extends AsyncTask<Void, Void,String > {

        @Override
        protected String doInBackground(Void... params) {
            // Only JSONException is caught here; it yields "NC", which the parser then receives in
            // onPostExecute.
            String response;
            try {
            	if(isAdded() && getActivity() != null) {
					// The delete URL is built from the personId in AppConfig.config. A
					// missing key yields "NC".
					String personId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("personId");
					List<String> params_list = new ArrayList<>();
					params_list.add(personId);
					String url = UrlBuilder.buildUrlWithParams(getActivity(), R.string.delete_profile_pic_url, params_list);
					String dataType = getString(R.string.json);
					// Sends an empty body with the delete method named by the ESS_DELETE resource.
					response = RwsHttpUtil.sendRequest(url, "", getString(R.string.ESS_DELETE), dataType, getActivity());
				} else {
					return "NC";
				}
            } catch (JSONException e) {
                EssLogger.logError(logTag,e);
                response = "NC";
            }
            return response;
        }

        /**
         * This method handles response from server
         * @param response - json string
         */
        @Override
        protected void onPostExecute(String response) {
        	if(isAdded() && getActivity() != null) {
				try {
					ResponseParser responseParser = new ResponseParser();
					ESSStandardResponse standardResponse = (ESSStandardResponse) responseParser.parse(response, 17, "JSON", getContext());
					// As with uploads, status "1" triggers a profile reload, which clears
					// hasProfileImage when the server no longer reports an image URL.
					if ("1".equals(standardResponse.getStatusCode())) {
						showMessageDialog(getString(R.string.R_1000000000133), standardResponse.getMessage());
						new LoadProfileTask().execute();
					} else {
						showMessageDialog(getString(R.string.R_1000000000133), standardResponse.getMessage());
					}
				} catch (Exception e) {
					EssLogger.logWarning(logTag,e);
				}
			}
        }
    }

    /**
     *
     * Makes server calls for fetching profile details
     */

	private class LoadProfileTask extends AsyncTask<Void, Void,String > {
        /**
         * Show progress till response from server is got
         */
        @Override
        protected void onPreExecute() {
        	// The progress dialog is owned by the application object and is closed in
        	// onPostExecute only while the fragment is attached.
        	if(isAdded() && getActivity() != null) {
				app.showProgressDialog(getActivity());
			}
        }

        /**
         * This method makes calls to the server and fetches
         * profile information.
         * @return - json string with profile details
         */
        @Override
        protected String doInBackground(Void... params) {
            // The return value is the raw response, or an empty string when detached or on
            // failure; onPostExecute treats empty as "do nothing further".
            String response = "";
            try {
            	if(isAdded() && getActivity() != null) {
					String url = UrlBuilder.buildUrl(getActivity(), R.string.profile_details_url);
					String dataType = getString(R.string.json);
					response = RwsHttpUtil.sendRequest(url, "", getString(R.string.GET), dataType, getActivity());
					ResponseParser responseParser = new ResponseParser();
					// Parsing happens on the background thread and writes the shared profileData
					// field that onPostExecute reads.
					profileData = (ESSProfileData) responseParser.parse(response, 11, "JSON", getContext());
				}
            } catch (Exception e) {
                EssLogger.logWarning(logTag, e);
                response = "";
            }
            return response;
        }

        /**
         * This method handles response from server
         * @param response - json string
         */
        @Override
        protected void onPostExecute(String response) {
            if(isAdded() && getActivity() != null) {
				// An empty response closes the progress dialog and shows no message to the user.
				app.dismissProgressDialog();
				if (!StringUtils.isEmpty(response)) {
					try {
						if (getActivity() != null) {
							// Published before validation, so AppConfig.profileData can be null or
							// lack an employee id.
							AppConfig.profileData = profileData;
							// A profile counts as loaded only when it has an employee id;
							// otherwise the response is parsed again as a standard response to
							// show its error message.
							if (profileData != null && !StringUtils.isEmpty(profileData.getEmployeeId())) {
								bindProfile(profileData);
								// Assumes the hosting activity is a DrawerActivity; a different
								// host throws ClassCastException, which is caught and logged
								// below.
								DrawerActivity activity = (DrawerActivity) getActivity();
								if (activity != null) {
									activity.setProfileImageUrl(profileData.getProfileImageURL());
								}
								if (!StringUtils.isEmpty(profileData.getProfileImageURL())) {
									// Set as soon as a URL exists, even if the Glide load later
									// fails, so the remove option can still be offered.
									hasProfileImage = true;
									// The first character of the relative image path is dropped
									// before it is appended to the base URL, so "/x.png" is
									// appended as "x.png".
									String imageUrl = RwsHttpUtil.getBaseUrl(getActivity()) + profileData.getProfileImageURL().substring(1);
									GlideUrl glideUrl = DateUtils.getGlideUrl(imageUrl, getActivity());
									if (glideUrl != null) {
										// Disk and memory caching are both off, so a replaced
										// photo at the same URL is always fetched again.
										Glide.with(getActivity())
												.load(glideUrl)
												.asBitmap()
												.centerCrop()
												.diskCacheStrategy(DiskCacheStrategy.NONE)
												.skipMemoryCache(true)
												.into(new BitmapImageViewTarget(profileImageView) {

													@Override
													protected void setResource(Bitmap resource) {
														// A loaded bitmap is shown as a circular drawable; a
														// null bitmap falls back to the default picture
														// chosen by gender code.
														if (getActivity() != null) {
															if (resource != null) {
																profileImageView.setImageDrawable(null);
																profileImageView.setImageResource(android.R.color.transparent);
																RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(getActivity().getResources(), resource);
																rounded.setCircular(true);
																profileImageView.setImageDrawable(rounded);
															} else {
																if ("F".equals(profileData.getGenderCd())) {
																	profileImageView.setImageResource(R.drawable.ess_default_profile_female);
																} else {
																	profileImageView.setImageResource(R.drawable.ess_default_profile_male);
																}
															}
														}
													}
												});
									} else {
										// Without a usable Glide URL the image counts as absent,
										// and the default picture for gender code "F" or otherwise
										// is shown.
										hasProfileImage = false;
										if ("F".equals(profileData.getGenderCd())) {
											profileImageView.setImageResource(R.drawable.ess_default_profile_female);
										} else {
											profileImageView.setImageResource(R.drawable.ess_default_profile_male);
										}
									}
								} else {
									hasProfileImage = false;
									if ("F".equals(profileData.getGenderCd())) {
										profileImageView.setImageResource(R.drawable.ess_default_profile_female);
									} else {
										profileImageView.setImageResource(R.drawable.ess_default_profile_male);
									}
								}
							} else {
								ResponseParser responseParser = new ResponseParser();
								// Used when the profile fails validation: shows the server
								// message, or a generic message when parsing yields nothing.
								ESSStandardResponse standardResponse = (ESSStandardResponse) responseParser.parse(response, 17,
										"JSON", getContext());
								if (getActivity() != null) {
									if (standardResponse != null) {
										showMessageDialog(getString(R.string.R_1000000000133), standardResponse.getMessage());
									} else {
										showMessageDialog(getString(R.string.R_1000000000133), getString(R.string.R_1000000000688));
									}
								}
							}
						}
						// Logged after every non-empty response, whether or not the profile was
						// valid.
						EssLogger.logDebug(logTag, getString(R.string.R_1000000000936));
					} catch (Exception e) {
						EssLogger.logWarning(logTag, e);
					}
				}
			}
        }
    }

}
