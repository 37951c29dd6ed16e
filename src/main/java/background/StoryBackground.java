package background;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Background modes of a StoryView. */
public final class StoryBackground {

    /** 0 draws the background color, 1 the background bitmap. */
    @IntDef({0, 1})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }
}
