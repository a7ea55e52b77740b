package com.dorlalor.navkid.ui;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.LocationListener;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import com.dorlalor.navkid.R;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.obsatro.online.sdk.common.internal.Bt;
import com.obsatro.online.sdk.common.internal.Dr;
import com.obsatro.online.sdk.common.internal.Hh;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.I3;
import com.obsatro.online.sdk.common.internal.Ip;
import com.obsatro.online.sdk.common.internal.Jj;
import com.obsatro.online.sdk.common.internal.Rm;
import com.obsatro.online.sdk.common.internal.Ru;
import com.obsatro.online.sdk.common.internal.Su;
import com.obsatro.online.sdk.common.internal.Vj;
import com.obsatro.online.sdk.common.internal.Xh;
import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.fa;
import com.obsatro.online.sdk.common.internal.fh;
import com.obsatro.online.sdk.common.internal.gc;
import com.obsatro.online.sdk.common.internal.h7;
import com.obsatro.online.sdk.common.internal.pl;
import com.obsatro.online.sdk.common.internal.pr;
import com.obsatro.online.sdk.common.internal.s1;
import com.obsatro.online.sdk.common.internal.w4;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base for map screens. It decides which controls are visible in each map mode, places markers and
 * runs subscription checks, while subclasses supply routing, camera moves and the marker and
 * quick-item dialogs.
 */
public abstract class NavigationActivity extends DialogActivity {
    protected int batteryLevel;
    protected int displayMode;
    protected IconFactory mapView;
    protected int mapWidth;
    protected boolean checked = false;
    private MapView mapView2;
    private Button menuButton;
    private Button followButton;
    private Button zoomOutButton;
    private Button zoomInButton;
    private ImageButton zoomInButton2;
    private Button zoomOutButton2;
    private LinearLayout infoPanel;
    private LinearLayout infoPanel2;
    private ImageButton settingsButton;
    private ImageButton arrivalsButton;
    private Button maxSpeedButton;
    private Button compassButton;
    private Button confirmButton;
    private ImageButton menuButton2;
    private ImageButton menuButton3;
    private TextView statusText;
    private TextView timeText;
    private ImageView batteryImage;
    private TextView batteryHeader;
    private Vj locationThrottle;
    private ImageView cursorImage;
    private EditText searchField;
    private ProgressBar loadingBar;
    private TextView timeText2;
    private ImageView compassImage;
    private TextView bearingValue;
    private TextView bearingLabel;
    private ImageView previousStepIcon;
    private LinearLayout bottomPanel;
    private ImageView compassIcon2;
    private ScrollView detailScroll;
    /**
     * original height of the follow panel
     */
    private int followPanelHeight;
    /**
     * Holds the value returned by the first collapse of bottomPanel2 in showSearchPanel, and 0
     * means nothing is stored yet.
     */
    private int activeTabIndex;
    private LinearLayout bottomPanel2;
    private final Vj locationFilter = new Vj(new cc(), 5.0D, 10);
    protected w4 pendingAction = null;
    private LocationListener locationListener2;
    private final List pendingActions = new ArrayList();
    /**
     * A fixed pool of four worker threads, shared by this screen.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private Icon destinationMarker;
    private Icon departureMarker;
    private Icon arrivalMarker;
    private Icon bridgeMarker;
    private final List cachedPics = new ArrayList();
     final AtomicBoolean busyFlag = new AtomicBoolean();
    MapboxMap mapboxMap;

    @Override
    protected void onSaveInstanceState(Bundle original) {
        // The map view gets the same bundle after the activity has written its own state.
        super.onSaveInstanceState(original);
        mapView2.F(original);
    }

    @Override
    protected void onStart() {
        Xh.E();
        super.onStart();
        mapView2.G();
    }

    @Override
    protected void onStop() {
        // Location updates stop after the superclass stop and before the map view is told.
        super.onStop();
        Xh.E();
        stopLocationUpdates();
        mapView2.H();
    }

    protected void hideTrialLabels() {
        bearingValue.setVisibility(4);
        bearingLabel.setVisibility(4);
        mapboxMap.x().n0(false);
    }

    public void updateRainIndicator(Ip rain) {
        if (isMapNotReady()) {
            menuButton3.setVisibility(4);
            return;
        }

        if (rain != null && !rain.isEmpty()) {
            // The tag is stored even when the button stays hidden below.
            menuButton3.setTag(rain);
            if (rain.l0() && rain.r0() == null) {
                menuButton3.setVisibility(4);
            } else {
                menuButton3.setVisibility(0);
                Drawable drawable = getIcon(R.drawable.mediumrain);
                menuButton3.setBackground(drawable);
            }
        } else {
            menuButton3.setVisibility(4);
        }
    }

    /**
     * Picks the battery icon by tenths of the level. A negative level hides both the header and
     * the icon. Nothing happens until both views exist.
     */
    protected void setBatteryLevel(int level) {
        if (batteryHeader != null && batteryImage != null) {
            if (level >= 0) {
                // Integer division maps the level to a table slot, so 57 gives 5 and 100 gives 10.
                // The table has eleven entries, so slot 10 is valid. It repeats mini_bat_9, so 90
                // and 100 share an icon.
                int index = pl.d(level / 10, 0, 10);
                int[] drawables = {R.mipmap.mini_bat_0, R.mipmap.mini_bat_1, R.mipmap.mini_bat_2, R.mipmap.mini_bat_3, R.mipmap.mini_bat_4, R.mipmap.mini_bat_5, R.mipmap.mini_bat_6, R.mipmap.mini_bat_7, R.mipmap.mini_bat_8, R.mipmap.mini_bat_9, R.mipmap.mini_bat_9};
                Drawable icon = getIcon(drawables[index]);
                batteryImage.setImageDrawable(icon);
            } else {
                batteryHeader.setVisibility(4);
                batteryImage.setVisibility(4);
            }
        }
    }

