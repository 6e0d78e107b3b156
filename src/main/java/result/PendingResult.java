/*
 * Abstract result delivered later, fetched by await with a timeout; StatusCallback receives a
 * Status.
 */
package result;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.TimeUnit;

public abstract class PendingResult<R extends Result> {

    public interface StatusCallback {

        public void onStatus(Status result);
    }

    public abstract R await(long time, TimeUnit units);
}
