/*
 * Binds the priority row of the task form. It shows the title from the PriorityItem, but the
 * description and icon come from TaskManager's selected priority, not from the item. Each bind
 * records the adapter position under the item's key. A tap on the row passes the current adapter
 * position to TaskManager.onItemClick.
 */
package com.valmeza.android.storepulse.project.taskview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmeza.android.storepulse.model.addtask.KeyInfo;
import com.valmeza.android.storepulse.project.common.priority.PriorityIconLoader;
import com.valmeza.android.storepulse.project.taskform.PriorityItem;
import com.valmeza.android.storepulse.project.taskform.TaskItem;
import com.valmeza.android.storepulse.project.taskform.TaskManager;
import com.reflexisinc.dasess4110.R;

public class PrioritySelectionViewHolder extends BaseViewHolder implements View.OnClickListener {
    public View mandatoryView;
    private static final String TAG = "PrioritySelectionViewHolder";

    private TextView titleView;
    private View selectionLayout;
    private ImageView arrowView;
    private TextView priorityText;
    private ImageView priorityImage;


    public PrioritySelectionViewHolder(View v) {
        super(v);
        mandatoryView = v.findViewById(R.id.mandatoryView);
        titleView = v.findViewById(R.id.mTvTitle);
        selectionLayout = v.findViewById(R.id.selectionLayout);
        arrowView = v.findViewById(R.id.arrowView);
        priorityText = v.findViewById(R.id.priority_text);
        priorityImage = v.findViewById(R.id.priority_imageView);
        // The click listener is on the whole row view, not just the selection area.
        v.setOnClickListener(this);
    }


    @Override
    public void bind(TaskItem model) {
        super.bind(model);
        bindPriority(model);
    }

    private void bindPriority(TaskItem model) {
        if (model instanceof PriorityItem) {
            PriorityItem priorityItem = (PriorityItem) model;

            arrowView.setVisibility(View.VISIBLE);
            selectionLayout.setVisibility(View.VISIBLE);
            // These views are made visible on each bind, so recycled holders show them even if
            // other code hid them.
            mandatoryView.setVisibility(View.VISIBLE);
            titleView.setText(priorityItem.getTitle());
            // A priority must already be selected before this row binds, because its description
            // and code are read without a null check.
            KeyInfo selKeyInfo = TaskManager.getInstance().getSelectedPriority();
            priorityText.setText(selKeyInfo.getDescription());
            // The code is parsed as an int to choose the icon. For example, a code of "2" passes 2
            // to PriorityIconLoader, and a non-numeric code throws NumberFormatException.
            int priorityInt = Integer.parseInt(selKeyInfo.getCode());
            PriorityIconLoader.getInstance().setPriorityIcon(priorityImage, priorityInt);

            // This runs on every bind, so the recorded position follows the row when the list
            // shifts.
            TaskManager.getInstance().registerItemPosition(getAdapterPosition(), priorityItem.getKey());
        }
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being removed
        // or rebound, and that value is passed on unchanged.
        TaskManager.getInstance().onItemClick(getAdapterPosition());
    }
}
