package com.dorlalor.navkid.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.Bt;
import com.obsatro.online.sdk.common.internal.Eg;
import com.obsatro.online.sdk.common.internal.Gh;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.I3;
import com.obsatro.online.sdk.common.internal.Jj;
import com.obsatro.online.sdk.common.internal.Mr;
import com.obsatro.online.sdk.common.internal.Rm;
import com.obsatro.online.sdk.common.internal.Ru;
import com.obsatro.online.sdk.common.internal.Xh;
import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.dr;
import com.obsatro.online.sdk.common.internal.er;
import com.obsatro.online.sdk.common.internal.fa;
import com.obsatro.online.sdk.common.internal.gn;
import com.obsatro.online.sdk.common.internal.ho;
import com.obsatro.online.sdk.common.internal.ib;
import com.obsatro.online.sdk.common.internal.jc;
import com.obsatro.online.sdk.common.internal.un;
import com.obsatro.online.sdk.common.internal.w4;
import com.obsatro.online.sdk.common.internal.wi;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ApplicationActivity extends NavigationActivity {
    private final Eg component;
    private int counter;

    private class ClassPickAction extends w4 {
        private final String category;
        private final w4 returnTo;
        ClassPickAction(String name, w4 finish) {
            super(name);
            category = name;
            returnTo = finish;
        }
        @Override
        public void run() {
            // A null category shows the NO_HELP info and then continues with returnTo; otherwise
            // places are searched by category.
            if (category == null) {
                showInfoThen(Hv.a.NO_HELP, returnTo);
            } else {
                searchPlaces(category, returnTo);
            }
        }
    }

    @Override
    protected void showFavouriteActions(fa favourite, boolean onMap, w4 returnTo) {
        // retry reopens this menu with the same arguments. Change-type, rename and delete return
        // through it, so the menu is rebuilt after the change.
        w4 retry = new w4() {
            @Override
            public void run() {
                showFavouriteActions(favourite, onMap, returnTo);
            }
        };
        un menu = new un(favourite.q0(), favouriteIcon(favourite));
        // Only offered when the menu was not opened from the map. Selecting it centres on the
        // favourite at zoom 14, then switches to PANNING.
        if (!onMap) {
            menu.a(new MenuItem2(localize(Hv.a.SHOW_ON_MAP), R.mipmap.show_on_map, true, new w4() {
                @Override
                public void run() {
                    centerOnLocation(favourite.E0(), 14.0);
                    setCameraMode(Jj.PANNING);
                }
            }));
        }
        menu.a(new MenuItem2(localize(Hv.a.PLAN_ROUTE), R.mipmap.finish, true, new w4() {
            @Override
            public void run() {
                startRoute(currentTargetPoint(), favourite.E0(), 0);
            }
        }));
        // Change type, rename, share and delete are available to owners only. Other users see just
        // the map and route items.
        if (getSession().permissions.isOwner()) {
            menu.a(new MenuItem2(localize(Hv.a.CHANGE_TYPE), favouriteIcon(favourite), true, new w4() {
                @Override
                public void run() {
                    changeFavouriteType(favourite, retry);
                }
            }));
            menu.a(new MenuItem2(localize(Hv.a.RENAME), R.mipmap.version, true,
                    new RenameFavouriteAction(this, favourite, onMap, retry)));
            menu.a(new MenuItem2(localize(Hv.a.SHARE) + " (" + localize(Hv.a.QR_CODE) + ")",
                    R.mipmap.qr, true, new w4() {
                @Override
                public void run() {
                    // Sharing runs through runWhenReady and returns to the caller's returnTo, not
                    // to this menu.
                    runWhenReady(() -> shareFavouriteAsQr(favourite, returnTo));
                }
            }));
            if (getSession().permissions.isOwner()) {
                menu.a(new MenuItem2(localize(Hv.a.DELETE), R.mipmap.clear, true,
                        new DeleteFavouriteAction(this, favourite, onMap, retry)));
            }
        }
        showMenuDialog(menu, returnTo);
    }

    @Override
    protected void showQuickActions(int button) {
        un menu = new un(localize(Hv.a.QUICK_ACTIONS), R.mipmap.finger);
        w4 retry = new w4() {
            @Override
            public void run() {
                showQuickActions(button);
            }
        };
        // Configured actions come first; the configure item is always added last.
        for (QuickAction action : (Iterable<QuickAction>) QuickActions.forButton(button)) {
            menu.a(action.toMenuItem());
        }
        menu.a(new MenuItem2(localize(Hv.a.CONFIG_QUICKBUTTON), R.mipmap.finger, true,
                new w4("quickButton") {
            @Override
            public void run() {
                configureQuickButton(button, retry);
            }
        }));
        // The menu is pinned before it is shown.
        setMenuPinned(true);
        showMenu(menu);
    }

    public void showFuelTypeMenu(I3 boat, w4 returnTo) {
        un menu = new un(localize(Hv.a.FUEL_TYPE), propulsionIcon(boat.p1()));
        for (ib fuel : ib.values()) {
            // UNKNOWN is never offered, so a choice here always sets a real fuel type on the boat.
            if (fuel != ib.UNKNOWN) {
                menu.a(new MenuItem2(propulsionLabel(fuel), propulsionIcon(fuel), true, new w4() {
                    @Override
                    public void run() {
                        boat.y2(fuel);
                    }
                }));
            }
        }
        showRefreshedMenu(menu, returnTo);
    }

    protected void showDataSharingMenu(w4 returnTo) {
        w4 retry = new w4() {
            @Override
            public void run() {
                showDataSharingMenu(returnTo);
            }
        };
        w4 explain = new w4() {
            @Override
            public void run() {
                showInfoDialog(localize(Hv.a.EXPLAIN), localize(Hv.a.EXPLAIN_CONDITIONS_SHARING), retry);
            }
        };
        un menu = new un(localize(Hv.a.DATA_SHARING), R.mipmap.mind_map);
        menu.a(new MenuItem2(localize(Hv.a.EXPLAIN), R.mipmap.legal, true, explain));
        // The checkbox state is read from preferences when the menu is built. This is why every
        // path ends in retry, which rebuilds the menu with the new value.
        menu.a(new MenuItem2(
                localize(Hv.a.LOCATION_SHARING)
                        + "\n" + buildCheckbox(getPreferences().getBoolean("locationsharing", false))
                        + "\n" + getNeedsInternetMessage(),
                R.mipmap.location, true, new w4() {
            @Override
            public void run() {
                showYesNo(localize(Hv.a.WANT_TO_SHARE), new Yq() {
                    @Override
                    public void c(Object value) {
                        // The answer must be a non-null Boolean; any other value throws on the
                        // cast, and null throws when `if (value)` unboxes it. The same holds for
                        // every c(Object) override in this method.
                        handleAnswer((Boolean) value);
                    }
                    public void handleAnswer(Boolean value) {
                        getPreferences().putBoolean("locationsharing", value);
                        // Turning sharing on also forces "renderais" to true and then shows the
                        // sharing conditions. Turning it off only reopens this menu.
                        if (value) {
                            getPreferences().putBoolean("renderais", true);
                            explain.run();
                        } else {
                            w4.a(retry);
                        }
                    }
                }, null, R.mipmap.location);
            }
        }));
        menu.a(createStringSettingItem("skipperphone", "", localize(Hv.a.PHONE), R.mipmap.phone, true, new w4() {
            @Override
            public void run() {
                // The sharing explanation follows a phone change only when mapStore has entries.
                if (!getSession().mapStore.getEntries().isEmpty()) {
                    w4.a(explain);
                }
            }
        }));
        menu.a(new MenuItem2(
                localize(Hv.a.FORGET_LOCATIONS)
                        + "\n" + getNeedsInternetMessage(), R.mipmap.bin, true, new w4() {
            @Override
            public void run() {
                // When isMapVisible() is false the wipe is never attempted. The no-internet error
                // is shown instead, and the user returns to this menu.
                if (!isMapVisible()) {
                    showErrorWithCallback(localize(Hv.a.NO_INTERNET_CONNECTION), retry);
                } else {
                    showYesNo(localize(Hv.a.SURE), new Yq() {
                        public void handleAnswer(Boolean value) {
                            if (value) {
                                // Location sharing is switched off before the wipe starts, so it
                                // stays off even if the wipe fails and only the error is shown.
                                getPreferences().putBoolean("locationsharing", false);
                                getSession().dataStore.wipeAll(new Yq() {
                                    @Override
                                    public void c(Object value) {
                                        handleAnswer((Boolean) value);
                                    }
                                    public void handleAnswer(Boolean value) {
                                        if (value) {
                                            showInfoWithCallback(localize(Hv.a.DATA_WIPED), retry);
                                        } else {
                                            showErrorWithAction(localize(Hv.a.SOMETHING_WENT_WRONG), retry);
                                        }
                                    }
                                });
                            } else {
                                w4.a(retry);
                            }
                        }
                        @Override
                        public void c(Object value) {
                            handleAnswer((Boolean)value);
                        }
                    }, null, R.mipmap.bin);
                }
            }
        }));
        menu.a(new MenuItem2(
                localize(Hv.a.SHARE_STATISTICS) + "\n"
                        + buildCheckbox(getPreferences().getBoolean("analyticsharing", false))
                        + "\n" + getNeedsInternetMessage(),
                R.mipmap.statistics, true, new w4() {
            @Override
            public void run() {
                askAnalyticsConsent(retry, R.mipmap.statistics);
            }
        }));
        menu.a(new MenuItem2(
                localize(Hv.a.FORGET_STATISTICS)
                        + "\n" + getNeedsInternetMessage(), R.mipmap.bin, true, new w4() {
            @Override
            public void run() {
                if (!isMapVisible()) {
                    showErrorWithCallback(localize(Hv.a.NO_INTERNET_CONNECTION), retry);
                } else {
                    showYesNo(localize(Hv.a.SURE), new Yq() {
                        public void handleAnswer(Boolean value) {
                            if (value) {
                                // The preference is cleared before the wipe request is sent, so
                                // statistics sharing stays off even when the wipe reports failure.
                                getPreferences().putBoolean("analyticsharing", false);
                                getLogger().wipe(new Yq() {
                                    public void handleAnswer(Boolean value) {
                                        if (value) {
                                            showInfoWithCallback(localize(Hv.a.DATA_WIPED), retry);
                                        } else {
                                            showErrorWithAction(localize(Hv.a.SOMETHING_WENT_WRONG), retry);
                                        }
                                    }
                                    @Override
                                    public void c(Object value) {
                                        handleAnswer((Boolean) value);
                                    }
                                });
                            } else {
                                w4.a(retry);
                            }
                        }
                        @Override
                        public void c(Object value) {
                            handleAnswer((Boolean) value);
                        }
                    }, retry, R.mipmap.bin);
                }
            }
        }));
        showMenuDialog(menu, returnTo);
    }

    protected void showPoiMenu(final gn point, Bitmap icon, final jc nearby, final int index, w4 returnTo) {
        final w4 retry = new w4() {
            @Override
            public void run() {
                showPoiMenu(point, icon, nearby, index, returnTo);
            }
        };
        // An empty POI name falls back to the localized category label.
        String name = point.r.isEmpty() ? poiCategoryLabel(point.q) : point.r;
        un menu = new un(Mr.e(name, point.s), icon);
        menu.a(new MenuItem2(localize(Hv.a.SHOW_ON_MAP), R.mipmap.next, true, new w4() {
            @Override
            public void run() {
                // Points are collected in the iteration order of nearby, so index must be the
                // tapped point's position in that same collection.
                List points = new ArrayList<>();
                Iterator iterator = nearby.iterator();
                while (iterator.hasNext()) {
                    points.add(((gn) iterator.next()).p);
                }
                // Showing the category on the map also persists "showpoi_<category>" as true, so
                // the category stays enabled afterwards.
                getSession().getSettings().prefs.putBoolean("showpoi_" + point.q, true);
                showStepper(Ru.STEPPER_POI, index, points, poiCategoryIndex(point.q), retry);
            }
        }));
        menu.a(new MenuItem2(localize(Hv.a.PLAN_ROUTE), R.mipmap.finish, true, new w4() {
            @Override
            public void run() {
                resetNavigation();
                startRoute(currentTargetPoint(), point, 0);
            }
        }));
        // The via-point item needs an active track, g1() above 100.0 and i1() false; otherwise it
        // is left out.
        if (hasActiveTrack() && point.g1() > 100.0 && !point.i1()) {
            menu.a(new MenuItem2(localize(Hv.a.USE_AS_VIA_POINT), R.mipmap.whitepin, true, new w4() {
                @Override
                public void run() {
                    addViaPoint(point);
                }
            }));
        }
        if (wi.F(point.q)) {
            menu.a(new MenuItem2(
                    Mr.N(
                            localize(Hv.a.SHOW_ON),
                            "Google"),
                    R.mipmap.google, true, new w4() {
                @Override
                public void run() {
                    searchPlaces(point.j1(poiCategoryLabel(point.q)), retry);
                }
            }));
        }
        showMenuDialog(menu, returnTo);
    }

    protected jc buildShipList(cc location, double radius, int amount) {
        Bt reports = getSession().dataStore.getVessels();
        jc nearby = new jc();
        for (Gh ship : (Iterable<Gh>) reports) {
            Rm shipLocation = getSession().routing.findLocation(
                    ship.f(),
                    getFormatter()
            );
            ho distanceBearing = ship.f().h(location);
            // The same distance/bearing object fills both of the second and third gn arguments.
            nearby.j0(
                    new gn(
                            "ship",
                            distanceBearing,
                            distanceBearing,
                            ship.O0(),
                            shipLocation.V1(),
                            shipLocation.K2()
                    ));
        }
        // Z0 runs once, after every vessel has been added, with the caller's location and amount.
        nearby.Z0(location, amount);
        return nearby;
    }

    protected void handleGeoIntent(Intent intent, w4 returnTo) throws UnsupportedEncodingException {
        // These early returns skip postTask(returnTo), so the caller's continuation does not run.
        if (isMapNotReady()) {
            return;
        }
        if (intent.getData() == null) {
            return;
        }
        String url = intent.getData().toString();
        // Every "geo:" occurrence is removed, not just the prefix. For example,
        // "geo:0,0?q=harbour" becomes "0,0?q=harbour".
        String data = url.replace("geo:", "");
        String latlon = Mr.I(data, "?");
        cc point = cc.A0(latlon);
        Xh.r("Point: " + point.Y0());
        if (point.H0()) {
            // No coordinates given, so search for the query part instead
            String address = Mr.H(data, "?q=");
            setCameraMode(Jj.FOLLOWING);
            String query = URLDecoder.decode(address, "UTF-8");
            openSearchWithQuery(query);
        } else if (getRoutingEngine().isWithinReach(point)) {
            centerOnLocation(point, 15);
            setCameraMode(Jj.PANNING);
        } else {
            Xh.t(Hv.a.SOMETHING_WENT_WRONG);
        }
        postTask(returnTo);
    }

    protected void handleIntent(Intent intent, w4 returnTo) {
        // mapReady is set before dispatching. Only the unknown-action and exception paths reset it
        // to false and call postTask here. The share and geo handlers get returnTo and decide for
        // themselves.
        mapReady = true;
        Xh.r("Intent received: " + intent.toString());
        try {
            String url = intent.getData() == null ? "" : intent.getData().toString();
            if (intent.getType() != null) {
                intent.getType();
            }
            // Dispatch is by URI prefix. Anything that is neither a navkid share link nor a geo
            // URI is reported as an unknown action.
            if (url.startsWith("navkid://share/")) {
                handleShareIntent(intent, returnTo);
            } else if (url.startsWith("geo:")) {
                handleGeoIntent(intent, returnTo);
            } else {
                Xh.t(localize(Hv.a.UNKNOWN_ACTION));
                mapReady = false;
                postTask(returnTo);
            }
        } catch (Exception e) {
            Xh.t(localize(Hv.a.SOMETHING_WENT_WRONG));
            mapReady = false;
            postTask(returnTo);
        }
    }

    @Override
    protected void prepareContent() {
        // generator rebuilds the whole main menu. Submenus get it as their return target, so
        // coming back shows items recomputed from current state.
        final w4 generator = new w4() {
            @Override
            public void run() {
                prepareContent();
            }
        };
        String title = getSession().permissions.getMenuTitle();
        String contact = getSession().permissions.getSupportContact();
        String menuTitle = title != null ? title : localize(Hv.a.MAIN_MENU);
        un menu = new un(menuTitle, R.mipmap.menu);
        // The support item needs both a custom menu title and a support contact.
        if (contact != null && title != null) {
            menu.a(new MenuItem2(
                    localize(Hv.a.SUPPORT) + "\n" + contact,
                    R.mipmap.help, true, new w4() {
                @Override
                public void run() {
                    showStatus(contact, title);
                }
            }));
        }
        // Offered only when neither the session permissions nor the app report a subscription.
        if (!getSession().permissions.hasActiveSubscription()
                && !hasSubscription()) {
            menu.a(new MenuItem2(
                    localize(Hv.a.RENEW_OR_BUY_SUBSCRIPTION),
                    R.mipmap.buy, true, new w4() {
                @Override
                public void run() {
                    checkConnectionOrRetry();
                }
            }));
        }
        addDepartureMenuItem(menu);
        final boolean hasHome = getHomes().hasHome();
        if (hasHome && hasSubscription()) {
            menu.a(new MenuItem2(localize(Hv.a.GO_HOME), R.mipmap.home_marker, true, new w4() {
                @Override
                public void run() {
                    if (hasHome) {
                        startRoute(currentTargetPoint(), getHomes().getHomePoint(), 0);
                    } else {
                        showSadCloudText(localize(Hv.a.PLEASE_CREATE_HOME));
                    }
                }
            }));
        }
        menu.a(new MenuItem2(localize(Hv.a.SEARCH_POI), R.mipmap.magnifier, true, new w4() {
            @Override
            public void run() {
                moveCamera(getNavigator().getCurrentPoint(), false, generator);
            }
        }));
        if (!getSession().routes.favourites.isEmpty() || getSession().permissions.isOwner()) {
            menu.a(new MenuItem2(localize(Hv.a.FAVOURITES), R.mipmap.star, true, new w4() {
                @Override
                public void run() {
                    showFavouritesMenu(generator);
                }
            }));
        }
        if (!getSession().routes.itineraries.isEmpty() || getSession().permissions.hasItineraries()) {
            menu.a(new MenuItem2(1, localize(Hv.a.ITINERARIES),
                    R.mipmap.route, true, new w4() {
                        @Override
                        public void run() {
                            startNavigation(generator);
                        }
                    }));
        }
        if (getSession().permissions.hasBoatSupport()) {
            if (getSession().permissions.hasSingleBoatOnly()) {
                menu.a(new MenuItem2(
                        getCurrentBoat().q0(),
                        R.mipmap.yacht, true, new w4() {
                    @Override
                    public void run() {
                        showRoute(getCurrentBoat(), generator);
                    }
                }));
            } else {
                String name = localize(Hv.a.MY_BOATS);
                // With one itinerary and a named boat, the boat name replaces "My boats". With
                // more than one, the current boat is appended. For example, with 3 itineraries and
                // a boat named "Aura", the label is "My boats (Current: Aura)".
                if (getItineraryCount() == 1 && !getCurrentBoat().q0().isEmpty()) {
                    name = getCurrentBoat().q0();
                }
                menu.a(new MenuItem2(
                        name + (getItineraryCount() > 1 ? " (" + localize(Hv.a.CURRENT) + ": "
                                + getCurrentBoat().q0() + ")" : ""),
                        R.mipmap.yacht, true, new w4() {
                    @Override
                    public void run() {
                        askPermission(generator, null);
                    }
                }));
            }
        }
        if (getSession().permissions.hasFriends()) {
            menu.a(new MenuItem2(localize(Hv.a.FRIENDS), R.mipmap.friends, true, new w4() {
                @Override
                public void run() {
                    showFriendsMenu(generator);
                }
            }));
        }
        menu.a(new MenuItem2(localize(Hv.a.OBSTRUCTIONS), R.mipmap.obstruction, true, new w4() {
            @Override
            public void run() {
                showObstructionList(generator);
            }
        }));
        if (getSession().permissions.hasSettings()) {
            menu.a(new MenuItem2(localize(Hv.a.SETTINGS), R.mipmap.settings, true, new w4() {
                @Override
                public void run() {
                    showSettingsMenu(generator);
                }
            }));
        } else {
            // Without settings permission, the language menu takes the settings item's place.
            menu.a(new MenuItem2(localize(Hv.a.LANGUAGE), getLanguageFlagRes(getLanguage2()), true, new w4() {
                @Override
                public void run() {
                    showLanguageMenu(generator);
                }
            }));
        }
        if (getSession().permissions.hasMapIssues() && getSession().mapStore.hasUpdates()) {
            // The item's enabled flag follows isMapVisible() at build time.
            menu.a(new MenuItem2(localize(Hv.a.MY_MAP_ISSUES), R.mipmap.edit_map, isMapVisible(), new w4() {
                @Override
                public void run() {
                    fetchInBackground(generator);
                }
            }));
        }
        if (getNavigator().isFakeLocation()) {
            menu.a(new MenuItem2(localize(Hv.a.RESET_FAKE_LOCATION), R.mipmap.gps, true, new w4() {
                @Override
                public void run() {
                    resetNavigation2();
                }
            }));
        }
        if (getSession().permissions.hasSuggestions()) {
            menu.a(new MenuItem2(localize(Hv.a.SUGGEST_OR_REPORT) + " (e-mail)", R.mipmap.lamp, true, new w4() {
                @Override
                public void run() {
                    String id = getAppState().prefs.getString("skippername", "");
                    String phone = getAppState().prefs.getString("skipperphone", "");
                    // Seven newlines leave room for the message before the skipper's name and
                    // phone. Both default to empty strings when unset.
                    sendFeedbackEmail(localize(Hv.a.SUGGESTION_ERROR), localize(Hv.a.DEAR_NAVKID) + "\n\n\n\n\n\n\n" + id + "\n" + phone);
                }
            }));
        }
        menu.a(new MenuItem2(localize(Hv.a.HELP), R.mipmap.help, true, new w4() {
            @Override
            public void run() {
                showHelpMenu(generator);
            }
        }));
        if (getSession().permissions.hasAbout()) {
            menu.a(new MenuItem2(localize(Hv.a.ABOUT), R.mipmap.about, true, new w4() {
                @Override
                public void run() {
                    showAboutMenu(generator);
                }
            }));
        }
        // The main menu has no return target.
        showMenuDialog(menu, null);
    }

    public String describeBoat(er geocoder, Gh vessel, int bearing) {
        // Vessels where t1() is false are described by c1() with no geocoding. When b1().H0() is
        // true, the result is an empty string.
        if (!vessel.t1()) return vessel.c1();
        if (vessel.b1().H0()) return "";
        cc location = vessel.b1();
        return geocoder.H(new dr(location, bearing)).s1();
    }

    protected void handleShareIntent(Intent intent, w4 returnTo) throws UnsupportedEncodingException {
        if (intent.getData() == null) {
            return;
        }
        String url = intent.getData().toString();
        String data = url.replace("navkid://share/", "");
        String key = Mr.I(data, "/");
        String id = URLDecoder.decode(Mr.H(data, "/"), "UTF-8");
        handleStartCommand(key, id, returnTo);
    }
}
