/*
 * Sets up an H.264 MediaCodec encoder that takes its frames from an input Surface. The constructor
 * configures the format, and if that fails it shrinks the size to three quarters and tries once
 * more. It then creates the input surface and starts the codec, and any failure releases the codec
 * and throws. Callers should read back the width and height, because they may differ from the
 * requested size.
 */
package com.solvenor.storymaker.animatedstory.common;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

public class VideoEncoder extends BaseEncoder {
    private static final String MIME_TYPE = "video/avc";
    private int width;
    private int height;
    private final int frameRate;
    private Surface inputSurface;
    /**
     * Static and mutable, so changing it affects every encoder configured afterwards.
     */
    public static float bitrateFactor=0.8f;
    public VideoEncoder(EncodeCallback encodeCallback,int w,int h,int fps) throws Exception {
        super(encodeCallback,MediaType.Video);
        this.width = w;
        this.height = h;
        this.frameRate =fps;
        try {
            codec= MediaCodec.createEncoderByType(MIME_TYPE);

            // retry with a smaller size if the encoder rejects the format
            int attempts = 2;
            while(attempts>0){

                try{
                    configureFormat();
                }catch (Exception e){
                    Log.e("VideoEncoder","创建失败: "+this.width+ "  "+this.height);
                    // Integer math: 1280x720 becomes 960x540, and a second failure leaves attempts
                    // at 0, which leads to the throw below.
                    this.width = this.width*3/4;
                    this.height = this.height*3/4;
                    attempts--;
                    continue;
                }
                break;
            }
            if (attempts<=0){
                throw new Exception("");
            }
            // Created after configure and before start, the order MediaCodec requires for surface
            // input.
            inputSurface =codec.createInputSurface();
            try{
                codec.start();
            }catch (Exception e){
                throw new Exception("");
            }

        } catch (Exception e) {
            if (codec != null) {
                releaseCodec();
            }
            throw new Exception("");
        }
    }

    private int calculateBitrate() {
        // Bits per second from the pixel rate: 0.8 × 30 fps × 1280 × 720 = 22,118,400, logged as
        // about 21.09 Mbps.
        int video_bitrate = (int) (bitrateFactor * frameRate * width * height);
        Logger.log(String.format("bitrate=%5.2f[Mbps]", video_bitrate / 1024.0f / 1024.0f));
        return video_bitrate;
    }


    @Override
    protected void releaseCodec(){
        super.releaseCodec();
        // The input surface is released after the base class has released the codec.
        if (inputSurface !=null){
            inputSurface.release();
            inputSurface =null;
        }
    }

    protected void configureFormat() throws Exception {
        Logger.log("Video Encoder: "+this.width+"X"+this.height);
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE,this. width,this. height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, calculateBitrate());
        format.setInteger(MediaFormat.KEY_FRAME_RATE, this.frameRate);
        // One key frame every 10 seconds.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 10);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

    }

    public int getHeight() {
        return height;
    }

    public Surface getInputSurface(){
        return inputSurface;
    }

    public int getWidth() {
        return width;
    }
}
