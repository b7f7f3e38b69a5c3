package p;

/**
 * Work for the main thread.
 */
public interface UiTask {
    void run();
}
