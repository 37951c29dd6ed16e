/*
 * Single-method callback for running an action that takes no arguments and returns nothing.
 */
package com.solvenor.storymaker.screen.templateuse;

public interface ActionCallback {
    void run();
}
