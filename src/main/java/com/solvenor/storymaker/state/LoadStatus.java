/*
 * The three states of a load: still running, finished, or failed.
 */
package com.solvenor.storymaker.state;

public enum LoadStatus {
    LOADING,
    SUCCESS,
    FAILED
}
