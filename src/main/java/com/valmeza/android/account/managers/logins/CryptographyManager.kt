/*
 * Declares the cipher operations behind the biometric login flow, plus a factory that returns
 * CryptographyManagerImpl. A caller gets a cipher for a named key, initialized for encryption or,
 * with a saved IV, for decryption. A biometric prompt then unlocks that cipher, and the caller
 * passes it to encryptData or decryptData. Encrypted results travel as CiphertextWrapper values
 * that can be written to and read back from shared preferences.
 */
package com.valmeza.android.account.managers.logins

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException

@RequiresApi(Build.VERSION_CODES.M)
interface CryptographyManager {
    fun getInitializedCipherForEncryption(keyName: String): Cipher

    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class,
        UnrecoverableKeyException::class,
        CertificateException::class,
        NoSuchPaddingException::class
    )
    fun getInitializedCipherForDecryption(keyName: String, initializationVector: ByteArray):
            Cipher

    fun encryptData(plaintext: String, cipher: Cipher): CiphertextWrapper
    fun decryptData(ciphertext: ByteArray, cipher: Cipher): String
    fun persistCiphertextWrapperToSharedPrefs(
        ciphertextWrapper: CiphertextWrapper,
        context: Context,
        filename: String,
        mode: Int,
        prefKey: String
    )

    /**
     * Returns null when no wrapper can be read, so callers must handle a missing entry.
     */
    fun getCiphertextWrapperFromSharedPrefs(
        context: Context,
        filename: String,
        mode: Int,
        prefKey: String
    ): CiphertextWrapper?
}

/**
 * Named like a constructor, so callers write CryptographyManager() yet receive the implementation
 * class.
 */
@RequiresApi(Build.VERSION_CODES.M)
fun CryptographyManager(): CryptographyManager = CryptographyManagerImpl()
