/*
 * Adds head access to BaseList: both helpers act on index 0.
 */
package com.obsatro.online.sdk.common.internal;

public class FifoList extends BaseList {


	public FifoList() {
		super ("fifo");
	}

	public void removeFirstItem() {
		this.remove (0);
	}

	public Object peekFirstItem() {
		return this.get (0);
	}
}
