/*
 * Typed access to persisted app settings kept in a SessionTable: each getter reads one key with a
 * built-in default, and a few setters write values back. Several values are derived from stored
 * epoch-second timestamps, such as map age, days since first use and seconds since the last
 * payment popup, by comparing them with CalendarDate.nowEpochSeconds(). Subscription state lives
 * in the "freeforever" and "subs_end_map_world" keys, which the activate methods,
 * clearSubscription and handlePurchase rewrite. The latest trip is saved as departure, destination
 * and numbered via points closed by a GeoPoint.ZERO marker, and is read back as a Polyline4 while
 * under seven hours old.
 */
package com.obsatro.online.sdk.common.internal;

import com.android.billingclient.api.Purchase;

import java.util.UUID;

public class MapSettings {
    /**
     * Backing store for every key this class reads and writes.
     */
    private final SessionTable prefs;

    public static boolean isTestBuild() {
        return false;
    }

    public MapSettings(SessionTable prefs) {
        this.prefs = prefs;
    }

    /**
     * The key is built from the restriction type's toString(), so getRouteWarningFlag and any
     * writer of these flags must build it the same way to meet on one key.
     */
    public static String routeWarningKey(RouteRestriction.RestrictionType restrictionType) {
        return "routewarning_" + restrictionType;
    }

    public String getSkipperName() {
        return prefs.getString("skippername", "");
    }

    public boolean isAvoidSea() {
        return prefs.getBoolean("avoidsea", false);
    }

    public String getSkipperPhone() {
        return prefs.getString("skipperphone", "");
    }

    public boolean isAvoidTss() {
        return prefs.getBoolean("avoidtss", false);
    }

    public String getMapFileName() {
        return getSkuFileName("map.db");
    }

    public boolean isAvoidWs() {
        return prefs.getBoolean("avoidws", false);
    }

    /**
     * The stored "skufilename" overrides the caller's default, so getMapFileName yields "map.db"
     * only while nothing is stored.
     */
    public String getSkuFileName(String defaultName) {
        return prefs.getString("skufilename", defaultName);
    }

    /**
     * Integer division truncates, so 6.9 days counts as 6; with no stored update time, 0 makes the
     * age the whole span since 1970.
     */
    private int daysSinceMapUpdate() {
        int lastupdate = prefs.getInt("lastmapupdate", 0); // seconds UTC
        int age = (CalendarDate.nowEpochSeconds() - lastupdate) / (24 * 60 * 60); // days
        return age;
    }

    /**
     * An age equal to the period already triggers: with the default period of 7, a map last
     * updated 7 days ago updates and one 6 days ago does not.
     */
    public boolean shouldUpdateMap() {
        int updatePeriod = prefs.getInt("mapupdatefreq", 7);
        Log2.debugDump("map update period is days: " + updatePeriod);
        int age = daysSinceMapUpdate();
        Log2.debugDump("map age is days: " + age);
        boolean update = age >= updatePeriod;
        Log2.debugDump("should update map: " + update);
        return update;
    }

    public boolean isLocationSharing() {
        return prefs.getBoolean("locationsharing", false);
    }

    public boolean isShowRain() {
        return prefs.getBoolean("showrain", true);
    }

    public boolean isReplan() {
        return prefs.getBoolean("replan", true);
    }

    public boolean isAnalyticsSharing() {
        return prefs.getBoolean("analyticsharing", false);
    }

    public int getWarningDistanceArrivals() {
        return prefs.getInt("warningdistancearrivals", 1000);
    }

    public void setWarningDistanceArrivals(int distance) {
        prefs.putInt("warningdistancearrivals", distance);
    }

    public int getStopDistance() {
        return prefs.getInt("stopdistance", 300);
    }

    public boolean isIgnoreOneWay() {
        return prefs.getBoolean("ignoreoneway", false);
    }

    public boolean isIgnoreNoEntry() {
        return prefs.getBoolean("ignorenoentry", false);
    }

    public boolean isIgnoreNoEngine() {
        return prefs.getBoolean("ignorenoengine", false);
    }

    public boolean isIgnoreMaxSpeed() {
        return prefs.getBoolean("ignoremaxspeed", false);
    }

    public boolean isIgnoreObstructions() {
        return prefs.getBoolean("ignoreobstructions", false);
    }

    public boolean isRenderAis() {
        return prefs.getBoolean("renderais", false);
    }

