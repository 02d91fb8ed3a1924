/*
 * Keeps the app's Android account, found by the name and type read from string resources, and
 * stores per-domain session data and app settings in its user-data slots. generateAccount creates
 * the account on first use; when the session singletons already hold user data, it re-enters
 * itself through createAccountWithData to store the auth token. checkAccountExist is the lookup
 * that validation and the setting methods start from. The user-object slot holds a JSON map keyed
 * by getAccountMapKey, so several account keys share one Android account, while the setting slot
 * holds one serialized AccountSetting. invalidateAccount blanks these slots but leaves the Android
 * account registered.
 */
package com.valmeza.android.account.managers.accountmanager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.AppResourceIds;
import com.valmeza.android.account.managers.derivative.LibLogger;
import com.valmeza.android.account.managers.models.account.AccountData;
import com.valmeza.android.account.managers.models.account.AccountSetting;
import com.valmeza.android.account.managers.models.usersession.RFLXSession;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.models.usersession.RSPUserDataResponse;
import com.valmeza.android.account.managers.network.cookies.RSPCookieStore;
import com.valmeza.android.account.managers.urls.UrlUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

public abstract class RflxAccountManager {

    private final String TAG = "RflxAccountManager";

    /**
     * Account Type
     */
    protected String ACCOUNT_TYPE = "";

    /**
     * Hold Account User Complex data
     */
    private String ACCOUNT_USEROBJ = String.valueOf(256);

    /**
     * Hold Account Settings
     */
    private String ACCOUNT_SETTING = String.valueOf(512);

    /**
     * Field to hold user tokens
     */
    protected final String ACCOUNT_AUTHTOKEN = "RFLX_TOKEN";


    /**
     * Kept for every later AccountManager.get, resource and UrlUtils call.
     */
    protected Context context;

    /**
     * The account type is read here, so the context must resolve the account_type resource before
     * any lookup works.
     */
    protected RflxAccountManager(Context context) {
        this.context = context;
        ACCOUNT_TYPE = context.getString(AppResourceIds.StringIds.account_type);
    }

    /**
     * For an account that already exists this only refreshes the auth token; otherwise the account
     * is created.
     */
    public void createAccountWithData(BaseAccountData accountData) {
        generateAccount(accountData);
    }

    /**
     * Uses the name from the account_name string resource; the result is null when no such account
     * is registered.
     */
    public Account checkAccountExist() {
        return checkAccountExist(generateAccountName());
    }

    private String getAccountType() {
        return ACCOUNT_TYPE;
    }

    private String getAccountMapKey() {
        // Example: with account type A and account key B from UrlUtils, the key is #A.B; a
        // different account key gives a separate entry in the same stored map.
        String mapKey = String.format("#%s.%s", ACCOUNT_TYPE, new UrlUtils(context).getAccountKey());
        LibLogger.INSTANCE.d(TAG, "mapKey " + mapKey);
        return mapKey;
    }

    @Nullable
    private Account checkAccountExist(String accountName) {
        AccountManager manager = AccountManager.get(context);
        if (manager != null) {
            // Only accounts of this app's type are scanned, and the first one with an exactly
            // equal name is returned; null results when AccountManager is unavailable, no accounts
            // exist, or none match.
            final Account[] accounts = manager.getAccountsByType(getAccountType());
            if (accounts.length > 0) {
                for (Account acc : accounts) {
                    LibLogger.INSTANCE.d(TAG, "checkAccountExist");
                    if (accountName.equals(acc.name)) {
                        LibLogger.INSTANCE.d(TAG, "checkAccountExist " + acc.name);
                        return acc;
                    }
                }
            }
        }
        LibLogger.INSTANCE.d(TAG, "checkAccountExist empty");
        return null;
    }

    protected Account generateAccount() {
        return generateAccount(null);
    }

