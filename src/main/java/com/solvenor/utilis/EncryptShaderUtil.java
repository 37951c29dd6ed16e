package com.solvenor.utilis;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solvenor.storymaker.base.App;

import java.io.InputStream;

/**
 * Loads the app's images. The shipped images are plain files, so nothing is decrypted: each
 * method decodes the file or asset as it is and returns null when it cannot.
 */
public class EncryptShaderUtil {
    public static final EncryptShaderUtil instance = new EncryptShaderUtil();

    /**
     * An image from the app's assets.
     */
    public Bitmap c(String assetPath) {
        return getAssetBitmap(assetPath);
    }

    public Bitmap getAssetBitmap(String assetPath) {
        try (InputStream is = App.j().getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            return null;
        }
    }

    public Bitmap getFileBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public Bitmap decodeBitmap(String path) {
        return getFileBitmap(path);
    }

    public Bitmap decryptBitmap(String path) {
        return getFileBitmap(path);
    }
}
