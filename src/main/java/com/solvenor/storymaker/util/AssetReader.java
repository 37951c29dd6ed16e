/*
 * Reads a bundled asset as UTF-8 text through one lazily created shared instance, which keeps the
 * asset manager of the first context given to getInstance; later contexts are ignored.
 */
package com.solvenor.storymaker.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AssetReader {
    private static final String TAG = "c";
    private static AssetReader instance;
    private AssetManager assets;
    private Context appContext;

    private AssetReader(Context context) {
        assets = context.getAssets();
        appContext = context.getApplicationContext();
    }

    public static AssetReader getInstance(Context context) {
        if (instance == null) {
            instance = new AssetReader(context);
        }
        return instance;
    }

    public String readText(String filePath) {
        InputStream is;
        try {
            is = assets.open(filePath);
            // The buffer is sized from available() and filled by one read, then decoded; if
            // opening or reading throws, the trace is printed and null is returned.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String text = new String(buffer, StandardCharsets.UTF_8);
            return text;

        } catch (IOException e) {
            e.printStackTrace();

        }
        return null;
    }
}
