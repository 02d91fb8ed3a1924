package com.valmeza.android.rws.ess.alternateworklocation;

/**
 * Told by SwipeCallback which row of the share request list was swiped away.
 */
public interface ItemRemoveListener {

    /**
     * @param position the adapter position of the swiped row
     */
    void onItemRemoved(int position);
}