    /**
     * Rebuilds the header text, with '+' when checked and '√' only on phone-capable devices, then
     * reapplies the stored battery level.
     */
    protected void updateCheckmark() {
        if (batteryHeader == null) {
            return;
        }
        double scaling = App.getPreferences().getDouble("fontscaling", 1.0);
        // Scaling above 1.01 counts as enlarged text, so the default 1.0 keeps the wider form.
        // Enlarged text drops the space between the plus and the check mark.
        if (scaling > 1.01d) {
            if (checked) {
                if (App.isPhoneCapable()) {
                    batteryHeader.setText("+" + '√');
                } else {
                    batteryHeader.setText("+");
                }
            } else if (App.isPhoneCapable()) {
                batteryHeader.setText(String.valueOf('√'));
            } else {
                batteryHeader.setText("");
            }
        } else if (checked) {
            if (App.isPhoneCapable()) {
                batteryHeader.setText("+ " + '√');
            } else {
                batteryHeader.setText("+");
            }
        } else if (App.isPhoneCapable()) {
            batteryHeader.setText(String.valueOf('√'));
        } else {
            batteryHeader.setText("");
        }

        setBatteryLevel(batteryLevel);
    }

    /**
     * Shows trial message.
     */
    protected void showSubscriptionPrompt(w4 task) {
        // Every "$" in the trial offer text is replaced with the price label. The cancel note
        // follows after a blank line.
        showInfoDialog(localize(Hv.a.MAP_SUBSCRIPTION), localize(Hv.a.TRIAL_OFFER).replace("$", "" + getPriceLabel()) + "\n\n" + localize(Hv.a.CANCEL_ANYTIME), task);
    }

    /**
     * Shows the follow panel for all activities using it.
     */
    protected void showFollowPanel() {
        // The value returned by the first collapse is kept for restorePanel, and 0 means none is
        // stored yet. Later calls only collapse the panel and never overwrite the stored value.
        if (followPanelHeight == 0) {
            followPanelHeight = setLayoutHeight(infoPanel2, 0);
        } else {
            setLayoutHeight(infoPanel2, 0);
        }
    }

