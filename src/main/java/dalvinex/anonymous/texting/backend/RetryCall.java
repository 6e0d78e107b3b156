/*
 * Wraps a Retrofit call so that a failed enqueue is retried, up to three attempts in all, with
 * delays that grow as the cube of the attempt count. A response with any HTTP status goes straight
 * to the caller's callback, reported against this wrapper. Only onFailure leads to a retry, and a
 * canceled call is never retried. Each retry swaps baseCall for a clone, because a Retrofit call
 * can run only once.
 */
package dalvinex.anonymous.texting.backend;

import android.os.Handler;
import android.util.Log;

import okio.Timeout;

import retrofit2.Call;
import retrofit2.Callback;

import retrofit2.Response;

public class RetryCall<T> extends WrapCall<T> {
    private static final String TAG = "RetryCall";
    private static final int MAX_TRIES = 3;

    /**
     * Counts attempts on this object across retries; this class never resets it.
     */
    private int tries = 0;

    public RetryCall(Call<T> baseCall) {
        super(baseCall);
    }

    @Override
    public void enqueue(Callback<T> callback) {
        // Counted before sending, because retry() calls enqueue again on this same object.
        tries += 1;
        Log.d(TAG, "enqueue call");
        super.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                Log.d(TAG, "onResponse() called");
                callback.onResponse(RetryCall.this, response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // A canceled call fails at once, without retrying.
                if (isCanceled()) {
                    Log.d(TAG, "onFailure() called but call is canceled");
                    callback.onFailure(RetryCall.this, t);
                    return;
                }
                // With MAX_TRIES 3: attempt 1 fails and is retried after 1*1*1*1000 = 1000 ms;
                // attempt 2 fails and is retried after 8000 ms; attempt 3 fails and the error is
                // passed on.
                if (tries < MAX_TRIES) {
                    retry(callback);
                } else {
                    Log.d(TAG, "Max tries reached. Failing the call");
                    callback.onFailure(RetryCall.this, t);
                }
            }
        });
    }

    public void retry(final Callback<T> callback) {
        Log.d(TAG, "Retrying the call");
        // Every request could be only executed once. Need to clone
        baseCall = baseCall.clone();
        // new Handler() binds to the current thread's Looper, so this must run on a thread that
        // has one.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                enqueue(callback);
            }
        }, tries * tries * tries * 1000);
    }

    @Override
    public Timeout timeout() {
        // Returns null when no call is wrapped.
        return baseCall == null ? null : baseCall.timeout();
    }

    @Override
    public Call<T> clone() {
        // The copy wraps a fresh clone and starts with its own try count at 0.
        return new RetryCall<>(baseCall.clone());
    }
}
