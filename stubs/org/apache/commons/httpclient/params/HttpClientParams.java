// Stand-in for commons-httpclient 3's HttpClientParams (see cookie/CookiePolicy for why 3.1 is not
// used): named parameters of a client, its cookie policy and the charset of string bodies.
package org.apache.commons.httpclient.params;

import java.util.HashMap;
import java.util.Map;

public class HttpClientParams {

    private final Map<String, Object> parameters = new HashMap<String, Object>();
    private String cookiePolicy;
    private String contentCharset = "ISO-8859-1";

    public void setCookiePolicy(String policy) {
        cookiePolicy = policy;
    }

    public void setParameter(String name, Object value) {
        parameters.put(name, value);
    }

    public Object getParameter(String name) {
        return parameters.get(name);
    }

    public void setContentCharset(String charset) {
        contentCharset = charset;
    }

    public String getContentCharset() {
        return contentCharset;
    }
}