    /**
     * Updates the views based on the current state of the navigator.
     */
    protected void updateViewsForState() {
        updateCheckmark();
        boolean scaled = App.getModel().settings.isTextScaled();

        // Unit 2 is scaled pixels. The smaller size of 15 applies only when text scaling is on and
        // the time label shows something other than "-".
        timeText2.setTextSize(2, scaled && !"-".equals(getTimeLabelText()) ? 15.0F : 20.0F);

        // Visibility 4 is View.INVISIBLE, which keeps layout space, and 0 is View.VISIBLE. These
        // views start hidden on every pass, and each mode below shows only what it needs.
        compassButton.setVisibility(4);
        statusText.setTextColor(Color.WHITE);
        previousStepIcon.setVisibility(4);
        compassIcon2.setVisibility(4);
        // The mode is read once. A mode without a case keeps only the resets made above.
        Jj mode = currentMode();
        switch (mode) {
            case FOLLOWING:
                resetBearing();
                updateInfoPanel3();
                hideKeyboard();
                applyBannerColor();
                infoPanel2.setVisibility(0);
                bottomPanel2.setVisibility(0);
                refreshUnits();
                if (hasActiveTrack()) {
                    if (getTimeSource().isAvailable()) {
                        statusText.setTextColor(Color.BLACK);
                        infoPanel.setBackground(getIcon(R.drawable.round_corner_yellow));
                    } else {
                        refreshControls();
                    }
                } else {
                    infoPanel.setBackground(getIcon(R.drawable.round_corner_black));
                }

                followButton.setBackground(getIcon(R.drawable.round_corner_black));
                followButton.setVisibility(0);
                updateZoomButtons();
                infoPanel.setVisibility(0);
                if (isTrackingEnabled()) {
                    loadingBar.setVisibility(0);
                } else {
                    loadingBar.setVisibility(4);
                }

                cursorImage.setVisibility(4);
                searchField.setVisibility(4);
                bottomPanel.setVisibility(4);
                detailScroll.setVisibility(4);
                menuButton.setVisibility(4);
                handleStartRequest();
                break;
            case SEARCHING:
                showSearchPanel();
                showFollowPanel();
                followButton.setVisibility(4);
                infoPanel.setVisibility(4);
                bottomPanel.bringToFront();
                menuButton.setVisibility(4);
                loadingBar.setVisibility(4);
                zoomInButton.setVisibility(4);
                zoomOutButton.setVisibility(4);
                followButton.setVisibility(4);
                cursorImage.setVisibility(4);
                break;
            case PANNING:
                if (App.getModel().settings.isNorthUp()) {
                    resetCameraToNorth();
                }

                infoPanel.setBackground(getIcon(R.drawable.round_corner_blue));
                followButton.setBackground(getIcon(R.drawable.round_corner_blue));
                hideKeyboard();
                if (App.getModel().settings.isPanMode()) {
                    showSearchPanel();
                } else {
                    applyBannerColor();
                }

                followButton.setVisibility(0);
                infoPanel.setVisibility(0);
                cursorImage.setVisibility(0);
                menuButton.setVisibility(0);
                loadingBar.setVisibility(4);
                zoomInButton.setVisibility(4);
                zoomOutButton.setVisibility(4);
                searchField.setVisibility(4);
                bottomPanel.setVisibility(4);
                detailScroll.setVisibility(4);
                handleStartRequest();
                break;
            case STEPPING:
                // With no steps there is nothing to step through, so the camera falls back to
                // following.
                if (getStepperCount() == 0) {
                    setCameraMode(Jj.FOLLOWING);
                } else {
                    hideTrialLabels();
                    if (getStepperMode() == Ru.STEPPER_STOPS) {
                        if (!hasActiveTrack()) {
                            // Stop stepping without an active track leaves the switch early. The
                            // info panel updates after the switch still run.
                            break;
                        }

                        refreshControls();
                        cursorImage.setVisibility(4);
                    } else {
                        followButton.setBackground(getIcon(R.drawable.round_corner_blue));
                        infoPanel.setBackground(getIcon(R.drawable.round_corner_blue));
                        cursorImage.setVisibility(0);
                    }

                    moveCameraTo(getLocation(), getStepperInterval());
                    int index = getStepperIndex();
                    getLocation();
                    syncCameraFromMap();
                    followButton.setVisibility(0);
                    infoPanel.setVisibility(0);
                    // The previous icon needs an index above 0, and the next icon needs an index
                    // below the count minus 1. With 3 steps, index 0 shows only next and index 2
                    // shows only previous.
                    if (index > 0) {
                        previousStepIcon.setVisibility(0);
                    }

                    if (index < getStepperCount() - 1) {
                        compassIcon2.setVisibility(0);
                    }

                    menuButton.setVisibility(0);
                    loadingBar.setVisibility(4);
                    zoomInButton.setVisibility(4);
                    zoomOutButton.setVisibility(4);
                    searchField.setVisibility(4);
                    bottomPanel.setVisibility(4);
                    detailScroll.setVisibility(4);
                    handleStartRequest();
                    if (App.getModel().settings.isPanMode()) {
                        showSearchPanel();
                    } else {
                        applyBannerColor();
                    }
                }
                break;
            case PLANNING:
                refreshControls();
                statusText.setText(localize(Hv.a.PLANNING));
                loadingBar.setVisibility(0);
                followButton.setVisibility(0);
                infoPanel.setVisibility(0);
                menuButton.setVisibility(4);
                cursorImage.setVisibility(4);
                zoomInButton.setVisibility(4);
                zoomOutButton.setVisibility(4);
                searchField.setVisibility(4);
                bottomPanel.setVisibility(4);
                detailScroll.setVisibility(4);
                handleStartRequest();
                break;
            case SHOWING_ROUTE:
                zoomToRoute();
                pr route = App.getModel().getRoute();
                // The summary is shown only for a non-null route whose x1() is true; otherwise the
                // no-route text is shown.
                if (route != null && route.x1()) {
                    statusText.setText(getRouteSummary(route));
                } else {
                    statusText.setText(localize(Hv.a.NO_ROUTE_FOUND));
                }

                followButton.setVisibility(0);
                infoPanel.setVisibility(0);
                refreshControls();
                menuButton3.setVisibility(4);
                confirmButton.setVisibility(4);
                maxSpeedButton.setVisibility(4);
                settingsButton.setVisibility(4);
                if (isTrackingEnabled()) {
                    loadingBar.setVisibility(0);
                } else {
                    loadingBar.setVisibility(4);
                }

                zoomInButton.setVisibility(4);
                zoomOutButton.setVisibility(4);
                cursorImage.setVisibility(4);
                searchField.setVisibility(4);
                bottomPanel.setVisibility(4);
                detailScroll.setVisibility(4);
                menuButton.setVisibility(4);
                showFollowPanel();
                applyBannerColor();
                break;
            case SHOWING_SEARCH_RESULT:
                followButton.setBackground(getIcon(R.drawable.round_corner_blue));
                resetCamera();
                showSearchPanel();
                showFollowPanel();
                followButton.setVisibility(0);
                infoPanel.setVisibility(0);
                cursorImage.setVisibility(0);
                menuButton.setVisibility(0);
                loadingBar.setVisibility(4);
                zoomInButton.setVisibility(4);
                zoomOutButton.setVisibility(4);
                searchField.setVisibility(4);
                bottomPanel.setVisibility(4);
                detailScroll.setVisibility(4);
                break;
            case CHASING_SHIP:
                hideKeyboard();
                infoPanel.setBackground(getIcon(R.drawable.round_corner_green));
                followButton.setVisibility(4);
                followButton.setBackground(getIcon(R.drawable.round_corner_green));
                updateZoomButtons();
                infoPanel.setVisibility(0);
                loadingBar.setVisibility(4);
                cursorImage.setVisibility(4);
                searchField.setVisibility(4);
                bottomPanel.setVisibility(4);
                detailScroll.setVisibility(4);
                menuButton.setVisibility(4);
                hideTrialLabels();
                zoomInButton2.setVisibility(4);
                menuButton2.setVisibility(4);
                maxSpeedButton.setVisibility(4);
                settingsButton.setVisibility(4);
                menuButton3.setVisibility(4);
                confirmButton.setVisibility(4);
                zoomOutButton2.setVisibility(4);
                compassButton.setVisibility(4);
                arrivalsButton.setVisibility(4);
                applyBannerColor();
                showFollowPanel();
                break;
        }

        // These run for every mode, including the early exit from stepping.
        updateInfoPanel();
        updateInfoPanel2();
    }

