/*
 * Lets the user pick a vacation week, see that week's slot count and watch a countdown to the bid
 * end. It reads the slot map, week list and bid end from the intent extras when it is created.
 * Tapping the week text opens the week picker, and the picked week comes back through
 * onActivityResult. The countdown updates itself once a minute through countdownHandler until
 * onDestroy clears it.
 */
package com.valmeza.android.rws.ess.annualvacation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.reflexisutils.utils.collection.RfxCollectionUtils;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.views.ButtonStyler;
import com.valmeza.android.rws.ess.views.MyButton;
import com.reflexisinc.dasess4110.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ESSEnterVacationPreferenceActivity extends BaseActivity {
	private static final String	TAG	= "$" + StringUtils.class
											.getSimpleName() + "$";
	
	/**
	 * Only the three countdown fields are written by the timer; weekStartingText and
	 * totalSlotsText change only when a picker result arrives.
	 */
	private TextView				weekStartingText, totalSlotsText, daysText, hoursText, minsText;
	private List<Integer>			weekList;
	/**
	 * Week start as yyyyMMdd text from the picker. It is sent back to the picker so it can check
	 * the current row, and it is also the key into totalSlots.
	 */
	private String					selectedWeek;
	private ESSApplication			app;
	private long					bidEndDate;
	/**
	 * Slot counts keyed by the same yyyyMMdd week text that the picker returns.
	 */
	private Map<String, Integer>	totalSlots;
	/**
	 * Created with the activity, so its posted updates run on the main thread and can touch the
	 * views.
	 */
	private final Handler			countdownHandler	= new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ess_activity_enter_preference);
		try {
			app = (ESSApplication) getApplicationContext();
			// Any exception while binding, such as a missing extras bundle, is logged by the catch
			// below. The screen then stays up with whatever was bound before the failure.
			bindViews();
		}
		catch (Exception e) {
			EssLogger.logWarning(TAG, e);
		}
	}
	
	private void bindViews() {
		weekStartingText = (TextView) findViewById(R.id.tv_week_starting);
		totalSlotsText = (TextView) findViewById(R.id.tv_total_slots);
		daysText = (TextView) findViewById(R.id.tv_vacation_days_item);
		hoursText = (TextView) findViewById(R.id.tv_vacation_hours_item);
		minsText = (TextView) findViewById(R.id.tv_vacation_mins_item);
		
		final MyButton savePreferenceButton = (MyButton) findViewById(R.id.btn_save_next);
		final MyButton submitButton = (MyButton) findViewById(R.id.btn_submit);
		ButtonStyler.getInstance().applyStyle(this,savePreferenceButton);
		ButtonStyler.getInstance().applyStyle(this,submitButton);
		
		// Each extra is optional, and a missing key leaves its field null or zero.
		Bundle extras = getIntent().getExtras();
		if (extras
			.containsKey("TOTAL_SLOTS")) {
			totalSlots = (Map<String, Integer>) extras
						.getSerializable("TOTAL_SLOTS");
		}
		if (extras
					.containsKey("WEEK_LIST")) {
			weekList = (List<Integer>) extras
						.getSerializable("WEEK_LIST");
		}
		if (extras
			.containsKey("BID_END_DATE")) {
			bidEndDate = extras
					.getLong("BID_END_DATE");
		}
		
		weekStartingText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent nextScreen = new Intent(ESSEnterVacationPreferenceActivity.this,
						ESSVacationWeekStartingActivity.class);
				nextScreen.putExtra("WEEK_LIST", (Serializable) weekList);
				nextScreen.putExtra("SEL_WEEK", selectedWeek);
				// Request code 10 is the only code that onActivityResult accepts.
				startActivityForResult(nextScreen, 10);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
			
		});
		// Starts the countdown only after bidEndDate has been read from the extras, so the first
		// update uses the real end.
		updateCountdown();
	}
	
	// Shows the time left until the bid end date and refreshes it every minute
	private void updateCountdown() {
		try{
		final Calendar now = Calendar.getInstance();
		// bidEndDate is a yyyyMMddHHmmss number, as the plan screen shows it
		final long end = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(String.valueOf(bidEndDate)).getTime();
		// This is whole seconds left. For example, 90061 s shows 1 day, 1 hour and 1 minute. The
		// value goes negative once the end has passed.
		long diff = (end - now.getTimeInMillis()) / 1000;
		daysText.setText(diff / (60 * 60 * 24) + "");
		hoursText.setText((diff / 3600) % 24 + "");
		minsText.setText(((diff % 3600) / 60) + "");
		}catch(Exception e){
			EssLogger.logWarning(TAG, e);
			return;
		}
		// Reschedules itself every minute on the activity's handler. The loop ends if the update
		// above throws or the activity is destroyed.
		countdownHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				updateCountdown();
			}
		}, 60 * 1000);
	}
	
	@Override
	protected void onDestroy() {
		// Drops the pending minute update, so the runnable no longer runs against a destroyed
		// activity.
		countdownHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores cancelled picker results and results with no data, which keeps the current
		// selection.
		if ((requestCode == 10) && (resultCode == RESULT_OK) && (data != null)) {
			try {
				// A result without SEL_WEEK keeps the previous selectedWeek, so the same week is
				// shown again.
				if (data.getExtras()
						.containsKey("SEL_WEEK")) {
					selectedWeek = data.getExtras()
							.getString("SEL_WEEK");
				}
				if (!StringUtils.isEmpty(selectedWeek)) {
					String weekDate = DateUtils.formatDate(String.valueOf(selectedWeek), "yyyyMMdd",
							AppConfig.dayMonthYearFormat, this);
					weekStartingText.setText(weekDate);
					// The slot text is cleared when there is no map or the map has no entry for
					// the week, so a count from an earlier week never stays on screen.
					if (!RfxCollectionUtils.isEmpty(totalSlots)) {
						if (totalSlots.containsKey(selectedWeek)) {
							totalSlotsText.setText(String.valueOf(totalSlots.get(selectedWeek)));
						}
						else {
							totalSlotsText.setText("");
						}
					}
					else {
						totalSlotsText.setText("");
					}
					
				}
				else {
					// An empty selection clears both the date and the slot count.
					weekStartingText.setText("");
					totalSlotsText.setText("");
				}
			}
			catch (Exception e) {
				EssLogger.logWarning(TAG, e);
			}
		}
	}
}
