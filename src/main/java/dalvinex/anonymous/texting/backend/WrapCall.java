/*
 * Base for decorating a Retrofit Call. Every operation except timeout and clone goes to the public
 * baseCall field. A subclass such as RetryCall may replace that field, and later calls then reach
 * the new delegate.
 */
package dalvinex.anonymous.texting.backend;

import java.io.IOException;

import okhttp3.Request;

import okio.Timeout;

import retrofit2.Call;
import retrofit2.Callback;

import retrofit2.Response;

/**
 * Forwards every Call operation to baseCall. Subclasses must supply timeout(), and clone() if
 * copies are needed.
 */
public abstract class WrapCall<T> implements Call<T> {

    /**
     * Public and non-final so a subclass can swap in a clone. If it is null, every delegating
     * method throws NullPointerException.
     */
    public Call<T> baseCall;

    public WrapCall(Call<T> baseCall) {
        this.baseCall = baseCall;
    }

    @Override
    public void cancel() {
        baseCall.cancel();
    }

    @Override
    public void enqueue(Callback<T> callback) {
        // The callback receives baseCall, not this wrapper, as its Call argument; RetryCall
        // overrides this so that it reports itself.
        baseCall.enqueue(callback);
    }

    @Override
    public Response<T> execute() throws IOException {
        return baseCall.execute();
    }

    @Override
    public boolean isCanceled() {
        return baseCall.isCanceled();
    }

    @Override
    public boolean isExecuted() {
        return baseCall.isExecuted();
    }

    @Override
    public Request request() {
        return baseCall.request();
    }

    @Override
    public abstract Timeout timeout();

    @Override
    public Call<T> clone() {
        throw new RuntimeException("This should be implemented in children");
    }
}
