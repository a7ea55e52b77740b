package com.dorlalor.navkid.ui;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the app from its launcher, with the stand-ins, through the map download to the
 * map screen, saving target/screenshots/1-download.png and target/screenshots/2-map.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Rule
    public final LaunchedApp app = new LaunchedApp();

    @Test
    public void start() throws Exception {
        assertTrue(LaunchedApp.screenshot(app.launch(), "1-download").isFile());
        assertTrue(LaunchedApp.screenshot(app.openMapScreen(app.download()), "2-map").isFile());
    }
}
