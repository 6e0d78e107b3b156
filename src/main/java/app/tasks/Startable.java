/*
 * Single-method interface run through execute, with no arguments and no result.
 */
package app.tasks;

public interface Startable {
    void execute();
}
