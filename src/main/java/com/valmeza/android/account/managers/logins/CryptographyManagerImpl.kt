/*
 * Implements CryptographyManager with AES-256 in GCM mode, using a key kept in the Android key
 * store under a name the caller chooses and created on first use. An encryption cipher gets its IV
 * from the provider, and encryptData returns that IV in the CiphertextWrapper; the caller has to
 * pass the same IV back to get a decryption cipher. The wrapper is saved as Gson JSON under a
 * preference key and read back the same way. Because the key demands user authentication, doFinal
 * works only after the cipher has been unlocked that way.
 */
package com.valmeza.android.account.managers.logins

import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.annotation.RequiresApi
import com.google.gson.Gson
import java.nio.charset.Charset
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * AES/GCM with a key in the Android key store that only opens after a strong biometric
 * authentication; the encrypted password is kept as JSON in a preference file.
 */
@RequiresApi(Build.VERSION_CODES.M)
class CryptographyManagerImpl : CryptographyManager {

    private val keySize = 256
    private val androidKeystore = "AndroidKeyStore"
    private val encryptionBlockMode = KeyProperties.BLOCK_MODE_GCM
    /**
     * GCM needs no padding. A key store key accepts only the modes and paddings set at its
     * creation, so getCipher's transformation has to match these values.
     */
    private val encryptionPadding = KeyProperties.ENCRYPTION_PADDING_NONE
    private val encryptionAlgorithm = KeyProperties.KEY_ALGORITHM_AES

    override fun getInitializedCipherForEncryption(keyName: String): Cipher {
        val cipher = getCipher()
        // No IV is passed, so the key store provider makes a random one; encryptData reads it back
        // from cipher.iv.
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateSecretKey(keyName))
        return cipher
    }

    override fun getInitializedCipherForDecryption(keyName: String, initializationVector: ByteArray): Cipher {
        val cipher = getCipher()
        // 128 is the GCM tag length in bits. The IV has to be the one saved with the ciphertext; a
        // different IV or changed bytes make doFinal throw AEADBadTagException.
        cipher.init(Cipher.DECRYPT_MODE, getOrCreateSecretKey(keyName), GCMParameterSpec(128, initializationVector))
        return cipher
    }

    override fun encryptData(plaintext: String, cipher: Cipher): CiphertextWrapper {
        // The GCM tag is added to the output, so the ciphertext is 16 bytes longer than the input:
        // "abc" becomes 19 bytes.
        val ciphertext = cipher.doFinal(plaintext.toByteArray(Charset.forName("UTF-8")))
        return CiphertextWrapper(ciphertext, cipher.iv)
    }

    override fun decryptData(ciphertext: ByteArray, cipher: Cipher): String {
        return String(cipher.doFinal(ciphertext), Charset.forName("UTF-8"))
    }

    override fun persistCiphertextWrapperToSharedPrefs(
        ciphertextWrapper: CiphertextWrapper,
        context: Context,
        filename: String,
        mode: Int,
        prefKey: String
    ) {
        val json = Gson().toJson(ciphertextWrapper)
        // apply writes to disk in the background, but the value can be read from the same
        // preferences straight away.
        context.getSharedPreferences(filename, mode).edit().putString(prefKey, json).apply()
    }

    override fun getCiphertextWrapperFromSharedPrefs(
        context: Context,
        filename: String,
        mode: Int,
        prefKey: String
    ): CiphertextWrapper? {
        // A missing entry returns null, which tells the caller that no password is stored.
        val json = context.getSharedPreferences(filename, mode).getString(prefKey, null)
        return if (json == null) null else Gson().fromJson(json, CiphertextWrapper::class.java)
    }

    private fun getCipher(): Cipher {
        val transformation = "$encryptionAlgorithm/$encryptionBlockMode/$encryptionPadding"
        return Cipher.getInstance(transformation)
    }

    private fun getOrCreateSecretKey(keyName: String): SecretKey {
        val keyStore = KeyStore.getInstance(androidKeystore)
        keyStore.load(null)
        // An existing key is reused, so the settings below apply only when a key is first created;
        // changing them later does not touch a key that already exists.
        keyStore.getKey(keyName, null)?.let { return it as SecretKey }

        val keyGenParams = KeyGenParameterSpec.Builder(
            keyName,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        ).apply {
            setBlockModes(encryptionBlockMode)
            setEncryptionPaddings(encryptionPadding)
            setKeySize(keySize)
            // Without a validity duration, each cipher use needs its own authentication. The key
            // store can also make such a key permanently invalid, for example when new biometrics
            // are enrolled, and init then throws KeyPermanentlyInvalidatedException.
            setUserAuthenticationRequired(true)
        }.build()

        val keyGenerator = KeyGenerator.getInstance(encryptionAlgorithm, androidKeystore)
        keyGenerator.init(keyGenParams)
        return keyGenerator.generateKey()
    }
}
