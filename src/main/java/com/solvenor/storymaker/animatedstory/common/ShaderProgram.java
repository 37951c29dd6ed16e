/*
 * Draws one texture as a full-viewport quad through a single shader program that samples either an
 * external OES texture or a regular 2D texture, chosen when the object is built. Every draw helper
 * ends in drawWithVertices, which sets the texture and vertex matrices, binds the chosen texture,
 * draws and then unbinds everything.
 */
package com.solvenor.storymaker.animatedstory.common;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.solvenor.storymaker.R;

import java.nio.FloatBuffer;

public class ShaderProgram {
    private final int texCoordLocation;
    private final int texMatrixLocation;
    private final int vertexMatrixLocation;
    private final int textureOesLocation;
    private final int textureLocation;
    private final int positionLocation;
    private final int useOesLocation;
    private final boolean oesInput;
    public int program;
    private boolean blendEnabled;

    public ShaderProgram(boolean blendEnabled, boolean oesInput) {
        try {
            // If compiling or linking throws, program is set to -1 and every draw returns
            // immediately.
            program = GlUtil.createProgram(GlUtil.readRawResource(R.raw.normal_vs1), GlUtil.readRawResource(R.raw.normal_fs));
        } catch (RuntimeException e) {
            program = -1;
        }
        positionLocation = GLES20.glGetAttribLocation(program, "position");
        texCoordLocation = GLES20.glGetAttribLocation(program, "texCoord");
        texMatrixLocation = GLES20.glGetUniformLocation(program, "texMatrix");
        vertexMatrixLocation = GLES20.glGetUniformLocation(program, "vertexMatrix");
        textureOesLocation = GLES20.glGetUniformLocation(program, "textureOES");
        textureLocation = GLES20.glGetUniformLocation(program, "texture");
        useOesLocation = GLES20.glGetUniformLocation(program, "useOES");
        this.oesInput = oesInput;
        setBlendEnabled(blendEnabled);
    }

    public void drawIdentity(int textureId) {
        drawWithMatrices(GlUtil.IDENTITY_MATRIX, GlUtil.IDENTITY_MATRIX, textureId);
    }

    public void drawWithTexMatrix(float[] texMatrix, int textureId) {
        drawWithMatrices(texMatrix, GlUtil.IDENTITY_MATRIX, textureId);
    }

    public void drawWithMatrices(float[] texMatrix, float[] vertexMatrix, int textureId) {
        drawWithVertices(texMatrix, vertexMatrix, textureId, GlUtil.VERTEX_COORDS);
    }

    public void drawWithVertices(float[] texMatrix, float[] vertexMatrix, int textureId, FloatBuffer vertexCoords) {
        if (program == -1) return;
        // A null matrix is treated as identity, which MediaExporter's overlay draw relies on for
        // its vertex matrix.
        if (texMatrix == null) texMatrix = GlUtil.IDENTITY_MATRIX;
        if (vertexMatrix == null) vertexMatrix = GlUtil.IDENTITY_MATRIX;
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Both units are bound on every draw, the unused one to 0. Unit 0 holds the OES sampler,
        // unit 1 the 2D sampler, and useOES tells the shader which to read.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesInput ? textureId : 0);
        GLES20.glUniform1i(textureOesLocation, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, oesInput ? 0 : textureId);
        GLES20.glUniform1i(textureLocation, 1);
        GLES20.glUniform1i(useOesLocation, oesInput ? 1 : 0);
        GLES20.glUniformMatrix4fv(texMatrixLocation, 1, false, texMatrix, 0);
        GLES20.glUniformMatrix4fv(vertexMatrixLocation, 1, false, vertexMatrix, 0);
        GLES20.glEnableVertexAttribArray(positionLocation);
        if (vertexCoords == null) vertexCoords = GlUtil.VERTEX_COORDS;
        // Each vertex is two floats, hence the stride of 8 bytes. Four vertices drawn as a
        // triangle strip cover the quad.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, vertexCoords);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, GlUtil.TEXTURE_COORDS);
        if (blendEnabled) GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        if (blendEnabled) GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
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

    public void setBlendEnabled(boolean enabled) {
        blendEnabled = enabled;
        if (enabled) {
            // Blend state is set on whatever GL context is current when this runs, so the target
            // context must be current when the constructor is called. GL_ONE for the source means
            // colors are treated as premultiplied by alpha.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
        }
    }
}
