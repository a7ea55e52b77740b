/*
 * Declares an empty package-private abstract subclass of DefaultSets.
 */
package com.obsatro.online.sdk.common.internal;

abstract class PackageBase extends DefaultSets {
}
