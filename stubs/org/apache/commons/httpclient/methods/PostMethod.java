// Stand-in for commons-httpclient 3's PostMethod (see cookie/CookiePolicy for why 3.1 is not used): a
// POST of a request entity; HttpClient.executeMethod sends it over HttpURLConnection and the response
// body is then read from getResponseBodyAsStream. Headers the JVM reserves (Host, Connection) are
// dropped by HttpURLConnection.
package org.apache.commons.httpclient.methods;

import org.apache.commons.httpclient.params.HttpMethodParams;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

public class PostMethod {

    private final String url;
    private final HttpMethodParams params = new HttpMethodParams();
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private RequestEntity entity;
    private HttpURLConnection connection;

    public PostMethod(String url) {
        this.url = url;
    }

    public HttpMethodParams getParams() {
        return params;
    }

    public void setRequestHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setRequestEntity(RequestEntity entity) {
        this.entity = entity;
    }

    /** The response body, or null before the method was executed. */
    public InputStream getResponseBodyAsStream() throws IOException {
        if (connection == null) {
            return null;
        }
        InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream()
                : connection.getInputStream();
        return in != null ? in : new ByteArrayInputStream(new byte[0]);
    }

    public void releaseConnection() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    // Used by HttpClient.executeMethod.
    public String getUrl() {
        return url;
    }

    public Map<String, String> getRequestHeaders() {
        return headers;
    }

    public RequestEntity getRequestEntity() {
        return entity;
    }

    public void setConnection(HttpURLConnection connection) {
        this.connection = connection;
    }
}
