/*
 * Callback that receives the Throwable from a failed operation.
 */
package dalvinex.anonymous.texting.db;

public interface ErrorHandler {

    void onError(Throwable thr);
}
