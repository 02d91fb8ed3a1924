package com.valmeza.android.reflexisutils.datamanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmeza.android.reflexisutils.networkmanager.RfxNetworkManager;
import com.valmeza.android.reflexisutils.setup.ValmezaUtility;
import com.valmeza.android.reflexisutils.utils.string.RfxStringUtils;

import java.lang.reflect.Type;

/**
 * This class used to store and retrieve data in encrypted format. It stores the data in the existing sharedPreference file.
 *
 * <br/> <br/>
 * How to store and access data in android app?
 *
 * <br/><br/>
 * <b>{@link RfxDataManager#getString(String)}:</b> Get the app string from dataFile</br>
 * <b>{@link RfxDataManager#getString(String, String)}:</b> Get the app string from dataFile.
 * Pass default value to be returned as string when key not found</br>
 *
 * <b>{@link RfxDataManager#getInt(String)}:</b> Get the app int from dataFile</br>
 * <b>{@link RfxDataManager#getInt(String, int)}:</b> Get the app int from dataFile.
 * Pass default value to be returned as int when key not found</br>
 *
 * <b>{@link RfxDataManager#getBoolean(String)}:</b> Get the app boolean from dataFile</br>
 * <b>{@link RfxDataManager#getBoolean(String, boolean)}:</b> Get the app boolean from dataFile.
 * Pass default value to be returned as boolean when key not found</br>
 *
 * <b>{@link RfxDataManager#getFloat(String)}:</b> Get the app float from dataFile</br>
 * <b>{@link RfxDataManager#getFloat(String, float)}:</b> Get the app float from dataFile.
 * Pass default value to be returned as float when key not found</br>
 *
 * <b>{@link RfxDataManager#getLong(String)}:</b> Get the app long from dataFile</br>
 * <b>{@link RfxDataManager#getLong(String, long)}:</b> Get the app long from dataFile.
 * Pass default value to be returned as long when key not found</br>
 *
 * <b>{@link RfxDataManager#getDouble(String)}:</b> Get the app double from dataFile</br>
 * <b>{@link RfxDataManager#getDouble(String, double)}:</b> Get the app double from dataFile.
 * Pass default value to be returned as double when key not found</br>
 *
 *
 * <b>{@link RfxDataManager#setFloat(String, float)}:</b> Save the app float in dataFile</br>
 * <b>{@link RfxDataManager#setString(String, String)}:</b> Save the app string in dataFile</br>
 * <b>{@link RfxDataManager#setInt(String, int)}:</b> Save the app int in dataFile</br>
 * <b>{@link RfxDataManager#setLong(String, long)}:</b> Save the app long in dataFile</br>
 * <b>{@link RfxDataManager#setBoolean(String, boolean)}:</b> Save the app boolean in dataFile</br>
 * <b>{@link RfxDataManager#setDouble(String, double)}:</b> Save the app Double in dataFile</br>
 *
 *
 *
 * <b>{@link RfxDataManager#put(Type, String, Object)}:</b> Save any entity with same key it will overwrite </br>
 * Stores object of any class <br/>
 *
 * <b>{@link RfxDataManager#get(Type, String)}:</b> Get any entity value which is stored<br/>
 *
 * <b>{@link RfxDataManager#remove(String)}:</b> Remove the added key from dataFile using this method</br>
 * <b>{@link RfxDataManager#clearData()}:</b> Clear full app dataFile using this method</br>
 *
 */

public abstract class RfxDataManager {

    protected RfxDataManager(@NonNull final String globalDatafileName) {
        this.globalDatafileName = globalDatafileName;
    }

    private static final String TAG = "$" + RfxDataManager.class.getSimpleName() + "$";
    private String globalDatafileName;

    /**
     * Put string value to the key sent
     *
     * @param key   {@link String} representing the key
     * @param value {@link String} representing the value to be assigned to key
     */
    public void setString(@NonNull String key, String value) {
        putValue(key, value);
    }

    /**
     * Put double value to the key sent
     *
     * @param key   {@link String} representing the key
     * @param value {@link double} representing the value to be assigned to key
     */
    public void setDouble(@NonNull String key, double value) {
        putValue(key, Double.toString(value));
    }

