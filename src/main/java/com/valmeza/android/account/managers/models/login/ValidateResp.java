/*
 * Gson model of the token validation answer, handed to the screen through
 * RflxKernelLoginTaskCallBack. Being Serializable lets WebLoginActivity return it to
 * LoginPresenter in the "VALIDATE_RESP" Intent extra, which then passes it to the app's login
 * task.
 */
package com.valmeza.android.account.managers.models.login;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.account.managers.models.usersession.RSPUserData;

import java.io.Serializable;

/**
 * The server's answer to the validation of a sign-in token (service/users/loginSuccess). An
 * empty errorMsg means the sign-in is valid.
 */
public class ValidateResp implements Serializable {

    @SerializedName("status")
    private String status;

    /**
     * Gson fills errorMsg from either "errorMsg" or "message", so both forms of the answer report
     * their error here; if both keys appear, the one read last wins.
     */
    @SerializedName(value = "errorMsg", alternate = {"message"})
    private String errorMsg;

    @SerializedName("authToken")
    private String authToken;

    @SerializedName("domainId")
    private String domainId;

    @SerializedName("userData")
    private RSPUserData userData;

    /**
     * The JSON key is "productSetting", not the field name; it carries the licensed products with
     * the base URL of each one's server.
     */
    @SerializedName("productSetting")
    private Product product;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public RSPUserData getUserData() {
        return userData;
    }

    public void setUserData(RSPUserData userData) {
        this.userData = userData;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }
}
