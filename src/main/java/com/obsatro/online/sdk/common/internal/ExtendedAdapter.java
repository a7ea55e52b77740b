/*
 * Package-private abstract subclass of BaseAdapter that adds no members of its own.
 */
package com.obsatro.online.sdk.common.internal;

abstract class ExtendedAdapter extends BaseAdapter {}
