// Test helper: the fingerprint sensor behind the framework BiometricPrompt. Robolectric's ShadowBiometricPrompt
// answers a success without the CryptoObject the prompt was given; a device hands that CryptoObject back, its cipher
// unlocked, and so does this shadow. touch() is the user laying an enrolled finger on the sensor.
package com.valmeza.android.account.managers.logins;

import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.Executor;

@Implements(value = BiometricPrompt.class, minSdk = Build.VERSION_CODES.P)
public class FingerprintSensor {

    private static BiometricPrompt.CryptoObject crypto;
    private static Executor executor;
    private static BiometricPrompt.AuthenticationCallback callback;

    @Implementation
    protected void authenticate(BiometricPrompt.CryptoObject crypto, CancellationSignal cancel, Executor executor,
                                BiometricPrompt.AuthenticationCallback callback) {
        FingerprintSensor.crypto = crypto;
        FingerprintSensor.executor = executor;
        FingerprintSensor.callback = callback;
    }

    @Implementation
    protected void authenticate(CancellationSignal cancel, Executor executor, BiometricPrompt.AuthenticationCallback callback) {
        authenticate(null, cancel, executor, callback);
    }

    /** True while a prompt waits for a finger. */
    public static boolean isPrompting() {
        return callback != null;
    }

    public static void touch() {
        BiometricPrompt.AuthenticationCallback waiting = callback;
        BiometricPrompt.AuthenticationResult result = ReflectionHelpers.callConstructor(BiometricPrompt.AuthenticationResult.class,
                ClassParameter.from(BiometricPrompt.CryptoObject.class, crypto),
                ClassParameter.from(int.class, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC));
        callback = null;
        executor.execute(() -> waiting.onAuthenticationSucceeded(result));
    }

    @Resetter
    public static void reset() {
        crypto = null;
        executor = null;
        callback = null;
    }
}
