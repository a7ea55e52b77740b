package com.dorlalor.navkid.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.j;
import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.Hh;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.Jh;
import com.obsatro.online.sdk.common.internal.Jj;
import com.obsatro.online.sdk.common.internal.Lx;
import com.obsatro.online.sdk.common.internal.Rm;
import com.obsatro.online.sdk.common.internal.U4;
import com.obsatro.online.sdk.common.internal.Vj;
import com.obsatro.online.sdk.common.internal.Xh;
import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.a5;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.dt;
import com.obsatro.online.sdk.common.internal.er;
import com.obsatro.online.sdk.common.internal.h7;
import com.obsatro.online.sdk.common.internal.hc;
import com.obsatro.online.sdk.common.internal.s1;
import com.obsatro.online.sdk.common.internal.w0;
import com.obsatro.online.sdk.common.internal.w4;
import com.obsatro.online.sdk.common.internal.xo;
import com.obsatro.online.sdk.common.internal.xz;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class NavigationActivity extends DialogActivity {

    private Icon locationStarMarker;
    private Icon departureMarker;
    protected int mapWidth;
    private Icon arrivalMarker;
    protected int displayMode;
    private Icon bridgeMarker;
    private Icon lockMarker;
    private Button zoomInButton;
    private Icon destinationMarker;
    private ImageView compassImage;
    private Polyline routePolyline;
    private ImageView compassImage2;
    private Polyline trackPolyline;
    private ImageView arrowIcon;
    private Button zoomOutButton;
    private Button followButton;
    private Button menuButton;
    private LinearLayout infoPanel;
    private TextView statusText;
    private ProgressBar loadingBar;
    protected ImageView compassIcon;
    protected ImageView crosshairView;
    private ImageView previousButton;
    private ImageView compassIcon2;
    private ImageView cursorImage;
    private EditText queryText;
    private TextView bearingValue;
    private TextView bearingLabel;
    private Button compassButton;
    private Button confirmButton;
    private Button maxSpeedButton;
    private Button clearButton;
    private ImageButton zoomInButton2;
    private ImageButton menuButton2;
    private ImageButton arrivalsButton;
    private ImageButton settingsButton;
    private ImageButton menuButton3;
    private LinearLayout bottomPanel;
    private LinearLayout infoPanel2;
    private LinearLayout bottomPanel2;
    private int panelState;
    private TextView currentSpeedHeader;
    private TextView currentSpeed;
    private TextView speedText;
    private TextView boatNameValue;
    private TextView batteryHeader;
    private ImageView batteryImage;
    private Vj locationThrottle;
    private TextView currentTimeHeader;
    protected int batteryLevel;
    private TextView addressText;
    protected IconFactory mapView;
    private TextView distanceText;
    private TextView distanceLabel;
    private BroadcastReceiver batteryReceiver;
    private TextView arrivalText;
    private MapView mapView2;
    private TextView distanceText2;
    private LocationListener locationListener2;
    private ScrollView detailScroll;
    j map;
    private Icon dialogMarker;
    private Icon cameraMarker;
    protected boolean checked = false;
    private final Vj locationFilter = new Vj(new cc(), 5.0, 10);
    /**
     * A fixed pool of four threads shared by the activity's background work.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    protected w4 pendingAction = null;
    private boolean demoMode = false;
    final AtomicBoolean busy = new AtomicBoolean();
    private final List entries = new ArrayList<>();
    /**
     * Kept in a field so onPause can unsubscribe the same instance that onResume subscribed.
     */
    private final Yq shipsCallback = new Yq() {
        @Override
        public void c(Object result) {
            Hh ships = (Hh) result;
            // Like every callback in this class, results are ignored while the map is not ready.
            if (isMapNotReady()) {
                return;
            }
            if (ships == null) {
                return;
            }
            updateShips(ships);
        }
    };
    protected boolean mapReady = false;

    void onOutsideMapArea(cc point) {
        // demoMode is set only for the duration of this call and cleared before returning.
        demoMode = true;
        Xh.r("outside map area: " + getRoutingEngine().describe());
        BaseNavActivity.getSession().mapLayers.setLayerVisible("openseamap", true);
        BaseNavActivity.getSession().mapLayers.setLayerVisible("openseamap", false);
        showMessage(localize(Hv.a.OUTSIDE_MAP_AREA));
        demoMode = false;
    }

    protected Bitmap getMarkerIcon2(String type) {
        // A cached entry always wins, even for the alias names below.
        final w0 cached = (w0) getNavigationContext().get(type);
        if (cached != null) {
            return cached.c;
        }
        // Aliases recurse with a concrete key; an alias whose key is not cached ends in the
        // default, e.g. "berth" with nothing cached under "marrekrite" yields the poi bitmap.
        switch (type) {
            case "buoy":
                return getMarkerIcon2("blunt.red.cil.red.none.fl");
            case "berth":
                return getMarkerIcon2("marrekrite");
            case "berth-sail":
                return getMarkerIcon2("marrekritesail");
            case "berth-canoe":
                return getMarkerIcon2("marrekritecanoe");
            case "obstruction":
                return loadBitmap2(R.mipmap.obstruction);
            default:
                return loadBitmap2(R.mipmap.poi);
        }
    }

    protected boolean hasRouteData() {
        return BaseNavActivity.getSession().route != null;
    }

    /**
     * Retries happen only when the user answers yes; a no ends the loop without reaching the
     * subscription manager.
     */
    protected void checkConnectionOrRetry() {
        if (!BaseNavActivity.isMapVisible()) {

            showYesNoDialog(localize(Hv.a.NO_INTERNET_CONNECTION) + ". " + localize(Hv.a.RETRY) + "?",
                    new Yq() {
                        @Override
                        public void c(Object result) {
                            Boolean confirmed = (Boolean) result;
                            if (isMapNotReady()) {
                                return;
                            }
                            if (confirmed) {
                                checkConnectionOrRetry();
                            }
                        }
                    });
        } else {

            BaseNavActivity.getSession().subscriptionManager.g();
        }
    }

    protected boolean hasActiveSession() {
        // Needs both an active track and a valid position; either one alone is not enough.
        return hasActiveTrack() && getPosition().isValid();
    }

    protected void handleBatteryIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case Intent.ACTION_POWER_CONNECTED:
                checked = true;
                BaseNavActivity.getLogger().event("powered");
                break;
            case Intent.ACTION_POWER_DISCONNECTED:
                checked = false;
                BaseNavActivity.getLogger().event("unpowered");
                break;
            case Intent.ACTION_BATTERY_CHANGED:
                int rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int maxLevel = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // Either extra may be absent, which leaves its -1 default, and a scale of zero
                // would divide by zero; both cases store -1 instead of a percentage.
                if (rawLevel < 0 || maxLevel <= 0) {
                    batteryLevel = -1;
                } else {
                    // Integer percentage of the reported scale, e.g. level 37 on a scale of 50
                    // gives 37 * 100 / 50 = 74; the result is truncated, never rounded.
                    batteryLevel = (rawLevel * 100 / maxLevel);
                }
                break;
        }
        updateCheckmark();
    }

    protected boolean isOnlineAndAvailable() {
        // Requires a connection and map layers that are not disabled.
        return BaseNavActivity.isOnline() && !BaseNavActivity.getSession().mapLayers.isDisabled();
    }

    protected boolean hasBoatData() {
        return BaseNavActivity.getSession().boat != null;
    }

    protected void unregisterPowerReceiver() {
        // Copied to a local and nulled after unregistering, so a second call is a no-op instead of
        // an IllegalArgumentException.
        BroadcastReceiver receiver = batteryReceiver;
        if (receiver != null) {
            unregisterReceiver(receiver);
            batteryReceiver = null;
        }
    }


    @Override
    public void onBackPressed() {
        // While s1.a() is false, back presses are swallowed and nothing closes.
        if (!s1.a()) {
            return;
        }
        // Each press undoes one layer: the two overlays close first, then the camera mode steps
        // back, and only in following mode with no overlay open does the exit prompt appear.
        if (compassIcon.getVisibility() == View.VISIBLE) {
            compassIcon.setVisibility(View.INVISIBLE);
            return;
        }
        if (crosshairView.getVisibility() == View.VISIBLE) {
            crosshairView.setVisibility(View.INVISIBLE);
            return;
        }
        if (currentMode() == Jj.STEPPING) {
            if (pendingAction != null) {
                // The action runs once and is then cleared, so the next press falls back to
                // following; an action that stores a new pendingAction while running is cleared
                // too.
                pendingAction.run();
                pendingAction = null;
            } else {
                setCameraMode(Jj.FOLLOWING);
            }
            return;
        }
        if (currentMode() == Jj.CHASING_SHIP) {
            resetToFollowing();
            return;
        }
        if (currentMode() == Jj.PLANNING) {
            stopPlanning();
            setCameraMode(Jj.FOLLOWING);
            return;
        }
        if (currentMode() == Jj.SHOWING_ROUTE) {
            setCameraMode(Jj.FOLLOWING);
            return;
        }
        // Leaving a search drops routing and returns to panning, not following, so the map stays
        // where the user was looking.
        if (currentMode() == Jj.SEARCHING || currentMode() == Jj.SHOWING_SEARCH_RESULT) {
            stopRouting();
            setCameraMode(Jj.PANNING);
            return;
        }
        if (currentMode() == Jj.PANNING) {
            setCameraMode(Jj.FOLLOWING);
            return;
        }

        showYesNo(localize(Hv.a.EXIT_NAVKID),
                new Yq() {
                    @Override
                    public void c(Object result) {
                        Boolean b = (Boolean) result;
                        if (b) {
                            closeScreen();
                        }
                    }
                },
                null, 0);
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        BaseNavActivity.getLogger().eventWithData("start", buildDiagnosticsPayload());

        locationThrottle = new Vj(100.0, 24 * 60 * 60);
        batteryReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts arriving while the map is not ready are dropped; the next battery
                // broadcast brings the state up to date.
                if (isMapNotReady()) {
                    return;
                }
                handleBatteryIntent(intent);
            }
        };
        setLanguage(getLanguage2());
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so when registering hands back its last
        // intent the level is filled before any broadcast arrives; a null return for the power
        // actions stops at the null check in handleBatteryIntent.
        handleBatteryIntent(registerReceiverCompat(batteryReceiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED)));
        handleBatteryIntent(registerReceiverCompat(batteryReceiver, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED)));
        handleBatteryIntent(registerReceiverCompat(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));

        dt.a(this, getDataDir());

        a5.c(this);

        BaseNavActivity.getMapSettings().subscribe(new Yq() {
            @Override
            public void c(Object result) {
                Lx settings = (Lx) result;
                if (isMapNotReady()) {
                    return;
                }
                updateRouteDisplay();
            }
        });

        locationListener2 = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (isMapNotReady()) {
                    return;
                }
                // Real fixes are ignored while simulating so they cannot overwrite the simulated
                // position.
                if (!BaseNavActivity.getSession().isSimulating()) {
                    cc gps = new cc(location.getLatitude(), location.getLongitude()).l0();
                    // Android reports 0 when a fix has no bearing, so 0 is stored as null
                    // (unknown); an exact heading of due north is dropped the same way.
                    Double bearing = (location.getBearing() == 0 ? null : (double) location.getBearing());
                    hc coord = new hc(gps, bearing, location.getSpeed(), h7.C1(), location.getAccuracy());
                    BaseNavActivity.getSession().positionSource.update(coord);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        BaseNavActivity.getSession().subscriptionManager = new xo(this, BaseNavActivity.getPreferences());
        BaseNavActivity.getSession().connectivity.subscribe(new Yq() {
            @Override
            public void c(Object result) {
                Boolean online = (Boolean) result;
                if (isMapNotReady()) {
                    return;
                }
                // Only going offline notifies the map layers; coming back online just refreshes
                // the checkmark.
                if (!online) {
                    BaseNavActivity.getSession().mapLayers.onOffline();
                }
                runOnUi("internetmonitor", () -> updateCheckmark());
            }
        });

        // First launch with no boats creates a default cruiser, so later code always has a boat to
        // work with.
        if (BaseNavActivity.getAppState().boats.isEmpty()) {
            BaseNavActivity.getBoatStore().addBoat(localize(Hv.a.DEFAULT_BOAT_NAME)).setType(xz.CRUISER);
        }
        BaseNavActivity.getSession().gpsCursor = new U4(IconFactory.getInstance(this),
                loadBitmap(R.mipmap.chevron),
                loadBitmap(R.mipmap.rocket),
                getGeneratedDir());

        mapView = IconFactory.getInstance(this);
        cameraMarker = mapView.fromResource(R.mipmap.smallstar);
        locationStarMarker = mapView.fromResource(R.mipmap.smallhomepin);
        departureMarker = mapView.fromResource(R.mipmap.departure);
        arrivalMarker = mapView.fromResource(R.mipmap.smallfinish);
        bridgeMarker = mapView.fromResource(R.mipmap.smallbridge);
        lockMarker = mapView.fromResource(R.mipmap.smalllock);
        destinationMarker = mapView.fromResource(R.mipmap.pin);
        dialogMarker = mapView.fromResource(R.drawable.pixel);

        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The screen stays on while this activity is in the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        applyFontScale();

        // Mapbox has to be initialised before the layout containing the MapView is inflated.
        Mapbox.getInstance(this, "YOUR_MAPBOX_ACCESS_TOKEN");

        setContentView(R.layout.activity_main);

        initLayout();
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Display width and height in pixels, read once here; the shown code does not update them
        // on rotation.
        mapWidth = size.x;
        displayMode = size.y;

        cursorImage = (ImageView) findViewById(R.id.cursor);

        previousButton = (ImageView) findViewById(R.id.previous);
        previousButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onTrafficClick(view);
            }
        });
        compassImage = (ImageView) findViewById(R.id.quickButton1);
        compassImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onFollowClick(view);
            }
        });
        compassImage2 = (ImageView) findViewById(R.id.quickButton2);
        compassImage2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onPanModeClick(view);
            }
        });
        arrowIcon = (ImageView) findViewById(R.id.quickButton3);
        arrowIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onRouteModeClick(view);
            }
        });
        compassIcon = (ImageView) findViewById(R.id.qr);
        compassIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onHideShareClick(view);
            }
        });
        crosshairView = (ImageView) findViewById(R.id.timetable);
        crosshairView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onHideDistanceClick(view);
            }
        });
        compassIcon2 = (ImageView) findViewById(R.id.next);
        compassIcon2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onAreaInfoClick(view);
            }
        });
        queryText = (EditText) findViewById(R.id.query);
        queryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        queryText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        bottomPanel2 = (LinearLayout) findViewById(R.id.statusbar);

        infoPanel2 = (LinearLayout) findViewById(R.id.indicators);
        findViewById(R.id.currenttimecontainer).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onNavigateClick(view);
            }
        });
        currentTimeHeader = (TextView) findViewById(R.id.currenttimeheader);
        addressText = (TextView) findViewById(R.id.currenttime);
        distanceText = (TextView) findViewById(R.id.distancetotravelheader);
        distanceLabel = (TextView) findViewById(R.id.distancetotravel);
        distanceLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onDistanceClick(view);
            }
        });
        arrivalText = (TextView) findViewById(R.id.etaheader);
        distanceText2 = (TextView) findViewById(R.id.eta);
        distanceText2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onEtaClick(view);
            }
        });
        currentSpeedHeader = (TextView) findViewById(R.id.currentspeedheader);
        currentSpeed = (TextView) findViewById(R.id.currentspeed);
        currentSpeed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onSpeedClick(view);
            }
        });
        speedText = (TextView) findViewById(R.id.boatnameheader);
        boatNameValue = (TextView) findViewById(R.id.boatnamevalue);
        batteryHeader = (TextView) findViewById(R.id.batteryheader);
        // Power broadcasts report only changes, so the plugged-in state is read directly before
        // the first updateCheckmark.
        checked = isPluggedIn();
        batteryImage = (ImageView) findViewById(R.id.batteryvalue);
        batteryImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBatteryClick(view);
            }
        });
        // Called only after checked is seeded, so the first drawing shows the real power state.
        updateCheckmark();
        findViewById(R.id.boatnamecontainer).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onStartClick(view);
            }
        });

        updateInfoPanel();
        bottomPanel = (LinearLayout) findViewById(R.id.search_result_list);
        detailScroll = (ScrollView) findViewById(R.id.scroll);
        menuButton = (Button) findViewById(R.id.search_button);
        menuButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onCenterClick(view);
            }
        });
        zoomInButton = (Button) findViewById(R.id.zoomin_button);
        zoomInButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onZoomInClick(view);
            }
        });
        zoomOutButton = (Button) findViewById(R.id.zoomout_button);
        zoomOutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onZoomOutClick(view);
            }
        });
        followButton = (Button) findViewById(R.id.menu_bubble);
        followButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onMenuBubbleClick(view);
            }
        });
        settingsButton = (ImageButton) findViewById(R.id.phoneButton);
        settingsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onPlaceClick(view);
            }
        });
        menuButton3 = (ImageButton) findViewById(R.id.rainButton);
        menuButton3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onShipTagClick(view);
            }
        });
        zoomInButton2 = (ImageButton) findViewById(R.id.friendsButton);
        zoomInButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onZoomIn(view);
            }
        });
        menuButton2 = (ImageButton) findViewById(R.id.enemiesButton);
        menuButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onZoomOut(view);
            }
        });
        arrivalsButton = (ImageButton) findViewById(R.id.arrivalsButton);
        arrivalsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onHarbourClick(view);
            }
        });
        clearButton = (Button) findViewById(R.id.radioChannelButton);
        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onRadioChannelClick(view);
            }
        });
        maxSpeedButton = (Button) findViewById(R.id.maxSpeed);
        maxSpeedButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onMaxSpeedClick(view);
            }
        });
        compassButton = (Button) findViewById(R.id.rulesButton);
        compassButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onSearchSubmit(view);
            }
        });
        confirmButton = (Button) findViewById(R.id.kvb2button);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onSearchClick(view);
            }
        });

        bearingValue = (TextView) findViewById(R.id.compassDataDegrees);
        bearingLabel = (TextView) findViewById(R.id.compassDataDirection);
        infoPanel = (LinearLayout) findViewById(R.id.location_bubble);
        statusText = (TextView) findViewById(R.id.location_bubble_text);

        statusText.setText(localize(Hv.a.WAITING_FOR_GPS));
        infoPanel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onLocationBalloonClick(view);
            }
        });
        BaseNavActivity.getSession().draggedResolver = new Jh(new er(BaseNavActivity.getTrip()), new Yq() {
            @Override
            public void c(Object value) {
                final Rm result = (Rm) value;
                if (isMapNotReady()) {
                    return;
                }

                BaseNavActivity.getSession().draggedLocation = result;
                // The location is stored even when the camera is locked, so the latest dragged
                // position is kept; the status text is updated only when the camera is free and no
                // route is shown.
                if (isCameraLocked()) {
                    return;
                }
                if (isShowingRoute()) {
                    return;
                }
                runOnUi("draggedlocation", () -> {
                    if (!BaseNavActivity.isOnline()) {
                        statusText.setText(localize(Hv.a.MAP_OUTDATED));
                        return;
                    }
                    // Reads the session field, which a later callback may already have replaced,
                    // while the place name below uses this callback's own result.
                    boolean zoneChanged = BaseNavActivity.getSession().draggedLocation.q1() != BaseNavActivity.getSession().currentLocation.q1();
                    // At zoom 13 or closer the viewport is refreshed; farther out the ship list is
                    // emptied.
                    if (getCameraZoom() >= 13) {
                        updateViewport();
                    } else {
                        BaseNavActivity.getSession().ships.clear();
                    }
                    String placeName = formatPlaceName(result, zoneChanged);
                    if (!isNavigating2()) {
                        updateDistanceText();
                        statusText.setText(placeName + buildArrivalText());
                    } else {
                        String warningText = BaseNavActivity.getSession().warnings.getText();
                        // The blank line separates the warning from the place name.
                        statusText.setText(warningText + "\n" + "\n" + placeName);
                    }
                    updateCurrentInfo();
                });
            }
        });
        BaseNavActivity.getSession().currentResolver = new Jh(new er(BaseNavActivity.getTrip()), new Yq() {
            @Override
            public void c(Object value) {
                final Rm result = (Rm) value;
                if (isMapNotReady()) {
                    return;
                }

                BaseNavActivity.getSession().currentLocation = result;
                // Mirrors the dragged resolver: this text is updated only while the camera is
                // locked.
                if (!isCameraLocked()) {
                    return;
                }
                runOnUi("currentlocation", () -> {
                    // Offline, the place text is replaced by MAP_OUTDATED and nothing else is
                    // refreshed.
                    if (!BaseNavActivity.isOnline()) {
                        statusText.setText(localize(Hv.a.MAP_OUTDATED));
                        return;
                    }
                    String placeName = formatPlaceName(result, false);
                    String warningText = buildWarningText();
                    // Any non-empty warning replaces the place name entirely.
                    if (!warningText.isEmpty()) {
                        placeName = warningText;
                    }
                    statusText.setText(placeName);
                    updateSelectedInfo();
                });
            }
        });
        loadingBar = (ProgressBar) findViewById(R.id.progress_bar);
        restoreMapPosition();
        // Following needs a position, so without location permission the map starts in panning
        // mode.
        setMapMode(hasLocationPermission() ? Jj.FOLLOWING : Jj.PANNING);
        // Every location this filter passes on resets the view, unless the map is not ready.
        locationFilter.s0(new Yq() {
            @Override
            public void c(Object result) {
                cc location = (cc) result;
                if (isMapNotReady()) {
                    return;
                }
                resetView(location);
            }
        });
        initMapView(savedInstanceState);
        registerBatteryReceivers();
    }

    @Override
    protected void onDestroy() {
        Xh.E();
        BaseNavActivity.getLogger().event("stop");
        // The receiver is released before the session; unregisterPowerReceiver nulls the field, so
        // a repeat call does nothing.
        unregisterPowerReceiver();
        BaseNavActivity.getSession().release();
        super.onDestroy();
        // The map view is destroyed after the activity's own teardown.
        mapView2.onDestroy();
    }

    @Override
    public void onLowMemory() {
        Xh.E();
        super.onLowMemory();
        mapView2.onLowMemory();
        // Cache cleanup failures are logged and swallowed so a low-memory callback never throws.
        try {
            if (BaseNavActivity.hasBoat()) {
                BaseNavActivity.getTrip().cleanCache();
            }
        } catch (Exception e) {
            Xh.w("cannot clean map cache in onLowMemory", e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Xh.E();
        BaseNavActivity.getLogger().event("pause");
        // Location updates stop on every pause; onResume restarts them only if permission is still
        // held.
        stopLocationUpdates();
        mapView2.onPause();
        // Camera state and ship updates are handled only when s1.a() holds; the location and map
        // calls above run regardless.
        if (s1.a()) {
            saveCameraState();
            BaseNavActivity.getSession().ships.pause();
            BaseNavActivity.getSession().ships.unsubscribe(shipsCallback);
        }
        // Flushed last so the pause event and everything logged above are included.
        BaseNavActivity.getLogger().flush();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView2.onResume();
        BaseNavActivity.getLogger().event("resume");
        // Cleared on every resume so a flag left over from onOutsideMapArea cannot persist.
        demoMode = false;
        if (hasLocationPermission()) {
            // Updates start only with permission; without it the listener is never registered.
            startLocationUpdates(locationListener2);
        }
        showMapAdditions();
        if (BaseNavActivity.getSession().mapLayers.needsCheck()) {
            checkMapSubscription();
        }
        // Paired with the unsubscribe in onPause; subscribing happens before resume so no update
        // is missed.
        BaseNavActivity.getSession().ships.subscribe(shipsCallback);
        BaseNavActivity.getSession().ships.resume();

        // When mapReady is set, the startup dialog chain below is skipped for this resume.
        if (mapReady) {
            Xh.t("suppressing other dialogs - busy with startup intent");
            return;
        }
        // Each step starts the next only from its own continuation, so the dialogs appear one at a
        // time in this order and the subscription check and camera refresh come last.
        finishThenRun(new w4() {
            @Override
            public void run() {
                requireGps(new w4() {
                    @Override
                    public void run() {
                        showSafetyReminder(new w4() {
                            @Override
                            public void run() {
                                checkMapSubscription();
                                refreshCamera();
                            }
                        });
                    }
                });
            }
        });
    }

}
