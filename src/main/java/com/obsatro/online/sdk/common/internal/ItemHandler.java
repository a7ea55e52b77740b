package com.obsatro.online.sdk.common.internal;

import java.util.Collections;
import java.util.List;

public interface ItemHandler {

	void handleItems(Request request, List items);

	List getItems(Request request);

	ItemHandler NO_OP = new ItemHandler() {
		@Override
		public void handleItems(Request request, List items) {}
		@Override
		public List getItems(Request request) {
			return Collections.emptyList();
		}
	};
}
