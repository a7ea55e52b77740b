/*
 * Drives the app under Robolectric from its map screen through the service menus and checks each
 * job by what leaves the app: the intents it starts, the dialogs it shows last, and what two local
 * servers record. Before each test both servers start and their URLs are published as system
 * properties. After each test the app goes offline, recorded purchases are cleared and the servers
 * stop, so no state carries between tests. Each test first calls mapScreen, which sets the screen
 * that every label lookup goes through. Menus are then walked by their visible, localized text.
 */
package com.dorlalor.navkid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.android.billingclient.api.Purchase;
import com.dorlalor.navkid.R;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.obsatro.online.sdk.common.internal.GeoPoint;
import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.MapState;
import com.obsatro.online.sdk.common.internal.SessionHolder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.issues.IssueServer;
import standin.sync.SyncServer;

/**
 * The service jobs, each from the launched map screen: map-error reports and the list of my issues
 * (on the issue server's stand-in), e-mail, help, about, web pages, the map subscription (on the
 * unpaid Billing stand-in), voucher codes, the support contact, incoming links (with the website
 * sync's stand-in) and dialling.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServiceJobsTest {
    /**
     * The rule instance launches the app, opens its main menu and delivers intents; the dialog
     * helpers used below are its static methods.
     */
    @Rule
    public final LaunchedApp app = new LaunchedApp();

    /**
     * Records each delivered map-error report as a map of fields, and can answer or refuse
     * reports.
     */
    private IssueServer issues;
    /**
     * Keeps the settings a website link sends, looked up by the link's code.
     */
    private SyncServer sync;
    /**
     * Set only by mapScreen; localized dereferences it, so a label looked up before mapScreen
     * throws NullPointerException.
     */
    private ApplicationActivity screen;

    @Before
    public void startServers() throws IOException {
        issues = IssueServer.start();
        // The property is set before any test launches the app, so the launch made later in the
        // test can read this server's address.
        System.setProperty(IssueServer.URL_PROPERTY, issues.url());
        sync = SyncServer.start();
        System.setProperty(SyncServer.URL_PROPERTY, sync.url());
    }

    @After
    public void stopServers() {
        // Connection state and recorded purchases are reset before the servers stop, so a purchase
        // or online state cannot reach the next test.
        LaunchedApp.goOffline();
        com.android.billingclient.api.a.clearPurchasesForTest();
        issues.stop();
        sync.stop();
        // Clearing the properties keeps a later test from reading the URL of a server that has
        // already stopped.
        System.clearProperty(IssueServer.URL_PROPERTY);
        System.clearProperty(SyncServer.URL_PROPERTY);
    }

    /** Launched to the map screen; the first start's safety reminder and trial offer answered. */
    private ApplicationActivity mapScreen() {
        screen = app.launchToMapScreen();
        // The first OK answers the safety reminder; the trial offer can show only afterwards, so
        // the code waits for its title before the second OK.
        LaunchedApp.pressOk();
        LaunchedApp.waitFor("the trial offer", () -> localized(Localizer.Key.MAP_SUBSCRIPTION).equals(LaunchedApp.dialogTitle()));
        LaunchedApp.pressOk();
        return screen;
    }

    private String localized(Localizer.Key key) {
        return screen.localize(key);
    }

    /** The main menu, then the item with this text. */
    private void fromMainMenu(String... items) {
        app.openMainMenu();
        // Each item is chosen in the menu the previous choice opened, e.g. help, then the icons
        // page, then one icon.
        for (String item : items) {
            LaunchedApp.choose(item);
        }
    }

    /** Types the text into the input dialog shown last and presses OK; returns once another dialog shows. */
    private static void enter(String text) {
        // The dialog's custom view is cast to EditText, so a dialog of any other shape fails here
        // with ClassCastException.
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(input).getView()).setText(text);
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Polling until a different dialog is the latest, rather than idling once, covers answers
        // that only come after background work.
        LaunchedApp.waitFor("the answer to " + text, () -> ShadowDialog.getLatestDialog() != input);
    }

    /** At the GPS position: the location bubble's menu, "Report map error here", the description. */
    private void reportMapError(String description) {
        screen.findViewById(R.id.location_bubble).performClick();
        // Idling lets the bubble's menu show before its item is chosen by text.
        LaunchedApp.idle();
        LaunchedApp.choose(localized(Localizer.Key.REPORT_MAP_ERROR));
        assertEquals(localized(Localizer.Key.EXPLAIN_MAP_ERROR), LaunchedApp.dialogTitle());
        enter(description);
    }

    private Intent started() {
        // Each call consumes one started intent and returns null when none is left, so two calls
        // in a row see two successive starts.
        return shadowOf(screen).getNextStartedActivity();
    }

    private void assertPageOpened(String url) {
        Intent page = started();
        // Pages open in the app's own WebViewActivity, which receives the address as the "url"
        // extra.
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra("url"));
    }

    /** The texts of the menu shown last. */
    private static List<String> menuTitles() {
        List<String> titles = new ArrayList<>();
        ListAdapter items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // Each adapter entry is cast to MenuItem2 and its title read; a menu built from other
            // item types fails with ClassCastException.
            titles.add(((MenuItem2) items.getItem(i)).title);
        }
        return titles;
    }

    private void link(String uri) {
        app.deliver(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    /** The app as a rental or club build hands it out: its config file names the menu title and support contact. */
    private static void customBuild(String title, String contact) throws IOException {
        // Written to the app's files directory, so it must exist before mapScreen launches the
        // app; the two keys go on separate key=value lines.
        File config = new File(RuntimeEnvironment.getApplication().getFilesDir(), "navkid.cfg");
        try (FileWriter out = new FileWriter(config)) {
            out.write("menutitle=" + title + "\nsupportcontact=" + contact + "\n");
        }
    }

    @Test
    public void reportsAMapErrorAtThePosition() {
        mapScreen();
        LaunchedApp.goOnline();

        reportMapError("The low bridge is 1.80 m, not 2.50 m");

        assertEquals(localized(Localizer.Key.THANKS_MAP_ISSUE), LaunchedApp.dialogMessage());
        List<Map<String, String>> reported = issues.issues();
        // Exactly one report arrives, so the first report is neither lost nor sent twice.
        assertEquals(1, reported.size());
        assertEquals("The low bridge is 1.80 m, not 2.50 m", reported.get(0).get("description"));
        // The point is compared as serialized text, so the report must carry the GPS start
        // position in the same serialized form.
        assertEquals(LaunchedApp.START.serialize(), reported.get(0).get("point"));
        assertEquals(SessionHolder.get().settings.getAppId(), reported.get(0).get("appid"));
        // the next report starts empty
        screen.findViewById(R.id.location_bubble).performClick();
        LaunchedApp.idle();
        LaunchedApp.choose(localized(Localizer.Key.REPORT_MAP_ERROR));
        assertEquals("", ((EditText) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView()).getText().toString());
        // zoomed out below 14, the map is to be zoomed in first
        ShadowDialog.getLatestDialog().dismiss();
        // The test relies on four zoom-out presses to take the launch zoom below the threshold.
        for (int i = 0; i < 4; i++) {
            screen.findViewById(R.id.zoomout_button).performClick();
        }
        screen.findViewById(R.id.location_bubble).performClick();
        LaunchedApp.idle();
        LaunchedApp.choose(localized(Localizer.Key.REPORT_MAP_ERROR));
        assertEquals(localized(Localizer.Key.PLEASE_ZOOM_IN), LaunchedApp.dialogMessage());
    }

    @Test
    public void listsMyMapIssuesWithStatusAndAnswer() {
        mapScreen();
        LaunchedApp.goOnline();
        reportMapError("The lock closes at 18:00");
        // Issue 1 is the report just made, since it is the first this server has received.
        issues.answer(1, "SOLVED", "Corrected in the next map");
        // delivered, nothing is kept, and the menu offers the map team's answers
        app.openMainMenu();
        assertTrue(menuTitles().contains(localized(Localizer.Key.MY_MAP_ISSUES)));
        ShadowDialog.getLatestDialog().dismiss();
        // a second report finds the issue server down and is kept for later
        issues.setAvailable(false);
        reportMapError("A buoy is missing");
        // Only the start of the title is compared, so text may follow the retry question.
        assertTrue(LaunchedApp.dialogTitle().startsWith(localized(Localizer.Key.REPORT_NOT_DELIVERED_RETRY)));
        // Declining the retry leaves the report stored in the app rather than sent.
        LaunchedApp.choose(localized(Localizer.Key.NO));
        issues.setAvailable(true);

        fromMainMenu(localized(Localizer.Key.MY_MAP_ISSUES));
        LaunchedApp.waitFor("my issues", () -> localized(Localizer.Key.MY_MAP_ISSUES).equals(LaunchedApp.dialogTitle()));
        // The list entry is the issue number, a colon and the localized status, here "1: "
        // followed by the solved text.
        LaunchedApp.choose("1: " + localized(Localizer.Key.ISSUE_SOLVED));

        assertEquals(localized(Localizer.Key.ISSUE_SOLVED), LaunchedApp.dialogTitle());
        assertTrue(LaunchedApp.dialogMessage().endsWith(localized(Localizer.Key.ANSWER) + ":\nCorrected in the next map"));
        // Opening an issue moves the camera to its point, within a distance of 1 of the start, and
        // puts the map in panning mode.
        LatLng camera = screen.mapboxMap.p().target;
        assertTrue(new GeoPoint(camera.c(), camera.d()).distanceTo(LaunchedApp.START) < 1);
        assertEquals(MapState.PANNING, screen.currentMode());
    }

    @Test
    public void writesAnEmailToSuggestOrReport() {
        mapScreen();

        fromMainMenu(localized(Localizer.Key.SUGGEST_OR_REPORT));

        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in its EXTRA_INTENT extra.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The subject is a fixed app prefix followed by the localized menu label.
        assertEquals("NavKid message: " + localized(Localizer.Key.SUGGESTION_ERROR), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void opensTheHelpPages() {
        mapScreen();
        LaunchedApp.goOnline();

        fromMainMenu(localized(Localizer.Key.HELP), "RPR Vaarreglement NL (totaal)");
        assertPageOpened("https://wetten.overheid.nl/BWBR0006923/2022-11-01");
        fromMainMenu(localized(Localizer.Key.HELP), localized(Localizer.Key.BPR_ICONS), "A.1");
        // Choosing an icon code searches for it, so only the start of the address, which carries
        // the code, is checked.
        assertTrue(started().getStringExtra("url").startsWith("https://www.google.com/search?q=BPR+A.1"));
        fromMainMenu(localized(Localizer.Key.HELP), localized(Localizer.Key.LEGEND));
        assertEquals(localized(Localizer.Key.LEGEND), LaunchedApp.dialogTitle());
    }

    @Test
    public void showsAboutRatingVersionSafetyAndLicences() {
        mapScreen();

        fromMainMenu(localized(Localizer.Key.ABOUT), localized(Localizer.Key.RATE_US));
        // Rating opens the store page through the market scheme for this app's package.
        assertEquals(Uri.parse("market://details?id=com.dorlalor.navkid"), started().getData());
        fromMainMenu(localized(Localizer.Key.ABOUT));
        // The version entry is looked up by its full text, which includes the version number,
        // before the safety item in the same menu is chosen.
        LaunchedApp.menuItem("NavKid " + localized(Localizer.Key.VERSION) + " 1.0");
        LaunchedApp.choose(localized(Localizer.Key.SAFETY));
        assertEquals(localized(Localizer.Key.SAFETY_TEXT), LaunchedApp.dialogMessage());
        fromMainMenu(localized(Localizer.Key.ABOUT), localized(Localizer.Key.LICENSES));
        assertEquals(localized(Localizer.Key.LICENSES), LaunchedApp.dialogTitle());
    }

    @Test
    public void opensAWebPageOnlyWithInternet() {
        mapScreen();

        fromMainMenu(localized(Localizer.Key.ABOUT), localized(Localizer.Key.PRIVACY));
        // Offline, the page is refused with a message and nothing is started.
        assertEquals(localized(Localizer.Key.NO_INTERNET_RETRY_LATER), LaunchedApp.dialogMessage());
        assertNull(started());

        LaunchedApp.goOnline();
        fromMainMenu(localized(Localizer.Key.ABOUT), localized(Localizer.Key.PRIVACY));
        assertPageOpened("http://company.example/conditions");
    }

    @Test
    public void keepsTheMapSubscriptionUnpaidUntilAPurchaseIsRecorded() throws Exception {
        mapScreen();
        LaunchedApp.goOnline();

        fromMainMenu(localized(Localizer.Key.RENEW_OR_BUY_SUBSCRIPTION));
        // Choosing to buy does not activate the subscription by itself; only a recorded purchase
        // does.
        assertFalse(screen.isSubscriptionActive());
        app.openMainMenu();
        assertTrue(menuTitles().contains(localized(Localizer.Key.RENEW_OR_BUY_SUBSCRIPTION)));
        fromMainMenu(localized(Localizer.Key.SETTINGS), localized(Localizer.Key.SUBSCRIPTION_MANAGEMENT), localized(Localizer.Key.SUBSCRIPTION_EXPLANATION));
        assertEquals(localized(Localizer.Key.MAP_SUBSCRIPTION), LaunchedApp.dialogTitle());
        fromMainMenu(localized(Localizer.Key.SETTINGS), localized(Localizer.Key.SUBSCRIPTION_MANAGEMENT), localized(Localizer.Key.MANAGE_MAP_SUBSCRIPTION));
        assertTrue(started().getStringExtra("url").startsWith("https://play.google.com/store/account/subscriptions?sku=map.world"));

        long now = System.currentTimeMillis();
        // The purchase JSON names the map.world product, the current time and auto renewal; the
        // signature string is not checked by this test.
        com.android.billingclient.api.a.recordPurchaseForTest("subs", new Purchase("{\"productId\":\"map.world\",\"purchaseTime\":" + now
                + ",\"autoRenewing\":true,\"purchaseToken\":\"token-1\"}", "signature"));
        // The screen is left and reopened before checking, and the test expects the recorded
        // purchase to be seen on return.
        app.leaveAndReturn();

        assertTrue(screen.isSubscriptionActive());
        app.openMainMenu();
        assertFalse(menuTitles().contains(localized(Localizer.Key.RENEW_OR_BUY_SUBSCRIPTION)));
    }

    @Test
    public void refusesAWrongVoucherCodeTypedOrLinked() {
        mapScreen();

        fromMainMenu(localized(Localizer.Key.ABOUT), "Voucher-code");
        // A typed eight-character code and the linked code below both get the same refusal.
        enter("12345678");
        assertEquals(localized(Localizer.Key.CODE_INCORRECT), LaunchedApp.dialogMessage());
        link("navkid://share/license/ABCDEF12");
        assertEquals(localized(Localizer.Key.CODE_INCORRECT), LaunchedApp.dialogMessage());
        // A wrong code must grant neither the free-forever flag nor an active subscription.
        assertFalse(SessionHolder.get().settings.isFreeForever());
        assertFalse(screen.isSubscriptionActive());
    }

    @Test
    public void showsTheSupportContactOfACustomBuild() throws IOException {
        // The config file must exist before mapScreen, since the launch reads it.
        customBuild("Lindewijk Boat Rental", "0201234567");
        mapScreen();

        app.openMainMenu();
        assertEquals("Lindewijk Boat Rental", LaunchedApp.dialogTitle());
        // The support entry's text is the localized support label, a newline and the configured
        // contact.
        LaunchedApp.choose(localized(Localizer.Key.SUPPORT) + "\n0201234567");

        assertTrue(LaunchedApp.dialogMessage().contains("0201234567"));
    }

    @Test
    public void handlesIncomingLinks() {
        mapScreen();

        // Each share link names an entry with its fields separated by semicolons; %20 decodes to a
        // space, so the favourite is listed as "Lindewijk lock".
        link("navkid://share/fav/Lindewijk%20lock;52.0012,4.9850");
        assertEquals(localized(Localizer.Key.FAVOURITES), LaunchedApp.dialogTitle());
        LaunchedApp.menuItem("Lindewijk lock");
        link("navkid://share/itinerary/Weekend;52.0005,4.9795;52.0100,5.0200");
        LaunchedApp.menuItem("Weekend");
        link("navkid://share/friend/Aura;244123456;500;true");
        LaunchedApp.menuItem("Aura");
        // Empty fields between semicolons are accepted in a shared boat.
        link("navkid://share/boat/Their%20Boat;4;6.5;2.75;0.8;1.9;1.9;;;0.0;WIND;7.0;9.0;0.0");
        LaunchedApp.menuItem("Their Boat");
        // A geo link centres the camera on its point and switches to panning mode.
        link("geo:52.001,4.99");
        assertEquals(MapState.PANNING, screen.currentMode());
        LatLng camera = screen.mapboxMap.p().target;
        assertTrue(new GeoPoint(camera.c(), camera.d()).distanceTo(new GeoPoint(52.001, 4.99)) < 1);
        // The code is 36 characters; the server keys the synced settings by it.
        String code = "0123456789abcdef0123456789abcdef0123";
        link("navkid://share/link/" + code);
        LaunchedApp.choose(localized(Localizer.Key.NO));
        LaunchedApp.idle();
        // Declining sends nothing, so the server holds no settings for the code.
        assertNull(sync.settings(code));
        link("navkid://share/link/" + code);
        LaunchedApp.choose(localized(Localizer.Key.YES));
        LaunchedApp.waitFor("the website synced", () -> localized(Localizer.Key.WEBSITE_IS_SYNCED).equals(LaunchedApp.dialogMessage()));
        // Accepting sends the current position in serialized form and the app's language.
        assertEquals(LaunchedApp.START.serialize(), sync.settings(code).get("location"));
        assertEquals("en", sync.settings(code).get("language"));
    }

    @Test
    public void dialsTheSupportNumber() throws IOException {
        // Dialling is offered only when the device reports telephony, so the feature is turned on
        // before launch.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        // Two numbers separated by a slash become separate choices under the support menu.
        customBuild("Lindewijk Boat Rental", "0201234567/0612345678");
        mapScreen();

        fromMainMenu(localized(Localizer.Key.SUPPORT), "0612345678");

        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the chosen number as a tel URI and does not place the call.
        assertEquals(Uri.parse("tel:0612345678"), dial.getData());
    }

    @Test
    public void withoutInternetNoMapErrorIsReported() {
        mapScreen();

        screen.findViewById(R.id.location_bubble).performClick();
        LaunchedApp.idle();

        // Offline, the report item is still listed but disabled, and nothing reaches the issue
        // server.
        assertFalse(LaunchedApp.menuItem(localized(Localizer.Key.REPORT_MAP_ERROR)).enabled);
        assertTrue(issues.issues().isEmpty());
    }
}
