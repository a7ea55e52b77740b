/*
 * Abstract subtype of BaseItemAdapter that declares no members of its own.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class ListItemBase extends BaseItemAdapter {
}
