/*
 * Builder that starts from ProtoMessage2's default instance, with no setters of its own.
 */
package com.obsatro.online.sdk.common.internal;

public final class ResultBuilder extends GeneratedBuilder implements RouteProvider2 {

    ResultBuilder(AbstractPlaceholder2 builderParent) {
        super(ProtoMessage2.getDefaultInstance());
    }
}
