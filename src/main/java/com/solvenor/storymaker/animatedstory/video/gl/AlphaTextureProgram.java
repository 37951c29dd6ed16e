/*
 * Draws one 2D texture as a four-vertex quad with a per-draw alpha, blended over what the
 * framebuffer already holds. The constructor compiles the shader pair and caches the attribute and
 * uniform locations. draw sets the uniforms, feeds the shared quad buffers from GlUtil, enables
 * source-alpha blending for this single draw, and then resets the state it changed. release
 * deletes the program. Every method issues GLES20 calls, so each needs a thread with a current GL
 * context.
 */
package com.solvenor.storymaker.animatedstory.video.gl;

import android.opengl.GLES20;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.common.GlUtil;

/**
 * Draw an existing texture using a particular program.
 */
public class AlphaTextureProgram {

    /**
     * -1 means no program exists; release sets it back to -1, so a second release does nothing.
     */
    private int programId = -1;
    private final int positionLocation;
    private final int texCoordLocation;
    private final int texMatrixLocation;
    private final int vertexMatrixLocation;
    private final int textureLocation;
    private final int alphaLocation;

    /**
     * Locations are looked up once here. A name the linked shaders lack yields -1, and GL silently
     * ignores uniform writes to location -1.
     */
    public AlphaTextureProgram() {
        programId = GlUtil.createProgram(GlUtil.readRawResource(R.raw.format_vs), GlUtil.readRawResource(R.raw.format_fs1));
        positionLocation = GLES20.glGetAttribLocation(programId, "position");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "texCoord");
        texMatrixLocation = GLES20.glGetUniformLocation(programId, "texMatrix");
        vertexMatrixLocation = GLES20.glGetUniformLocation(programId, "vertexMatrix");
        textureLocation = GLES20.glGetUniformLocation(programId, "texture");
        alphaLocation = GLES20.glGetUniformLocation(programId, "alpha");
    }

    /**
     * textureId must name a GL_TEXTURE_2D texture, and each non-null matrix needs at least 16
     * floats.
     */
    public void draw(float[] texMatrix, float[] vertexMatrix, int textureId, float alpha) {
        // A null matrix falls back to GlUtil.IDENTITY_MATRIX, so callers may pass null for either
        // transform.
        if (texMatrix == null) {
            texMatrix = GlUtil.IDENTITY_MATRIX;
        }
        if (vertexMatrix == null) {
            vertexMatrix = GlUtil.IDENTITY_MATRIX;
        }
        GLES20.glUseProgram(programId);

        // Uniform writes go to the program in use, so this must follow glUseProgram.
        GLES20.glUniform1f(alphaLocation, alpha);

        // The texture is bound on unit 0, and the sampler uniform is then given the same unit
        // number 0; the two must match.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLocation, 0);

        // Copy the texture transformation matrix over.
        GLES20.glUniformMatrix4fv(texMatrixLocation, 1, false, texMatrix, 0);
        GLES20.glUniformMatrix4fv(vertexMatrixLocation, 1, false, vertexMatrix, 0);

        // Enable the "position" vertex attribute.
        GLES20.glEnableVertexAttribArray(positionLocation);
        // Two floats per vertex with an 8-byte stride (2 × 4 bytes), so the four-vertex strip
        // below reads four packed pairs.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, GlUtil.VERTEX_BUFFER);

        // Enable the "texCoord" attribute
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, GlUtil.TEXTURE_COORDS_BUFFER);

        // Source-over blending: result = src × srcAlpha + dst × (1 − srcAlpha); for example, a
        // source alpha of 0.25 keeps 75% of the destination colour.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
        GLES20.glEnable(GLES20.GL_BLEND);
        // Draw the rect.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Blending is turned off again so later draws on this context do not inherit it.
        GLES20.glDisable(GLES20.GL_BLEND);
        // Done -- disable vertex array, texture, and program.
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        // Unbinding the 2D target and program leaves the context as neutral as before the call.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    public void release() {
        if (programId != -1) {
            GLES20.glDeleteProgram(programId);
            programId = -1;
        }
    }
}
