/*
 * Binds one EditText to a single string in SearchFilter: the search text when viewType is 102, the
 * event tag otherwise. configureHolder stores the filter and callback in the inherited fields,
 * then sets the hint and current value for the mode. It then attaches a TextWatcher that copies
 * every edit back into the filter, so the filter keeps what the field shows.
 */
package com.valmeza.android.storepulse.project.search.holder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.valmeza.android.storepulse.project.search.callback.SearchCallback;
import com.valmeza.android.storepulse.project.search.model.ItemKey;
import com.valmeza.android.storepulse.project.search.model.SearchFilter;
import com.reflexisinc.dasess4110.R;

public class EditTextViewHolder extends SmartSearchViewHolder {

    private EditText titleEditText;
    private final View mandatoryView;
    /**
     * The watcher from the latest bind, kept so the next bind can detach it; it is null before the
     * first bind.
     */
    private TextWatcher textWatcher;

    /**
     * viewType is kept because both the mode switch and the watcher branch on it.
     */
    public EditTextViewHolder(View view, int viewType) {
        super(view);
        this.viewType = viewType;
        titleEditText = view.findViewById(R.id.mEtTitle);
        mandatoryView = view.findViewById(R.id.mandatoryView);
    }

    @Override
    public void configureHolder(SearchFilter searchFilter, SearchCallback searchCallback, ItemKey itemKey) {
        // searchFilter must be non-null, since both mode methods read it right away.
        this.searchFilter = searchFilter;
        this.searchCallback = searchCallback;

        // 102: search text section, 103: event tag section
        switch (viewType) {
            // A viewType other than 102 or 103 sets neither hint nor text, yet the watcher still
            // writes that field's edits to the tag.
            case 102:
                showSearchTextMode();
                break;
            case 103:
                showEventTagMode();
                break;
        }

        // The watcher reads searchFilter and viewType from the holder fields; the one added on an
        // earlier bind is removed before a new one is added.
        titleEditText.removeTextChangedListener(textWatcher);
        titleEditText.addTextChangedListener(textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches store what s.toString() would give, so clearing the field stores
                // an empty string rather than null; for example, deleting all text in a 102 field
                // leaves textForSearch as "".
                if (s.length() > 0) {
                    if (viewType == 102) {
                        EditTextViewHolder.this.searchFilter.setTextForSearch(s.toString());
                    } else {
                        EditTextViewHolder.this.searchFilter.setTagForSearch(s.toString());
                    }
                } else {
                    if (viewType == 102){
                        EditTextViewHolder.this.searchFilter.setTextForSearch("");
                    } else {
                        EditTextViewHolder.this.searchFilter.setTagForSearch("");
                    }
                }
            }
        });
    }

    private void showSearchTextMode() {
        mandatoryView.setVisibility(View.VISIBLE);
        titleEditText.setHint(context.getString(R.string.SEARCH_TEXT));
        // setText runs before this bind's watcher is added. The watcher from the previous bind still
        // fires and stores the same text back.
        titleEditText.setText(searchFilter.getTextForSearch());
    }

    private void showEventTagMode() {
        titleEditText.setHint(context.getString(R.string.EVENT_TAG));
        titleEditText.setText(searchFilter.getTagForSearch());
    }
}
