/*
 * Listener for item events keyed by index: items added, items changed, removal with a
 * StreamErrorCode, and binding of one item with imgSize bytes from a BufferedSource. NO_OP is a
 * shared implementation for callers with nothing to handle.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.List;

public interface TileCallback {

    /**
     * Accepts every event and returns true. onItemBound still skips imgSize bytes of the buffer.
     */
    TileCallback NO_OP = new TileCallback() {
        @Override
        public boolean onItemsAdded(int start, List inserted) {
            return true;
        }

        @Override
        public boolean onItemsChanged(int start, List items, boolean changed) {
            return true;
        }

        @Override
        public void onItemRemoved(int start, StreamErrorCode removed) {
        }

        @Override
        public boolean onItemBound(int index, BufferedSource buffer, int imgSize, boolean update) {
            buffer.skip(imgSize);
            return true;
        }
    };

    boolean onItemsAdded(int start, List inserted);

    boolean onItemsChanged(int start, List items, boolean changed);

    void onItemRemoved(int start, StreamErrorCode removed);

    boolean onItemBound(int index, BufferedSource buffer, int imgSize, boolean update);

}
