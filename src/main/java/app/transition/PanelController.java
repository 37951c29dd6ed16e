package app.transition;

import androidx.annotation.NonNull;

/**
 * Describes the API that the controller needs to show/hide the panel.
 */
public interface PanelController {

    /** Presently being shown. */
    boolean isShowing();

    /** Launch the panel. */
    void show(@NonNull Runnable showH3, @NonNull Runnable onStart, @NonNull Runnable onEnd);

    /** Close the panel. */
    void hide();
}
