package installation;

import androidx.annotation.NonNull;

import app.async.Task;

import com.google.firebase.installations.b_2;

/** Interface of the installations service. */
public interface InstallationsApi {
  /**
   * @return The task that returns the installation ID.
   **/
  @NonNull
  public Task<String> getId();

  /**
   * Returns a Task containing an auth token.
   * @param forceRefresh true to force an update.
   **/
  @NonNull
  public Task<b_2> getAuthToken(boolean forceRefresh);

}
