package com.solvenor.storymaker.model;

/**
 * Animated templates downloaded from storage.
 */
public class AnimatedCollection extends Collection {
    public AnimatedCollection(String name, boolean pro) {
        super(name, pro);
    }

    /**
     * The list names the thumbnail's path in storage; this is its download URL.
     */
    @Override
    public String getThumbnail_name() {
        return Template.storageUrl(super.getThumbnail_name());
    }
}
