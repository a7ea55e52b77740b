/*
 * Handles the answer to ConfirmDeleteTask's prompt. On yes it removes the entry at index and sets
 * newIcon, and it then runs next for either answer.
 */
package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.Callback;

class DeleteConfirmHandler extends Callback {

        final ConfirmDeleteTask outerTask;

        DeleteConfirmHandler(ConfirmDeleteTask t) { outerTask = t; }

        @Override
        public void onResult(Object result) {
            Boolean confirmed = (Boolean) result;
            this.onDeleteConfirmed(confirmed);
        }

        public void onDeleteConfirmed(Boolean confirmed) {
            if (confirmed) {
                outerTask.list.remove(outerTask.index);
                outerTask.outer.setIconDrawable(outerTask.newIcon);
            }
            // Called directly rather than through runIfPresent, so next must not be null here.
            outerTask.next.run();
        }

    }
