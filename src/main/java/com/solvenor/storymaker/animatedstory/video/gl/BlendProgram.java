/*
 * Compiles one shader program per blend mode and draws a four-vertex quad that combines two 2D
 * textures under an opacity value. The mode chooses only the fragment shader resource. Every mode
 * shares blend_vs and the same attribute and uniform names, so the location lookups and draw are
 * common to all modes. BlendFilterManager builds and caches the instances. draw binds the first
 * texture to unit 0 and the second to unit 1, feeds both coordinate attributes from one buffer,
 * and then unbinds the textures and program. All methods need a current GL context.
 */
package com.solvenor.storymaker.animatedstory.video.gl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.common.GlUtil;

/**
 * Draw an existing texture using a particular program.
 */
public class BlendProgram {

    /**
     * Each entry maps to its own fragment shader in the constructor and to its own field in
     * BlendFilterManager. An entry added without a case in either switch falls to the normal
     * shader.
     */
    public enum BlendMode {
        NORMAL, MULTIPLY, SCREEN, OVERLAY, DARKEN, LIGHTEN, COLORDODGE, COLORBURN, HARDLIGHT, DIFFERENCE, EXCLUSION, LINEARBURN, DARKERCOLOR, LINEARDODGE, LIGHTERCOLOR,
        SOFTLIGHT, VIVIDLIGHT, LINEARLIGHT, PINLIGHT, HARDMIX, SUBTRACT, DIVIDE, HUE, SATURATION, COLOR, LUMINOSITY
    }

    /**
     * -1 means no program exists, both before construction finishes and after release.
     */
    private int programId = -1;
    private final int positionLocation;
    private final int texCoordLocation;
    /**
     * Location of the second coordinate attribute; draw feeds it the same buffer as the first, so
     * both textures are sampled at matching coordinates.
     */
    private final int texCoordLocation2;
    private final int inputImageTextureLocation;
    private final int inputImageTexture2Location;
    private final int opacityLocation;

