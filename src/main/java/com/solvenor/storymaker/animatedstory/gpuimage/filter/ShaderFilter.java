/*
 * Wraps one GLSL program that draws a full-screen quad from an input texture, up to four extra
 * textures and a fixed set of named uniforms. It draws either onto the bound target or into its
 * own FrameBuffer. The constructor compiles the program and looks up every known name, so it needs
 * a current GL context. Each drawFrame sets the viewport, clears, calls onPreDraw, uses the
 * program, runs queued uniform tasks, uploads stored uniforms, binds textures, draws and unbinds.
 * Subclasses extend it through the onInit, onAfterSetUniforms, onPreDraw, onOutputSizeChanged and
 * onDestroy hooks.
 */
package com.solvenor.storymaker.animatedstory.gpuimage.filter;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.solvenor.storymaker.animatedstory.common.FrameBuffer;
import com.solvenor.storymaker.animatedstory.common.GlUtil;

import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.LinkedList;

public class ShaderFilter {

    private static final String TAG = "AnimationBaseFilter";

    private static final int UNSET = -1;

    public static final String NO_FILTER_VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "   textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";

    /**
     * Same as the plain shader but samples at 1 - y, turning the image upside down; the
     * constructor picks it when isFlipEnabled is 0.
     */
    public static final String NO_FILTER_VERTEX_SHADER_FLIPPED = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "   textureCoordinate = vec2(inputTextureCoordinate.x,1.-inputTextureCoordinate.y);\n" +
            "}";

