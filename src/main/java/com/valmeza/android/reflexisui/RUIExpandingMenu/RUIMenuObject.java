/*
 * Holds one menu entry: its icon and label resources and the id reported when tapped.
 */
package com.valmeza.android.reflexisui.RUIExpandingMenu;

public class RUIMenuObject {

    int imageResId;
    int stringResId;
    int clickId;

    public RUIMenuObject(int imageResId, int stringResId, int clickId) {
        this.imageResId = imageResId;
        this.stringResId = stringResId;
        this.clickId = clickId;
    }
}
