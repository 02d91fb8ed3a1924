package com.valmeza.android.account.managers.logins

/**
 * Pairs ciphertext with the initialization vector required to decrypt it.
 */
data class CiphertextWrapper(val ciphertext: ByteArray, val initializationVector: ByteArray)
