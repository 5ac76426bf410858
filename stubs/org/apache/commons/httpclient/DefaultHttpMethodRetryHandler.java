// Stand-in for commons-httpclient 3's DefaultHttpMethodRetryHandler (see cookie/CookiePolicy for why
// 3.1 is not used): set as HttpMethodParams.RETRY_HANDLER, HttpClient retries a request that failed
// with an IOException before it was fully sent, up to 3 more times.
package org.apache.commons.httpclient;

public class DefaultHttpMethodRetryHandler {

    private final int retryCount;

    public DefaultHttpMethodRetryHandler() {
        this.retryCount = 3;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
