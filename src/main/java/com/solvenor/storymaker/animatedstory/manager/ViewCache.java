/*
 * Shares one lazily created instance holding a public map from integer keys to views; the map
 * starts null.
 */
package com.solvenor.storymaker.animatedstory.manager;

import android.view.View;

import java.util.Map;

public class ViewCache {
    private static ViewCache instance;

    public static ViewCache getInstance() {
        if (instance == null) instance = new ViewCache();
        return instance;
    }


    public Map<Integer, View> views;
}
