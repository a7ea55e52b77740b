package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.w4;

class RenameHandler extends Yq {

        final RenameTask outerTask;

        RenameHandler(RenameTask task) { outerTask = task; }

        @Override
        public void c(Object result) {
            String s = (String) result;
            onNameEntered(s);
        }

        public void onNameEntered(String s) {
            // On null, z0 and the marker redraw are skipped; next still follows unless keepOpen is
            // set.
            if (s != null) {
                outerTask.favourite.z0(s);
                outerTask.outer.addMapMarkers();
            }
            if (!outerTask.keepOpen) {
                w4.a(outerTask.next);
            }
        }

    }
