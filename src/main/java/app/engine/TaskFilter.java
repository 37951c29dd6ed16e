/*
 * Decides, one task at a time, whether a task is accepted.
 */
package app.engine;

public interface TaskFilter {
    boolean accept(Task t);
}
