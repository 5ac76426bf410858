// Stand-in for commons-httpclient 3's HttpConnectionManager (see cookie/CookiePolicy for why 3.1 is
// not used): holds the connection timeouts; connections themselves are HttpURLConnection's.
package org.apache.commons.httpclient;

import org.apache.commons.httpclient.params.HttpConnectionManagerParams;

public class HttpConnectionManager {

    private final HttpConnectionManagerParams params = new HttpConnectionManagerParams();

    public HttpConnectionManagerParams getParams() {
        return params;
    }
}
