package com.valmeza.android.common;

import android.view.View;

/**
 * The drawer shell that hosts the feature screens (ESSSliderActivity); screens reach it by
 * casting their activity.
 */
public interface DrawerActivity {

    void toggleDrawer(View anchor);

    void setProfileImageUrl(String profileImageUrl);

    /** Opens the details of AppConfig.selectedRequest. */
    void openRequestDetail(View view, int leaveOffset, int availSize);

    /** Selects the drawer row at the position. */
    void selectPosition(int position);

    /** Opens a screen by its id (ESSSliderActivity.SCHEDULE, ...). */
    void openScreen(int screen);

    /** Asks for confirmation, then logs out. */
    void confirmLogout();
}