    /**
     * Refresh the status of quick button.
     */
    protected void refreshQuickButton(boolean second) {
        if (isMapNotReady()) {
            return;
        }

        // The tag must be an Hh. A null or empty tag leaves the button as it is.
        ImageButton button = second ? zoomInButton2 : menuButton2;
        Hh data = (Hh) button.getTag();
        if (data != null && !data.isEmpty()) {
            showButtonTag(second, data);
        }

    }

    /**
     * Refresh all data vectors being shown on map.
     */
    protected void refreshMap(boolean complete) {
        // A complete refresh resets the tracker before refreshing it.
        if (complete) {
            App.getModel().tracker.reset();
        }

        // Once the tracker refresh calls back, the current map mode is applied again.
        App.getModel().tracker.refresh(getNavigator().getState(), this::buildVesselInfo, new w4() {
            @Override
            public void run() {
                refreshFollowState();
            }
        });
    }

    protected Icon createMarkerIcon(fa fav) {
        int markerResId = getMarkerResIdFor(fav);
        // The factory's resource icon is reduced to its bitmap and wrapped again as a new icon.
        Bitmap bitmap = mapView.fromResource(markerResId).getBitmap();
        return mapView.fromBitmap(bitmap);
    }

    /**
     * Reacts to the user pressing one of the quick buttons.
     */
    protected void handleQuickButton(final int index) {
        if (isMapNotReady()) {
            return;
        }

        // Every press is logged, before deciding which path runs.
        App.getAnalytics().logEvent("quickButton" + index);
        // With no configured items the user is asked to configure, and only a yes opens setup for
        // this index. One item runs at once without a menu, and more items open the menu.
        if (IconIds.listFor(index).isEmpty()) {
            showYesNoWithIcon(localize(Hv.a.ASK_CONFIGURE_QUICK_ITEMS), new Yq() {
                @Override
                public void c(Object result) {
                    confirm((Boolean) result);
                }

                public void confirm(Boolean confirmed) {
                    if (confirmed) {
                        setQuickItem(index, null);
                    }

                }
            }, R.mipmap.finger);
        } else if (IconIds.listFor(index).size() == 1) {
            ((ActionItem) IconIds.listFor(index).get(0)).run();
        } else {
            showQuickItemMenu(index);
        }
    }


