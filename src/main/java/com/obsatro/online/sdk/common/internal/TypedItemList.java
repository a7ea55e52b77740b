package com.obsatro.online.sdk.common.internal;

/**
 * Both lookups cast to Item, so every entry in the table must be an Item. add accepts only Items.
 */
public class TypedItemList extends LanguageTable {
    @Override
    public Item findByName(String key) {
        return (Item) super.findByName(key);
    }

    @Override
    public Item findByCode(int code) {
        return (Item) super.findByCode(code);
    }

    public void add(Item e) {
        addEntry(e);
    }

    /** Adds each item in order, with the same duplicate checks as add. */
    public void addAll(Item... items) {
        for (Item item : items) {
            add(item);
        }
    }
}
