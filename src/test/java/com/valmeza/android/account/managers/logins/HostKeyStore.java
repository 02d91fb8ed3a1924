// Test helper: the device's "AndroidKeyStore" key store, which the JVM host does not have. It keeps the secret keys
// the app generates with a KeyGenParameterSpec under their alias, in memory; the keys themselves come from the host's
// own AES key generator.
package com.valmeza.android.account.managers.logins;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * The class is registered as "AndroidKeyStore" with a KeyStore and an AES KeyGenerator service.
 * Both services share the static map KEYS, so a key made through KeyGenerator.getInstance("AES",
 * "AndroidKeyStore") can then be found by its alias through
 * KeyStore.getInstance("AndroidKeyStore").
 */
public final class HostKeyStore extends Provider {

    /**
     * Maps each alias to its key and is shared by every Store and AesGenerator instance. As a
     * ConcurrentHashMap it can be used from several threads at once, and it rejects null aliases
     * and null keys.
     */
    static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

    private HostKeyStore() {
        super("AndroidKeyStore", 1.0, "the device key store, kept by the test host");
        // The JCA finds each service by these "Type.Algorithm" entries and creates the named class
        // reflectively, so both nested classes must stay public and keep a no-argument
        // constructor.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
    }

    /** Puts an empty key store in place of the device's (one sandbox's classes at a time). */
    public static void install() {
        // Clearing first means each install starts with no aliases, whatever an earlier test
        // generated.
        KEYS.clear();
        // Security.addProvider does nothing when a provider of the same name is already installed,
        // so the old one is removed first to make this new instance the one that is used.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new HostKeyStore());
    }

    public static void uninstall() {
        // After removal, lookups of "AndroidKeyStore" fail again, and clearing the map keeps the
        // keys from outliving the test.
        Security.removeProvider("AndroidKeyStore");
        KEYS.clear();
    }

    public static final class AesGenerator extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;

        /**
         * Only the spec form of init is accepted, because the alias and the key size both come
         * from the KeyGenParameterSpec; the random-only and size-only forms throw.
         */
        @Override
        protected void engineInit(SecureRandom random) {
            throw new IllegalStateException("the key store needs a KeyGenParameterSpec");
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // The spec is kept until engineGenerateKey. Parameters of any other type fail this
            // cast with a ClassCastException.
            spec = (KeyGenParameterSpec) params;
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            throw new IllegalStateException("the key store needs a KeyGenParameterSpec");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            try {
                // The key bytes come from the host JVM's SunJCE AES generator, at the key size the
                // spec gives.
                KeyGenerator host = KeyGenerator.getInstance("AES", "SunJCE");
                host.init(spec.getKeySize());
                SecretKey key = host.generateKey();
                // The key is stored under the spec's alias, so generating again with the same
                // alias replaces the earlier key.
                KEYS.put(spec.getKeystoreAlias(), key);
                return key;
            } catch (Exception e) {
                // Checked failures, such as a key size SunJCE rejects, are rethrown unchecked
                // because engineGenerateKey declares none.
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            return KEYS.get(alias);
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // Returns the time of this call, not the time the key was made, and null for an
            // unknown alias.
            return KEYS.containsKey(alias) ? new Date() : null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            KEYS.put(alias, key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every entry is a key entry, because no certificate is ever stored.
            return KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        /**
         * Store and load do nothing, so KeyStore.load(null) succeeds and the keys live only in
         * KEYS until install or uninstall clears them.
         */
        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }
}
