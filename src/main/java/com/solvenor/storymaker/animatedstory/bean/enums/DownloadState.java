/*
 * SUCCESS means the file is on disk, ING that a download is running, and FAIL that it is not on
 * disk.
 */
package com.solvenor.storymaker.animatedstory.bean.enums;

public enum DownloadState {
    SUCCESS,
    ING,
    FAIL
}
