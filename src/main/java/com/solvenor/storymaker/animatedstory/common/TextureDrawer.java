/*
 * Draws a GL texture as a four-vertex triangle strip from GlUtil's position and texture-coordinate
 * buffers, using a GLES 2.0 program built from two raw-resource shaders with a texture matrix and
 * a vertex matrix. Attribute and uniform locations are looked up once in the constructor, so it,
 * draw and release all need a current GL context.
 */
package com.solvenor.storymaker.animatedstory.common;

import android.opengl.GLES20;

import com.solvenor.storymaker.R;

public class TextureDrawer {
    private int program;
    private final int positionLocation;
    private final int texCoordLocation;
    private final int texMatrixLocation;
    private final int vertexMatrixLocation;
    private final int textureLocation;


    public TextureDrawer() {
        program = -1;
        this.program = GlUtil.createProgram(
                GlUtil.readRawResource(R.raw.format_vs),
                GlUtil.readRawResource(R.raw.format_fs1)
        );
        this.positionLocation = GLES20.glGetAttribLocation(program, "position");
        this.texCoordLocation = GLES20.glGetAttribLocation(program, "texCoord");
        this.texMatrixLocation = GLES20.glGetUniformLocation(program, "texMatrix");
        this.vertexMatrixLocation = GLES20.glGetUniformLocation(program, "vertexMatrix");
        this.textureLocation = GLES20.glGetUniformLocation(program, "texture");
    }

    /**
     * Null matrices become the identity; the texture is bound to unit 0 and the sampler uniform is
     * set to 0 to match.
     */
    public void draw(float[] texMatrix, float[] vertexMatrix, int texId) {
        if (texMatrix == null) {
            texMatrix = GlUtil.IDENTITY_MATRIX;
        }
        if (vertexMatrix == null) {
            vertexMatrix = GlUtil.IDENTITY_MATRIX;
        }

        GLES20.glUseProgram(program);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
        GLES20.glUniform1i(textureLocation, 0);
        GLES20.glUniformMatrix4fv(texMatrixLocation, 1, false, texMatrix, 0);
        GLES20.glUniformMatrix4fv(vertexMatrixLocation, 1, false, vertexMatrix, 0);

        GLES20.glEnableVertexAttribArray(positionLocation);
        // Stride 8 is two floats of 4 bytes per vertex.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, GlUtil.POSITION_BUFFER);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, GlUtil.TEX_COORD_BUFFER);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Attributes, texture and program are unbound afterwards so later GL calls start from
        // default state.
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    public void release() {
        // -1 marks the program as deleted, so a second release does nothing.
        if (program != -1) {
            GLES20.glDeleteProgram(program);
            program = -1;
        }
    }
}
