/*
 * Fills each row of the accrual list with a reason description and, when a leave balance matches
 * that reason, the balance amount and a next award line. getView inflates or reuses a row and
 * keeps its TextViews and the chosen reason's fields in a ViewHolder stored as the view tag. It
 * then scans the balances list for a matching code. The reasons list backs the adapter and is also
 * read directly by position.
 */
package com.valmeza.android.rws.ess.requests.leave;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.model.ESSAccrualReasonData;
import com.valmeza.android.rws.ess.model.ESSLeaveBalance;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AccrualAdapter extends ArrayAdapter<ESSAccrualReasonData>
{
	private Context context;
	private ArrayList<ESSLeaveBalance> balances;
	private List<ESSAccrualReasonData> reasons;
	private static final String LOG_TAG = "$" + StringUtils.class.getSimpleName() + "$";

	public AccrualAdapter(Context context, int textViewResourceId, List<ESSLeaveBalance> balances,
						  List<ESSAccrualReasonData> reasons)
	{
		super(context, textViewResourceId, reasons);
		this.context = context;
		this.balances = (ArrayList<ESSLeaveBalance>) balances;
		this.reasons = reasons;
	}

	/**
	 * Per-row state kept in the view tag: the three cached TextViews, plus the reason's code,
	 * description, type and matched balance in public fields that can be read back from the row's
	 * tag.
	 */
	public class ViewHolder
	{
		public String reasonCode;
		public String reasonDesc;
		public String balanceValue;
		public String reasonType;
		public boolean hasBalance = false;
		TextView reasonText;
		TextView balanceText;
		TextView nextAwardText;
	}

	@NonNull
	@Override
	public View getView(int position, View convertView, @NonNull ViewGroup parent)
	{
		ViewHolder holder = null;
		Date nextAward;
		View v = convertView;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// TextViews are looked up once; a recycled row already carries its holder in the tag.
		if (v == null)
		{
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = layoutInflater.inflate(R.layout.ess_accrual_list_item, parent, false);
			holder = new ViewHolder();
			holder.reasonText = (TextView) v.findViewById(R.id.tv_accrual);
			holder.balanceText = (TextView) v.findViewById(R.id.tv_balance);
			holder.nextAwardText = (TextView) v.findViewById(R.id.tv_nextAward);
			v.setTag(holder);
		} else
		{
			holder = (ViewHolder) v.getTag();
		}

		try
		{
			ESSAccrualReasonData item = reasons.get(position);
			if (reasons != null)
			{
				holder.reasonText.setText(item.getReasonDesc());
				holder.reasonCode = item.getReasonCode();
				holder.reasonDesc = item.getReasonDesc();
				holder.reasonType = item.getReasonType();
				// These are cleared first because the row may be recycled from another reason;
				// otherwise a reason with no matching balance would keep the previous row's
				// balance.
				holder.hasBalance = false;
				holder.balanceValue = null;
				holder.balanceText.setText("");

				if (balances != null && balances.size() > 0)
				{
					for (int i = 0; i < balances.size(); i++)
					{
						ESSLeaveBalance balance = balances.get(i);
						// A balance matches when its code equals either the reason's primary
						// accrual bank or its reason code. The loop does not stop at a match, so
						// when several balances match, the last one's values remain.
						if (balance != null && (balance.getCode().equals(reasons.get(position).getPrimaryAccBank())
								|| balance.getCode().equals(reasons.get(position).getReasonCode())))
						{
							// Whole-number balances are rounded to drop the decimal, so 8.0 shows
							// as 8 plus the unit, while 7.5 keeps its fraction; balanceValue
							// always holds the unrounded value.
							if (balance.getBalance() % 1 == 0)
							{ // setting the leave balance
								holder.balanceText.setText(Math.round(balance.getBalance()) + " " + balance.getUnitUsage());
								holder.balanceValue = balance.getBalance() + "";
								holder.hasBalance = true;
								// A non-zero next award date is formatted with
								// AppConfig.displayDateFormat in the default locale after a prefix
								// string; zero shows a different fixed string.
								if (balance.getNextAwardDate() != 0)
								{ // Setting the next award date
									nextAward = DateUtils.toCalendar(balance.getNextAwardDate()).getTime();
									String nextAwardstr = new SimpleDateFormat(AppConfig.displayDateFormat,
											Locale.getDefault()).format(nextAward);
									holder.nextAwardText.setText(context.getString(R.string.R_1000000000318) + " " + nextAwardstr);
									holder.nextAwardText.setVisibility(View.VISIBLE);
								} else
								{
									holder.nextAwardText.setVisibility(View.VISIBLE);
									holder.nextAwardText.setText(context.getString(R.string.R_1000000000319));

								}
							} else
							{
								holder.balanceText.setText(balance.getBalance() + " " + balance.getUnitUsage());
								holder.balanceValue = balance.getBalance() + "";
								holder.hasBalance = true;
								if (balance.getNextAwardDate() != 0)
								{ // Setting the next award date
									nextAward = DateUtils.toCalendar(balance.getNextAwardDate()).getTime();
									String nextAwardstr = new SimpleDateFormat(AppConfig.displayDateFormat,
											Locale.getDefault()).format(nextAward);
									holder.nextAwardText.setText(context.getString(R.string.R_1000000000318) + " " + nextAwardstr);
									holder.nextAwardText.setVisibility(View.VISIBLE);
								} else
								{
									holder.nextAwardText.setVisibility(View.VISIBLE);
									holder.nextAwardText.setText(context.getString(R.string.R_1000000000319));
								}
							}

						}
					}
					// The next award line is visible only on rows that found a balance.
					if (!holder.hasBalance)
					{
						holder.nextAwardText.setVisibility(View.GONE);
					}
				} else
				{
					holder.nextAwardText.setVisibility(View.GONE);
				}

			}
		} catch (Exception e)
		{
			// Any exception is logged and the row is still returned, possibly only partly filled.
			EssLogger.logWarning(LOG_TAG, e);
		}
		return v;
	}

}
