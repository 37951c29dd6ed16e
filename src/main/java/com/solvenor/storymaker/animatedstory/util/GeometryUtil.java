/*
 * Provides aspect-ratio rectangle maths, the padded bounds of a set of points, and 4x4 matrices
 * built with android.opengl.Matrix for window transforms, rotations and texture crops, plus two
 * number-string helpers. FloatRect stores left, top, width and height rather than right and
 * bottom. fitRect returns a rect of the given ratio that covers the whole area and overflows one
 * axis, while fillRect returns one centred inside it. The InRect variants shift the result by the
 * source rect's origin, and the Size variants start from the origin.
 */
package com.solvenor.storymaker.animatedstory.util;

import android.graphics.PointF;
import android.opengl.Matrix;
import android.text.TextUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeometryUtil {

    /**
     * Mutable rectangle whose fields are public and changed in place by the InRect helpers.
     */
    public static class FloatRect {
        public float left;
        public float top;
        public float width;
        public float height;

        public FloatRect(float left, float top, float width, float height) {
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
        }

        public float centerX() {
            return this.left + (this.width / 2);
        }

        public float centerY() {
            return this.top + (this.height / 2);
        }

        public void set(float left, float top, float width, float height) {
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
        }

    }

    public static class FloatSize {
        public float width;
        public float height;

        public FloatSize(float width, float height) {
            this.width = width;
            this.height = height;
        }
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((x1 - x2) * (x1 - x2) +
                (y1 - y2) * (y1 - y2));
    }

    /**
     * Reads only the first two elements of each array as x and y.
     */
    public static float distance(float[] a, float[] b) {
        return distance(a[0], a[1], b[0], b[1]);
    }

    /**
     * Direction in degrees from point a to point b, each {x, y}: 0 points right, 90 down.
     */
    public static float angleBetweenPoints(float[] a, float[] b) {
        // atan2 gives a result in (-180, 180], so a point directly to the left gives 180 and one
        // directly above gives -90.
        return (float) Math.toDegrees(Math.atan2(b[1] - a[1], b[0] - a[0]));
    }

    public static FloatRect fitRect(float width, float height, float ratio) {
        // Example: 1920x1080 with ratio 1 gives 1.78 > 1, so newHeight = 1920 and top = 540 - 960
        // = -420. The rect (0, -420, 1920, 1920) overflows vertically.
        if (width / height > ratio) {
            float newHeight = width / ratio;
            return new FloatRect(0, height / 2 - newHeight / 2, width, newHeight);
        } else {
            float newWidth = ratio * height;
            return new FloatRect(width / 2 - newWidth / 2, 0, newWidth, height);
        }
    }

    public static FloatRect fitRectInRect(FloatRect rect, float ratio) {
        FloatRect out = fitRect(rect.width, rect.height, ratio);
        out.left += rect.left;
        out.top += rect.top;

        return out;
    }

    public static FloatRect fitSize(FloatSize size, float ratio) {
        return fitRect(size.width, size.height, ratio);
    }


    public static FloatRect fillRect(float width, float height,
                                     float ratio) {
        // Example: 1920x1080 with ratio 1 gives newWidth = 1080 and left = 960 - 540 = 420. The
        // rect (420, 0, 1080, 1080) sits inside the area.
        if (width / height > ratio) {
            float newWidth = ratio * height;
            return new FloatRect(width / 2 - newWidth / 2, 0, newWidth, height);
        } else {
            float newHeight = width / ratio;
            return new FloatRect(0, height / 2 - newHeight / 2, width, newHeight);
        }
    }

    public static FloatRect fillRectInRect(FloatRect rect, float ratio) {
        FloatRect out = fillRect(rect.width, rect.height, ratio);
        out.left += rect.left;
        out.top += rect.top;

        return out;
    }

    public static FloatRect fillSize(FloatSize size, float ratio) {
        return fillRect(size.width, size.height, ratio);
    }


    public static FloatRect boundsOfPoints(List<PointF> points) {
        // The extremes start at the opposite limits so the first point sets all four. An empty
        // list leaves them there, and the width and height then overflow to negative infinity.
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;

        float minY = Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;

        for (PointF point : points) {
            if (point.x < minX) {
                minX = point.x;
            }
            if (point.x > maxX) {
                maxX = point.x;
            }
            if (point.y < minY) {
                minY = point.y;
            }
            if (point.y > maxY) {
                maxY = point.y;
            }
        }

        // Adds 45 units of padding on each side, so the size grows by 90 in each axis.
        return new FloatRect(minX - 45, minY - 45, maxX + 90 - minX, maxY + 90 - minY);
    }


    public static void setTransformMatrix(float[] out, FloatRect windowRect, FloatRect boundsRect) {
        float scaleWidth = windowRect.width / boundsRect.width;
        float scaleHeight = windowRect.height / boundsRect.height;

        Matrix.setIdentityM(out, 0);

        float translateX = windowRect.centerX() - boundsRect.centerX();
        float translateY = windowRect.centerY() - boundsRect.centerY();

        // The pixel offset between centres is converted to normalised device units, where a width
        // spans 2, and y is negated because screen y points down while GL y points up. Example:
        // window (0,0,100,100) and bounds (0,0,200,200) give a scale of 0.5 and a translation of
        // (-0.5, 0.5).
        translateX *= 2f / boundsRect.width;
        translateY *= -2f / boundsRect.height;

        Matrix.translateM(out, 0, translateX, translateY, 0);
        Matrix.scaleM(out, 0, scaleWidth, scaleHeight, 1);
    }

    public static boolean isIntegerString(String s) {
        // The pattern also accepts an empty string or a lone sign, because the digit run may be
        // empty. The pattern is compiled again on each call.
        String regExp = "^[-+]?[\\d]*$";
        Pattern pattern = Pattern.compile(regExp);
        Matcher matcher = pattern.matcher(s);

        return matcher.matches();
    }

    public static long parseLongSafe(String s) {
        if (TextUtils.isEmpty(s)) {
            // Empty input, non-numeric text and values beyond the long range all give 0, so 0
            // cannot be told apart from a failure.
            return 0;
        }

        long out = 0;

        try {
            out = Long.parseLong(s);
        } catch (NumberFormatException e) {
            out = 0;
        }

        return out;
    }

    public static void setRotationMatrix(float[] matrix, int degree) {
        Matrix.setIdentityM(matrix, 0);
        switch (degree) {
            case 90:
                // Translate-then-rotate maps the unit square onto itself. For 90 degrees, (0,0)
                // goes to (1,0), (1,0) to (1,1) and (0,1) to (0,0).
                Matrix.translateM(matrix, 0, 1, 0, 0);
                break;
            case 180:
                Matrix.translateM(matrix, 0, 1, 1, 0);
                break;
            case 270:
                Matrix.translateM(matrix, 0, 0, 1, 0);
                break;
            default:
                // Any angle other than 90, 180 or 270 leaves the identity and skips the rotation.
                return;
        }
        Matrix.rotateM(matrix, 0, degree, 0f, 0f, 1f);
    }


    public static void setRotationTranslateMatrix(float[] matrix, int degree, int width,
                                                  int height) {
        Matrix.setIdentityM(matrix, 0);
        switch (degree) {
            case 90:
                // Same idea in pixel units: rotating a width x height area by 90 puts x in
                // [-height, 0], so shifting by height brings it back into view.
                Matrix.translateM(matrix, 0, height, 0, 0);
                break;
            case 180:
                Matrix.translateM(matrix, 0, width, height, 0);
                break;
            case 270:
                Matrix.translateM(matrix, 0, 0, width, 0);
                break;
            default:
                // Unlike setRotationMatrix, other angles still rotate, just without a shift; 0
                // gives the identity.
                break;
        }
        Matrix.rotateM(matrix, 0, degree, 0f, 0f, 1f);
    }


    /*
     * Returns the texture matrix for displaying a given crop rectangle.
     */
    public static float[] buildTextureMatrix(FloatRect cropRect, GeometryUtil.FloatSize image) {
        float[] out = new float[16];

        Matrix.setIdentityM(out, 0);

        float x = cropRect.left / image.width;
        float y = cropRect.top / image.height;

        // Texture coordinates in [0,1] are mapped into the crop area. Example: crop (100, 50, 400,
        // 300) on an 800x600 image gives an offset of (0.125, 0.083) and a scale of 0.5, so (1,1)
        // maps to (0.625, 0.583).
        Matrix.translateM(out, 0, x, y, 0);

        float scaleX = cropRect.width / image.width;
        float scaleY = cropRect.height / image.height;

        Matrix.scaleM(out, 0, scaleX, scaleY, 1);

        return out;
    }

}
