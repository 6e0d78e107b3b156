package installation;

import app.async.TaskResultSource;
import app.storage.InstallationEntry;
import app.storage.InstallationStore;

/**
 * StateHandler implementation that completes a task with the installation ID of an entry.
 */
public class AuthTokenHandler implements StateHandler {

  /** Completed with the ID once the entry is unregistered, registered or errored. */
  public final TaskResultSource<String> handler;

  public AuthTokenHandler(TaskResultSource<String> handler) {
    this.handler = handler;
  }

  @Override public boolean handle(InstallationEntry status) {
    // Any of these three states ends the wait: the task receives the current installation ID, even
    // when errored or unregistered, and true is returned. Other states leave it unset.
    if (status.getStatus()
        == InstallationStore.RegistrationStatus.UNREGISTERED || status.isRegistered() || status.isErrored()) {
      handler.setResult(status.getInstallationId());
      return true;
    }
    return false;
  }

  @Override public boolean handleException(Exception e) {
    return false; // no processing for exceptions, return false.
  }
}
