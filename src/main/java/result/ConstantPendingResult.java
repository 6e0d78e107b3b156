/*
 * Pending result bound to a client that always yields the result given at construction; c ignores
 * the Status passed in and returns that same result.
 */
package result;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class ConstantPendingResult<R extends Result> extends BasePendingResult<R> {

  public final R result;

  public ConstantPendingResult(GoogleApiClient client, R result) {
    super(client);
    this.result = result;
  }

  @Override
  public final R c(Status status) {
    return result;
  }
}
