package com.dorlalor.navkid.ui;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.c;
import com.mapbox.mapboxsdk.maps.MapView;
import com.obsatro.online.sdk.common.internal.Bt;
import com.obsatro.online.sdk.common.internal.Dr;
import com.obsatro.online.sdk.common.internal.Fi;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.I3;
import com.obsatro.online.sdk.common.internal.Jj;
import com.obsatro.online.sdk.common.internal.Mt;
import com.obsatro.online.sdk.common.internal.Rm;
import com.obsatro.online.sdk.common.internal.Vj;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.hn;
import com.obsatro.online.sdk.common.internal.if_;
import com.obsatro.online.sdk.common.internal.ja;
import com.obsatro.online.sdk.common.internal.ju;
import com.obsatro.online.sdk.common.internal.pr;
import com.obsatro.online.sdk.common.internal.qg;
import com.obsatro.online.sdk.common.internal.rg;
import com.obsatro.online.sdk.common.internal.s1;
import com.obsatro.online.sdk.common.internal.wi;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Abstract base for the navigation screens. It holds the map and overlay controls and derives
 * their visibility, colours and labels from session state in AppState.
 */
public abstract class NavigationActivity extends DialogActivity {

    /**
     * A fixed pool of four threads, created for each activity instance because the field is not
     * static.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    private final List markerAnnotations = new ArrayList();
    private final List pendingActions = new ArrayList();
    private final List alertList = new ArrayList();
    private final ju eventBus = new ju();
    final hn listener = new hn() {};
    final rg obstructionListener = new rg() {};

    private MapView mapView2;
    private ImageView compassIcon;
    private ImageView arrowIcon;
    private TextView distanceText;
    private TextView distanceLabel;
    private LinearLayout bottomPanel2;
    private TextView statusText;
    private LinearLayout infoPanel;
    private ImageButton zoomInButton2;
    private Button compassButton;
    private Button confirmButton;
    private Button maxSpeedButton;
    private Button clearButton;
    private ImageButton settingsButton;
    private Button menuButton;
    private ImageButton menuButton2;
    private ImageButton arrivalsButton;
    protected ImageView crosshairView;
    private ImageView compassImage2;
    private ProgressBar loadingBar;
    private Vj locationThrottle;
    private int activeTabIndex;
    protected int displayMode;
    /**
     * Runs during construction, before onCreate, and after the field initialisers above it, since
     * Java runs them in declaration order.
     */
    private final boolean initialized = ensureSessionOrSplash();
    protected int batteryLevel;
    private Polyline plannedRouteLine;
    private Polyline alternativeLine;
    private c departureMarker;

