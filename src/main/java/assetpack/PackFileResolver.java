package assetpack;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.File;

/**
 * Finds files of the template asset packs. An installed pack is a folder
 * files/asset_packs/&lt;pack name&gt;; no pack is installed unless that folder exists.
 */
public class PackFileResolver {
    @SuppressLint("StaticFieldLeak")
    private static PackFileResolver instance;
    private final Context context;

    private PackFileResolver(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PackFileResolver getInstance(Context context) {
        if (instance == null) {
            instance = new PackFileResolver(context);
        }
        return instance;
    }

    /**
     * The path of a file in the pack, or null when the pack is not installed. The file itself may
     * be missing.
     */
    public String getFilePath(String packName, String relativePath) {
        File pack = new File(context.getFilesDir(), "asset_packs/" + packName);
        return pack.isDirectory() ? new File(pack, relativePath).getPath() : null;
    }
}