    public boolean isShowTimeToTravel() {
        return prefs.getBoolean("showtimetotravel", true);
    }

    public boolean isShowArrivals() {
        return prefs.getBoolean("showarrivals", true);
    }

    public boolean hasIssueDescription() {
        return prefs.getFlag("issuedescription");
    }

    /**
     * Tilt is only remembered for the 3D map; in 2D it reads as 0, and any store error is logged
     * and also gives 0.
     */
    public double getTilt() {
        try {
            return isMap3d() ? prefs.getDouble("lasttilt", 0) : 0;
        } catch (Exception ex) {
            Log2.exception("cannot get tilt", ex);
            return 0;
        }
    }

    /**
     * Writes are dropped while the 3D map is off, so a 2D tilt never overwrites the last 3D tilt.
     */
    public void setTilt(double tilt) {
        try {
            if (isMap3d()) {
                prefs.putDouble("lasttilt", tilt);
            }
        } catch (Exception ex) {
            Log2.exception("cannot set tilt", ex);
        }
    }

    public boolean isAutoNightMode() {
        return prefs.getBoolean("autonightmode", true);
    }

    public boolean isMapAutoRotate() {
        return prefs.getBoolean("mapautorotate", true);
    }

    public boolean isMapNorthUp() {
        return prefs.getBoolean("mapnorthup", true);
    }

    public boolean isMap3d() {
        return prefs.getBoolean("map3d", true);
    }

    public boolean isSupportedPoint(GeoPoint p) {
        return false;
    }

    public boolean isUseDepthData() {
        return prefs.getBoolean("usedepthdata", true);
    }

    public int getCircleRadius1() {
        return prefs.getInt("circleradius1", 100);
    }

    public int getCircleRadius2() {
        return prefs.getInt("circleradius2", 1000);
    }

    public int getCircleRadius3() {
        return prefs.getInt("circleradius3", 10000);
    }

    public int getCircleColour1() {
        return prefs.getInt("circlecolour1", 0xffcccccc);
    }

    public int getCircleColour2() {
        return prefs.getInt("circlecolour2", 0xffcccccc);
    }

    public int getCircleColour3() {
        return prefs.getInt("circlecolour3", 0xffcccccc);
    }

    public int getCourseLineColour() {
        return prefs.getInt("colourcourseline", 0xffff0000);
    }

    public int getAimLineColour() {
        return prefs.getInt("colouraimline", 0xff0000ff);
    }

    public boolean hasDepartureTime() {
        return getDepartureTime() > 0;
    }

    public int getDepartureTime() { // UTC seconds since 1970
        return prefs.getInt("departuretimesec", 0);
    }

    public void setDepartureTime(int departureTime) { // UTC seconds since 1970
        prefs.putInt("departuretimesec", departureTime);
    }

    // set the first time it is checked upon
    public int getFirstUseTime() { // UTC seconds since 1970
        return prefs.getInt("firstuseutcsec", 0);
    }

    public void setFirstUseTime(int t) {
        prefs.putInt("firstuseutcsec", t);
    }

    public boolean isAvoidBva() {
        return prefs.getBoolean("avoidbva", false);
    }

    public boolean isAvoided() {
        return prefs.getBoolean("avoided", false);
    }

    public int getAvoidDanger() {
        return prefs.getInt("avoiddanger", 0);
    }

    public int getAvoidOpenWater() {
        return prefs.getInt("avoidopenwater", 0);
    }

    public int getAvoidBigCanals() {
        return prefs.getInt("avoidbigcanals", 0);
    }

    public boolean isAutoHideIndicators() {
        return prefs.getBoolean("autohideindicators", false);
    }

    /**
     * The value is lowercased on read, not on write, so the style comparisons in isOnlineStyle
     * work on lowercase text.
     */
    public String getStyle() {
        return prefs.getString("style", "day").toLowerCase();
    }

    /**
     * The day flag chooses the key: false writes "stylenight", which getStyleNight reads back.
     */
    public void setStyle(String style, boolean day) {
        prefs.putString(day ? "style" : "stylenight", style);
    }

    public boolean isExperienced() {
        return prefs.getBoolean("experienced", true);
    }

    /**
     * True when the text is drawn larger than normal, by the "fontscaling" factor the screens
     * apply (1.0 when never set).
     */
    public boolean isTextScaled() {
        return prefs.getDouble("fontscaling", 1.0) > 1.0;
    }

