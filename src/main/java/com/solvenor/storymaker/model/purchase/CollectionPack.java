package com.solvenor.storymaker.model.purchase;

/**
 * The in-app product that unlocks one pro collection.
 */
public class CollectionPack extends PurchasePack {
    public final String name;

    public CollectionPack(String id, String name) {
        super(id);
        this.name = name;
    }
}
