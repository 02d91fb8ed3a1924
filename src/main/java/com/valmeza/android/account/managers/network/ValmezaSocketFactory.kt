/*
 * Serves as the SSL socket factory for the OkHttp client, wrapping an SSLContext that is built
 * once when the object is initialised. Every createSocket overload delegates to that internal
 * factory and then passes the socket through enableTLSOnSocket, so each socket gets the same
 * protocol list. The trust manager is exposed for callers that must pass it alongside the factory.
 */
package com.valmeza.android.account.managers.network

import java.net.InetAddress
import java.net.Socket
import java.security.KeyStore
import java.security.SecureRandom

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * SSL socket factory that enables TLS on the generated sockets.
 */
internal object ValmezaSocketFactory : SSLSocketFactory() {

    private val internalSSLSocketFactory: SSLSocketFactory

    val trustManager: X509TrustManager

    init {
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the platform's default trust store.
        trustManagerFactory.init(null as KeyStore?)
        // first() throws NoSuchElementException if no X509TrustManager is returned, which makes
        // initialisation of the whole object fail.
        trustManager = trustManagerFactory.trustManagers.filterIsInstance<X509TrustManager>().first()

        val sslContext = SSLContext.getInstance("SSL")
        // No key managers are given, so the context offers no client certificate; trust decisions
        // rely on the manager chosen above.
        sslContext.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
        internalSSLSocketFactory = sslContext.socketFactory
    }

    /**
     * Cipher suites are passed through unchanged; only protocols are adjusted.
     */
    override fun getDefaultCipherSuites(): Array<String> =
            internalSSLSocketFactory.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> =
            internalSSLSocketFactory.supportedCipherSuites

    override fun createSocket(): Socket? =
            enableTLSOnSocket(internalSSLSocketFactory.createSocket())

    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket? =
            enableTLSOnSocket(internalSSLSocketFactory.createSocket(s, host, port, autoClose))

    override fun createSocket(host: String, port: Int): Socket? =
            enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port))

    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket? =
            enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port, localHost, localPort))

    override fun createSocket(host: InetAddress, port: Int): Socket? =
            enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port))

    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket? =
            enableTLSOnSocket(internalSSLSocketFactory.createSocket(address, port, localAddress, localPort))

    /**
     * Non-SSL sockets are returned unchanged. For SSL sockets the enabled protocols are replaced
     * by the entries of this list that the provider supports, since setting an unsupported
     * protocol in enabledProtocols throws IllegalArgumentException.
     */
    private fun enableTLSOnSocket(socket: Socket?): Socket? {
        @Suppress("NON_EXHAUSTIVE_WHEN")
        when (socket) {
            is SSLSocket -> {
                // Example: if the socket supports TLSv1, TLSv1.2 and TLSv1.3, the enabled list
                // becomes TLSv1.2 and TLSv1.3, in this list's order.
                socket.enabledProtocols = arrayOf("TLSv1.1", "TLSv1.2", "TLSv1.3").filter { it in socket.supportedProtocols }.toTypedArray()
            }
        }
        return socket
    }
}