    /**
     * Put float value to the key sent
     *
     * @param key   {@link String} representing the key
     * @param value {@link float} representing the value to be assigned to key
     */
    public void setFloat(@NonNull String key, float value) {
        putValue(key, Float.toString(value));
    }

    /**
     * Put int value to the key sent
     *
     * @param key   {@link String} representing the key
     * @param value {@link int} representing the value to be assigned to key
     */
    public void setInt(@NonNull String key, int value) {
        putValue(key, Integer.toString(value));
    }

    /**
     * Put long value to the key sent
     *
     * @param key   {@link String} representing the key
     * @param value {@link long} representing the value to be assigned to key
     */
    public void setLong(@NonNull String key, long value) {
        putValue(key, Long.toString(value));
    }

    /**
     * Put boolean value to the key sent
     *
     * @param key   {@link String} representing the key
     * @param value {@link boolean} representing the value to be assigned to key
     */
    public void setBoolean(@NonNull String key, boolean value) {
        putValue(key, Boolean.toString(value));
    }

    /**
     * Put object to the key sent
     *
     * @param classType : The entity class type
     * @param key       : The key against which entity is to be stored
     * @param data      : The entity/dto to be stored
     * @param <T>       {@link T} representing type of the entity to be stored
     */
    public <T> void put(@NonNull Type classType, @NonNull String key, @NonNull T data) {
        putValue(key, RfxNetworkManager.getGSONParser().toJson(data, classType));
    }

    /**
     * Get object from the key provided
     *
     * @param classType : The entity class type
     * @param key       : The key against which entity is stored
     * @return {@link T} representing type of the entity returned
     */
    @Nullable
    public <T> T get(@NonNull Type classType, @NonNull String key) {
        String jsonObject = getString(key);
        T object = null;
        if (!TextUtils.isEmpty(jsonObject)) {
            object = RfxNetworkManager.getGSONParser().fromJson(jsonObject, classType);
        }
        return object;
    }

