package com.valmeza.android.storepulse.project.taskview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.storepulse.project.taskform.TaskItem;

/**
 * Base holder of the add-task form rows; bind keeps the row's item.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    protected TaskItem model;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(TaskItem model) {
        this.model = model;
    }
}
