/*
 * Keeps one app-wide boolean, false at first, in a lazily created shared instance read and changed
 * through getFlag and setFlag.
 */
package com.solvenor.storymaker.util;

public class FlagStore {

    private static FlagStore instance;
    private boolean flag;

    private FlagStore() {
        flag = false;
    }

    public static FlagStore getInstance() {
        if (instance == null) {
            instance = new FlagStore();
        }
        return instance;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

}
