package com.valmeza.android.account.managers.qrcodeproject.models;

/**
 * One way of reading a registration code offered on the settings screen.
 */
public class QRScanOptionModel {

    private int optionId;
    private String optionName;

    public QRScanOptionModel(int optionId, String optionName) {
        this.optionId = optionId;
        this.optionName = optionName;
    }

    public int getOptionId() {
        return optionId;
    }

    public String getOptionName() {
        return optionName;
    }
}
