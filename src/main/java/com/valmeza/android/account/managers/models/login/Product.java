package com.valmeza.android.account.managers.models.login;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * The products licensed to the signed-in user, each product id with the base URL of its server.
 * Read by ProductDataDeserializer.
 */
public class Product implements Serializable {

    private String status;

    private LinkedHashMap<Integer, String> productUrls = new LinkedHashMap<>(0);

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public LinkedHashMap<Integer, String> getProductUrls() {
        return productUrls;
    }

    public void setProductUrls(LinkedHashMap<Integer, String> productUrls) {
        this.productUrls = productUrls;
    }
}
