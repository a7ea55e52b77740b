/*
 * Holds two consecutive integer resource ids.
 */
package com.obsatro.online.sdk.common.internal;

abstract public class ResourceIds14 {

	public static final int firstResourceId = 2131492920;

	public static final int secondResourceId = firstResourceId + 1;
}