    /**
     * Get string from the key provided with default value to be returned if not found
     *
     * @param key          : The key against which entity is to be stored
     * @param defaultValue : The default value to be returned if not found
     * @return string
     */
    public String getString(@NonNull String key, @NonNull String defaultValue) {
        SharedPreferences sharedPreferences = SecuredSharedPreferences.getPrefs(ValmezaUtility.getAppContext(), globalDatafileName, Context.MODE_PRIVATE);
        if (containsKey(key)) {
            String str = sharedPreferences.getString(key, "");
            if (!RfxStringUtils.isNullOrEmpty(str)) {
                return str;
            } else {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * Get int from the key provided with default value to be returned if not found
     *
     * @param key          : The key against which entity is to be stored
     * @param defaultValue : The default value to be returned if not found
     * @return int
     */
    public int getInt(@NonNull String key, int defaultValue) {
        SharedPreferences sharedPreferences = SecuredSharedPreferences.getPrefs(ValmezaUtility.getAppContext(), globalDatafileName, Context.MODE_PRIVATE);
        if (containsKey(key)) {
            String str = sharedPreferences.getString(key, "");
            if (!RfxStringUtils.isNullOrEmpty(str)) {
                return Integer.parseInt(str);
            } else {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * Get boolean from the key provided with default value to be returned if not found
     *
     * @param key          : The key against which entity is to be stored
     * @param defaultValue : The default value to be returned if not found
     * @return boolean
     */
    public boolean getBoolean(@NonNull String key, boolean defaultValue) {
        SharedPreferences sharedPreferences = SecuredSharedPreferences.getPrefs(ValmezaUtility.getAppContext(), globalDatafileName, Context.MODE_PRIVATE);
        if (containsKey(key)) {
            String str = sharedPreferences.getString(key, "");
            if (!RfxStringUtils.isNullOrEmpty(str)) {
                return Boolean.parseBoolean(str);
            } else {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * Get float from the key provided with default value to be returned if not found
     *
     * @param key          : The key against which entity is to be stored
     * @param defaultValue : The default value to be returned if not found
     * @return float
     */
    public float getFloat(@NonNull String key, float defaultValue) {
        SharedPreferences sharedPreferences = SecuredSharedPreferences.getPrefs(ValmezaUtility.getAppContext(), globalDatafileName, Context.MODE_PRIVATE);
        if (containsKey(key)) {
            String str = sharedPreferences.getString(key, "");
            if (!RfxStringUtils.isNullOrEmpty(str)) {
                return Float.parseFloat(str);
            } else {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * Get long from the key provided with default value to be returned if not found
     *
     * @param key          : The key against which entity is to be stored
     * @param defaultValue : The default value to be returned if not found
     * @return long
     */
    public long getLong(@NonNull String key, long defaultValue) {
        SharedPreferences sharedPreferences = SecuredSharedPreferences.getPrefs(ValmezaUtility.getAppContext(), globalDatafileName, Context.MODE_PRIVATE);
        if (containsKey(key)) {
            String str = sharedPreferences.getString(key, "");
            if (!RfxStringUtils.isNullOrEmpty(str)) {
                return Long.parseLong(str);
            } else {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * Get double from the key provided with default value to be returned if not found
     *
     * @param key          : The key against which entity is to be stored
     * @param defaultValue : The default value to be returned if not found
     * @return double
     */
    public double getDouble(@NonNull String key, double defaultValue) {
        SharedPreferences sharedPreferences = SecuredSharedPreferences.getPrefs(ValmezaUtility.getAppContext(), globalDatafileName, Context.MODE_PRIVATE);
        if (containsKey(key)) {
            String str = sharedPreferences.getString(key, "");
            if (!RfxStringUtils.isNullOrEmpty(str)) {
                return Double.parseDouble(getString(key, "0"));
            } else {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * Remove entries with the key provided
     */
    public void remove(@NonNull String key) {
        SharedPreferences sharedPreferences = SecuredSharedPreferences.getPrefs(ValmezaUtility.getAppContext(), globalDatafileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (containsKey(key)) {
            editor.remove(key).apply();
        }
    }

    /**
     * Clear shared preference
     *
     */
    public void clearData() {
        SharedPreferences sharedPreferences = SecuredSharedPreferences.getPrefs(ValmezaUtility.getAppContext(), globalDatafileName, Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();
    }

    /**
     * Check whether the key is present in the file
     *
     * @param key representing the key to check in the file
     * @return boolean true if the key is present, false otherwise
     */
    private boolean containsKey(@NonNull String key) {
        SharedPreferences sharedPreferences = SecuredSharedPreferences.getPrefs(ValmezaUtility.getAppContext(), globalDatafileName, Context.MODE_PRIVATE);
        return sharedPreferences.contains(key);
    }

    /**
     * Get string from the key provided. "" will be returned in case entry is not found.
     *
     * @param key {@link String} representing the key
     * @return {@link String} representing string value against key send.
     */
    @Nullable
    public String getString(@NonNull String key) {
        return getString(key, "");
    }


    /**
     * Get int from the key provided. 0 will be returned in case entry is not found.
     *
     * @param key : The key against which entity is to be stored
     * @return int
     */
    public int getInt(@NonNull String key) {
        return getInt(key, 0);
    }

    /**
     * Get boolean from the key provided. false will be returned in case entry is not found.
     *
     * @param key : The key against which entity is to be stored
     * @return boolean
     */
    public boolean getBoolean(@NonNull String key) {
        return getBoolean(key, false);
    }

    /**
     * Get float from the key provided. 0 will be returned in case entry is not found.
     *
     * @param key : The key against which entity is to be stored
     * @return float
     */
    public float getFloat(@NonNull String key) {
        return getFloat(key, 0);
    }

    /**
     * Get long from the key provided. 0 will be returned in case entry is not found.
     *
     * @param key : The key against which entity is to be stored
     * @return long
     */
    public long getLong(@NonNull String key) {
        return getLong(key, 0);
    }

    /**
     * Get double from the key provided. 0 will be returned in case entry is not found.
     *
     * @param key : The key against which entity is to be stored
     * @return double
     */
    public double getDouble(@NonNull String key) {
        return getDouble(key, 0);
    }

    /**
     * Stores the value against the key. Null or empty values are not stored.
     */
    private void putValue(@NonNull String key, @NonNull String value) {
        SharedPreferences sharedPreferences = SecuredSharedPreferences.getPrefs(ValmezaUtility.getAppContext(), globalDatafileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (!RfxStringUtils.isNullOrEmpty(value)) {
            editor.putString(key, value).apply();
        }
    }

}
