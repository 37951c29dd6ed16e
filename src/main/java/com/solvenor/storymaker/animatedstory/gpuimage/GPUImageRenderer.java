/*
 * Draws one GPUImageFilter over a full-screen quad, fed either by an uploaded bitmap or by camera
 * preview frames converted from YUV to RGBA. Any thread can queue GL work with runOnDraw, and
 * onDrawFrame drains that queue on the GL thread before the filter draws. After the draw it drains
 * the end queue and refreshes the camera SurfaceTexture. Image size, output size, rotation, flips
 * and scale type all feed adjustImageScaling, which rewrites the vertex and texture-coordinate
 * buffers handed to the filter. Output size stays zero until onSurfaceChanged stores it and wakes
 * any thread waiting on lock.
 */
package com.solvenor.storymaker.animatedstory.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GPUImageRenderer implements GLSurfaceView.Renderer, GLTextureView.Listener, Camera.PreviewCallback {
    /**
     * Full-screen quad in clip space as x,y pairs in triangle-strip order: bottom-left,
     * bottom-right, top-left, top-right.
     */
    public static final float[] CUBE_VERTICES = {-1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F};
    private static final int UNSET = -1;
    private float backgroundBlue = 0.0F;
    private float backgroundGreen = 0.0F;
    private float backgroundRed = 0.0F;
    private final FloatBuffer cubeBuffer;
    private GPUImageFilter filter;
    /**
     * GL tasks from any thread, run on the GL thread at the start of each frame before the filter
     * draws; endDrawQueue runs after the draw.
     */
    private final Queue<Runnable> drawQueue;
    private final Queue<Runnable> endDrawQueue;
    private boolean flipHorizontal;
    private boolean flipVertical;
    private int imageHeight;
    private int imageWidth;
    private int outputHeight;
    private int outputWidth;
    private Rotation rotation;
    private final FloatBuffer textureBuffer;
    /**
     * Texture holding the current image or camera frame, -1 when none; each upload receives the
     * current id and the returned id replaces it.
     */
    private int outputTexture = -1;
    /**
     * Heap IntBuffer, so array() can receive the converted RGBA pixels; it is sized once, from the
     * first preview frame.
     */
    private IntBuffer pixelBuffer;
    private int extraWidth;
    private ImageScale.ScaleType scaleType = ImageScale.ScaleType.CENTER_CROP;
    public final Object lock = new Object();
    private SurfaceTexture surfaceTexture = null;

    public GPUImageRenderer(GPUImageFilter filter) {
        this.filter = filter;
        this.drawQueue = new LinkedList<>();
        this.endDrawQueue = new LinkedList<>();
        // Direct buffers in native byte order, four bytes per float, so GL can read the
        // coordinates; setRotationAndFlip then fills textureBuffer through adjustImageScaling.
        this.cubeBuffer = ByteBuffer.allocateDirect(CUBE_VERTICES.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.cubeBuffer.put(CUBE_VERTICES).position(0);
        this.textureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.setRotationAndFlip(Rotation.NORMAL, false, false);
    }

    /**
     * Turns a crop offset into one texture coordinate: a coordinate of exactly 0 becomes v, any
     * other becomes 1 - v. With v = 0.21875, edges 0 and 1 become 0.21875 and 0.78125, keeping the
     * middle of the image.
     */
    private float flipCoordinate(float f, float v) {
        if (f == 0.0F) {
            return v;
        }
        return 1.0F - v;
    }

    private void deleteTexture() {
        GLES20.glDeleteTextures(1, new int[]{this.outputTexture}, 0);
        this.outputTexture = -1;
    }

    /**
     * Runs on the GL thread. Scaling is redone only when the width changes, so a frame with the
     * same width but a new height keeps the old scaling.
     */
    private void convertPreviewFrame(byte[] data, int previewWidth, int previewHeight) {
        GPUImageNativeLibrary.YUVtoRBGA(data, previewWidth, previewHeight, this.pixelBuffer.array());
        this.outputTexture = OpenGlUtils.loadTexture(this.pixelBuffer, previewWidth, previewHeight, this.outputTexture);
        if (this.imageWidth != previewWidth) {
            this.imageWidth = previewWidth;
            this.imageHeight = previewHeight;
            this.adjustImageScaling();
        }
    }

    /**
     * The old filter is destroyed before the new one initializes, and the new program is made
     * current so onOutputSizeChanged gets the present surface size.
     */
    private void applyFilter(GPUImageFilter filter) {
        GPUImageFilter oldFilter = this.filter;
        this.filter = filter;
        if (oldFilter != null)
            oldFilter.destroy();
        this.filter.init();
        GLES20.glUseProgram(this.filter.getProgram());
        this.filter.onOutputSizeChanged(this.outputWidth, this.outputHeight);
    }

    private void loadBitmap(Bitmap bitmap, boolean recycle) {
        // Pad odd widths by one transparent column
        if (bitmap.getWidth() % 2 == 1) {
            // The copy is ARGB_8888, cleared to transparent, with the source drawn at its
            // top-left, so a 101x50 image becomes 102x50 and imageWidth records 102.
            Bitmap resizedBitmap = Bitmap.createBitmap(bitmap.getWidth() + 1, bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resizedBitmap);
            canvas.drawARGB(0, 0, 0, 0);
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
            bitmap = resizedBitmap;
            this.extraWidth = 1;
        } else {
            this.extraWidth = 0;
        }
        this.imageWidth = bitmap.getWidth();
        this.imageHeight = bitmap.getHeight();
        // The recycle flag goes with whichever bitmap is uploaded; when padded, that is the copy,
        // which is then recycled here in any case.
        this.outputTexture = OpenGlUtils.loadTexture(bitmap, this.outputTexture, recycle);
        if (this.extraWidth == 1) {
            bitmap.recycle();
        }
        this.adjustImageScaling();
    }

    /**
     * Runs on the GL thread through setUpCamera, so the texture is made in the GL context; frames
     * then arrive in onPreviewFrame, and an IOException only prints a trace and leaves the preview
     * unstarted.
     */
    private void startCameraPreview(Camera camera) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        surfaceTexture = new SurfaceTexture(textures[0]);

        try {
            camera.setPreviewTexture(surfaceTexture);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the queue's monitor while draining, so producers calling runOnDraw block until the
     * drain ends; a task that queues onto the same queue re-enters the lock and its task runs in
     * this same pass.
     */
    private void runAll(Queue<Runnable> queue) {
        synchronized (queue) {
            while (!queue.isEmpty())
                queue.poll().run();
        }
    }

    public void setRotation(Rotation rotation) {
        this.rotation = rotation;
        this.adjustImageScaling();
    }

    /**
     * Flips are stored before setRotation so adjustImageScaling reads the new values.
     */
    public void setRotationAndFlip(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        setRotation(rotation);
    }

    /**
     * Passes flipVertical as the horizontal flag and flipHorizontal as the vertical one.
     */
    public void setRotationAndFlipInverted(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        this.setRotationAndFlip(rotation,flipVertical,flipHorizontal);
    }

    /**
     * Does not rescale; the new type applies at the next adjustImageScaling call, from a rotation,
     * surface or image size change.
     */
    public void setScaleType(ImageScale.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setUpCamera(final Camera camera) {
        this.runOnDraw(() -> GPUImageRenderer.this.startCameraPreview(camera));
    }

    /**
     * Width and height are swapped for 90 and 270 rotations; ratioMax is the larger scale factor,
     * and each axis gets its rounded scaled size over the output size. Example: output 1080x1920,
     * image 1000x1000, no rotation: ratioMax = max(1.08, 1.92) = 1.92, fixRatio = 1920/1080 ≈
     * 1.778, ratioMax becomes 1920/1920 = 1. CENTER_CROP then trims (1 - 1/1.778)/2 = 0.21875 from
     * each side in x and nothing in y.
     */
    protected void adjustImageScaling() {
        float ratio1 = this.outputWidth;
        float ratio2 = this.outputHeight;
        if (this.rotation == Rotation.ROTATION_270 || this.rotation == Rotation.ROTATION_90) {
            ratio1 = this.outputHeight;
            ratio2 = this.outputWidth;
        }
        float ratioMax = Math.max(ratio1 / this.imageWidth, ratio2 / this.imageHeight);
        float fixRatio = Math.round(this.imageWidth * ratioMax) / ratio1;
        ratioMax = Math.round(this.imageHeight * ratioMax) / ratio2;
        float[] vertices = CUBE_VERTICES;
        float[] textures = TextureRotationUtil.getRotation(this.rotation, this.flipHorizontal, this.flipVertical);
        if (this.scaleType == ImageScale.ScaleType.CENTER_CROP) {
            ratio1 = (1.0F - 1.0F / fixRatio) / 2.0F;
            ratio2 = (1.0F - 1.0F / ratioMax) / 2.0F;
            textures = new float[]{
                    this.flipCoordinate(textures[0], ratio1),
                    this.flipCoordinate(textures[1], ratio2),
                    this.flipCoordinate(textures[2], ratio1),
                    this.flipCoordinate(textures[3], ratio2),
                    this.flipCoordinate(textures[4], ratio1),
                    this.flipCoordinate(textures[5], ratio2),
                    this.flipCoordinate(textures[6], ratio1),
                    this.flipCoordinate(textures[7], ratio2)};
        } else {
            // Other scale types keep full texture coordinates and shrink the quad: x is divided by
            // ratioMax (the height factor) and y by fixRatio (the width factor), so in the example
            // above y becomes ±0.5625.
            vertices = new float[]{vertices[0] / ratioMax, vertices[1] / fixRatio, vertices[2] / ratioMax, vertices[3] / fixRatio, vertices[4] / ratioMax, vertices[5] / fixRatio, vertices[6] / ratioMax, vertices[7] / fixRatio};
        }
        // clear() resets position and limit before each put, and position(0) rewinds for reading.
        this.cubeBuffer.clear();
        this.cubeBuffer.put(vertices).position(0);
        this.textureBuffer.clear();
        this.textureBuffer.put(textures).position(0);
    }

    public void deleteImage() {
        this.runOnDraw(() -> GPUImageRenderer.this.deleteTexture());
    }

    protected int getOutputHeight() {
        return this.outputHeight;
    }

    protected int getOutputWidth() {
        return this.outputWidth;
    }

    public Rotation getRotation() {
        return rotation;
    }

    public boolean isFlipHorizontal() {
        return flipHorizontal;
    }

    public boolean isFlipVertical() {
        return flipVertical;
    }

    /**
     * Queued uploads, filter swaps and deletions run before the draw so it uses the newest
     * texture; the camera SurfaceTexture updates last.
     */
    @Override
    public void onDrawFrame(GL10 unused) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        this.runAll(this.drawQueue);
        this.filter.onDraw(this.outputTexture, this.cubeBuffer, this.textureBuffer);
        this.runAll(this.endDrawQueue);
        if (this.surfaceTexture != null) {
            this.surfaceTexture.updateTexImage();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        processPreviewFrame(data, size.width, size.height);
    }

    /**
     * Size is stored before adjustImageScaling, which divides by it, and waiters on lock are woken
     * only once scaling is done.
     */
    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(this.filter.getProgram());
        this.filter.onOutputSizeChanged(width, height);
        this.adjustImageScaling();
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        GLES20.glClearColor(this.backgroundRed, this.backgroundGreen, this.backgroundBlue, 1.0F);
        GLES20.glDisable(GL10.GL_DEPTH_TEST);
        this.filter.init();
    }

    public void processPreviewFrame(final byte[] data, final int width, final int height) {
        if (this.pixelBuffer == null) {
            this.pixelBuffer = IntBuffer.allocate(width * height);
        }

        // Skips the frame while any draw task is pending, so frames arriving faster than the GL
        // thread draws are dropped, not queued.
        if (this.drawQueue.isEmpty()) {
            this.runOnDraw(() -> GPUImageRenderer.this.convertPreviewFrame(data, width, height));
        }

    }

    protected void runOnDraw(Runnable runnable) {
        synchronized (drawQueue) {
            this.drawQueue.add(runnable);
        }
    }

    protected void runOnDrawEnd(Runnable runnable) {
        synchronized (endDrawQueue) {
            this.endDrawQueue.add(runnable);
        }
    }

    /**
     * The color is applied only in onSurfaceCreated, so it takes effect when the surface is next
     * created.
     */
    public void setBackgroundColor(float red, float green, float blue) {
        this.backgroundRed = red;
        this.backgroundGreen = green;
        this.backgroundBlue = blue;
    }

    public void setFilter(final GPUImageFilter filter) {
        this.runOnDraw(() -> GPUImageRenderer.this.applyFilter(filter));
    }

    public void setImage(Bitmap bitmap) {
        this.setImageBitmap(bitmap, true);
    }

    /**
     * A null bitmap is ignored; otherwise the upload waits for the next frame on the GL thread.
     */
    public void setImageBitmap(final Bitmap bitmap, final boolean recycle) {
        if (bitmap != null) {
            this.runOnDraw(() -> GPUImageRenderer.this.loadBitmap(bitmap, recycle));
        }
    }
}
