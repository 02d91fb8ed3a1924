/*
 * Declares a Retrofit interface in which each method builds a Call for one HTTP endpoint. Nothing
 * is sent until the caller executes or enqueues that Call. Most methods POST form-encoded fields,
 * mainly an authToken, to paths resolved against the Retrofit base URL. Two methods take a full
 * URL and a raw body instead, and one uses GET with the token as a query parameter.
 */
package com.valmeza.android.account.managers.network.services;

import com.valmeza.android.account.managers.models.login.Product;
import com.valmeza.android.account.managers.models.login.ProviderModelResponse;
import com.valmeza.android.account.managers.models.login.ValidateResp;
import com.valmeza.android.account.managers.models.usersession.RSPUserDataResponse;
import com.valmeza.android.account.managers.models.usersession.RTMPermissionsResp;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface RflxSsoAuthService {

    /**
     * The Java parameter domainId goes out under the form key domainKey, while getUserData sends
     * its domainId parameter under the key domainId.
     */
    @FormUrlEncoded
    @POST("service/users/loginSuccess")
    Call<ValidateResp> loginSuccess(
            @Field("domainKey") String domainId,
            @Field("authToken") String authToken

    );

    @FormUrlEncoded
    @POST("service/users/getValidUserData")
    Call<RSPUserDataResponse> getUserData(
            @Field("domainId") String domainId,
            @Field("authToken") String authToken

    );

    @FormUrlEncoded
    @POST("auth/user/licensedproducts.json")
    Call<Product> licenseProduct(
            @Field("authToken") String authToken


    );

    @FormUrlEncoded
    @POST("auth/license/products.rest")
    Call<Product> oldLicenseProduct(
            @Field("authToken") String authToken


    );

    @FormUrlEncoded
    @POST("auth/menu/hierarchy.rest")
    Call<RTMPermissionsResp> getRtmPermission(
            @Field("authToken") String authToken,
            @Field("productId") String productId

    );

    @POST
    Call<ProviderModelResponse> postRequestService(
            @Url String domainServiceUrl,
            @Body RequestBody body
    );

    /**
     * This has the same shape as postRequestService, but the response body is converted to a
     * String. That needs a converter that can produce String to be registered on the Retrofit
     * instance.
     */
    @POST
    Call<String> postJWTSessionRequestService(
            @Url String domainServiceUrl,
            @Body RequestBody body
    );
    /**
     * Unlike the POST token calls, this puts the token in the URL query string and parses the
     * response as a list of strings.
     */
    @GET("controller/rosom/mobile/auth/user/licensedproducts.json")
    Call<ArrayList<String>> getRWSPermission(
            @Query("authToken") String authToken
    );
}
