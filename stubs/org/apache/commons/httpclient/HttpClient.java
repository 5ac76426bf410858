// Stand-in for commons-httpclient 3's HttpClient (the served 3.1 does not compile against the app, see
// cookie/CookiePolicy): executeMethod sends the POST over HttpURLConnection (so the JVM's proxy
// settings apply) with the connection manager's timeouts and the method's own read timeout, retries
// per the retry handler (only while the request was not yet sent), and returns the HTTP status.
package org.apache.commons.httpclient;

import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.params.HttpClientParams;
import org.apache.commons.httpclient.params.HttpMethodParams;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpClient {

    private final HttpClientParams params = new HttpClientParams();
    private final HttpConnectionManager connectionManager = new HttpConnectionManager();

    public HttpClientParams getParams() {
        return params;
    }

    public HttpConnectionManager getHttpConnectionManager() {
        return connectionManager;
    }

    public int executeMethod(PostMethod method) throws IOException {
        // Only the client's params are read in this stub, and any value that is not a
        // DefaultHttpMethodRetryHandler means no retry; commons-httpclient 3 looks at the method's
        // params first and falls back to a DefaultHttpMethodRetryHandler by default.
        Object handler = params.getParameter(HttpMethodParams.RETRY_HANDLER);
        int retries = handler instanceof DefaultHttpMethodRetryHandler
                ? ((DefaultHttpMethodRetryHandler) handler).getRetryCount() : 0;
        for (int attempt = 0; ; attempt++) {
            HttpURLConnection conn = (HttpURLConnection) new URL(method.getUrl()).openConnection();
            boolean sent = false;
            try {
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(connectionManager.getParams().getConnectionTimeout());
                int soTimeout = method.getParams().getSoTimeout();
                conn.setReadTimeout(soTimeout > 0 ? soTimeout : connectionManager.getParams().getSoTimeout());
                for (Map.Entry<String, String> h : method.getRequestHeaders().entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
                RequestEntity entity = method.getRequestEntity();
                byte[] body = entity != null ? entity.getContent() : new byte[0];
                if (entity != null && entity.getContentType() != null) {
                    conn.setRequestProperty("Content-Type", entity.getContentType());
                }
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
                sent = true;
                int status = conn.getResponseCode();
                method.setConnection(conn);
                return status;
            } catch (IOException e) {
                conn.disconnect();
                if (sent || attempt >= retries) {
                    throw e;
                }
            }
        }
    }
}
