/*
 * Pending result bound to a client whose c method always throws UnsupportedOperationException, so
 * it can never build a result from a Status.
 */
package result;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class UnfailablePendingResult<R extends Result> extends BasePendingResult<R> {

  public UnfailablePendingResult(GoogleApiClient client) {
    super(client);
  }

  @Override
  public final R c(Status status) {
    throw new UnsupportedOperationException("Creating failed results is not supported");
  }
}
