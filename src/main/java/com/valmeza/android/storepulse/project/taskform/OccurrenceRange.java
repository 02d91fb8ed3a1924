/*
 * Maps one numeric range from JSON through Gson: a minimum, current and maximum value, a changeVal
 * and a public disabled flag. Only the minimum, current and maximum have getters.
 */
package com.valmeza.android.storepulse.project.taskform;

import com.google.gson.annotations.SerializedName;

public class OccurrenceRange {

    @SerializedName("fieldName")
    private String fieldName;

    @SerializedName("minVal")
    private int minVal;
    @SerializedName("currVal")
    private int currVal;
    @SerializedName("maxVal")
    private int maxVal;
    @SerializedName("changeVal")
    private int changeVal;
    @SerializedName("disabled")
    public boolean disabled;


    public int getMinVal() {
        return minVal;
    }



    public int getCurrVal() {
        return currVal;
    }



    public int getMaxVal() {
        return maxVal;
    }


}