    public boolean isHideStatusBarWhilePanning() {
        return prefs.getBoolean("hidestatusbarwhilepanning", false);
    }

    /**
     * getAppId may create and store the id as a side effect; after clearSubscription the stored ""
     * cannot equal the generated UUID string, so the result is false.
     */
    public boolean isFreeForever() {
        return prefs.getString(
                "freeforever", "")
                .equals(getAppId())
                ;
    }

    /**
     * The id of the current boat ("currentboat"), which the app's own location reports carry.
     */
    public String getId() {
        return prefs.getString("currentboat", "");
    }

    /**
     * The random UUID is generated once and persisted, then read back from the store so every
     * caller gets the same stored value.
     */
    public String getAppId() {
        if (prefs.getString("appid", "").isEmpty()) {
            prefs.putString("appid", UUID.randomUUID().toString());
        }
        return prefs.getString("appid", "");
    }

    // free forever is marked by storing the app id under "freeforever"
    public void activateFreeForever() {
        // getAppId runs first, so the stored marker is the real id that isFreeForever compares
        // against.
        prefs.putString("freeforever", getAppId());
        // 25 years!
        prefs.putLong("subs_end_map_world", CalendarDate.nowEpochSeconds() + (25 * 365 * 24 * 60 * 60));
    }

    /**
     * clearSubscription runs first so any free-forever marker is dropped before the new end time
     * is stored; 365 days are 31,536,000 seconds.
     */
    public void activateYearSubscription() {
        clearSubscription();
        prefs.putLong("subs_end_map_world", CalendarDate.nowEpochSeconds() + (365 * 24 * 60 * 60));
    }

    /**
     * With no popup ever recorded the start is 0, so the result is the full current epoch time,
     * far above any waiting period.
     */
    public int getSecondsSincePaymentPopup() {
        int lastPopup = prefs.getInt("lastpaymentpopuputcsec", 0);
        int diff = CalendarDate.nowEpochSeconds() - lastPopup;
        Log2.debugDump("seconds since last payment popup: " + diff);
        return diff;
    }

    public void activateMonthSubscription() {
        clearSubscription();
        // One twelfth of 365 days, 2,628,000 seconds (about 30.4 days), is added to the current
        // time.
        prefs.putLong("subs_end_map_world", CalendarDate.nowEpochSeconds() + (365 * 24 * 60 * 60 / 12));
    }

    public void activateQuarterSubscription() {
        clearSubscription();
        // A quarter of 365 days, 7,884,000 seconds (91.25 days), is added to the current time.
        prefs.putLong("subs_end_map_world", CalendarDate.nowEpochSeconds() + (365 * 24 * 60 * 60 / 4));
    }

    public void activateTestSubscription() {
        clearSubscription();
        // Sixty seconds from now, for exercising expiry quickly.
        prefs.putLong("subs_end_map_world", CalendarDate.nowEpochSeconds() + (60));
    }

    public void clearSubscription() {
        // expire all subscriptions on a change of state
        prefs.putString("freeforever", "");
        // 1 is a time one second after 1970, so any comparison of this end with the current time
        // treats the subscription as long expired.
        prefs.putLong("subs_end_map_world", 1L);
    }

    public boolean hasMapFile() {
        return getMapFileName() != null;
    }

    public boolean isUseTimetables() {
        return prefs.getBoolean("usetimetables", false);
    }

    public boolean getRouteWarningFlag(final RouteRestriction.RestrictionType restrictionType, final boolean def) {
        return prefs.getBoolean(MapSettings.routeWarningKey(restrictionType), def);
    }

    public boolean isShowRadioChannel() {
        return prefs.getBoolean("showradiochannel", true);
    }

    public boolean isShowMaxSpeed() {
        return prefs.getBoolean("showmaxspeed", true);
    }

    public boolean isShowCourseLine() {
        return prefs.getBoolean("showcourseline", true);
    }

    public boolean isShowCompass() {
        return prefs.getBoolean("showcompass", true);
    }

    public boolean isShowRules() {
        return prefs.getBoolean("showrules", true);
    }

    public boolean isShowPhone() {
        return prefs.getBoolean("showphone", true);
    }

    public boolean isShowFriends() {
        return prefs.getBoolean("showfriends", true);
    }

