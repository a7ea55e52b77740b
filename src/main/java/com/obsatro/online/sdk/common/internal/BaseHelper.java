/*
 * Package-private abstract subclass of HelperBase that adds no members of its own.
 */
package com.obsatro.online.sdk.common.internal;

abstract class BaseHelper extends HelperBase {
}