    /**
     * True when either the day or the night style preference names a known map style. The
     * preference defaults are "day" and "night".
     */
    boolean isDayStyle() {
        String current = App.getPreferences().getString("style", "day");
        if (isKnownMapStyle(current)) {
            return true;
        }
        String night = App.getPreferences().getString("stylenight", "night");
        if (isKnownMapStyle(night)) {
            return true;
        }

        return false;
    }


    protected void addMapMarkers() {
        if (isMapNotReady()) {
            return;
        }

        // Any exception stops the remaining markers and is only logged. Markers already added stay
        // on the map.
        try {
            mapboxMap.S();
            for (fa fav : (Iterable<fa>) getStatistics().getFavourites()) {
                Icon marker = createMarkerIcon(fav);
                MarkerOptions options = (new MarkerOptions()).f(App.toLatLng(fav.E0())).g(fav.q0()).e(marker);
                mapboxMap.addMarker(options);
            }

            updateRouteCamera(true);
            int index;
            // Departure comes from the route start when there is a route. Otherwise it comes from
            // the stored departure point when route data exists, and that marker gets no title.
            if (App.getModel().hasRoute()) {
                MarkerOptions options = (new MarkerOptions()).f(App.toLatLng(App.getModel().getRoute().l.k)).g(localize(Hv.a.DEPARTURE)).e(departureMarker);
                mapboxMap.addMarker(options);
            } else if (hasRouteData()) {
                MarkerOptions options = (new MarkerOptions()).f(App.toLatLng(App.getModel().departure)).e(departureMarker);
                mapboxMap.addMarker(options);
            }
            if (App.getModel().hasRoute()) {
                mapboxMap.addMarker((new MarkerOptions())
                        .f(App.toLatLng(App.getModel().getRoute().l.m))
                        .g(localize(Hv.a.DESTINATION)
                        ).e(destinationMarker));
                // Via points count up from 1 in instruction order, so the third via point is
                // titled "Via 3".
                index = 1;
                for (Iterator routeIterator = App.getModel().route.getInstructions().iterator(); routeIterator.hasNext(); ) {
                    Su step = (Su) routeIterator.next();
                    if (step.B0()) {
                        mapboxMap.addMarker((new MarkerOptions())
                                .f(App.toLatLng(step.f()))
                                .g("Via " + index).e(arrivalMarker));
                        // only via points are numbered
                        index++;
                    } else {
                        MarkerOptions options = (new MarkerOptions())
                                .f(App.toLatLng(step.f()))
                                .g(buildPointDescription(step, true)).e(getMarkerFor(step));
                        mapboxMap.addMarker(options);
                    }
                }
            }
        } catch (Exception e) {
            Xh.y(e);
        }
    }

