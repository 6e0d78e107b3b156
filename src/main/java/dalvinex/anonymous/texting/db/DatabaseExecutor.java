package dalvinex.anonymous.texting.db;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.ErrorReporter;

import app.concurrent.AppExecutors;

/**
 * Esegue operazioni database in background thread.
 */
public class DatabaseExecutor {

    /**
     * Esegue operazione database in background thread.
     *
     * @param operation  Operazione da eseguire (eseguita su disk thread)
     * @param errorHandler Handler per errori (opzionale)
     */
    public static <T> void execute(final DatabaseOperation<T> operation,
                                   @Nullable final ResponseHandler<T> responseHandler,
                                   @Nullable final ErrorHandler errorHandler) {
        // The operation always runs on the disk executor, and the result is posted to the main
        // thread.
        AppExecutors.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null result is still handed to the response handler.
                    T response = operation.execute();
                    if (responseHandler != null) {
                        AppExecutors.getMainExecutor().execute(new Runnable() {
                            @SuppressWarnings("unchecked")
                            @Override
                            public void run() {
                                responseHandler.handleResponse(response);
                            }
                        });

                    }
                } catch (Throwable thr) {
                    // Errors are reported on the disk thread, not the main thread; without a
                    // handler they go to the app's error reporter.
                    if(errorHandler != null) {
                        errorHandler.onError(thr);
                    } else {
                        ErrorReporter.report(thr);
                    }
                }
            }
        });
    }

    /**
     * Esegue operazione database in background thread senza handlers.
     *
     * @param operation Operazione da eseguire
     */
    public static <T> void execute(final DatabaseOperation<T> operation) {
        execute(operation, null, null);
    }

    /**
     * Esegue operazione database e gestisce il risultato.
     *
     * @param operation  Operazione da eseguire
     * @param responseHandler Handler per il risultato
     */
    public static <T> void execute(final DatabaseOperation<T> operation,
                                   @Nullable final ResponseHandler<T> responseHandler) {
        execute(operation, responseHandler, null);
    }

    /**
     * Esegue operazione database con error handler.
     *
     * @param operation  Operazione da eseguire
     * @param errorHandler Handler per errori
     */
    public static <T> void execute(final DatabaseOperation<T> operation,
                                   @Nullable final ErrorHandler errorHandler) {
        execute(operation, null, errorHandler);
    }
}
