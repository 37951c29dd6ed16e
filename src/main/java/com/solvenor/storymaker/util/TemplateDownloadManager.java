/*
 * Finds, fetches and reads the template catalogue for the story editor. The fetch methods copy
 * collection lists from Firebase Storage into getFilesDir() on a background pool, and the load
 * methods parse those files with Gson into collection models, so a fetch has to finish before the
 * matching load can see new data. Download status is decided by finding a template name inside
 * per-collection JSON arrays kept in the template JSON folder. Favourites are read from and
 * written to a greenDAO store. Fonts and sounds are fetched with progress posted on EventBus.
 * Opening a template either starts the editor or runs a download whose dialog, byte counters and
 * once-per-second stall poller live in static fields used on the main thread.
 */
package com.solvenor.storymaker.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.lanbenix.assetssdk.core.Assets;
import com.lanbenix.assetssdk.core.AssetsManager;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.bean.Font;
import com.solvenor.storymaker.animatedstory.bean.animation.Project;
import com.solvenor.storymaker.animatedstory.bean.enums.DownloadState;
import com.solvenor.storymaker.animatedstory.bean.event.FontDownloadEvent;
import com.solvenor.storymaker.animatedstory.bean.event.SoundDownloadEvent;
import com.solvenor.storymaker.animatedstory.bean.music.SoundConfig;
import com.solvenor.storymaker.animatedstory.manager.MediaFileManager;
import com.solvenor.storymaker.animatedstory.project.ProjectManager;
import com.solvenor.storymaker.animatedstory.util.FileUtil;
import com.solvenor.storymaker.base.App;
import com.solvenor.storymaker.base.AppUtils;
import com.solvenor.storymaker.greendao.DaoSession;
import com.solvenor.storymaker.greendao.Favorite;
import com.solvenor.storymaker.greendao.FavoriteDao;
import com.solvenor.storymaker.model.AnimatedCollection;
import com.solvenor.storymaker.model.AnimatedTemplate;
import com.solvenor.storymaker.model.AssetCollection;
import com.solvenor.storymaker.model.AssetTemplate;
import com.solvenor.storymaker.model.CloudCollection;
import com.solvenor.storymaker.model.CloudSubCollection;
import com.solvenor.storymaker.model.CloudTemplate;
import com.solvenor.storymaker.model.Collection;
import com.solvenor.storymaker.model.GsonCollection;
import com.solvenor.storymaker.model.GsonSubCollection;
import com.solvenor.storymaker.model.SubCollection;
import com.solvenor.storymaker.model.Template;
import com.solvenor.storymaker.model.TemplateInfo;
import com.solvenor.storymaker.saveopen.StoryFileSaver;
import com.solvenor.storymaker.screen.templateuse.TemplateEditActivity;

