/*
 * Draws a four-vertex triangle strip that samples two textures at once, an external OES texture on
 * unit 0 and a regular 2D texture on unit 1, using shaders read from raw resources. The
 * constructor compiles the program and caches its attribute and uniform locations, draw reuses
 * them on each call, and release deletes the program. All three must run on a thread with a
 * current GL context.
 */
package com.solvenor.storymaker.animatedstory.video.gl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.common.GlUtil;

public class ExternalOverlayProgram {
    private int program;
    private final int positionHandle;
    private final int texCoordHandle;
    private final int textureHandle;
    private final int overlayTextureHandle;

    public ExternalOverlayProgram() {
        program = -1;
        String vertexSource = GlUtil.readRawResource(R.raw.overlay_vs1);
        String fragmentSource = GlUtil.readRawResource(R.raw.overlay_fs);
        program = GlUtil.createProgram(vertexSource, fragmentSource);
        positionHandle = GLES20.glGetAttribLocation(program, "position");
        texCoordHandle = GLES20.glGetAttribLocation(program, "texCoord");
        textureHandle = GLES20.glGetUniformLocation(program, "texture");
        overlayTextureHandle = GLES20.glGetUniformLocation(program, "overlayTexture");
    }

    public void draw(int textureName, int overlayTextureName) {
        GLES20.glUseProgram(program);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Unit 0 is bound on the external target, so textureName must be an external OES texture
        // name, not a plain 2D one.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureName);
        GLES20.glUniform1i(textureHandle, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTextureName);
        GLES20.glUniform1i(overlayTextureHandle, 1);

        GLES20.glEnableVertexAttribArray(positionHandle);
        // Each vertex is two floats, so the stride is 2 × 4 bytes = 8; the texture coordinate
        // buffer uses the same layout.
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, GlUtil.VERTEX_BUFFER);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, GlUtil.TEXTURE_COORDS_BUFFER);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);

        // Both unbinds act on unit 1, which stays active after the overlay bind, so unit 0 keeps
        // its external texture bound.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);

    }

    public void release() {
        if (program != -1) {
            GLES20.glDeleteProgram(program);
            program = -1;
        }
    }
}