    // A few country names are matched directly; the rest go through their two-letter code.
    int countryFlagResource(String countryName) {
        // A string switch throws NullPointerException on a null name. Full names are matched
        // before the code lookup; Faroe Islands, Hong Kong and Madeira reuse flag_dk, flag_cn and
        // flag_pt.
        switch (countryName) {
            case "Cook Islands":
                return com.dorlalor.navkid.R.mipmap.flag_ck;
            case "Antigua and Barbuda":
                return com.dorlalor.navkid.R.mipmap.flag_ag;
            case "Faroe Islands":
                return com.dorlalor.navkid.R.mipmap.flag_dk;
            case "Hong Kong":
                return com.dorlalor.navkid.R.mipmap.flag_cn;
            case "United States of America":
                return com.dorlalor.navkid.R.mipmap.flag_us;
            case "United Kingdom":
                return com.dorlalor.navkid.R.mipmap.flag_gb;
            case "Madeira":
                return com.dorlalor.navkid.R.mipmap.flag_pt;
        }

        // Upper-cased so the cases below match whatever letter case wi.o returns.
        String countryCode = wi.o(countryName).toUpperCase();

        switch (countryCode) {
            case "VC":
                return com.dorlalor.navkid.R.mipmap.flag_vc;
            case "US":
                return com.dorlalor.navkid.R.mipmap.flag_us;
            case "ZA":
                return com.dorlalor.navkid.R.mipmap.flag_za;
            case "VU":
                return com.dorlalor.navkid.R.mipmap.flag_vu;
            case "UK":
                return com.dorlalor.navkid.R.mipmap.flag_gb;
            case "UA":
                return com.dorlalor.navkid.R.mipmap.flag_ua;
            case "TV":
                return com.dorlalor.navkid.R.mipmap.flag_tv;
            case "TR":
                return com.dorlalor.navkid.R.mipmap.flag_tr;
            case "SG":
                return com.dorlalor.navkid.R.mipmap.flag_sg;
            case "SE":
                return com.dorlalor.navkid.R.mipmap.flag_se;
            case "SA":
                return com.dorlalor.navkid.R.mipmap.flag_sa;
            case "RS":
                return com.dorlalor.navkid.R.mipmap.flag_rs;
            case "RO":
                return com.dorlalor.navkid.R.mipmap.flag_ro;
            case "PW":
                return com.dorlalor.navkid.R.mipmap.flag_pw;
            case "PT":
                return com.dorlalor.navkid.R.mipmap.flag_pt;
            case "PL":
                return com.dorlalor.navkid.R.mipmap.flag_pl;
            case "PA":
                return com.dorlalor.navkid.R.mipmap.flag_pa;
            case "NZ":
                return com.dorlalor.navkid.R.mipmap.flag_nz;
            case "NO":
                return com.dorlalor.navkid.R.mipmap.flag_no;
            case "NL":
                return com.dorlalor.navkid.R.mipmap.flag_nl;
            case "MT":
                return com.dorlalor.navkid.R.mipmap.flag_mt;
            case "MH":
                return com.dorlalor.navkid.R.mipmap.flag_mh;
            case "MC":
                return com.dorlalor.navkid.R.mipmap.flag_mc;
            case "LU":
                return com.dorlalor.navkid.R.mipmap.flag_lu;
            case "LT":
                return com.dorlalor.navkid.R.mipmap.flag_lt;
            case "LR":
                return com.dorlalor.navkid.R.mipmap.flag_lr;
            case "LI":
                return com.dorlalor.navkid.R.mipmap.flag_li;
            case "JP":
                return com.dorlalor.navkid.R.mipmap.flag_jp;
            case "IT":
                return com.dorlalor.navkid.R.mipmap.flag_it;
            case "IS":
                return com.dorlalor.navkid.R.mipmap.flag_is;
            case "IM":
                return com.dorlalor.navkid.R.mipmap.flag_im;
            case "IE":
                return com.dorlalor.navkid.R.mipmap.flag_ie;
            case "HU":
                return com.dorlalor.navkid.R.mipmap.flag_hu;
            case "HR":
                return com.dorlalor.navkid.R.mipmap.flag_hr;
            case "GR":
                return com.dorlalor.navkid.R.mipmap.flag_gr;
            case "GI":
                return com.dorlalor.navkid.R.mipmap.flag_gi;
            case "GG":
                return com.dorlalor.navkid.R.mipmap.flag_gg;
            case "FR":
                return com.dorlalor.navkid.R.mipmap.flag_fr;
            case "FI":
                return com.dorlalor.navkid.R.mipmap.flag_fi;
            case "ES":
                return com.dorlalor.navkid.R.mipmap.flag_es;
            case "DK":
                return com.dorlalor.navkid.R.mipmap.flag_dk;
            case "DE":
                return com.dorlalor.navkid.R.mipmap.flag_de;
            case "CZ":
                return com.dorlalor.navkid.R.mipmap.flag_cz;
            case "CY":
                return com.dorlalor.navkid.R.mipmap.flag_cy;
            case "CN":
                return com.dorlalor.navkid.R.mipmap.flag_cn;
            case "CH":
                return com.dorlalor.navkid.R.mipmap.flag_ch;
            case "CA":
                return com.dorlalor.navkid.R.mipmap.flag_ca;
            case "BZ":
                return com.dorlalor.navkid.R.mipmap.flag_bz;
            case "BS":
                return com.dorlalor.navkid.R.mipmap.flag_bs;
            case "BM":
                return com.dorlalor.navkid.R.mipmap.flag_bm;
            case "BG":
                return com.dorlalor.navkid.R.mipmap.flag_bg;
            case "BE":
                return com.dorlalor.navkid.R.mipmap.flag_be;
            case "BB":
                return com.dorlalor.navkid.R.mipmap.flag_bb;
            case "AU":
                return com.dorlalor.navkid.R.mipmap.flag_au;
            case "AT":
                return com.dorlalor.navkid.R.mipmap.flag_at;
            case "AD":
                return com.dorlalor.navkid.R.mipmap.flag_vc;
            // Any code not listed above gets flag1.
            default:
                return com.dorlalor.navkid.R.mipmap.flag1;
        }
    }

