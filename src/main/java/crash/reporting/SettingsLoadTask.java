/*
 * Callable wrapper that runs SessionReporter.loadSettings with the given settings and returns its
 * result unchanged, for use on an executor.
 */
package crash.reporting;

import settings.Settings;

import java.util.concurrent.Callable;

public class SettingsLoadTask implements Callable<Object> {
    public final SessionReporter controller;
    public final Settings settings;

    public SettingsLoadTask(SessionReporter controller, Settings settings) {
        this.controller = controller;

        this.settings = settings;
    }

    @Override
    public Object call() {
        return SessionReporter.loadSettings(controller, settings);
    }
}