    /**
     * Switching on a null enum throws NullPointerException, so blendMode must be non-null;
     * BlendFilterManager.getFilter turns null into NORMAL before calling here.
     */
    public BlendProgram(BlendMode blendMode) {
        switch (blendMode) {
            case NORMAL:
            // default shares the NORMAL branch, so any mode without its own case compiles
            // blend_normal_fs.
            default:
                programId = GlUtil.createProgram(GlUtil.readRawResource(R.raw.blend_vs), GlUtil.readRawResource(R.raw.blend_normal_fs));
                break;
            case MULTIPLY:
                programId = GlUtil.createProgram(GlUtil.readRawResource(R.raw.blend_vs), GlUtil.readRawResource(R.raw.blend_multiply_fs));
                break;
            case SCREEN:
                programId = GlUtil.createProgram(GlUtil.readRawResource(R.raw.blend_vs), GlUtil.readRawResource(R.raw.blend_screen_fs));
                break;
            case OVERLAY:
                programId = GlUtil.createProgram(GlUtil.readRawResource(R.raw.blend_vs), GlUtil.readRawResource(R.raw.blend_overlay_fs));
                break;
            case DARKEN:
                programId = GlUtil.createProgram(GlUtil.readRawResource(R.raw.blend_vs), GlUtil.readRawResource(R.raw.blend_darken_fs));
                break;
            case LIGHTEN:
                programId = GlUtil.createProgram(GlUtil.readRawResource(R.raw.blend_vs), GlUtil.readRawResource(R.raw.blend_lighten_fs));
                break;
            case COLORDODGE:
                programId = GlUtil.createProgram(GlUtil.readRawResource(R.raw.blend_vs), GlUtil.readRawResource(R.raw.blend_colordodge_fs));
                break;
            case COLORBURN:
                programId = GlUtil.createProgram(GlUtil.readRawResource(R.raw.blend_vs), GlUtil.readRawResource(R.raw.blend_colorburn_fs));
                break;
            case HARDLIGHT:
                programId = GlUtil.createProgram(GlUtil.readRawResource(R.raw.blend_vs), GlUtil.readRawResource(R.raw.blend_hardlight_fs));
                break;
            case DIFFERENCE:
                programId = GlUtil.createProgram(GlUtil.readRawResource(R.raw.blend_vs), GlUtil.readRawResource(R.raw.blend_difference_fs));
                break;
            case EXCLUSION:
                programId = GlUtil.createProgram(GlUtil.readRawResource(R.raw.blend_vs), GlUtil.readRawResource(R.raw.blend_exclusion_fs));
                break;
            case LINEARBURN:
                programId = GlUtil.createProgram(GlUtil.readRawResource(R.raw.blend_vs), GlUtil.readRawResource(R.raw.blend_linearburn_fs));
                break;
            case DARKERCOLOR:
                programId = GlUtil.createProgram(GlUtil.readRawResource(R.raw.blend_vs), GlUtil.readRawResource(R.raw.blend_darkercolor_fs));
                break;
            case LINEARDODGE:
                programId = GlUtil.createProgram(GlUtil.readRawResource(R.raw.blend_vs), GlUtil.readRawResource(R.raw.blend_lineardodge_fs));
                break;
            case LIGHTERCOLOR:
                programId = GlUtil.createProgram(GlUtil.readRawResource(R.raw.blend_vs), GlUtil.readRawResource(R.raw.blend_lightercolor_fs));
                break;
            case SOFTLIGHT:
                programId = GlUtil.createProgram(GlUtil.readRawResource(R.raw.blend_vs), GlUtil.readRawResource(R.raw.blend_softlight_fs));
                break;
            case VIVIDLIGHT:
                programId = GlUtil.createProgram(GlUtil.readRawResource(R.raw.blend_vs), GlUtil.readRawResource(R.raw.blend_vividlight_fs));
                break;
            case LINEARLIGHT:
                programId = GlUtil.createProgram(GlUtil.readRawResource(R.raw.blend_vs), GlUtil.readRawResource(R.raw.blend_linearlight_fs));
                break;
            case PINLIGHT:
                programId = GlUtil.createProgram(GlUtil.readRawResource(R.raw.blend_vs), GlUtil.readRawResource(R.raw.blend_pinlight_fs));
                break;
            case HARDMIX:
                programId = GlUtil.createProgram(GlUtil.readRawResource(R.raw.blend_vs), GlUtil.readRawResource(R.raw.blend_hardmix_fs));
                break;
            case SUBTRACT:
                programId = GlUtil.createProgram(GlUtil.readRawResource(R.raw.blend_vs), GlUtil.readRawResource(R.raw.blend_subtract_fs));
                break;
            case DIVIDE:
                programId = GlUtil.createProgram(GlUtil.readRawResource(R.raw.blend_vs), GlUtil.readRawResource(R.raw.blend_divide_fs));
                break;
            case HUE:
                programId = GlUtil.createProgram(GlUtil.readRawResource(R.raw.blend_vs), GlUtil.readRawResource(R.raw.blend_hue_fs));
                break;
            case SATURATION:
                programId = GlUtil.createProgram(GlUtil.readRawResource(R.raw.blend_vs), GlUtil.readRawResource(R.raw.blend_saturation_fs));
                break;
            case COLOR:
                programId = GlUtil.createProgram(GlUtil.readRawResource(R.raw.blend_vs), GlUtil.readRawResource(R.raw.blend_color_fs));
                break;
            case LUMINOSITY:
                programId = GlUtil.createProgram(GlUtil.readRawResource(R.raw.blend_vs), GlUtil.readRawResource(R.raw.blend_luminosity_fs));
                break;
        }
        // These lookups run after the switch so they apply to whichever program was built. A name
        // a shader does not declare gives -1, and GL ignores uniform writes to -1.
        positionLocation = GLES20.glGetAttribLocation(programId, "position");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        texCoordLocation2 = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate2");
        inputImageTextureLocation = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        inputImageTexture2Location = GLES20.glGetUniformLocation(programId, "inputImageTexture2");
        opacityLocation = GLES20.glGetUniformLocation(programId, "opacity");
    }

    /**
     * textureId1 feeds inputImageTexture and textureId2 feeds inputImageTexture2, and this mode's
     * fragment shader decides how opacity combines them. GL_BLEND is not touched here, so any
     * blend state the caller has set still applies to the output.
     */
    public void draw(int textureId1, int textureId2, float opacity) {
        GLES20.glUseProgram(programId);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId1);
        GLES20.glUniform1i(inputImageTextureLocation, 0);

        // The second texture goes on unit 1, and its sampler uniform gets the matching number 1.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId2);
        GLES20.glUniform1i(inputImageTexture2Location, 1);

        // Enable the "position" vertex attribute.
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, GlUtil.VERTEX_BUFFER);

        // Enable the "inputTextureCoordinate" attribute
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, GlUtil.TEXTURE_COORDS_BUFFER);

        // Enable the "inputTextureCoordinate2" attribute
        GLES20.glEnableVertexAttribArray(texCoordLocation2);
        // Reuses TEXTURE_COORDS_BUFFER, so the second texture is mapped exactly like the first.
        GLES20.glVertexAttribPointer(texCoordLocation2, 2, GLES20.GL_FLOAT, false, 8, GlUtil.TEXTURE_COORDS_BUFFER);

        // Any point after glUseProgram and before glDrawArrays works for this uniform write.
        GLES20.glUniform1f(opacityLocation, opacity);
        // Draw the rect.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Done -- disable vertex array, texture, and program.
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation2);
        // Unit 1 is still the active unit here, so these unbinds act on unit 1 only; unit 0 keeps
        // textureId1 bound after return.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    /**
     * Safe to call more than once: the -1 check skips the delete after the first call.
     */
    public void release() {
        if (programId != -1) {
            GLES20.glDeleteProgram(programId);
            programId = -1;
        }
    }
}
