/*
 * Feeds the absence filter's expandable list and keeps the checked items in the Absence filter
 * preferences under the key filtered, stored as a list string. loadFilter, run by the constructor
 * and by every click, turns that string into the comma-separated normalizedFilter; getChildView
 * checks a row when its text is in that list. A click toggles the row's item in a fresh list split
 * from normalizedFilter, commits it at once and reloads. The Apply listener, set on each bind,
 * saves the latest snapshot, sets filter to true and finishes the host activity.
 */
package com.valmeza.android.rws.ess.absence;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AbsenceFilterAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> groupNames;
    private HashMap<String, List<String>> childrenByGroup;

    List<String> selectedItems, selectedSnapshot;
    String filterText, normalizedFilter;
    Button applyButton, resetButton;

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;


    public AbsenceFilterAdapter(Context cntx, List<String> groups, HashMap<String, List<String>> children,
                                Button applyButton, Button resetButton) {
        this.context = cntx;
        this.groupNames = groups;
        this.childrenByGroup = children;
        this.applyButton = applyButton;
        this.resetButton = resetButton;
        selectedSnapshot = new ArrayList<String>();
        checkedStates = new HashMap<Integer, boolean[]>();
        prefs = this.context.getSharedPreferences("Absence filter", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        loadFilter();
    }

    public void loadFilter() {
        if (prefs.contains("filtered")) {
            filterText = prefs.getString("filtered", null);
        } else
            filterText = "";

        //strip the list brackets and the ", " separators so the stored string can be split back into items.
        normalizedFilter = filterText.replace("[", "").replace("]", "").replace(", ", ",");
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childrenByGroup.get(groupNames.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {


        final String childText = (String) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infllayout = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infllayout.inflate(R.layout.list_item, null);
        }

        final TextView departmentView = (TextView) convertView.findViewById(R.id.department_item);
        final RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.model_layout);
        final ImageView checkIcon = (ImageView) convertView.findViewById(R.id.department_item_iv);
        departmentView.setText(childText);



        // An empty stored filter leaves this row unchecked.
        if (!normalizedFilter.equalsIgnoreCase("")) {
            // The saved list is split anew for each row; the item is added when the shown text
            // matches but the raw child string is absent, and removed when it does not match, so
            // the list agrees with the icon.
            selectedItems = new ArrayList<String>(Arrays.asList(normalizedFilter.split(",")));

            if (selectedItems.contains(departmentView.getText().toString().trim())) {
                checkIcon.setVisibility(View.VISIBLE);

                if (!selectedItems.contains(getChild(groupPosition, childPosition))) {
                    selectedItems.add((String) getChild(groupPosition, childPosition));
                }
            } else {
                checkIcon.setVisibility(View.GONE);

                if (selectedItems.contains(getChild(groupPosition, childPosition))) {
                    selectedItems.remove(getChild(groupPosition, childPosition));
                }
            }

            // selectedSnapshot points at this same list, not a copy, and is what Apply saves.
            selectedSnapshot = selectedItems;
        } else {
            checkIcon.setVisibility(View.GONE);
        }



        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Splits the latest stored filter instead of the bound list, so successive clicks
                // build on each other. An empty filter splits into one empty string, which is
                // carried into the saved list.
                selectedItems = new ArrayList<String>(Arrays.asList(normalizedFilter.split(",")));

                // Both branches flip the icon and toggle the item's membership; they differ only
                // in which test picks add or remove.
                if (selectedItems.contains(departmentView.getText().toString().trim())) {

                    if (checkIcon.getVisibility() == View.VISIBLE) {

                        checkIcon.setVisibility(View.GONE);

                    } else {
                        checkIcon.setVisibility(View.VISIBLE);
                    }

                    if (!selectedItems.contains(getChild(groupPosition, childPosition))) {
                        selectedItems.add((String) getChild(groupPosition, childPosition));
                    } else {
                        selectedItems.remove(getChild(groupPosition, childPosition));
                    }

                    // Committed and reloaded on each click, so the next click and the next bind
                    // see the change even if Apply is never pressed.
                    prefsEditor.putString("filtered", selectedItems.toString());
                    prefsEditor.commit();
                    loadFilter();
                    selectedSnapshot = selectedItems;

                } else {

                    if (checkIcon.getVisibility() == View.VISIBLE) {

                        checkIcon.setVisibility(View.GONE);

                    } else {
                        checkIcon.setVisibility(View.VISIBLE);
                    }

                    if (selectedItems.contains(getChild(groupPosition, childPosition))) {
                        selectedItems.remove(getChild(groupPosition, childPosition));
                    } else {
                        selectedItems.add((String) getChild(groupPosition, childPosition));
                    }

                    prefsEditor.putString("filtered", selectedItems.toString());
                    prefsEditor.commit();
                    loadFilter();
                    selectedSnapshot = selectedItems;
                }

            }
        });
        // Re-set on every bind with the same behaviour; context must be an Activity for the cast
        // below.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefsEditor.putString("filtered", selectedSnapshot.toString());
                prefsEditor.putBoolean("filter", true);
                prefsEditor.commit();
                ((Activity)context).finish();
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childrenByGroup.get(groupNames.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupNames.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupNames.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String groupItem = (String) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater infllayout = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infllayout.inflate(R.layout.list_group, null);
        }

        TextView groupItemView = (TextView) convertView.findViewById(R.id.lblListHeader);
        groupItemView.setTypeface(null, Typeface.BOLD);
        groupItemView.setText(groupItem);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they do not follow items across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private HashMap<Integer, boolean[]> checkedStates;

}
