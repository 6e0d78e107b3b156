/*
 * Callable wrapper that finalizes one session through CrashController.finalizeSession so it can
 * run on an executor; it returns null, as Void requires.
 */
package crash.reporting;

import java.util.concurrent.Callable;

public class CrashControllerTask implements Callable<Void> {

    public final CrashController controller;
    public final String sessionId;

    public CrashControllerTask(CrashController controller, String sessionId) {
        this.controller = controller;
        this.sessionId = sessionId;
    }

    @Override
    public Void call() {
        CrashController.finalizeSession(controller, sessionId);
        return null;
    }
}
