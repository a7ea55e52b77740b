package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.mf;

/**
 * Result handler for the EnterTextTask prompt.
 */
class EnteredTextHandler extends Yq {

        final EnterTextTask outerTask;

        EnteredTextHandler(EnterTextTask t) { outerTask = t; }

        @Override
        public void c(Object result) {
            String s = (String) result;
            onTextEntered(s);
        }

        public void onTextEntered(String s) {
            // Only the lookup receives callback; a null list shows the generic error instead of
            // the itinerary menu.
            mf thisList = outerTask.outer.findItineraryOrNotify(s, outerTask.callback);
            if (thisList == null) {
                outerTask.outer.showSadCloudText(outerTask.outer.localize(Hv.a.SOMETHING_WENT_WRONG));
            } else {
                outerTask.outer.showItineraryMenu(thisList, null);
            }
        }

    }