import assetpack.PackFileResolver;
import dialog.ProgressDialogBuilder;
import download.AssetType;
import download.DownloadState2;
import util.LutFileManager;
import kotlin.Unit;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import com.solvenor.storymaker.model.MyFileItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class TemplateDownloadManager {

    /**
     * Holds the application context, so the singleton keeps no reference to whichever Activity
     * first asked for it.
     */
    private Context appContext;
    public int position;
    public int targetIndex;
    public int lastPosition;
    public int selectedIndex;

    public static final String TEMPLATES_FOLDER = "templates";
    public static final String TEMPLATE_JSON_FOLDER = "template_json";
    public static final String ANIMATED_TEMPLATES_FOLDER = "animated_templates";
    /**
     * The cloud, static, highlight and animated list files are written by the fetch methods below;
     * all five list names are read from getFilesDir() by readCollectionList.
     */
    public static final String CLOUD_COLLECTION_FILE = "cloud_collection_v4.json";
    public static final String STATIC_COLLECTION_FILE = "static_collection_v2.json";
    public static final String HIGHLIGHT_COLLECTION_FILE = "highlight_collection_v1.json";
    public static final String ANIMATED_COLLECTION_FILE = "animated_collection_release.json";
    public static final String ASSET_COLLECTION_FILE = "asset_collection.json";

    /**
     * Looked up inside the static template pack, under templates/<collection folder>/, for a cloud
     * collection's preview.
     */
    public static final String PREVIEW_FILE_NAME = "preview.webp";
    /** The system property storage.url, when set, points it at another host (here, the storage stand-in). */
    public static final String STORAGE_BASE_URL = System.getProperty("storage.url", "https://firebasestorage.googleapis.com");
    public static final int FORMAT_VERSION = 1;

    /**
     * Created lazily by getInstance and then shared, including by the static download flow.
     */
    private static TemplateDownloadManager instance;
    /**
     * Bound to the main looper, so the poller and the indicator changes it makes touch the
     * dialog's views on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Counted in polls, which are one second apart, so it is roughly the number of seconds without
     * byte progress before the hint appears.
     */
    private static final int NO_INTERNET_TIMEOUT_SECONDS = 30;
    /**
     * The current download's progress dialog; null when none is open and also after the user
     * closed it, which the Success branch of downloadTemplate reads as a cancel.
     */
    private static Dialog downloadDialog = null;
    /**
     * Consecutive polls that saw the same byte count; reset to 0 on every change and at the start
     * of each download.
     */
    private static int pollCount = 0;
    /**
     * Starts at -2 so that it differs from the first real byte count, making the first reading
     * count as progress rather than a stall.
     */
    private static long previousDownloadedBytes = -2;
    /**
     * Stays at -1 until the first Downloading state arrives; the poller ignores negative values.
     * startProgressPolling resets only pollCount, so both byte fields keep their last values from
     * an earlier download.
     */
    private static long currentDownloadedBytes = -1;
    /**
     * The close button cancels this task only when it is non-null and still in progress.
     */
    private static FileDownloadTask currentDownloadTask;
    /**
     * Kept so stopProgressPolling can remove exactly the runnable that keeps reposting itself.
     */
    private static Runnable pollingTask;

    private TemplateDownloadManager(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later calls return the same instance and ignore
     * their argument.
     */
    public static TemplateDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new TemplateDownloadManager(context);
        }
        return instance;
    }

    /**
     * Builds <files>/assets_sdk/templates/static with no trailing slash, so callers append paths
     * that start with '/'.
     */
    @NonNull
    public String getStaticTemplatesDir() {
        return appContext.getFilesDir() + "/" + "assets_sdk/" + TEMPLATES_FOLDER + "/static";
    }

    /**
     * Appends the template's absolute path with no separator; for a template path "/col/t1" the
     * result is <static dir>/col/t1.
     */
    public String getStaticTemplatePath(Template template) {
        return getStaticTemplatesDir() + template.getAbsolutePath();
    }

    @NonNull
    public String getAnimatedTemplatesDir() {
        return appContext.getFilesDir() + "/" + "assets_sdk/" + TEMPLATES_FOLDER + "/animated";
    }

    /**
     * Same directory as getAnimatedTemplatesDir, but it appends getTemplateAbsPath() rather than
     * getAbsolutePath().
     */
    public String getAnimatedTemplatePath(AnimatedTemplate template) {
        String dir = appContext.getFilesDir() + "/" + "assets_sdk/" + TEMPLATES_FOLDER + "/animated";
        return dir + template.getTemplateAbsPath();
    }

    /**
     * Yields the same string as getStaticTemplatePath for the same template.
     */
    public String getStaticTemplateAbsPath(Template template) {
        String dir = appContext.getFilesDir() + "/" + "assets_sdk/" + TEMPLATES_FOLDER + "/static";
        return dir + template.getAbsolutePath();
    }


    /**
     * Per-collection JSON arrays live under FileUtils' internal files directory, not under
     * getFilesDir() where the collection lists are stored.
     */
    public String getTemplateJsonDir() {
        return FileUtils.getInternalFilesDir(appContext).getPath() + "/" + TEMPLATE_JSON_FOLDER;
    }

    /**
     * Only asset collections have a local thumbnail here; for any other collection this returns ""
     * rather than null.
     */
    public String getAssetThumbnailPath(Collection collection) {
        if (collection instanceof AssetCollection) {
            return String.format(Locale.US, "%s/%s", getStaticTemplatesDir(), collection.getThumbnailPath());
        }
        return "";
    }

    /**
     * Chooses a preview by collection type. An asset collection uses its local thumbnail. Cloud
     * and animated collections prefer a file from the installed pack and otherwise fall back to a
     * remote source. A plain Collection, such as one from copyCollectionWithSubFolder, gets null.
     */
    public String getCollectionPreviewPath(Collection collection) {
        if (collection instanceof AssetCollection) {
            // Returns null instead of a path that would contain the text "null" when folder or
            // thumbnail is missing.
            if (collection.getFolder() == null || collection.getThumbnail_name() == null)
                return null;
            return getAssetThumbnailPath(collection);
        }
        if (collection instanceof CloudCollection) {
            PackFileResolver resolver = PackFileResolver.getInstance(appContext);

            String relative = "templates" + File.separator + collection.getFolder() + File.separator + PREVIEW_FILE_NAME;

            // The resolver's path is used only when it is non-null and the file is actually on
            // disk; otherwise the remote URL below is used.
            String assetPath = resolver.getFilePath("story_static_template_pack", relative);
            if (assetPath != null && new File(assetPath).exists()) {
                return assetPath;
            }
            // The thumbnail name is joined straight onto the base URL, so it must carry its own
            // leading path: a thumbnail "/x.webp" gives <base>/x.webp?alt=media.
            return STORAGE_BASE_URL + collection.getThumbnail_name() + "?alt=media";
        }
        if (collection instanceof AnimatedCollection) {
            PackFileResolver resolver = PackFileResolver.getInstance(appContext);

            String relative = "templates" + File.separator + collection.getFolder() + File.separator + "preview.gif";
            String assetPath = resolver.getFilePath("story_animated_template_pack", relative);

            if (assetPath != null && new File(assetPath).exists()) {
                return assetPath;
            }
            // With no pack preview, the stored thumbnail name is returned unchanged for the image
            // loader to resolve.
            return collection.getThumbnail_name();
        }
        return null;
    }

    /**
     * Asset templates resolve under the collection's name, not its folder. Cloud and animated
     * templates use the downloaded folder when it exists, then a <template name>.webp pack file,
     * then the template's remote preview name. Any other subtype gives null.
     */
    public String getTemplatePreviewPath(Template template) {

        if (template instanceof AssetTemplate) {
            return getStaticTemplatesDir() + "/" + template.getCollection().getName()
                    + "/" + template.getName() + "/" + template.getLocalPreviewFileName();
        } else if (template instanceof CloudTemplate) {
            if (isTemplateDownloaded(template)) {
                // Unlike getStaticTemplatePath, this inserts '/' between the directory and the
                // absolute path.
                return getStaticTemplatesDir() + "/" + template.getAbsolutePath() + "/" + template.getLocalPreviewFileName();
            } else {

                PackFileResolver resolver = PackFileResolver.getInstance(appContext);


                String relative = "templates" + File.separator + template.getCollection().getFolder() + File.separator + template.getName() + ".webp";
                String assetPath = resolver.getFilePath("story_static_template_pack", relative);

                if (assetPath != null && new File(assetPath).exists()) {
                    return assetPath;
                }

                return template.getPreviewFileName();
            }
        } else if (template instanceof AnimatedTemplate) {
            // Goes through the singleton; once it exists this is the same object as this.
            TemplateDownloadManager manager = TemplateDownloadManager.getInstance(appContext);
            if (manager.isTemplateDownloaded(template)) {
                return manager.getAnimatedTemplatesDir() + "/" + template.getAbsolutePath() + "/" + template.getLocalPreviewFileName();
            } else {
                PackFileResolver resolver = PackFileResolver.getInstance(appContext);

                String relative = "templates" + File.separator + template.getCollection().getFolder() + File.separator + template.getName() + ".webp";
                String assetPath = resolver.getFilePath("story_animated_template_pack", relative);
                if (assetPath != null && new File(assetPath).exists()) {
                    return assetPath;
                }
                return template.getPreviewFileName();

            }
        }
        return null;
    }

    public static void loadPreview(Context context, String folder, String filePng, ImageView imgPreview) {
        Assets assets = new Assets.Builder()
                .setProject("story_maker")
                .setType(AssetType.TEMPLATE)
                .setCategory("static")
                .setPackName("story_static_template_pack")
                .setFolder(folder)
                .setFileName(filePng)
                .build();
        AssetsManager.Companion.getInstance().loadPreview(AppUtils.getAppContext(context), assets, imgPreview, R.drawable.albums_cloud);
    }

    /**
     * Uses the same <template name>.webp naming as the pack lookup in getTemplatePreviewPath.
     */
    public static void loadTemplatePreview(Context context, Template template, ImageView imgPreview) {
        loadPreview(context, template.getCollection().getFolder(), template.getName() + ".webp", imgPreview);
    }

    // Copy of the parent collection that points at the sub-collection's folder.
    public Collection copyCollectionWithSubFolder(Collection parent, @NonNull SubCollection subCollection) {
        // Anonymous subclass, so the result is none of AssetCollection, CloudCollection or
        // AnimatedCollection and every instanceof branch in this class skips it. Keywords,
        // template and sub-collections keep Collection's defaults.
        Collection col = new Collection() {
        };
        col.setName(parent.getName());
        col.setFolder(subCollection.getFolder());
        col.setPro(parent.isPro());
        col.setProduct_id(parent.getProduct_id());
        col.setThumbnail_name(parent.getThumbnail_name());
        return col;
    }

    /**
     * Reads favourites from AppPreferences, a store separate from the greenDAO table used by
     * isFavorite and setFavorite. Returns indexOf of the first entry whose template and collection
     * both match, or -1.
     */
    public int indexOfFavorite(Context context, @NonNull TemplateInfo collectionTemplateInfo) {

        List<TemplateInfo> favorites = AppPreferences.getInstance(context).getFavorites();

        for (TemplateInfo info : favorites) {
            if (collectionTemplateInfo.getTemplate().equals(info.getTemplate()) && collectionTemplateInfo.getCollection().equals(info.getCollection())) {
                return favorites.indexOf(info);
            }
        }

        return -1;
    }

    /**
     * Loads every Favorite row and scans it in memory. An argument with a null template or
     * collection is never a favourite.
     */
    public boolean isFavorite(Context context, @NonNull TemplateInfo collectionTemplateInfo) {
        List<Favorite> favorites = ((App) context.getApplicationContext()).getDaoSession().getFavoriteDao().queryBuilder().list();
        for (Favorite favorite : favorites) {

            if (collectionTemplateInfo.getTemplate() != null && collectionTemplateInfo.getTemplate().equals(favorite.getTemplate())
                    && collectionTemplateInfo.getCollection() != null && collectionTemplateInfo.getCollection().equals(favorite.getCollection())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns true only when the call changed the store: selecting an existing favourite, or
     * clearing one that is absent, returns false and writes nothing.
     */
    public boolean setFavorite(Context context, @NonNull TemplateInfo collectionTemplateInfo, boolean newSelected) {

        if (newSelected) {
            if (!isFavorite(context, collectionTemplateInfo)) {
                Favorite favorite = new Favorite();
                favorite.setTemplate(collectionTemplateInfo.getTemplate());
                favorite.setCollection(collectionTemplateInfo.getCollection());
                getDaoSession(context).getFavoriteDao().insert(favorite);
                return true;
            }
        } else {
            if (isFavorite(context, collectionTemplateInfo)) {
                // isFavorite has just matched a row, so get(0) expects this query to be non-empty;
                // only the first matching row is deleted and any duplicates stay.
                List<Favorite> deleteList = getDaoSession(context).getFavoriteDao().queryBuilder().where(FavoriteDao.Properties.Collection.eq(collectionTemplateInfo.getCollection()), FavoriteDao.Properties.Template.eq(collectionTemplateInfo.getTemplate())).list();
                Favorite deleteFavorite = deleteList.get(0);
                getDaoSession(context).getFavoriteDao().delete(deleteFavorite);
                return true;
            }

        }

        return false;
    }

    /**
     * The application context must be the App class, or the cast fails.
     */
    private DaoSession getDaoSession(Context context) {
        return ((App) context.getApplicationContext()).getDaoSession();
    }

    /**
     * All three loaders share one try, so an IOException, for example a list file not yet fetched,
     * skips every loader after it. Keywords are deduplicated and "Free" is excluded. The sort is
     * case-sensitive, so ["beach", "Autumn", "Free"] becomes ["Autumn", "beach"].
     */
    public List<String> getAllKeywords() {
        List<String> keywords = new ArrayList<>();
        List<Collection> collections = new ArrayList<>();
        try {
            collections.addAll(loadAnimatedCollections());
            collections.addAll(loadStaticCollections());
            collections.addAll(loadHighlightCollections());
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (Collection col : collections) {
            for (String key : col.getKeywords()) {
                if (!keywords.contains(key)) {
                    if (!key.equals("Free")) {
                        keywords.add(key);
                    }
                }
            }
        }
        Collections.sort(keywords);
        return keywords;
    }

    /**
     * Each loader has its own try, so a missing file drops only its own collections. The result is
     * in first-seen order and is not sorted.
     */
    public List<String> getAssetAndCloudKeywords(Context context) {
        List<String> keywords = new ArrayList<>();
        List<Collection> collections = new ArrayList<>();
        try {
            collections.addAll(loadAssetCollections(context));
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            collections.addAll(loadCloudCollections());
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (Collection col : collections) {
            for (String key : col.getKeywords()) {
                if (!keywords.contains(key)) {
                    if (!key.equals("Free")) {
                        keywords.add(key);
                    }
                }
            }
        }
        return keywords;
    }

    /**
     * Also searches animated collections. Animated collections match a favourite by folder and the
     * rest by name, and the first match wins. A cloud collection with sub-collections searches
     * each sub-collection's JSON for the template and builds the template on a copy pointing at
     * that sub-folder. A favourite with no matching collection is dropped.
     */
    public List<Template> getFavoriteAssetAndCloudTemplates(Context context) {
        List<Favorite> favorites = ((App) context.getApplicationContext()).getDaoSession().getFavoriteDao().queryBuilder().list();
        List<Collection> collections = new ArrayList<>();
        try {
            collections.addAll(loadAssetCollections(context));
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            collections.addAll(loadCloudCollections());
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            collections.addAll(loadAnimatedCollections());
        } catch (IOException e) {
            e.printStackTrace();
        }
        List<Template> templates = new ArrayList<>();
        for (Favorite favorite : favorites) {
            Collection collection = null;
            Template template = null;
            boolean found = false;

            for (Collection col : collections) {
                boolean matches = col instanceof AnimatedCollection
                        ? col.getFolder().equals(favorite.getCollection())
                        : col.getName().equals(favorite.getCollection());
                if (matches) {
                    collection = col;
                    break;
                }
            }

            if (collection != null) {
                if (collection instanceof AssetCollection) {
                    template = new AssetTemplate(collection, favorite.getTemplate());
                } else if (collection instanceof CloudCollection) {
                    if (collection.hasSubCollections()) {
                        for (SubCollection subColl : collection.getSubCollections()) {
                            // A hit is a substring match inside the sub-collection's JSON array;
                            // -1 also results when that file has not been downloaded.
                            int index = findZipIndexInJsonFile(subColl.getTemplate(), favorite.getTemplate());
                            if (index != -1) {
                                Collection subCollectionParent = copyCollectionWithSubFolder(collection, subColl);
                                template = new CloudTemplate(subCollectionParent, favorite.getTemplate());
                                found = true;
                                break;
                            }
                        }
                        // When no sub-collection lists the template, it is attached to the parent
                        // collection, whose template name is "" after loading.
                        if (!found) {
                            template = new CloudTemplate(collection, favorite.getTemplate());
                        }
                    } else {
                        template = new CloudTemplate(collection, favorite.getTemplate());
                    }
                } else if (collection instanceof AnimatedCollection) {
                    template = new AnimatedTemplate(collection, favorite.getTemplate());
                }
                if (template != null) {
                    templates.add(template);
                }
            }
        }

        return templates;
    }

    /**
     * Same matching as getFavoriteAssetAndCloudTemplates, but over the animated, static and
     * highlight lists, and with one try shared by all three loaders.
     */
    public List<Template> getFavoriteAnimatedAndStaticTemplates(Context context) {
        List<Favorite> favorites = ((App) context.getApplicationContext()).getDaoSession().getFavoriteDao().queryBuilder().list();
        List<Collection> collections = new ArrayList<>();
        try {
            collections.addAll(loadAnimatedCollections());
            collections.addAll(loadStaticCollections());
            collections.addAll(loadHighlightCollections());
        } catch (IOException e) {
            e.printStackTrace();
        }
        List<Template> templates = new ArrayList<>();
        for (Favorite favorite : favorites) {
            Collection collection = null;
            Template template = null;
            boolean found = false;

            for (Collection col : collections) {
                boolean matches = col instanceof AnimatedCollection
                        ? col.getFolder().equals(favorite.getCollection())
                        : col.getName().equals(favorite.getCollection());
                if (matches) {
                    collection = col;
                    break;
                }
            }

            if (collection != null) {
                if (collection instanceof AssetCollection) {
                    template = new AssetTemplate(collection, favorite.getTemplate());
                } else if (collection instanceof CloudCollection) {
                    if (collection.hasSubCollections()) {
                        for (SubCollection subColl : collection.getSubCollections()) {
                            int index = findZipIndexInJsonFile(subColl.getTemplate(), favorite.getTemplate());
                            if (index != -1) {
                                Collection subCollectionParent = copyCollectionWithSubFolder(collection, subColl);
                                template = new CloudTemplate(subCollectionParent, favorite.getTemplate());
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            template = new CloudTemplate(collection, favorite.getTemplate());
                        }
                    } else {
                        template = new CloudTemplate(collection, favorite.getTemplate());
                    }
                } else if (collection instanceof AnimatedCollection) {
                    template = new AnimatedTemplate(collection, favorite.getTemplate());
                }
                if (template != null) {
                    templates.add(template);
                }
            }
        }

        return templates;
    }

    /**
     * Fetches at most 1024 * 1024 = 1,048,576 bytes; a larger object fails and reaches
     * onFailureListener. The bytes are written to disk before onSuccessListener runs, so the
     * listener can read the file.
     */
    public void downloadTemplateJson(Collection collection,
                                     OnSuccessListener<byte[]> onSuccessListener,
                                     OnFailureListener onFailureListener) {
        File folder = new File(getTemplateJsonDir());
        if (!folder.exists()) {
            // mkdir creates only the last level, so the parent internal directory must already
            // exist.
            folder.mkdir();
        }
        // The local name matches the remote name, and downloadCollectionJson writes the same local
        // file for the same collection.
        File destinationFile = new File(getTemplateJsonDir(), collection.getTemplate());
        StorageReference pathReference = FirebaseStorage.getInstance().getReference()
                .child("story-maker").child("animated")
                .child(TEMPLATE_JSON_FOLDER).child(collection.getTemplate());
        pathReference.getBytes(1024 * 1024).addOnSuccessListener(bytes -> {
            LutFileManager.writeBytes(destinationFile, bytes);
            onSuccessListener.onSuccess(bytes);
        }).addOnFailureListener(onFailureListener);
    }

    /**
     * Same flow as downloadTemplateJson, but the Storage path has no "animated" segment:
     * story-maker/template_json/<template>.
     */
    public void downloadCollectionJson(Collection collection,
                                       OnSuccessListener<byte[]> onSuccessListener,
                                       OnFailureListener onFailureListener) {
        File folder = new File(getTemplateJsonDir());
        if (!folder.exists()) {
            folder.mkdir();
        }
        File destinationFile = new File(getTemplateJsonDir(), collection.getTemplate());
        StorageReference pathReference = FirebaseStorage.getInstance().getReference()
                .child("story-maker").child(TEMPLATE_JSON_FOLDER).child(collection.getTemplate());
        pathReference.getBytes(1024 * 1024).addOnSuccessListener(bytes -> {
            LutFileManager.writeBytes(destinationFile, bytes);
            onSuccessListener.onSuccess(bytes);
        }).addOnFailureListener(onFailureListener);
    }

    /**
     * Unlike the two methods above, it uses mkdirs, so missing parent folders are created too.
     */
    public void downloadTemplateJsonByName(String fileName,
                                           OnSuccessListener<byte[]> onSuccessListener,
                                           OnFailureListener onFailureListener) {
        File folder = new File(getTemplateJsonDir());
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File destinationFile = new File(getTemplateJsonDir(), fileName);
        StorageReference pathReference = FirebaseStorage.getInstance().getReference()
                .child("story-maker").child(TEMPLATE_JSON_FOLDER).child(fileName);
        pathReference.getBytes(1024 * 1024).addOnSuccessListener(bytes -> {
            LutFileManager.writeBytes(destinationFile, bytes);
            onSuccessListener.onSuccess(bytes);
        }).addOnFailureListener(onFailureListener);
    }

    /**
     * For folders "c1" and "t1" and file "a.png" this gives <animated dir>/c1/t1/a.png, whether or
     * not the file exists.
     */
    public File getAnimatedResourceFile(String collectionFolder, String templateFolder,
                                        String fileName) {
        String dir = getAnimatedTemplatesDir() + "/" + collectionFolder + "/" + templateFolder;
        return new File(dir + "/" + fileName);
    }

    /**
     * Cached pool, so each fetch gets a worker; Tasks.await blocks, and Tasks.await is not allowed
     * on the main thread.
     */
    private final ExecutorService downloadExecutor = Executors.newCachedThreadPool();

    /**
     * The Future always yields the local File. A failed or interrupted download is only logged, so
     * the file may be stale or absent, and a later load then throws or parses old data.
     */
    public Future<File> fetchAnimatedCollectionFile(Context context) {
        File localFile = new File(context.getFilesDir(), ANIMATED_COLLECTION_FILE);
        return downloadExecutor.submit(() -> {
            StorageReference ref = FirebaseStorage.getInstance().getReference()
                    .child("story-maker").child("animated")
                    .child(ANIMATED_COLLECTION_FILE);
            FileDownloadTask task = ref.getFile(localFile);
            try {
                Tasks.await(task);
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
                App.logError(TemplateDownloadManager.class.getName(), e.getMessage());
            }
            return localFile;
        });
    }

    /**
     * Each GsonCollection becomes an AnimatedCollection; a missing store thumbnail is stored as
     * the literal text "Null". FileReader's FileNotFoundException propagates when the list was
     * never fetched.
     */
    public List<AnimatedCollection> loadAnimatedCollections() throws IOException {
        List<AnimatedCollection> list = new ArrayList<>();
        List<GsonCollection> colList = readCollectionList(appContext, ANIMATED_COLLECTION_FILE);
        for (GsonCollection col : colList) {
            AnimatedCollection collection = new AnimatedCollection(col.getTitle(), true);
            collection.setKeywords(col.getKeywords());
            collection.setThumbnail_name(col.getThumbnail());
            String thumbnailInStore = col.getThumbnailInStore() == null ? "Null" : col.getThumbnailInStore();
            collection.setThumbnail_in_store(thumbnailInStore);
            collection.setFolder(col.getFolder());
            collection.setPro(col.getPro());
            collection.setProduct_id(col.getProductId());
            collection.setTemplate(col.getTemplates());
            list.add(collection);
        }
        return list;
    }

    /**
     * When a collection has sub-collections, its own template name becomes "", which
     * findZipIndexInJsonFile treats as not found, so status checks go through the sub-collections.
     */
    public List<CloudCollection> loadStaticCollections() throws IOException {
        List<CloudCollection> list = new ArrayList<>();
        List<GsonCollection> colList = readCollectionList(appContext, STATIC_COLLECTION_FILE);
        for (GsonCollection col : colList) {
            CloudCollection collection = new CloudCollection(col.getTitle(), true);
            collection.setKeywords(col.getKeywords());
            collection.setThumbnail_name(col.getThumbnail());
            String thumbnailInStore = col.getThumbnailInStore() == null ? "Null" : col.getThumbnailInStore();
            collection.setThumbnail_in_store(thumbnailInStore);
            collection.setFolder(col.getFolder());
            collection.setPro(col.getPro());
            collection.setProduct_id(col.getProductId());
            if (col.hasSubCollections()) {
                collection.setSubCollections(toSubCollections(col));
                collection.setTemplate("");
            } else {
                collection.setTemplate(col.getTemplates());
            }
            list.add(collection);
        }
        return list;
    }

    /**
     * Reads through the caller's context rather than appContext; both resolve to the same
     * getFilesDir().
     */
    public List<AssetCollection> loadAssetCollections(Context context) throws IOException {
        List<AssetCollection> list = new ArrayList<>();
        List<GsonCollection> colList = readCollectionList(context, ASSET_COLLECTION_FILE);
        for (GsonCollection col : colList) {
            AssetCollection collection = new AssetCollection(col.getTitle(), true);
            collection.setKeywords(col.getKeywords());
            collection.setThumbnail_name(col.getThumbnail());
            String thumbnailInStore = col.getThumbnailInStore() == null ? "Null" : col.getThumbnailInStore();
            collection.setThumbnail_in_store(thumbnailInStore);
            collection.setFolder(col.getFolder());
            collection.setPro(col.getPro());
            collection.setProduct_id(col.getProductId());
            collection.setTemplate(col.getTemplates());
            list.add(collection);
        }
        return list;
    }

    /**
     * Downloads story-maker/template_json/main_json/static_collection_v2.json into getFilesDir();
     * failures are logged and the File is still returned.
     */
    public Future<File> fetchStaticCollectionFile(Context context) {
        File localFile = new File(context.getFilesDir(), STATIC_COLLECTION_FILE);
        return downloadExecutor.submit(() -> {
            StorageReference ref = FirebaseStorage.getInstance().getReference()
                    .child("story-maker").child(TEMPLATE_JSON_FOLDER)
                    .child("main_json").child(STATIC_COLLECTION_FILE);
            FileDownloadTask task = ref.getFile(localFile);
            try {
                Tasks.await(task);
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
                App.logError(TemplateDownloadManager.class.getName(), e.getMessage());
            }
            return localFile;
        });
    }

    /**
     * Same flow as fetchStaticCollectionFile for the highlight list.
     */
    public Future<File> fetchHighlightCollectionFile(Context context) {
        File localFile = new File(context.getFilesDir(), HIGHLIGHT_COLLECTION_FILE);
        return downloadExecutor.submit(() -> {
            StorageReference ref = FirebaseStorage.getInstance().getReference()
                    .child("story-maker").child(TEMPLATE_JSON_FOLDER)
                    .child("main_json").child(HIGHLIGHT_COLLECTION_FILE);
            FileDownloadTask task = ref.getFile(localFile);
            try {
                Tasks.await(task);
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
                App.logError(TemplateDownloadManager.class.getName(), e.getMessage());
            }
            return localFile;
        });
    }

    /**
     * Unlike the static and cloud loaders, sub-collections are not read here; each collection
     * keeps its templates value directly.
     */
    public List<CloudCollection> loadHighlightCollections() throws IOException {
        List<CloudCollection> list = new ArrayList<>();
        List<GsonCollection> colList = readCollectionList(appContext, HIGHLIGHT_COLLECTION_FILE);
        for (GsonCollection col : colList) {
            CloudCollection collection = new CloudCollection(col.getTitle(), true);
            collection.setKeywords(col.getKeywords());
            collection.setThumbnail_name(col.getThumbnail());
            String thumbnailInStore = col.getThumbnailInStore() == null ? "Null" : col.getThumbnailInStore();
            collection.setThumbnail_in_store(thumbnailInStore);
            collection.setFolder(col.getFolder());
            collection.setPro(col.getPro());
            collection.setProduct_id(col.getProductId());
            collection.setTemplate(col.getTemplates());
            list.add(collection);
        }
        return list;
    }

    /**
     * Same flow as fetchStaticCollectionFile for the cloud list.
     */
    public Future<File> fetchCloudCollectionFile(Context context) {
        File localFile = new File(context.getFilesDir(), CLOUD_COLLECTION_FILE);
        return downloadExecutor.submit(() -> {
            StorageReference ref = FirebaseStorage.getInstance().getReference()
                    .child("story-maker").child(TEMPLATE_JSON_FOLDER)
                    .child("main_json").child(CLOUD_COLLECTION_FILE);
            FileDownloadTask task = ref.getFile(localFile);
            try {
                Tasks.await(task);
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
                App.logError(TemplateDownloadManager.class.getName(), e.getMessage());
            }
            return localFile;
        });
    }

    /**
     * Builds CloudCollection objects exactly as loadStaticCollections does, from the cloud list
     * file.
     */
    public List<CloudCollection> loadCloudCollections() throws IOException {
        List<CloudCollection> list = new ArrayList<>();
        List<GsonCollection> colList = readCollectionList(appContext, CLOUD_COLLECTION_FILE);
        for (GsonCollection col : colList) {
            CloudCollection collection = new CloudCollection(col.getTitle(), true);
            collection.setKeywords(col.getKeywords());
            collection.setThumbnail_name(col.getThumbnail());
            String thumbnailInStore = col.getThumbnailInStore() == null ? "Null" : col.getThumbnailInStore();
            collection.setThumbnail_in_store(thumbnailInStore);
            collection.setFolder(col.getFolder());
            collection.setPro(col.getPro());
            collection.setProduct_id(col.getProductId());
            if (col.hasSubCollections()) {
                collection.setSubCollections(toSubCollections(col));
                collection.setTemplate("");
            } else {
                collection.setTemplate(col.getTemplates());
            }
            list.add(collection);
        }
        return list;

    }


    /**
     * A null sub-collection list gives an empty list. A sub-collection without its own folder
     * inherits the parent's folder.
     */
    private static List<SubCollection> toSubCollections(@NonNull GsonCollection gsonCollection) {
        List<SubCollection> subList = new ArrayList<>();
        if (gsonCollection.getSubCollections() != null) {
            for (GsonSubCollection gsonSub : gsonCollection.getSubCollections()) {
                String folder = gsonSub.getFolder() != null ? gsonSub.getFolder() : gsonCollection.getFolder();
                subList.add(new CloudSubCollection(
                        gsonSub.getTitle(),
                        folder,
                        gsonSub.getTemplates()
                ));
            }
        }
        return subList;
    }

    /**
     * Throws FileNotFoundException before parsing when the file is absent. Malformed JSON is
     * logged, and Gson's null for empty input is also turned into an empty list, so callers get an
     * empty list in both cases.
     */
    public List<GsonCollection> readCollectionList(Context context, String filename) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(new File(context.getFilesDir(), filename)));
        StringBuilder jsonBuilder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            jsonBuilder.append(line).append('\n');
        }
        List<GsonCollection> list = null;
        try {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<GsonCollection>>() {
            }.getType();
            list = gson.fromJson(jsonBuilder.toString(), listType);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } finally {
            reader.close();
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Lists the sub-folders of <internal files>/story_file, newest first, as saved stories.
     * Folders starting with "animated_story_" read <folder>/<folder name>.json and match a
     * collection by folder. Others read their TemplateInfo and match by collection name. Any
     * exception leaves isDownloaded false, but the story is still listed.
     */
    public List<MyFileItem> getStoryFiles(Context context) {
        List<Collection> collectionList = new ArrayList<>();
        try {
            collectionList.addAll(loadAssetCollections(context));
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            collectionList.addAll(loadCloudCollections());
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            collectionList.addAll(loadAnimatedCollections());
        } catch (IOException e) {
            e.printStackTrace();
        }
        File internalFilesDir = FileUtils.getInternalFilesDir(context);
        File storyDir = new File(internalFilesDir, "story_file");
        List<File> subDirList = FileUtils.listSubdirectories(storyDir);
        // Newest first
        Collections.sort(subDirList, (o1, o2) -> {
            // The comparator uses the sign of the long difference instead of casting it to int,
            // which would overflow for differences beyond int range.
            long sub = o1.lastModified() - o2.lastModified();
            return sub > 0 ? -1 : (sub == 0 ? 0 : 1);
        });
        List<MyFileItem> storyFiles = new ArrayList<>();
        for (File f : subDirList) {
            if (f != null) {
                if (f.getName().startsWith("animated_story_")) {
                    MyFileItem item = new MyFileItem(f.getPath());
                    item.isAnimated = true;
                    boolean isDownloaded = false;
                    try {
                        String jsonPath = f.getPath() + "/" + f.getName() + ".json";
                        Project project = ProjectManager.getManager().loadProject(FileUtil.readProjectJson(jsonPath));
                        if (project != null && project.name != null && project.folder != null) {
                            // The project's folder fills the collection slot and its name fills
                            // the template slot, which the folder comparison below relies on.
                            TemplateInfo templateInfoUsed = new TemplateInfo(project.folder, project.name);
                            for (Collection col : collectionList) {
                                if (templateInfoUsed.getCollection().equals(col.getFolder())) {
                                    isDownloaded = isCollectionTemplateDownloaded(col, templateInfoUsed.getTemplate());
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    item.isDownloaded = isDownloaded;
                    storyFiles.add(item);

                } else {
                    boolean isDownloaded = false;
                    try {
                        TemplateInfo templateInfoUsed = StoryFileSaver.readTemplateInfo(f);
                        if (templateInfoUsed != null) {
                            for (Collection col : collectionList) {
                                if (templateInfoUsed.getCollection().equals(col.getName())) {
                                    isDownloaded = isCollectionTemplateDownloaded(col, templateInfoUsed.getTemplate());
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MyFileItem item = new MyFileItem(f.getPath());
                    item.isDownloaded = isDownloaded;
                    storyFiles.add(item);
                }
            }
        }
        return storyFiles;

    }


    /**
     * Existence of <templates dir><absolute path> on disk decides the answer; the directory and
     * the absolute path are joined with no separator.
     */
    public boolean isTemplateDownloaded(Template template) {
        String dir = template instanceof AnimatedTemplate ? getAnimatedTemplatesDir() + template.getAbsolutePath() :
                getStaticTemplatesDir() + template.getAbsolutePath();

        File file = new File(dir);
        return file.exists();
    }

    /**
     * -1 from a missing or unreadable file counts as not present, as do positions 0 and 1.
     */
    public boolean isTemplateInCollectionFile(Collection collection, String template) {
        int templateIndex = findZipIndexInCollectionFile(collection, template);
        return templateIndex >= 2;
    }

    /**
     * The first sub-collection whose JSON contains the template decides. If sub A lacks it (-1)
     * and sub B has it at index 1, the method returns false without looking further.
     */
    public boolean isCollectionTemplateDownloaded(Collection collection, String template) {
        if (collection.hasSubCollections()) {
            for (SubCollection subCol : collection.getSubCollections()) {
                int templateIndex = findZipIndexInJsonFile(subCol.getTemplate(), template);
                if (templateIndex == -1) continue;
                return templateIndex >= 2;
            }
            return false;
        }
        int templateIndex = findZipIndexInJsonFile(collection.getTemplate(), template);
        return templateIndex >= 2;
    }

    /**
     * A null or empty name, a missing file, or any read or parse error all give -1.
     */
    private int findZipIndexInJsonFile(String jsonFileName, String zipFileName) {
        if (jsonFileName == null || jsonFileName.isEmpty()) return -1;
        File jsonFile = new File(getTemplateJsonDir(), jsonFileName);
        if (jsonFile.exists()) {
            try {
                String jsonRead = readFileAsString(jsonFile);
                JSONArray jArray = new JSONArray(jsonRead);
                return indexOfZipInJsonArray(jArray, zipFileName);
            } catch (Exception ignored) {
            }
        }
        return -1;
    }

    private int findZipIndexInCollectionFile(Collection collection, String zipFileName) {
        // A "" template name resolves to the JSON directory itself; reading a directory throws and
        // is caught, so the result is -1.
        File collectionFile = new File(getTemplateJsonDir(), collection.getTemplate());
        if (collectionFile.exists()) {
            try {
                String jsonRead = readFileAsString(collectionFile);
                JSONArray jArray = new JSONArray(jsonRead);
                return indexOfZipInJsonArray(jArray, zipFileName);
            } catch (Exception ignored) {
            }
        }
        return -1;
    }

    /**
     * Lines are joined with no separator, which leaves JSON intact because newlines are only
     * whitespace between tokens.
     */
    @NonNull
    private static String readFileAsString(@NonNull File file) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (Scanner scanner = new Scanner(new FileReader(file))) {
            while (scanner.hasNextLine()) {
                sb.append(scanner.nextLine());
            }
        }
        return sb.toString();
    }

    /**
     * Matching is by substring and returns the first hit, so "a.zip" is also found in an entry
     * ending "ba.zip".
     */
    private static int indexOfZipInJsonArray(@NonNull JSONArray jsonArray, String zipFileName) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            String url = jsonArray.getString(i);
            if (url.contains(zipFileName)) return i;
        }
        return -1;
    }

    /**
     * The font downloads only when realName is non-empty. A 0% event is posted first, then one per
     * progress callback: 512 of 2048 bytes gives 25. The file is stored under fontName. The
     * thumbnail is fetched on its own, only when absent and regardless of realName, and nothing
     * listens for its result.
     */
    public void downloadFont(Font font) {
        File fontFile = MediaFileManager.getInstance().getFontFile(font.fontName);
        File fontThumbnailFile = MediaFileManager.getInstance().getFontThumbnailFile(font.fontName);
        if (font.realName != null && !TextUtils.isEmpty(font.realName)) {
            font.config.downloadState = DownloadState.ING;
            font.config.setPercent(0);
            EventBus.getDefault().post(new FontDownloadEvent(font.fontName, font.config));

            StorageReference fontRef = FirebaseStorage.getInstance().getReference().child("story-maker").child("font").child(font.realName);
            fontRef.getFile(fontFile)
                    .addOnSuccessListener(taskSnapshot -> {
                        font.config.downloadState = DownloadState.SUCCESS;
                        EventBus.getDefault().post(new FontDownloadEvent(font.fontName, font.config));
                    })
                    .addOnProgressListener(taskSnapshot -> {
                        font.config.downloadState = DownloadState.ING;
                        double progress = 100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount();
                        font.config.setPercent((int) progress);
                        EventBus.getDefault().post(new FontDownloadEvent(font.fontName, font.config));
                    })
                    .addOnFailureListener(e -> {
                        font.config.downloadState = DownloadState.FAIL;
                        EventBus.getDefault().post(new FontDownloadEvent(font.fontName, font.config));
                    });
        }

        if (!MediaFileManager.getInstance().getFontThumbnailFile(font.fontName).exists()) {
            if (font.fontName != null && !TextUtils.isEmpty(font.fontName)) {

                StorageReference refThumbnail = FirebaseStorage.getInstance().getReference().child("story-maker").child("font_thumbnail").child(font.fontName + ".png");
                refThumbnail.getFile(fontThumbnailFile);
            }

        }
    }


    /**
     * Unlike downloadFont, this fetches story-maker/font_thumbnail/<fontName>.png even when the
     * thumbnail file already exists.
     */
    public void downloadFontThumbnail(Font font) {
        File fontThumbnailFile = MediaFileManager.getInstance().getFontThumbnailFile(font.fontName);


        if (font.fontName != null && !TextUtils.isEmpty(font.fontName)) {
            StorageReference refThumbnail = FirebaseStorage.getInstance().getReference().child("story-maker").child("font_thumbnail").child(font.fontName + ".png");
            refThumbnail.getFile(fontThumbnailFile);
        }
    }

    /**
     * Progress events carry the sound's name, while success and failure events carry null as the
     * name; all three carry the same SoundConfig with its state updated.
     */
    public void downloadSound(SoundConfig soundConfig) {
        File musicFile = MediaFileManager.getInstance().getMusicFile(soundConfig.name);
        if (soundConfig.name != null) {
            StorageReference musicRef = FirebaseStorage.getInstance().getReference().child("story-maker").child("music").child(soundConfig.name);
            musicRef.getFile(musicFile).addOnSuccessListener(taskSnapshot -> {
                soundConfig.downloadState = DownloadState.SUCCESS;
                EventBus.getDefault().post(new SoundDownloadEvent(null, soundConfig));
            }).addOnProgressListener(taskSnapshot -> {
                soundConfig.downloadState = DownloadState.ING;
                double progress = taskSnapshot.getBytesTransferred() * 100.0 / taskSnapshot.getTotalByteCount();
                soundConfig.setPercent((int) progress);
                EventBus.getDefault().post(new SoundDownloadEvent(soundConfig.name, soundConfig));
            }).addOnFailureListener(e -> {
                soundConfig.downloadState = DownloadState.FAIL;
                EventBus.getDefault().post(new SoundDownloadEvent(null, soundConfig));
            });
        }
    }

    /**
     * Does nothing for a null template, a null activity or a finishing activity; otherwise opens
     * the template when it is on disk and downloads it first when it is not.
     */
    public static void openOrDownloadTemplate(Activity activity, @NonNull Template template) {
        if (template == null || activity == null || activity.isFinishing()) return;
        TemplateDownloadManager templateDownloadManager = TemplateDownloadManager.getInstance(activity);
        if (templateDownloadManager.isTemplateDownloaded(template)) {
            openTemplateEditor(activity, template);
        } else {
            downloadTemplate(activity, template);
        }
    }

    /**
     * Animated templates are opened by ProjectManager with show and dismiss callbacks for a
     * loading dialog. Static templates start TemplateEditActivity with the local path, open_from
     * 0, and the zip and collection names as extras.
     */
    private static void openTemplateEditor(Activity activity, @NonNull Template template) {
        if (template instanceof AnimatedTemplate) {


            ProjectManager manager = ProjectManager.getManager();

            // A one-element array lets both lambdas share and reassign the dialog, since captured
            // locals must be effectively final.
            Dialog[] loadingDialog = new Dialog[1];
            manager.openTemplate(activity, template.getCollection(), template, true,
                    () -> {
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            loadingDialog[0] = ProgressDialogBuilder.with(activity)
                                    .setTitle(R.string.downloading)
                                    .show();
                        }
                        // The callbacks are Kotlin functions, so each returns Unit.INSTANCE.
                        return Unit.INSTANCE;
                    },
                    () -> {
                        if (loadingDialog[0] != null && loadingDialog[0].isShowing() &&
                                !activity.isFinishing() && !activity.isDestroyed()) {
                            loadingDialog[0].dismiss();
                        }
                        return Unit.INSTANCE;
                    }
            );
        } else {
            String path = getInstance(activity).getStaticTemplatePath(template);


            Intent intent = new Intent(activity, TemplateEditActivity.class);
            intent.putExtra("file_path", path);
            intent.putExtra("open_from", 0);
            intent.putExtra("template_name", template.getZipName());
            intent.putExtra("collection_name", template.getCollection().getName());
            activity.startActivity(intent);
        }
    }

    /**
     * Shows the progress dialog, starts the stall poller and asks AssetsManager for the template.
     * State callbacks are moved onto the UI thread before they touch the shared fields or the
     * dialog.
     */
    private static void downloadTemplate(Activity activity, Template template) {
        final boolean animated = (template instanceof AnimatedTemplate);

        // No dialog is shown for a finishing activity, and then the no-internet indicators have
        // nothing to change.
        downloadDialog = !activity.isFinishing()
                ? ProgressDialogBuilder.with(activity)
                .setTitle(R.string.downloading)
                .setDisconnectMessages(R.string.internet_disconnect_title,
                        R.string.internet_disconnect_description,
                        R.string.close_dialog_download_template)
                .setOnCloseClickListener(view -> {

                    if (currentDownloadTask != null && currentDownloadTask.isInProgress()) {
                        currentDownloadTask.cancel();
                    }
                    dismissDownloadDialog(activity);
                })
                .show()
                : null;

        // Builds the request from DeviceUtils.assets according to whether the template is animated
        // or static.
        Assets assets = animated
                ? DeviceUtils.assets.animatedRequest(template)
                : DeviceUtils.assets.staticRequest(template);

        // Started before the download so the whole transfer is watched; it stays idle until a
        // Downloading state sets a non-negative byte count.
        startProgressPolling();

        AssetsManager.Companion.getInstance().download(assets, state -> {
            activity.runOnUiThread(() -> {
                if (state instanceof DownloadState2.Success) {
                    // The dialog is gone only when the user closed it, and then no editor opens.
                    boolean closedByUser = downloadDialog == null;
                    // The Success check above must read downloadDialog before this call, because
                    // dismissing always sets it to null.
                    dismissDownloadDialog(activity);
                    if (!closedByUser) openTemplateEditor(activity, template);
                } else if (state instanceof DownloadState2.Error) {
                    dismissDownloadDialog(activity);
                    // Errors close the dialog and stop polling before the toast, so no no-internet
                    // hint remains afterwards.
                    Toast.makeText(activity,
                            R.string.download_failed,
                            Toast.LENGTH_LONG).show();
                } else if (state instanceof DownloadState2.Downloading) {
                    // The poller compares this with its last look to tell a stalled download.
                    currentDownloadedBytes = ((DownloadState2.Downloading) state).getProgress();
                }
            });
            return Unit.INSTANCE;
        });
    }

    // Checks every second; shows the no-internet hint once the byte count has not changed for the timeout.
    private static void startProgressPolling() {
        // Removing any earlier runnable first leaves only one chain reposting; otherwise two
        // downloads would poll twice per second.
        stopProgressPolling();
        pollCount = 0;
        pollingTask = new Runnable() {
            @Override
            public void run() {
                // Negative means no Downloading state yet, so nothing is counted and the indicator
                // is left as it is.
                if (currentDownloadedBytes >= 0) {
                    if (currentDownloadedBytes == previousDownloadedBytes) {
                        pollCount++;
                    } else {
                        pollCount = 0;
                        hideNoInternet();
                    }
                    // Trace: previous -2, then readings 100 and 100. Poll 1 sees a change and
                    // resets the count; polls 2 to 31 each add one, and poll 31 reaches 30 and
                    // shows the hint. Any new byte count hides it again.
                    previousDownloadedBytes = currentDownloadedBytes;

                    if (pollCount >= NO_INTERNET_TIMEOUT_SECONDS) {
                        showNoInternet();
                    }
                }
                // Reposts itself every 1000 ms until stopProgressPolling removes it, whether or
                // not a dialog is open.
                mainHandler.postDelayed(this, 1000);
            }
        };
        mainHandler.post(pollingTask);
    }

    /**
     * Only removes pending posts; the fields keep their values until the next start.
     */
    private static void stopProgressPolling() {
        if (pollingTask != null) {
            mainHandler.removeCallbacks(pollingTask);
        }
    }

    /**
     * Package-level entry points that forward to the private indicator methods.
     */
    static void hideNoInternet() {
        hideNoInternetIndicator();
    }

    static void showNoInternet() {
        showNoInternetIndicator();
    }

    /**
     * Acts only while the dialog is showing and holds a view with id noInternet; already-visible
     * views are left untouched.
     */
    private static void showNoInternetIndicator() {
        if (downloadDialog != null && downloadDialog.isShowing()) {
            View noInternetView = downloadDialog.findViewById(R.id.noInternet);
            if (noInternetView != null && noInternetView.getVisibility() != View.VISIBLE) {
                noInternetView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Mirror of showNoInternetIndicator, setting the view to GONE.
     */
    private static void hideNoInternetIndicator() {
        if (downloadDialog != null && downloadDialog.isShowing()) {
            View noInternetView = downloadDialog.findViewById(R.id.noInternet);
            if (noInternetView != null && noInternetView.getVisibility() != View.GONE) {
                noInternetView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Skips dismiss() when the activity is destroyed, but always clears the field and stops
     * polling, so the closed state and the poller stay in step.
     */
    private static void dismissDownloadDialog(Activity activity) {
        if (downloadDialog != null && downloadDialog.isShowing() && !activity.isDestroyed()) {
            downloadDialog.dismiss();
        }
        downloadDialog = null;
        stopProgressPolling();
    }

    /**
     * These package-level accessors expose the shared poller state and handler to other code in
     * this package.
     */
    static Handler getMainHandler() {
        return mainHandler;
    }

    static long getCurrentDownloadedBytes() {
        return currentDownloadedBytes;
    }

    static long getPreviousDownloadedBytes() {
        return previousDownloadedBytes;
    }

    static int getPollCount() {
        return pollCount;
    }

    /**
     * Setting these changes what the next poll compares against: setting pollCount to 29 with an
     * unchanged byte count shows the hint on the next poll.
     */
    static void setPreviousDownloadedBytes(long bytes) {
        previousDownloadedBytes = bytes;
    }

    static void setPollCount(int count) {
        pollCount = count;
    }
}
