/*
 * Draws an external OES texture, the kind a SurfaceTexture fills, as a four-vertex quad with a
 * texture matrix and a vertex matrix, blended over the framebuffer. Like the other program
 * classes, it compiles its shaders and caches locations at construction. At the end of draw it
 * restores the blend, attribute, binding and program state, and release frees the program.
 */
package com.solvenor.storymaker.animatedstory.video.gl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.common.GlUtil;

/**
 * Draw an existing texture using a particular program.
 */
public class OesTextureProgram {

    private int programId = -1;
    private final int positionLocation;
    private final int texCoordLocation;
    private final int texMatrixLocation;
    private final int vertexMatrixLocation;
    private final int textureLocation;

    public OesTextureProgram() {
        programId = GlUtil.createProgram(GlUtil.readRawResource(R.raw.format_vs), GlUtil.readRawResource(R.raw.format_fs));
        positionLocation = GLES20.glGetAttribLocation(programId, "position");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "texCoord");
        texMatrixLocation = GLES20.glGetUniformLocation(programId, "texMatrix");
        vertexMatrixLocation = GLES20.glGetUniformLocation(programId, "vertexMatrix");
        textureLocation = GLES20.glGetUniformLocation(programId, "texture");
    }

    /**
     * Null matrices are not replaced here as in AlphaTextureProgram.draw, so both arrays must hold
     * at least 16 floats.
     */
    public void draw(float[] texMatrix, float[] vertexMatrix, int textureId) {
        GLES20.glUseProgram(programId);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Bound to GL_TEXTURE_EXTERNAL_OES rather than GL_TEXTURE_2D, so textureId must be an
        // external texture, and the fragment shader must sample it through an external sampler.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(textureLocation, 0);

        // Copy the texture transformation matrix over.
        GLES20.glUniformMatrix4fv(texMatrixLocation, 1, false, texMatrix, 0);
        GLES20.glUniformMatrix4fv(vertexMatrixLocation, 1, false, vertexMatrix, 0);

        // Enable the "position" vertex attribute.
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, GlUtil.VERTEX_BUFFER);

        // Enable the "texCoord" attribute
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, GlUtil.TEXTURE_COORDS_BUFFER);
        // GL_ONE for the source treats the shader output as premultiplied: result = src + dst × (1
        // − srcAlpha). With a source alpha of 1, the destination is fully replaced.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
        GLES20.glEnable(GLES20.GL_BLEND);

        // Draw the rect.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisable(GLES20.GL_BLEND);
        // Done -- disable vertex array, texture, and program.
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        // Only the external target is unbound, matching the target bound above.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glUseProgram(0);
    }

    public void release() {
        if (programId != -1) {
            GLES20.glDeleteProgram(programId);
            programId = -1;
        }
    }
}
