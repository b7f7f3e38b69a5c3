package bridge;

/**
 * Something that can be finished, such as a screen.
 */
public interface Finishable {
    void finish();
}
