package installation;

import androidx.annotation.NonNull;

import app.storage.InstallationEntry;

/**
 * Interface to process installation state; handles either a result status or an exception.
 */
public interface StateHandler {

  /** Takes a result status and processes it for the listening client. */
  public boolean handle(@NonNull InstallationEntry resultStatus);

  /** Processes an exception thrown in an asynchronous task. */
  public boolean handleException(@NonNull Exception exception);
}
