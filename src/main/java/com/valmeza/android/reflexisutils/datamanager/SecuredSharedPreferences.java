/*
 * Wraps a platform preference file so callers work with plain keys and values while only AES/GCM
 * ciphertext in Base64 reaches storage. Each read encrypts the requested key to find the stored
 * name, then decrypts the stored value; each write goes through SecuredEditor, which turns typed
 * values into strings and encrypts them before handing them to the real editor. Both ciphers share
 * one AES key, and the key names also use an HMAC key; both keys come from a SHA-256 digest
 * computed once in the constructor. Listener registrations are wrapped so callbacks get this
 * object and decrypted key names.
 */
package com.valmeza.android.reflexisutils.datamanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A {@link SharedPreferences} whose keys and values are stored encrypted (AES/GCM) in the
 * preference file of the given name. Keys are encrypted with an IV taken from their HMAC, so the
 * same key always gives the same stored name; values get a random IV. Every value is stored as a
 * string and parsed back by the typed getters. The secret is derived from the app package, the
 * device id and the file name, so a file can only be read by this app on this device.
 */
public class SecuredSharedPreferences implements SharedPreferences {

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * GCM's standard 96-bit nonce; every stored string starts with these 12 bytes, which decrypt
     * reads back as the IV.
     */
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    /**
     * One cached wrapper per file name, read and written only inside the synchronized getPrefs.
     */
    private static final Map<String, SecuredSharedPreferences> instances = new HashMap<>();

    private final SharedPreferences preferences;
    private final SecretKeySpec secretKey;
    private final SecretKeySpec macKey;
    private final SecureRandom random = new SecureRandom();
    /**
     * Maps each caller's listener to the decrypting wrapper registered on the real file, so
     * unregister can find the wrapper, and the wrapper stays strongly referenced while registered.
     */
    private final Map<OnSharedPreferenceChangeListener, OnSharedPreferenceChangeListener> listeners = new HashMap<>();

    private SecuredSharedPreferences(@NonNull Context context, @NonNull String name, int mode) {
        preferences = context.getSharedPreferences(name, mode);
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The 32-byte digest is split in half: bytes 0 to 15 become the AES-128 key, bytes 16 to
        // 31 the HMAC key.
        byte[] secret = sha256(context.getPackageName() + "|" + deviceId + "|" + name);
        secretKey = new SecretKeySpec(Arrays.copyOfRange(secret, 0, 16), "AES");
        macKey = new SecretKeySpec(Arrays.copyOfRange(secret, 16, 32), "HmacSHA256");
    }

