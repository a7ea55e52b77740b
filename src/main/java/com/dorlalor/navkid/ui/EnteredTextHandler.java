/*
 * Looks up an itinerary from the entered text through findItineraryOrNotify. A null result shows
 * the SOMETHING_WENT_WRONG message, and otherwise showItineraryMenu opens the found points with a
 * null second argument.
 */
package com.dorlalor.navkid.ui;

import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.Callback;
import com.obsatro.online.sdk.common.internal.RoutePoints;

class EnteredTextHandler extends Callback {

        final EnterTextTask outerTask;

        EnteredTextHandler(EnterTextTask t) { outerTask = t; }

        @Override
        public void onResult(Object result) {
            String s = (String) result;
            onTextEntered(s);
        }

        public void onTextEntered(String s) {
            // The callback only goes to findItineraryOrNotify, and neither branch below runs it.
            RoutePoints thisList = outerTask.outer.findItineraryOrNotify(s, outerTask.callback);
            if (thisList == null) {
                outerTask.outer.showSadCloudText(outerTask.outer.localize(Localizer.Key.SOMETHING_WENT_WRONG));
            } else {
                outerTask.outer.showItineraryMenu(thisList, null);
            }
        }

    }