    /**
     * The first call stores the current time and returns 0; a first use 100,000 seconds ago gives
     * 100000 / 86400 = 1 day.
     */
    public int getDaysSinceFirstUse() {
        if (isTestBuild()) {
            return 1;
        }
        int minutes = getFirstUseTime();
        if (minutes == 0) {
            // the first use time is set when first checked upon, and counted from at once
            setFirstUseTime(minutes = CalendarDate.nowEpochSeconds());
        }
        int now = CalendarDate.nowEpochSeconds();
        // Both values are epoch seconds, so this difference is in seconds.
        int millisecondsSince = now - minutes;
        int daysSince = millisecondsSince / (24 * 60 * 60);
        return daysSince;
    }

    /**
     * A null, failed or empty trip resets the time to 0, which getLatestTrip treats as stale, and
     * overwrites existing via keys with GeoPoint.ZERO, stopping at the first missing key or after
     * 32.
     */
    public void saveLatestTrip(Trip trip) {
        try {
            if (trip == null || !trip.isOk() || trip.isEmpty()) {
                prefs.putInt("latesttriptime", 0);
                for (int i = 0; i < 32; i++) {
                    if (!prefs.hasKey("latesttripvia-" + i)) {
                        break;
                    }
                    prefs.putPoint("latesttripvia-" + i, GeoPoint.ZERO);
                }
                return;
            }

            Route route = trip.getMainRoute();

            prefs.putInt("latesttriptime", CalendarDate.nowEpochSeconds());
            prefs.putPoint("latesttripdeparture", route.parameters.start);
            prefs.putPoint("latesttripdestination", route.parameters.end);
            for (int i = 0; i < route.parameters.vias.size(); i++) {
                // Vias go to consecutive keys from 0; with two vias, keys 0 and 1 hold points.
                prefs.putPoint("latesttripvia-" + i, (GeoPoint) route.parameters.vias.get(i));
            }
            // The ZERO marker after the last via ends the reader's loop, so stale vias from a
            // longer earlier trip at higher keys are never read.
            prefs.putPoint("latesttripvia-" + route.parameters.vias.size(), GeoPoint.ZERO);
        } catch (Exception ex) {
            Log2.exception("cannot set latest trip", ex);
        }
    }

    /**
     * Returns null for a trip older than the cut-off, for a missing departure or destination, or
     * on any error; otherwise the polyline is departure, up to 32 vias, destination.
     */
    public Polyline4 getLatestTrip() {
        try {
            int sec = prefs.getInt("latesttriptime", 0);
            int now = CalendarDate.nowEpochSeconds();
            // Whole hours, truncated: a trip saved 6 h 59 min ago gives 6 and is still returned,
            // one saved 7 h ago gives 7 and is dropped.
            int hoursAgo = (now - sec) / (60 * 60);
            if (hoursAgo > 6) {
                return null;
            }

            GeoPoint departure = prefs.getPoint("latesttripdeparture", GeoPoint.ZERO);
            GeoPoint destination = prefs.getPoint("latesttripdestination", GeoPoint.ZERO);

            // Origin points are what the reset path and the getPoint defaults store, so either one
            // here means no usable trip.
            if (departure.isOrigin() || destination.isOrigin()) {
                return null;
            }

            Polyline4 trip = new Polyline4();
            trip.add(departure);
            for (int i = 0; i < 32; i++) {
                GeoPoint p = prefs.getPoint("latesttripvia-" + i, GeoPoint.ZERO);
                if (p.isOrigin()) {
                    break;
                }
                trip.add(p);
            }
            trip.add(destination);

            return trip;
        } catch (Exception ex) {
            Log2.exception("cannot get latest trip", ex);
            return null;
        }
    }


    public int getPurchaseMapTime() {
        int t = prefs.getInt("purchase_map_world", 0);
        Log2.debugDump("map was bought at UTC time: " + CalendarDate.formatDateTimeDefault(t));
        return t;
    }


