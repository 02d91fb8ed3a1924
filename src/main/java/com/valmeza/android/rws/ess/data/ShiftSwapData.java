package com.valmeza.android.rws.ess.data;

/**
 * Adds a position and two shift strings to the active flag, tag and label inherited from BaseItem.
 * Position reads 0 until it is set.
 */
public class ShiftSwapData extends BaseItem {

    private int position;

    private String shiftName;
    private String shiftTime;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getShiftName() {
        return shiftName;
    }

    public void setShiftName(String shiftName) {
        this.shiftName = shiftName;
    }

    public String getShiftTime() {
        return shiftTime;
    }

    public void setShiftTime(String shiftTime) {
        this.shiftTime = shiftTime;
    }
}
