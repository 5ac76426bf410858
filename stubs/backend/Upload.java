// Back-end stand-in: one file sent in a multipart/form-data request (field name, file name, type, bytes).
package backend;

public class Upload {

    private final String field;
    private final String fileName;
    private final String contentType;
    private final byte[] data;

    public Upload(String field, String fileName, String contentType, byte[] data) {
        this.field = field;
        this.fileName = fileName;
        this.contentType = contentType;
        this.data = data;
    }

    public String getField() {
        return field;
    }

    public String getFileName() {
        return fileName;
    }

    public String getContentType() {
        return contentType;
    }

    public byte[] getData() {
        return data;
    }
}
