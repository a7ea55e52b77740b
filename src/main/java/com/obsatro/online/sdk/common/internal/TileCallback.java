package com.obsatro.online.sdk.common.internal;

import java.util.List;

public interface TileCallback {

    /**
     * Accepts every event and returns true. onItemBound still passes imgSize to buffer.p.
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
        public void onItemRemoved(int start, RemovalReason removed) {
        }

        @Override
        public boolean onItemBound(int index, W3 buffer, int imgSize, boolean update) {
            buffer.p(imgSize);
            return true;
        }
    };

    boolean onItemsAdded(int start, List inserted);

    boolean onItemsChanged(int start, List items, boolean changed);

    void onItemRemoved(int start, RemovalReason removed);

    /**
     * Returning true reports the bind as handled, matching NO_OP.
     */
    boolean onItemBound(int index, W3 buffer, int imgSize, boolean update);

}
