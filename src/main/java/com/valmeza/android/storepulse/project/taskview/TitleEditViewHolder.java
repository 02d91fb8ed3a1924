/*
 * Binds the task title field to TaskManager. bind loads the stored title into the EditText, and
 * each text change writes it back with setTitle.
 */
package com.valmeza.android.storepulse.project.taskview;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.valmeza.android.storepulse.project.taskform.TaskItem;
import com.valmeza.android.storepulse.project.taskform.TaskManager;
import com.reflexisinc.dasess4110.R;

public class TitleEditViewHolder extends BaseViewHolder implements TextWatcher {

    private EditText editText;

    public TitleEditViewHolder(View itemView) {
        super(itemView);
        editText = itemView.findViewById(R.id.editText);
        editText.setHint(R.string.TITLE);
    }

    @Override
    public void bind(TaskItem model) {
        super.bind(model);
        // The watcher is detached while the stored title is set. Otherwise setText would fire
        // afterTextChanged and write the same title back, or carry a recycled row's listener into
        // the new bind.
        editText.removeTextChangedListener(this);
        editText.setText(TaskManager.getInstance().getTitle());
        editText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every keystroke, so TaskManager always holds the full current text.
        TaskManager.getInstance().setTitle(s.toString());
    }
}