    protected int getMarkerResId(fa.a type) {
        switch (type) {
            case RAMP:
                return R.mipmap.ramp;
            case ROCK:
                return R.mipmap.rock;
            case DANGER:
                return R.mipmap.skull;
            case SHALLOW:
                return R.mipmap.shoal;
            case FRIEND:
                return R.mipmap.friend;
            case HOME:
                return R.mipmap.home_marker;
            case FOOD:
                return R.mipmap.food;
            case BUOY:
                return R.mipmap.buoy;
            case FISHING_SPOT:
                return R.mipmap.fish;
            case ANCHORAGE:
                return R.mipmap.anchor;
            case MOORING:
                return R.mipmap.berth_black;
            case DIVING:
                return R.mipmap.scubadive;
            case SWIMMING:
                return R.mipmap.swim;
            case CHARGING:
                return R.mipmap.park_and_charge;
            case SHOP:
                return R.mipmap.shop;
            case FUEL:
                return R.mipmap.fuel;
            case DUMP:
                return R.mipmap.greywater;
            case BEACH:
                return R.mipmap.beach;
            case HARBOUR:
                return R.mipmap.marina;
            default:
                // Any type not listed falls back to the star marker.
                return R.mipmap.star;
        }
    }

    /**
     * Show the activities bottom panel - for all activities implementing it.
     */
    protected void showSearchPanel() {
        // Same rule as showFollowPanel: only the first collapse stores its returned value, and
        // every call sets the height to 0.
        if (activeTabIndex == 0) {
            activeTabIndex = setLayoutHeight(bottomPanel2, 0);
        } else {
            setLayoutHeight(bottomPanel2, 0);
        }

    }

    /**
     * Exits self, resetting navigation if needed.
     */
    protected void closeScreen() {
        // Navigation is reset only when s1.a() is true, and markExiting always runs before
        // finish().
        if (s1.a()) {
            resetNavigation();
        }

        markExiting();
        finish();
    }

    protected void showNextStep() {
        if (isMapNotReady()) {
            return;
        }

        // Nothing is requested while a track is active.
        if (hasActiveTrack()) {
            return;
        }

        if (App.getModel().settings.hasStart()) {
            int start = App.getModel().settings.getStart();
            // A stored start below the value of h7.B1() is cleared to 0 before routing.
            if (h7.B1() > start) {
                App.getModel().settings.setStart(0);
            }
        }

        gc pol = App.getModel().settings.getPolyline();
        // Without a polyline the start is cleared and no route is requested.
        if (pol == null) {
            App.getModel().settings.setStart(0);
        } else {
            requestRoute(App.getCurrentBoat(), pol.m0(),
                    pol.n0(), new Bt(pol.H0(1, pol.t0()).L0()), false, 0);

        }
    }

    protected int getMarkerResIdFor(fa fav) {
        return getMarkerResId(fav.F0());
    }

    /**
     * Re-applies the current map mode.
     */
    protected void refreshFollowState() {
        setMapMode(currentMode());
    }

    /**
     * Restores panel, if it is possible to restore.
     */
    protected void restorePanel() {
        // A 0 value means the panel was never collapsed through showFollowPanel, so there is
        // nothing to restore.
        if (followPanelHeight != 0) {
            setLayoutHeight(infoPanel2, followPanelHeight);
        }

    }

    public void setFollowing() {
        setMapMode(Jj.FOLLOWING);
    }

    /**
     * Shows all additional items on the map.
     */
    protected void showMapAdditions() {
        if (isMapNotReady()) {
            return;
        }

        try {
            addMapMarkers();
            updateRouteDisplay();
            drawHighlightLines();
            updateRouteLines();
            mergePendingAnnotations();
            syncPendingLists();
        } catch (Exception e) {
            Xh.w("cannot show map additions", e);
        }
    }