    /**
     * Only auto-renewing purchases change the stored purchase and end times; the renew flag is
     * stored in every case.
     */
    public void handlePurchase(final Purchase purchase) {
        Log2.debugDump("Purchase: " + purchase.a());

        // The purchase time comes in milliseconds and is stored as whole seconds.
        int purchaseTimeSec = (int) (purchase.getPurchaseTime() / 1000L);

        boolean autoRenewing = purchase.isAutoRenewing();

        setSubAutoRenew(autoRenewing);

        // Example: bought 800 days ago, the purchase time moves to 365 and then 730 days after the
        // real one, stopping once the expiry at 1095 days is not before now; both values are then
        // stored.
        if (autoRenewing) {
            int now = CalendarDate.nowEpochSeconds();
            int expire = purchaseTimeSec + (365 * 24 * 60 * 60);
            // move the purchase time forward a year at a time until the expiry is not in the past
            while (expire < now) {
                Log2.warn("adding one year to subscription purchase time: " + expire);
                purchaseTimeSec = purchaseTimeSec + (365 * 24 * 60 * 60);
                expire = purchaseTimeSec + (365 * 24 * 60 * 60);
            }
            setMapPurchaseTime(purchaseTimeSec);
            setSubsEndTime(purchaseTimeSec + (365 * 24 * 60 * 60));
        } else {
            Log2.debugDump("not autorenewing - nothing to be updated");
        }
    }

    public void setSubAutoRenew(boolean b) {
        Log2.debugDump("setting map sub auto renew: " + b);
        prefs.putBoolean("sub_auto_renew", b);
    }

    public void setMapPurchaseTime(int t) {
        Log2.debugDump("setting map purchase UTC time : " + t);
        prefs.putInt("purchase_map_world", t);
    }

    public int getSubsEndTime() {
        return prefs.getInt("subs_end_map_world", 0);
    }

    public void setSubsEndTime(int t) {
        Log2.debugDump("setting map subs purchase end: " + t);
        prefs.putInt("subs_end_map_world", t);
    }

    public void setTrialEndTime(int t) {
        Log2.debugDump("setting map trial end: " + t);
        prefs.putInt("trial_end_map_world", t);
    }

    public void markPaymentPopupShown() {
        prefs.putInt("lastpaymentpopuputcsec", CalendarDate.nowEpochSeconds());
    }

    /**
     * The time of this subscription check, in seconds since 1970 (UTC).
     */
    public int getLastCheck() {
        // The current epoch time, which callers pass on to setDaysInUse.
        return CalendarDate.nowEpochSeconds();
    }

    /**
     * Keeps the time of the latest check in the trial (seconds since 1970, UTC), from which the next
     * trial notice waits a day. The first use and the trial's end are left as they are, so the days
     * in use still count from the first use.
     */
    public void setDaysInUse(int lastCheck) {
        // The key is the same one markPaymentPopupShown writes, so this also resets
        // getSecondsSincePaymentPopup.
        prefs.putInt("lastpaymentpopuputcsec", lastCheck);
    }

    public boolean isSharingEnabled() {
        // Any one of the four settings is enough; since "showrain" defaults to true, this is true
        // on a fresh install.
        return isLocationSharing() || isOnlineStyle() || isShowRain() || isAnalyticsSharing();
    }

    /**
     * Any style containing "online" counts, as do five exact names, all compared against the
     * lowercased style.
     */
    public boolean isOnlineStyle() {
        String style = getStyle();
        return style.contains("online") ||
                style.equals("thunderforestmobileatlas") ||
                style.equals("tomtom") ||
                style.equals("arcgisonline") ||
                style.equals("osm") ||
                style.equals("stamentoner");
    }

    public boolean isAvoidBvsp() {
        return prefs.getBoolean("avoidbvsp", false);
    }

    public boolean isAvoidRpr() {
        return prefs.getBoolean("avoidrpr", false);
    }

    public boolean isAvoidBridges() {
        return prefs.getBoolean("avoidbridges", false);
    }

    public boolean isAvoidLocks() {
        return prefs.getBoolean("avoidlocks", false);
    }

    public boolean isAvoidKvb2() {
        return prefs.getBoolean("avoidkvb2", false);
    }

    public boolean isAvoidGm() {
        return prefs.getBoolean("avoidgm", false);
    }

    public boolean isAvoidHighSpeed() {
        return prefs.getBoolean("avoidhighspeed", false);
    }

    public String getStyleNight() {
        return prefs.getString("stylenight", "night").toLowerCase();
    }

    /**
     * Only the stored values 1 and 9 count as portrait; the default of 1 makes an unset value
     * portrait.
     */
    public boolean isPortraitRotation() {
        int rotation = prefs.getInt("rotation", 1);
        return rotation == 1 || rotation == 9;
    }

    /**
     * Hands the stored "language" preference to Localizer again, so texts follow it. With no
     * language stored the current one stays.
     */
    public void applyLanguage() {
        String language = prefs.getString("language", "");
        if (!language.isEmpty()) {
            Localizer.setLanguageByName(language);
        }
    }


}
