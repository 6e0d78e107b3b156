/*
 * Breadcrumb sink that stamps each message with the milliseconds since the session start and
 * queues the write on the controller's background worker.
 */
package crash.reporting;

import breadcrumbs.BreadcrumbSink;

public final class BreadcrumbLogger implements BreadcrumbSink {
    public final SessionReporter session;

    public BreadcrumbLogger(SessionReporter session) {
        this.session = session;
    }

    @Override
    public void log(final String breadcrumb) {
        // Timestamp relative to the session start
        long timestamp = System.currentTimeMillis() - session.startTime;
        CrashController controller = session.controller;
        // The write runs on the background worker, not on the caller's thread.
        controller.backgroundWorker.submit(new LogWriteTask(controller, timestamp, breadcrumb));
    }
}
