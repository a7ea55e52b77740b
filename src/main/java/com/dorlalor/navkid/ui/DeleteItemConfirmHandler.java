package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.w4;

class DeleteItemConfirmHandler extends Yq {

        final ConfirmDeleteItemTask outerTask;

        DeleteItemConfirmHandler(ConfirmDeleteItemTask task) {
            outerTask = task;
        }

        @Override
        public void c(Object result) {
            Boolean confirmed = (Boolean) result;
            this.onDeleteItemConfirmed(confirmed);
        }

        /**
         * j0 and the marker redraw run only on yes; next follows either answer unless keepOpen, as
         * in DeleteItemCancelTask.
         */
        public void onDeleteItemConfirmed(Boolean confirmed) {
            if (confirmed) {
                outerTask.favourite.j0();
                outerTask.outer.addMapMarkers();
            }

            if (!outerTask.keepOpen) {
                w4.a(outerTask.next);
            }
        }

    }
