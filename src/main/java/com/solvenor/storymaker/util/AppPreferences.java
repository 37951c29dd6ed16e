/*
 * Wraps one SharedPreferences file behind a process-wide singleton that getInstance builds once
 * from the application context. Each getter reads one key with its default, and each setter writes
 * it through apply(). The flags default to false except the ad flag, which defaults to true, and
 * stored versions default to 0. hasTemplateVersion tells a template version that was never stored
 * from a stored 0, and favourites are read back from a JSON list through Gson.
 */
package com.solvenor.storymaker.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvenor.storymaker.model.TemplateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's flags and stored versions, in the private "story_maker" preferences file.
 */
public class AppPreferences {
    /**
     * Key names identify the stored values, so renaming one loses whatever was saved under the old
     * name on devices that already have it.
     */
    private static final String KEY_INTRO_SHOWN = "intro_shown";
    private static final String KEY_SETUP_DONE = "setup_done";
    private static final String KEY_USE_OLD_UI = "use_old_ui";
    private static final String KEY_UNLOCKED = "unlocked";
    private static final String KEY_RATED = "rated";
    private static final String KEY_AD_ENABLED = "ad_enabled";
    private static final String KEY_FREEHAND_HINT_SHOWN = "freehand_hint_shown";
    private static final String KEY_MATERIALS_VERSION = "materials_version";
    private static final String KEY_TEMPLATE_VERSION = "template_version";
    private static final String KEY_CLOUD_COLLECTION_VERSION = "cloud_collection_version";
    private static final String KEY_STATIC_COLLECTION_VERSION = "static_collection_version";
    private static final String KEY_HIGHLIGHT_COLLECTION_VERSION = "highlight_collection_version";
    private static final String KEY_ANIMATED_COLLECTION_VERSION = "animated_collection_version";
    private static final String KEY_FAVORITES = "favorites";

    /**
     * Created lazily by getInstance and kept for the rest of the process.
     */
    private static AppPreferences instance;
    private final SharedPreferences prefs;

    private AppPreferences(Context context) {
        // The application context is taken so that the singleton holds no Activity passed in by
        // the first caller.
        prefs = context.getApplicationContext().getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that two threads making the first call at once cannot build two instances;
     * once the instance exists, the context argument is ignored.
     */
    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    public boolean isIntroShown() {
        return prefs.getBoolean(KEY_INTRO_SHOWN, false);
    }

    public void setIntroShown(boolean shown) {
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // get right after this already sees the new value.
        prefs.edit().putBoolean(KEY_INTRO_SHOWN, shown).apply();
    }

    public boolean isSetupDone() {
        return prefs.getBoolean(KEY_SETUP_DONE, false);
    }

    public void setSetupDone(boolean done) {
        prefs.edit().putBoolean(KEY_SETUP_DONE, done).apply();
    }

    /** The old home screen (MainActivity) instead of NewMainActivity, as remote config decides. */
    public boolean isOldMainScreen() {
        // Reads the flag that setUseOldUi writes: the getter and setter have different names but
        // share KEY_USE_OLD_UI.
        return prefs.getBoolean(KEY_USE_OLD_UI, false);
    }

    public void setUseOldUi(boolean useOldUi) {
        prefs.edit().putBoolean(KEY_USE_OLD_UI, useOldUi).apply();
    }

    public boolean isUnlocked() {
        return prefs.getBoolean(KEY_UNLOCKED, false);
    }

    public void setUnlocked(boolean unlocked) {
        prefs.edit().putBoolean(KEY_UNLOCKED, unlocked).apply();
    }

    public boolean isRated() {
        return prefs.getBoolean(KEY_RATED, false);
    }

    public void setRated(boolean rated) {
        prefs.edit().putBoolean(KEY_RATED, rated).apply();
    }

    public boolean isAdEnabled() {
        // Unlike the other flags this one defaults to true, so ads count as enabled until false is
        // stored.
        return prefs.getBoolean(KEY_AD_ENABLED, true);
    }

    public boolean isFreehandHintShown() {
        return prefs.getBoolean(KEY_FREEHAND_HINT_SHOWN, false);
    }

    public void setFreehandHintShown(boolean shown) {
        prefs.edit().putBoolean(KEY_FREEHAND_HINT_SHOWN, shown).apply();
    }

    public int getMaterialsVersion() {
        return prefs.getInt(KEY_MATERIALS_VERSION, 0);
    }

    public void setMaterialsVersion(int version) {
        prefs.edit().putInt(KEY_MATERIALS_VERSION, version).apply();
    }

    public boolean hasTemplateVersion() {
        // contains is needed because getTemplateVersion returns 0 both when the key is missing and
        // when 0 was stored.
        return prefs.contains(KEY_TEMPLATE_VERSION);
    }

    public int getTemplateVersion() {
        return prefs.getInt(KEY_TEMPLATE_VERSION, 0);
    }

    public void setTemplateVersion(int version) {
        prefs.edit().putInt(KEY_TEMPLATE_VERSION, version).apply();
    }

    public int getCloudCollectionVersion() {
        return prefs.getInt(KEY_CLOUD_COLLECTION_VERSION, 0);
    }

    public void setCloudCollectionVersion(int version) {
        prefs.edit().putInt(KEY_CLOUD_COLLECTION_VERSION, version).apply();
    }

    public int getStaticCollectionVersion() {
        return prefs.getInt(KEY_STATIC_COLLECTION_VERSION, 0);
    }

    public void setStaticCollectionVersion(int version) {
        prefs.edit().putInt(KEY_STATIC_COLLECTION_VERSION, version).apply();
    }

    public int getHighlightCollectionVersion() {
        return prefs.getInt(KEY_HIGHLIGHT_COLLECTION_VERSION, 0);
    }

    public void setHighlightCollectionVersion(int version) {
        prefs.edit().putInt(KEY_HIGHLIGHT_COLLECTION_VERSION, version).apply();
    }

    public int getAnimatedCollectionVersion() {
        return prefs.getInt(KEY_ANIMATED_COLLECTION_VERSION, 0);
    }

    public void setAnimatedCollectionVersion(int version) {
        prefs.edit().putInt(KEY_ANIMATED_COLLECTION_VERSION, version).apply();
    }

    /** The favourites list kept in preferences as JSON (the greenDAO table holds the current ones). */
    public List<TemplateInfo> getFavorites() {
        // A missing key parses as the empty array "[]", and the TypeToken keeps the element type
        // so that Gson builds TemplateInfo objects rather than maps.
        List<TemplateInfo> favorites = new Gson().fromJson(prefs.getString(KEY_FAVORITES, "[]"),
                new TypeToken<List<TemplateInfo>>() {
                }.getType());
        // Gson can return null, for example for the JSON literal null, so callers always get a
        // list. The list is parsed anew on each call, and changing it stores nothing.
        return favorites != null ? favorites : new ArrayList<>();
    }
}
