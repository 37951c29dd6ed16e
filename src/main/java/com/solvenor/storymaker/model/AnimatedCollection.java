package com.solvenor.storymaker.model;

/**
 * Animated templates downloaded from storage.
 */
public class AnimatedCollection extends Collection {
    public AnimatedCollection(String name, boolean pro) {
        super(name, pro);
    }
}
