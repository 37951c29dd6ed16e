package style;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Text style values of a text sticker. */
public final class TextStyle {

    /** 0 left, 1 center, 2 right, 3 justified (as StickerText lays them out). */
    @IntDef({0, 1, 2, 3})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Alignment {
    }
}
