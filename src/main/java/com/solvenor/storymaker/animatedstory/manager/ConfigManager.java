/*
 * Loads the app's JSON configuration with Gson and caches each list in a field of one shared
 * instance: animation categories, colors, fonts, material groups, music groups, removed-font names
 * and text animations. Categories, colors, removed fonts and text animations are read directly
 * from assets through AssetReader. Fonts, materials and music are first copied from assets into
 * the app's files directory, parsed from that copy, and recopied from assets when parsing throws.
 * A getter reloads only while its cached list is null or empty, so an empty result is read again
 * on the next call. init loads materials and fonts on the caller's thread and hands text
 * animations to ThreadUtils. Font download states are also set through ThreadUtils and announced
 * with a FontUpdateEvent on the default EventBus.
 */
package com.solvenor.storymaker.animatedstory.manager;

import android.content.Context;
import android.util.Log;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Consumer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvenor.storymaker.animatedstory.bean.ColorPaletteColor;
import com.solvenor.storymaker.animatedstory.bean.Font;
import com.solvenor.storymaker.animatedstory.bean.FontConfig;
import com.solvenor.storymaker.animatedstory.bean.Material;
import com.solvenor.storymaker.animatedstory.bean.MaterialGroup;
import com.solvenor.storymaker.animatedstory.bean.animation.AnimationCategory;
import com.solvenor.storymaker.animatedstory.bean.animation.TextAnimationConfig;
import com.solvenor.storymaker.animatedstory.bean.enums.DownloadState;
import com.solvenor.storymaker.animatedstory.bean.event.FontUpdateEvent;
import com.solvenor.storymaker.animatedstory.bean.music.MusicGroup;
import com.solvenor.storymaker.util.AssetReader;
import com.solvenor.storymaker.animatedstory.util.FileUtil;
import com.solvenor.storymaker.animatedstory.util.ThreadUtils;
import com.solvenor.storymaker.animatedstory.util.TypefaceCache;
import com.solvenor.storymaker.base.App;
import com.solvenor.storymaker.util.AppPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ConfigManager {
    private static final String TAG = "ConfigManager";
    private static final String COLORS_PATH = "config/colors.json";
    private static final String FONTS_PATH = "config/fonts.json";
    private static final String MATERIALS_PATH = "config/materials.json";
    private static final String MUSICS_PATH = "config/musics.json";
    private static final String REMOVE_FONT_PATH = "config/remove_font.json";
    private static final String TEXT_ANIMATIONS_PATH = "config/TextAnimations.json";
    private static final String TEXT_ANIMATION_CATEGORY_PATH = "config/text_animation_category.json";
    /**
     * Compared with the version stored in AppPreferences. When they differ, getMaterialGroups
     * overwrites the files-dir copy of materials.json with the bundled one and stores this value.
     */
    private static final int MATERIALS_VERSION = 1;
    private static ConfigManager instance;
    private final Gson gson;
    private List<AnimationCategory> animationCategories;
    private List<ColorPaletteColor> colors;
    private List<Font> fonts;
    private List<MaterialGroup> materialGroups;
    private List<MusicGroup> musicGroups;
    private List<String> removedFonts;
    /**
     * Replaced as a whole by loadTextAnimations, which init runs on a ThreadUtils thread. A reader
     * in getTextAnimation therefore sees either the old map or the fully built new one, never a
     * map that is still being filled.
     */
    private volatile HashMap<String, TextAnimationConfig> textAnimationMap;

    private ConfigManager(){
        this.gson = new Gson();
    }

    /**
     * The first null check avoids taking the lock once the instance exists. The second check,
     * inside the lock, stops two threads that both passed the first check from each building an
     * instance.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Fonts parsed without a config get one whose owner points back to the font. The state then
     * depends only on whether the file from MediaFileManager.getFontFile exists. One
     * FontUpdateEvent is posted after the whole list is processed, so listeners refresh once per
     * batch.
     */
    private void updateFontStates(ArrayList<Font> fontList) {
        for (Font font : fontList) {
            if (font.config == null) {
                FontConfig config = new FontConfig();
                config.filename = font.fontName;
                config.owner = font;
                font.config = config;
            }
            if (MediaFileManager.getInstance().getFontFile(font.fontName).exists()) {
                font.config.downloadState = DownloadState.SUCCESS;
            } else {
                font.config.downloadState = DownloadState.FAIL;
            }
        }
        EventBus.getDefault()
                .post(new FontUpdateEvent());
    }

    /**
     * Run through ThreadUtils from getFonts with the unfiltered parsed list. Those are the same
     * Font objects that the cached fonts list holds, so states set here show through that list.
     */
    private void applyLoadedFonts(ArrayList<Font> fontList) {
        updateFontStates(fontList);
    }

    private void applyCachedFonts(ArrayList<Font> cached) {
        updateFontStates(cached);
    }

    /**
     * A missing asset or a parse failure leaves an empty list. Because an empty list triggers a
     * reload, every later call reads the asset again.
     */
    public List<AnimationCategory> getAnimationCategories() {
        if (animationCategories == null || animationCategories.size() == 0) {
            try {
                animationCategories = gson.fromJson(AssetReader.getInstance(App.getAppContext()).readText(TEXT_ANIMATION_CATEGORY_PATH),
                        new TypeToken<List<AnimationCategory>>() {
                        }.getType());
            } catch (Exception e) {
                animationCategories = null;
            }
            if (animationCategories == null) {
                animationCategories = new ArrayList<>();
            }
        }
        return animationCategories;
    }

    /**
     * Shares the colors cache with getColors and returns the first entry whose colorId matches.
     * With ids 1, 2 and 3 loaded, id 4 returns null. An empty or failed load also returns null for
     * every id.
     */
    public ColorPaletteColor getColorById(int id) {
        if (colors == null || colors.size() == 0) {
            try {
                colors = gson.fromJson(AssetReader.getInstance(App.getAppContext()).readText(COLORS_PATH), new TypeToken<List<ColorPaletteColor>>() {
                }.getType());
            } catch (Exception e) {
                colors = null;
            }
        }
        // Needed because the try block can leave colors null when the parse fails, and the loop
        // below would then throw.
        if (colors == null) {
            colors = new ArrayList<>();
        }
        for (ColorPaletteColor color : colors) {
            if (color.colorId == id) {
                return color;
            }
        }
        return null;
    }

    public List<ColorPaletteColor> getColors() {
        if (colors == null || colors.size() == 0) {
            try {
                colors = gson.fromJson(AssetReader.getInstance(App.getAppContext()).readText(COLORS_PATH), new TypeToken<List<ColorPaletteColor>>() {
                }.getType());
            } catch (Exception e) {
                colors = null;
            }
            if (colors == null) {
                colors = new ArrayList<>();
            }
        }
        return colors;
    }

    /**
     * fonts.json is copied from assets into the files dir once and read from there afterwards. On
     * a parse failure the copy is replaced from assets and read once more.
     */
    public List<Font> getFonts() {
        if (fonts == null || fonts.size() == 0) {
            Context context = App.getAppContext();
            File file = new File(context.getFilesDir(), FONTS_PATH);
            if (!file.exists()) {

                FileUtil.copyAssetsToDirectory(context,"config/fonts.json",
                        file.getAbsolutePath());
            }
            try {
                ArrayList<Font> fontList = gson.fromJson(FileUtil.readProjectJson(file.getAbsolutePath()),
                        new TypeToken<List<Font>>() {
                        }.getType());
                // Only a non-empty parse replaces fonts. The new ArrayList copies references, so
                // filtering below removes entries from fonts without removing them from fontList.
                if (fontList != null && fontList.size() > 0) {
                    fonts = new ArrayList<>(fontList);
                    // Runs later on another thread. Fonts returned by this call may not yet have a
                    // config or a download state; the FontUpdateEvent marks when they do.
                    ThreadUtils.execute(() -> ConfigManager.this.applyLoadedFonts(fontList));
                }
                if (fonts == null) {
                    fonts = new ArrayList<>();
                }
                // A failure in this filter is caught here, so it does not reach the outer catch
                // and does not cause the file to be recopied. fonts stays only partly filtered.
                try {
                    if (fonts.size() > 0) {
                        Iterator<Font> iterator = fonts.iterator();
                        while (iterator.hasNext()) {
                            Font font = iterator.next();
                            // Compares each font by its TypefaceCache real name, not by fontName.
                            // getRemovedFonts is called once per font.
                            if (getRemovedFonts().contains(TypefaceCache.getInstance().getRealName(font.fontName))) {
                                iterator.remove();
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "getFonts: " + e);
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // reloadFonts handles its own parse errors. A bad bundled asset therefore leaves
                // fonts null, and a new empty list is returned without further retries.
                FileUtil.deleteFile(file.getAbsolutePath());
                FileUtil.copyAssetsToDirectory(App.getAppContext(), FONTS_PATH, file.getAbsolutePath());
                reloadFonts();
                return fonts != null ? fonts : new ArrayList<>();
            }
        }
        return fonts;
    }

    /**
     * Reads only the files-dir copy and never copies from assets. A missing file, a parse error or
     * an empty list leaves fonts unchanged.
     */
    public void reloadFonts() {
        ArrayList<Font> cached = new ArrayList<>();
        File file = new File(App.getAppContext().getFilesDir(), FONTS_PATH);
        if (file.exists()) {
            try {
                // A null parse result, for example from an empty file, throws inside addAll and is
                // caught like any other parse error.
                cached.addAll(gson.fromJson(FileUtil.readProjectJson(file.getAbsolutePath()),
                        new TypeToken<List<Font>>() {
                        }.getType()));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if (cached.size() > 0) {
                fonts = new ArrayList<>(cached);
                try {
                    if (fonts.size() > 0) {
                        Iterator<Font> iterator = fonts.iterator();
                        while (iterator.hasNext()) {
                            Font font = iterator.next();
                            if (getRemovedFonts().contains(TypefaceCache.getInstance().getRealName(font.fontName))) {
                                iterator.remove();
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "getFonts: " + e);
                    e.printStackTrace();
                }
                // Receives the unfiltered list, so download states are set for removed fonts as
                // well.
                ThreadUtils.execute(() -> ConfigManager.this.applyCachedFonts(cached));
            }
        }
    }
    /**
     * Rereads the files-dir copy without copying or checking versions. materialGroups is replaced
     * only by a non-empty parse; otherwise it is left as it was.
     */
    public void loadMaterials() {
        File file = new File(App.getAppContext().getFilesDir(), MATERIALS_PATH);
        if (!file.exists()) {
            return;
        }
        List<MaterialGroup> tmp = null;
        try {
            tmp = gson.fromJson(FileUtil.readProjectJson(file.getAbsolutePath()),
                    new TypeToken<List<MaterialGroup>>() {
                    }.getType());
        } catch (Exception e) {
        }
        if (tmp != null && !tmp.isEmpty()) {
            // Ensures the second entry of the first group is the free "icon_picker.png" color
            // material. A first group of [a, b, c] becomes [a, icon_picker.png, b, c]. Because of
            // the name check, a list that already holds it stays unchanged. A first group with
            // fewer than two materials is left alone.
            if (tmp.get(0) != null && tmp.get(0).materials != null && tmp.get(0).materials.size() > 1) {
                if (!"icon_picker.png".equals(tmp.get(0).materials.get(1).name)) {
                    Material addedColor = new Material();
                    addedColor.name = "icon_picker.png";
                    addedColor.group = "Color";
                    addedColor.free = true;
                    tmp.get(0).materials.add(1, addedColor);
                }
            }
            materialGroups = new ArrayList<>(tmp);
        }
    }
    /**
     * Uses the passed context for preferences and App.getAppContext() for file paths.
     */
    public List<MaterialGroup> getMaterialGroups(Context context) {
        if (materialGroups == null || materialGroups.isEmpty()) {
            File materialFile = new File(App.getAppContext().getFilesDir(), MATERIALS_PATH);
            int materialVersion = AppPreferences.getInstance(context).getMaterialsVersion();
            // Recopy the bundled materials when missing or when the stored version differs
            if (!materialFile.exists() || materialVersion != MATERIALS_VERSION) {
                FileUtil.copyAssetsToDirectory(context, MATERIALS_PATH, materialFile.getAbsolutePath());
                AppPreferences.getInstance(context).setMaterialsVersion(MATERIALS_VERSION);
            }
            try {

                List<MaterialGroup> tmp = gson.fromJson(
                        FileUtil.readProjectJson(materialFile.getAbsolutePath()),
                        new TypeToken<List<MaterialGroup>>() {}.getType()
                );
                if(tmp != null && !tmp.isEmpty()){
                    // Same picker insertion as in loadMaterials. It is applied after every parse
                    // because the file on disk never contains the inserted entry.
                    if (tmp.get(0) != null && tmp.get(0).materials != null && tmp.get(0).materials.size() > 1){
                        if (!"icon_picker.png".equals(tmp.get(0).materials.get(1).name)) {
                            Material addedColor = new Material();
                            addedColor.name = "icon_picker.png";
                            addedColor.group = "Color";
                            addedColor.free = true;
                            tmp.get(0).materials.add(1, addedColor);
                        }
                    }
                    materialGroups = new ArrayList<>(tmp);
                }
                // An empty parse leaves an empty list here. The emptiness test at the top then
                // makes the next call read the file again.
                if (materialGroups == null) {
                    materialGroups = new ArrayList<>();
                }
            } catch (Exception e) {
                // A file that fails to parse is replaced with the bundled copy and read once more.
                FileUtil.deleteFile(materialFile.getAbsolutePath());
                FileUtil.copyAssetsToDirectory(App.getAppContext(), MATERIALS_PATH, materialFile.getAbsolutePath());
                // loadMaterials swallows its own parse error, so a bad bundled file ends here with
                // an empty list and no further retries.
                loadMaterials();
                return materialGroups != null ? materialGroups : new ArrayList<>();
            }
        }
        return materialGroups;
    }

    /**
     * Mirrors loadMaterials for music groups, without any entry insertion.
     */
    public void loadMusics(){
        File file = new File(App.getAppContext().getFilesDir(), MUSICS_PATH);
        if (!file.exists()) {
            return;
        }
        List<MusicGroup> tmp = null;
        try {
            tmp = gson.fromJson(FileUtil.readProjectJson(file.getAbsolutePath()),
                    new TypeToken<List<MusicGroup>>() {
                    }.getType());
        } catch (Exception e) {
        }
        if (tmp != null && !tmp.isEmpty()) {
            musicGroups = new ArrayList<>(tmp);
        }
    }
    /**
     * Unlike materials, music has no version check: the bundled file is copied only when no copy
     * exists yet.
     */
    public List<MusicGroup> getMusicGroups() {
        if (musicGroups == null || musicGroups.isEmpty()) {
            File file = new File(App.getAppContext().getFilesDir(), MUSICS_PATH);
            if (!file.exists()) {

                FileUtil.copyAssetsToDirectory(App.getAppContext(), MUSICS_PATH, file.getAbsolutePath());
            }
            try {
                List<MusicGroup> tmp = gson.fromJson(FileUtil.readProjectJson(file.getAbsolutePath()),
                        new TypeToken<List<MusicGroup>>() {
                        }.getType());
                if (tmp != null && !tmp.isEmpty()) {
                    musicGroups = new ArrayList<>(tmp);
                }
                if (musicGroups == null) {
                    musicGroups = new ArrayList<>();
                }
            } catch (Exception e) {
                FileUtil.deleteFile(file.getAbsolutePath());
                FileUtil.copyAssetsToDirectory(App.getAppContext(), MUSICS_PATH, file.getAbsolutePath());
                loadMusics();
                return musicGroups != null ? musicGroups : new ArrayList<>();
            }
        }
        return musicGroups;
    }

    /**
     * Called once per font by the filters in getFonts and reloadFonts. While the result stays
     * empty or the read fails, each of those calls reads the asset again.
     */
    public List<String> getRemovedFonts() {
        List<String> listFont;
        if (this.removedFonts == null || this.removedFonts.size() == 0) {
            try {
                listFont = this.gson.fromJson(AssetReader.getInstance(App.getAppContext()).readText(REMOVE_FONT_PATH), new TypeToken<List<String>>() {
                }.getType());
            } catch (Exception e) {
                listFont = null;
            }
            if (listFont != null) {
                this.removedFonts = new ArrayList(listFont);
            }
            if (this.removedFonts == null) {
                this.removedFonts = new ArrayList();
            }
        }
        return this.removedFonts;
    }
    /**
     * Returns null for every id until loadTextAnimations has finished, and again after a failed
     * load.
     */
    public TextAnimationConfig getTextAnimation(String id) {
        if (textAnimationMap != null) {
            return textAnimationMap.get(id);
        }
        return null;
    }

    /**
     * Materials and fonts load on the caller's thread. Text animations load afterwards on a
     * ThreadUtils thread, so getTextAnimation may return null just after init returns.
     */
    public void init(Context context) {
        getMaterialGroups(context);
        getFonts();
        ThreadUtils.execute(ConfigManager.this::loadTextAnimations);
    }

    public void loadTextAnimations() {
        // Entries of an existing map are kept and added to. A later entry with the same
        // animationId replaces the earlier one.
        final HashMap<String, TextAnimationConfig> map = textAnimationMap == null
                ? new HashMap<>() : new HashMap<>(textAnimationMap);
        try {
            List<TextAnimationConfig> config = gson.fromJson(AssetReader.getInstance(App.getAppContext()).readText(TEXT_ANIMATIONS_PATH), new TypeToken<List<TextAnimationConfig>>() {
            }.getType());
            if (config != null && config.size() > 0) {
                Stream.of(config)
                        .forEach(new Consumer() {
                            @Override
                            public void accept(Object obj) {
                                TextAnimationConfig item = (TextAnimationConfig) obj;
                                map.put(item.animationId, item);
                            }
                        });
            }
            // Published only after every entry has been added, so readers never see a map that is
            // still being filled.
            textAnimationMap = map;
        } catch (Exception e) {
            // A failure discards entries loaded earlier as well, and getTextAnimation then returns
            // null for every id.
            textAnimationMap = null;
        }
    }
}
