/*
 * Draws a four-vertex triangle strip from a 2D texture with optional lookup-table filtering,
 * passing two texture matrices and a vertex matrix to shaders read from raw resources. The
 * constructor compiles the program and caches every attribute and uniform location. draw binds the
 * source on unit 0 and, when one is given, the table on unit 1, then sets the flag, intensity and
 * matrix uniforms, draws and unbinds. release deletes the program. Construction, draw and release
 * all need a current GL context.
 */
package com.solvenor.storymaker.animatedstory.video.gl;

import android.opengl.GLES20;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.common.GlUtil;

public class LutFilterProgram {
    private int program;
    private final int positionHandle;
    private final int texCoordHandle;
    private final int texMatrixHandle;
    private final int texMatrix2Handle;
    private final int vertexMatrixHandle;
    private final int textureHandle;
    private final int lutTextureHandle;
    private final int enableLutHandle;
    private final int intensityHandle;
    private final float[] color = new float[3];
    private final float opacity = 1f;

    public LutFilterProgram() {
        program = -1;
        String vertexSource = GlUtil.readRawResource(R.raw.videoplayer_vs1);
        String fragmentSource = GlUtil.readRawResource(R.raw.videoplayer_fs);

        program = GlUtil.createProgram(vertexSource, fragmentSource);
        positionHandle = GLES20.glGetAttribLocation(program, "position");
        texCoordHandle = GLES20.glGetAttribLocation(program, "texCoord");
        texMatrixHandle = GLES20.glGetUniformLocation(program, "texMatrix");
        texMatrix2Handle = GLES20.glGetUniformLocation(program, "texMatrix2");
        vertexMatrixHandle = GLES20.glGetUniformLocation(program, "vertexMatrix");
        textureHandle = GLES20.glGetUniformLocation(program, "texture");
        lutTextureHandle = GLES20.glGetUniformLocation(program, "lutTexture");
        enableLutHandle = GLES20.glGetUniformLocation(program, "enableLut");
        intensityHandle = GLES20.glGetUniformLocation(program, "intensity");
    }

    public void draw(float[] texMatrix, float[] texMatrix2, float[] vertexMatrix, int textureName, int lutTextureName, float intensity) {
        // A null matrix falls back to GlUtil's identity, so callers can pass null for any
        // transform they do not need.
        if (texMatrix == null) texMatrix = GlUtil.IDENTITY_MATRIX;
        if (texMatrix2 == null) texMatrix2 = GlUtil.IDENTITY_MATRIX;
        if (vertexMatrix == null) vertexMatrix = GlUtil.IDENTITY_MATRIX;

        GLES20.glUseProgram(program);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureName);
        GLES20.glUniform1i(textureHandle, 0);

        // Texture name 0 means no texture in GL, so any value of 0 or below turns the table off;
        // intensity then keeps whatever value this program last received.
        if (lutTextureName > 0) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lutTextureName);
            GLES20.glUniform1i(enableLutHandle, 1);
            GLES20.glUniform1f(intensityHandle, intensity);
        } else {
            GLES20.glUniform1i(enableLutHandle, 0);
        }
        // The table sampler points at unit 1 in both branches; when the table is off, this method
        // binds nothing there.
        GLES20.glUniform1i(lutTextureHandle, 1);

        // Matrices are column-major 4×4 arrays passed with transpose false, as GLES 2 requires, so
        // each array needs at least 16 floats from offset 0.
        GLES20.glUniformMatrix4fv(texMatrixHandle, 1, false, texMatrix, 0);
        GLES20.glUniformMatrix4fv(texMatrix2Handle, 1, false, texMatrix2, 0);
        GLES20.glUniformMatrix4fv(vertexMatrixHandle, 1, false, vertexMatrix, 0);
        GLES20.glEnableVertexAttribArray(positionHandle);
        // Two floats per vertex gives a stride of 2 × 4 bytes = 8, the same for positions and
        // texture coordinates.
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, GlUtil.VERTEX_BUFFER);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, GlUtil.TEXTURE_COORDS_BUFFER);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);

        // This unbind acts on the unit activated last: unit 1 when a table was bound, unit 0
        // otherwise.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    public void release() {
        // -1 marks a deleted or never-created program, so a second release call does nothing.
        if (program != -1) {
            GLES20.glDeleteProgram(program);
            program = -1;
        }
    }

    // Unpacks the RGB channels of a packed color into the 0..1 range
    public void setColor(int argb) {
        // Masking before shifting drops alpha, so the sign-propagating >> cannot carry a set top
        // bit into the result; 0x80FF8000 gives 1.0, 128/255 ≈ 0.502 and 0.0.
        this.color[0] = ((argb & 0x00FF0000) >> 16) / 255f;
        this.color[1] = ((argb & 0x0000FF00) >> 8) / 255f;
        this.color[2] = ((argb & 0x000000FF)) / 255f;
    }
}
