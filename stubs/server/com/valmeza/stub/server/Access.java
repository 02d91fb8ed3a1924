// Server stand-in (test code): who may call an endpoint.
package com.valmeza.stub.server;

public enum Access {
    /** Anyone (the sign-in itself). */
    OPEN,
    /** A signed-in caller that sends its token in the "authToken" header (the app's appMode calls). */
    TOKEN,
    /** A session: the JSESSIONID cookie, and the token in the "X-valmeza-csrf-token-X" header. A first call with a valid
     * token and no cookie opens the session. */
    SESSION
}