    /**
     * Debug builds return true before the selected object is consulted.
     */
    protected boolean isRouteTracking() {
        return AppState.isDebug() || AppState.getSession().selectedObject.r2();
    }

    /**
     * Same as getTextColor, except that following or navigating takes precedence and gives blue.
     */
    protected int getStatusColor() {
        if (isNavigating3()) {
            return 0xFF3080FF;
        }

        if (hasActiveTrack()) {
            // -8372096 is the opaque ARGB colour 0xFF804080. getTextColor and getTrackColor use
            // the same value, so change all three together.
            return canStartNavigation() ? Color.BLACK : -8372096;
        }

        return Color.BLACK;
    }

    protected void reportMapError(cc point, String description) {
        String appId = AppState.getSession().settings.f();
        // Written to preferences before submit is called, so the put has already happened even if
        // submission throws.
        AppState.getPreferences().putString("issuedescription", description);

        AppState.getSession().issueReporter.submit(appId, point, getTripId(), "NavKid Map Error", description, new IssueReportCallback(this, point, description));
    }

    protected void maybeShowWarning() {
        if (!AppState.getSession().isTargetLocked()) {
            if (hasBoatData()) {
                // Clears the target once distanceFrom reports under 40.0, but only when the target
                // is unlocked and boat data exists. hasBoatData() is checked before distanceFrom
                // is called.
                if (distanceFrom(AppState.getSession().targetLocation) < 40.0) {
                    clearTarget();
                }
            }
        }
    }

    protected boolean isFollowingMode() {
        return AppState.getSession().isFollowing();
    }

    protected void setMapMode(Jj mode) {
        // Nothing happens, not even the tile reload, unless s1.a() holds.
        if (!s1.a()) {
            return;
        }

        if (!hasLocationPermission()) {
            AppState.getSession().mapCenter = getNavigator().getPosition();
            AppState.getSession().tileLoader.load(AppState.getSession().mapCenter, getTileLanguage());

            // Without location permission the map is recentred on the navigator and tiles reload.
            // A FOLLOWING request stops here, so the map state never becomes following; any other
            // mode continues.
            if (mode == Jj.FOLLOWING) {
                return;
            }
        }

        AppState.getSession().setMapState(mode);

        // While following or navigating, tiles are reset and reloaded for mapCenter and the
        // distance views turn the same blue getStatusColor uses. Otherwise both go black.
        if (isNavigating3()) {
            AppState.getSession().tileLoader.reset();
            AppState.getSession().tileLoader.load(AppState.getSession().mapCenter, getTileLanguage());
            updateCurrentInfo();
            distanceText.setBackgroundColor(0xFF3080FF);
            distanceLabel.setBackgroundColor(0xFF3080FF);
        } else {
            distanceText.setBackgroundColor(Color.BLACK);
            distanceLabel.setBackgroundColor(Color.BLACK);
        }

        if (isCameraLocked()) {
            refreshRouteState();
            updateSelectedInfo();
        }

        // Runs last, so it sees the map state set above and the results of the refreshes.
        updateViewsForState();
    }

    protected boolean isNavigating3() {
        return isFollowingMode() || hasActiveRoute();
    }

    protected int getTextColor() {
        if (hasActiveTrack()) {
            return canStartNavigation() ? Color.BLACK : -8372096;
        }

        return Color.BLACK;
    }

    protected void clearSelection() {
        AppState.getSession().selectedTarget = null;
    }

