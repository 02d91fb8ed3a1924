/*
 * Shows a centered dialog for a labor transfer in which the user picks a labor department and an
 * activity code through two selection activities, then returns both codes to the target fragment.
 * Arguments supply the store id, badge id, location and a transaction type. The type sets the
 * title and whether the department selector is shown, and a product feature decides whether the
 * activity-code row appears. Each picker is started with its own request code, and
 * onActivityResult stores the chosen code in a field and shows the chosen label. Submit checks
 * those fields and then either shows an alert or hands the codes back with result code 3333 and
 * closes.
 */
package com.valmeza.android.rws.ess.timeclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseDialogFragment;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.views.ButtonStyler;
import com.valmeza.android.rws.ess.views.MyButton;
import com.reflexisinc.dasess4110.R;

public class LaborTransferDialog extends BaseDialogFragment {

    private static final String TAG = "$" + StringUtils.class.getSimpleName() + "$";
    private View rootView;
    private Button cancelButton;
    private MyButton submitButton;
    private int txsType;
    private TextView deptView;
    private LinearLayout activityCodeLayout;
    private LinearLayout deptSelectorLayout;
    private TextView activityCodeView;
    private ImageView mandatoryIcon;
    private TextView titleView;

    private ESSApplication app;
    /**
     * Code of the picked department, set only from the department picker's SEL_ITEM_CODE result.
     * It stays empty until then, and submit treats empty as no choice when the selector is
     * visible.
     */
    private String laborDeptId = "";
    /**
     * Code of the picked activity, set from SEL_ACTIVITY_CODE. It is also sent back to the
     * activity picker so the picker can start at the current choice.
     */
    private String activityCode = "";
    /**
     * Display label of the department, shown in deptView after each pick.
     */
    private String selectedItem;
    private String selectedActivity;
    private Location location;
    private String badgeId = "";
    private String geoStoreId = "";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // All view lookups and listener setup below sit in one try block. A failure part way
        // through leaves the later views without listeners, but the inflated layout is still
        // returned.
        rootView = inflater.inflate(R.layout.ess_labour_tarnsfer_popup, container, false);
        try {
            cancelButton = rootView.findViewById(R.id.btn_labor_cancel);
            submitButton = rootView.findViewById(R.id.btn_labor_submit);
            deptView = rootView.findViewById(R.id.tv_labor_dept);
            activityCodeLayout = rootView.findViewById(R.id.activityCodeLL);
            deptSelectorLayout = rootView.findViewById(R.id.ll_dept_selector);
            activityCodeView = rootView.findViewById(R.id.tv_activity_code);
            mandatoryIcon = rootView.findViewById(R.id.mandatoryIV);
            titleView = rootView.findViewById(R.id.tv_popup_title);

            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            getDialog().getWindow().setAttributes(params);

            ButtonStyler.getInstance().style(getActivity(), submitButton);
            // let touches outside the dialog reach the windows behind it
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            app = (ESSApplication) getContext().getApplicationContext();
            // Each argument is read only if it is present, so missing ones keep their field
            // defaults: empty strings, a null location and txsType 0.
            Bundle extras = getArguments();
            if (extras != null) {
                if (extras.containsKey("GEO_STORE_ID")) {
                    geoStoreId = extras.getString("GEO_STORE_ID");
                }
                if (extras.containsKey("BADGE_ID")) {
                    badgeId = extras.getString("BADGE_ID");
                }
                if (extras.containsKey("LOCATION")) {
                    location = extras.getParcelable("LOCATION");
                }
                if (extras.containsKey("TXSTYPEID")) {
                    txsType = extras.getInt("TXSTYPEID");
                }
                // The activity-code row is shown only when the SEND_ACTIVITY_CODES_TO_CLK feature
                // is exactly "Y". This check runs only when arguments exist; otherwise the row
                // keeps its layout visibility.
                if ("Y".equals(AppConfig.clockContext.getProductFeatures().get("SEND_ACTIVITY_CODES_TO_CLK"))) {
                    activityCodeLayout.setVisibility(View.VISIBLE);
                } else {
                    activityCodeLayout.setVisibility(View.GONE);
                }
            }
            // Types 1 and 4 get their own titles and hide the department selector. Type 9 and any
            // other value, including 0 when no type was passed, share one title and show the
            // selector. The visibility set here is what submit later checks to decide whether a
            // department is required.
            switch (txsType) {
                case 1:
                    titleView.setText(getString(R.string.R_1000000000730));
                    deptSelectorLayout.setVisibility(View.GONE);
                    break;
                case 4:
                    titleView.setText(getString(R.string.R_1000000000592));
                    deptSelectorLayout.setVisibility(View.GONE);
                    break;
                case 9:
                    titleView.setText(getString(R.string.R_1000000000734));
                    deptSelectorLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    titleView.setText(getString(R.string.R_1000000000734));
                    deptSelectorLayout.setVisibility(View.VISIBLE);
                    break;
            }

            // The red dot is added on the left of the activity field only when the mandatory
            // option is Boolean true. A missing or false value shows just the arrow.
            if (Boolean.TRUE.equals(AppConfig.clockContext.getClockUIOptionsMap().get("ACTIVITY_SELECTION_MANDATORY"))) {
                activityCodeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ess_red_dot, 0, R.drawable.ess_arrow_down_grey_1, 0);
            } else {
                activityCodeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ess_arrow_down_grey_1, 0);
            }

            deptView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Request code 100 ties this launch to the department branch of
                    // onActivityResult. The current code is passed only when one has already been
                    // picked.
                    Intent intent = new Intent(getActivity(), ESSSelectLaborDepartmentActivity.class);
                    intent.putExtra("GEO_STORE_ID", geoStoreId);
                    if (!StringUtils.isEmpty(laborDeptId)) {
                        intent.putExtra("LABOR_DEPT_ID", laborDeptId);
                    }
                    startActivityForResult(intent, 100);
                }
            });

            activityCodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Request code 101 routes the result to the activity branch of
                    // onActivityResult, and the current activity code is passed only when one is
                    // set.
                    Intent intent = new Intent(getActivity(), ESSSelectActivityCodeActivity.class);
                    intent.putExtra("GEO_STORE_ID", geoStoreId);
                    if (!StringUtils.isEmpty(activityCode)) {
                        intent.putExtra("SEL_ACTIVITY_CODE", activityCode);
                    }
                    startActivityForResult(intent, 101);
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Mandatory status is read from the same option as the red-dot check above,
                    // and it stays false when the key is absent.
                    boolean isMandatory = false;
                    if (AppConfig.clockContext.getClockUIOptionsMap()
                            .containsKey("ACTIVITY_SELECTION_MANDATORY")) {
                        isMandatory = (Boolean) AppConfig.clockContext.getClockUIOptionsMap()
                                .get("ACTIVITY_SELECTION_MANDATORY");
                    }
                    // The checks run in order: a missing department on a visible selector is
                    // reported first, and only after that a missing mandatory activity. Each alert
                    // has a single button that just closes the alert and leaves this dialog open.
                    if(deptSelectorLayout.getVisibility() == View.VISIBLE && StringUtils.isEmpty(laborDeptId)) {
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setTitle(getString(R.string.R_1000000000379));
                        alertDialog.setMessage(getString(R.string.R_1000000000744));
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                        alertDialog.show();
                    } else if (isMandatory && StringUtils.isEmpty(activityCode)) {
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setTitle(getString(R.string.R_1000000000379));
                        alertDialog.setMessage(getString(R.string.R_1000000000745));
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                        alertDialog.show();
                    } else {
                        // Both codes are returned even when empty; for example, a type-1 transfer
                        // with no activity picked sends two empty strings. The result goes
                        // straight to the target fragment's onActivityResult with code 3333,
                        // before the dialog is dismissed.
                        Intent intent = new Intent();
                        intent.putExtra("SELECTED_ACTIVITY_CODE", activityCode);
                        intent.putExtra("SELECTED_DEPT_CODE", laborDeptId);
                        getTargetFragment().onActivityResult(getTargetRequestCode(), 3333, intent);
                        dismiss();
                    }
                }
            });
        } catch (Exception e) {
            EssLogger.logWarning(TAG, e);
        }

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Results for any other request code have no effect. A cancelled pick returns early
            // and keeps the earlier choices.
            if (requestCode == 100) {
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                try {
                    // If data is null, the resulting exception is caught and logged by this inner
                    // block, and the fields stay unchanged.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        if (extras.containsKey("SEL_ITEM")) {
                            selectedItem = extras.getString("SEL_ITEM");
                        }
                        if (extras.containsKey("SEL_ITEM_CODE")) {
                            laborDeptId = extras.getString("SEL_ITEM_CODE");
                        }
                    }
                    // The label is set even when SEL_ITEM was absent. In that case the previous
                    // label is shown, or null on the first pick, even though laborDeptId may have
                    // changed.
                    deptView.setText(selectedItem);
                } catch (Exception e) {
                    EssLogger.logWarning(TAG, e);
                }
            } else if (requestCode == 101) {
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                try {
                    // Same handling as the department branch, but it fills activityCode and the
                    // activity label, which is likewise set even when SEL_ACTIVITY is absent.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        if (extras.containsKey("SEL_ACTIVITY")) {
                            selectedActivity = extras.getString("SEL_ACTIVITY");
                        }
                        if (extras.containsKey("SEL_ACTIVITY_CODE")) {
                            activityCode = extras.getString("SEL_ACTIVITY_CODE");
                        }
                    }
                    activityCodeView.setText(selectedActivity);
                } catch (Exception e) {
                    EssLogger.logWarning(TAG, e);
                }
            }
        } catch (Exception e) {
            // reached only if logging the inner failure fails
            EssLogger.logWarning(TAG, e);
        }
    }
}
