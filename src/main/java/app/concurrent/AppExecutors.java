/*
 * Hands out three lazily created shared executors: two separate single-thread background
 * executors, one per getter, and one that runs work on the Android main thread.
 */
package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {

    public static Executor ioExecutor;

    public static Executor networkExecutor;

    public static Executor mainExecutor;

    /**
     * Synchronized so that concurrent first calls create only one executor. Tasks then run one at
     * a time, in the order they were submitted.
     */
    public static synchronized Executor getIoExecutor() {
        if (ioExecutor == null) {
            ioExecutor = Executors.newSingleThreadExecutor();
        }

        return ioExecutor;
    }

    public static synchronized Executor getNetworkExecutor() {
        if (networkExecutor == null) {
            networkExecutor = Executors.newSingleThreadExecutor();
        }

        return networkExecutor;
    }

    public static Executor getMainExecutor() {
        if (mainExecutor == null) {
            mainExecutor = new MainThreadExecutor();
        }

        return mainExecutor;
    }

    /**
     * Posts each command to a Handler on the main looper, so it runs later on the UI thread in the
     * order it was posted.
     */
    public static class MainThreadExecutor implements Executor {
        public Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }

    }
}
