package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.Callback;
import com.obsatro.online.sdk.common.internal.TaskHost;

class RenameHandler extends Callback {

        final RenameTask outerTask;

        RenameHandler(RenameTask task) { outerTask = task; }

        @Override
        public void onResult(Object result) {
            String s = (String) result;
            onNameEntered(s);
        }

        public void onNameEntered(String s) {
            // On null, setWrappedName and the marker redraw are skipped; next still follows unless keepOpen is
            // set.
            if (s != null) {
                outerTask.favourite.setWrappedName(s);
                outerTask.outer.addMapMarkers();
            }
            if (!outerTask.keepOpen) {
                TaskHost.runIfPresent(outerTask.next);
            }
        }

    }
