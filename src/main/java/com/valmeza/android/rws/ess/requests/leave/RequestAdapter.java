/*
 * Shows leave requests as a list of data rows grouped under sub-header rows, each built from an
 * ESSRequestResponse. The constructor converts every response, in order, into a BaseItem keyed by
 * its position. createItem picks a sub-header, day, time or absence item from the request's flag
 * and type code, then sets a label from the pay category map in AppConfig.config. getView reads
 * only those prepared items, chooses a layout by sub-header flag and tag, and resolves each status
 * icon from a theme attribute.
 */
package com.valmeza.android.rws.ess.requests.leave;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.data.BaseItem;
import com.valmeza.android.rws.ess.data.GlyphItem;
import com.valmeza.android.rws.ess.data.ShiftSwapData;
import com.valmeza.android.rws.ess.data.SlotData;
import com.valmeza.android.rws.ess.model.ESSRequestResponse;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestAdapter extends ArrayAdapter<ESSRequestResponse>
{
	/**
	 * Filled once in the constructor with one entry per position of the list passed in; getView
	 * reads rows from here rather than from the adapter's list.
	 */
	private final HashMap<Integer, BaseItem> items = new HashMap<Integer, BaseItem>();
	private static final String LOG_TAG = "$" + StringUtils.class.getSimpleName() + "$";
	private Context context;

	public RequestAdapter(Context context, int textViewResourceId, List<ESSRequestResponse> objects)
	{
		super(context, textViewResourceId, objects);
		this.context = context;
		for (int i = 0; i < objects.size(); ++i)
		{
			items.put(i, createItem(objects.get(i)));
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new row is inflated on every call and convertView is never reused. This blank View is
		// returned unchanged when a data item's tag is none of D, T or A.
		View rowView = new View(this.context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		BaseItem item = items.get(position);

		// Sub-header items hold the header text as their tag. Data rows use the tag as
		// their type code, "D", "T" or "A".
		if (item.isSubHeader())
		{
			rowView = inflater.inflate(R.layout.ess_req_sub_hdr, parent, false);
			TextView subHdr = (TextView) rowView.findViewById(R.id.tv_req_sub_hdr);
			String tag = item.getTag();
			subHdr.setText(tag);
		} else
		{
			if ("D".equals(item.getTag()))
			{
				SlotData slotData = (SlotData) item;
				int[] att = {slotData.getStatusIcon()};

				rowView = inflater.inflate(R.layout.ess_request_list_item, parent, false);
				// The status icon is held as a theme attribute id, so it is resolved against the
				// current theme to get the drawable; recycle releases the TypedArray once the
				// drawable is read.
				TypedArray ta = getContext().getTheme().obtainStyledAttributes(att);
				Drawable statusDrawable = ta.getDrawable(0);
				ta.recycle();
				rowView.findViewById(R.id.iv_req_status).setBackground(statusDrawable);
				TextView text = (TextView) rowView.findViewById(R.id.tv_request_date);
				text.setText(slotData.getDate());

				TextView text2 = (TextView) rowView.findViewById(R.id.tv_request_reason);
				text2.setText(item.getLabel());
			} else if ("T".equals(item.getTag()))
			{
				GlyphItem glyphItem = (GlyphItem) item;
				int[] att = {glyphItem.getStatusIcon()};
				rowView = inflater.inflate(R.layout.ess_request_list_item, parent, false);
				TypedArray ta = getContext().getTheme().obtainStyledAttributes(att);
				Drawable statusDrawable = ta.getDrawable(0);
				ta.recycle();
				rowView.findViewById(R.id.iv_req_status).setBackground(statusDrawable);

				TextView textView = (TextView)  rowView.findViewById(R.id.tv_request_date);
				textView.setText(glyphItem.getDate());
				TextView text = (TextView) rowView.findViewById(R.id.tv_off_time);
				text.setText(glyphItem.getTime());

				TextView text2 = (TextView) rowView.findViewById(R.id.tv_request_reason);
				text2.setText(item.getLabel());
			} else if ("A".equals(item.getTag()))
			{
				// Absence rows put the availability type text in the time field and never show the
				// reason label.
				ShiftSwapData shift = (ShiftSwapData) item;
				int[] att = {shift.getStatusIcon()};
				rowView = inflater.inflate(R.layout.ess_request_list_item, parent, false);
				TypedArray ta = getContext().getTheme().obtainStyledAttributes(att);
				Drawable statusDrawable = ta.getDrawable(0);
				ta.recycle();
				rowView.findViewById(R.id.iv_req_status).setBackground(statusDrawable);
				TextView text = (TextView) rowView.findViewById(R.id.tv_request_date);
				text.setText(shift.getDate());

				TextView text2 = (TextView) rowView.findViewById(R.id.tv_off_time);
				text2.setText(shift.getAvailType());
			}
		}

		return rowView;
	}

	private BaseItem createItem(ESSRequestResponse request)
	{
		BaseItem it = new BaseItem();
		// The sub-header flag wins over the request type. Any type other than D, T or A leaves a
		// plain BaseItem, which getView renders as a blank view.
		if (request.isSubHdr())
		{
			it = createSubHeader(request);
		} else if ("D".equals(request.getReqType()))
		{
			it = createDayItem(request);
		} else if ("T".equals(request.getReqType()))
		{
			it = createTimeItem(request);
		} else if ("A".equals(request.getReqType()))
		{
			it = createAbsenceItem(request);
		}
		try
		{
			// The label is looked up by reason code for every item, sub-headers included. A
			// missing map or key prints the JSONException and leaves the label unset. Only
			// JSONException is caught, so other failures in the builders escape the constructor.
			JSONObject payCatType = AppConfig.config.getJSONObject("payCategoryDescriptionMap");
			String key = request.getReasonCd();
			String reason = payCatType.getString(key);
			it.setLabel(reason);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return it;
	}

	/**
	 * The header text is the cached request type name for TO, DO or AB, matching request types T,
	 * D and A, or a bundled string when that name is empty; any other type yields a sub-header
	 * with no tag.
	 */
	private BaseItem createSubHeader(ESSRequestResponse request)
	{
		BaseItem it = new BaseItem();
		it.setSubHeader(true);
		if ("T".equals(request.getReqType()))
		{
			String type = EssCacheReader.getRequestTypeName("TO");
			if (!StringUtils.isEmpty(type))
			{
				it.setTag(type);
			} else
			{
				it.setTag(context.getString(R.string.R_1000000000155));
			}
		} else if ("D".equals(request.getReqType()))
		{
			String type = EssCacheReader.getRequestTypeName("DO");
			if (!StringUtils.isEmpty(type))
			{
				it.setTag(type);
			} else
			{
				it.setTag(context.getString(R.string.R_1000000000154));
			}
		} else if ("A".equals(request.getReqType()))
		{
			String type = EssCacheReader.getRequestTypeName("AB");
			if (!StringUtils.isEmpty(type))
			{
				it.setTag(type);
			} else
			{
				it.setTag(context.getString(R.string.R_1000000000215));
			}
		}
		return it;
	}

	private SlotData createDayItem(ESSRequestResponse request)
	{
		SlotData it = new SlotData();
		String date;
		// A multi-day request shows its effective and end dates joined as "start - end", and a
		// single-day request only the effective date; neither is reformatted.
		if (!request.getEndDate().equals(request.getEffDate()))
		{
			date = request.getEffDate() + " - " + request.getEndDate();
		} else
		{
			date = request.getEffDate();
		}

		// Status A maps to approved, D or E to declined and C to cancelled; R and any other value
		// keep the pending icon.
		int imgId = R.attr.ess_img_pending;
		if ("A".equals(request.getReqStatus()))
		{
			imgId = R.attr.ess_img_approved;
		} else if ("D".equals(request.getReqStatus()) || "E".equals(request.getReqStatus()))
		{
			imgId = R.attr.ess_img_declined;
		} else if ("R".equals(request.getReqStatus()))
		{
		} else if ("C".equals(request.getReqStatus()))
		{
			imgId = R.attr.ess_img_cancelled;
		}

		it.setStatusIcon(imgId);
		it.setSubHeader(false);
		it.setTag("D");
		it.setDate(date);
		return it;
	}

	private GlyphItem createTimeItem(ESSRequestResponse request)
	{
		GlyphItem it = new GlyphItem();
		int imgId = R.attr.ess_img_pending;
		// Unlike day items, E is not mapped here and keeps the pending icon.
		if ("A".equals(request.getReqStatus()))
		{
			imgId = R.attr.ess_img_approved;
		} else if ("D".equals(request.getReqStatus()))
		{
			imgId = R.attr.ess_img_declined;
		} else if ("R".equals(request.getReqStatus()))
		{
		} else if ("C".equals(request.getReqStatus()))
		{
			imgId = R.attr.ess_img_cancelled;
		}

		it.setSubHeader(false);
		it.setTag("T");
		it.setStatusIcon(imgId);
		it.setDate(request.getEffDate());

		// Both times must be numeric strings, or parseInt throws a NumberFormatException that
		// createItem does not catch. With start 1380 and end 1500, the end is formatted from 60;
		// an end of exactly 1440 is not reduced.
		String startDate = DateUtils.formatTime(Integer.parseInt(request.getStartTime()), context);
		int rawEndTime = Integer.parseInt(request.getEndTime());
		// end times past midnight wrap around to the next day
		String endDate = DateUtils.formatTime(rawEndTime > 1440 ? rawEndTime - 1440 : rawEndTime, context);
		it.setTime(startDate + " - " + endDate);
		return it;
	}

	private ShiftSwapData createAbsenceItem(ESSRequestResponse request)
	{
		ShiftSwapData it = new ShiftSwapData();
		Date date = null;
		try
		{
			// The effective date is expected as yyyyMMdd; if it fails to parse, the warning is
			// logged and the raw string is shown instead of the long day and month format.
			date = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(request.getEffDate());
		} catch (ParseException e)
		{
			EssLogger.logWarning(LOG_TAG, e);
		}
		SimpleDateFormat formatter = new SimpleDateFormat(AppConfig.longDayMonthFormat,
				Locale.getDefault());
		String longDateText = date != null ? formatter.format(date) : request.getEffDate();

		int imgId = R.attr.ess_img_pending;
		// Here C maps to the declined icon, not cancelled, and E keeps pending.
		if ("A".equals(request.getReqStatus()))
		{
			imgId = R.attr.ess_img_approved;
		} else if ("D".equals(request.getReqStatus()) || "C".equals(request.getReqStatus()))
		{
			imgId = R.attr.ess_img_declined;
		} else if ("R".equals(request.getReqStatus()))
		{
		}
		String permOrTemp = null;
		// The type is matched by prefix against the temporary and permanent resource strings. If
		// neither prefix matches, the availability type text is null.
		if (request.getPermOrTemp().startsWith(context.getString(R.string.ess_temp_avail_type)))
		{
			permOrTemp = "Temporary";
		} else if (request.getPermOrTemp().startsWith(context.getString(R.string.ess_perm_avail_type)))
		{
			permOrTemp = "Permanent";
		}

		it.setStatusIcon(imgId);
		it.setSubHeader(false);
		it.setTag("A");
		it.setDate(longDateText);
		it.setAvailType(permOrTemp);
		return it;
	}
}
