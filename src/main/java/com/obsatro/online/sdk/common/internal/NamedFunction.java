/*
 * Function that stores a name given at construction; apply checks its argument with
 * Preconditions2.checkNotNull and then reads the platform SDK level.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.function.Function;

public final class NamedFunction implements Function {
	public final String name;

	public NamedFunction(String name) {
		this.name = name;
	}

	@Override
    public final Object apply(Object object) {
		Preconditions2.checkNotNull(object);
		int version = android.os.Build.VERSION.SDK_INT;
		throw null;
	}
}