    protected void recenterMap() {
        handleRouteUpdate(true, AppState.getMapSettings().getRouteMode());
    }

    protected void updateObjectInfo(Rm rm, boolean forceShow) {
        requestRainForecast(rm.s.j, forceShow);
        boolean empty = AppState.getSession().pendingUploads.isEmpty();
        // The 10.0 threshold is inclusive. isNavigating2() turns zoomedIn off at any camera zoom,
        // which hides every zoom-gated button below.
        boolean zoomedIn = getCameraZoom() >= 10.0 && !isNavigating2();

        // Java precedence groups this as !empty || (k2() && zoomedIn && K0()), so pending uploads
        // show the button at any zoom and whatever K0() says, while the other case needs all
        // three.
        if (!empty || rm.k2() && zoomedIn && AppState.getSession().settings.K0()) {
            int t = !empty ? com.dorlalor.navkid.R.drawable.cloud_ok : com.dorlalor.navkid.R.drawable.phone;
            Drawable drawable = getIcon(t);

            settingsButton.setImageDrawable(drawable);
            settingsButton.setBackgroundColor(0xFFF0F000);
            settingsButton.setVisibility(View.VISIBLE);
            settingsButton.setTag(rm);
        } else {
            // Hidden first, so a null or empty key, or a key with no icon, leaves the button
            // hidden.
            settingsButton.setVisibility(View.INVISIBLE);

            if (rm.l2()) {
                String categoryId = rm.J2();
                if (categoryId != null && !categoryId.isEmpty()) {
                    int categoryIcon = getCategoryIcon(categoryId);

                    if (categoryIcon != 0) {
                        int styleColor = getStyleTextColor(categoryId);

                        settingsButton.setBackgroundColor(styleColor);
                        // The tag here is rm.r, but the upload branch above tags rm itself, so
                        // anything reading this button's tag has to accept both.
                        settingsButton.setTag(rm.r);

                        Drawable drawable = getIcon(categoryIcon);

                        settingsButton.setImageDrawable(drawable);
                        settingsButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        Integer limit = rm.Y1();

        // Any one of these hides the button: neither zoomed in nor forced, no active current boat,
        // O0() off, or no limit.
        if ((!zoomedIn && !forceShow) || !AppState.isCurrentBoatActive() || !AppState.getSession().settings.O0() || limit == null) {
            clearButton.setVisibility(View.INVISIBLE);
        } else {
            boolean inLimitRange = rm.i2();

            clearButton.setTag(rm);

            Drawable drawable = getIcon(inLimitRange ? com.dorlalor.navkid.R.drawable.areavhfshield : com.dorlalor.navkid.R.drawable.objectvhfshield);

            clearButton.setTextColor(inLimitRange ? Color.BLACK : Color.WHITE);
            clearButton.setBackground(drawable);
            clearButton.setVisibility(View.VISIBLE);

            // Locale.US keeps the padded digits ASCII on every device. A limit of 6 gives "06", 16
            // stays "16", and 123 is not truncated.
            String label = qg.S0(getTileLanguage()) + "\n" + String.format(Locale.US, "%02d", limit);

            clearButton.setText(label);
        }

        if (zoomedIn && AppState.getSession().settings.N0() && rm.r2() && rm.X1() != 0.0) {
            maxSpeedButton.setVisibility(View.VISIBLE);

            // A W1() of exactly 99.0 skips formatting. That case and any formatted text equal to
            // "99" both display "*", while the tag keeps "99".
            String distance = rm.W1() == 99.0 ? "99" : formatDistance(rm.X1());

            maxSpeedButton.setTag(distance);
            if ("99".equals(distance)) {
                maxSpeedButton.setText("*");
            } else {
                // Every space in the formatted text becomes a line break, so a multi-word value
                // stacks inside the button.
                maxSpeedButton.setText(distance.replace(" ", "\n"));
            }
        } else {
            maxSpeedButton.setVisibility(View.INVISIBLE);
        }

        I3 boat = AppState.getCurrentBoat();
        // getVesselTypeLabel and getSpecialLabel must not return null, since the result goes
        // straight into isEmpty(). An empty string hides the button.
        String label = AppState.getSession().settings.Q0() ? getVesselTypeLabel(rm, boat) : "";

        if (!label.isEmpty()) {
            compassButton.setVisibility(View.VISIBLE);
            compassButton.setText(label);
        } else {
            compassButton.setVisibility(View.INVISIBLE);
        }

        String specialLabel = AppState.getSession().settings.Q0() ? getSpecialLabel(boat, rm) : "";

        if (!specialLabel.isEmpty()) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(specialLabel);
        } else {
            confirmButton.setVisibility(View.INVISIBLE);
        }

        if (zoomedIn && AppState.getSession().settings.M0()) {
            // Looked up twice, first with true and then with false. Each button appears only when
            // its own result is non-empty, and it carries that result as its tag.
            Bt nearby = findNearbyItems(rm.s.j, true);

            if (nearby.isEmpty()) {
                zoomInButton2.setVisibility(View.INVISIBLE);
            } else {
                zoomInButton2.setTag(nearby);
                zoomInButton2.setVisibility(View.VISIBLE);
            }

            Bt o = findNearbyItems(rm.s.j, false);

            if (o.isEmpty()) {
                menuButton2.setVisibility(View.INVISIBLE);
            } else {
                menuButton2.setTag(o);
                menuButton2.setVisibility(View.VISIBLE);
            }
        } else {
            zoomInButton2.setVisibility(View.INVISIBLE);
            menuButton2.setVisibility(View.INVISIBLE);
        }

        // Only updateSelectedInfo passes forceShow, so the current-object refresh never shows
        // arrivals. A null or empty list hides the button.
        if (forceShow && zoomedIn && AppState.getSession().settings.J0()) {
            Bt bj = AppState.getSession().arrivalsProvider.getArrivals();
            if (bj != null && !bj.isEmpty()) {
                arrivalsButton.setTag(bj);
                arrivalsButton.setVisibility(View.VISIBLE);
            } else {
                arrivalsButton.setVisibility(View.INVISIBLE);
            }
        } else {
            arrivalsButton.setVisibility(View.INVISIBLE);
        }

        refreshInfoPanel();
    }

    protected boolean isShowingRoute() {
        return getMapState() == Jj.SHOWING_ROUTE;
    }

    protected void updateSelectedInfo() {
        if (!s1.a()) {
            return;
        }
        Rm rm = AppState.getSession().selectedObject;
        if (rm == null) {
            refreshInfoPanel();
        } else {
            // forceShow is true here and false in updateCurrentInfo. That lets the clear button
            // show while zoomed out and enables the arrivals button.
            updateObjectInfo(rm, true);
        }
    }

    protected void resetNavigation() {
        // Navigation stops and the route and pending uploads are cleared before the views refresh,
        // so the refreshes below see no route and no pending uploads.
        if (s1.a()) {
            AppState.getSession().stopNavigation();
            AppState.getMapSettings().clearRoute();
            AppState.getSession().pendingUploads.clear();
            updateViewsForState();
            updateSelectedInfo();
            refreshMap(true);
            showMapAdditions();
            AppState.getSession().settings.e0(null);
        }
    }

    protected boolean hasActiveRoute() {
        return AppState.getSession().isNavigating();
    }

    protected void updateCurrentInfo() {
        Rm rm = AppState.getSession().currentObject;
        if (rm == null) {
            refreshInfoPanel();
        } else {
            updateObjectInfo(rm, false);
        }
    }

    @Override
    protected void onViewsCreated() {
        initViews();
    }

    protected void showBlurredQr(Runnable runnable) {
        crosshairView.setImageDrawable(getIcon(com.dorlalor.navkid.R.mipmap.blurred_qr));
        crosshairView.setVisibility(View.VISIBLE);
        // new Handler() binds to the calling thread's Looper. The 50 ms delay lets the placeholder
        // image be drawn before the runnable runs.
        new Handler().postDelayed(runnable, 50L);
    }

    protected void restoreActiveTab() {
        int tab = activeTabIndex;
        // Index 0 means there is no tab to restore.
        if (tab != 0) {
            highlightTab(infoPanel, tab);
        }
    }

    protected String getIssueStatusText(if_.a status) {
        switch (status) {
            case REPORTED:
                return getLocalizedString(Hv.a.ISSUE_REPORTED);
            case IN_PROGRESS:
                return getLocalizedString(Hv.a.ISSUE_IN_PROGRESS);
            case SOLVED:
                return getLocalizedString(Hv.a.ISSUE_SOLVED);
            default:
                return "";
        }
    }

    int getTrackColor() {
        if (isTrackSelected()) {
            return -8372096;
        }
        return Color.BLACK;
    }

    // Icon for a zone category key, or 0 when there is none.
    protected int getCategoryIcon(String categoryId) {
        // Keys are matched case-sensitively, and a null key throws. updateObjectInfo checks for
        // null and empty before calling, and treats 0 as no icon.
        switch (categoryId) {
            case "construction":
                return com.dorlalor.navkid.R.mipmap.construction;
            case "military":
                return com.dorlalor.navkid.R.mipmap.military;
            case "anchor":
                return com.dorlalor.navkid.R.mipmap.anchor;
            case "danger":
                return com.dorlalor.navkid.R.mipmap.danger;
            case "jetski":
                return com.dorlalor.navkid.R.mipmap.jetski;
            case "restrictions":
                return com.dorlalor.navkid.R.mipmap.restrictions;
            case "nature":
                return com.dorlalor.navkid.R.mipmap.cranebird;
            case "turbine":
                return com.dorlalor.navkid.R.mipmap.turbine;
            case "fast":
                return com.dorlalor.navkid.R.mipmap.fastarea;
            case "fish":
                return com.dorlalor.navkid.R.mipmap.fish;
            case "sport":
                return com.dorlalor.navkid.R.mipmap.sport;
            case "waves":
                return com.dorlalor.navkid.R.mipmap.waves;
            case "waterski":
                return com.dorlalor.navkid.R.mipmap.waterski;
            case "kitesurfing":
                return com.dorlalor.navkid.R.mipmap.kitesurfing;
            case "noaccess":
                return com.dorlalor.navkid.R.mipmap.noaccess;
            case "noanchor":
                return com.dorlalor.navkid.R.mipmap.noanchor;
            case "current":
                return com.dorlalor.navkid.R.mipmap.current;
            case "noengine":
                return com.dorlalor.navkid.R.mipmap.noengine;
            case "nosports":
                return com.dorlalor.navkid.R.mipmap.nosports;
            default:
                return 0;
        }
    }

    protected Fi getProfileData() {
        return AppState.getSession().getProfile().getData();
    }

    protected void applyBoatInfo() {
        setBoatInfo(AppState.getCurrentBoat().q0());
    }

    protected int countAllowedRestrictions(pr route) {
        // a() casts each element of route.u to Dr, so any other element type throws
        // ClassCastException. The settings are re-read from the session for every element.
        return route.u.R0(new ja() {
            @Override
            public Object a(Object o) {
                return isAllowed((Dr) o);
            }

            public Boolean isAllowed(Dr restriction) {
                Mt settings = AppState.getSession().settings;
                Dr.a type = restriction.j;
                return settings.M(type, NavigationActivity.this.onGuidanceEvent(type));
            }
        });
    }

    protected String getBridgeOrLockLabel(Rm rm) {
        String name = rm.g0;
        String label = getLocalizedString(rm.o2() ? Hv.a.BRIDGE : Hv.a.SHIPLOCK);
        // rm.g0 must not be null. An empty name yields only the localized label; a name such as
        // "North" gives label + ": North". o2() selects the bridge label, and anything else gets
        // the ship lock one.
        return !name.isEmpty() ? label + ": " + name : label;
    }

    protected void updateDistanceLabel() {
        // Distance from the current target point to the current object, formatted by qg.F in the
        // active unit system.
        double distance = currentTargetPoint().s0(AppState.getSession().currentObject);
        String text = qg.F(getUnitSystem(), distance);
        distanceLabel.setText(text);
    }
}
