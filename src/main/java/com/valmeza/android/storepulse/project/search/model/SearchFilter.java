/*
 * Search rows share one instance: EditTextViewHolder writes the text or tag, SwitchViewHolder
 * writes ignoreCase, and NestedListViewHolder reads applicationCategory to build its list.
 */
package com.valmeza.android.storepulse.project.search.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Model Class for Filter Model.
 * Holds filter data i.e. all the selected/entered details by the user.
 */
public class SearchFilter implements Serializable {

    @SerializedName("selectedApplication")
    private Category selectedApplication;
    @SerializedName("textForSearch")
    private String mTextForSearch = "";
    @SerializedName("tagForSearch")
    private String mTagForSearch = "";
    @SerializedName("startDate")
    public String startDate;
    @SerializedName("endDate")
    public String endDate;
    @SerializedName("ignoreCase")
    private boolean ignoreCase = true;
    /**
     * Both lists start empty rather than null, but their setters accept any value.
     */
    @SerializedName("applicationCategory")
    private ArrayList<Category> applicationCategory = new ArrayList<Category>(0);
    @SerializedName("selectedCategory")
    private ArrayList<Category> mSelectedCategory = new ArrayList<Category>(0);

    public Category getSelectedApplication() {
        return selectedApplication;
    }

    public void setSelectedApplication(Category selectedApplication) {
        this.selectedApplication = selectedApplication;
    }

    public String getTextForSearch() {
        return mTextForSearch;
    }

    public void setTextForSearch(String mTextForSearch) {
        this.mTextForSearch = mTextForSearch;
    }

    public String getTagForSearch() {
        return mTagForSearch;
    }

    public void setTagForSearch(String mTagForSearch) {
        this.mTagForSearch = mTagForSearch;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public boolean isIgnoreCase() {
        return ignoreCase;
    }

    public void setIgnoreCase(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    public ArrayList<Category> getApplicationCategory() {
        return applicationCategory;
    }

    public void setApplicationCategory(ArrayList<Category> applicationCategory) {
        this.applicationCategory = applicationCategory;
    }

    public ArrayList<Category> getSelectedCategory() {
        return this.mSelectedCategory;
    }

    public void setSelectedCategory(ArrayList<Category> selectedCategory) {
        this.mSelectedCategory = selectedCategory;
    }

    /**
     * Takes the first and last elements as given, without sorting: ["a","b","c"] gives start "a"
     * and end "c", a one-element list gives the same value for both, and an empty list throws
     * IndexOutOfBoundsException.
     */
    public void setDateRange(List<String> listOfDates){
        startDate = listOfDates.get(0);
        endDate = listOfDates.get(listOfDates.size()-1);
    }

    /**
     * Clears text and tag and sets ignoreCase back to true, but leaves the dates and the selected
     * application as they are. The selected list becomes the same list object as
     * applicationCategory, so a later change through either getter shows in both.
     */
    public void reset() {
        mTextForSearch = "";
        mTagForSearch = "";
        ignoreCase = true;
        setSelectedCategory(getApplicationCategory());
    }
}
