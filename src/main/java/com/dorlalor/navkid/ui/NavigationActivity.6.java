package com.dorlalor.navkid.ui;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.dorlalor.navkid.R;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.c;
import com.mapbox.mapboxsdk.annotations.d;
import com.mapbox.mapboxsdk.maps.j;
import com.obsatro.online.sdk.common.internal.Bt;
import com.obsatro.online.sdk.common.internal.Dr;
import com.obsatro.online.sdk.common.internal.Er;
import com.obsatro.online.sdk.common.internal.Gh;
import com.obsatro.online.sdk.common.internal.Hh;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.I3;
import com.obsatro.online.sdk.common.internal.Jj;
import com.obsatro.online.sdk.common.internal.Lm;
import com.obsatro.online.sdk.common.internal.Lx;
import com.obsatro.online.sdk.common.internal.M2;
import com.obsatro.online.sdk.common.internal.Mt;
import com.obsatro.online.sdk.common.internal.O2;
import com.obsatro.online.sdk.common.internal.O7;
import com.obsatro.online.sdk.common.internal.Pg;
import com.obsatro.online.sdk.common.internal.Q2;
import com.obsatro.online.sdk.common.internal.Ru;
import com.obsatro.online.sdk.common.internal.Ty;
import com.obsatro.online.sdk.common.internal.U2;
import com.obsatro.online.sdk.common.internal.Um;
import com.obsatro.online.sdk.common.internal.W2;
import com.obsatro.online.sdk.common.internal.Xh;
import com.obsatro.online.sdk.common.internal.Zm;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.fa;
import com.obsatro.online.sdk.common.internal.fh;
import com.obsatro.online.sdk.common.internal.ga;
import com.obsatro.online.sdk.common.internal.h7;
import com.obsatro.online.sdk.common.internal.he;
import com.obsatro.online.sdk.common.internal.ie;
import com.obsatro.online.sdk.common.internal.j0;
import com.obsatro.online.sdk.common.internal.jc;
import com.obsatro.online.sdk.common.internal.je;
import com.obsatro.online.sdk.common.internal.le;
import com.obsatro.online.sdk.common.internal.me;
import com.obsatro.online.sdk.common.internal.oe;
import com.obsatro.online.sdk.common.internal.pr;
import com.obsatro.online.sdk.common.internal.qv;
import com.obsatro.online.sdk.common.internal.rg;
import com.obsatro.online.sdk.common.internal.un;
import com.obsatro.online.sdk.common.internal.w4;
import com.obsatro.online.sdk.common.internal.wr;
import com.obsatro.online.sdk.common.internal.zB;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class NavigationActivity extends DialogActivity {

    private c departureMarker;
    private c destinationMarker;
    protected int displayMode;
    private c locationStarMarker;
    private Polyline plannedRouteLine;
    private ImageView iconView;
    private Polyline routeLine;
    private Polyline alternativeRouteLine;
    private Button actionButton;
    private LinearLayout infoPanel;
    private TextView infoText;
    private ProgressBar progressBar;
    protected ImageView crosshairView;
    private ImageView secondaryIconView;
    private EditText searchField;
    private TextView statusText;
    private Button secondaryButton;
    private ImageButton menuButton;
    private ImageButton locateButton;
    private LinearLayout bottomPanel;
    private TextView hintText;
    protected d mapView;
    private LocationListener locationListener;
    j mapboxMap;
    private c dialogMarker;
    /** Background executor with four threads. */
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    /**
     * areaPolygons and areaMarkers are only modified under the areaPolygons lock, as in
     * clearMapOverlays.
     */
    private final List areaPolygons = new ArrayList<>();
    private final List areaMarkers = new ArrayList<>();

    final rg obstructionListener = new rg() {};

    private void startNewTrip(wr vehicle, cc start, cc end, Bt properties, fh subscriber, boolean autoStart) {

        // r0 selects 3, otherwise 0. Likewise y0 below selects 2, otherwise 0. These feed O2 and
        // U2 in the chain.
        final int fuelAtLastStop = AppCore.get().settings.r0() ? 3 : 0;
        int lockCondition = AppCore.get().settings.y0() ? 2 : 0;

        String stringFilters = buildFeatureFilter();

        List radioChannels = getRadioChannels();

        List flanders = getFlandersList();

        // Every G0/F0 call returns the Zm used by the next call. Settings are read here, once per
        // trip, so later changes to them do not alter this trip.
        Zm conditions =
                new Zm(vehicle)
                        .G0(new le(AppCore.get().settings.H0()))
                        .G0(new ie(!AppCore.get().settings.S0()))
                        .G0(new j0(AppCore.get().settings.j()))
                        .G0(new O2(fuelAtLastStop))
                        .G0(new U2(lockCondition))
                        .G0(new M2(AppCore.get().settings.g()))
                        .G0(new Q2(AppCore.get().settings.h()))
                        .G0(new W2(AppCore.get().settings.i()))
                        .G0(new me(AppCore.get().settings.I0()))
                        .G0(new je(AppCore.get().settings.F0()))
                        .G0(new he(AppCore.get().settings.G0()))
                        .G0(new Ty(AppCore.get().settings.V()))
                        .G0(AppCore.get().settings.t() == 0 ? null :
                                new O7(AppCore.get().settings.t()))
                        .G0(new oe(AppCore.get().settings.O()))
                        .F0(stringFilters)
                        .G0(new Pg(radioChannels))
                        .G0(new Lm(flanders));


        Um context3 =
                new Um(start, end, properties, conditions, getRoutingContext());
        Lx trip =
                AppCore.get().planTrip(context3, subscriber);
        // trip and context3 are captured for onRouteResult, which receives them through runOnUi
        // under the label "new trip". autoStart is passed along unchanged.
        runOnUi("new trip", () -> onRouteResult(trip, context3, autoStart));
    }

    private void handleStartRequest() {
        // A running navigation always resumes following, whatever the settings say.
        if (isNavigationRunning()) {
            resumeFollowing();
            return;
        }
        // With q0 set, following resumes only when no buttons are visible. In every other case the
        // panel is restored.
        if (AppCore.get().settings.q0() && !hasVisibleButtons()) {
            resumeFollowing();
        } else {
            restorePanel();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, and then nothing is hidden.
        if (imm != null) {
            // The window token of searchField is used, so the keyboard hides only while that field
            // is attached to a window.
            imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        }
    }

    private void applyRouteUpdate(Hh reports, List wsc, List asc, List vjc, zB c3)
    {
        // Overlays change only for a non-null, non-empty report set, and reports.m chooses ship
        // overlays over area overlays. A null or empty set leaves the current overlays in place.
        if (reports != null && ! reports.isEmpty())
        {
            if (reports.m)
                setShipOverlays(wsc, asc, vjc);
            else
                setAreaOverlays(wsc, asc);
        }
        // The camera reset does not depend on reports. c3 must not be null, and a non-null j0() is
        // cast to Gh.
        if (c3.j0() != null) {
            resetCameraTo(((Gh) c3.j0()).f());
            syncCameraFromMap();
        }
    }

    /**
     * Shows the list of route warnings; each entry opens the details of that warning,
     * the last entry opens the warning selection.
     */
    private void showRouteWarnings(w4 callback) {
        // If the map is not ready or the activity is not showing, nothing is shown and callback is
        // never passed on.
        if (!isMapNotReady() && isShowing()) {
            pr route = AppCore.get().getRoute();
            String countText = formatWarningCount(route);
            // The title is the ROUTE_HAS_WARNINGS text followed by the count line from
            // formatWarningCount. That line starts with a newline, so it shows below the title.
            un options = new un(localize(Hv.a.ROUTE_HAS_WARNINGS) + countText, R.mipmap.alert2);
            // Child dialogs get reopen so that closing them rebuilds this list with the same
            // callback. The list is rebuilt rather than reused, so it reflects the route and
            // settings at that moment.
            w4 reopen = new w4() {
                @Override
                public void run() {
                    NavigationActivity.this.showRouteWarnings(callback);
                }
            };
            Set shown = new HashSet<>();
            Er restrictions = route.u;
            for (Dr restriction : (Iterable<Dr>) restrictions) {
                Mt settings = AppCore.get().settings;
                Dr.a type = restriction.j;
                // Each restriction type gets at most one entry, built from its first occurrence in
                // route.u; later items of the same type are skipped through the shown set. A type
                // is also left out when settings.M rejects it, with isRestrictionRelevant(type)
                // passed in as the second argument.
                if (settings.M(type, isRestrictionRelevant(type)) && !shown.contains(restriction.j)) {
                    shown.add(restriction.j);
                    String detail;
                    // the detail text is only added when there is a single occurrence
                    if (restrictions.S0(restriction.j) == 1 && !restriction.l.isEmpty()) {
                        detail = "\n" + restriction.l;
                    } else {
                        detail = "";
                    }
                    // Every case ends in continue, back to the for loop. The grouped labels below
                    // share one handler, but each type still gets its own entry, because shown is
                    // keyed by type.
                    switch (restriction.j) {
                        case OUT_OF_FUEL:
                            options.a(new OptionItem(restrictionText(restriction) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    // OUT_OF_FUEL and CANNOT_FULLY_REACH_DESTINATION show no count
                                    // and open no list. Both zoom to route.p.k at level 15.0.
                                    NavigationActivity.this.zoomTo(route.p.k, 15.0);
                                }
                            }));
                            continue;
                        case ABOVE_MAX_SPEED:
                            // Types that can occur many times append formatCount with the number
                            // of occurrences of that type. The handler passes all of them, through
                            // route.u1, to showRouteProblems.
                            options.a(new OptionItem(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showRouteProblems(Ru.SPEEDING, 0, route.u1(restriction.j), 15, reopen);
                                }
                            }));
                            continue;
                        case RULE_BVA:
                        case LICENSE_BVSP:
                        case RULE_WS:
                        case RULE_ED:
                        case RULE_GM:
                        case RULE_RPR:
                        case RULE_TZ:
                        case RULE_KGT:
                        case LICENSE_KVB2:
                            options.a(new OptionItem(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showRouteProblems(Ru.RULE, 0, route.u1(restriction.j), 13, reopen);
                                }
                            }));
                            continue;
                        case THROUGH_HIGH_SPEED:
                            options.a(new OptionItem(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showRouteProblems(Ru.HIGH_SPEED_AREA, 0, route.u1(restriction.j), 15, reopen);
                                }
                            }));
                            continue;
                        case CANNOT_FULLY_REACH_DESTINATION:
                            options.a(new OptionItem(restrictionText(restriction) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.zoomTo(route.p.k, 15.0);
                                }
                            }));
                            continue;
                        case DARK_ARRIVAL:
                            {
                                // The sun state is computed afresh from getLocation() each time
                                // this case is reached. It is not taken from the route.
                                qv.a sunState = new qv(getLocation().e()).k();
                                // Listed only when the sun state now, at the current location, is
                                // UP and differs from route.l.q.u. Otherwise the type is marked as
                                // shown but gets no entry.
                                if (route.l.q.u != sunState && sunState == qv.a.UP) {
                                    options.a(new OptionItem(restrictionText(restriction) + detail, restrictionIcon(restriction), true, new w4() {
                                        @Override
                                        public void run() {
                                            NavigationActivity.this.showMessage(NavigationActivity.this.localize(Hv.a.SUN_SETS_AT) + " \u00b1"
                                                    + qv.o(NavigationActivity.this.getLocation().e(), route.l.q.o), reopen);
                                        }
                                    }));
                                }
                                continue;
                            }
                        case LIGHT_ARRIVAL:
                            {
                                qv.a sunState = new qv(getLocation().e()).k();
                                // The mirror of DARK_ARRIVAL: listed only when the current sun
                                // state is not UP and differs from route.l.q.u. Otherwise the type
                                // is dropped silently.
                                if (route.l.q.u != sunState && sunState != qv.a.UP) {
                                    options.a(new OptionItem(restrictionText(restriction) + detail, restrictionIcon(restriction), true, new w4() {
                                        @Override
                                        public void run() {
                                            NavigationActivity.this.showMessage(NavigationActivity.this.localize(Hv.a.SUN_RISES_AT) + " \u00b1"
                                                    + qv.n(NavigationActivity.this.getLocation().e(), route.l.q.o), reopen);
                                        }
                                    }));
                                }
                                continue;
                            }
                        case NEEDS_PERMIT:
                            options.a(new OptionItem(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showRouteProblems(Ru.STEPPER_PERMITS, 0, route.u1(restriction.j), 17, reopen);
                                }
                            }));
                            continue;
                        case NEEDS_FLEMISH_PERMIT:
                            options.a(new OptionItem(restrictionText(restriction) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity activity = NavigationActivity.this;
                                    activity.showMessage(activity.getFlemishPermitText(), reopen);
                                }
                            }));
                            continue;
                        case ENGINE_FORBIDDEN:
                            options.a(new OptionItem(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showRouteProblems(Ru.STEPPER_ENGINE_FORBIDDEN, 0, route.u1(restriction.j), 17, reopen);
                                }
                            }));
                            continue;
                        case AGAINST_TRAFFIC_DIRECTION:
                            options.a(new OptionItem(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showRouteProblems(Ru.STEPPER_ONE_WAY_VIOLATIONS, 0, route.u1(restriction.j), 17, reopen);
                                }
                            }));
                            continue;
                        case PASSAGE_BLOCKED:
                            options.a(new OptionItem(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showRouteProblems(Ru.STEPPER_ENTRY_VIOLATIONS, 0, route.u1(restriction.j), 17, reopen);
                                }
                            }));
                            continue;
                        case NEEDS_RESERVATION:
                            options.a(new OptionItem(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showRouteProblems(Ru.STEPPER_RESERVATIONS, 0, route.u1(restriction.j), 17, reopen);
                                }
                            }));
                            continue;
                        case CANOE_THROUGH_BIG_LOCK:
                            options.a(new OptionItem(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showRouteProblems(Ru.CANOE_IN_BIG_LOCKS, 0, route.u1(restriction.j), 15, reopen);
                                }
                            }));
                            continue;
                        case NO_LEISURE_ENTRY:
                            options.a(new OptionItem(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showRouteProblems(Ru.NO_SPORT_VIOLATIONS, 0, route.u1(restriction.j), 17, reopen);
                                }
                            }));
                            continue;
                        case NO_CARGO_ENTRY:
                            options.a(new OptionItem(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showRouteProblems(Ru.ONLY_SPORT_VIOLATIONS, 0, route.u1(restriction.j), 17, reopen);
                                }
                            }));
                            continue;
                        case THROUGH_SEA:
                            options.a(new OptionItem(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showRouteProblems(Ru.THROUGH_SEA, 0, route.u1(restriction.j), 13, reopen);
                                }
                            }));
                            continue;
                        case UNKNOWN_BRIDGE_HEIGHT:
                            options.a(new OptionItem(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showRouteProblems(Ru.UNKNOWN_BRIDGE_HEIGHT, 0, route.u1(restriction.j), 15, reopen);
                                }
                            }));
                            continue;
                        case LONG_WAITING_TIME:
                            options.a(new OptionItem(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showWaitingTimes(AppCore.get().waitingTimes.F0(), NavigationActivity.this.getLocation().e(), true, reopen);
                                }
                            }));
                            continue;
                        case THROUGH_OPEN_WATER:
                            options.a(new OptionItem(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showRouteProblems(Ru.THROUGH_OPEN_WATER, 0, route.u1(restriction.j), 15, reopen);
                                }
                            }));
                            continue;
                        case THROUGH_BIG_CANAL:
                            options.a(new OptionItem(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showRouteProblems(Ru.THROUGH_BIG_CANALS, 0, route.u1(restriction.j), 15, reopen);
                                }
                            }));
                            continue;
                        case CHALLENGING_PASSAGE:
                            options.a(new OptionItem(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showRouteProblems(Ru.CHALLENGING_PASSAGE, 0, route.u1(restriction.j), 15, reopen);
                                }
                            }));
                            continue;
                        case DANGEROUS_CROSSING:
                            options.a(new OptionItem(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showRouteProblems(Ru.DANGEROUS_CROSSING, 0, route.u1(restriction.j), 14, reopen);
                                }
                            }));
                            continue;
                        case NEED_ACTUAL_MAP:
                            options.a(new OptionItem(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showRouteProblems(Ru.ACTUAL_MAP_NEEDED, 0, route.u1(restriction.j), 15, reopen);
                                }
                            }));
                            continue;
                        case OBSTRUCTION:
                            options.a(new OptionItem(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showRouteProblems(Ru.STEPPER_OBSTRUCTIONS, 0, route.u1(restriction.j), 15, reopen);
                                }
                            }));
                            continue;
                        case TIMEZONE_CHANGED:
                            options.a(new OptionItem(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showRouteProblems(Ru.TIMEZONE_CHANGE, 0, route.u1(restriction.j), 15, reopen);
                                }
                            }));
                            continue;
                        case TRAFFIC_SEPARATION_AREA:
                            options.a(new OptionItem(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showRouteProblems(Ru.TSS, 0, route.u1(restriction.j), 15, reopen);
                                }
                            }));
                            continue;
                        case CURRENT:
                            options.a(new OptionItem(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showRouteProblems(Ru.STRONG_CURRENT, 0, route.u1(restriction.j), 15, reopen);
                                }
                            }));
                            continue;
                        case TIDAL:
                            options.a(new OptionItem(restrictionText(restriction) + formatCount(route.u.S0(restriction.j)) + detail, restrictionIcon(restriction), true, new w4() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showRouteProblems(Ru.TIDAL_AREA, 0, route.u1(restriction.j), 15, reopen);
                                }
                            }));
                            continue;
                        // Types not handled above are logged and get no entry. The loop then goes
                        // on with the next restriction.
                        default:
                            {
                                Xh.t("unknown warning: " + restriction);
                                continue;
                            }
                    }
                }
            }
            // The selection entry is always appended last. The dialog therefore has at least one
            // entry even when no warning qualifies.
            options.a(new OptionItem(localize(Hv.a.ROUTE_WARNINGS_SELECTION), R.mipmap.alert2, true,
                    new w4() {
                @Override
                public void run() {
                    NavigationActivity.this.showWarningSelection(reopen);
                }
            }));
            showOptionDialog(options, callback);
        }
    }

    private void prepareAndRun(w4 task) {
        // When Z is set, the session is reset before the task runs, never after it.
        if (AppCore.get().settings.Z()) {
            AppCore.resetSession();
        }
        runTask(task);
    }

    private void loadAndRun(String name, w4 task) {
        // The activity and the task go to LoadCallback. What runs once name has loaded is decided
        // there.
        AppCore.get().routeLoader.a(name, new LoadCallback(this, task));
    }

    private boolean showImageFile(String path) {
        // decodeFile returns null when the file is missing or cannot be decoded. In that case the
        // view is left unchanged and the path is logged.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            // The image replaces whatever crosshairView showed before, and the view is made
            // visible.
            crosshairView.setImageBitmap(bitmap);
            crosshairView.setVisibility(View.VISIBLE);
            return true;
        }
        Xh.t("Cannot display file " + path);
        return false;
    }

    private String formatWarningCount(pr route) {
        int count = countWarnings(route);
        // 0 gives "\n" + NO_WARNINGS, 1 gives "\n1 " + WARNING, and 3 gives "\n3 " + WARNINGS. The
        // count comes from countWarnings, not from the entries shown in the dialog.
        return count != 0 ? count != 1 ? "\n" + count + " " + localize(Hv.a.WARNINGS) : "\n1 " + localize(Hv.a.WARNING)
                : "\n" + localize(Hv.a.NO_WARNINGS);
    }

    private void clearMapOverlays() {

        // While the map is not ready, both lists keep their entries, and those entries are removed
        // by a later call.
        if (isMapNotReady()) {
            return;
        }
        // The areaPolygons lock guards both overlay lists. Each item is removed from the map
        // before its list is cleared, so no item stays drawn once its reference is dropped.
        synchronized (areaPolygons) {
            for (Polygon polygon : (List<Polygon>) areaPolygons) {
                mapboxMap.U(polygon);
            }
            areaPolygons.clear();
            for (Marker marker : (List<Marker>) areaMarkers) {
                mapboxMap.T(marker);
            }
            areaMarkers.clear();
        }
    }

    private void setSearchText(String text) {
        searchField.setText(text);
    }

    final void startFollowing() {
        // Without location permission, neither the map mode nor location updates change.
        if (hasLocationPermission()) {
            // The mode is set to FOLLOWING before location updates start, so the first update
            // already meets that mode.
            setMapMode(Jj.FOLLOWING);
            startLocationUpdates(locationListener);
        }
    }

    private void registerBatteryReceivers() {
        // Each call passes a null receiver and is used only for its return value.
        // handleBatteryIntent runs once per filter, in this order, and must accept whatever comes
        // back.
        handleBatteryIntent(registerReceiverCompat(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));

        handleBatteryIntent(registerReceiverCompat(null, new IntentFilter(Intent.ACTION_POWER_CONNECTED)));

        handleBatteryIntent(registerReceiverCompat(null, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED)));

    }

    private static int vesselIconFor(Gh report) {
        switch ( report.Z1()) {

            case CANOE:
                return R.mipmap.canoe;
            case RESCUE:
                return R.mipmap.rescueboat;
            case CAR:
                return R.mipmap.car;

            case FISHING:
                return R.mipmap.fishingboat;

            case YACHT:
                return R.mipmap.yacht;

            case CRUISER:
                return R.mipmap.cruiser;

            // TENDER, HIGH_SPEED and PILOT share one icon.
            case TENDER:
            case HIGH_SPEED:
            case PILOT:
                return R.mipmap.speedboat;

            case PASSENGER:
                return R.mipmap.cruiseship;

            case TANKER:
                return R.mipmap.oiltanker;

            case TUG:
                return R.mipmap.tugboat;

            case CARGO_SHIP:
                return R.mipmap.cargo_ship;

            case CONSOLE_BOAT:
                return R.mipmap.console_boat;

            // Any vessel type not listed above falls back to the generic ais_ship icon.
            default:
                return R.mipmap.ais_ship;
        }
    }


    /**
     * Creates a vessel report based on the current navigation state.
     * Includes route details if navigation is active.
     * @return A vessel report configured for the current trip, or for the current position only.
     */
    private Gh buildVesselInfo() {
        I3 userBoat =  AppCore.getCurrentBoat();
        String draft = AppCore.get().settings.A();
        String air_draft = AppCore.get().settings.B();
        // report about the current route
        if (AppCore.get().isNavigating()) {
            pr current = AppCore.get().getRoute();
            return current.z1(userBoat.k, getLocation().f(), userBoat, draft, air_draft, 15, null);
        } else if (hasBoatData()) {
            String message = AppCore.get().reportFormatter.F(AppCore.get().destination, getRoutingContext()).t1(getPosition(), false, false);
            // The sum of h7.B1() and getNavigationDistance(), passed to h2 as remaining_time.
            int remaining_time = h7.B1() + getNavigationDistance();
            return userBoat.h2(userBoat.k, getLocation().f(), userBoat, draft, AppCore.get().destination,
                    message, remaining_time, air_draft, null);
        } else {
            // With no navigation and no boat data, the report covers only the boat, the current
            // location and the drafts.
            return userBoat.i2(userBoat.k, getLocation().f(), draft, air_draft, null);
        }
    }

    private boolean ensureSessionOrSplash() {
        if (!AppCore.isInitialized()) {
            // When not initialized, the splash screen is launched and false is returned. Callers
            // should stop their own work then.
            SplashActivity.launch(this);
            return false;
        }
        return true;
    }

    /** Returns the area nearest to the position, or {@code null} if it lies farther than 100 away. */
    private fa findNearbyArea(cc position) {
        ga areas = AppCore.get().chartData.b;
        // jc is built from the full U0() set of chartData.b on every call.
        fa area = (fa) new jc(areas.U0()).V0(position);
        // Null covers both cases, no area found at all and an area for which f().u0(position,
        // 100.0) fails. Callers cannot tell these apart.
        return area == null || !area.f().u0(position, 100.0) ? null : area;
    }

}
