package com.solvenor.storymaker.model.purchase;

/**
 * Something sold in the store, named by its product id.
 */
public abstract class PurchasePack {
    public final String id;

    public PurchasePack(String id) {
        this.id = id;
    }
}
