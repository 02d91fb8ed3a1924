/*
 * Two helpers for the sign-in screen's fingerprint prompt. createBiometricPrompt sets up a
 * callback that logs errors and rejected attempts and passes only a successful result on to
 * processSuccess. createPromptInfo builds the prompt's texts and options, and the caller gives
 * that info to the prompt's authenticate.
 */
package com.valmeza.android.account.managers.logins

import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.reflexisinc.dasess4110.R
import com.valmeza.android.account.managers.derivative.LibLogger

/**
 * Builds the fingerprint prompt of the sign-in screen.
 */
object BiometricPromptUtils {
    private const val TAG = "BiometricPromptUtils"

    fun createBiometricPrompt(
        activity: AppCompatActivity,
        processSuccess: (BiometricPrompt.AuthenticationResult) -> Unit
    ): BiometricPrompt {
        // The main executor runs every callback, processSuccess included, on the main thread, so
        // it can update views.
        val executor = ContextCompat.getMainExecutor(activity)

        val callback = object : BiometricPrompt.AuthenticationCallback() {

            // Errors such as a cancel or a lockout are only logged; the caller is not told about
            // them.
            override fun onAuthenticationError(errCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errCode, errString)
                LibLogger.d(TAG, "errCode is $errCode and errString is: $errString")
            }

            // This is a single rejected finger; the prompt stays open for another try, and nothing
            // is passed to the caller.
            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
                LibLogger.d(TAG, "User biometric rejected.")
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                LibLogger.d(TAG, "Authentication was successful")
                processSuccess(result)
            }
        }
        return BiometricPrompt(activity, executor, callback)
    }

    fun createPromptInfo(activity: AppCompatActivity): BiometricPrompt.PromptInfo =
        BiometricPrompt.PromptInfo.Builder().apply {
            setTitle(activity.getString(R.string.biometric_prompt_title))
            setSubtitle(activity.getString(R.string.biometric_prompt_subtitle))
            setConfirmationRequired(false)
            // Only strong biometrics are allowed and device credentials are not, so the builder
            // requires the negative button text below; without it, build() throws.
            setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
            setNegativeButtonText(activity.getString(R.string.cancel_button))
        }.build()
}
