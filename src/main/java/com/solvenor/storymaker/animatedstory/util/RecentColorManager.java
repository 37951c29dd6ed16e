/*
 * Remembers recent colours for text, background, brush and sticker, each in an access-ordered
 * LruMap whose key and value are the same colour int. Each getter loads its map lazily, once, from
 * a JSON list stored under its PrefUtil key. Each add method goes through that getter and then
 * saves the map back. Re-adding a colour counts as an access, so it moves to the newest position
 * instead of duplicating, and the LruMap drops the least recently used colour beyond 20.
 */
package com.solvenor.storymaker.animatedstory.util;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecentColorManager {
    public LruMap<Integer, Integer> textColors;
    public LruMap<Integer, Integer> bgColors;
    public LruMap<Integer, Integer> brushColors;
    public LruMap<Integer, Integer> stickerColors;

    private final Gson gson;

    private static RecentColorManager instance;

    /**
     * Created lazily on first call, with a check inside the class lock so concurrent first calls
     * build one instance.
     */
    public static RecentColorManager getInstance() {
        if (instance == null) {
            synchronized (RecentColorManager.class) {
                if (instance == null) {
                    instance = new RecentColorManager();
                }
            }
        }
        return instance;
    }


    public RecentColorManager() {
        gson = new Gson();
    }


    public void addBrushColor(int color) {
        // The map is loaded from preferences first if needed, so stored colors are kept.
        getBrushColors().put(color, color);
        saveBrushColors();
    }

    public void addBgColor(int color) {
        getBgColors().put(color, color);
        saveBgColors();

    }

    public void addTextColor(int color) {
        getTextColors().put(color, color);
        saveTextColors();

    }

    public void addStickerColor(int color) {
        Log.e("NRUUtil", "addStickerColor: " + color);
        getStickerColors().put(color, color);
        saveStickerColors();

    }


    public LruMap<Integer, Integer> getTextColors() {
        if (textColors == null) {
            // Access order (true) makes gets and re-puts refresh recency, which the saved order
            // then preserves.
            textColors = new LruMap<>(25, 0.8f, true);
            String json = PrefUtil.getString("nruTextColor");
            if (!TextUtils.isEmpty(json)) {
                // The stored list runs from least to most recently used, so putting the colours
                // back in that order restores their recency ranking.
                List<Integer> list = gson.fromJson(json, new TypeToken<List<Integer>>() {
                }.getType());
                for (Integer integer : list) {
                    textColors.put(integer, integer);
                }
            }
        }
        return textColors;
    }

    public LruMap<Integer, Integer> getBgColors() {
        if (bgColors == null) {
            bgColors = new LruMap<>(25, 0.8f, true);
            String json = PrefUtil.getString("nruBgColor");
            if (!TextUtils.isEmpty(json)) {
                List<Integer> list = gson.fromJson(json, new TypeToken<List<Integer>>() {
                }.getType());
                for (Integer integer : list) {
                    bgColors.put(integer, integer);
                }
            }
        }
        return bgColors;
    }

    public LruMap<Integer, Integer> getBrushColors() {
        if (brushColors == null) {
            brushColors = new LruMap<>(25, 0.8f, true);
            String json = PrefUtil.getString("nruBrushColor");
            if (!TextUtils.isEmpty(json)) {
                List<Integer> list = gson.fromJson(json, new TypeToken<List<Integer>>() {
                }.getType());
                for (Integer integer : list) {
                    brushColors.put(integer, integer);
                }
            }
        }
        return brushColors;
    }

    public LruMap<Integer, Integer> getStickerColors() {
        if (stickerColors == null) {
            stickerColors = new LruMap<>(25, 0.8f, true);
            String json = PrefUtil.getString("nruStickerColor");
            if (!TextUtils.isEmpty(json)) {
                List<Integer> list = gson.fromJson(json, new TypeToken<List<Integer>>() {
                }.getType());
                for (Integer integer : list) {
                    stickerColors.put(integer, integer);
                }
            }
        }
        return stickerColors;
    }

    public void saveBrushColors() {
        String json = null;
        // A map that was never loaded counts as empty here, so calling a save method before its
        // getter stores null, as does saving an empty map.
        if (brushColors != null && brushColors.size() > 0) {
            List<Integer> list = new ArrayList<>();
            // Iteration runs from least to most recently used, which is the order the getters
            // expect when reloading.
            for (Map.Entry<Integer, Integer> map : brushColors.entrySet()) {
                list.add(map.getValue());
            }
            json = gson.toJson(list);
        }
        PrefUtil.putString("nruBrushColor", json);
    }

    public void saveBgColors() {
        String json = null;
        if (bgColors != null && bgColors.size() > 0) {
            List<Integer> list = new ArrayList<>();
            for (Map.Entry<Integer, Integer> map : bgColors.entrySet()) {
                list.add(map.getValue());
            }
            json = gson.toJson(list);
        }
        PrefUtil.putString("nruBgColor", json);
    }


    public void saveTextColors() {
        String json = null;
        if (textColors != null && textColors.size() > 0) {
            List<Integer> list = new ArrayList<>();
            for (Map.Entry<Integer, Integer> map : textColors.entrySet()) {
                list.add(map.getValue());
            }
            json = gson.toJson(list);
        }
        PrefUtil.putString("nruTextColor", json);
    }

    //sticker colors
    public void saveStickerColors() {
        String json = null;
        if (stickerColors != null && stickerColors.size() > 0) {
            List<Integer> list = new ArrayList<>();
            for (Map.Entry<Integer, Integer> map : stickerColors.entrySet()) {
                list.add(map.getValue());
            }
            json = gson.toJson(list);
        }
        PrefUtil.putString("nruStickerColor", json);
    }
}
