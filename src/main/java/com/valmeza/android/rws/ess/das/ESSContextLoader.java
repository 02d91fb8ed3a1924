/*
 * Sets up this module when it is loaded by storing the context and running initialization. That
 * step writes an about message, a flag and a log e-mail list into the app-level preferences, then
 * records the log file paths. setDefaultServerUrl applies default server URL, domain key and
 * registration code values through UrlUtils. It reads the context saved in appContext, so it needs
 * loadModule or initialization to have run first.
 */
package com.valmeza.android.rws.ess.das;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.account.managers.derivative.ModuleContextLoader;
import com.valmeza.android.account.managers.presenters.AppModel;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class ESSContextLoader extends ModuleContextLoader {

    private Context appContext;
    /**
     * Wrapped in "$" on both sides and passed to every warning this loader logs.
     */
    private static final String logTag = "$" + ESSContextLoader.class.getSimpleName() + "$";

    @Override
    public ArrayList<AppModel> getAppModelList() {
        // Always a new empty list, so this module contributes no app models.
        return new ArrayList<>(0);
    }

    @Override
    public void loadModule(Context context, Bundle bundle) {
        // Stores the context both here and in the superclass's wrapper before initialization runs.
        // Later calls such as setDefaultServerUrl read appContext.
        this.appContext = context;
        setContextWrapper(new AtomicReference<>(context));
        initialization(context, 1792);
    }

    @Override
    public void initialization(Context context, int mode) {
        super.initialization(context, mode);
        try {
            this.appContext = context;
            String version = context.getResources().getString(R.string.R_1000000000712).replaceAll("\n", "").replaceAll("\t", "") + ESSApplication.versionName;
            String buildDetailsMsg = context.getResources().getString(R.string.R_1000000000710).replaceAll("\n", "").replaceAll("\t", "") + context.getResources().getString(R.string.build_date);
            String copyRightMsg = context.getResources().getString(R.string.R_1000000000006).replaceAll("\n", "").replaceAll("\t", "")  + " 5204";
            String aboutMsg = version + "; " + buildDetailsMsg + "; " + copyRightMsg;
            // The combined about text is stored under key P10006.
            AppLevelPreferencesManager.Companion.getInstance().setValue("P10006", aboutMsg);

            AppLevelPreferencesManager.Companion.getInstance().setValue("P10011", true);
            // Semicolons in the e-mail list resource become commas, so "a;b" is stored as "a,b".
            AppLevelPreferencesManager.Companion.getInstance().setValue("P100099", context.getResources().getString(R.string.EMAIL_LOGS_TO_EMAIL_IDS).replace(";",","));

            EssLogger.storeLogFilePaths();
        }
        catch (Exception e){
            EssLogger.logWarning(logTag, e);
        }
    }


    @Override
    protected void setDefaultServerUrl(){
        String defaultUrl = "";
        // Writes the default URL to slot 256 and sets flag P10012 when a default is given or when
        // nothing is stored in that slot yet, so an existing URL is kept unless a default
        // overrides it.
        if (!TextUtils.isEmpty(defaultUrl) || StringUtils.isEmpty(new UrlUtils(appContext).getUrl(256))) {
            EssLogger.logDebug("Default URL", "Default URL : " + defaultUrl);
            new UrlUtils(appContext).setUrl(256, defaultUrl);
            AppLevelPreferencesManager.Companion.getInstance().setValue("P10012", true);
        }
        String defaultDomain = "";
        if (!TextUtils.isEmpty(defaultDomain) || StringUtils.isEmpty(new UrlUtils(appContext).getDomainKey())) {
            // The domain key list is cleared before the split, so the old list is dropped even
            // when no key is set below.
            new UrlUtils(appContext).setDomainKeyList("");
            String[] domainKeys = defaultDomain.split(",");
            // Only a single-entry default is applied as the domain key. A value such as "x,y"
            // splits into two entries, which leaves the key unset after the list was cleared.
            if (domainKeys.length == 1) {
                EssLogger.logDebug("Default Domain", "Default Domain : " + defaultDomain);
                new UrlUtils(appContext).setDomainKey(domainKeys[0]);
            }
        }
        String defaultRegCode = "";
        // The registration code and flag P100097 are written only when a default code is given.
        // Otherwise any stored code is left alone.
        if (!TextUtils.isEmpty(defaultRegCode)) {
            EssLogger.logDebug("Registration Code", "Registration Code : " + defaultRegCode);
            new UrlUtils(appContext).setRegistrationCode(defaultRegCode);
            AppLevelPreferencesManager.Companion.getInstance().setValue("P100097", true);
        }
    }
}
