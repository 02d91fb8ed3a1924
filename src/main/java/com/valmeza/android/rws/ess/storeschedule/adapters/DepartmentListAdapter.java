/*
 * Shows departments as list rows, each with a name and a selection icon, and toggles a
 * department's selected flag when its row is tapped. Each row reads its state from
 * ESSDepartmentData.getSelected. A tap flips that flag, reports the department id to the
 * DepartmentClickListener given at construction, then rebinds every row so the icons match the new
 * flags.
 */
package com.valmeza.android.rws.ess.storeschedule.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.rws.ess.model.ESSDepartmentData;
import com.reflexisinc.dasess4110.R;

import java.util.HashSet;
import java.util.List;

public class DepartmentListAdapter extends RecyclerView.Adapter<DepartmentListAdapter.DepartmentViewHolder>{
    /**
     * The caller's own list is kept by reference, and setSelected changes its objects in place, so
     * the caller sees each toggle.
     */
    private List<ESSDepartmentData> departments;
    private Context context;
    private HashSet<String> selectedDeptIds;
    private DepartmentClickListener listener;

    public DepartmentListAdapter(Context context, List<ESSDepartmentData> departments,
                                 HashSet<String> selectedDeptIds, DepartmentClickListener listener){
        this.listener = listener;
        this.context = context;
        this.departments = departments;
        this.selectedDeptIds = selectedDeptIds;
    }

    @NonNull
    @Override
    public DepartmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ess_department_list_item, parent, false);
        return new DepartmentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DepartmentViewHolder holder, int position) {
        // RecyclerView will not put this holder back in its pool for reuse at another position.
        holder.setIsRecyclable(false);
        ESSDepartmentData dept = departments.get(position);
        holder.nameText.setText(dept.getDeptName());
        if (dept.getSelected())
            holder.selectedIcon.setVisibility(View.VISIBLE);
        else
            holder.selectedIcon.setVisibility(View.GONE);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the listener runs, so a listener that reads the list
                // sees the new state. notifyDataSetChanged then rebinds every row; for example,
                // tapping a selected row hides its icon.
                dept.setSelected(!dept.getSelected());
                // Only the id is passed, not the new flag. The listener given to the constructor
                // must be non-null, or a tap throws here.
                listener.onDepartmentClick(dept.getDeptId());
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return departments.size();
    }

    class DepartmentViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private ImageView selectedIcon;
        private RelativeLayout container;

        DepartmentViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.department_item);
            selectedIcon = view.findViewById(R.id.department_item_iv);
            container = view.findViewById(R.id.main_ll);

        }


    }
    /**
     * Callback that receives the id of each tapped department, once per tap, after its flag has
     * been toggled.
     */
    public interface DepartmentClickListener{
        void onDepartmentClick(String selectedDeptId);

    }
}
