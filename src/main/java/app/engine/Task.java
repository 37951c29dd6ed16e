package app.engine;

/**
 * A unit of work that the engine runs and a TaskFilter accepts or rejects.
 */
public interface Task {
}
