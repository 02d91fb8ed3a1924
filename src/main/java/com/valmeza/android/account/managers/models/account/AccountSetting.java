/*
 * Serializable holder of a user's chosen domain setup: a JSON string of domains, a QR scan result
 * with its registration code, and product settings. getMultipleDomainMap parses the stored domain
 * JSON each time it is called.
 */
package com.valmeza.android.account.managers.models.account;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.models.login.Product;
import com.valmeza.android.account.managers.qrcodeproject.models.QRResultModel;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;

/**
 * This class is holds the selected information object to which domain or multiple domains.
 */

public class AccountSetting implements Serializable {

    /**
     * JSON object text of string-to-string domain entries; it is set as raw text and read as a map
     * through getMultipleDomainMap.
     */
    @SerializedName("domainMap")
    private String domainMap;

    @SerializedName("qrModelResult")
    private QRResultModel qrModelResult;

    @SerializedName("qrRegCode")
    private String qrRegCode;

    @SerializedName("productSettingData")
    private Product productSetting;

    public Product getProductSetting() {
        return productSetting;
    }

    public void setProductSetting(Product productSetting) {
        this.productSetting = productSetting;
    }

    public QRResultModel getQrModelResult() {
        return qrModelResult;
    }

    public void setQrModelResult(QRResultModel qrModelResult) {
        this.qrModelResult = qrModelResult;
    }

    public String getQrRegCode() {
        return qrRegCode;
    }

    public void setQrRegCode(String qrRegCode) {
        this.qrRegCode = qrRegCode;
    }

    public String getDomainMap() {
        return domainMap;
    }

    public void setDomainMap(String domainMap) {
        this.domainMap = domainMap;
    }

    /**
     * Returns null when no map is stored or the text isn't a JSON object of string pairs.
     * Otherwise it returns a new LinkedHashMap on every call, so edits to the result are not saved
     * back. For example, {"a":"One","b":"Two"} yields a then b, in that order.
     */
    public LinkedHashMap<String, String> getMultipleDomainMap() {
        try {
            if (getDomainMap() != null) {
                Type type = new TypeToken<LinkedHashMap<String, String>>() {
                }.getType();
                return new Gson().fromJson(getDomainMap(), type);
            }
        } catch (Exception e) {
            return null;
        }

        return null;

    }
}
