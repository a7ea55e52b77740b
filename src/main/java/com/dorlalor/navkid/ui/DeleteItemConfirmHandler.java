/*
 * Receives the answer from ConfirmDeleteItemTask's prompt, casts it to Boolean and hands it to
 * onDeleteItemConfirmed, which reads favourite, outer, keepOpen and next from that task.
 */
package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.Callback;
import com.obsatro.online.sdk.common.internal.TaskHost;

class DeleteItemConfirmHandler extends Callback {

        final ConfirmDeleteItemTask outerTask;

        DeleteItemConfirmHandler(ConfirmDeleteItemTask task) {
            outerTask = task;
        }

        @Override
        public void onResult(Object result) {
            // The prompt result must be a Boolean, because any other type fails at this cast.
            Boolean confirmed = (Boolean) result;
            this.onDeleteItemConfirmed(confirmed);
        }

        /**
         * detach and the marker redraw run only on yes; next follows either answer unless keepOpen, as
         * in DeleteItemCancelTask.
         */
        public void onDeleteItemConfirmed(Boolean confirmed) {
            if (confirmed) {
                outerTask.favourite.detach();
                // Runs after detach, so the redraw sees the favourite already detached.
                outerTask.outer.addMapMarkers();
            }

            if (!outerTask.keepOpen) {
                TaskHost.runIfPresent(outerTask.next);
            }
        }

    }
