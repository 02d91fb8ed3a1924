package com.valmeza.android.rws.ess.data;

/**
 * Pairs a slot number with a name. Slot reads 0 and name reads null until set.
 */
public class SlotData extends BaseItem {

    private int slot;
    private String name;

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
