/*
 * Package-private abstract subclass of BaseComponent that adds no members.
 */
package com.obsatro.online.sdk.common.internal;

abstract class BaseAdapter extends BaseComponent {
}
