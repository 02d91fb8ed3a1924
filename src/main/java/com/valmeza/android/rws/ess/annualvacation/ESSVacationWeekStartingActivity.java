/*
 * Lists the offered vacation week starts and lets the user pick one, returning it to the caller.
 * The caller supplies WEEK_LIST as yyyyMMdd integers and optionally SEL_WEEK, the current choice.
 * WeekAdapter formats each week and shows a check mark on the row that matches SEL_WEEK. Tapping a
 * tagged row returns its yyyyMMdd text as SEL_WEEK with RESULT_OK and finishes the screen. The
 * home button goes back without a result.
 */
package com.valmeza.android.rws.ess.annualvacation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.List;

public class ESSVacationWeekStartingActivity extends BaseActivity {
	private static final String	TAG	= "$" + StringUtils.class
											.getSimpleName() + "$";
	private ListView			weekListView;
	/**
	 * Starts as an empty list, so the adapter has a list even when WEEK_LIST is absent.
	 */
	private ArrayList<Integer>	weeks	= new ArrayList<Integer>();
	private String				selectedWeek;
	private ImageButton			homeButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ess_activity_vacation_week_start);
		try {
			setupViews();
		}
		catch (Exception e) {
			EssLogger.logWarning(TAG, e);
		}
	}
	
	private void setupViews() {
		homeButton = (ImageButton) findViewById(R.id.btn_home);
		weekListView = (ListView) findViewById(R.id.week_list);
		// With no extras, the list is empty and no row is checked.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras
						.containsKey("SEL_WEEK")) {
				selectedWeek = extras.getString("SEL_WEEK");
			}
			if (extras
						.containsKey("WEEK_LIST")) {
				weeks = extras.getIntegerArrayList("WEEK_LIST");
			}
		}
		// The layout id given here is passed only to ArrayAdapter; getView inflates its own row
		// layout.
		WeekAdapter adapter = new WeekAdapter(this, R.layout.ess_activity_vacation_week_start, weeks);
		weekListView.setAdapter(adapter);
		weekListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long arg3) {
				// The tag holds the week start in yyyyMMdd form
				Object tag = ((TextView) view
						.findViewById(R.id.TV_text)).getTag();
				// Rows whose week is 0 never get a tag, so tapping them does nothing.
				if (tag == null) {
					return;
				}
				// Sent back as text in the same yyyyMMdd form the caller uses as its slot-map key.
				String selectedWeek = tag.toString();
				Intent result = new Intent();
				result.putExtra("SEL_WEEK", selectedWeek);
				setResult(RESULT_OK, result);
				finish();
			}
		});
		
		// The home button shares the back path, so leaving this way sets no result and the caller
		// keeps its week.
		homeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	private class WeekAdapter extends ArrayAdapter<Integer> {
		private List<Integer>	items;
		private Context			context;
		
		/**
		 * Copies the given list into items, and getCount and getView read only that copy. If the
		 * copy throws, items stays empty and the list shows no rows.
		 */
		public WeekAdapter(Context context, int textViewResourceId, List<Integer> strings) {
			super(context, textViewResourceId, strings);
			try {
				items = new ArrayList<Integer>();
				items.addAll(strings);
				this.context = context;
			}
			catch (Exception e) {
				EssLogger.logWarning(TAG, e);
			}
		}
		
		@Override
		public int getCount() {
			return items.size();
		}
		
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflates a fresh row on every call, so no state carries over from a recycled view.
			View v = inflater.inflate(R.layout.ess_avail_selwk_item, parent, false);
			ImageView selImg = (ImageView) v.findViewById(R.id.im_check);
			TextView dateText = ((TextView) v.findViewById(R.id.TV_text));
			try {
				int weekStart = items.get(position);
				// A 0 entry leaves the row blank and untagged, with the check image as inflated.
				if(weekStart!=0){
					dateText.setText(DateUtils.formatDate(String.valueOf(weekStart), "yyyyMMdd",
							AppConfig.dayMonthYearFormat, context));
					
					dateText.setTag(String.valueOf(weekStart));
					if (!StringUtils.isEmpty(selectedWeek)) {
						// Compares text forms, so an int week matches SEL_WEEK when both have the
						// same yyyyMMdd digits.
						if (selectedWeek.equals(String.valueOf(weekStart))) {
							selImg.setVisibility(View.VISIBLE);
						}
						else {
							selImg.setVisibility(View.INVISIBLE);
						}
					}
					else {
						selImg.setVisibility(View.INVISIBLE);
					}
				}
			}
			catch (Exception e) {
				EssLogger.logWarning(TAG, e);
			}
			return v;
		}
	}
}
