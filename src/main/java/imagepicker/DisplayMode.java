/*
 * Two ways the image picker can lay out images: by folder or as a gallery.
 */
package imagepicker;

public enum DisplayMode {
    FOLDER, GALLERY
}
