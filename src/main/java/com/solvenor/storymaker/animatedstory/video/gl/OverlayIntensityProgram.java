/*
 * Draws a four-vertex triangle strip from a 2D base texture and an optional 2D overlay texture
 * plus an intensity value, using shaders read from raw resources. The constructor compiles the
 * program and caches its locations. draw binds the base on unit 0 and binds the overlay on unit 1
 * only when its name is positive, then sets the enable flag, draws and unbinds. release deletes
 * the program. A current GL context is needed for all of these.
 */
package com.solvenor.storymaker.animatedstory.video.gl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.common.GlUtil;

public class OverlayIntensityProgram {
    private int program;
    private final int positionHandle;
    private final int texCoordHandle;
    private final int textureHandle;
    private final int overlayTextureHandle;
    private final int enableOverlayHandle;
    private final int intensityHandle;

    public OverlayIntensityProgram() {
        program = -1;
        String vertexSource = GlUtil.readRawResource(R.raw.overlay_vs);
        String fragmentSource = GlUtil.readRawResource(R.raw.overlay_fs3);
        program = GlUtil.createProgram(vertexSource, fragmentSource);
        positionHandle = GLES20.glGetAttribLocation(program, "position");
        texCoordHandle = GLES20.glGetAttribLocation(program, "texCoord");
        textureHandle = GLES20.glGetUniformLocation(program, "texture");
        overlayTextureHandle = GLES20.glGetUniformLocation(program, "overlayTexture");
        enableOverlayHandle = GLES20.glGetUniformLocation(program, "enableOverlay");
        intensityHandle = GLES20.glGetUniformLocation(program, "intensity");
    }

    public void draw(int textureName, int overlayTextureName, float intensity) {
        GLES20.glUseProgram(program);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureName);
        GLES20.glUniform1i(textureHandle, 0);

        // GL texture name 0 means no texture, so names of 0 or less turn the overlay off through
        // enableOverlay; intensity then keeps whatever value this program last received.
        if (overlayTextureName > 0) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTextureName);
            GLES20.glUniform1i(enableOverlayHandle, 1);
            GLES20.glUniform1f(intensityHandle, intensity);
        } else {
            GLES20.glUniform1i(enableOverlayHandle, 0);
        }

        // The overlay sampler is pointed at unit 1 in both branches; when the overlay is off, this
        // method binds nothing there.
        GLES20.glUniform1i(overlayTextureHandle, 1);

        GLES20.glEnableVertexAttribArray(positionHandle);
        // Two floats per vertex gives a stride of 2 × 4 bytes = 8, matching the texture coordinate
        // buffer.
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, GlUtil.VERTEX_BUFFER);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, GlUtil.TEXTURE_COORDS_BUFFER);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);

        // These unbinds act on the unit activated last: unit 1 when an overlay was bound, unit 0
        // otherwise.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);

    }

    public void release() {
        // -1 marks a deleted program, so a second release does nothing.
        if (program != -1) {
            GLES20.glDeleteProgram(program);
            program = -1;
        }
    }
}
