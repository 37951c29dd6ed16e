/*
 * Process-wide in-memory map from string keys to URL strings, reached through a lazily created
 * shared instance. Entries stay until clear is called or the process ends. hasUrl tells an absent
 * key apart from one stored with a null value, which getUrl cannot.
 */
package com.solvenor.storymaker.util;

import java.util.HashMap;

public class UrlCache {
    public static final String DEFAULT_KEY = "default";
    private static UrlCache instance;
    private HashMap<String, String> urls = new HashMap<>();

    private UrlCache() {
    }

    public static UrlCache getInstance() {
        if (instance == null) {
            instance = new UrlCache();
        }
        return instance;
    }

    public void clear(){
        urls.clear();
    }

    public boolean hasUrl(String key){
        return urls.containsKey(key);
    }

    public String getUrl(String key){
        return urls.get(key);
    }

    public void putUrl(String key, String value){
        urls.put(key, value);
    }
}
