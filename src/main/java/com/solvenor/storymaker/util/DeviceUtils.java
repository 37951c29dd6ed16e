package com.solvenor.storymaker.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.lanbenix.assetssdk.core.Assets;
import com.solvenor.storymaker.base.App;
import com.solvenor.storymaker.model.Template;

import download.AssetType;

/**
 * Device questions the screens ask (tablet or phone, orientation, storage permission), and the
 * asset requests for a template's zip.
 */
public class DeviceUtils {

    public static final TemplateAssets assets = new TemplateAssets();

    /** A tablet is a screen whose smallest width is 600dp or more. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPhone(Context context) {
        return !isTablet(context);
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** From Android 10 on, saving to the shared media collections needs no permission. */
    public static boolean hasStoragePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(App.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** The assets SDK requests for a template's zip, in its collection's folder. */
    public static class TemplateAssets {
        public Assets staticRequest(Template template) {
            return request(template, "static", "story_static_template_pack");
        }

        public Assets animatedRequest(Template template) {
            return request(template, "animated", "story_animated_template_pack");
        }

        private static Assets request(Template template, String category, String packName) {
            return new Assets.Builder()
                    .setProject("story_maker")
                    .setType(AssetType.TEMPLATE)
                    .setCategory(category)
                    .setPackName(packName)
                    .setFolder(template.getCollection().getFolder())
                    .setFileName(template.getZipName())
                    .build();
        }
    }
}
