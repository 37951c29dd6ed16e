package com.lanbenix.assetssdk.core;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.solvenor.storymaker.util.ZipExtractor;

import java.io.File;

import download.DownloadState2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stands in for the maker's assets SDK (com.lanbenix.assetssdk, not served). Files come from the
 * Firebase Storage stand-in: story-maker/templates/&lt;folder&gt;/&lt;file&gt; for "static",
 * story-maker/animated/templates/&lt;folder&gt;/&lt;file&gt; for "animated". A downloaded zip is
 * unpacked into files/assets_sdk/templates/&lt;category&gt;/&lt;folder&gt;/&lt;zip name&gt;/.
 */
public class AssetsManager {
    public static final Companion Companion = new Companion();
    private static final AssetsManager instance = new AssetsManager();

    public static class Companion {
        public AssetsManager getInstance() {
            return instance;
        }
    }

    private static StorageReference reference(Assets assets) {
        StorageReference base = FirebaseStorage.getInstance().getReference().child("story-maker");
        if ("animated".equals(assets.category)) {
            base = base.child("animated");
        }
        return base.child("templates").child(assets.folder).child(assets.fileName);
    }

    public void loadPreview(Context context, Assets assets, ImageView imageView, int placeholder) {
        reference(assets).getDownloadUrl()
                .addOnSuccessListener(uri -> Glide.with(context).load(uri).placeholder(placeholder).into(imageView))
                .addOnFailureListener(e -> imageView.setImageResource(placeholder));
    }

    public void download(Assets assets, Function1<DownloadState2, Unit> callback) {
        File dir = new File(appContext().getFilesDir(), "assets_sdk/templates/" + assets.category + "/" + assets.folder);
        dir.mkdirs();
        File zip = new File(dir, assets.fileName);
        reference(assets).getFile(zip)
                .addOnSuccessListener(snapshot -> {
                    String out = zip.getPath().replaceAll("\\.zip$", "");
                    new ZipExtractor(zip.getPath(), out + "/").extract();
                    zip.delete();
                    callback.invoke(new DownloadState2.Success(new File(out)));
                })
                .addOnFailureListener(e -> callback.invoke(new DownloadState2.Error(String.valueOf(e.getMessage()))));
    }

    /**
     * The SDK starts without a context; like an initializer it takes the running application.
     */
    private static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
