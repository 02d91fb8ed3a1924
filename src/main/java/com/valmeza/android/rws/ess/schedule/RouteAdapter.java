package com.valmeza.android.rws.ess.schedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.reflexisutils.logger.ValmezaLogger;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.schedule.bid.model.RouteBid;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the route bids still open for a preference: date, time range and description. A tap
 * on the row opens its details, the add button adds it as the next preference.
 */
public class RouteAdapter extends RecyclerView.Adapter<RouteAdapter.RouteViewHolder> {
    private static final String logTag = "$" + RouteAdapter.class.getSimpleName() + "$";

    /** Callbacks of a row: open the bid, or add it to the preferences. */
    public interface RouteClickListener {
        void onRouteClick(RouteBid data);

        void onAddClick(RouteBid data);
    }

    private final Context context;
    private final RouteClickListener listener;
    private final List<RouteBid> routes;
    /** Number of preferences the employee has already added. */
    private int listSize;

    public RouteAdapter(Context context, RouteClickListener listener, List<RouteBid> routes, int listSize) {
        this.context = context;
        this.listener = listener;
        this.routes = routes;
        this.listSize = listSize;
    }

    /**
     * Called when the server confirmed an added bid: keeps the new preference count and drops the
     * bid, keyed by its id, from the rows.
     */
    public void onPreferenceAdded(int listSize, String bidKey) {
        this.listSize = listSize;
        for (int i = 0; i < routes.size(); i++) {
            if (String.valueOf(routes.get(i).getId()).equals(bidKey)) {
                routes.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    @NonNull
    @Override
    public RouteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ess_route_bid_item, parent, false);
        return new RouteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RouteViewHolder holder, int position) {
        final RouteBid bid = routes.get(position);
        try {
            holder.dateText.setText(new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault())
                    .format(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse("" + bid.getShiftDate())));
            if (bid.getShift() != null) {
                // The end wraps past midnight the same way the details screen shows it.
                int endMinutes = bid.getShift().getStartMinutes() + bid.getShift().getDurationMinutes();
                if (endMinutes > 1440)
                    endMinutes = endMinutes - 1440;
                holder.timeText.setText(DateUtils.formatTimeRange(bid.getShift().getStartMinutes(), endMinutes, context));
            }
            holder.descriptionText.setText(bid.isNonRoute() ? context.getString(R.string.R_1000000000477) : bid.getDescription());
        } catch (Exception e) {
            ValmezaLogger.error(logTag, e);
        }
        holder.itemView.setOnClickListener(v -> listener.onRouteClick(bid));
        holder.addButton.setOnClickListener(v -> listener.onAddClick(bid));
    }

    @Override
    public int getItemCount() {
        return routes.size();
    }

    static class RouteViewHolder extends RecyclerView.ViewHolder {
        final TextView dateText;
        final TextView timeText;
        final TextView descriptionText;
        final Button addButton;

        RouteViewHolder(View view) {
            super(view);
            dateText = view.findViewById(R.id.tv_route_date);
            timeText = view.findViewById(R.id.tv_route_time);
            descriptionText = view.findViewById(R.id.tv_route_desc);
            addButton = view.findViewById(R.id.btn_add_route);
        }
    }
}
