/*
 * Declares storing and fetching of raw item lists by NetworkUrl; NO_OP discards stored items and
 * answers every fetch with the immutable Collections.emptyList().
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Collections;
import java.util.List;

public interface ItemHandler {

	void handleItems(NetworkUrl request, List items);

	List getItems(NetworkUrl request);

	ItemHandler NO_OP = new ItemHandler() {
		@Override
		public void handleItems(NetworkUrl request, List items) {}
		@Override
		public List getItems(NetworkUrl request) {
			return Collections.emptyList();
		}
	};
}
