// Stand-in for commons-httpclient 3's StringRequestEntity (see cookie/CookiePolicy for why 3.1 is not
// used): a string body in the given charset; the charset is added to the content type.
package org.apache.commons.httpclient.methods;

import java.io.UnsupportedEncodingException;

public class StringRequestEntity implements RequestEntity {

    private final byte[] content;
    private final String contentType;

    public StringRequestEntity(String content, String contentType, String charset)
            throws UnsupportedEncodingException {
        this.content = charset != null ? content.getBytes(charset) : content.getBytes("ISO-8859-1");
        if (contentType != null && charset != null && !contentType.toLowerCase().contains("charset")) {
            this.contentType = contentType + "; charset=" + charset;
        } else {
            this.contentType = contentType;
        }
    }

    @Override
    public byte[] getContent() {
        return content;
    }

    @Override
    public String getContentType() {
        return contentType;
    }
}
