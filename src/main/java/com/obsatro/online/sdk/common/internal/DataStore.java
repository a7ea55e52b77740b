/*
 * Abstract store that hands out a RecordStore and an EventTransport reader. Closing it closes the
 * record store returned by openStore().
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;

import java.io.Closeable;
import java.io.IOException;

abstract class DataStore implements Closeable {
	abstract RecordStore openStore();

	interface Factory {
		Factory withContext(Context context);

		DataStore create();
	}

	@Override
	public void close() throws IOException {
		openStore().close();
	}

	abstract EventTransport openReader();
}
