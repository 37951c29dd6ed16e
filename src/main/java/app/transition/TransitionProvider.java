package app.transition;

import androidx.transition.Transition;

import androidx.annotation.NonNull;

/**
 * Provides the Transition to run for panels.
 */
public interface TransitionProvider {
    /**
     * Never returns null; the shown providers build a fresh set on every call.
     */
    @NonNull Transition createTransition();
}
