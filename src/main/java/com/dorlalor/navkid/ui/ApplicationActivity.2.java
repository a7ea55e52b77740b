package com.dorlalor.navkid.ui;

import android.graphics.Bitmap;
import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.Al;
import com.obsatro.online.sdk.common.internal.Eg;
import com.obsatro.online.sdk.common.internal.Gh;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.I3;
import com.obsatro.online.sdk.common.internal.Mr;
import com.obsatro.online.sdk.common.internal.Ru;
import com.obsatro.online.sdk.common.internal.S3;
import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.fa;
import com.obsatro.online.sdk.common.internal.fb;
import com.obsatro.online.sdk.common.internal.ib;
import com.obsatro.online.sdk.common.internal.mf;
import com.obsatro.online.sdk.common.internal.o1;
import com.obsatro.online.sdk.common.internal.qg;
import com.obsatro.online.sdk.common.internal.un;
import com.obsatro.online.sdk.common.internal.w4;
import com.obsatro.online.sdk.common.internal.xz;
import com.obsatro.online.sdk.common.internal.zl;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ApplicationActivity extends NavigationActivity
{
    private final Eg chartLayer;

    private int propulsionIcon(ib fuelType)
    {
        switch (fuelType)
        {
            case WIND:
                return R.mipmap.wind;
            case MANUAL:
                return R.mipmap.canoe;
            case ELECTRIC:
                return R.mipmap.plug;
            case LIQUID:
                return R.mipmap.fuel;
            case UNKNOWN:
                return R.mipmap.question;
            // UNKNOWN has its own icon. Only constants not listed at all get this one. A null fuel
            // type throws NullPointerException at the switch.
            default:
                return R.mipmap.android;
        }
    }

    /**
     * Switching on a String throws NullPointerException for null, so the category must be
     * non-null. The same holds for the penalty and index tables.
     */
    private String poiCategoryLabel(String poiCategory)
    {
        switch (poiCategory)
        {
            case "jerrycan":
                return localize(Hv.a.FAR_FUEL_STATION);
            case "anchor":
                return localize(Hv.a.ANCHORAGE);
            case "bridge":
                return localize(Hv.a.BRIDGE);
            case "danger":
                return localize(Hv.a.DANGEROUS_CROSSING);
            case "faucet":
                return localize(Hv.a.FRESH_WATER);
            case "windmill":
                return localize(Hv.a.WINDMILL);
            case "marina":
                return localize(Hv.a.HARBOUR);
            case "berth-sail":
                return localize(Hv.a.SAILING_BERTH);
            case "lighthouse":
                return localize(Hv.a.LIGHTHOUSE);
            case "buoy":
                return localize(Hv.a.BUOY);
            case "city":
                return localize(Hv.a.CITY);
            case "dump":
                return localize(Hv.a.BILGE_DUMP);
            case "food":
                return localize(Hv.a.RESTAURANT);
            case "lake":
                return localize(Hv.a.LAKE);
            case "lock":
                return localize(Hv.a.LOCK);
            case "pump":
                return localize(Hv.a.FUEL_STATION);
            case "ramp":
                return localize(Hv.a.RAMP);
            case "rock":
                return localize(Hv.a.ROCK);
            case "ship":
                return localize(Hv.a.SHIP);
            case "shop":
                return localize(Hv.a.SHOP);
            case "beach":
                return localize(Hv.a.BEACH);
            case "berth":
                return localize(Hv.a.MOORING);
            case "ferry":
                return localize(Hv.a.FERRY);
            case "sport":
                return localize(Hv.a.ONLY_FOR_RECREATION);
            case "tower":
                return localize(Hv.a.POWER_LINE);
            case "train":
                return localize(Hv.a.STATION);
            case "greydump":
                return localize(Hv.a.GREY_WATER_DUMP);
            case "obstruction":
                return localize(Hv.a.OBSTRUCTION);
            case "camping":
                return localize(Hv.a.CAMPING);
            case "windinghole":
                return localize(Hv.a.WINDING_HOLE);
            case "noaccess":
                return localize(Hv.a.NO_ACCESS);
            case "noengine":
                return localize(Hv.a.ENGINES_FORBIDDEN);
            case "berth-canoe":
                return localize(Hv.a.CANOE_BERTH);
            case "charging":
                return localize(Hv.a.CHARGING_POINT);
            case "nosports":
                return localize(Hv.a.NOT_FOR_RECREATION);
            case "cableferry":
                return localize(Hv.a.CABLE_FERRY);
            // Categories not listed here are shown through Mr.d instead of a localized label.
            default:
                return Mr.d(poiCategory);
        }
    }

    private String propulsionLabel(ib fuelType)
    {
        switch (fuelType)
        {
            case WIND:
                return localize(Hv.a.FUEL_WIND);
            case MANUAL:
                return localize(Hv.a.FUEL_MANUAL);
            case ELECTRIC:
                return localize(Hv.a.FUEL_ELECTRIC);
            case LIQUID:
                return localize(Hv.a.FUEL_LIQUID);
            // Any constant not listed, including UNKNOWN, is shown through toString() rather than
            // a localized label.
            default:
                return fuelType.toString();
        }
    }

    private int routeAvoidCode(xz boatType)
    {
        return routeAvoidCodeFor(boatType);
    }

    /**
     * Categories share indices: bridge and lock give 17, train and camping give 15. Anything
     * unlisted gives 16.
     */
    private int poiCategoryIndex(String poiCategory)
    {
        switch (poiCategory)
        {
            case "bridge":
            case "lock":
                return 17;
            case "city":
                return 13;
            case "lake":
                return 14;
            case "train":
            case "camping":
                return 15;
            default:
                return 16;
        }
    }

    final void promptShipName(final w4 done)
    {
        showParsedTextInput(localize(Hv.a.FRIEND_SHIP_NAME), "", new Yq()
        {
            @Override
            public void c(Object object)
            {
                setShipName((String) object);
            }

            public void setShipName(String name)
            {
                // A null name skips storing the name and skips b1. Done still runs in both cases.
                if (name != null)
                {
                    baseNav.getRouteStore().x0(name);
                    baseNav.getSession().A.b1();
                }
                done.run();
            }
        });
    }

    private int chartSymbolIcon(S3 ruleCode)
    {
        switch (ruleCode)
        {
            case A_1:
                return R.mipmap.a1;
            case A_2:
                return R.mipmap.a2;
            case A_3:
                return R.mipmap.a3;
            case A_4:
                return R.mipmap.a4;
            case A_4_1:
                return R.mipmap.a41;
            case A_5:
                return R.mipmap.a5;
            case A_5_1:
                return R.mipmap.a51;
            case A_6:
                return R.mipmap.a6;
            case A_7:
                return R.mipmap.a7;
            case A_8:
                return R.mipmap.a8;
            case A_9:
                return R.mipmap.a9;
            case A_10:
                return R.mipmap.a10;
            case A_12:
                return R.mipmap.a12;
            case A_13:
                return R.mipmap.a13;
            case A_14:
                return R.mipmap.a14;
            case A_15:
                return R.mipmap.a15;
            case A_16:
                return R.mipmap.a16;
            case A_17:
                return R.mipmap.a17;
            case A_18:
                return R.mipmap.a18;
            case A_19:
                return R.mipmap.a19;
            case A_20:
                return R.mipmap.a20;
            case A_21:
                return R.mipmap.a21;
            case B_1:
                return R.mipmap.b1;
            case B_2a:
                return R.mipmap.b2a;
            case B_2b:
                return R.mipmap.b2b;
            case B_3a:
                return R.mipmap.b3a;
            case B_3b:
                return R.mipmap.b3b;
            case B_4a:
                return R.mipmap.b4a;
            case B_4b:
                return R.mipmap.b4b;
            case B_5:
                return R.mipmap.b5;
            case B_6:
                return R.mipmap.b6;
            case B_7:
                return R.mipmap.b7;
            case B_8:
                return R.mipmap.b8;
            case B_9a:
                return R.mipmap.b9a;
            case B_9b:
                return R.mipmap.b9b;
            case B_11a:
                return R.mipmap.b11a;
            case B_11b:
                return R.mipmap.b11b;
            case BPR_3_25_a:
                return R.mipmap.dagteken_drijvend_vaartuig_1;
            case BPR_3_25_b:
                return R.mipmap.dagteken_drijvend_vaartuig_2;
            case BPR_3_25_c:
                return R.mipmap.dagteken_drijvend_vaartuig_3;
            case BPR_3_25_d:
                return R.mipmap.dagteken_drijvend_vaartuig_4;
            case C_1a:
                return R.mipmap.c1a;
            case C_1b:
                return R.mipmap.c1b;
            case C_2a:
                return R.mipmap.c2a;
            case C_2b:
                return R.mipmap.c2b;
            case C_3:
                return R.mipmap.c3;
            case C_4:
                return R.mipmap.c4;
            case C_5:
                return R.mipmap.c5;
            case D_1a:
                return R.mipmap.d1a;
            case D_1b:
                return R.mipmap.d1b;
            case D_2a:
                return R.mipmap.d2a;
            case D_2b:
                return R.mipmap.d2b;
            case D_3a:
                return R.mipmap.d3a;
            case E_1:
                return R.mipmap.e1;
            case E_2:
                return R.mipmap.e2;
            case E_3:
                return R.mipmap.e3;
            case E_4a:
                return R.mipmap.e4a;
            case E_4b:
                return R.mipmap.e4b;
            case E_5:
                return R.mipmap.e5;
            case E_5_3:
                return R.mipmap.e53;
            case E_5_4:
                return R.mipmap.e54;
            case E_5_5:
                return R.mipmap.e55;
            case E_5_6:
                return R.mipmap.e56;
            case E_5_7:
                return R.mipmap.e57;
            case E_5_8:
                return R.mipmap.e58;
            case E_5_9:
                return R.mipmap.e59;
            case E_5_10:
                return R.mipmap.e510;
            case E_5_11:
                return R.mipmap.e511;
            case E_5_12:
                return R.mipmap.e512;
            case E_5_13:
                return R.mipmap.e513;
            case E_5_14:
                return R.mipmap.e514;
            case E_5_15:
                return R.mipmap.e515;
            case E_6:
                return R.mipmap.e6;
            case E_6_1:
                return R.mipmap.e61;
            case E_7:
                return R.mipmap.e7;
            case E_7_1:
                return R.mipmap.e71;
            case E_8:
                return R.mipmap.e8;
            case E_9:
                return R.mipmap.e9;
            case E_10:
                return R.mipmap.e10;
            case E_11:
                return R.mipmap.e11;
            case E_13:
                return R.mipmap.e13;
            case E_14:
                return R.mipmap.e14;
            case E_15:
                return R.mipmap.e15;
            case E_16:
                return R.mipmap.e16;
            case E_17:
                return R.mipmap.e17;
            case E_18:
                return R.mipmap.e18;
            case E_19:
                return R.mipmap.e19;
            case E_20:
                return R.mipmap.e20;
            case E_21:
                return R.mipmap.e21;
            case E_22:
                return R.mipmap.e22;
            case E_23:
                return R.mipmap.e23;
            case E_24:
                return R.mipmap.e24;
            case E_25:
                return R.mipmap.e25;
            case G_5_1:
                return R.mipmap.g51;
            case G_5_2:
                return R.mipmap.g52;
            case G_5_3:
                return R.mipmap.g53;
        }
        // Codes without a case fall through to 0. Android never assigns 0 as a resource id, so a
        // caller can test for 0 to detect a symbol with no icon.
        return 0;
    }

    private static String chartSymbolText(S3 ruleCode, int order)
    {
        String rule = ruleCode.toString();
        // Underscores become dots, and the text from qg.f goes on a second line. For example,
        // A_4_1 becomes "A.4.1\n" followed by that text.
        return rule.replace("_", ".") + "\n" + qg.f(ruleCode, order);
    }

    private int speedIcon(Gh vesselObservation)
    {
        // Both conditions must hold, and both comparisons are strict: V1() of 0.6 with K0() of 599
        // gives the fast icon, while V1() of exactly 0.5 or K0() of exactly 600 gives the sleep
        // icon.
        boolean isFast = vesselObservation.V1() > 0.5 && vesselObservation.K0() < 600;
        return isFast ? R.mipmap.fast_forward : R.mipmap.zzz;
    }

    private String navigationRuleTitle(int rule)
    {
        // Rules 2 and 5 have no title, and any unlisted number yields an empty string.
        switch (rule)
        {
            case 1:
                return "Land van de thuishaven";
            case 3:
                return "Optische tekens van schepen";
            case 4:
                return "Gebruik van Inland AIS";
            case 6:
                return "Geluidsseinen";
            case 7:
                return "Verkeerstekens";
            case 8:
                return "Markering van het vaarwater";
            case 9:
                return "Marifoonverplichting/radarvaart";
            case 10:
                return "Vaarwegen Artikel 9.01";
            case 11:
                return "Vaarwegen Artikel 10.01/1";
            case 12:
                return "Vervoer gevaarlijke stoffen";
            case 13:
                return "Afmetingen, Artikel 9.02/1";
            case 14:
                return "Ligplaats nemen";
            case 15:
                return "Kleine schepen";
            case 16:
                return "Zeilplanken";
            case 17:
                return "Manoeuvreerbaarheid";
            case 18:
                return "Varend bunkeren";
        }
        return "";
    }

    private String regulationChapterTitle(int chapter)
    {
        // Chapter -4 is a valid key alongside 1 to 8. Any other value yields an empty string.
        switch (chapter)
        {
            case 1:
                return "Algemene bepalingen";
            case 2:
                return "Kentekens";
            case 3:
                return "Optische tekens van schepen";
            case 4:
                return "Geluidsseinen, marifoon, radar";
            case 5:
                return "Verkeerstekens";
            case 6:
                return "Vaarregels";
            case 7:
                return "Regels voor het ligplaats nemen";
            case 8:
                return "Aanvullende bepalingen";
            case -4:
                return "Marifoon en radar";
        }
        return "";
    }

    private void applyRouteOptions()
    {
        // Copying happens only when h.o() is true and no itinerary exists yet. Each field is
        // copied only when its source is non-null, so any value the boat already holds survives a
        // null. c3 is the exception and is always applied. u2 is skipped for an empty y().
        if (baseNav.getSession().h.o() && getItineraryCount()==0)
        {
            I3 boat = baseNav.getAppState().c.V0(baseNav.getSession().h.k());
            if (baseNav.getSession().h.e() != null) boat.s2(baseNav.getSession().h.e());
            if (baseNav.getSession().h.a() != null) boat.m2(baseNav.getSession().h.a());
            if (baseNav.getSession().h.b() != null) boat.n2(baseNav.getSession().h.b());
            if (baseNav.getSession().h.j() != null) boat.R2(baseNav.getSession().h.j());
            if (baseNav.getSession().h.d() != null) boat.r2(baseNav.getSession().h.d());
            if (baseNav.getSession().h.f() != null) boat.x2(baseNav.getSession().h.f());
            if (baseNav.getSession().h.g() != null) boat.D2(baseNav.getSession().h.g());
            if (baseNav.getSession().h.i() != null) boat.P2(baseNav.getSession().h.i());
            if (baseNav.getSession().h.h() != null) boat.G2(baseNav.getSession().h.h());
            boat.c3(baseNav.getSession().h.l());
            if (baseNav.getSession().h.c() != null) boat.o2(baseNav.getSession().h.c());
            if (!baseNav.getSession().h.y().isEmpty()) boat.u2(baseNav.getSession().h.y());
        }
    }

    private int poiPenalty(String poi, boolean short_route)
    {
        // The short-route table ranges from 25 to 5000 and defaults to 200. The long-route table
        // ranges from 10000 to 30000 and defaults to 50000, so an unlisted category always gets
        // the largest long-route value.
        return short_route ? shortRoutePenalty(poi) : longRoutePenalty(poi);
    }

    private int countAvoidPreferences()
    {
        // The open-water, big-canal and danger settings add 1 whenever their value is positive.
        // Every other setting adds its stored value as it is, so the total equals the number of
        // enabled settings only while those values are 0 or 1. For example, avoidsea = 2 adds 2,
        // but avoidopenwater = 2 adds 1.
        return
                ((baseNav.getPreferences().a1("avoidsea", 0)) +
                        ((baseNav.getPreferences().a1("avoidopenwater", 0) > 0) ? 1 : 0) +
                        ((baseNav.getPreferences().a1("avoidbigcanals", 0) > 0) ? 1 : 0) +
                        ((baseNav.getPreferences().a1("avoiddanger", 0) > 0) ? 1 : 0) +
                        (baseNav.getPreferences().a1("avoidbridges", 0)) +
                        (baseNav.getPreferences().a1("avoidlocks", 0)) +
                        (baseNav.getPreferences().a1("avoidkvb2", 0)) +
                        (baseNav.getPreferences().a1("avoidbvsp", 0)) +
                        (baseNav.getPreferences().a1("avoidrpr", 0)) +
                        (baseNav.getPreferences().a1("avoidws", 0)) +
                        (baseNav.getPreferences().a1("avoided", 0)) +
                        (baseNav.getPreferences().a1("avoidkgt", 0)) +
                        (baseNav.getPreferences().a1("avoidgm", 0)) +
                        (baseNav.getPreferences().a1("avoidtss", 0)) +
                        (baseNav.getPreferences().a1("avoidhighspeed", 0)) +
                        (baseNav.getPreferences().a1("avoidfp", 0)) +
                        (baseNav.getPreferences().a1("avoidlp", 0)) +
                        (baseNav.getPreferences().a1("avoidtz", 0)) +
                        (baseNav.getPreferences().a1("avoidbva", 0)));
    }

    /**
     * Keys must match the category strings used by poiCategoryLabel. A category missing here, such
     * as "anchor" in the long table, gets the default.
     */
    private int shortRoutePenalty(String poi)
    {
        switch (poi)
        {
            case "jerrycan":
                return 500;
            case "anchor":
                return 1000;
            case "bridge":
                return 50;
            case "faucet":
                return 100;
            case "lighthouse":
                return 5000;
            case "city":
                return 1000;
            case "dump":
                return 100;
            case "food":
            case "lake":
                return 500;
            case "lock":
                return 50;
            case "pump":
                return 1000;
            case "ramp":
                return 100;
            case "shop":
                return 500;
            case "beach":
                return 1500;
            case "berth":
            case "train":
                return 250;
            case "greydump":
                return 100;
            case "camping":
                return 250;
            case "windinghole":
                return 25;
            case "charging":
                return 100;
            default:
                return 200;
        }
    }

    private int countIgnorePreferences()
    {
        // Every setting adds its stored value unclamped. The result is therefore a sum of values,
        // not a count of enabled settings, unless each one holds 0 or 1.
        return
                ((baseNav.getPreferences().a1("ignoremaxspeed", 0)) +
                        (baseNav.getPreferences().a1("ignoreoneway", 0)) +
                        (baseNav.getPreferences().a1("ignoreobstructions", 0)) +
                        (baseNav.getPreferences().a1("ignorenoengine", 0)) +
                        (baseNav.getPreferences().a1("ignorenoentry", 0)) +
                        (baseNav.getPreferences().a1("ignorenosport", 0)) +
                        (baseNav.getPreferences().a1("ignorenocargo", 0)));
    }

    private int longRoutePenalty(String poi)
    {
        switch (poi)
        {
            case "bridge":
                return 20000;
            case "faucet":
                return 25000;
            case "food":
                return 10000;
            case "lock":
            case "ramp":
                return 20000;
            case "shop":
                return 15000;
            case "train":
                return 30000;
            case "windinghole":
                return 10000;
            case "charging":
                return 30000;
            default:
                return 50000;
        }
    }

    /**
     * The error is shown with post as its action when the lookup finds nothing. Otherwise post is
     * queued. The result may be null either way, so callers must check it.
     */
    private o1 findItemOrNotify(String id, w4 post)
    {
        o1 item = baseNav.getAppState().d.V0(id);
        if (item == null) showErrorWithAction(localize(Hv.a.NOT_VALID), post);
        else postTask(post);
        return item;
    }

    private I3 findWaypointOrNotify(String id, w4 post)
    {
        I3 boat = baseNav.getAppState().c.W0(id);
        if (boat == null) showErrorWithAction(localize(Hv.a.NOT_VALID), post);
        else postTask(post);
        return boat;
    }

    private fa findRouteOrNotify(String id, w4 post)
    {
        fa favourite = baseNav.getAppState().b.X0(id);
        if (favourite == null) showErrorWithAction(localize(Hv.a.NOT_VALID), post);
        else postTask(post);
        return favourite;
    }

    private void showObstructionList(final w4 done)
    {
        // When the map is not ready, done is never called.
        if (isMapNotReady()) return;
        // Reopens this same list with the same done callback. Each stepper receives it.
        final w4 refresh = new w4()
        {
            @Override
            public void run()
            {
                showObstructionList(done);
            }
        };
        un menuOption = new un(localize(Hv.a.OBSTRUCTIONS), R.mipmap.obstruction);
        // Every menu item shares this one list. Entry i in the menu matches points[i], and the
        // list is complete before any item can be clicked, because the dialog is shown only after
        // the loop.
        final List<cc> points = new ArrayList<>();
        Al obstructions = baseNav.getTrip().S0();
        obstructions.X0(getNavigator().e());
        Iterator iterator = obstructions.iterator();
        int position = 0;
        while (iterator.hasNext())
        {
            zl obstruction = (zl) iterator.next();
            cc point = baseNav.getTrip().g1(obstruction.r).P2(baseNav.getTrip());
            points.add(point);
            String distance = qg.F(getFormatter(), distanceTo(obstruction));
            String until = obstruction.s;
            String shortUntil = obstruction.u;
            // The loop counter changes on each pass, so each item captures its own fixed copy for
            // the click handler.
            final int finalPosition = position;
            // Label layout: "p, description, distance", then x on the second line, then "s..u" on
            // the third.
            menuOption.a(new MenuItem2(obstruction.p + ", " + formatDescription(point) + ", " + distance + "\n" + obstruction.x
                    + "\n" + until + ".." + shortUntil,
                    R.mipmap.obstruction, true, new w4()
            {
                @Override
                public void run()
                {
                    showStepper(Ru.STEPPER_OBSTRUCTIONS, finalPosition, points, 15, refresh);
                }
            }));
            position++;
        }
        showMenuDialog(menuOption, done);
    }

    private fb findMarkerOrNotify(String id, w4 post)
    {
        fb friend = baseNav.getAppState().f.V0(id);
        if (friend == null) showErrorWithAction(localize(Hv.a.NOT_VALID), post);
        else postTask(post);
        return friend;
    }

    final mf findItineraryOrNotify(String id, w4 post)
    {
        // Only this lookup trims the id. The other find methods pass the id through as given.
        mf routePoints = baseNav.getAppState().g.W0(id.trim(), localize(Hv.a.RECEIVED_ITINERARY));
        if (routePoints == null) showErrorWithAction(localize(Hv.a.NOT_VALID), post);
        else if (post!=null) post.run();
        return routePoints;
    }

    private MenuItem2 createPoiItem(final cc point, final int order, final String poi, final boolean short_route, final w4 done)
    {
        // Title, icon and penalty are fixed when the item is built and reused on every click.
        final String title = poiCategoryLabel(poi);
        final Bitmap bitmap = getMarkerIcon(poi);
        // The int penalty is widened to double here. It is computed once when the item is built,
        // not when the item is clicked.
        final double penalty = poiPenalty(poi, short_route);
        MenuItem2 item = new MenuItem2(title, bitmap, true, new w4()
        {
            @Override
            public void run()
            {
                showRouteObjectList(point, penalty, poi,
                        order, title, bitmap, short_route, true, done);
            }
        });
        return item;
    }
}
