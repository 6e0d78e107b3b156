package app.numbers;

/**
 * Implemented by fragments that handle back presses themselves.
 */
public interface BackHandler {
    /**
     * Called on a back press; returns true when it was handled.
     */
    boolean onBackPressed();
}
