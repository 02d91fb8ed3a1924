/*
 * Drives biometric prompts that guard a login password: the enrolment prompt encrypts it, and the
 * login prompt is built around a decryption cipher made from a stored initialization vector.
 * showBiometricPromptForEncryption keeps the password and context in fields.
 * encryptAndStorePassword, handed to BiometricPromptUtils.createBiometricPrompt as the handler,
 * reads them back, saves the ciphertext wrapper in shared preferences and reports through the
 * registered callback. The decryption path passes the authentication result unchanged to the
 * callback. verifyBiometricAuthentication checks for strong biometrics and shows a toast for
 * unsupported or unenrolled devices.
 */
package com.valmeza.android.account.managers.logins

import android.content.Context
import android.os.Build
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.edit
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences
import com.valmeza.android.account.managers.utils.StringHex
import com.reflexisinc.dasess4110.R
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import javax.crypto.NoSuchPaddingException

@RequiresApi(Build.VERSION_CODES.M)
class BiometricManagerHelper {

    /**
     * Set only by showBiometricPromptForEncryption; encryptAndStorePassword force-unwraps it, so
     * that handler may only run after that call.
     */
    private var mContext: Context? = null
    /**
     * Password given to showBiometricPromptForEncryption, read later by encryptAndStorePassword
     * once the prompt succeeds.
     */
    private var password: String = ""
    /**
     * Assigned anew by each show method; encryptAndStorePassword uses whichever instance the
     * latest prompt created.
     */
    private lateinit var cryptographyManager: CryptographyManager
    private var bioMetricCallBack: BioMetricCallBack? = null

    /**
     * Does no decryption itself; the result it forwards carries the cipher that was initialized
     * with the stored IV.
     */
    private fun decryptPasswordFromStorage(authResult: BiometricPrompt.AuthenticationResult) {
        bioMetricCallBack?.onPasswordDecryptionSuccess(authResult)

    }


    private fun encryptAndStorePassword(authResult: BiometricPrompt.AuthenticationResult) {
        // Storing runs only when the result carries a cipher; the success callback below is called
        // either way.
        authResult.cryptoObject?.cipher?.apply {
            val encryptedPass = cryptographyManager.encryptData(password, this)

            // Hex-encoded R.string.key is passed as the file name and hex-encoded R.string.iv as
            // the preference key, following the interface's parameter order.
            cryptographyManager.persistCiphertextWrapperToSharedPrefs(
                encryptedPass,
                mContext!!,
                StringHex.toHex(mContext!!.getString(R.string.key)),
                Context.MODE_PRIVATE,
                StringHex.toHex(mContext!!.getString(R.string.iv))
            )
        }

        bioMetricCallBack?.onPasswordEncryptionSuccess(password)

    }

    /**
     * Clears the four stored entries; removing a key that is absent is harmless. The cipher key
     * named by biometric_key_name is not touched.
     */
    fun removeFingerPrintData(context: Context) {
        context.apply {
            // File and entry names are hex-encoded resource strings, so they must match the
            // encoding used when the entries were written.
            val prefs = SecuredSharedPreferences.getPrefs(
                context, StringHex.toHex(getString(R.string.shared_pref_key))
            )
            prefs.edit {
                remove(StringHex.toHex(getString(R.string.user_name)))
                remove(StringHex.toHex(getString(R.string.url)))
                remove(StringHex.toHex(getString(R.string.domain_key)))
                remove(StringHex.toHex(getString(R.string.are_login_credentials_saved)))
            }
        }

    }


    /**
     * Passing null drops both callbacks; the listener stays until it is replaced.
     */
    fun setCallbackListener(bioMetricCallBack: BioMetricCallBack?) {
        this.bioMetricCallBack = bioMetricCallBack
    }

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
    /**
     * Does not set mContext or password; the wrapper's IV must be the one saved at encryption, or
     * the cipher cannot recover the plaintext.
     */
    fun showBiometricPromptForDecryption(context: AppCompatActivity, ciphertextWrapper: CiphertextWrapper) {
        // Exceptions are unhandled within this snippet.
        val secretKeyName = StringHex.toHex(context.getString(R.string.biometric_key_name))
        cryptographyManager = CryptographyManager()
        val cipher = cryptographyManager.getInitializedCipherForDecryption(
            secretKeyName, ciphertextWrapper.initializationVector
        )
        val biometricPrompt =
            BiometricPromptUtils.createBiometricPrompt(context, ::decryptPasswordFromStorage)
        val promptInfo = BiometricPromptUtils.createPromptInfo(context)
        // Wrapping the cipher in a CryptoObject ties its use to a successful biometric
        // authentication.
        biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
    }

    /**
     * The context must be an AppCompatActivity despite its Context type, since the casts below
     * throw ClassCastException otherwise.
     */
    fun showBiometricPromptForEncryption(context: Context, pass: String) {
        // Exceptions are unhandled within this snippet.
        password = pass
        mContext = context
        val secretKeyName = StringHex.toHex(context.getString(R.string.biometric_key_name))
        cryptographyManager = CryptographyManager()
        // The key name is the hex form of biometric_key_name, the same name the decryption path
        // asks for.
        val cipher = cryptographyManager.getInitializedCipherForEncryption(secretKeyName)
        val biometricPrompt = BiometricPromptUtils.createBiometricPrompt(
            mContext as AppCompatActivity, ::encryptAndStorePassword
        )
        val promptInfo = BiometricPromptUtils.createPromptInfo(mContext as AppCompatActivity)
        biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))

    }

    /**
     * Returns true only for BIOMETRIC_SUCCESS with strong biometrics; every other status returns
     * false, with a toast shown only for the four listed errors.
     */
    fun verifyBiometricAuthentication(context: Context): Boolean {
        val biometricManager = BiometricManager.from(context)
        when (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                return true
            }
            BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED,
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE,
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                Toast.makeText(context, context.getString(R.string.biometric_not_supported), Toast.LENGTH_LONG).show()
            }
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                Toast.makeText(context, context.getString(R.string.biometric_none_enrolled), Toast.LENGTH_LONG).show()
            }
        }
        return false
    }

    /**
     * The decryption handler gets the raw authentication result, while the encryption handler gets
     * back the plain password it supplied.
     */
    interface BioMetricCallBack {
        fun onPasswordDecryptionSuccess(authResult: BiometricPrompt.AuthenticationResult)
        fun onPasswordEncryptionSuccess(pass: String)
    }

}
