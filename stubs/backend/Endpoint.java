// Back-end stand-in: one route of the server; builds the reply to a request from the store.
package backend;

public interface Endpoint {

    Reply handle(Request request, Store store) throws Exception;
}
