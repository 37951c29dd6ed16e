package com.solvenor.storymaker.model;

import java.io.Serializable;

/**
 * A part of a collection with its own folder and template list file.
 */
public interface SubCollection extends Serializable {
    String getFolder();

    String getTemplate();
}
