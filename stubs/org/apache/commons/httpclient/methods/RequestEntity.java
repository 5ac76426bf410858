// Stand-in for commons-httpclient 3's RequestEntity (see cookie/CookiePolicy for why 3.1 is not
// used): a request body.
package org.apache.commons.httpclient.methods;

public interface RequestEntity {

    byte[] getContent();

    /** The Content-Type header value, or null. */
    String getContentType();
}
