/*
 * Holds one LoadStatus in a final field, and each static factory builds a new instance rather than
 * reusing a shared one.
 */
package com.solvenor.storymaker.state;

/**
 * The state of a load, published through LiveData.
 */
public class LoadState {
    public final LoadStatus state;

    public LoadState(LoadStatus state) {
        this.state = state;
    }

    public static LoadState loading() {
        return new LoadState(LoadStatus.LOADING);
    }

    public static LoadState success() {
        return new LoadState(LoadStatus.SUCCESS);
    }

    /**
     * error() maps to the FAILED status.
     */
    public static LoadState error() {
        return new LoadState(LoadStatus.FAILED);
    }
}
