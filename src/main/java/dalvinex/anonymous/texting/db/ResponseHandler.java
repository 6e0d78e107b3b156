/*
 * Callback interface receiving one response of type T, returning nothing.
 */
package dalvinex.anonymous.texting.db;

public interface ResponseHandler<T> {
    void handleResponse(T response);
}
