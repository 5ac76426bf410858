// Stand-in for commons-httpclient 3's HttpStatus (see cookie/CookiePolicy for why 3.1 is not used).
package org.apache.commons.httpclient;

public final class HttpStatus {

    public static final int SC_OK = 200;

    private HttpStatus() {
    }
}
