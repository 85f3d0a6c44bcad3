/*
 * A single request to reset; implementations decide what that clears.
 */
package app.photo.core;

public interface Navigator {
    void requestReset();
}
