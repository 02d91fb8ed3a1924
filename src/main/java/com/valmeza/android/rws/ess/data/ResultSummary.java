package com.valmeza.android.rws.ess.data;

/**
 * One day of an availability week as its rows show it: the day's name and, for the base,
 * preferred and on-call availability, the text and the View visibility of slots 1 and 2. The
 * suppression silences unused-member warnings for this class. Int fields start at 0 and String
 * fields at null until a setter runs.
 */
@SuppressWarnings("unused")
public class ResultSummary {
    private int base1Visibility;
    private int base2Visibility;
    private int pref2Visibility;
    private int onCall2Visibility;
    private int pref1Visibility;
    private int onCall1Visibility;
    private String dayName;
    private String base1Text;
    private String base2Text;
    private String pref1Text;
    private String pref2Text;
    private String onCall1Text;
    private String onCall2Text;

    public int getBase1Visibility() {
        return base1Visibility;
    }

    /**
     * A View visibility value. Because the field starts at 0 (VISIBLE), a slot whose visibility
     * was never set is shown.
     */
    public void setBase2Visibility(int base2Visibility) {
        this.base2Visibility = base2Visibility;
    }

    public int getBase2Visibility() {
        return base2Visibility;
    }

    public void setPref2Visibility(int pref2Visibility) {
        this.pref2Visibility = pref2Visibility;
    }

    public int getPref1Visibility() {
        return pref1Visibility;
    }

    public int getPref2Visibility() {
        return pref2Visibility;
    }

    public void setOnCall2Visibility(int onCall2Visibility) {
        this.onCall2Visibility = onCall2Visibility;
    }

    public int getOnCall1Visibility() {
        return onCall1Visibility;
    }

    public int getOnCall2Visibility() {
        return onCall2Visibility;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public String getBase1Text() {
        return base1Text;
    }

    public void setBase1Text(String base1Text) {
        this.base1Text = base1Text;
    }

    public String getBase2Text() {
        return base2Text;
    }

    public void setBase2Text(String base2Text) {
        this.base2Text = base2Text;
    }

    public String getPref1Text() {
        return pref1Text;
    }

    public void setPref1Text(String pref1Text) {
        this.pref1Text = pref1Text;
    }

    public String getPref2Text() {
        return pref2Text;
    }

    public void setPref2Text(String pref2Text) {
        this.pref2Text = pref2Text;
    }

    public String getOnCall1Text() {
        return onCall1Text;
    }

    public void setOnCall1Text(String onCall1Text) {
        this.onCall1Text = onCall1Text;
    }

    public String getOnCall2Text() {
        return onCall2Text;
    }

    public void setOnCall2Text(String onCall2Text) {
        this.onCall2Text = onCall2Text;
    }

}
