package com.valmeza.android.storepulse.model.session;

/**
 * The task a StringDataResponse carries under "response". Nothing reads its content.
 */
public class SubmitRequestTask {
}
