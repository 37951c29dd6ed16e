package com.luck.picture.lib.interfaces;

import java.util.ArrayList;

/** Stands in for PictureSelector's result callback. */
public interface OnResultCallbackListener<T> {
    void onResult(ArrayList<T> result);

    void onCancel();
}
