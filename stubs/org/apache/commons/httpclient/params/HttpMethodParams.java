// Stand-in for commons-httpclient 3's HttpMethodParams (see cookie/CookiePolicy for why 3.1 is not
// used): the read timeout of one request (0 = use the client's) and the retry handler parameter name.
package org.apache.commons.httpclient.params;

public class HttpMethodParams {

    public static final String RETRY_HANDLER = "http.method.retry-handler";

    private int soTimeout;

    public void setSoTimeout(int timeout) {
        soTimeout = timeout;
    }

    public int getSoTimeout() {
        return soTimeout;
    }
}