    /**
     * Samples inputImageTexture at the interpolated coordinate and outputs that color unchanged.
     */
    public static final String NO_FILTER_FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main() {\n" +
            "     gl_FragColor = texture2D( inputImageTexture, textureCoordinate);\n" +
            "}";
    private final String fragmentShader;
    /**
     * Off-screen target owned by this filter; renderToTexture draws into it and destroy releases
     * it.
     */
    private final FrameBuffer frameBuffer;
    protected int inputImageTexture2Location;
    protected int inputImageTexture3Location;
    protected int inputImageTexture4Location;
    protected int inputImageTexture5Location;
    protected int inputImageTextureLocation;
    protected int outputHeight;
    protected int outputWidth;
    protected int program;
    private int colorsLocation;
    private float[] colors;
    private int inputTextureCoordinateLocation;
    private int positionLocation;
    private int textureMatrixLocation;
    private int textureParams1Location;
    private int textureParams2Location;
    private int textureParams3Location;
    private int textureParams4Location;
    private int textureParams5Location;
    /**
     * Extra textures for units 1 to 4; UNSET means none was given, and destroy deletes any that
     * are set.
     */
    protected int texture2 = UNSET;
    protected int texture3 = UNSET;
    protected int texture4 = UNSET;
    protected int texture5 = UNSET;
    /**
     * Uniform tasks queued by the set helpers; drawFrame runs them after glUseProgram so they
     * reach this program, and only while the filter is enabled.
     */
    private final LinkedList<Runnable> runOnDrawList = new LinkedList<>();
    private boolean enabled = true;
    private float[] textureMatrix;
    protected float time;
    private int timeLocation;
    protected float totalTime;
    private int totalTimeLocation;
    private float[] vertexMatrix;
    private int vertexMatrixLocation;
    private String vertexShader;
    private int sizeLocation;
    private float[] textureParams1;
    private float[] textureParams2;
    private float[] textureParams3;
    private float[] textureParams4;
    private float[] textureParams5;
    private int uvMatLocation;

    /**
     * isFlipEnabled 0 picks the y-flipped vertex shader and 1 the plain one; any other value
     * leaves vertexShader null, so init builds no program and program stays 0. Because init calls
     * onInit here, a subclass override runs before the subclass's own field initializers.
     */
    public ShaderFilter(String fragmentShader, int isFlipEnabled) {

        textureMatrix = GlUtil.createIdentityMatrix();
        vertexMatrix = GlUtil.createIdentityMatrix();

        if (isFlipEnabled == 0) {
            vertexShader = NO_FILTER_VERTEX_SHADER_FLIPPED;
        } else if (isFlipEnabled == 1) {
            vertexShader = NO_FILTER_VERTEX_SHADER;
        }

        this.fragmentShader = fragmentShader;
        this.frameBuffer = new FrameBuffer();

        init();
    }

    /**
     * Missing matrices fall back to the identity. Each optional uniform is sent only when the
     * shader declares it (glGetUniformLocation returns -1 otherwise) and, for arrays, only when a
     * value is set. Array counts come from the Java length, so 12 floats in colors upload 12
     * elements. These run after the queued tasks and overwrite any queued value at the same
     * location.
     */
    private void setUniforms() {
        if (vertexMatrix == null) {
            vertexMatrix = GlUtil.IDENTITY_MATRIX;
        }
        if (textureMatrix == null) {
            textureMatrix = GlUtil.IDENTITY_MATRIX;
        }

        GLES20.glUniformMatrix4fv(vertexMatrixLocation, 1, false, vertexMatrix, 0);
        GLES20.glUniformMatrix4fv(textureMatrixLocation, 1, false, textureMatrix, 0);

        if (textureParams1Location > UNSET && textureParams1 != null) {
            GLES20.glUniform1fv(textureParams1Location, textureParams1.length, FloatBuffer.wrap(textureParams1));
        }

        if (textureParams2Location > UNSET && textureParams2 != null) {
            GLES20.glUniform1fv(textureParams2Location, textureParams2.length, FloatBuffer.wrap(textureParams2));
        }
        if (textureParams3Location > UNSET && textureParams3 != null) {
            GLES20.glUniform1fv(textureParams3Location, textureParams3.length, FloatBuffer.wrap(textureParams3));
        }

        if (textureParams4Location > UNSET && textureParams4 != null) {
            GLES20.glUniform1fv(textureParams4Location, textureParams4.length, FloatBuffer.wrap(textureParams4));
        }

        if (textureParams5Location > UNSET && textureParams5 != null) {
            GLES20.glUniform1fv(textureParams5Location, textureParams5.length, FloatBuffer.wrap(textureParams5));
        }
        if (colorsLocation > UNSET && colors != null) {
            int size = colors.length;
            Arrays.toString(colors);
            GLES20.glUniform1fv(colorsLocation, colors.length, FloatBuffer.wrap(colors));
        }

        if (sizeLocation > UNSET) {
            // Output size in pixels as floats, e.g. (1080, 1920).
            GLES20.glUniform2f(sizeLocation, outputWidth, outputHeight);
        }

        if (timeLocation > UNSET) {
            GLES20.glUniform1f(timeLocation, time);
        }
        if (totalTimeLocation > UNSET) {
            GLES20.glUniform1f(totalTimeLocation, totalTime);
        }

        if (uvMatLocation > UNSET) {
            // u_UVMat is always sent as (0, 1).
            GLES20.glUniform2f(uvMatLocation, 0, 1);
        }

        onAfterSetUniforms();
    }

    /**
     * Linear interpolation from a to b: progress 0.25 with a = 10 and b = 20 gives 12.5.
     */
    protected float mix(float progress, float a, float b) {
        return (b - a) * progress + a;
    }

    private void afterDraw() {
        unbindTextures();
    }

    /**
     * Texture N goes to unit N - 1, inputImageTexture2 on unit 1 up to inputImageTexture5 on unit
     * 4. The sampler is pointed at its unit whenever the shader declares it, even with no texture
     * supplied; that unit then keeps whatever is bound on it.
     */
    private void bindTextures(int textureId) {
        bindFirstTexture(textureId);
        if (inputImageTexture2Location > UNSET) {
            GLES20.glUniform1i(inputImageTexture2Location, 1);
            if (texture2 != UNSET) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2);
            }
        }
        if (inputImageTexture3Location > UNSET) {
            GLES20.glUniform1i(inputImageTexture3Location, 2);
            if (texture3 != UNSET) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture3);
            }
        }
        if (inputImageTexture4Location > UNSET) {
            GLES20.glUniform1i(inputImageTexture4Location, 3);
            if (texture4 != UNSET) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture4);
            }
        }
        if (inputImageTexture5Location > UNSET) {
            GLES20.glUniform1i(inputImageTexture5Location, 4);
            if (texture5 != UNSET) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture5);
            }
        }
    }

    /**
     * Names a shader lacks get -1 and are skipped at draw time; onInit runs only when a program
     * was built.
     */
    private void init() {
        if (vertexShader != null && fragmentShader != null) {
            program = GlUtil.createProgram(vertexShader, fragmentShader);

            positionLocation = GLES20.glGetAttribLocation(program, "position");
            inputTextureCoordinateLocation = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");

            vertexMatrixLocation = GLES20.glGetUniformLocation(program, "uVertexMatrix");
            textureMatrixLocation = GLES20.glGetUniformLocation(program, "uTextureMatrix");

            inputImageTextureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture");
            inputImageTexture2Location = GLES20.glGetUniformLocation(program, "inputImageTexture2");
            inputImageTexture3Location = GLES20.glGetUniformLocation(program, "inputImageTexture3");
            inputImageTexture4Location = GLES20.glGetUniformLocation(program, "inputImageTexture4");
            inputImageTexture5Location = GLES20.glGetUniformLocation(program, "inputImageTexture5");

            textureParams1Location = GLES20.glGetUniformLocation(program, "u_TextureParams1");
            textureParams2Location = GLES20.glGetUniformLocation(program, "u_TextureParams2");
            textureParams3Location = GLES20.glGetUniformLocation(program, "u_TextureParams3");
            textureParams4Location = GLES20.glGetUniformLocation(program, "u_TextureParams4");
            textureParams5Location = GLES20.glGetUniformLocation(program, "u_TextureParams5");

            colorsLocation = GLES20.glGetUniformLocation(program, "u_Colors");

            sizeLocation = GLES20.glGetUniformLocation(program, "u_Size");

            timeLocation = GLES20.glGetUniformLocation(program, "u_Time");

            totalTimeLocation = GLES20.glGetUniformLocation(program, "u_TotalTime");

            uvMatLocation = GLES20.glGetUniformLocation(program, "u_UVMat");

            onInit();
        }
    }

    /**
     * Resets the same units 0 to 4 that bindTextures uses and leaves unit 0 active.
     */
    protected void unbindTextures() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Each task runs once, in order, at the next enabled drawFrame.
     */
    public void runOnDraw(Runnable runnable) {
        this.runOnDrawList.addLast(runnable);
    }

    public void setColors(float[] array) {
        this.colors = array;
    }

    public void setFloat(final int location, final float floatValue) {
        this.runOnDraw(new Runnable()  {
            public void run() {
                GLES20.glUniform1f(location, floatValue);
            }
        });
    }

    /**
     * The array is captured by reference, so changes made before the next draw change what is
     * uploaded.
     */
    protected void setFloatArray(final int location, final float[] arrayValue) {
        this.runOnDraw(new Runnable()  {
            public void run() {
                GLES20.glUniform1fv(location, arrayValue.length, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    protected void setFloatVec2(final int location, final float[] arrayValue) {
        this.runOnDraw(new Runnable()  {
            public void run() {
                GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    protected void setFloatVec3(final int location, final float[] arrayValue) {
        this.runOnDraw(new Runnable()  {
            public void run() {
                GLES20.glUniform3fv(location, 1, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    protected void setFloatVec4(final int location, final float[] arrayValue) {
        this.runOnDraw(new Runnable()  {
            public void run() {
                GLES20.glUniform4fv(location, 1, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    protected void setFloatVec4Array(final int location, final int arrayLength, final float[] arrayValue) {
        this.runOnDraw(new Runnable()  {
            public void run() {
                GLES20.glUniform4fv(location, arrayLength, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    /**
     * Only indices 2 to 5 are stored and others are ignored; destroy deletes any texture stored
     * here.
     */
    public void setInputTexture(int texture, int i) {
        if (i == 2) {
            this.texture2 = texture;
        } else if (i == 3) {
            this.texture3 = texture;
        } else if (i == 4) {
            this.texture4 = texture;
        } else if (i == 5) {
            this.texture5 = texture;
        }
    }

    protected void setInt(final int location, final int intValue) {
        this.runOnDraw(new Runnable()  {
            public void run() {
                GLES20.glUniform1i(location, intValue);
            }
        });
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Indices 1 to 5 map to u_TextureParams1 to u_TextureParams5, and other indices are ignored;
     * the array is uploaded at every draw.
     */
    public void setTextureParams(float[] textureParams, int index) {
        if (index == 1) {
            this.textureParams1 = textureParams;
        } else if (index == 2) {
            this.textureParams2 = textureParams;
        } else if (index == 3) {
            this.textureParams3 = textureParams;
        } else if (index == 4) {
            this.textureParams4 = textureParams;
        } else if (index == 5) {
            this.textureParams5 = textureParams;
        }
    }

    protected void setPoint(final int location, final PointF point) {
        this.runOnDraw(new Runnable()  {
            public void run() {
                float[] fArr = new float[]{point.x, point.y};
                GLES20.glUniform2fv(location, 1, fArr, 0);
            }
        });
    }

    public void setTextureMatrix(float[] textureMatrix) {
        this.textureMatrix = textureMatrix;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public void setTotalTime(float totalTime) {
        this.totalTime = totalTime;
    }

    protected void setUniformMatrix3(final int location, final float[] matrixValue) {
        this.runOnDraw(new Runnable()  {
            public void run() {
                GLES20.glUniformMatrix3fv(location, 1, false, matrixValue, 0);
            }
        });
    }

    protected void setUniformMatrix4(final int location, final float[] matrixValue) {
        this.runOnDraw(new Runnable()  {
            public void run() {
                GLES20.glUniformMatrix4fv(location, 1, false, matrixValue, 0);
            }
        });
    }

    public void setVertexMatrix(float[] vertexMatrix) {
        this.vertexMatrix = vertexMatrix;
    }

    /**
     * This size sets the viewport in drawFrame, the FrameBuffer size in renderToTexture and the
     * u_Size uniform.
     */
    public void setOutputSize(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
        onOutputSizeChanged(width, height);
    }

    /**
     * Needs the GL context current; program 0 and UNSET textures mark what has been freed.
     */
    public void destroy() {
        frameBuffer.release();

        GLES20.glDeleteProgram(program);
        program = 0;

        if (texture2 != UNSET) {
            GLES20.glDeleteTextures(1, new int[]{texture2}, 0);
            texture2 = UNSET;
        }
        if (texture3 != UNSET) {
            GLES20.glDeleteTextures(1, new int[]{texture3}, 0);
            texture3 = UNSET;
        }
        if (texture4 != UNSET) {
            GLES20.glDeleteTextures(1, new int[]{texture4}, 0);
            texture4 = UNSET;
        }
        if (texture5 != UNSET) {
            GLES20.glDeleteTextures(1, new int[]{texture5}, 0);
            texture5 = UNSET;
        }

        onDestroy();
    }

    /**
     * A disabled filter returns before clearing, keeps its queued tasks and draws nothing.
     * toTexture reaches drawQuad as flipY.
     */
    public void drawFrame(int textureId, boolean toTexture) {
        if (!enabled) {
            return;
        }
        GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        onPreDraw();
        GLES20.glUseProgram(program);

        while (!runOnDrawList.isEmpty()) {
            runOnDrawList.removeFirst().run();
        }

        setUniforms();
        bindTextures(textureId);
        drawQuad(toTexture);
        afterDraw();
    }

    /**
     * Binds the FrameBuffer at the output size, clears it to transparent black, draws into it and
     * returns its texture. The second argument only picks the flip in drawQuad. A disabled filter
     * still returns the cleared texture, so in a chain it yields a blank image, not its input.
     */
    public int renderToTexture(int textureId, boolean bindFbo) {
        frameBuffer.bind(this.outputWidth, this.outputHeight);
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        drawFrame(textureId, bindFbo);
        frameBuffer.unbind();
        return frameBuffer.getTexture();
    }

    public FrameBuffer getFrameBuffer() {
        return frameBuffer;
    }

    public int getProgram() {
        return program;
    }

    public float[] getTextureMatrix() {
        return textureMatrix;
    }

    public float[] getVertexMatrix() {
        return vertexMatrix;
    }

    /**
     * The main input always uses unit 0.
     */
    protected void bindFirstTexture(int textureId) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(inputImageTextureLocation, 0);
    }

    /**
     * Runs from init once every location is known, during construction.
     */
    protected void onInit() {
    }

    /**
     * Runs after the stored uniforms are uploaded and before textures are bound.
     */
    protected void onAfterSetUniforms() {
    }

    protected void onDestroy() {
    }

    /**
     * Draws a 4-vertex triangle strip with 2 floats per vertex from GlUtil's shared buffers; flipY
     * selects the flipped texture coordinates. Both attributes are disabled afterwards.
     */
    protected void drawQuad(boolean flipY) {
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, GlUtil.VERTEX_BUFFER);

        GLES20.glEnableVertexAttribArray(inputTextureCoordinateLocation);
        if (flipY) {
            GLES20.glVertexAttribPointer(inputTextureCoordinateLocation, 2, GLES20.GL_FLOAT, false, 0, GlUtil.FLIPPED_TEXTURE_BUFFER);
        } else {
            GLES20.glVertexAttribPointer(inputTextureCoordinateLocation, 2, GLES20.GL_FLOAT, false, 0, GlUtil.TEXTURE_BUFFER);
        }

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(inputTextureCoordinateLocation);
    }

    /**
     * Runs after the viewport is set and cleared, before glUseProgram.
     */
    protected void onPreDraw() {
    }

    /**
     * Called by setOutputSize after outputWidth and outputHeight are stored.
     */
    protected void onOutputSizeChanged(int width, int height) {
    }
}
