// Stand-in for commons-httpclient 3's HttpConnectionManagerParams (see cookie/CookiePolicy for why
// 3.1 is not used): connect and read timeouts in ms (0 = none).
package org.apache.commons.httpclient.params;

public class HttpConnectionManagerParams {

    private int connectionTimeout;
    private int soTimeout;

    public void setConnectionTimeout(int timeout) {
        connectionTimeout = timeout;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setSoTimeout(int timeout) {
        soTimeout = timeout;
    }

    public int getSoTimeout() {
        return soTimeout;
    }
}
