/*
 * Contract the picker calls to fill an ImageView with an Image for the current display mode.
 */
package imagepicker;

import android.widget.ImageView;

import com.esafirm.imagepicker.model.Image;

import androidx.annotation.NonNull;

public interface ImageLoader {
    void loadImage(@NonNull Image image, @NonNull ImageView imageView, @NonNull DisplayMode imageType);
}
