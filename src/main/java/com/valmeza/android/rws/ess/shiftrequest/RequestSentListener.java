package com.valmeza.android.rws.ess.shiftrequest;

/**
 * Host of another person's request (ESSMainOtherShiftRequest). Its tabs close it through
 * onFinish once a response is sent; tasks shared with the own-request screen (DeleteShiftRequestTask)
 * reach it as a FinishCallback.
 */
public interface RequestSentListener extends FinishCallback {
}
