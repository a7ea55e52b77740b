package com.dorlalor.navkid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;

import com.obsatro.online.sdk.common.internal.GeoPoint;
import com.obsatro.online.sdk.common.internal.MapIssue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The screens' own code on their host, before the app is started (the start is a later step). */
@RunWith(RobolectricTestRunner.class)
public class ScreenTaskTest {

    @Test
    public void setHomeTaskAsksOnItsHost() {
        // The launcher creates the session, as when the app starts; the map screen's host needs it.
        Robolectric.buildActivity(MapDownloadActivity.class).create();
        ApplicationActivity host = Robolectric.buildActivity(ApplicationActivity.class).get();
        new SetHomeTask(host, new GeoPoint(52.0, 5.0)).run();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("Solved", host.getIssueStatusText(MapIssue.Status.SOLVED));
    }
}
