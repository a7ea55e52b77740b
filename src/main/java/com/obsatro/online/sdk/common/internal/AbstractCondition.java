/*
 * Abstract subtype of NamedItem that declares no members of its own.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class AbstractCondition extends NamedItem {
}
