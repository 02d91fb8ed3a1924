/*
 * RecyclerView adapter for a list of shift requests that mixes header rows and request rows. The
 * constructor copies the list into a position-keyed map, and getItemViewType chooses header (0) or
 * request row (1) from isSubHdr. Header rows get a title and colour from the request type code and
 * loggedInUserView. Request rows show the unit name, a response tick, the requester or staff group
 * name, a profile picture loaded through Glide, and the date and time range. Tapping a non-header
 * row opens ESSMainOtherShiftRequest with the request and action flags, so the context must be an
 * Activity.
 */
package com.valmeza.android.rws.ess.shiftrequest.storeselect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.model.ESSNonHomeUnitDetailsData;
import com.valmeza.android.rws.ess.model.ESSOtherShiftRequest;
import com.valmeza.android.rws.ess.model.ESSPersonDetailsData;
import com.valmeza.android.rws.ess.model.ESSPersonDetailsList;
import com.valmeza.android.rws.ess.shiftrequest.ESSMainOtherShiftRequest;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.reflexisinc.dasess4110.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherShiftRequestAdapter extends RecyclerView.Adapter<OtherShiftRequestAdapter.OtherShiftRequestViewHolder> {
	/**
	 * Keys run from 0 to size-1 in list order, so a row's position is looked up directly. The map
	 * is filled only in the constructor.
	 */
	private final HashMap<Integer, ESSOtherShiftRequest> requests = new HashMap<>();
	private Date weekStartDate;
	/**
	 * This flag and the assignMe, withdraw and decline flags are written by the click handler just
	 * before being copied into the intent.
	 */
	private boolean awaitingApproval = false;
	private Context context;
	private boolean assignMe = false;
	private boolean withdraw = false;
	private boolean decline = false;
	private ESSPersonDetailsList personDetailsList;
	private HashMap<String, ESSNonHomeUnitDetailsData> nonHomeUnitDetails;
	private ESSPersonDetailsData displayedPerson;
	/**
	 * Selects which of the two title strings each header type shows.
	 */
	private boolean loggedInUserView = true;
	/**
	 * Each holder's constructor assigns this field, so it ends up holding the bar of the most
	 * recently created holder. bindRequest looks up its own row's bar instead.
	 */
	private ProgressBar progressBar;
	private static final String LOG_TAG = '$' + OtherShiftRequestAdapter.class.getSimpleName() + '$';
	private Location location;

	/**
	 * A null requests list throws inside the loop. The exception is logged, the adapter shows no
	 * rows, and the fields after the loop keep their defaults.
	 */
	public OtherShiftRequestAdapter(Context context, List<ESSOtherShiftRequest> requests, Date weekStartDate, ESSPersonDetailsList personDetailsList, HashMap<String, ESSNonHomeUnitDetailsData> nonHomeUnitDetails, boolean loggedInUserView, Location location) {
		try {
			this.context = context;
			this.weekStartDate = weekStartDate;
			for (int i = 0; i < requests.size(); i++) {
				this.requests.put(i, requests.get(i));
			}
			this.personDetailsList = personDetailsList;
			this.nonHomeUnitDetails = nonHomeUnitDetails;
			this.loggedInUserView = loggedInUserView;
			this.location = location;
		} catch (Exception e) {
			EssLogger.logError(LOG_TAG, e);
		}
	}

	@Override
	public int getItemViewType(int position) {
		ESSOtherShiftRequest request = requests.get(position);
		// 0 means header and 1 means request row; inflateViewHolder and bindRequestRow switch on
		// the same numbers.
		int requestViewType = request.isSubHdr() ? 0 : 1;
		return requestViewType;
	}

	@NonNull
	@Override
	public OtherShiftRequestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(@NonNull OtherShiftRequestViewHolder holder, int position) {
		bindRequestRow(holder, position);
	}

	@NonNull
	public OtherShiftRequestViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
		switch (viewType) {
			case 0:
				return new OtherShiftRequestViewHolder((LayoutInflater.from(parent.getContext()).inflate(R.layout.ess_other_shift_request_hdr, parent, false)));
			case 1:
				return new OtherShiftRequestViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ess_other_request_list_item, parent, false));
			default:
				return null;
		}
	}

	/**
	 * Exceptions are caught per row, so a bad request leaves that row partly bound instead of
	 * stopping the list.
	 */
	public void bindRequestRow(@NonNull OtherShiftRequestViewHolder holder, int position) {
		try {
			int viewType = getItemViewType(position);
			final ESSOtherShiftRequest shiftTask = requests.get(position);
			switch (viewType) {
				case 0:

					// Header types "AV", "EW", "AD" and "SW" each have a logged-in and an
					// other-user title plus their own colour; any other code leaves the recycled
					// header unchanged.
					if ("AV".equals(shiftTask.getRequestType())) {
						if (loggedInUserView) {
							holder.titleView.setText(context.getString(R.string.R_1000000000509));
						} else {
							holder.titleView.setText(context.getString(R.string.R_1000000000515));
						}
						holder.titleView.setTextColor(Color.BLACK);
						holder.typeIcon.setBackgroundColor(context.getResources().getColor(R.color.ess_available_shift_color));
					} else if ("EW".equals(shiftTask.getRequestType())) {
						if (loggedInUserView) {
							holder.titleView.setText(context.getString(R.string.R_1000000000512));
						} else {
							holder.titleView.setText(context.getString(R.string.R_1000000000518));
						}
						holder.titleView.setTextColor(Color.BLACK);
						holder.typeIcon.setBackgroundColor(context.getResources().getColor(R.color.ess_extra_work_color));
					} else if ("AD".equals(shiftTask.getRequestType())) {
						if (loggedInUserView) {
							holder.titleView.setText(context.getString(R.string.R_1000000000513));
						} else {
							holder.titleView.setText(context.getString(R.string.R_1000000000519));
						}
						holder.titleView.setTextColor(Color.BLACK);
						holder.typeIcon.setBackgroundColor(context.getResources().getColor(R.color.ess_advertised_color));
					} else if ("SW".equals(shiftTask.getRequestType())) {
						if (loggedInUserView) {
							holder.titleView.setText(context.getString(R.string.R_1000000000514));
						} else {
							holder.titleView.setText(context.getString(R.string.R_1000000000520));
						}
						holder.titleView.setTextColor(Color.BLACK);
						holder.typeIcon.setBackgroundColor(context.getResources().getColor(R.color.ess_swap_shift_color));
					}
					break;
				case 1:
					bindRequest(holder, shiftTask);
					break;
			}

		} catch (Exception e) {
			EssLogger.logError(LOG_TAG, e);
		}
	}

	private void bindRequest(@NonNull OtherShiftRequestViewHolder holder, ESSOtherShiftRequest otherShiftRequest) {
		try {
			// This is the row's own bar, so the Glide callback below hides the bar belonging to
			// the same row.
			final ProgressBar progressBar = (ProgressBar) holder.itemView.findViewById(R.id.profile_pic_pb);
			try {
				// A missing config key throws JSONException, which is caught below and leaves
				// unitView with its recycled text.
				JSONObject associateBo = AppConfig.config.getJSONObject("associateBasicDetailsBO");
				String homeUnitId = associateBo.getString("homeUnitId");
				String localUnit = EssCacheReader.getUnitBasicDetails().getUnitName();
				String localName;
				// A blank unit id or the home unit id shows the cached local unit name. For
				// another unit, the name comes from nonHomeUnitDetails, else the raw id. Example:
				// home "7", request unit "12", map holds "12" gives that unit's name; without that
				// entry the row shows "12".
				if (!StringUtils.isBlank(otherShiftRequest.getUnitId()) && !otherShiftRequest.getUnitId().equals(homeUnitId)) {
					if (nonHomeUnitDetails != null) {
						if (nonHomeUnitDetails.containsKey(otherShiftRequest.getUnitId())) {
							ESSNonHomeUnitDetailsData nonHomeUnitDetailsData = nonHomeUnitDetails.get(otherShiftRequest.getUnitId());
							if (!loggedInUserView) {
								Location currentLocation = location;
							}
							localName = nonHomeUnitDetailsData.getUnitName();
						} else {
							localName = otherShiftRequest.getUnitId();
						}
					} else {
						localName = otherShiftRequest.getUnitId();
					}
				} else {
					localName = localUnit;
				}
				holder.unitView.setText(localName);
			} catch (JSONException e) {
				EssLogger.logError(LOG_TAG, e);
			}
			// The tick shows only when the logged-in user's response carries a nonzero request
			// number. The click handler reads this visibility to choose the flags for "SW" rows.
			if (otherShiftRequest.getLoggedInUserResponseObj() != null) {
				if (otherShiftRequest.getLoggedInUserResponseObj().getRequestNo() != 0) {
					holder.responseCheckView.setVisibility(View.VISIBLE);
				} else {
					holder.responseCheckView.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.responseCheckView.setVisibility(View.INVISIBLE);
			}
			// Reset on every bind so a recycled row never keeps the previous row's person. The
			// first list entry with a matching id is used.
			this.displayedPerson = null;
			if (this.personDetailsList != null && !StringUtils.isEmpty(this.personDetailsList.getPersonDetailsList())) {
				for (int i = 0; i < this.personDetailsList.getPersonDetailsList().size(); i++) {
					if (otherShiftRequest.getRequestorId() == this.personDetailsList.getPersonDetailsList().get(i).getPersonId()) {
						this.displayedPerson = this.personDetailsList.getPersonDetailsList().get(i);
						break;
					}
				}
			}
			// "AV" rows show a fixed icon and a staff group name instead of a person. The name
			// comes from the config staffGroups entry with the same staffGroupId, and stays empty
			// if none matches or reading the config fails.
			if ("AV".equals(otherShiftRequest.getRequestType())) {
				holder.profilePicView.setImageResource(R.drawable.ess_open_shifts);
				String staffGpName = "";
				try {
					JSONArray staffGroups = AppConfig.config.getJSONArray("staffGroups");
					for (int i = 0; i < staffGroups.length(); i++) {
						JSONObject staffGpNode = staffGroups.getJSONObject(i);
						if (otherShiftRequest.getStaffGrpId().equals(staffGpNode.getString("staffGroupId"))) {
							staffGpName = staffGpNode.getString("name");
							break;
						}
					}
				} catch (JSONException e) {
					EssLogger.logError(LOG_TAG, e);
				}
				holder.staffNameView.setText(staffGpName);
			} else {
				if (this.displayedPerson != null) {
					holder.staffNameView.setText(this.displayedPerson.getDisplayName());
					if (!StringUtils.isBlank(this.displayedPerson.getProfileImageURL())) {
						String baseUrl = RwsHttpUtil.getBaseUrl(context);

						// substring(1) drops the path's leading character before joining. Example:
						// base "B/" and path "/img/p.png" give "B/img/p.png".
						String absoluteImageUrl = baseUrl + this.displayedPerson.getProfileImageURL().substring(1);
						final ImageView profileImageView = holder.profilePicView;

						// progressBar is this row's own bar, looked up from the holder's
						// view.
						if (progressBar != null) {
							// The bar is made invisible before the load starts; a successful load
							// later sets it to GONE.
							progressBar.setVisibility(View.INVISIBLE);

						}
						GlideUrl glideUrl = DateUtils.getGlideUrl(absoluteImageUrl, context);
						// The callback may run after later rows are bound, so it keeps this row's gender.
						final String genderCd = this.displayedPerson.getGenderCd();
						if (glideUrl != null) {
							Glide.with(context)
									.load(glideUrl)
									.asBitmap()
									.centerCrop()
									.into(new BitmapImageViewTarget(profileImageView) {
										@Override
										protected void setResource(Bitmap resource) {
											// On success the image is cleared and replaced by a
											// circular crop of the bitmap; a null bitmap falls
											// back to the default picture for gender "M", "F" or
											// any other value.
											if (resource != null) {
												profileImageView.setImageDrawable(null);
												profileImageView.setImageResource(android.R.color.transparent);
												RoundedBitmapDrawable circularBitmapDrawable =
														RoundedBitmapDrawableFactory.create(context.getResources(), resource);
												circularBitmapDrawable.setCircular(true);
												profileImageView.setImageDrawable(circularBitmapDrawable);
												if (progressBar != null) {
													progressBar.setVisibility(View.GONE);
												}
											} else if ("M".equals(genderCd)) {
												profileImageView.setImageResource(R.drawable.ess_default_profile_male);
											} else if ("F".equals(genderCd)) {
												profileImageView.setImageResource(R.drawable.ess_default_profile_female);
											} else {
												profileImageView.setImageResource(R.drawable.ess_circular_image);
											}
										}
									});
						} else {
							// No usable Glide URL gets the same gender-based default picture as a
							// failed load.
							if ("M".equals(displayedPerson.getGenderCd())) {
								holder.profilePicView.setImageResource(R.drawable.ess_default_profile_male);
							} else if ("F".equals(displayedPerson.getGenderCd())) {
								holder.profilePicView.setImageResource(R.drawable.ess_default_profile_female);
							} else {
								holder.profilePicView.setImageResource(R.drawable.ess_circular_image);
							}
						}

					} else {
						if ("M".equals(displayedPerson.getGenderCd())) {
							holder.profilePicView.setImageResource(R.drawable.ess_default_profile_male);
						} else if ("F".equals(displayedPerson.getGenderCd())) {
							holder.profilePicView.setImageResource(R.drawable.ess_default_profile_female);
						} else {
							holder.profilePicView.setImageResource(R.drawable.ess_circular_image);
						}
					}
				} else {
					// With no matched person, the requester name is set only if non-blank, and the
					// generic circular image is shown.
					if (!StringUtils.isBlank(otherShiftRequest.getRequestorName())) {
						holder.staffNameView.setText(otherShiftRequest.getRequestorName());
					}
					if (progressBar != null) {
						progressBar.setVisibility(View.INVISIBLE);
					}
					holder.profilePicView.setImageResource(R.drawable.ess_circular_image);
				}
			}
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault());
				// The shift date is turned into text and parsed as yyyyMMdd, then reformatted with
				// the app's configured display format.
				SimpleDateFormat inputSdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
				Date shiftDate = inputSdf.parse(otherShiftRequest.getShiftDate() + "");
				String shiftDateStr = sdf.format(shiftDate);
				int endTime = 0;
				// "EW" requests carry their own end time; other types derive it as start plus
				// duration.
				if (otherShiftRequest.getRequestType().equals("EW")) {
					endTime = otherShiftRequest.getEndTime();
				} else {
					endTime = otherShiftRequest.getStartTime() + otherShiftRequest.getDuration();
				}
				// Times are in minutes; wrap shifts ending after midnight
				if (endTime > 1440) {
					endTime -= 1440;
				}
				String timeStr = DateUtils.formatTimeRange(otherShiftRequest.getStartTime(), endTime, context);
				holder.dateTimeView.setText(shiftDateStr + "  " + timeStr);
			} catch (ParseException e) {
				// A date that fails to parse is logged as a warning, and dateTimeView keeps its
				// previous text.
				e.printStackTrace();
				EssLogger.logWarning(LOG_TAG, e);
			}
		} catch (Exception e) {
			EssLogger.logError(LOG_TAG, e);
		}
	}

	@Override
	public int getItemCount() {
		return requests.size();
	}

	/**
	 * One holder type serves both layouts, so fields whose views a layout lacks stay null.
	 */
	class OtherShiftRequestViewHolder extends RecyclerView.ViewHolder {
		TextView titleView;
		ImageView typeIcon;
		TextView dateTimeView;
		TextView unitView;
		TextView staffNameView;
		ImageView responseCheckView;
		ImageView profilePicView;

		public OtherShiftRequestViewHolder(View itemView) {
			super(itemView);
			try {
				titleView = itemView.findViewById(R.id.TV_sch_day);
				typeIcon = itemView.findViewById(R.id.shift_request_type_view);
				dateTimeView = itemView.findViewById(R.id.date_time_TV);
				unitView = itemView.findViewById(R.id.unit_TV);
				staffNameView = itemView.findViewById(R.id.staff_name_TV);
				responseCheckView = itemView.findViewById(R.id.response_check);
				profilePicView = itemView.findViewById(R.id.profile_pic);

				progressBar = (ProgressBar) itemView.findViewById(R.id.profile_pic_pb);
				// The listener is attached once per holder and reads getAdapterPosition at click
				// time, so it follows whichever request the holder is bound to. Header rows ignore
				// clicks.
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = getAdapterPosition();
						final ESSOtherShiftRequest shiftTask = requests.get(position);
						if (!shiftTask.isSubHdr()) {
							// For "SW" rows, a visible response tick sends withdraw and
							// awaiting-approval; otherwise it sends assign_me.
							// loggedInUserRequested is always false in this branch.
							if ("SW".equals(shiftTask.getRequestType())) {
								Intent intent = new Intent(context, ESSMainOtherShiftRequest.class);
								if (responseCheckView.getVisibility() == View.VISIBLE) {
									awaitingApproval = true;
									assignMe = false;
									decline = false;
									withdraw = true;
								} else {
									assignMe = true;
									decline = false;
									awaitingApproval = false;
									withdraw = false;
								}
								intent.putExtra("assign_me", assignMe);
								intent.putExtra("withdraw", withdraw);
								intent.putExtra("decline", decline);
								intent.putExtra("isAwaitingApp", awaitingApproval);
								intent.putExtra("loggedInUserRequested", false);
								intent.putExtra("weekStartDate", weekStartDate);
								if (shiftTask != null) {
									intent.putExtra("shiftTask", shiftTask);
								}
								// A request counts as sharable when at least one non-home unit
								// entry exists.
								intent.putExtra("isSharable", nonHomeUnitDetails != null && nonHomeUnitDetails.size() > 0 ? true : false);
								((Activity) context).startActivity(intent);
								((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
							} else {
								// Non-SW rows clear the four flag fields and pass them as false.
								assignMe = false;
								withdraw = false;
								decline = false;
								awaitingApproval = false;
								Intent intent = new Intent(context, ESSMainOtherShiftRequest.class);
								intent.putExtra("assign_me", assignMe);
								intent.putExtra("withdraw", withdraw);
								intent.putExtra("decline", decline);
								intent.putExtra("isAwaitingApp", awaitingApproval);
								// loggedInUserRequested is true only when the request's number
								// equals the logged-in user's response request number.
								if (shiftTask.getLoggedInUserResponseObj() != null) {
									if (shiftTask.getRequestNo() == shiftTask.getLoggedInUserResponseObj().getRequestNo()) {
										intent.putExtra("loggedInUserRequested", true);
									} else {
										intent.putExtra("loggedInUserRequested", false);
									}
								} else {
									intent.putExtra("loggedInUserRequested", false);
								}
								intent.putExtra("weekStartDate", weekStartDate);
								if (shiftTask != null) {
									intent.putExtra("shiftTask", shiftTask);
								}
								intent.putExtra("isSharable", nonHomeUnitDetails != null && nonHomeUnitDetails.size() > 0 ? true : false);
								// The transition call below still casts context to Activity, so
								// both branches need an Activity context.
								context.startActivity(intent);
								((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
							}
						}
					}
				});
			} catch (Exception e) {
				// A failure in the view lookups or listener setup is logged as a warning, and the
				// holder is still created.
				EssLogger.logWarning(LOG_TAG, e);
			}
		}
	}
}
