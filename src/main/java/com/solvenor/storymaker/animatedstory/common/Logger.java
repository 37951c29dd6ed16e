/*
 * Discards every message, since log has an empty body.
 */
package com.solvenor.storymaker.animatedstory.common;

public class Logger {
    static public void log(String message) {
    }
}
