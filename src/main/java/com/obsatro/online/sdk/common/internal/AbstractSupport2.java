/*
 * Package-private abstract subclass of SupportBase that adds no members.
 */
package com.obsatro.online.sdk.common.internal;

abstract class AbstractSupport2 extends SupportBase {
    
}