    protected Account generateAccount(@Nullable BaseAccountData accountData) {

        Account genAccount = null;
        try {
            String accountName = generateAccountName();
            AccountManager manager = AccountManager.get(context);

            // Built before the existence check because Account equality is by name and type, so
            // this object also names the existing account when its token is set.
            genAccount = new Account(accountName, getAccountType());

            //check if account exist already
            Account exists = checkAccountExist();
            // For an existing account, accountData only refreshes the auth token (its other fields
            // are not stored here), and the existing instance is returned.
            if (exists != null) {
                //we're trying update the account
                if (accountData != null) {
                    manager.setAuthToken(genAccount, ACCOUNT_AUTHTOKEN, accountData.getAuthToken());
                }
                return exists;
            }
            Bundle data = new Bundle();

            // Registers the account with its name as password and an empty extras bundle; a false
            // result, such as when the account already exists, makes this method return null.
            boolean result = manager.addAccountExplicitly(genAccount, accountName, data);
            if (result) {
                // Without user data in RSPSession nothing more is stored and the bare account is
                // returned.
                if (RSPSession.getInstance().getUserData() != null){
                    AccountData accData = new AccountData();
                    // Prefers the RSP token and falls back to the RFLX token when the RSP one is
                    // null or empty.
                    accData.setAuthToken(!TextUtils.isEmpty(RSPSession.getInstance().getAuthToken()) ? RSPSession.getInstance().getAuthToken() : RFLXSession.getInstance().getAuthToken());
                    accData.setDomainId(RSPSession.getInstance().getDomainId());
                    accData.setDomainKey(new UrlUtils(context).getDomainKey());
                    accData.setLocaleCode(RFLXSession.getInstance().getLangCode());
                    accData.setCookiesCache(RSPCookieStore.Companion.getInstance(context).getCookieStore().getCookiesCache());
                    // Long.parseLong throws on a null or non-numeric value; it is logged here and
                    // expiresOn keeps its default, so the token is still stored.
                    try {
                        accData.setExpiresOn(Long.parseLong(RFLXSession.getInstance().getExpiresOn()));
                    } catch (NumberFormatException e) {
                        LibLogger.INSTANCE.e(TAG, e.getMessage());
                    }
                    RSPUserDataResponse respond = new RSPUserDataResponse();
                    respond.setUserData(RSPSession.getInstance().getUserData());
                    respond.setStatus("OK");
                    accData.setUserDataResp(respond);
                    accData.setIsUnitSwitch(RSPSession.getInstance().getUnitName());
                    //the account now exists, so this stores the auth token on it
                    createAccountWithData(accData);
                }
                return genAccount;
            }
            return null;
        } catch (Exception e) {
            // Any exception is logged, and the Account built at the start is returned even though
            // it may not be registered; it is null only if the failure came before it was built.
            LibLogger.INSTANCE.e(TAG, e.getMessage());
        }
        return genAccount;
    }


    /**
     * Returns an empty BaseAccountData when the account exists and null otherwise; no stored
     * values are read into it.
     */
    public BaseAccountData getAccountData() {
        BaseAccountData baseAccountData = null;
        try {
            Account exists = checkAccountExist();
            if (exists != null) {
                baseAccountData = new BaseAccountData();
            }
        } catch (Exception e) {
            LibLogger.INSTANCE.e(TAG, e.getMessage());
        }
        return baseAccountData;
    }

    /**
     * Validate if user exist and valid
     *
     * @return account data in case user exist and valid, otherwise null
     */
    public BaseAccountData validateUserData() {
        BaseAccountData baseAccountData = null;
        Account account = checkAccountExist();
        baseAccountData = getAccountData();
        // getAccountData is non-null exactly when an account is found, so both checks test the
        // same condition; on failure this key's stored entry is blanked before null is returned.
        if (account == null || baseAccountData == null) {
            LibLogger.INSTANCE.d(TAG, "invalidateAccount accountData is null");
            invalidateAccount(false);
            return null;
        }
        return baseAccountData;
    }

    public final void updateUserData(AccountManager accountManager,
                                                Account account, String value) {
        // A missing or unparsable stored string gives null, and a fresh one-entry map is started
        // instead.
        HashMap<String, String> dataMap = getSerializeAccountMap(
                accountManager.getUserData(account, ACCOUNT_USEROBJ));
        if (dataMap == null) {
            dataMap = new HashMap<String, String>(1, 1.0f);
        }
        // Only this key's entry is replaced; entries of other account keys survive the rewrite.
        dataMap.put(getAccountMapKey(), value);
        accountManager.setUserData(account, ACCOUNT_USEROBJ,
                getSerializeMapString(dataMap));
    }

