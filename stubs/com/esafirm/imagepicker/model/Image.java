// Stand-in for the image picker library's picked-image model (com.esafirm.imagepicker, not served):
// imagepicker.ImageLoader names it as a type and calls no member of it.
package com.esafirm.imagepicker.model;

public class Image {
}
