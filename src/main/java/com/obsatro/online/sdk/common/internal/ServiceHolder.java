/*
 * Builder whose constructor starts from ServiceMessage's default instance.
 */
package com.obsatro.online.sdk.common.internal;

public final class ServiceHolder extends GeneratedBuilder implements RouteProvider2 {
	ServiceHolder(BaseModel3 baseModel) {
		super(ServiceMessage.getDefaultInstance());
	}
}
