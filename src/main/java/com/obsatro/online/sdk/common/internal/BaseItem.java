/*
 * Abstract Item subtype whose constructor passes iso2, iso3, englishName and code unchanged to
 * Item.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class BaseItem extends Item {

    protected BaseItem(String iso2, String iso3, String englishName, int code) {
        super(iso2, iso3, englishName, code);
    }
}
