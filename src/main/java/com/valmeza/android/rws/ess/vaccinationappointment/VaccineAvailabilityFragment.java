/*
 * Lists the vaccination slots open to the signed-in employee and lets one be picked. onCreateView
 * sets up the list and starts LoadSlotsTask, which fetches off the main thread with the personId
 * from AppConfig.config. It hands the result to onPostExecute, which fills SlotAdapter or shows
 * the empty text. A tap on a row goes through pick, which records the slot and the finished step
 * before opening the details screen.
 */
package com.valmeza.android.rws.ess.vaccinationappointment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.reflexisutils.logger.ValmezaLogger;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.DividerItemDecoration;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The availability step: the slots open to the employee (vaccine_appointment_slots_url, a JSON
 * array of AppointmentSlot). Picking one keeps it in AppConfig.selectedSlot, marks the step done
 * and shows its details.
 */
public class VaccineAvailabilityFragment extends Fragment {

    private static final String TAG = "$" + VaccineAvailabilityFragment.class.getSimpleName() + "$";
    private RecyclerView slotList;
    private TextView emptyText;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ess_fragment_vaccine_availability, container, false);
        slotList = rootView.findViewById(R.id.rv_slots);
        emptyText = rootView.findViewById(R.id.tv_empty);
        slotList.setLayoutManager(new LinearLayoutManager(getActivity()));
        slotList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // The views above must be assigned first, because onPostExecute writes to them; the fetch
        // reruns on every view creation, so coming back from the back stack reloads the list.
        new LoadSlotsTask().execute();
        return rootView;
    }

    private class LoadSlotsTask extends AsyncTask<Void, Void, List<AppointmentSlot>> {

        @Override
        protected List<AppointmentSlot> doInBackground(Void... voids) {
            try {
                // The fragment can be detached before the background work starts; then nothing is
                // fetched and the null result shows as an empty list.
                if (isAdded() && getActivity() != null) {
                    List<String> params = new ArrayList<>();
                    // Throws JSONException when associateBasicDetailsBO or personId is missing;
                    // the catch below turns that into a null result.
                    params.add(AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("personId"));
                    String url = UrlBuilder.buildUrl(getActivity(), R.string.vaccine_appointment_slots_url, params);
                    String response = RwsHttpUtil.callService(url, "", getString(R.string.GET), getString(R.string.json), getActivity());
                    // An empty body and the literal "NC" both mean no slots; anything else must be
                    // a JSON array, or Gson throws and the catch yields null.
                    if (!StringUtils.isEmpty(response) && !"NC".equals(response)) {
                        // The TypeToken keeps the element type, so each array entry becomes an
                        // AppointmentSlot rather than a generic map.
                        return new Gson().fromJson(response, new TypeToken<List<AppointmentSlot>>() {
                        }.getType());
                    }
                }
            } catch (Exception e) {
                ValmezaLogger.error(TAG, e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<AppointmentSlot> slots) {
            // Checked again on the main thread because the user may have left during the request,
            // and getString on a detached fragment throws.
            if (!isAdded() || getActivity() == null) {
                return;
            }
            // Every failure above arrives as null, so it is shown the same way as an empty
            // response.
            if (slots == null) {
                slots = Collections.emptyList();
            }
            emptyText.setText(getString(R.string.select_option_empty));
            emptyText.setVisibility(slots.isEmpty() ? View.VISIBLE : View.GONE);
            slotList.setAdapter(new SlotAdapter(slots));
        }
    }

    /**
     * The slot is stored before the details screen opens; a host that does not implement
     * StepChangeListener skips the step update without error.
     */
    private void pick(AppointmentSlot slot) {
        AppConfig.selectedSlot = slot;
        if (getActivity() instanceof StepChangeListener) {
            ((StepChangeListener) getActivity()).setStep(1);
        }
        ESSVaccinationDetailsActivity.start(this);
    }

    private class SlotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<AppointmentSlot> slots;

        SlotAdapter(List<AppointmentSlot> slots) {
            this.slots = slots;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ess_selected_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final AppointmentSlot slot = slots.get(position);
            // The end wraps at midnight: a start of 1410 (23:30) with a duration of 60 gives 1470
            // % 1440 = 30, shown as 00:30.
            int end = (slot.getStartTime() + slot.getDuration()) % 1440;
            String text = DateUtils.formatDate(String.valueOf(slot.getDate()), "yyyyMMdd", AppConfig.displayDateFormat, getActivity())
                    + " " + DateUtils.formatTimeRange(slot.getStartTime(), end, getActivity())
                    + DisplayConstants.SEPARATOR + DisplayUtils.formatLocationName(slot.getLocationNumber(), slot.getLocationName());
            ((TextView) holder.itemView.findViewById(R.id.TV_associate)).setText(text);
            // INVISIBLE rather than GONE keeps the check mark's space, so the text lines up with
            // rows that show it elsewhere.
            holder.itemView.findViewById(R.id.im_check).setVisibility(View.INVISIBLE);
            // The listener is set again on every bind so that a recycled row picks the slot bound
            // to it now, not the one it showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(slot);
                }
            });
        }

        @Override
        public int getItemCount() {
            return slots.size();
        }
    }
}
