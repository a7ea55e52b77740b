/*
 * Abstract, package-private subclass of BaseComponent that adds no members or behaviour of its
 * own.
 */
package com.obsatro.online.sdk.common.internal;

abstract class PlainComponent extends BaseComponent {
}