    /**
     * Check the function of the subscription and display various kinds of popups, if necessary.
     */
    protected void checkMapSubscription() {
        Xh.r("checking map subscription");
        // Free-forever accounts skip every billing query and get a fresh one-year window each time
        // this runs, because the start time is rewritten to now.
        if (App.getModel().settings.isFreeForever()) {
            Xh.r("subscription is free forever");
            int now = h7.B1();
            // One year is taken as 365 days of seconds, 60*60*24*365 = 31,536,000, with no leap
            // day, and start, end and expiry all count from the same now value.
            int year = 60 * 60 * 24 * 365;
            App.getModel().settings.setStartTime(now);
            App.getModel().settings.setEndTime(now + year);
            App.getModel().settings.setExpiryTime(now + year);
            return;
        }

        if (App.isTrialActive()) {
            // In trial the purchase result is only logged, and a null or false result changes
            // nothing on screen.
            App.getModel().purchases.subscribe(new fh() {
                public void handle(Boolean subscribed) {
                    if (subscribed != null && subscribed) {
                        Xh.F("Map subscription successfully recognized in trial");
                    } else {
                        Xh.F("Map subscription NOT recognized in trial");
                    }

                }

                @Override
                public boolean j() {
                    return false;
                }

                @Override
                public void r(Object result) {
                    handle((Boolean) result);
                }
            });
            Xh.r("subscription is in trial, days in use: " + App.getModel().settings.getDaysInUse());
            if (isTrialPopupAllowed()) {
                if (App.getModel().settings.getDaysInUse() == 0) {
                    showSubscriptionPrompt(null);
                } else {
                    // Remaining trial days are shown as 7 minus days in use, so with 2 days in use
                    // the text ends in 5. On day 0 the full subscription prompt is shown instead.
                    showInfoText(localize(Hv.a.TRIAL_SHOW_DAYS) + " " + (7 - App.getModel().settings.getDaysInUse()));
                }
            }

            App.getModel().settings.setDaysInUse(App.getModel().settings.getLastCheck());
        } else {
            if (App.getModel().settings.getLastPopupSeconds() < 60 * 60 * 24) {
                Xh.r("bailing out - no popup enforced");
            }

            App.getModel().settings.markChecked();
            if (!App.getModel().purchases.hasPurchased()) {
                Xh.r("No record of any subscription ever bought");
                // Without phone capability no purchase query is made, and the unavailable notice
                // is shown at once.
                if (!App.isPhoneCapable()) {
                    showGoogleUnavailable();
                } else {
                    // The result arrives later through r(). If isMapNotReady() is true by then, it
                    // is dropped and no dialog is raised.
                    App.getModel().purchases.subscribe(new fh() {
                        public void handle(final Boolean registered) {
                            if (!isMapNotReady()) {
                                if (registered) {
                                    checkSubscription();
                                } else {
                                    showGoogleUnavailable();
                                }

                            }
                        }

                        @Override
                        public boolean j() {
                            return false;
                        }

                        @Override
                        public void r(Object result) {
                            handle((Boolean) result);
                        }
                    });
                }
            } else {
                // Only a true result leads to a subscription check, and only while the map is
                // still ready. A false result does nothing here.
                App.getModel().purchases.subscribe(new fh() {
                    public void handle(final Boolean ok) {
                        if (!isMapNotReady()) {
                            if (ok) {
                                checkSubscription();
                            }

                        }
                    }

                    @Override
                    public boolean j() {
                        return false;
                    }

                    @Override
                    public void r(Object result) {
                        handle((Boolean) result);
                    }
                });
            }

        }
    }

    /**
     * Both billing support and the stored subscribed flag are required.
     */
    protected boolean isSubscriptionActive() {
        return App.isBillingEnabled() && App.getModel().settings.isSubscribed();
    }

    protected boolean isNavigating2() {
        return App.getModel().isNavigating();
    }

    protected abstract void startRoutePlanning(w4 task);

    /**
     * Shows the quick button selection dialog for all activities using quick buttons.
     */
    protected abstract void setQuickItem(int index, w4 task);

    protected abstract void startNavigation(w4 task);

    protected abstract void startTrip(w4 task);

    protected abstract void moveCamera(cc point, boolean query, w4 task);

    protected abstract void startTracking(w4 task);

    protected abstract MapOverlay createRouteOverlay(w4 task);

    protected abstract MapOverlay createStopOverlay(w4 task);

    protected abstract boolean onGuidanceEvent(Dr.a restriction);

    protected abstract void showRoute(I3 boatInfo, w4 promptTask);

    protected abstract void askPermission(w4 task, Yq callback);

    protected abstract void addStopMarker(cc point, Rm info, Bt t);

    public abstract void searchPlaces(String query, w4 onSuccess);

    protected abstract void updateTag(Hh selection);

    protected abstract void showMarkerDetails(fa fav, w4 task);

    protected abstract void showButtonTag(boolean quick, Hh selection);

    protected abstract void onMarkerSelected(fa fav, boolean b, w4 onClick);

    protected abstract void showQuickItemMenu(int index);

    abstract void prepareContent();

}