    /**
     * @return the secured preferences stored in the file of the given name (one instance per name and file)
     */
    public static synchronized SecuredSharedPreferences getPrefs(@NonNull Context context, @NonNull String name, int mode) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SecuredSharedPreferences prefs = instances.get(name);
        // Identity comparison: a cached wrapper is replaced only when the platform returns a
        // different SharedPreferences object for this name.
        if (prefs == null || prefs.preferences != appContext.getSharedPreferences(name, mode)) {
            prefs = new SecuredSharedPreferences(appContext, name, mode);
            instances.put(name, prefs);
        }
        return prefs;
    }

    @Override
    public Map<String, ?> getAll() {
        Map<String, String> all = new HashMap<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            // Only string entries are decrypted, and a list of decrypted keys and values is
            // returned; anything else in the file is left out.
            if (entry.getValue() instanceof String) {
                all.put(decrypt(entry.getKey()), decrypt((String) entry.getValue()));
            }
        }
        return all;
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        // The key must be encrypted the same way it was on write, which works because encryptKey
        // is deterministic.
        String value = preferences.getString(encryptKey(key), null);
        String plain = value == null ? null : decrypt(value);
        // A value that fails decryption is reported as missing, so the caller's default comes
        // back.
        return plain == null ? defValue : plain;
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        String value = getString(key, null);
        if (value == null) {
            return defValues;
        }
        Set<String> values = new HashSet<>();
        // An empty stored string means an empty set, since putStringSet writes "" for one.
        if (value.isEmpty()) {
            return values;
        }
        // The limit of -1 keeps trailing empty pieces: "\n" splits into two empty items, both
        // decoding to "", giving the set {""}.
        for (String item : value.split("\n", -1)) {
            values.add(new String(Base64.decode(item, Base64.NO_WRAP), StandardCharsets.UTF_8));
        }
        return values;
    }

    @Override
    public int getInt(String key, int defValue) {
        String value = getString(key, null);
        // Throws NumberFormatException if the stored text is not an integer, for example when the
        // key was written with putString.
        return value == null ? defValue : Integer.parseInt(value);
    }

    @Override
    public long getLong(String key, long defValue) {
        String value = getString(key, null);
        return value == null ? defValue : Long.parseLong(value);
    }

    @Override
    public float getFloat(String key, float defValue) {
        String value = getString(key, null);
        return value == null ? defValue : Float.parseFloat(value);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        String value = getString(key, null);
        // Any text other than "true" (ignoring case) reads as false.
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    @Override
    public boolean contains(String key) {
        return preferences.contains(encryptKey(key));
    }

    @Override
    public Editor edit() {
        return new SecuredEditor(preferences.edit());
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(final OnSharedPreferenceChangeListener listener) {
        // A null key is passed on as null rather than decrypted.
        OnSharedPreferenceChangeListener decrypting = (sharedPreferences, key) ->
                listener.onSharedPreferenceChanged(this, key == null ? null : decrypt(key));
        synchronized (listeners) {
            listeners.put(listener, decrypting);
        }
        preferences.registerOnSharedPreferenceChangeListener(decrypting);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        OnSharedPreferenceChangeListener decrypting;
        synchronized (listeners) {
            decrypting = listeners.remove(listener);
        }
        if (decrypting != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(decrypting);
        }
    }

    private class SecuredEditor implements Editor {
        private final Editor editor;

        SecuredEditor(Editor editor) {
            this.editor = editor;
        }

        @Override
        public Editor putString(String key, @Nullable String value) {
            // A null value removes the entry, as the SharedPreferences contract requires.
            if (value == null) {
                editor.remove(encryptKey(key));
            } else {
                editor.putString(encryptKey(key), encrypt(value));
            }
            return this;
        }

        @Override
        public Editor putStringSet(String key, @Nullable Set<String> values) {
            if (values == null) {
                return putString(key, null);
            }
            StringBuilder joined = new StringBuilder();
            for (String item : values) {
                if (joined.length() > 0) {
                    joined.append('\n');
                }
                // Each item is Base64-encoded so newlines inside items cannot clash with the '\n'
                // separator.
                joined.append(Base64.encodeToString(item.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
            }
            // A set holding only "" would otherwise encode to "", indistinguishable from an empty
            // set, so a lone separator is written instead.
            if (joined.length() == 0 && !values.isEmpty()) {
                joined.append('\n');
            }
            return putString(key, joined.toString());
        }

        @Override
        public Editor putInt(String key, int value) {
            return putString(key, Integer.toString(value));
        }

        @Override
        public Editor putLong(String key, long value) {
            return putString(key, Long.toString(value));
        }

        @Override
        public Editor putFloat(String key, float value) {
            return putString(key, Float.toString(value));
        }

        @Override
        public Editor putBoolean(String key, boolean value) {
            return putString(key, Boolean.toString(value));
        }

        @Override
        public Editor remove(String key) {
            editor.remove(encryptKey(key));
            return this;
        }

        @Override
        public Editor clear() {
            // Clears the whole underlying file, not just entries written through this class.
            editor.clear();
            return this;
        }

        @Override
        public boolean commit() {
            return editor.commit();
        }

        @Override
        public void apply() {
            editor.apply();
        }
    }

    private String encryptKey(String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(macKey);
            // The IV is the first 12 bytes of HMAC-SHA256 of the key, so the same key always maps
            // to the same stored name and lookups and contains can match it.
            byte[] iv = Arrays.copyOf(mac.doFinal(key.getBytes(StandardCharsets.UTF_8)), IV_LENGTH);
            return encrypt(key, iv);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private String encrypt(String value) {
        byte[] iv = new byte[IV_LENGTH];
        // Values get a fresh random IV, so writing the same value twice gives different stored
        // text.
        random.nextBytes(iv);
        return encrypt(value, iv);
    }

    private String encrypt(String value, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(TAG_BITS, iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // Layout is IV followed by ciphertext with its 16-byte tag; a 2-byte value like "42"
            // gives 12 + 2 + 16 = 30 bytes, 40 Base64 characters.
            byte[] stored = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, stored, 0, iv.length);
            System.arraycopy(encrypted, 0, stored, iv.length, encrypted.length);
            return Base64.encodeToString(stored, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the plain text, or null when the stored text was not written with this file's secret
     */
    @Nullable
    private String decrypt(String stored) {
        try {
            byte[] bytes = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The first 12 bytes of the decoded data are used as the IV, and the rest is passed to
            // doFinal as ciphertext plus tag.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(TAG_BITS, bytes, 0, IV_LENGTH));
            return new String(cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // Malformed Base64, input too short to hold an IV, or a failed tag check all end here
            // as null instead of an exception.
            return null;
        }
    }

    private static byte[] sha256(String text) {
        try {
            // Always 32 bytes, which the constructor relies on when it splits the digest.
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
