/*
 * Edits an existing alternate-work-location share request that arrives in the launching intent,
 * then saves it to the server or deletes it there. onCreate binds the views and copies the
 * serialized request into the description, the date range, the notes and a list of store rows
 * sorted by name; every clickable view reports to onClick. Notes and stores are edited in child
 * activities whose results return through onActivityResult, and the selected-store map travels
 * both ways through RfxGlobalData. Submit runs validateForm and then UpdateRequestTask, while
 * delete asks for confirmation before DeleteRequestTask; server statuses of 1 or -1 are reported
 * through showMessage, whose OK button finishes with result code 1. shareDetails is the list that
 * the swipe handler, the store merge, validation and the JSON builder all read or replace.
 */
package com.valmeza.android.rws.ess.alternateworklocation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.valmeza.android.rws.ess.core.SessionKey;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.reflexisutils.datamanager.RfxGlobalData;
import com.valmeza.android.rws.ess.alternateworklocation.adapter.AlternateLocationAdapter;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.model.ESSEmployeeShareRequestsData;
import com.valmeza.android.rws.ess.model.ESSShareRequestDetailsData;
import com.valmeza.android.rws.ess.model.ESSStandardResponse;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.DatePicker2;
import com.valmeza.android.rws.ess.util.ResponseParser;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.reflexisinc.dasess4110.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the one click listener for every button and layout wired in bindViews, and dispatches
 * on the view id.
 */
public class ESSEditAlternateWorkLocationRequestActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText descriptionInput;
	private TextView startDateView;
	private TextView endDateView;
	private RecyclerView recyclerView;
	/**
	 * Replaced on every setupList call; the swipe-removal callback changes its items list
	 * directly.
	 */
	private AlternateLocationAdapter adapter;
	/**
	 * Both this and swipeDecoration are kept between calls so the next setupList can detach them;
	 * otherwise repeated store merges would stack extra swipe handlers and drawing passes on one
	 * RecyclerView.
	 */
	private ItemTouchHelper itemTouchHelper;
	private RecyclerView.ItemDecoration swipeDecoration;
	/**
	 * Set only from the EMPLOYEE_SHARE_REQUEST_DATA extra. Its request number is what both the
	 * update body and the delete URL identify the request by.
	 */
	private ESSEmployeeShareRequestsData requestData;
	private TextView notesView;
	
	/**
	 * Maps unit id to unit name. It is rebuilt from rows whose source status is "N" before the
	 * selector opens, and replaced by the selector's map when it returns.
	 */
	private HashMap<String,String> selectedStores = new HashMap<String, String>();
	
	private ESSApplication app;
	private static final String logTag = "$"
			+ ESSEditAlternateWorkLocationRequestActivity.class.getSimpleName() + "$";
	/**
	 * The rows shown in the list and sent on update. populateFields, the swipe callback and the
	 * store merge all reassign it rather than only change it, so a reference taken earlier can
	 * hold stale rows.
	 */
	ArrayList<ESSShareRequestDetailsData> shareDetails = new ArrayList<ESSShareRequestDetailsData>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ess_edit_alternate_work_location_request);
		// Kept so both tasks can show and dismiss the application-wide progress dialog around
		// their network calls.
		app = (ESSApplication)getApplicationContext();
		bindViews();
	}

	private void bindViews() {
		try {
			
			Button cancelBtn = (Button) findViewById(R.id.btn_cancel);
	        Button saveBtn = (Button) findViewById(R.id.btn_submit);
	        Button deleteBtn = (Button) findViewById(R.id.btn_delete_request);
	        ImageButton addStoreBtn = (ImageButton) findViewById(R.id.add_store_btn);
	        descriptionInput = (EditText) findViewById(R.id.et_description);
	        startDateView = (TextView) findViewById(R.id.tv_start_dt);
	        LinearLayout startDateLayout = (LinearLayout) findViewById(R.id.ll_start_dt);
	        endDateView = (TextView) findViewById(R.id.tv_end_dt);
	        LinearLayout endDateLayout = (LinearLayout) findViewById(R.id.ll_end_dt);
	        
	        notesView = (TextView) findViewById(R.id.tv_my_notes);
	        
	        RelativeLayout addNewStoreLayout = (RelativeLayout) findViewById(R.id.rl_add_new_store);
	        recyclerView = (RecyclerView) findViewById(R.id.share_data_recycler_view);
			LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
			recyclerView.setLayoutManager(layoutManager);

			
	        cancelBtn.setOnClickListener(this);
	        saveBtn.setOnClickListener(this);
	        
	        deleteBtn.setOnClickListener(this);
	        addStoreBtn.setOnClickListener(this);
	        startDateLayout.setOnClickListener(this);
	        endDateLayout.setOnClickListener(this);
	        notesView.setOnClickListener(this);
	        addNewStoreLayout.setOnClickListener(this);
	        
	        // Both date views get their own watcher instance, so a change to either one re-checks
	        // the range.
	        this.startDateView.addTextChangedListener(new DateRangeWatcher());
	        endDateView.addTextChangedListener(new DateRangeWatcher());
	        
	        Bundle data = getIntent().getExtras();
	        
	        // Without the extra, requestData stays null, populateFields is skipped and the form
	        // starts empty.
	        if (null != data) {
				if (data.containsKey("EMPLOYEE_SHARE_REQUEST_DATA")) {
					requestData = (ESSEmployeeShareRequestsData) data.getSerializable("EMPLOYEE_SHARE_REQUEST_DATA");
				}
			}
			
			if(requestData!=null)
				populateFields();
			
		} catch (Exception e) {
			EssLogger.logWarning(logTag, e);
		}
	}

	private void populateFields() {
		try {
			descriptionInput.setText(requestData.getShareGroupDesc());
			if(requestData.getShareRequestDetailsMap()!=null && requestData.getShareRequestDetailsMap().size() > 0) {
				
				HashMap<String, ESSShareRequestDetailsData> sDetails = requestData.getShareRequestDetailsMap();
				// Only the first entry in the map's iteration order supplies the dates and the
				// comment; the form treats every row as sharing one date range and one note.
				ESSShareRequestDetailsData shareData = sDetails.get(sDetails
						.keySet().toArray()[0]);
				
				// Date keys are stored as yyyyMMdd numbers, so String.valueOf yields the
				// eight-digit text that convertDateFormat re-renders in
				// AppConfig.displayDateFormat.
				String startDt = DateUtils.convertDateFormat(String.valueOf(shareData.getEffDateSkey()),
						"yyyyMMdd", AppConfig.displayDateFormat, this);
				String endDt = DateUtils.convertDateFormat(String.valueOf(shareData.getEndDateSkey()),
						"yyyyMMdd", AppConfig.displayDateFormat, this);
				startDateView.setText(startDt);
				endDateView.setText(endDt);
				
				if(!StringUtils.isEmpty(shareData.getEmpComment())){
					// Two passes. The regex "\\n" matches a real newline character, and the second
					// regex "\\\\n" matches the two-character text backslash-n. For example, the
					// characters a, backslash, n, b become a, the line separator, b, so escaped
					// breaks in the stored comment show as real line breaks.
					String stringToDecode = shareData.getEmpComment().replaceAll(
							"\\n", System.getProperty("line.separator"));
					String decoded = stringToDecode.replaceAll("\\\\n",
							System.getProperty("line.separator"));
					
					notesView.setText(decoded);
				}
				
				// The map's values are copied into a fresh list and sorted by unit name, because
				// HashMap iteration order gives no stable display order.
				shareDetails = new ArrayList<ESSShareRequestDetailsData>();
				for (Map.Entry<String, ESSShareRequestDetailsData> entry : sDetails
						.entrySet()) {
					shareData = entry.getValue();
					shareDetails.add(shareData);
				}
				
				
				UnitNameComparator comp = new UnitNameComparator();
				Collections.sort(shareDetails,comp);
				
				setupList(shareDetails);
			}
		}catch(Exception e){
			EssLogger.logWarning(logTag, e);
		}
	}

	
	private class DateRangeWatcher implements TextWatcher{

		@Override
		public void afterTextChanged(Editable s) {
			try {
				if (!isFinishing()) {
					String startDt = startDateView.getText().toString();
					String endDt = endDateView.getText().toString();
					try {
						if (!StringUtils.isEmpty(startDt)
								&& !StringUtils.isEmpty(endDt)) {

							// Uses the same display format the fields are filled with. Text that
							// fails to parse throws ParseException, which the inner catch logs,
							// and both dates are left unchanged.
							SimpleDateFormat sdf = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault());
							Date pickedStartDt = sdf.parse(startDt);

							Date selectedEndDt = sdf.parse(endDt);

							// keep the end date from falling before the start date
							if (pickedStartDt.after(selectedEndDt)) {

								// Setting the end text re-enters afterTextChanged through the end
								// view's watcher. That second pass changes nothing once the parsed
								// start is no longer after the parsed end.
								String text = sdf.format(DateUtils.normalizeDate(pickedStartDt));

								endDateView.setText(text);
							}
						}
					} catch (Exception e) {
						EssLogger.logWarning(logTag, e);
					}
				}
			}catch (Exception e){
				EssLogger.logWarning(logTag, e);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			

		}

	}
	
	/**
	 * Raw Comparator that casts both arguments, so it only works on lists of
	 * ESSShareRequestDetailsData. String.compareTo is case-sensitive: "Zeta" sorts before "alpha"
	 * because uppercase letters have lower code points. A null unit name on the first argument
	 * throws NullPointerException, which the callers' catch blocks log.
	 */
	private class UnitNameComparator implements Comparator{

		@Override
		public int compare(Object obj1, Object obj2) {
			return compareUnitNames((ESSShareRequestDetailsData)obj1,(ESSShareRequestDetailsData)obj2);
		}
		
		 public int compareUnitNames(ESSShareRequestDetailsData obj1, ESSShareRequestDetailsData obj2){

		    	String unitName1 = obj1.getUnitName();
		    	String unitName2 = obj2.getUnitName();

		    	return unitName1.compareTo(unitName2);
		    }
		
	}

	private void setupList(ArrayList<ESSShareRequestDetailsData> shareData) {
		try {
			if (!isFinishing()) {

				// A new adapter is built on every call, so the list always reflects the list
				// passed in and not an earlier adapter's items.
				adapter = new AlternateLocationAdapter(shareData, this);
				recyclerView.setAdapter(adapter);


				// Each call detaches the previous touch helper and decoration before attaching
				// fresh ones. onActivityResult also clears the adapter before calling this again.
				final SwipeCallback swipeCallback = new SwipeCallback(getApplicationContext(), adapter, true,new ItemRemoveListener() {
					@Override
					public void onItemRemoved(int position) {
						// Removes the swiped row, notifies the removal and rebinds the following
						// positions so their indexes match again. shareDetails then points at the
						// adapter's list, so validation, the store selector and the update payload
						// all see the row gone.
						adapter.items.remove(position);
						adapter.notifyItemRemoved(position);
						adapter.notifyItemRangeChanged(position, adapter.getItemCount());
						shareDetails = (ArrayList<ESSShareRequestDetailsData>) adapter.items;
					}
				});
				if (itemTouchHelper != null) {
					itemTouchHelper.attachToRecyclerView(null);
				}
				if (swipeDecoration != null) {
					recyclerView.removeItemDecoration(swipeDecoration);
				}
				itemTouchHelper = new ItemTouchHelper(swipeCallback);
				itemTouchHelper.attachToRecyclerView(recyclerView);

				// ItemDecoration.onDraw runs before the item views are drawn, so delegating to
				// swipeCallback.draw lets the callback paint onto the list canvas beneath the rows
				// on every frame.
				swipeDecoration = new RecyclerView.ItemDecoration() {
					@Override
					public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
						swipeCallback.draw(canvas);
					}
				};
				recyclerView.addItemDecoration(swipeDecoration);

			}
		}catch (Exception e){
			EssLogger.logWarning(logTag, e);
		}


	}

	@Override
	public void onClick(View v) {
		try {
			if (!isFinishing()) {
				// Request codes 10 (notes editor) and 12 (store selector) are set in the helper
				// methods and matched again in onActivityResult.
				if (v.getId() == R.id.btn_cancel) {
					onBackPressed();
				} else if (v.getId() == R.id.ll_start_dt) {
					showDatePicker(startDateView, true);
				} else if (v.getId() == R.id.ll_end_dt) {
					showDatePicker(endDateView, false);
				} else if (v.getId() == R.id.tv_my_notes){
					openNotesEditor(true);
				}
				else if (v.getId() == R.id.rl_add_new_store || v.getId() == R.id.add_store_btn){
					openStoreSelector();
				} else if (v.getId()==R.id.tv_description){
					openNotesEditor(false);
				} else if (v.getId() == R.id.btn_submit) {
					// The task starts only when every check passes, so no update is sent with an
					// empty description, an empty date or an empty store list.
					if (validateForm()) {
						new UpdateRequestTask().execute();
					}
				}else if (v.getId() == R.id.btn_delete_request) {
					confirmDelete();
				}
			}
		}catch (Exception e){
			EssLogger.logWarning(logTag,e);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	public void showDatePicker(View view, boolean isStartDate) {
		try {
            // The selection callback body is empty, so any change to the date view is left to
            // DatePicker2 itself; DateRangeWatcher then reacts to the text change.
            new DatePicker2(this, (TextView) view, isStartDate, 2, new DatePicker2.DateSelectionCallback() {
                @Override
                public void onDateSelected(String selectedDate) {

                }
            });
		} catch (Exception e) {
			EssLogger.logWarning(logTag, e);
		}
	}

	
	private void openNotesEditor(boolean isMyNotes) {
		try {
			if (!isFinishing()) {

				Intent intent = new Intent(this, ESSAddShareRequestContents.class);
				
				// The child activity receives the current notes text to edit and returns its
				// result under MY_CONTENTS with request code 10.
				intent.putExtra("IS_MY_NOTES", isMyNotes);
				intent.putExtra("MY_CONTENTS", notesView.getText().toString());

				startActivityForResult(intent, 10);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

			}
		}catch (Exception e){
			EssLogger.logWarning(logTag, e);
		}
	}
	
	
	private void openStoreSelector(){
		try {
			if (!isFinishing()) {
				// Only rows with source status "N" are offered as preselected; rows with other
				// statuses are kept by the merge whatever the selector returns. When the list is
				// empty, the map left from the previous selection, or the initial empty map, is
				// passed on unchanged.
				if(shareDetails!=null && shareDetails.size()>0){
					selectedStores = new HashMap<String, String>();
					for(int i=0;i<shareDetails.size();i++){
						ESSShareRequestDetailsData sDetails = shareDetails.get(i);
						if("N".equals(sDetails.getSourceStoreStatus()))
							selectedStores.put(sDetails.getUnitId(), sDetails.getUnitName());
					}
				}
				
				Intent intent = new Intent(this, ESSSelectAlternateStoreActivity.class);
				
				// TypeToken supplies the generic map type that RfxGlobalData is keyed by;
				// onActivityResult must read back with the same type and the same
				// SessionKey.SELECTED_STORES name.
				java.lang.reflect.Type type = new TypeToken<HashMap<String, String>>() {
				}.getType();
				
				RfxGlobalData.getInstance().put(type, SessionKey.SELECTED_STORES.name(), selectedStores);
				
				startActivityForResult(intent, 12);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

			}
		}catch (Exception e){
			EssLogger.logWarning(logTag, e);
		}
	}


	private boolean validateForm() {
		try {
			// Checks run in order and the first failure shows its alert and returns false. Any
			// unexpected exception is logged and also yields false, so the update task does not
			// start.
			if (StringUtils.isEmpty(descriptionInput.getText().toString())) {
				showAlert(getString(R.string.R_1000000000379),
						getString(R.string.R_1000000000895));
				return false;
			} else if (StringUtils.isEmpty(startDateView.getText().toString())) {
				showAlert(getString(R.string.R_1000000000379),
						getString(R.string.R_1000000000184));
				return false;
				
			} else if (StringUtils.isEmpty(endDateView.getText().toString())) {
				showAlert(getString(R.string.R_1000000000379),
						getString(R.string.R_1000000000185));
				return false;
			}else if(shareDetails==null || shareDetails.size()==0){
				showAlert(getString(R.string.R_1000000000379),
						getString(R.string.R_1000000000408));
				return false;
			}else{
				SimpleDateFormat sf = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault());
				
				// If the text fails to parse, this keeps the time it was created, so the range
				// check compares against the current moment instead.
				Date convertedStartDt = new Date();
				try{
					convertedStartDt = sf.parse(startDateView.getText().toString());
				}catch(ParseException pe){
					EssLogger.logWarning(logTag, pe);
				}
				
				Date convertedEndDt = new Date();
				try{
					convertedEndDt = sf.parse(endDateView.getText().toString());
				}catch(ParseException pe){
					EssLogger.logWarning(logTag, pe);
				}
				
				// after() is strict, so equal start and end dates pass validation.
				if (convertedStartDt.after(convertedEndDt)) {
					showAlert(getString(R.string.R_1000000000379),
							getString(R.string.R_1000000000896));
					return false;
				}
				return true;
			}
		} catch (Exception e) {
			EssLogger.logWarning(logTag, e);
		}
		return false;
	}

	private void confirmDelete(){
		
		try {

			if (!isFinishing()) {

				// The delete task is started only from this dialog's positive button; the negative
				// button just dismisses it.
				AlertDialog alertDialog = new AlertDialog.Builder(this)
						.create();

				alertDialog.setTitle(getString(R.string.R_1000000000111));
				alertDialog.setMessage(getString(R.string.R_1000000000384));

				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000088),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
								new DeleteRequestTask().execute();
								
							}
						});

				alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.R_1000000000089),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								
							}
						});

				alertDialog.show();

			}

		} catch (Exception e) {
			EssLogger.logWarning(logTag, e);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		try {
			if (!isFinishing()) {
				switch(requestCode) {
				// Notes result: the view takes the returned MY_CONTENTS text, or an empty string
				// when the key is absent.
				case(10) : {
				    if (resultCode == Activity.RESULT_OK) {
				    	
				    	String contents = "";
						Bundle data = intent.getExtras();

						if (null != data) {
							if (data.containsKey("MY_CONTENTS")) {
								contents = data.getString("MY_CONTENTS");
							}
						}
						notesView.setText(contents);
				    }
				    break;
				}
				case(12) : {
				    if (resultCode == Activity.RESULT_OK) {
						intent.getExtras();

						java.lang.reflect.Type type = new TypeToken<HashMap<String, String>>() {
						}.getType();
						
						// Reads the map that the selector activity left in RfxGlobalData under the
						// same type and key used when it was opened.
						selectedStores = (HashMap<String, String>) RfxGlobalData.getInstance().get(type, SessionKey.SELECTED_STORES.name());
						
						//add selected stores to existing
						ArrayList<ESSShareRequestDetailsData> sDetails = shareDetails;
						// The old list is kept in sDetails and shareDetails starts empty, so the
						// merge below rebuilds it from the kept rows and the newly selected ones.
						shareDetails = new ArrayList<ESSShareRequestDetailsData>();
						
						
						
						// If the global data returns null, shareDetails stays the empty new list
						// and the redisplayed list is empty.
						if(selectedStores!=null){
							//keep existing
							if(sDetails!=null && sDetails.size()>0){
								for (ESSShareRequestDetailsData shareData : sDetails) {
									
									
									// Each current row's unit id is matched against the
									// selector's unit-id keys. An existing
									// entry stays if it is still selected, or if its source status
									// is anything but "N". Those stores were never offered in the
									// selector, so they cannot be deselected there.
									if(selectedStores.containsKey(shareData.getUnitId())){
										shareDetails.add(shareData);
									}else{
										if(!"N".equals(shareData.getSourceStoreStatus())){
											shareDetails.add(shareData);
										}
									}
								}
								
							}
							
							// Adds a row for each selected unit id not already present. Example:
							// existing rows A with status "N" and B with another status, and the
							// selector returns {A, C}. The loop above keeps A (still selected) and
							// B (not "N"); here A is found and skipped, and a new row is created
							// for C.
							Iterator<Map.Entry<String, String>> it = selectedStores.entrySet().iterator();
							while (it.hasNext()) {
								Map.Entry<String, String> pair = it.next();
			
								// The else branch covers an empty list, where no duplicate search
								// is needed; both branches build the same new row.
								if(shareDetails!=null && shareDetails.size()>0) { 
									boolean isFound = false;
									for(int i=0;i<shareDetails.size(); i++){
										ESSShareRequestDetailsData requestData = shareDetails.get(i);
										if(requestData.getUnitId().equals(pair.getKey())){
											isFound = true;
											break;
										}
									}
									if(!isFound){
										ESSShareRequestDetailsData shareData = new ESSShareRequestDetailsData();
										// New rows get source status "N", so the next opening of
										// the selector preselects them. The destination status
										// depends on AppConfig.destStoreEnabled.
										shareData.setSourceStoreStatus("N");
										
										if(AppConfig.destStoreEnabled) {
											shareData.setDestStoreStatus("N");
										} else{
											shareData.setDestStoreStatus("A");
										}
										
										shareData.setEmpComment(notesView.getText().toString());
										shareData.setUnitId(pair.getKey());
										shareData.setUnitName(pair.getValue());
										
										
										// Converts the display date to eight-digit yyyyMMdd text
										// and then to a long. A blank or unparsable date makes
										// this throw, and the outer catch logs it before the list
										// is refreshed.
										shareData.setEffDateSkey(Long.valueOf(DateUtils.convertDateFormat(startDateView.getText().toString(), AppConfig.displayDateFormat, "yyyyMMdd", this)));
										shareData.setEndDateSkey(Long.valueOf(DateUtils.convertDateFormat(endDateView.getText().toString(), AppConfig.displayDateFormat, "yyyyMMdd", this)));
										
										shareDetails.add(shareData);
									}
									
								} else {

									ESSShareRequestDetailsData shareData = new ESSShareRequestDetailsData();
									shareData.setSourceStoreStatus("N");
									if(AppConfig.destStoreEnabled) {
										shareData.setDestStoreStatus("N");
									} else{
										shareData.setDestStoreStatus("A");
									}
									shareData.setEmpComment(notesView.getText().toString());
									
									
									
									shareData.setUnitId(pair.getKey());
									shareData.setUnitName(pair.getValue());
									
									shareData.setEffDateSkey(Long.valueOf(DateUtils.convertDateFormat(startDateView.getText().toString(), AppConfig.displayDateFormat, "yyyyMMdd", this)));
									shareData.setEndDateSkey(Long.valueOf(DateUtils.convertDateFormat(endDateView.getText().toString(), AppConfig.displayDateFormat, "yyyyMMdd", this)));
									
									shareDetails.add(shareData);
								}
								
					        }
						}
						
						
						
						
						if(shareDetails!=null) {
							// The adapter is detached and the merged list is sorted, then
							// setupList builds a new adapter and replaces the swipe helper and
							// decoration.
							recyclerView.setAdapter(null);
							Collections.sort(shareDetails,new UnitNameComparator());
							setupList(shareDetails);
							adapter.notifyDataSetChanged();
						}
				    }
				    break;
				}
			}
			}
		} catch (Exception e) {
			EssLogger.logWarning(logTag, e);
		}
	}

	/**
	 * onPreExecute shows the progress dialog, sendUpdate runs off the main thread, and
	 * handleUpdateResult dismisses the dialog and reports the outcome.
	 */
	private class UpdateRequestTask extends
			AsyncTask<Void, Void,ESSStandardResponse> {

		@Override
		protected void onPreExecute() {
			if(!isFinishing())
				app.showProgressDialog(ESSEditAlternateWorkLocationRequestActivity.this);
		}

		@Override
		protected ESSStandardResponse doInBackground(Void... params) {
			return sendUpdate(params);
		}

		@Override
		protected void onPostExecute(ESSStandardResponse response) {
			handleUpdateResult(response);
		}

		protected ESSStandardResponse sendUpdate(Void... params) {

			try {
				if (!isFinishing()) {
					JSONObject json = buildUpdateJson();
					
					ArrayList<String> arguments = new ArrayList<String>();

					// No path arguments are added; the request number travels in the JSON body
					// built by buildUpdateJson.
					String serviceUrl = UrlBuilder.buildUrl(ESSEditAlternateWorkLocationRequestActivity.this,
							R.string.update_alternate_work_location_request,
							arguments);

					String postData = json.toString();
					String result = RwsHttpUtil.callServiceMode(serviceUrl,
							postData,
							getString(R.string.POST),
							getString(R.string.json),
							ESSEditAlternateWorkLocationRequestActivity.this,
							false);

					// The "NC" result is turned into null, which handleUpdateResult reports with
					// the failure alert.
					if ("NC".equals(result)) {
						return null;
					} else {
						ResponseParser responseParser = new ResponseParser();
						// The parsed result is cast to ESSStandardResponse. Any exception during
						// the call or the parsing is logged and the method returns null.
						return (ESSStandardResponse) responseParser
								.parse(result, 17,
										"JSON",
										ESSEditAlternateWorkLocationRequestActivity.this);
					}
				}
			} catch (Exception e) {
				EssLogger.logError(logTag, e);
			}
			return null;
		}

		protected void handleUpdateResult(ESSStandardResponse info) {
			if(!isFinishing()) {
				app.dismissProgressDialog();
				try {

					if (null != info) {
						// Statuses "1" and "-1" go to showMessage, which finishes the activity on
						// OK. The server's message is preferred, and each status falls back to its
						// own default text. Any other status, a null response or an exception goes
						// to showAlert instead.
						if ("1".equals(info.getStatusCode()) || "-1".equals(info.getStatusCode())) {

							if(!StringUtils.isEmpty(info.getMessage())){
								showMessage(
										getString(R.string.R_1000000000884),
										info.getMessage());
							} else {
								if("1".equals(info.getStatusCode())){
									showMessage(
											getString(R.string.R_1000000000884),
											getString(R.string.R_1000000000899));
								}else{
									showMessage(
											getString(R.string.R_1000000000884),
											getString(R.string.R_1000000000900));
								}
							}
						} else {
							showAlert(
									getString(R.string.R_1000000000884),
									getString(R.string.R_1000000000900));
						}
					} else {
						showAlert(
								getString(R.string.R_1000000000884),
								getString(R.string.R_1000000000900));
					}
				} catch (Exception e) {
					EssLogger.logWarning(logTag, e);
					if(!isFinishing()) {
						showAlert(
								getString(R.string.R_1000000000884),
								getString(R.string.R_1000000000900));
					}
				}
			}
		}
	}

	
	private JSONObject buildUpdateJson(){
		
		JSONObject jsonObject = new JSONObject();
		
		try {
			// A missing associateBasicDetailsBO or personId throws JSONException, which is caught,
			// so the object is returned with only the fields put so far.
			String person_id = AppConfig.config
					.getJSONObject("associateBasicDetailsBO")
						.getString("personId");
			
			jsonObject.put("requestNo", requestData.getRequestNo());
			jsonObject.put("personId", person_id);
			jsonObject.put("shareGroupDesc", descriptionInput.getText().toString());
			JSONArray jsonArray = new JSONArray();
			
			if(shareDetails!=null && shareDetails.size()>0) {
				for (int i = 0; i < shareDetails.size(); i++) {
					ESSShareRequestDetailsData shareData = shareDetails.get(i);
					
					JSONObject shareObj = new JSONObject();
					shareObj.put("sourceStoreStatus", shareData.getSourceStoreStatus());
					shareObj.put("destStoreStatus", shareData.getDestStoreStatus());
					// Every row gets the current notes and the form's date range rather than its
					// own stored values, so one edit to the notes or dates applies to all rows.
					shareObj.put("empComment", notesView.getText().toString());
					shareObj.put("unitId", shareData.getUnitId());
					// Mapping numbers 0 and -1 are both sent as 0; for example, -1 becomes 0 and
					// 57 stays 57.
					if(shareData.getMappingNo()==0 || shareData.getMappingNo()==-1) {
						shareObj.put("mappingNo", 0);
					}else{
						shareObj.put("mappingNo", shareData.getMappingNo());
					}
					shareObj.put("effDateSkey", DateUtils.convertDateFormat(startDateView.getText().toString(), AppConfig.displayDateFormat, "yyyyMMdd", this));
					shareObj.put("endDateSkey", DateUtils.convertDateFormat(endDateView.getText().toString(), AppConfig.displayDateFormat, "yyyyMMdd", this));
					
					shareObj.put("unitName", shareData.getUnitName());
					
					jsonArray.put(shareObj);
					
				}
			}
			jsonObject.put("shareRequestDetails", jsonArray);
		} catch (Exception e) {
			EssLogger.logWarning(logTag, e);
		}
		
		return jsonObject;
	}

	

	/**
	 * The OK button dismisses the dialog and calls finishWithResult, so this dialog closes the
	 * screen as well as reporting the outcome.
	 */
	public void showMessage(String title, String message) {
		try {
			if (!isFinishing()) {

				AlertDialog alertDialog = new AlertDialog.Builder(this)
						.create();

				alertDialog.setTitle(title);
				alertDialog.setMessage(message);

				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								finishWithResult();
							}
						});


				alertDialog.show();

			}
		} catch (Exception e) {
			EssLogger.logWarning(logTag, e);
		}
	}
	
	protected void finishWithResult() {

		// setResult(1) equals Activity.RESULT_FIRST_USER, not RESULT_OK, so the caller has to test
		// for 1 to detect a finished edit or delete.
		setResult(1);

		finish();
	}
	
	/**
	 * Same lifecycle as UpdateRequestTask, but it returns the raw JSONObject and reads its fields
	 * directly instead of going through ResponseParser.
	 */
	private class DeleteRequestTask extends
			AsyncTask<Void, Void,JSONObject> {

		@Override
		protected void onPreExecute() {
			if(!isFinishing())
				app.showProgressDialog(ESSEditAlternateWorkLocationRequestActivity.this);
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			return deleteRequest(params);
		}

		@Override
		protected void onPostExecute(JSONObject response) {
			handleDeleteResult(response);
		}

		protected JSONObject deleteRequest(Void... params) {

			try {
				if (!isFinishing()) {
					
					ArrayList<String> arguments = new ArrayList<String>();
					
					// The request number is the only URL argument; the call is a GET with an empty
					// body.
					arguments.add(String.valueOf(requestData.getRequestNo()));

					String serviceUrl = UrlBuilder.buildUrl(ESSEditAlternateWorkLocationRequestActivity.this,
							R.string.delete_alternate_work_location_request,
							arguments);

					
					String result = RwsHttpUtil.callServiceMode(serviceUrl,
							"",
							getString(R.string.GET),
							getString(R.string.json),
							ESSEditAlternateWorkLocationRequestActivity.this,
							false);

					if ("NC".equals(result)) {
						return null;
					} else {
						// A body that is not valid JSON throws JSONException, which is logged, and
						// null is returned.
						return new JSONObject(result);
					}
				}
			} catch (Exception e) {
				EssLogger.logError(logTag, e);
			}
			return null;
		}

		protected void handleDeleteResult(JSONObject info) {
			if(!isFinishing()) {
				app.dismissProgressDialog();
				try {


					// A missing "statusCode" or "message" key makes get or getString throw
					// JSONException. The catch below shows the failure alert, just as it would for
					// a null response.
					if (null != info && info.get("statusCode") !=null) {
						String statusMessage = info.getString("message");

						if ("1".equals(info.getString("statusCode"))) {
							
							if(!StringUtils.isEmpty(statusMessage)){
								showMessage(
										getString(R.string.R_1000000000884),
										statusMessage);
							} else {
								showMessage(
										getString(R.string.R_1000000000884),
										getString(R.string.R_1000000000901));
							}
						
						}else if("-1".equals(info.getString("statusCode"))){
							
							if(!StringUtils.isEmpty(statusMessage)){
								showMessage(
										getString(R.string.R_1000000000884),
										statusMessage);
							} else {
								showMessage(
										getString(R.string.R_1000000000884),
										getString(R.string.R_1000000000902));
							}
							
						} else {
							showAlert(
									getString(R.string.R_1000000000884),
									getString(R.string.R_1000000000902));
						}
					} else {
						showAlert(
								getString(R.string.R_1000000000884),
								getString(R.string.R_1000000000902));
					}
				} catch (JSONException e) {
					EssLogger.logError(logTag, e);
					showAlert(
							getString(R.string.R_1000000000884),
							getString(R.string.R_1000000000902));
				}
			}
		}
	}
}