    public final String getAccountUserData(AccountManager accountManager, Account account) {
        String ret;
        String accData = accountManager.getUserData(account, ACCOUNT_USEROBJ);
        HashMap<String, String> dataMap = getSerializeAccountMap(accData);
        if (dataMap == null) {
            dataMap = new HashMap<String, String>(1, 1.0f);
        }
        // The value stored under this instance's map key, or null when the slot or the entry is
        // missing.
        ret = dataMap.get(getAccountMapKey());
        if (TextUtils.isEmpty(accData) && dataMap.size() > 0) {
            for (String key : dataMap.keySet()) {
                ret = dataMap.get(key);
                if (!TextUtils.isEmpty(accData)) {
                    return accData;
                }
            }
        }
        return ret;
    }

    public final void updateAccountSettingData(AccountSetting data) {
        AccountManager manager = AccountManager.get(context);
        Account account = checkAccountExist();
        if (account != null) {
            // Null data writes an empty string, which getAccountSettingData later reads as no
            // settings; without an account nothing is written.
            if (data != null) {
                manager.setUserData(account, ACCOUNT_SETTING, getSerializeAccountString(data));
            } else {
                manager.setUserData(account, ACCOUNT_SETTING, "");
            }
        }
    }

    public final AccountSetting getAccountSettingData() {
        AccountSetting accountSetting = null;
        AccountManager manager = AccountManager.get(context);
        Account account = checkAccountExist();
        // Null is returned when there is no account, the slot is empty, or the JSON cannot be
        // parsed.
        if (account != null) {
            String userData = manager.getUserData(account, ACCOUNT_SETTING);
            if (!TextUtils.isEmpty(userData)) {
                accountSetting = getDeserializeAccountSetting(userData);
            }
        }
        return accountSetting;
    }

    private String getSerializeAccountString(AccountSetting userObj) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create();
        return gson.toJson(userObj);
    }

    /**
     * get DeSerialize Object from string
     *
     * @param userObj the serialized AccountSetting
     * @return deserialized Object, or null on failure
     */
    private AccountSetting getDeserializeAccountSetting(String userObj) {
        AccountSetting accountSetting = null;
        try {
            Gson gson = new Gson();
            Type dataType = new TypeToken<AccountSetting>() {
            }.getType();
            accountSetting = gson.fromJson(userObj, dataType);
        } catch (Exception e) {
            LibLogger.INSTANCE.logException(TAG, e);
        }
        return accountSetting;
    }

    /**
     * get Serialize String from Map
     *
     * @param dataMap Map object containing user session
     * @return Serialize String
     */
    private String getSerializeMapString(HashMap<String, String> dataMap) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create();
        return gson.toJson(dataMap);
    }

    /**
     * get Map Object from serialized String
     *
     * @param userObj String object containing user session
     * @return deserialized Map, or null on failure
     */
    private HashMap<String, String> getSerializeAccountMap(String userObj) {
        // Null or empty input yields null as well as a parse error does, so each caller
        // substitutes an empty map.
        HashMap<String, String> userMap = null;
        try {
            Gson gson = new Gson();
            Type dataType = new TypeToken<HashMap<String, String>>() {
            }.getType();
            userMap = gson.fromJson(userObj, dataType);
        } catch (Exception e) {
            LibLogger.INSTANCE.logException(TAG, e);
        }
        return userMap;
    }

    /**
     * True blanks both user-data slots on every account of this type; false blanks only the
     * current key's entry in the named account. Neither removes the Android account.
     */
    public void invalidateAccount(boolean removeAll) {
        LibLogger.INSTANCE.d(TAG, "invalidateAccount with removeAll: " + removeAll);
        if (removeAll) {
            removeAccount(null);
        } else {
            removeAccount(generateAccountName());
        }
    }


    /**
     * Clear stored data of the named account, or of all accounts when no name is given
     */
    private void removeAccount(String accountName) {
        AccountManager manager = AccountManager.get(context);
        final Account[] accounts = manager.getAccountsByType(getAccountType());
        for (Account acc : accounts) {
            // A null or empty name selects the clear-everything branch for each account.
            if (!TextUtils.isEmpty(accountName)) {
                if (accountName.equals(acc.name)) {
                    // Writes an empty string under this key rather than deleting the entry, and
                    // stops after the first match.
                    updateUserData(manager, acc, "");
                    break;
                }
            } else {
                manager.setUserData(acc, ACCOUNT_USEROBJ, "");
                manager.setUserData(acc, ACCOUNT_SETTING, "");
            }
        }
    }

    private String generateAccountName() {
        // The same resource string serves as the account name and, in addAccountExplicitly, as its
        // password.
        return context.getString(AppResourceIds.StringIds.account_name);
    }

}
