/*
 * Binds a list of NoteRecord objects to RecyclerView rows, one row per list entry. The constructor
 * reads the 24-hour setting and the signed-in employee's id and display name from AppConfig once.
 * onBindViewHolder then combines those fields with the caller's name map to fill each row's date,
 * text, author and last-updated time. A tap on a row's container passes that row's note to the
 * OnNoteClickListener. Errors while building or binding are logged, not thrown.
 */
package com.valmeza.android.rws.ess.timecard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.timecard.model.NoteRecord;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

/**
 * Adapter for Notes list
 */
public class NotesAdapter extends RecyclerView.Adapter {

	/**
	 * The class's simple name wrapped in dollar signs, giving "$NotesAdapter$".
	 */
	private static final String LOG_TAG = "$" + NotesAdapter.class.getSimpleName() + "$";
	private Context context;
	private List<NoteRecord> notes;
	private NotesAdapter.OnNoteClickListener listener;
	private boolean use24Hour;
	private Map<String, String> employeeNames;
	/**
	 * Stays null when AppConfig.config is null or lacks associateBasicDetailsBO.
	 */
	private String currentEmployeeId;
	/**
	 * Read from the same JSON object as currentEmployeeId, just after it. If displayName is
	 * missing, the JSONException leaves this null even though the id may already be set.
	 */
	private String currentEmployeeName;

	/**
	 * The four assignments come first, so the list, listener and name map are kept even if a
	 * configuration read below throws. use24Hour is true only when the property value is exactly
	 * "Y".
	 */
	public NotesAdapter(Context context, List<NoteRecord> notes, NotesAdapter.OnNoteClickListener listener, Map<String, String> employeeNames) {
		try {
			this.context = context;
			this.notes = notes;
			this.listener = listener;
			this.employeeNames = employeeNames;
			this.use24Hour = "Y".equals(AppConfig.properties.getProperty(context.getResources().getString(R.string.USE_24HR_FMT)));
			// A JSONException from the employee lookup is handled here, so use24Hour keeps its
			// value. Any other exception goes to the outer catch.
			try{
				if(AppConfig.config!=null) {
					currentEmployeeId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("employeeId");
					currentEmployeeName = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("displayName");
				}
			}catch (JSONException e){
				EssLogger.logWarning(LOG_TAG,e);
			}

		} catch (Exception e) {
			EssLogger.logWarning(LOG_TAG, e);
		}
	}

	@NonNull
	@Override
	public NoteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ess_timecard_notes_list_item, parent, false);
		return new NoteViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		try {
			NoteRecord note = notes.get(position);
			// Only type "D" notes show a date. The numeric noteDate is turned into digits, parsed
			// as yyyyMMdd and re-formatted with AppConfig.displayDateFormat. Any other type shows
			// a fixed resource string instead.
			if ("D".equals(note.getNoteType())) {
				Date date = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(String.valueOf(note.getNoteDate()));
				String noteDate = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).format(date);

					((NoteViewHolder)holder).dateText.setText(noteDate);


			} else {
				((NoteViewHolder)holder).dateText.setText(context.getResources().getString(R.string.R_1000000000635));
			}

			// Both branches set the text color, because a reused holder would otherwise keep the
			// previous row's color. Empty text shows a placeholder string in the light color; real
			// text is shown in black.
			if (!StringUtils.isEmpty(note.getNoteText())) {
				((NoteViewHolder)holder).noteText.setText(note.getNoteText());
				((NoteViewHolder)holder).noteText.setTextColor(context.getResources().getColor(R.color.ess_black_color));
			} else {
				((NoteViewHolder)holder).noteText.setText(context.getString(R.string.R_1000000000649));
				((NoteViewHolder)holder).noteText.setTextColor(context.getResources().getColor(R.color.ess_light_text));
			}
			// The author label is chosen in this order: the name from employeeNames, then the
			// signed-in employee's display name when the author id equals currentEmployeeId, then
			// the raw author id. An empty or null map skips only the first step.
			if (!StringUtils.isEmptyMap(employeeNames)) {

				if (employeeNames.containsKey(note.getAuthorId())) {
					((NoteViewHolder)holder).byText.setText(employeeNames.get(note.getAuthorId()));
				}

				else if(note.getAuthorId().equals(currentEmployeeId)){
					((NoteViewHolder)holder).byText.setText(currentEmployeeName);
				}
				else
					((NoteViewHolder)holder).byText.setText(note.getAuthorId());
			}
			else if(note.getAuthorId().equals(currentEmployeeId)){
				((NoteViewHolder)holder).byText.setText(currentEmployeeName);
			}
			else
				((NoteViewHolder)holder).byText.setText(note.getAuthorId());
			// lastUpdated is read as yyyyMMddHHmmss digits and written with the 24-hour or regular
			// AppConfig pattern. It is then lowercased, so any AM/PM marker appears in lower case.
			if (use24Hour) {
				((NoteViewHolder)holder).lastUpdatedText.setText(DateUtils.convertDateFormat(String.valueOf(note.getLastUpdated()), "yyyyMMddHHmmss", AppConfig.dateTime24HourFormat, context).toLowerCase());
			} else {
				((NoteViewHolder)holder).lastUpdatedText.setText(DateUtils.convertDateFormat(String.valueOf(note.getLastUpdated()), "yyyyMMddHHmmss", AppConfig.dateTimeFormat, context).toLowerCase());
			}


			// The click handler is attached only when the layout has the container view. It
			// captures the note from this bind, so a tap reports the note the row is showing now.
			if (((NoteViewHolder)holder).dailyNotesLayout != null) {

					((NoteViewHolder)holder).dailyNotesLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							listener.onNoteClick(note);
						}
					});


			}
		} catch (Exception e) {
			// A failure at any step skips the setters after it, so the row can show a mix of new
			// and earlier values.
			EssLogger.logWarning(LOG_TAG, e);
		}
	}

	@Override
	public int getItemCount() {
		// The list is kept by reference, so the count is the caller's list size at the moment
		// RecyclerView asks.
		return notes.size();
	}

	/**
	 * Caches the row's views, looked up once per inflated layout, so binding does no repeated
	 * findViewById calls.
	 */
	class NoteViewHolder extends RecyclerView.ViewHolder {

		private LinearLayout dailyNotesLayout;
		private TextView dateText;
		private TextView noteText;
		private TextView byText;
		private TextView lastUpdatedText;

		NoteViewHolder(View itemView) {
			super(itemView);
			this.dailyNotesLayout = (LinearLayout) itemView.findViewById(R.id.dailyNotesLL);
			this.dateText = (TextView) itemView.findViewById(R.id.dailyNotesDateTV);
			this.noteText = (TextView) itemView.findViewById(R.id.dailyNotesTV);
			this.byText = (TextView) itemView.findViewById(R.id.dailyNotesByTV);
			this.lastUpdatedText = (TextView) itemView.findViewById(R.id.dailyNotesLastUpdatedTV);

		}
	}


	public interface OnNoteClickListener {
		void onNoteClick(NoteRecord note);
	}
}
