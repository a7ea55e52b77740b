/*
 * Builds most of the activity's menus, from settings, boats, friends and itineraries to POI
 * search, help and map styles, and reacts to stored-setting changes and to incoming share or geo
 * links. Each menu is an ImageOption tree of MenuItem2 rows handed to showMenuDialog,
 * showRefreshedMenu or showMenu. Most builders first create a TaskHost that calls the same method
 * again, so a sub-dialog that finishes returns to a freshly rebuilt menu showing the new values.
 * State lives in BaseNavActivity's preferences, session, boat store and route store, and onCreate
 * registers listeners on those three stores that refresh the map and views, but only when the map
 * is ready and the call arrives on the main thread. Incoming intents go through handleIntent: the
 * launch intent once in onResume and later ones in onNewIntent, with share links dispatched by
 * command name in handleStartCommand and geo URIs centred or searched in handleGeoIntent.
 */
package com.dorlalor.navkid.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.BaseList;
import com.obsatro.online.sdk.common.internal.RouteRestriction;
import com.obsatro.online.sdk.common.internal.SupplierHolder;
import com.obsatro.online.sdk.common.internal.QrCodeWriter;
import com.obsatro.online.sdk.common.internal.VesselReport;
import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.Boat;
import com.obsatro.online.sdk.common.internal.StringUtils;
import com.obsatro.online.sdk.common.internal.Callback;
import com.obsatro.online.sdk.common.internal.GeoPoint;
import com.obsatro.online.sdk.common.internal.RouteGeocoder;
import com.obsatro.online.sdk.common.internal.Favourite;
import com.obsatro.online.sdk.common.internal.Friend;
import com.obsatro.online.sdk.common.internal.Polyline4;
import com.obsatro.online.sdk.common.internal.MathUtil;
import com.obsatro.online.sdk.common.internal.CodeFormatter;
import com.obsatro.online.sdk.common.internal.FuelType;
import com.obsatro.online.sdk.common.internal.RoutePoints;
import com.obsatro.online.sdk.common.internal.GpxFiles;
import com.obsatro.online.sdk.common.internal.KeyCodes;
import com.obsatro.online.sdk.common.internal.ImageOption;
import com.obsatro.online.sdk.common.internal.TaskHost;
import com.obsatro.online.sdk.common.internal.PngImageFactory;
import com.obsatro.online.sdk.common.internal.DistanceUnit;
import com.obsatro.online.sdk.common.internal.WebsiteSync;
import java.util.Comparator;

import android.graphics.Bitmap;
import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.UniqueIdList;
import com.obsatro.online.sdk.common.internal.SupplierHolder;
import com.obsatro.online.sdk.common.internal.VesselReport;
import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.Boat;
import com.obsatro.online.sdk.common.internal.StringUtils;
import com.obsatro.online.sdk.common.internal.RestrictionType;
import com.obsatro.online.sdk.common.internal.RuleCode;
import com.obsatro.online.sdk.common.internal.Callback;
import com.obsatro.online.sdk.common.internal.GeoPoint;
import com.obsatro.online.sdk.common.internal.Favourite;
import com.obsatro.online.sdk.common.internal.Friend;
import com.obsatro.online.sdk.common.internal.FuelType;
import com.obsatro.online.sdk.common.internal.RoutePoints;
import com.obsatro.online.sdk.common.internal.FieldRecord;
import com.obsatro.online.sdk.common.internal.KeyCodes;
import com.obsatro.online.sdk.common.internal.ImageOption;
import com.obsatro.online.sdk.common.internal.TaskHost;
import com.obsatro.online.sdk.common.internal.BoatType;
import com.obsatro.online.sdk.common.internal.Obstruction;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.SupplierHolder;
import com.obsatro.online.sdk.common.internal.VesselReport;
import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.MapState;
import com.obsatro.online.sdk.common.internal.ObjectSerializer;
import com.obsatro.online.sdk.common.internal.StringUtils;
import com.obsatro.online.sdk.common.internal.TripTracker;
import com.obsatro.online.sdk.common.internal.MapDatabase;
import com.obsatro.online.sdk.common.internal.Log2;
import com.obsatro.online.sdk.common.internal.Callback;
import com.obsatro.online.sdk.common.internal.GeoPoint;
import com.obsatro.online.sdk.common.internal.RouteGeocoder;
import com.obsatro.online.sdk.common.internal.Favourite;
import com.obsatro.online.sdk.common.internal.Friend;
import com.obsatro.online.sdk.common.internal.PointOfInterest;
import com.obsatro.online.sdk.common.internal.CodeFormatter;
import com.obsatro.online.sdk.common.internal.ZoneList;
import com.obsatro.online.sdk.common.internal.SearchProvider;
import com.obsatro.online.sdk.common.internal.LocalSearchProvider;
import com.obsatro.online.sdk.common.internal.FieldRecord;
import com.obsatro.online.sdk.common.internal.Route;
import com.obsatro.online.sdk.common.internal.KeyCodes;
import com.obsatro.online.sdk.common.internal.ImageOption;
import com.obsatro.online.sdk.common.internal.TaskHost;
import com.obsatro.online.sdk.common.internal.RenderSettings;
import java.util.TimeZone;

import android.content.Intent;
import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.BaseList;
import com.obsatro.online.sdk.common.internal.RouteRestriction;
import com.obsatro.online.sdk.common.internal.SupplierHolder;
import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.MapSettings;
import com.obsatro.online.sdk.common.internal.Callback;
import com.obsatro.online.sdk.common.internal.GeoPoint;
import com.obsatro.online.sdk.common.internal.CodeFormatter;
import com.obsatro.online.sdk.common.internal.RoutePoints;
import com.obsatro.online.sdk.common.internal.Itinerary;
import com.obsatro.online.sdk.common.internal.ImageOption;
import com.obsatro.online.sdk.common.internal.TaskHost;
import com.obsatro.online.sdk.common.internal.BoatType;
import com.obsatro.online.sdk.common.internal.CountryRegions;

import android.content.Intent;
import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.SupplierHolder;
import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.KeyServlet;
import com.obsatro.online.sdk.common.internal.ImageOption;
import com.obsatro.online.sdk.common.internal.TaskHost;

import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.MapUpdater;
import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.Boat;
import com.obsatro.online.sdk.common.internal.StringUtils;
import com.obsatro.online.sdk.common.internal.BprSigns;
import com.obsatro.online.sdk.common.internal.RuleCode;
import com.obsatro.online.sdk.common.internal.Callback;
import com.obsatro.online.sdk.common.internal.CodeFormatter;
import com.obsatro.online.sdk.common.internal.FuelType;
import com.obsatro.online.sdk.common.internal.KeyCodes;
import com.obsatro.online.sdk.common.internal.ImageOption;
import com.obsatro.online.sdk.common.internal.TaskHost;
import com.obsatro.online.sdk.common.internal.BoatType;
import java.util.Map;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.BaseList;
import com.obsatro.online.sdk.common.internal.VesselReport;
import com.obsatro.online.sdk.common.internal.ReportCollection;
import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.Boat;
import com.obsatro.online.sdk.common.internal.BoatList;
import com.obsatro.online.sdk.common.internal.MapState;
import com.obsatro.online.sdk.common.internal.StringUtils;
import com.obsatro.online.sdk.common.internal.LocationInfo;
import com.obsatro.online.sdk.common.internal.Arc;
import com.obsatro.online.sdk.common.internal.Log2;
import com.obsatro.online.sdk.common.internal.ValueChange;
import com.obsatro.online.sdk.common.internal.Callback;
import com.obsatro.online.sdk.common.internal.GeoPoint;
import com.obsatro.online.sdk.common.internal.RouteGeocoder;
import com.obsatro.online.sdk.common.internal.Favourite;
import com.obsatro.online.sdk.common.internal.Friend;
import com.obsatro.online.sdk.common.internal.KeyCodes;
import com.obsatro.online.sdk.common.internal.ImageOption;
import com.obsatro.online.sdk.common.internal.TaskHost;
import com.obsatro.online.sdk.common.internal.BoatType;

import android.content.Intent;
import android.graphics.Bitmap;
import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.BaseList;
import com.obsatro.online.sdk.common.internal.SupplierHolder;
import com.obsatro.online.sdk.common.internal.VesselReport;
import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.Boat;
import com.obsatro.online.sdk.common.internal.MapState;
import com.obsatro.online.sdk.common.internal.StringUtils;
import com.obsatro.online.sdk.common.internal.LocationInfo;
import com.obsatro.online.sdk.common.internal.RestrictionType;
import com.obsatro.online.sdk.common.internal.Log2;
import com.obsatro.online.sdk.common.internal.Callback;
import com.obsatro.online.sdk.common.internal.GeoPoint;
import com.obsatro.online.sdk.common.internal.ReverseGeocodeRequest;
import com.obsatro.online.sdk.common.internal.RouteGeocoder;
import com.obsatro.online.sdk.common.internal.Favourite;
import com.obsatro.online.sdk.common.internal.PointOfInterest;
import com.obsatro.online.sdk.common.internal.DistanceBearing;
import com.obsatro.online.sdk.common.internal.FuelType;
import com.obsatro.online.sdk.common.internal.ZoneList;
import com.obsatro.online.sdk.common.internal.ImageOption;
import com.obsatro.online.sdk.common.internal.TaskHost;
import com.obsatro.online.sdk.common.internal.MarinaRules;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Extends NavigationActivity and overrides several of its menu hooks, such as startRoutePlanning,
 * setQuickItem, startNavigation, showRoute and askPermission. The private helpers below format
 * values and map enum or string keys to the icons, labels and search radii that those menus use.
 */
public class ApplicationActivity extends NavigationActivity {
  /**
   * Set from getIntent() in onCreate and consumed by the first onResume, which handles it and then
   * sets it to null so that later resumes do not process the same link again.
   */
  protected Intent initialIntent;

  private final SupplierHolder chartLayer = new SupplierHolder(this::defaultName);
  /**
   * Tap counter for onSecretTap. It runs from 1 to 20 and is reset to 0 on the twentieth tap; as
   * an instance field it starts over at 0 whenever the activity is recreated.
   */
  private int menuIndex;

  /**
   * Used for the power row in showRoute. The number goes through formatRoundedNumber and the unit
   * text comes from KeyCodes.hpText for the given language, so 7.6 becomes "8", a space and that
   * unit text.
   */
  private static String formatValueWithUnit(double d10, int i10) {
    String str = KeyCodes.hpText(i10);
    return formatRoundedNumber(d10) + " " + str;
  }

  /**
   * Appends a fixed kW unit to the rounded number, so 2.34 gives "2.3 kW" and 12.7 gives "13 kW".
   */
  private static String formatKilowatts(double d10, int i10) {
    return formatRoundedNumber(d10) + " kW";
  }

  /**
   * Values from 5.0 upward are shown as whole numbers through Math.round, which rounds halves up,
   * so 12.5 gives "13". Anything smaller, negatives included, keeps one decimal: 4.96 gives "5.0"
   * and 0.04 gives "0.0". String.format uses the default locale, so the decimal separator may be a
   * comma.
   */
  private static String formatRoundedNumber(double d10) {
    if (d10 >= 5.0) {
      return String.format("%d", Long.valueOf(Math.round(d10)));
    }
    return String.format("%.1f", Double.valueOf(d10));

  }

  /**
   * Builds the avoid toggles for route planning. Every row writes the preference key given as its
   * first argument. The same keys are summed by countAvoidPreferences for the count shown in
   * startRoutePlanning, and they are listed in the preference listener in onCreate, where a change
   * calls recenterMap, so a new row needs an entry in both places.
   */
  private void showAvoidMenu(final TaskHost taskHost) {
    // Passed as every row's follow-up task, so after a toggle or slider change this menu is
    // rebuilt and shows the updated state. It captures taskHost, so the rebuilt menu still returns
    // to the same parent.
    final TaskHost runnable = new TaskHost() {
      @Override
      public void run() {
        showAvoidMenu(taskHost);
      }
    };
    ImageOption menuItemGroup = new ImageOption(localize(Localizer.Key.AVOID), R.mipmap.avoid);
    // Rows labelled by a Localizer key use createBoolItem, while rows whose label is already a
    // string from getWarningText use createBoolSettingItem. Icons mostly come from
    // getWarningIconRes for the matching restriction type, so the row shows the same symbol as the
    // route warning of that type.
    menuItemGroup.addChild(
        createBoolItem("avoidsea", false, Localizer.Key.AVOID_SEA, getWarningIconRes(RouteRestriction.RestrictionType.THROUGH_SEA), true, runnable)
    );
    // The three slider rows (open water, big canals and dangerous crossings) store an int level
    // rather than a flag. countAvoidPreferences counts each of them as one whenever the level is
    // above zero, whatever its size.
    menuItemGroup.addChild(
        createSliderItem("avoidopenwater", 0, localize(Localizer.Key.AVOID_OPEN_WATER), getWarningIconRes(RouteRestriction.RestrictionType.THROUGH_OPEN_WATER), true, runnable)
    );
    menuItemGroup.addChild(
        createSliderItem("avoidbigcanals", 0, localize(Localizer.Key.AVOID_BIG_CANALS), getWarningIconRes(RouteRestriction.RestrictionType.THROUGH_BIG_CANAL), true, runnable)
    );
    menuItemGroup.addChild(
        createSliderItem("avoiddanger", 0, getWarningText(RouteRestriction.RestrictionType.DANGEROUS_CROSSING), getWarningIconRes(RouteRestriction.RestrictionType.DANGEROUS_CROSSING), true, runnable)
    );
    // Bridges and locks use fixed icons instead of an icon looked up from a restriction type.
    menuItemGroup.addChild(
        createBoolItem("avoidbridges", false, Localizer.Key.AVOID_BRIDGES, R.mipmap.bridge, true, runnable)
    );
    menuItemGroup.addChild(
        createBoolItem("avoidlocks", false, Localizer.Key.AVOID_LOCKS, R.mipmap.lock, true, runnable)
    );
    menuItemGroup.addChild(
        createBoolItem("avoidkvb2", false, Localizer.Key.AVOID_KVB2, getWarningIconRes(RouteRestriction.RestrictionType.LICENSE_KVB2), true, runnable)
    );
    menuItemGroup.addChild(
        createBoolSettingItem("avoidbvsp", false, getWarningText(RouteRestriction.RestrictionType.LICENSE_BVSP), getWarningIconRes(RouteRestriction.RestrictionType.LICENSE_BVSP), true, runnable)
    );
    menuItemGroup.addChild(
        createBoolSettingItem("avoidrpr", false, getWarningText(RouteRestriction.RestrictionType.RULE_RPR), getWarningIconRes(RouteRestriction.RestrictionType.RULE_RPR), true, runnable)
    );
    menuItemGroup.addChild(
        createBoolSettingItem("avoidws", false, getWarningText(RouteRestriction.RestrictionType.RULE_WS), getWarningIconRes(RouteRestriction.RestrictionType.RULE_WS), true, runnable)
    );
    menuItemGroup.addChild(
        createBoolSettingItem("avoided", false, getWarningText(RouteRestriction.RestrictionType.RULE_ED), getWarningIconRes(RouteRestriction.RestrictionType.RULE_ED), true, runnable)
    );
    menuItemGroup.addChild(
        createBoolSettingItem("avoidtss", false, getWarningText(RouteRestriction.RestrictionType.TRAFFIC_SEPARATION_AREA), getWarningIconRes(RouteRestriction.RestrictionType.TRAFFIC_SEPARATION_AREA), true, runnable)
    );
    menuItemGroup.addChild(
        createBoolSettingItem("avoidkgt", false, getWarningText(RouteRestriction.RestrictionType.RULE_KGT), getWarningIconRes(RouteRestriction.RestrictionType.RULE_KGT), true, runnable)
    );
    menuItemGroup.addChild(
        createBoolSettingItem("avoidgm", false, getWarningText(RouteRestriction.RestrictionType.RULE_GM), getWarningIconRes(RouteRestriction.RestrictionType.RULE_GM), true, runnable)
    );
    menuItemGroup.addChild(
        createBoolSettingItem("avoidfp", false, getWarningText(RouteRestriction.RestrictionType.NEEDS_FLEMISH_PERMIT), getWarningIconRes(RouteRestriction.RestrictionType.NEEDS_FLEMISH_PERMIT), true, runnable)
    );
    menuItemGroup.addChild(
        createBoolSettingItem("avoidlp", false, getWarningText(RouteRestriction.RestrictionType.NEEDS_PERMIT), getWarningIconRes(RouteRestriction.RestrictionType.NEEDS_PERMIT), true, runnable)
    );
    menuItemGroup.addChild(
        createBoolSettingItem("avoidhighspeed", false, getWarningText(RouteRestriction.RestrictionType.THROUGH_HIGH_SPEED), getWarningIconRes(RouteRestriction.RestrictionType.THROUGH_HIGH_SPEED), true, runnable)
    );
    // Closing the menu returns to the caller's task. startRoutePlanning passes its own self task,
    // so the avoid count under its row is recomputed.
    showMenuDialog(menuItemGroup, taskHost);
  }

  /**
   * Distance from distanceFrom's reference point to the friend's last reported position. A friend
   * without a report is measured to a default-constructed GeoPoint via positionOf, so such friends
   * still get a number and can still be sorted.
   */
  private double friendDistance(Friend friend) {
    return distanceFrom(positionOf(BaseNavActivity.getSession().ships.findShipFor(friend)));
  }

  /**
   * Builds the seven ignore toggles. Their keys are exactly those summed by
   * countIgnorePreferences, and in the preference listener a change to any of them calls
   * recenterMap.
   */
  private void showIgnoreMenu(final TaskHost taskHost) {
    // Rebuilds this menu after each toggle so that every checkbox shows its current state.
    final TaskHost runnable = new TaskHost() {
      @Override
      public void run() {
        showIgnoreMenu(taskHost);
      }
    };
    ImageOption menuItemGroup = new ImageOption(localize(Localizer.Key.IGNORE), R.mipmap.ignore);
    menuItemGroup.addChild(
        createBoolItem("ignoremaxspeed", false, Localizer.Key.IGNORE_MAX_SPEED, getWarningIconRes(RouteRestriction.RestrictionType.ABOVE_MAX_SPEED), true, runnable)
    );
    menuItemGroup.addChild(
        createBoolItem("ignoreoneway", false, Localizer.Key.IGNORE_ONE_WAY, getWarningIconRes(RouteRestriction.RestrictionType.AGAINST_TRAFFIC_DIRECTION), true, runnable)
    );
    menuItemGroup.addChild(
        createBoolItem("ignoreobstructions", false, Localizer.Key.IGNORE_OBSTRUCTIONS, R.mipmap.obstruction, true, runnable)
    );
    menuItemGroup.addChild(
        createBoolItem("ignorenoengine", false, Localizer.Key.IGNORE_NO_ENGINE, getWarningIconRes(RouteRestriction.RestrictionType.ENGINE_FORBIDDEN), true, runnable)
    );
    menuItemGroup.addChild(
        createBoolItem("ignorenoentry", false, Localizer.Key.IGNORE_NO_ENTRY, getWarningIconRes(RouteRestriction.RestrictionType.PASSAGE_BLOCKED), true, runnable)
    );
    menuItemGroup.addChild(
        createBoolItem("ignorenosport", false, Localizer.Key.IGNORE_NO_SPORT, getWarningIconRes(RouteRestriction.RestrictionType.NO_LEISURE_ENTRY), true, runnable)
    );
    menuItemGroup.addChild(
        createBoolItem("ignorenocargo", false, Localizer.Key.IGNORE_NO_CARGO, getWarningIconRes(RouteRestriction.RestrictionType.NO_CARGO_ENTRY), true, runnable)
    );
    showMenuDialog(menuItemGroup, taskHost);
  }

  /**
   * Spares callers a null check: a missing report yields a new GeoPoint instead of null, so
   * distanceFrom always receives a point.
   */
  private GeoPoint positionOf(VesselReport vesselReport) {
    if (vesselReport == null) {
      return new GeoPoint();
    }
    return vesselReport.getConfig();
  }

  /**
   * Titles for the annex numbers of the second regulation set, used by showRprChapters. Only 1, 3
   * and 6 to 12 have text, and every other number returns an empty string; showRprChapters skips
   * 2, 4 and 5, so each number it passes has a title.
   */
  private String rprAnnexTitle(int i10) {
    // 1 and 3 are answered before the switch is reached; the switch covers 6 to 12.
    if (i10 != 1) {
      if (i10 != 3) {
        switch (i10) {
          case 6: return "Geluidsseinen";
          case 7: return "Verkeerstekens";
          case 8: return "Markering van het vaarwater";
          case 9: return "Post Oberwesel";
          case 10: return "Modele de carnet de controle des huiles usees";
          case 11: return "Gebruik van Inland AIS";
          case 12: return "Soorten vaartuigen";
          default: return "";
        }
      }
      return "Optische tekens";
    }
    return "Land van de thuishaven ";
  }

  /**
   * Builds the first line of a friend row. Without a report only the name is shown. With one, it
   * reads name, colon, the distance formatted by KeyCodes.formatDistance and the report's speed in
   * brackets, for example "Kestrel: 1.2 km (8 km/h)", depending on the formatter.
   */
  private String friendLabel(VesselReport vesselReport, Friend friend) {
    if (vesselReport == null) {
      return friend.getName4();
    }
    double d10 = distanceFrom(vesselReport.getConfig());
    String formatDistance = KeyCodes.formatDistance(getFormatter(), d10);
    String s10 = vesselReport.formatSpeed(getFormatter());
    return friend.getName4() + ": " + formatDistance + " (" + s10 + ")";
  }

  /**
   * Lists every action in controller.selected for one quick button. Picking one appends it to that
   * button's list and updates the button icon before taskHost runs.
   */
  private void showQuickButtonMenu(final int slot, final TaskHost taskHost) {
    // The title puts the slot number after the localized heading, so slot 2 gives the heading text
    // followed by " 2".
    ImageOption menuItemGroup = new ImageOption(
        localize(Localizer.Key.CONFIG_QUICKBUTTON) + " " + slot, R.mipmap.finger
    );
    final TaskHost runnable = new TaskHost() {
      @Override
      public void run() {
        showQuickButtonMenu(slot, taskHost);
      }
    };
    // Fetched once before the loop, so every row's task appends to the same list for this slot.
    final BaseList list = controller.listFor(slot);
    for (final ActionItem action : (Iterable<ActionItem>) controller.selected) {
      menuItemGroup.addChild(
        action.toItem().withCallback(new TaskHost() {
          @Override
          public void run() {
            list.add(action);
            // The button icon for this slot is refreshed before taskHost runs, so the change is
            // visible when the parent menu reappears.
            setIconDrawable(slot);
            TaskHost.runIfPresent(taskHost);
          }
        })
      );
    }
    showMenuDialog(menuItemGroup, taskHost);
  }

  /**
   * Friends menu: an add row, one row per friend sorted nearest first, and a QR hint row. Row
   * texts are computed while the menu is built, so distances and ages are a snapshot until
   * runnable rebuilds the menu.
   */
  private void showFriendsList(final TaskHost taskHost) {
    ImageOption menuItemGroup = new ImageOption(localize(Localizer.Key.FRIENDS), R.mipmap.happy_friend);
    // Read once when the menu is built and handed to ShareOnlyTask for the add row.
    boolean shareOnly = BaseNavActivity.getSession().settings.isLocationSharing();
    final TaskHost runnable = new TaskHost() {
      @Override
      public void run() {
        showFriendsList(taskHost);
      }
    };
    menuItemGroup.addChild(
        new MenuItem2(
            localize(Localizer.Key.ADD_FRIEND), R.mipmap.zoomin, true, new ShareOnlyTask(this, shareOnly, runnable)
        )
    );
    // The friends come from getAll() of the route store. The sort uses compareByDistance, so each
    // comparison looks up two ship reports and measures two distances.
    BaseList list = BaseNavActivity.getRouteStore().getAll();
    ApplicationActivity activity = this;
    list.sort((Comparator<Friend>) (left, right) -> activity.compareByDistance(left, right));

    // A single geocoder over the map database serves every row of this build.
    RouteGeocoder routeGeocoder = new RouteGeocoder(BaseNavActivity.getMapDatabase());
    for (final Friend friend : (Iterable<Friend>) list) {
      VesselReport vesselReport = BaseNavActivity.getSession().ships.findShipFor(friend);
      String friendLabel = friendLabel(vesselReport, friend);
      // The detailed form adds the place name, an optional destination line and the report age;
      // see describeVessel.
      String description = describeVessel(routeGeocoder, vesselReport, true);
      menuItemGroup.addChild(
          new MenuItem2(friendLabel + "\n" + description, friendIcon(friend.isRealFriend()), true, new TaskHost() {
            @Override
            public void run() {
              // The friend menu gets runnable as its return, so it comes back to a rebuilt list
              // that reflects renames, deletions and relation changes.
              showFriendMenu(friend, runnable);
            }
          }));
    }
    menuItemGroup.addChild(
        new MenuItem2(localize(Localizer.Key.CREATE_FROM_QR), R.mipmap.qr, true, new TaskHost() {
          @Override
          public void run() {
            // Only shows a hint about scanning a QR code with the camera and then rebuilds the
            // list; no scanning happens here.
            showInfoWithCallback(localize(Localizer.Key.CAN_SCAN_ITINERARY_QR) + ". " + localize(Localizer.Key.CAMERA_CAN_QR), runnable);
          }
        })
    );

    showMenuDialog(menuItemGroup, taskHost);
  }

  /**
   * Used for the online map sources in showMapStyleMenu. key is the style name, and enabled is the
   * day-or-night flag that setStyle receives.
   */
  private void applyOnlineTiles(final String key, final boolean enabled, TaskHost taskHost) {
    // When isMapVisible() is true, the ONLY_WHEN_CONNECTED text is shown as an error and the style
    // is stored through that dialog's callback. Otherwise a yes/no dialog asks whether to
    // continue, and the style is stored only on a yes answer.
    if (BaseNavActivity.isMapVisible()) {
      showErrorWithCallback(localize(Localizer.Key.ONLY_WHEN_CONNECTED), new TaskHost() {
        @Override
        public void run() {
          BaseNavActivity.getSession().settings.setStyle(key, enabled);
        }
      });
    } else {
      showYesNoDialog(localize(Localizer.Key.ONLY_WHEN_CONNECTED) + ". " + localize(Localizer.Key.ASK_CONTINUE), new Callback() {
        @Override
        public void onResult(Object o10) {
          // The result is cast to Boolean and unboxed in onAnswer, so it must be a non-null
          // Boolean.
          onAnswer((Boolean) o10);
        }

        public void onAnswer(Boolean bool) {
          if (bool) {
            BaseNavActivity.getSession().settings.setStyle(key, enabled);
          }
        }
      });
    }
  }

  /**
   * Uses FuelType.describe with the tile language. showRoute shows this text under the fuel-type
   * row, while the fuel-type picker labels its rows with propulsionLabel.
   */
  private String fuelTypeLabel(FuelType fuelType) {
    return fuelType.describe(getTileLanguage());
  }

  /**
   * Stores the style at once, without asking, and when isMapVisible() is false it also shows the
   * NO_INTERNET_MAP_SLOW notice. Used for the offline styles and by onSecretTap to return to
   * "day".
   */
  private void applyMapStyle(String key, boolean enabled) {
    BaseNavActivity.getSession().settings.setStyle(key, enabled);
    if (!BaseNavActivity.isMapVisible()) {
      showErrorAlert(localize(Localizer.Key.NO_INTERNET_MAP_SLOW));
    }
  }

  /**
   * Only the four listed constants have a label. Any other constant, UNKNOWN included, throws
   * IllegalArgumentException; propulsionLabel is the variant that falls back to the constant's
   * name instead.
   */
  private String fuelTypeName(FuelType fuelType) {
    switch (fuelType) {
      case WIND:
        return localize(Localizer.Key.FUEL_WIND);
      case MANUAL:
        return localize(Localizer.Key.FUEL_MANUAL);
      case ELECTRIC:
        return localize(Localizer.Key.FUEL_ELECTRIC);
      case LIQUID:
        return localize(Localizer.Key.FUEL_LIQUID);
      default:
        throw new IllegalArgumentException();
    }
  }

  /**
   * Same flow as applyOnlineTiles, used for the two raster tile sources in showMapStyleMenu.
   */
  private void applyRasterTiles(final String key, final boolean enabled, TaskHost taskHost) {
    if (BaseNavActivity.isMapVisible()) {
      showErrorWithCallback(localize(Localizer.Key.ONLY_WHEN_CONNECTED), new TaskHost() {
        @Override
        public void run() {
          BaseNavActivity.getSession().settings.setStyle(key, enabled);
        }
      });
    } else {
      showYesNoDialog(localize(Localizer.Key.ONLY_WHEN_CONNECTED) + ". " + localize(Localizer.Key.ASK_CONTINUE), new Callback() {
        @Override
        public void onResult(Object o10) {
          onAnswer((Boolean) o10);
        }

        public void onAnswer(Boolean bool) {
          if (bool) {
            BaseNavActivity.getSession().settings.setStyle(key, enabled);
          }
        }
      });
    }
  }

  /**
   * Builds the text shown under a vessel's name. detailed true, used in friend lists and arrivals,
   * gives place, an optional destination line and the report age. false, used in the friend menu
   * header, gives only the area name. A null report returns NO_DATA.
   */
  private String describeVessel(RouteGeocoder routeGeocoder, VesselReport vesselReport, boolean detailed) {
    if (vesselReport != null) {
      int language = getTileLanguage();
      // Taken before any other work, so the age below is measured against this one instant.
      long j10 = CodeFormatter.nowEpochSeconds();
      GeoPoint geoPoint = vesselReport.getConfig();
      // The detailed form names the point with buildPoint in the tile language, and the short form
      // uses buildAdminRoute with the formatter. Both are turned into text by formatName with both
      // flags false.
      String s10 = (detailed ? routeGeocoder.buildPoint(geoPoint, language) : routeGeocoder.buildAdminRoute(geoPoint, getFormatter()))
          .formatName(getFormatter(), false, false);
      String s11;
      if (detailed) {
        // describeBoat receives the tile language as its third argument.
        s11 = describeBoat(routeGeocoder, vesselReport, language);
      } else {
        s11 = "";
      }
      String str = vesselReport.getEtaText();
      String eta;
      // The getEtaText text is appended only inside the boat line. If the boat description is empty, this
      // text is dropped as well.
      if (detailed && !str.isEmpty()) {
        eta = " (" + str + ")";
      } else {
        eta = "";
      }
      String boatLine;
      // The destination line starts on a new line with KeyCodes.toText for the language, then the
      // destination text and the ETA part. For destination "Harbour X" and ETA text "14:05" it is
      // a newline, that prefix, and " Harbour X (14:05)".
      if (detailed && !s11.isEmpty()) {
        boatLine = "\n" + KeyCodes.toText(language) + " " + s11 + eta;
      } else {
        boatLine = "";
      }

      // age of the report, only shown in the detailed form
      long age = j10 - vesselReport.getTimeSecUtc();
      StringBuilder sb2 = new StringBuilder();
      sb2.append(s10);
      sb2.append(boatLine);
      if (detailed) {
        // Example: now 1000 and a report time of 880 give an age of 120 seconds, which
        // KeyCodes.durationText turns into text for the language after ", ".
        sb2.append(", " + KeyCodes.durationText(age, language));
      }
      return sb2.toString();
    }
    return localize(Localizer.Key.NO_DATA);
  }

  /**
   * Writes a QR image for the boat and shows it in previewImage, and tapping the preview runs
   * taskHost. The payload is the share prefix, boat/ and toCsv(), which handleShareIntent and the
   * "boat" command of handleStartCommand read back.
   */
  final void refreshBoat(Boat boat, TaskHost taskHost) {
    // A fresh writer for each call, backed by a PNG factory over the app's assets.
    QrCodeWriter qrCodeWriter = new QrCodeWriter(new PngImageFactory(getAssets()));
    // The file name is the boat's hashCode in the generated directory, so writing again for an
    // object with the same hash overwrites the same file.
    String path = StringUtils.joinPath(getGeneratedDir(), boat.hashCode() + ".png");
    // The side is a third of the smaller map dimension but never under 250. A 1080 by 1920 map
    // gives min(360, 640) = 360; a 600 by 900 map gives 200, which is raised to 250.
    int dim = Math.max(250, Math.min(mapWidth / 3, mapHeight / 3));
    String content = "navkid://share/boat/" + boat.toCsv();

    // When writeQrCode returns false, the preview is hidden and an error is shown with taskHost as
    // its action.
    if (qrCodeWriter.writeQrCode(content, path, dim)) {
      previewImage.setImageBitmap(BitmapFactory.decodeFile(path));
      // 0 is View.VISIBLE. The failure branch uses 4, View.INVISIBLE, which hides the image but
      // keeps its layout space.
      previewImage.setVisibility(0);
      // The click listener is replaced on every call, so only the latest task runs.
      previewImage.setOnClickListener(v -> runBoatClick(taskHost, v));
    } else {
      showErrorWithAction(
          localize(Localizer.Key.ERROR_MESSAGE),
          taskHost);
      previewImage.setVisibility(4);
    }
  }

  /**
   * Same flow as refreshBoat for a favourite. The payload path is fav/ plus toKey(), which matches
   * the "fav" command of handleStartCommand.
   */
  private void showFavouriteShare(Favourite favourite, TaskHost taskHost) {
    QrCodeWriter qrCodeWriter = new QrCodeWriter(new PngImageFactory(getAssets()));
    String path = StringUtils.joinPath(getGeneratedDir(), favourite.hashCode() + ".png");
    int dim = Math.max(250, Math.min(mapWidth / 3, mapHeight / 3));
    String content = "navkid://share/fav/" + favourite.toKey();

    if (qrCodeWriter.writeQrCode(content, path, dim)) {
      previewImage.setImageBitmap(BitmapFactory.decodeFile(path));
      previewImage.setVisibility(0);
      previewImage.setOnClickListener(v -> runFavouriteClick(taskHost, v));
    } else {
      showErrorWithAction(
          localize(Localizer.Key.ERROR_MESSAGE),
          taskHost);
      previewImage.setVisibility(4);
    }
  }

  /**
   * Maps a stored style key to its icon for the map settings rows. The online and offline day and
   * night keys share icons, as do the two satellite keys and the keys osm and openseamap. Unknown
   * keys get the question-mark icon.
   */
  private int getStyleIconRes(String layerKey) {
    switch (layerKey) {
      case "stamentoner":   return R.mipmap.toner;
      case "googleonline":
      case "arcgisonline":  return R.mipmap.satellite;
      case "formal":        return R.mipmap.formal;
      case "nature":        return R.mipmap.nature;
      case "day-online":
      case "day":           return R.mipmap.day;
      case "thunderforestmobileatlas": return R.mipmap.mobileatlas;
      case "street":        return R.mipmap.street;
      case "tomtom":        return R.mipmap.tomtom;
      case "premium":       return R.mipmap.premiummap;
      case "osm":
      case "openseamap":    return R.mipmap.osm;
      case "aqui":          return R.mipmap.aqui;
      case "gogo":          return R.mipmap.gogo;
      case "hero":          return R.mipmap.hero;
      case "topo":          return R.mipmap.topo;
      case "night":
      case "night-online":  return R.mipmap.night;
      case "ocean":         return R.mipmap.ocean;
      case "tommy":         return R.mipmap.tommy;
      case "opentopomap":   return R.mipmap.opentopomap;
      default:              return R.mipmap.question;
    }
  }

  /**
   * Same flow as refreshBoat for a friend. The payload path is friend/ plus toKey(), which the
   * "friend" command reads back.
   */
  private void showFriendShare(Friend friend, TaskHost taskHost) {
    QrCodeWriter qrCodeWriter = new QrCodeWriter(new PngImageFactory(getAssets()));
    String path = StringUtils.joinPath(getGeneratedDir(), friend.hashCode() + ".png");
    int dim = Math.max(250, Math.min(mapWidth / 3, mapHeight / 3));
    String content = "navkid://share/friend/" + friend.toKey();

    if (qrCodeWriter.writeQrCode(content, path, dim)) {
      previewImage.setImageBitmap(BitmapFactory.decodeFile(path));
      previewImage.setVisibility(0);
      previewImage.setOnClickListener(v -> runFriendClick(taskHost, v));
    } else {
      showErrorWithAction(
          localize(Localizer.Key.ERROR_MESSAGE),
          taskHost);
      previewImage.setVisibility(4);
    }
  }

  /**
   * Used under the avoid and ignore rows in startRoutePlanning. 0 shows NONE, and any other count
   * is shown as the number followed by x, so 3 becomes "3x".
   */
  private String formatMultiplier(int value) {
    if (value == 0) {
      return localize(Localizer.Key.NONE);
    }
    return value + "x";
  }

  /**
   * Share menu for an itinerary with three ways out: a plain-text share, a GPX file share and a QR
   * code shown over a blurred overlay.
   */
  private void shareItinerary(final RoutePoints itinerary, final TaskHost taskHost) {
    final TaskHost runnable = new TaskHost() {
      @Override
      public void run() {
        shareItinerary(itinerary, taskHost);

      }
    };
    ImageOption menuItemGroup = new ImageOption(itinerary.getName4(), R.mipmap.share);
    menuItemGroup.addChild(
        new MenuItem2(localize(Localizer.Key.SHARE), R.mipmap.whatsapp, true, new TaskHost() {
          @Override
          public void run() {
            // Sends encodePoints() as plain text through the system chooser.
            shareItineraryText(itinerary);
          }
        })
    );
    menuItemGroup.addChild(
        new MenuItem2(localize(Localizer.Key.SHARE) + " (GPX)", R.mipmap.gpx, true, new TaskHost() {
          @Override
          public void run() {
            // Exports the itinerary under the app's external files directory and hands the result
            // to shareGpxFile. A null result shows the SOMETHING_WENT_WRONG notice instead and
            // stops.
            String outXml = GpxFiles.exportItinerary(itinerary, getExternalFilesDir(null).getAbsolutePath());
            if (outXml == null) {
              showSadCloud(Localizer.Key.SOMETHING_WENT_WRONG);
              return;
            }
            shareGpxFile(outXml, itinerary.getName4());
          }
        })
    );
    menuItemGroup.addChild(
        new MenuItem2(localize(Localizer.Key.SHARE) + " (" + localize(Localizer.Key.QR_CODE) + ")",
            R.mipmap.qr, true, new TaskHost() {
      private void openQr(RoutePoints routePoints, TaskHost taskHost2) {
        showItineraryQr(routePoints, taskHost2);
      }

      @Override
      public void run() {
        // The overlay is shown first, and the QR is built inside its callback through openQr, with
        // the outer taskHost as the tap target.
        showBlurredOverlay(() -> openQr(itinerary, taskHost));
      }
    })
    );
    showMenuDialog(menuItemGroup, taskHost);
  }

  /**
   * Same QR flow for an itinerary. The payload is encodePoints(), the same text as the plain-text
   * share, under the itinerary/ path that the "itinerary" command reads.
   */
  private void showItineraryQr(RoutePoints itinerary, TaskHost taskHost) {
    QrCodeWriter qrCodeWriter = new QrCodeWriter(new PngImageFactory(getAssets()));
    String path = StringUtils.joinPath(getGeneratedDir(), itinerary.hashCode() + ".png");
    int dim = Math.max(250, Math.min(mapWidth / 3, mapHeight / 3));
    String content = "navkid://share/itinerary/" + itinerary.encodePoints();

    if (qrCodeWriter.writeQrCode(content, path, dim)) {
      previewImage.setImageBitmap(BitmapFactory.decodeFile(path));
      previewImage.setVisibility(0);
      previewImage.setOnClickListener(v -> runItineraryClick(taskHost, v));
    } else {
      showErrorWithAction(
          localize(Localizer.Key.ERROR_MESSAGE),
          taskHost);
      previewImage.setVisibility(4);
    }
  }

  /**
   * Ascending order, so nearer friends come first. Double.compare places NaN after every number
   * and treats -0.0 as below 0.0, which keeps the ordering consistent.
   */
  private int compareByDistance(Friend left, Friend right) {
    double leftDistance = friendDistance(left);
    double rightDistance = friendDistance(right);
    return Double.compare(leftDistance, rightDistance);
  }

  /**
   * The subject doubles as the chooser title. Both hold the localized ITINERARY word and the
   * itinerary's name.
   */
  private void shareItineraryText(RoutePoints itinerary) {
    String subject = "NavKid " + localize(Localizer.Key.ITINERARY) + " " + itinerary.getName4();
    String body = itinerary.encodePoints();
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_TEXT, body);
    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    startActivity(Intent.createChooser(intent, subject));
  }

  /**
   * Supplies the localized NO_NAME text to the SupplierHolder in chartLayer.
   */
  private String defaultName() {
    return localize(Localizer.Key.NO_NAME);
  }

  /**
   * Reached through runOnUi after syncWebsite has sent its values. It shows WEBSITE_IS_SYNCED and
   * then continues with taskHost.
   */
  private void openSyncedWebsite(TaskHost taskHost) {
    showInfoThen(Localizer.Key.WEBSITE_IS_SYNCED, taskHost);
  }

  /**
   * Lists an itinerary's points in order, numbered from 1, each named by reverse geocoding against
   * the session map. Tapping a row only rebuilds this list.
   */
  private void showWaypointMenu(final RoutePoints route, final TaskHost taskHost) {
    final TaskHost runnable = new TaskHost() {
      @Override
      public void run() {
        showWaypointMenu(route, taskHost);
      }
    };
    ImageOption menuItemGroup = new ImageOption(route.getName4(), R.mipmap.route);
    RouteGeocoder routeGeocoder = new RouteGeocoder(BaseNavActivity.getSession().getMap());
    Polyline4 polyline = route.getPointList();
    // An empty point list yields a menu with only its header.
    for (int i10 = 0; i10 < polyline.size(); i10++) {
      GeoPoint location = polyline.getPoint(i10);
      String description = routeGeocoder.buildPoint(location, getTileLanguage()).formatName(getFormatter(), false, false);
      // A location the geocoder cannot name is labelled with the localized UNNAMED_LOCATION text
      // followed by its toStringRounded text.
      if (description.isEmpty()) {
        description = localize(Localizer.Key.UNNAMED_LOCATION) + ": " + location.toStringRounded();
      }
      int displayIndex = i10 + 1;
      menuItemGroup.addChild(
          new MenuItem2(displayIndex + " " + description, R.mipmap.whitepin, true, new TaskHost() {
            @Override
            public void run() {
              TaskHost.runIfPresent(runnable);
            }
          })
      );
    }
    showMenuDialog(menuItemGroup, taskHost);
  }

  /**
   * Runs on the worker thread started by the "link" command of handleStartCommand, so it does not
   * touch views itself. It queues each value under token, sends them all in one call and then
   * switches back to the UI thread for the confirmation.
   */
  private void syncWebsite(String token, TaskHost taskHost) {
    WebsiteSync settingsWriter = new WebsiteSync();
    // The current boat is sent as CSV, the same format the boat QR code carries.
    settingsWriter.put(token, "boat", BaseNavActivity.getBoat().toCsv());
    settingsWriter.put(token, "language", getLanguage2());
    // Booleans are sent as the strings true and false.
    settingsWriter.put(token, "experienced", BaseNavActivity.getSession().settings.isExperienced() ? "true" : "false");
    settingsWriter.put(token, "units", getUnits().toString());
    // Positions are sent in the rounded text form from toStringRounded.
    settingsWriter.put(token, "location", getNavigator().getPosition().toStringRounded());
    // The home entry is sent only when hasHome() reports one is set.
    if (BaseNavActivity.getAppState().keyValueTable.hasHome()) {
      settingsWriter.put(token, "home", BaseNavActivity.getAppState().keyValueTable.getHomeLocation().toStringRounded());
    }
    String skipper = BaseNavActivity.getSession().settings.getSkipperName();
    // An empty skipper name is left out entirely rather than sent as an empty value.
    if (!skipper.isEmpty()) {
      settingsWriter.put(token, "skipper", skipper);
    }
    // Everything queued above under token goes out in this single call.
    settingsWriter.send(token);
    ApplicationActivity activity = this;
    // runOnUi takes a label and the task, so the confirmation dialog is shown on the UI thread.
    runOnUi("website synced", () -> activity.openSyncedWebsite(taskHost));
  }

  /**
   * Click handler for the boat QR preview; only the stored task is used, and the clicked view does
   * not matter.
   */
  private static void runBoatClick(TaskHost taskHost, View view) {
    taskHost.run();
  }

  private static void runFavouriteClick(TaskHost taskHost, View view) {
    taskHost.run();
  }

  /**
   * Imperial distances are converted with MathUtil.metersToFeet and kept to one decimal place. All other units stay
   * unconverted with two decimals, so 3.14159 becomes 314 / 100 = 3.14.
   */
  private double convertLength(double d10) {
    double d11;
    long r10;
    if (getUnits() == DistanceUnit.IMPERIAL) {
      double h10 = MathUtil.metersToFeet(d10);
      d11 = 10.0;
      r10 = Math.round(10.0 * h10);
    } else {
      d11 = 100.0;
      r10 = Math.round(100.0 * d10);
    }
    // Used in showRoute for the bounds of length inputs, so limits such as 0.5 to 50 m are offered
    // in the user's unit.
    return ((double) r10) / d11;
  }

  private static void runFriendClick(TaskHost taskHost, View view) {
    taskHost.run();
  }

  private static void runItineraryClick(TaskHost taskHost, View view) {
    taskHost.run();
  }

  /**
   * Metric distances stay unconverted with two decimals, so 1.236 becomes 124 / 100 = 1.24.
   * Imperial distances are converted with MathUtil.kilometersToMiles and all other units with MathUtil.kilometersToNauticalMiles, both kept to one
   * decimal place. Math.round rounds halves up.
   */
  private double convertSpeed(double d10) {
    // Used in showRoute to turn the km/h bounds 1 to 125 and 1 to 180 into the user's speed unit.
    switch (getUnits()) {
      case METRIC:
        return Math.round(100.0 * d10) / 100.0;
      case IMPERIAL:
        return ((double) Math.round(MathUtil.kilometersToMiles(d10) * 10.0)) / 10.0;
      default:
        return ((double) Math.round(MathUtil.kilometersToNauticalMiles(d10) * 10.0)) / 10.0;
    }
  }

    /**
     * Icon for a fuel type in showRoute and showFuelTypeMenu. UNKNOWN gets the question mark, and
     * any constant not listed gets the generic platform icon.
     */
    private int propulsionIcon(FuelType fuelType)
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
            default:
                return R.mipmap.android;
        }
    }

    /**
     * Turns a POI category keyword into a localized label for the search rows, the POI menu header
     * and the web search text. Two keywords map to fuel: "jerrycan" to FAR_FUEL_STATION and "pump"
     * to FUEL_STATION.
     */
    private String poiCategoryLabel(String poiCategory)
    {
        switch (poiCategory)
        {
            case "jerrycan":
                return localize(Localizer.Key.FAR_FUEL_STATION);
            case "anchor":
                return localize(Localizer.Key.ANCHORAGE);
            case "bridge":
                return localize(Localizer.Key.BRIDGE);
            case "danger":
                return localize(Localizer.Key.DANGEROUS_CROSSING);
            case "faucet":
                return localize(Localizer.Key.FRESH_WATER);
            case "windmill":
                return localize(Localizer.Key.WINDMILL);
            case "marina":
                return localize(Localizer.Key.HARBOUR);
            case "berth-sail":
                return localize(Localizer.Key.SAILING_BERTH);
            case "lighthouse":
                return localize(Localizer.Key.LIGHTHOUSE);
            case "buoy":
                return localize(Localizer.Key.BUOY);
            case "city":
                return localize(Localizer.Key.CITY);
            case "dump":
                return localize(Localizer.Key.BILGE_DUMP);
            case "food":
                return localize(Localizer.Key.RESTAURANT);
            case "lake":
                return localize(Localizer.Key.LAKE);
            case "lock":
                return localize(Localizer.Key.LOCK);
            case "pump":
                return localize(Localizer.Key.FUEL_STATION);
            case "ramp":
                return localize(Localizer.Key.RAMP);
            case "rock":
                return localize(Localizer.Key.ROCK);
            case "ship":
                return localize(Localizer.Key.SHIP);
            case "shop":
                return localize(Localizer.Key.SHOP);
            case "beach":
                return localize(Localizer.Key.BEACH);
            case "berth":
                return localize(Localizer.Key.MOORING);
            case "ferry":
                return localize(Localizer.Key.FERRY);
            case "sport":
                return localize(Localizer.Key.ONLY_FOR_RECREATION);
            case "tower":
                return localize(Localizer.Key.POWER_LINE);
            case "train":
                return localize(Localizer.Key.STATION);
            case "greydump":
                return localize(Localizer.Key.GREY_WATER_DUMP);
            case "obstruction":
                return localize(Localizer.Key.OBSTRUCTION);
            case "camping":
                return localize(Localizer.Key.CAMPING);
            case "windinghole":
                return localize(Localizer.Key.WINDING_HOLE);
            case "noaccess":
                return localize(Localizer.Key.NO_ACCESS);
            case "noengine":
                return localize(Localizer.Key.ENGINES_FORBIDDEN);
            case "berth-canoe":
                return localize(Localizer.Key.CANOE_BERTH);
            case "charging":
                return localize(Localizer.Key.CHARGING_POINT);
            case "nosports":
                return localize(Localizer.Key.NOT_FOR_RECREATION);
            case "cableferry":
                return localize(Localizer.Key.CABLE_FERRY);
            // Categories not listed here are shown through StringUtils.capitalizeFirst instead of a localized label.
            default:
                return StringUtils.capitalizeFirst(poiCategory);
        }
    }

    /**
     * Unlike fuelTypeName, constants without a case do not throw; they are shown by their enum
     * name.
     */
    private String propulsionLabel(FuelType fuelType)
    {
        switch (fuelType)
        {
            case WIND:
                return localize(Localizer.Key.FUEL_WIND);
            case MANUAL:
                return localize(Localizer.Key.FUEL_MANUAL);
            case ELECTRIC:
                return localize(Localizer.Key.FUEL_ELECTRIC);
            case LIQUID:
                return localize(Localizer.Key.FUEL_LIQUID);
            default:
                return fuelType.toString();
        }
    }

    /**
     * Returns getBoatIcon's icon for the type; showRoute and showBoatTypeMenu use it as their
     * header icon.
     */
    private int routeAvoidCode(BoatType boatType)
    {
        return getBoatIcon(boatType);
    }

    /**
     * Gives the int that showPoiMenu passes as the last number argument to showStepper: 17 for
     * bridges and locks, 13 for cities, 14 for lakes, 15 for stations and camping, and 16 for
     * every other type. showObstructionList passes 15 in the same position.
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

    /**
     * Asks for a ship name, starting from an empty field, and registers it in the route store.
     */
    final void promptShipName(final TaskHost done)
    {
        showParsedTextInput(localize(Localizer.Key.FRIEND_SHIP_NAME), "", new Callback()
        {
            @Override
            public void onResult(Object object)
            {
                setShipName((String) object);
            }

            public void setShipName(String name)
            {
                // A null name skips storing the name and skips refreshFriends. Done still runs in both cases.
                if (name != null)
                {
                    // This is the store whose getAll() feeds showFriendsList, so the new name
                    // appears there once refreshFriends has run.
                    BaseNavActivity.getRouteStore().getOrCreateNode(name);
                    BaseNavActivity.getSession().ships.refreshFriends();
                }
                done.run();
            }
        });
    }

    /**
     * Icon for each chart sign that BprSigns.listSigns() may return. A code without a case here
     * falls through to return 0, which Android never uses as a resource id.
     */
    private int chartSymbolIcon(RuleCode ruleCode)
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
        return 0;
    }

    /**
     * The order argument is the tile language, which showBprIconsMenu passes on to
     * KeyCodes.signText.
     */
    private static String chartSymbolText(RuleCode ruleCode, int order)
    {
        String rule = ruleCode.toString();
        // Underscores become dots, and the text from KeyCodes.signText goes on a second line. For example,
        // A_4_1 becomes "A.4.1\n" followed by that text.
        return rule.replace("_", ".") + "\n" + KeyCodes.signText(ruleCode, order);
    }

    private int speedIcon(VesselReport vesselObservation)
    {
        // Both conditions must hold, and both comparisons are strict: getSpeedKmh() of 0.6 with getAgeSeconds() of 599
        // gives the fast icon, while getSpeedKmh() of exactly 0.5 or getAgeSeconds() of exactly 600 gives the sleep
        // icon.
        boolean isFast = vesselObservation.getSpeedKmh() > 0.5 && vesselObservation.getAgeSeconds() < 600;
        return isFast ? R.mipmap.fast_forward : R.mipmap.zzz;
    }

    /**
     * Titles for the first regulation set's annexes in showBprChapters. Numbers 2 and 5 and
     * anything outside 1 to 18 return an empty string; showBprChapters skips 2 and 5.
     */
    private String navigationRuleTitle(int rule)
    {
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

    /**
     * Called once from onCreate. On a rental licence whose boat store is still empty, it creates a
     * boat through cookieTable.addBoat with the agency name and fills it from the licence.
     */
    private void applyRouteOptions()
    {
        // Copying happens only when h.o() is true and no itinerary exists yet. Each field is
        // copied only when its source is non-null, so any value the boat already holds survives a
        // null. getWeightTonnes() is the exception and is always applied. setPowerCurve is skipped for an empty getPowerCurve().
        if (BaseNavActivity.getSession().licence.isRental() && getItineraryCount()==0)
        {
            Boat boat = BaseNavActivity.getAppState().cookieTable.addBoat(BaseNavActivity.getSession().licence.getAgencyName());
            if (BaseNavActivity.getSession().licence.getBrand() != null) boat.setBrand(BaseNavActivity.getSession().licence.getBrand());
            if (BaseNavActivity.getSession().licence.getAgencyPhone() != null) boat.setAgencyPhone(BaseNavActivity.getSession().licence.getAgencyPhone());
            if (BaseNavActivity.getSession().licence.getTankCapacity() != null) boat.setTankCapacity(BaseNavActivity.getSession().licence.getTankCapacity());
            if (BaseNavActivity.getSession().licence.getModel() != null) boat.setModel(BaseNavActivity.getSession().licence.getModel());
            if (BaseNavActivity.getSession().licence.getWidth() != null) boat.setWidth(BaseNavActivity.getSession().licence.getWidth());
            if (BaseNavActivity.getSession().licence.getDepth() != null) boat.setDepth(BaseNavActivity.getSession().licence.getDepth());
            if (BaseNavActivity.getSession().licence.getLength() != null) boat.setLength(BaseNavActivity.getSession().licence.getLength());
            if (BaseNavActivity.getSession().licence.getMinHeight() != null) boat.setMinHeight(BaseNavActivity.getSession().licence.getMinHeight());
            if (BaseNavActivity.getSession().licence.getMaxHeight() != null) boat.setMaxHeight(BaseNavActivity.getSession().licence.getMaxHeight());
            boat.setWeightTonnes(BaseNavActivity.getSession().licence.getWeightTonnes());
            if (BaseNavActivity.getSession().licence.getBatteryCapacity() != null) boat.setBatteryCapacity(BaseNavActivity.getSession().licence.getBatteryCapacity());
            if (!BaseNavActivity.getSession().licence.getPowerCurve().isEmpty()) boat.setPowerCurve(BaseNavActivity.getSession().licence.getPowerCurve());
        }
    }

    /**
     * The result is used as a search radius, because createPoiItem passes it to
     * showRouteObjectList. The flag is moveCamera's alongRoute, so along-route searches use
     * shortRoutePenalty and searches around a point use longRoutePenalty; "food" gives 500 and
     * 10000 respectively.
     */
    private int poiPenalty(String poi, boolean short_route)
    {
        return short_route ? shortRoutePenalty(poi) : longRoutePenalty(poi);
    }

    /**
     * The count shown under the avoid row of startRoutePlanning. Boolean keys are added as the
     * ints read, while the three slider keys add one each when above zero. Example: avoidsea 1,
     * avoidopenwater 3 and avoidlocks 1 sum to 3, shown as "3x".
     */
    private int countAvoidPreferences()
    {
        return
                ((BaseNavActivity.getPreferences().getInt("avoidsea", 0)) +
                        ((BaseNavActivity.getPreferences().getInt("avoidopenwater", 0) > 0) ? 1 : 0) +
                        ((BaseNavActivity.getPreferences().getInt("avoidbigcanals", 0) > 0) ? 1 : 0) +
                        ((BaseNavActivity.getPreferences().getInt("avoiddanger", 0) > 0) ? 1 : 0) +
                        (BaseNavActivity.getPreferences().getInt("avoidbridges", 0)) +
                        (BaseNavActivity.getPreferences().getInt("avoidlocks", 0)) +
                        (BaseNavActivity.getPreferences().getInt("avoidkvb2", 0)) +
                        (BaseNavActivity.getPreferences().getInt("avoidbvsp", 0)) +
                        (BaseNavActivity.getPreferences().getInt("avoidrpr", 0)) +
                        (BaseNavActivity.getPreferences().getInt("avoidws", 0)) +
                        (BaseNavActivity.getPreferences().getInt("avoided", 0)) +
                        (BaseNavActivity.getPreferences().getInt("avoidkgt", 0)) +
                        (BaseNavActivity.getPreferences().getInt("avoidgm", 0)) +
                        (BaseNavActivity.getPreferences().getInt("avoidtss", 0)) +
                        (BaseNavActivity.getPreferences().getInt("avoidhighspeed", 0)) +
                        (BaseNavActivity.getPreferences().getInt("avoidfp", 0)) +
                        (BaseNavActivity.getPreferences().getInt("avoidlp", 0)) +
                        (BaseNavActivity.getPreferences().getInt("avoidtz", 0)) +
                        (BaseNavActivity.getPreferences().getInt("avoidbva", 0)));
    }

    /**
     * Radius for searches along the planned route. Lighthouses get 5000, beaches 1500, anchorages,
     * cities and pumps 1000, and winding holes only 25. Unlisted categories such as "marina" get
     * 200.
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

    /**
     * Shown under the ignore row of startRoutePlanning. The seven values are added as read, so
     * with all seven at 1 the row shows "7x".
     */
    private int countIgnorePreferences()
    {
        return
                ((BaseNavActivity.getPreferences().getInt("ignoremaxspeed", 0)) +
                        (BaseNavActivity.getPreferences().getInt("ignoreoneway", 0)) +
                        (BaseNavActivity.getPreferences().getInt("ignoreobstructions", 0)) +
                        (BaseNavActivity.getPreferences().getInt("ignorenoengine", 0)) +
                        (BaseNavActivity.getPreferences().getInt("ignorenoentry", 0)) +
                        (BaseNavActivity.getPreferences().getInt("ignorenosport", 0)) +
                        (BaseNavActivity.getPreferences().getInt("ignorenocargo", 0)));
    }

    /**
     * Radius for searches around a point, much wider than the along-route table: 50000 for
     * anything unlisted, down to 10000 for food and winding holes.
     */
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
     * Looks up a record by id in sessionTable. On a miss, NOT_VALID is shown with post as its
     * action; on a hit, post is queued through postTask. The record or null is returned either
     * way, and handleStartCommand passes null for post.
     */
    private FieldRecord findItemOrNotify(String id, TaskHost post)
    {
        FieldRecord item = BaseNavActivity.getAppState().sessionTable.findRecord(id);
        if (item == null) showErrorWithAction(localize(Localizer.Key.NOT_VALID), post);
        else postTask(post);
        return item;
    }

    /**
     * Same pattern for a boat looked up in cookieTable by id.
     */
    private Boat findWaypointOrNotify(String id, TaskHost post)
    {
        Boat boat = BaseNavActivity.getAppState().cookieTable.findBoat(id);
        if (boat == null) showErrorWithAction(localize(Localizer.Key.NOT_VALID), post);
        else postTask(post);
        return boat;
    }

    /**
     * Same pattern for a favourite found with keyValueTable.findMatching.
     */
    private Favourite findRouteOrNotify(String id, TaskHost post)
    {
        Favourite favourite = BaseNavActivity.getAppState().keyValueTable.findMatching(id);
        if (favourite == null) showErrorWithAction(localize(Localizer.Key.NOT_VALID), post);
        else postTask(post);
        return favourite;
    }

    /**
     * Lists map obstructions nearest first. When isMapNotReady() is true it returns without
     * showing anything and without running done.
     */
    private void showObstructionList(final TaskHost done)
    {
        if (isMapNotReady()) return;
        final TaskHost refresh = new TaskHost()
        {
            @Override
            public void run()
            {
                showObstructionList(done);
            }
        };
        ImageOption menuOption = new ImageOption(localize(Localizer.Key.OBSTRUCTIONS), R.mipmap.obstruction);
        // Collects each obstruction's point in the same order as the rows, so a row's position is
        // also its index into this list for showStepper.
        final List<GeoPoint> points = new ArrayList<>();
        UniqueIdList obstructions = BaseNavActivity.getMapDatabase().getObstructionList();
        // Sorted by the navigator position before iterating, so both the rows and the points
        // follow this order.
        obstructions.sortBy(getNavigator().getPosition());
        Iterator iterator = obstructions.iterator();
        int position = 0;
        while (iterator.hasNext())
        {
            Obstruction obstruction = (Obstruction) iterator.next();
            // The obstruction's id is used as an arc id in the map database to find its point.
            GeoPoint point = BaseNavActivity.getMapDatabase().getArcById(obstruction.id).getPoint(BaseNavActivity.getMapDatabase());
            points.add(point);
            String distance = KeyCodes.formatDistance(getFormatter(), distanceFrom(point));
            String until = obstruction.startDate;
            String shortUntil = obstruction.endDate;
            // Copied to a final local so that the task below keeps this row's index.
            final int finalPosition = position;
            // The row shows name, place description and distance on its first line, the remark on
            // its second, and startDate..endDate on its third.
            menuOption.addChild(new MenuItem2(obstruction.name + ", " + describeLocation(point) + ", " + distance + "\n" + obstruction.remark
                    + "\n" + until + ".." + shortUntil,
                    R.mipmap.obstruction, true, new TaskHost()
            {
                @Override
                public void run()
                {
                    // Opens the stepper at this row's index over all obstruction points, with 15
                    // as its int argument, and returns to refresh so the list is rebuilt.
                    showStepper(RestrictionType.STEPPER_OBSTRUCTIONS, finalPosition, points, 15, refresh);
                }
            }));
            // Incremented after each row so that it keeps matching the index in points.
            position++;
        }
        showMenuDialog(menuOption, done);
    }

    /**
     * Same pattern for a friend found by name in profileTable.
     */
    private Friend findMarkerOrNotify(String id, TaskHost post)
    {
        Friend friend = BaseNavActivity.getAppState().profileTable.findByName(id);
        if (friend == null) showErrorWithAction(localize(Localizer.Key.NOT_VALID), post);
        else postTask(post);
        return friend;
    }

    /**
     * Trims the id and asks pendingTable to match it, passing the localized RECEIVED_ITINERARY
     * text as the second argument. Unlike the other lookups, a hit runs post directly, and only
     * when post is not null, instead of queueing it.
     */
    final RoutePoints findItineraryOrNotify(String id, TaskHost post)
    {
        RoutePoints routePoints = BaseNavActivity.getAppState().pendingTable.findMatching(id.trim(), localize(Localizer.Key.RECEIVED_ITINERARY));
        if (routePoints == null) showErrorWithAction(localize(Localizer.Key.NOT_VALID), post);
        else if (post!=null) post.run();
        return routePoints;
    }

    /**
     * Builds one category row of the POI search menu. Title, icon and radius are worked out when
     * the row is built, not when it is tapped.
     */
    private MenuItem2 createPoiItem(final GeoPoint point, final int order, final String poi, final boolean short_route, final TaskHost done)
    {
        final String title = poiCategoryLabel(poi);
        final Bitmap bitmap = getMarkerIcon(poi);
        final double penalty = poiPenalty(poi, short_route);
        MenuItem2 item = new MenuItem2(title, bitmap, true, new TaskHost()
        {
            @Override
            public void run()
            {
                // order becomes maxLength and short_route becomes accountForRoute. acceptInReverse
                // starts as true, which the list header shows as arrival order.
                showRouteObjectList(point, penalty, poi,
                        order, title, bitmap, short_route, true, done);
            }
        });
        return item;
    }

	/**
	 * Offers five update intervals stored under "mapupdatefreq" as day counts 0, 1, 7, 30 and 90;
	 * showMapManagement reads the key with 7 as its default. Each row's task only stores its
	 * value.
	 */
	private void showMapUpdateFrequencyMenu(TaskHost back) {
		ImageOption imgMnu=new ImageOption(localize(Localizer.Key.MAP_UPDATE_FREQUENCY),R.mipmap.update);
		imgMnu.addChild(new MenuItem2(mapUpdateFrequencyName(0),R.mipmap.h24,true,new TaskHost(){@Override public void run() {BaseNavActivity.getPreferences().putInt("mapupdatefreq",0);}}));
		imgMnu.addChild(new MenuItem2(mapUpdateFrequencyName(1),R.mipmap.rabbit,true,new TaskHost(){@Override public void run() {BaseNavActivity.getPreferences().putInt("mapupdatefreq",1);}}));
		imgMnu.addChild(new MenuItem2(mapUpdateFrequencyName(7),R.mipmap.cat,true,new TaskHost(){@Override public void run() {BaseNavActivity.getPreferences().putInt("mapupdatefreq",7);}}));
		imgMnu.addChild(new MenuItem2(mapUpdateFrequencyName(30),R.mipmap.turtle,true,new TaskHost(){@Override public void run() {BaseNavActivity.getPreferences().putInt("mapupdatefreq",30);}}));
		imgMnu.addChild(new MenuItem2(mapUpdateFrequencyName(90),R.mipmap.snail,true,new TaskHost(){@Override public void run() {BaseNavActivity.getPreferences().putInt("mapupdatefreq",90);}}));
		showMenuDialog(imgMnu,back);
	}

	/**
	 * Types not listed fall back to the enum name with underscores turned into spaces, so a
	 * constant named A_B is shown as StringUtils.capitalizeFirst of "A B".
	 */
	private String getPointTypeLabel(Favourite.FavouriteType type, int index) {
		switch(type) {
			case RAMP: return localize(Localizer.Key.RAMP);
			case FAVOURITE: return localize(Localizer.Key.FAVOURITE);
			case ROCK: return localize(Localizer.Key.ROCK);
			case SHALLOW: return localize(Localizer.Key.SHALLOW);
			case DANGER: return localize(Localizer.Key.DANGEROUS_POINT);
			case FRIEND: return localize(Localizer.Key.FRIEND);
			case HOME: return localize(Localizer.Key.HOME);
			case BUOY: return localize(Localizer.Key.BUOY);
			case MOORING: return localize(Localizer.Key.MOORING);
			case ANCHORAGE: return localize(Localizer.Key.ANCHORAGE);
			case DIVING: return localize(Localizer.Key.DIVING_SPOT);
			case SWIMMING: return localize(Localizer.Key.SWIMMING_SPOT);
			case FISHING_SPOT: return localize(Localizer.Key.FISHING_SPOT);
			case FOOD: return localize(Localizer.Key.RESTAURANT);
			case CHARGING: return localize(Localizer.Key.CHARGING_POINT);
			case SHOP: return localize(Localizer.Key.SHOP);
			case FUEL: return localize(Localizer.Key.FUEL_STATION);
			case DUMP: return localize(Localizer.Key.GREY_WATER_DUMP);
			case BEACH: return localize(Localizer.Key.BEACH);
			case HARBOUR: return localize(Localizer.Key.HARBOUR);
			default: return StringUtils.capitalizeFirst(type.toString().replace("_"," "));
		}
	}

	/**
	 * Favourites sorted by the navigator position. Each one opens onMarkerSelected with onMap
	 * false and comes back here through self.
	 */
	private void showFavouritesMenu(TaskHost back) {
		TaskHost self=new TaskHost(){@Override public void run() {showFavouritesMenu(back);}};
		ImageOption imgMnu=new ImageOption(localize(Localizer.Key.FAVOURITES),R.mipmap.star);
		for(final Favourite favourite:(Iterable<Favourite>) BaseNavActivity.getAppState().keyValueTable.getSortedBy(getNavigator().getPosition())) {
			imgMnu.addChild(new MenuItem2(favourite.getName4(),getMarkerResIdFor(favourite),true,new TaskHost(){@Override public void run(){onMarkerSelected(favourite,false,self);}})); //NOPMD
		}
		// The QR hint row appears only when the licence allows QR sharing.
		if (BaseNavActivity.getSession().licence.canShareQr()) {
			imgMnu.addChild(new MenuItem2(localize(Localizer.Key.CREATE_FROM_QR),R.mipmap.qr,true,new TaskHost(){@Override public void run(){showInfoWithCallback(localize(Localizer.Key.CAN_SCAN_ITINERARY_QR)+". "+localize(Localizer.Key.CAMERA_CAN_QR),self);}}));
		}
		showMenuDialog(imgMnu,back);
	}

	/**
	 * Dispatches a decoded share command. cmd is the first path segment after the share prefix,
	 * and payload is the last segment, URL-decoded, as split by handleShareIntent. Every call is
	 * logged with both values first.
	 */
	private void handleStartCommand(String cmd, String payload, TaskHost back) {
		BaseNavActivity.getLogger().logPairs("startcommand","command",cmd,"data",payload);
		switch (cmd) {
			case "itinerary":
				// On success, the object's key values are logged and the itinerary list opens with
				// back as its return.
				ObjectSerializer itinerary = findItineraryOrNotify(payload,null);
				if (itinerary==null) {
					showErrorWithAction(localize(Localizer.Key.SOMETHING_WENT_WRONG),back);
				} else {
					BaseNavActivity.getLogger().logPayload("createItineraryQr",itinerary.toKeyValues());
					startNavigation(back);
				}
				break;
			case "friend":
				ObjectSerializer friend = findMarkerOrNotify(payload,null);
				if (friend==null) {
					showErrorWithAction(localize(Localizer.Key.SOMETHING_WENT_WRONG),back);
				} else {
					BaseNavActivity.getLogger().logPayload("createFriendQr",friend.toKeyValues());
					showFriendsList(back);
				}
				break;
			case "fav":
				ObjectSerializer favourite = findRouteOrNotify(payload,null);
				if (favourite==null) {
					showErrorWithAction(localize(Localizer.Key.SOMETHING_WENT_WRONG),back);
				} else {
					BaseNavActivity.getLogger().logPayload("createFavouriteQr",favourite.toKeyValues());
					showFavouritesMenu(back);
				}
				break;
			case "boat":
				// A boat share opens the boats list through askPermission, with no friend-name
				// callback.
				ObjectSerializer boat = findWaypointOrNotify(payload,null);
				if (boat==null) {
					showErrorWithAction(localize(Localizer.Key.SOMETHING_WENT_WRONG),back);
				} else {
					BaseNavActivity.getLogger().logPayload("createBoatQr",boat.toKeyValues());
					askPermission(back,null);
				}
				break;
			// applyLicenseCode checks and applies the code and shows the outcome itself; only the
			// log entry differs between success and failure.
			case "license":
				if (applyLicenseCode(payload)) BaseNavActivity.getLogger().logPair("createLicenseQrOK","code",payload);
				else BaseNavActivity.getLogger().logPair("createLicenseQrError","code",payload);
				break;
			case "appdata":
				// Only the lookup runs here, and no menu is opened for this command.
				FieldRecord field = findItemOrNotify(payload,null);
				if (field==null) showErrorWithAction(localize(Localizer.Key.SOMETHING_WENT_WRONG),back);
				break;
			case "link":
				// With debug logging enabled, the raw payload is dumped before the length check.
				if (Log2.isDebugEnabled()) Log2.debugDump(payload);
				// only links of 36 characters are resolved, off the UI thread
				if (payload.length()==36) {
					showYesNoDialog(localize(Localizer.Key.WANT_TO_SHARE), new Callback() {
						@Override
						public void onResult(Object o10) {
							// Boolean.TRUE.equals accepts null, so any answer other than true,
							// null included, counts as no.
							if (Boolean.TRUE.equals(o10)) {
								// A plain thread, so syncWebsite runs off the UI thread and
								// returns to it through runOnUi; a no answer runs back directly.
								Thread t = new Thread(() -> syncWebsite(payload,back));
								t.start();
							} else {
								TaskHost.runIfPresent(back);
							}
						}
					});
				} else {
					showErrorWithAction(localize(Localizer.Key.SOMETHING_WENT_WRONG),back);
				}
				break;
			// Unknown commands show the error with the command and payload appended on a new line,
			// for example "foo bar" under the message.
			default: showErrorWithAction(localize(Localizer.Key.SOMETHING_WENT_WRONG)+"\n"+cmd+" "+payload,back);
		}
	}

	/**
	 * Flag icon for a two-letter language code, matched case-insensitively through toUpperCase().
	 * Unknown codes keep the generic language icon.
	 */
	private int getLanguageFlagRes(String label) {
		int icon=R.mipmap.language;
		switch(label.toUpperCase()) {
		case "DE":
			icon=R.mipmap.de;
			break;
		case "NL":
			icon=R.mipmap.flag_nl;
			break;
		case "EN":
			icon=R.mipmap.en;
			break;
		case "FR":
			icon=R.mipmap.fr;
			break;
		case "FY":
			icon=R.mipmap.fy;
			break;
		case "PT":
			icon=R.mipmap.flag_pt;
			break;
		case "IT":
			icon=R.mipmap.flag_it;
			break;
		case "ES":
			icon=R.mipmap.flag_es;
			break;
		case "SV":
			icon=R.mipmap.flag_se;
			break;
		case "DA":
			icon=R.mipmap.flag_dk;
			break;
		default:
		}
		return icon;
	}

	/**
	 * Restarts by finishing and starting again with getIntent(). The font-scaling toggle in
	 * showSystemMenu calls this right after storing the new scale.
	 */
	protected void restartActivity() {
		finish();
		startActivity(getIntent());
	}

	/**
	 * Runs as the returnTo task of handleIntent. handleIntent sets mapReady to true and this
	 * clears it, so the flag marks an intent whose handling has started; debug builds also show a
	 * toast.
	 */
	protected void processPendingIntent() {
		if (mapReady) {
			mapReady = false;
			if (BaseNavActivity.isDebug()) {
				Log2.debugDump("Intent processing ready");
				showToast("Intent processed");
			}
		}
	}

	/**
	 * About menu. Informational rows reopen it through self, and debug builds add a DEBUG suffix
	 * to the title and a rental-mode row.
	 */
	public void showAboutMenu(TaskHost back) {

		TaskHost self=new TaskHost(){@Override public void run() {
			showAboutMenu(back);
		}};

		ImageOption imgMnu = new ImageOption(localize(Localizer.Key.ABOUT)+(BaseNavActivity.isDebug()?" - DEBUG":""),R.mipmap.about);
		if (BaseNavActivity.isDebug()) {
			boolean rental = BaseNavActivity.getSession().licence.isRental();
			// The task only acts while rental mode is off, and then activates it with fixed
			// example agency data.
			imgMnu.addChild(new MenuItem2((rental ? "Back to Commercial mode":"Create Rental Mode"),R.mipmap.money,true,new TaskHost(){@Override public void run() {if (!rental) BaseNavActivity.getSession().licence.activateRental("Example Rentals","0600000000");}}));
		}
		imgMnu.addChild(new MenuItem2(localize(Localizer.Key.RATE_US),R.mipmap.rating,true,new TaskHost(){@Override public void run() {openPlayStore();}}));
		imgMnu.addChild(new MenuItem2("Android "+localize(Localizer.Key.VERSION)+" SDK-"+Build.VERSION.SDK_INT,R.mipmap.android,true,self));
		// Tapping the app version row counts towards onSecretTap. The menu reopens unless that tap
		// was the twentieth, when onSecretTap has already switched map styles.
		imgMnu.addChild(new MenuItem2("NavKid "+localize(Localizer.Key.VERSION)+" "+getAppVersion(),R.mipmap.ic_launcher_small,true,new TaskHost(){@Override public void run() {if (!onSecretTap()) self.run();}}));
		imgMnu.addChild(new MenuItem2(localize(Localizer.Key.SAFETY),R.mipmap.lifebuoy,true,new TaskHost(){@Override public void run() {showErrorWithCallback(localize(Localizer.Key.SAFETY_TEXT),self);}}));
		// The privacy page depends on the tile language: 1, 2 and 15 get one page and every other
		// language the other. When offline, searchPlaces shows a notice instead.
		imgMnu.addChild(new MenuItem2(localize(Localizer.Key.PRIVACY),R.mipmap.user_shield,true,new TaskHost(){@Override public void run() {String uri="http://company.example/conditions";if (getTileLanguage()==1 || getTileLanguage()==2 || getTileLanguage()==15) uri="http://company.example/condities/";searchPlaces(uri,self);}}));
		imgMnu.addChild(new MenuItem2(localize(Localizer.Key.LICENSES),R.mipmap.open_source,true,new TaskHost(){@Override public void run() {showLicensesMenu(self);}}));
		// Free-forever users get a revoke row behind a confirmation. Everyone else gets a row that
		// asks for a voucher code and passes it to applyLicenseCode.
		if (BaseNavActivity.getSession().settings.isFreeForever()) {
			imgMnu.addChild(new MenuItem2(localize(Localizer.Key.REVOKE_FREE_VERSION),R.mipmap.secretcode,true,new TaskHost(){@Override public void run() {showYesNoDialog(localize(Localizer.Key.SURE),new Callback(){
				@Override public void onResult(Object returnValue){confirm(((Boolean) returnValue));}
				public void confirm(Boolean okay) {if (okay) BaseNavActivity.getSession().settings.clearSubscription();}}
			);}}));
		} else imgMnu.addChild(new MenuItem2("Voucher-code",R.mipmap.secretcode,true, new TaskHost(){@Override public void run() {showPasswordInput(localize(Localizer.Key.ENTER_CODE),"",new Callback(){
			@Override public void onResult(Object returnValue){applyCode((String) returnValue);}
			public void applyCode(String password){applyLicenseCode(password);}}
		);}}));
		showMenuDialog(imgMnu,back);
	}

    /**
     * Per-friend menu. Most edit rows write to the Friend object and then run self, so the menu is
     * rebuilt with the new values; the header uses the short describeVessel form.
     */
    protected void showFriendMenu(final Friend friend, TaskHost back) {
    	TaskHost self=new TaskHost(){@Override public void run() {showFriendMenu(friend,back);}};
		VesselReport vesselReport = BaseNavActivity.getSession().ships.findShipFor(friend);
		RouteGeocoder geocoder = new RouteGeocoder(BaseNavActivity.getMapDatabase());

		ImageOption imgMnu=new ImageOption(friendLabel(vesselReport,friend)+"\n"+describeVessel(geocoder,vesselReport,false),R.mipmap.happy_friend);
		// Input is limited to 1 to 50000 m and starts at the current value. A null result leaves
		// the distance unchanged but still rebuilds the menu.
		imgMnu.addChild(new MenuItem2(localize(Localizer.Key.WARNING_DISTANCE)+"\n"+friend.getWarningDistance()+" m",R.mipmap.distance,true,new TaskHost(){@Override public void run() {showIntInput(localize(Localizer.Key.WARNING_DISTANCE)+" (m)",1,50000,friend.getWarningDistance(),new Callback(){
			@Override public void onResult(Object returnValue) {applyDistance((Integer) returnValue);}
			public void applyDistance(Integer distance){ if (distance!=null) friend.setWarningDistance(distance); TaskHost.runIfPresent(self);}},R.mipmap.friend
		);}}));
		// Both map rows are disabled when the friend has no report, and their tasks check again
		// before using it. Show on map centres at zoom 16 and switches to panning; follow starts
		// chasing that ship.
		imgMnu.addChild(new MenuItem2(localize(Localizer.Key.SHOW_ON_MAP),R.mipmap.next,vesselReport!=null,new TaskHost(){@Override public void run() {if (vesselReport!=null) {centerOnLocation(vesselReport.getConfig(),16.0);setCameraMode(MapState.PANNING);}}}));
		imgMnu.addChild(new MenuItem2(localize(Localizer.Key.FOLLOW),R.mipmap.glasses,vesselReport!=null,new TaskHost(){@Override public void run() {if (vesselReport!=null) startChasingShip(friend,vesselReport);}}));
		// Flips isRealFriend, which decides the row icon and which of the two showButtonTag menus
		// lists this friend.
		imgMnu.addChild(new MenuItem2(localize(Localizer.Key.RELATION_ICON),friendIcon(friend.isRealFriend()),true,new TaskHost(){@Override public void run() {
			friend.setRealFriend(!friend.isRealFriend());
			TaskHost.runIfPresent(self);
		}}));
		imgMnu.addChild(new MenuItem2("MMSI\n"+friend.getMmsi(),R.mipmap.license_plate,true,new TaskHost(){@Override public void run() {showNumberInput("MMSI",friend.getMmsi(),new Callback(){
			@Override public void onResult(Object returnValue){applyMmsi((String) returnValue);}
			public void applyMmsi(String mmsi){if (mmsi!=null) friend.setMmsi(mmsi);TaskHost.runIfPresent(self);}}
		);}}));
		// After a rename, refreshFriends runs so that other lists pick up the new name.
		imgMnu.addChild(new MenuItem2(localize(Localizer.Key.RENAME),R.mipmap.version,true,new TaskHost(){@Override public void run() {showParsedTextInput(localize(Localizer.Key.NAME),friend.getName4(),new Callback(){
			@Override public void onResult(Object returnValue){applyName((String) returnValue);}
			public void applyName(String name){ if (name!=null) {friend.setWrappedName(name); BaseNavActivity.getSession().ships.refreshFriends();} TaskHost.runIfPresent(self);}}
		);}}));
		// The QR appears once the blurred overlay is shown, and tapping it returns to back rather
		// than to this menu.
		imgMnu.addChild(new MenuItem2(localize(Localizer.Key.SHARE)+" ("+localize(Localizer.Key.QR_CODE)+")",R.mipmap.qr,true,new TaskHost(){@Override public void run() {showBlurredOverlay(()->shareFriend(friend,back));} private void shareFriend(Friend friend,TaskHost back){showFriendShare(friend,back);}}));
		// A confirmed delete detaches the friend and refreshes the ship lists; the confirm dialog
		// gets back as its third argument.
		imgMnu.addChild(new MenuItem2(localize(Localizer.Key.DELETE),R.mipmap.clear,true,new TaskHost(){@Override public void run() {
			showYesNo(localize(Localizer.Key.DELETE)+" "+friend.getName4()+"?",new Callback(){
                @Override public void onResult(Object returnValue){confirmDelete((Boolean) returnValue);}
                public void confirmDelete(Boolean delete){if(delete){friend.detach(); BaseNavActivity.getSession().ships.refreshFriends();}}},back,R.mipmap.clear);
		}}));
        showMenuDialog(imgMnu,back);
    }

	/**
	 * Searches for objects of one type and lists them. "ship" uses buildShipList; accountForRoute
	 * false searches around startPoint within radius; accountForRoute true searches along the
	 * planned route trimmed to startPoint and passes acceptInReverse on. At most maxLength results
	 * are requested.
	 */
	protected void showRouteObjectList(GeoPoint startPoint, double radius, String searchFor, int maxLength, String title, Bitmap bmp, boolean accountForRoute, boolean acceptInReverse, TaskHost back) {
    	// Rebuilds with identical arguments, so a POI menu opened from a row returns to the same
    	// list.
    	TaskHost self=new TaskHost(){@Override public void run() {showRouteObjectList(startPoint,radius,searchFor,maxLength,title,bmp,accountForRoute,acceptInReverse,back);}};
	    MapDatabase mapDb;
	    boolean isShipList = searchFor.equals("ship");
    	mapDb = BaseNavActivity.getSession().getMap();
    	SearchProvider searchProvider=new LocalSearchProvider(mapDb);
		ZoneList pois;
		if (isShipList) pois=buildShipList(startPoint,radius,maxLength);
			else if (!accountForRoute) pois = searchProvider.searchAround(startPoint,radius,searchFor,getFormatter(),maxLength);
					else pois=searchProvider.searchSorted(getPlannedRoute().getGeometry().trimTo(startPoint),radius,searchFor,getFormatter(),acceptInReverse,maxLength);

		// An empty result shows NOT_FOUND and goes straight back, so no empty menu appears.
		if (pois.isEmpty()) showInfoWithCallback(localize(Localizer.Key.NOT_FOUND),back);
		else {
	        // The sort toggle and its subtitle appear only for route searches with at least five
	        // results. With 4 results nothing is added; with 5 the header gets the order line and
	        // a toggle row that reruns the search with acceptInReverse flipped.
	        boolean magic = (pois.size()>=5 && accountForRoute);
	        String foo="";
	        // acceptInReverse true is labelled as arrival order and false as route-proximity
	        // order, and the toggle row offers the other one.
	        if (magic) foo=(acceptInReverse?"\n"+localize(Localizer.Key.IN_ORDER_OF_ARRIVAL):"\n"+localize(Localizer.Key.IN_ORDER_OF_ROUTE_PROXIMITY));
			ImageOption imgMnu = new ImageOption(title+foo,bmp);
			if (magic) imgMnu.addChild(new MenuItem2(localize(acceptInReverse?Localizer.Key.SORT_BY_DISTANCE_TO_ROUTE:Localizer.Key.SORT_BY_ARRIVAL_TIME),R.mipmap.sort,true,new TaskHost(){@Override public void run() {showRouteObjectList(startPoint,radius,searchFor,maxLength,title,bmp,accountForRoute,!acceptInReverse,back);}}));

			Route route = getPlannedRoute();
	        int index = -1;
			for(final PointOfInterest poi:(Iterable<PointOfInterest>) pois) {
				index++;
	        	// A per-pass final copy, because the anonymous TaskHost below cannot capture the
	        	// changing index.
	        	final int iPOI=index;
				// Both extra lines start empty and are filled only when their conditions hold.
				String time="",distance="";
				// Arrival time and distance are added only for route searches while a track is
				// active. TripTracker.createProgress gives extraDuration, which becomes a time of
				// day in the time zone at the navigator's position, and densityFactor, which is
				// formatted as a distance.
				if (accountForRoute && hasActiveTrack()) {
					RenderSettings metrics = TripTracker.createProgress(route,BaseNavActivity.getMapSettings().getTracker().getWaypoints(),poi);
					int movingTime=metrics.timeContext.extraDuration;
					String signedSpeed=KeyCodes.formatDistance(getFormatter(),metrics.densityFactor);
					TimeZone tz = BaseNavActivity.getSession().mapRenderer.getTimeZone(getNavigator().getPosition());
					time = "\n"+CodeFormatter.formatTimeWithOffset(CodeFormatter.nowEpochSeconds(),movingTime,tz)+", "+signedSpeed;}
	        	// Rows with a projection also show a distance: from the route for route searches,
	        	// or with a compass direction from KeyCodes.bearingText for searches around a
	        	// point.
	        	if (poi.hasProjection()) {
	        		String bearing=KeyCodes.formatDistance(getFormatter(),poi.getDistance());
	        		distance="\n"+(accountForRoute?bearing+" "+localize(Localizer.Key.FROM_ROUTE):bearing+" "+KeyCodes.bearingText(poi.getDirection(),getTileLanguage()));
	        	}
	        	// getLabel receives the localized feature text for the type. Berths also join
	        	// their alternate name, then the address is joined, followed by the distance and
	        	// time lines.
	        	String locationName = poi.getLabel(KeyCodes.featureTextByKeyword(poi.type,getTileLanguage()));
	        	if (poi.type.equals("berth")) locationName=StringUtils.joinUnique(locationName,poi.alternateName);
	        	locationName = StringUtils.joinUnique(locationName,poi.address)+distance+time;
	        	// Passes the whole result list and this row's index, so showPoiMenu can step
	        	// through all results from here.
	        	TaskHost taskHost=new TaskHost(){@Override public void run() {showPoiMenu(poi,bmp,pois,iPOI,self);}};
				imgMnu.addChild(new MenuItem2(locationName,R.mipmap.marker,true,taskHost));
			}
			showMenuDialog(imgMnu,back);
		}
	}

	/**
	 * Route preferences menu. The avoid and ignore rows show counts computed while building, and
	 * both submenus return to self so that the counts are recomputed.
	 */
	@Override protected void startRoutePlanning(TaskHost back) {
		TaskHost self=new TaskHost(){@Override public void run() {startRoutePlanning(back);}};
		ImageOption imgMnu=new ImageOption(localize(Localizer.Key.ROUTE_PREFENCES),R.mipmap.routingprefs);
		imgMnu.addChild(createStopOverlay(self));
		imgMnu.addChild(createRouteOverlay(self));
		// A change to replan is one of the keys for which the preference listener calls
		// recenterMap.
		imgMnu.addChild(createBoolItem("replan",true,Localizer.Key.AUTO_REPLAN,R.mipmap.autoreplan,true,self));
		imgMnu.addChild(createBoolItem("usedepthdata",true,Localizer.Key.USE_DEPTH,R.mipmap.low_tide,true,self));
		imgMnu.addChild(new MenuItem2(localize(Localizer.Key.AVOID)+"...\n"+formatMultiplier(countAvoidPreferences()),R.mipmap.avoid,true,new TaskHost("avoidMenu"){@Override public void run() {showAvoidMenu(self);}}));
		imgMnu.addChild(new MenuItem2(localize(Localizer.Key.IGNORE)+"...\n"+formatMultiplier(countIgnorePreferences()),R.mipmap.ignore,true,new TaskHost("ignoreMenu"){@Override public void run() {showIgnoreMenu(self);}}));
		// Opens the per-warning toggles in startTracking, which return here.
		imgMnu.addChild(new MenuItem2(localize(Localizer.Key.ROUTE_WARNINGS_SELECTION),R.mipmap.alert2,true,new TaskHost(){@Override public void run() {startTracking(self);}}));
		showMenuDialog(imgMnu,back);
	}

    // Opens the given link, or shows a "no help" notice when there is none.
private class ClassPickAction extends TaskHost {
        /**
         * Also passed to TaskHost as the task name. A null value makes run show NO_HELP instead of
         * opening anything.
         */
        private final String presetName;
        private final TaskHost callback;

        ClassPickAction(String name, TaskHost back) {
            super(name);
            presetName = name;
            callback = back;
        }

        @Override
        public void run() {
            String name = presetName;

            if (name == null) {
                ApplicationActivity.this.showInfoThen(Localizer.Key.NO_HELP, callback);
            } else {
                ApplicationActivity.this.searchPlaces(name, callback);
            }
        }
    }

    /**
     * Quick-button configuration for one button: its current actions, each removable through
     * ConfirmDeleteTask, and a CREATE row.
     */
    @Override
protected void setQuickItem(final int index, final TaskHost parent) {
        final BaseList stops = controller.listFor(index);
        ImageOption menu = new ImageOption(localize(Localizer.Key.CONFIG_QUICKBUTTON), R.mipmap.finger);
        // Re-entering the method rebuilds the menu from listFor, so additions and removals
        // show up when a submenu returns here.
        final TaskHost refresh = new TaskHost() { public void run() { setQuickItem(index, parent); } };
        int i = 0;

        for (ActionItem item: (Iterable<ActionItem>) stops) {
            // i++ hands each delete task the 0-based position of its action at build time,
            // together with the list and the button index.
            menu.addChild(item.toItemWithSubtitle(localize(Localizer.Key.TAP_TO_REMOVE)).withCallback(new ConfirmDeleteTask(this, item, stops, i++, index, refresh)));
        }

        // CREATE opens the action picker for this button, which returns through refresh.
        menu.addChild(new MenuItem2(localize(Localizer.Key.CREATE), R.mipmap.zoomin, true, new TaskHost() { public void run() { showQuickButtonMenu(index, refresh); } }));
        showMenuDialog(menu, parent);
    }

    /**
     * Itinerary list from pendingTable in sortedChildren() order, followed by the create-from-text
     * and QR hint rows; every sub-menu returns through refresh.
     */
    @Override
    public void startNavigation (final TaskHost back) {
        final TaskHost refresh = new TaskHost() { public void run() { startNavigation(back);} };
        final Itinerary itineraries = BaseNavActivity.getSession().userDatabase.pendingTable;
        ImageOption menu = new ImageOption(localize(Localizer.Key.ITINERARIES), R.mipmap.route);
        
        for (final RoutePoints route: (Iterable<RoutePoints>) itineraries.sortedChildren()) {
            menu.addChild(new MenuItem2(route.getName4(), R.mipmap.itinerary, true, new TaskHost() { public void run() {
                showItineraryMenu(route, refresh); } }));
        }
        
        menu.addChild(new MenuItem2(localize(Localizer.Key.CREATE_FROM_TEXT), R.mipmap.zoomin, true, new EnterTextTask(this, refresh)));
        menu.addChild(new MenuItem2(localize(Localizer.Key.CREATE_FROM_QR), R.mipmap.qr, true, new TaskHost() {@Override public void run() {
        	ApplicationActivity.this.showInfoWithCallback(ApplicationActivity.this.localize(Localizer.Key.CAN_SCAN_ITINERARY_QR) + ". " + ApplicationActivity.this.localize(Localizer.Key.CAMERA_CAN_QR), refresh);}}));
        showMenuDialog(menu, back);
    }

    /**
     * Settings hub. Every sub-menu gets refresh, so closing it returns to a rebuilt settings menu.
     */
    protected void showSettingsMenu (final TaskHost back) {
        final TaskHost refresh = new TaskHost() { public void run() { showSettingsMenu(back); } };
        final ImageOption menu = new ImageOption(localize(Localizer.Key.SETTINGS), R.mipmap.settings);
        
        menu.addChild(new MenuItem2(localize(Localizer.Key.ROUTE_PREFENCES), R.mipmap.routingprefs, true, new TaskHost() { public void run() {startRoutePlanning(refresh); }}));
        menu.addChild(new MenuItem2(localize(Localizer.Key.MAP_SCREEN), R.mipmap.map, true, new TaskHost() { public void run() {showMapSettings(refresh); }}));
        menu.addChild(new MenuItem2(localize(Localizer.Key.NAVIGATION_VIEW), R.mipmap.steering_wheel, true, new TaskHost() { public void run() {showNavigationSettings(refresh); }}));
        menu.addChild(new MenuItem2(localize(Localizer.Key.DATA_SHARING), R.mipmap.mind_map, true, new TaskHost() { public void run() {showDataSharingMenu(refresh); }}));
        menu.addChild(new MenuItem2(localize(Localizer.Key.MAP_MANAGEMENT), R.mipmap.download, true, new TaskHost() { public void run() {showMapManagement(refresh); }}));
        menu.addChild(new MenuItem2(localize(Localizer.Key.SUBSCRIPTION_MANAGEMENT), R.mipmap.subscription, true, new TaskHost() { public void run() {showSubscriptionMenu(refresh); }}));
         menu.addChild(new MenuItem2(localize(Localizer.Key.SKIPPER), R.mipmap.dude, true, new TaskHost() { public void run() {showSkipperMenu(refresh); }}));
         menu.addChild(new MenuItem2(localize(Localizer.Key.SYSTEM), R.mipmap.tools, true, new TaskHost() { public void run() {showSystemMenu(refresh); }}));
        menu.addChild(new MenuItem2(localize(Localizer.Key.RESET_FACTORY_SETTINGS), R.mipmap.factory, true, new TaskHost() {@Override public void run() {
        	// Reset asks for confirmation first. Yes clears all preferences, resets the map
        	// overlays and checks the map subscription; no rebuilds this menu.
        	ApplicationActivity.this.confirmWithPrompt(ApplicationActivity.this.localize(Localizer.Key.SURE), new Callback () {
				@Override
				public void onResult(Object o) {
					onConfirm((Boolean) o);
				}

				public void onConfirm(Boolean yes) {
					if (yes) {
    			        BaseNavActivity.getPreferences().clear();
    			        ApplicationActivity.this.resetMapOverlays();
	                    ApplicationActivity.this.checkMapSubscription();
					}
					else {
						refresh.run();
					}
				}
			}, refresh);
        }	}));
        showMenuDialog(menu, back);
    }

    /**
     * Asks whether to set a departure date. Yes opens the date-time picker and stores the chosen
     * value; no stores 0, which createRouteOverlay shows as NOW, and returns to back after a delay
     * of 100.
     */
    @Override
    protected void showDepartureTimeMenu(final TaskHost back) {
    
        // This read falls back to CodeFormatter.nowEpochSeconds() when nothing is stored. Its result is then the fallback
        // for the picker's initial value below.
        final int savedSec = BaseNavActivity.getPreferences().getInt("departuretimesec", CodeFormatter.nowEpochSeconds());
        
        showYesNoDialog(localize(Localizer.Key.ASK_DEPARTURE_DATE), new Callback () {
			@Override
			public void onResult(Object o) {
				onAnswer((Boolean) o);
			}

			public void onAnswer(Boolean yes) {
				if (yes) {
                    ApplicationActivity.this.showDateTimePicker (new Callback () {
							@Override
							public void onResult(Object o) {
								onPicked((Integer) o);
							}

							public void onPicked(Integer result) {
                            // The preference listener in onCreate reacts to this key by updating
                            // the views and the departure marker.
                            BaseNavActivity.getPreferences().putInt("departuretimesec", result);
						}}, BaseNavActivity.getPreferences().getInt("departuretimesec", savedSec), back);
					}
				else {
                	// Zero is the value that createRouteOverlay shows as NOW. It is stored through
                	// putLong as a long, while a picked time is stored through putInt.
                	BaseNavActivity.getPreferences().putLong("departuretimesec", 0L);
                	ApplicationActivity.this.postDelayedTask(back, 100);
				}
			}});
	}
    
    /**
     * Builds the POI search menu around point or along the planned route. Each row is a
     * createPoiItem with a fixed maximum result count of 50, 40, 30 or 20 and the radius from
     * poiPenalty; for "food" along the route that radius is 500.
     */
    @Override
    protected void moveCamera(final GeoPoint point, final boolean alongRoute, final TaskHost back) {
    	final TaskHost refresh = new TaskHost() {
            public void run() { moveCamera(point, alongRoute, back); } };	
            ImageOption menu = new ImageOption(localize(alongRoute? Localizer.Key.SEARCH_POIS_ALONG_ROUTE:Localizer.Key.SEARCH_POI), R.mipmap.magnifier);

            menu.addChild( createPoiItem(point, 50, "food", alongRoute, refresh));	            
            menu.addChild( createPoiItem(point, 50, "berth", alongRoute, refresh));					            

            // Whether isElectric() holds only changes the order: the matching category ("charging" or
            // "pump") goes near the top here, and the other one is added further down, so both
            // always appear once.
            if (BaseNavActivity.getBoat().isElectric()) {
            	menu.addChild(createPoiItem(point, 30, "charging", alongRoute, refresh));
            }
            else {
            	menu.addChild( createPoiItem(point, 30, "pump", alongRoute, refresh));	
            }
            menu.addChild( createPoiItem(point, 30, "shop", alongRoute, refresh));	
            menu.addChild( createPoiItem(point, 30, "windinghole", alongRoute, refresh));	
            menu.addChild( createPoiItem(point, 50, "train", alongRoute, refresh));	
            menu.addChild( createPoiItem(point, 40, "marina", alongRoute, refresh));	
            menu.addChild( createPoiItem(point, 30, "ramp", alongRoute, refresh));
            menu.addChild( createPoiItem(point, 30, "camping", alongRoute, refresh));	
            menu.addChild( createPoiItem(point, 30, "beach", alongRoute, refresh));	
            menu.addChild( createPoiItem(point, 30, "faucet", alongRoute, refresh));	
            // The mirror of the earlier isElectric() branch: this adds whichever of "charging" and "pump"
            // was not placed at the top.
            if (!BaseNavActivity.getBoat().isElectric()) {
            	menu.addChild(createPoiItem(point, 30, "charging", alongRoute, refresh));
            }
            else {
            	menu.addChild( createPoiItem(point, 30, "pump", alongRoute, refresh));	
            }
            menu.addChild( createPoiItem(point, 30, "anchor", alongRoute, refresh));	

            // Lakes, cities, bridges, locks and lighthouses are offered only for searches around a
            // point, each with at most 20 results.
            if (!alongRoute) {
            menu.addChild(createPoiItem(point, 20, "lake", alongRoute, refresh));
            
            menu.addChild( createPoiItem(point, 20, "city", alongRoute, refresh));
            menu.addChild( createPoiItem(point, 20, "bridge", alongRoute, refresh));
            menu.addChild( createPoiItem(point, 20, "lock", alongRoute, refresh));
            menu.addChild( createPoiItem(point, 20, "lighthouse", alongRoute, refresh));	
            }
            showMenuDialog(menu, back);
    }
    
    /**
     * Returns the boat store's size. showRoute, askPermission, prepareContent and
     * applyRouteOptions use it as the number of boats.
     */
    protected int getItineraryCount() {
        return BaseNavActivity.getBoatStore().size();
    }

    /**
     * Route-warning toggles, one per restriction type.
     */
    @Override
    protected void startTracking (final TaskHost back) {
        final TaskHost refresh = new TaskHost() { public void run() { startTracking(back); }};
        ImageOption menu = new ImageOption (localize(Localizer.Key.ROUTE_WARNINGS_SELECTION), R.mipmap.alert2);
        
        // Builds one on/off item for each warning type, starting from the state onGuidanceEvent
        // gives for that type.
        for (RouteRestriction.RestrictionType r : RouteRestriction.RestrictionType.values()) {
            // These restriction types have no user setting.
            switch (r) {
            	case RULE_BVA : case RULE_TZ : case NONE : continue;
            	default: break;
            }
            // Text and icon come from a throwaway RouteRestriction with empty text at
            // GeoPoint.ZERO, built only so that restrictionText and restrictionIcon can be asked
            // about the type.
            menu.addChild (createBoolSettingItem (MapSettings.routeWarningKey(r), onGuidanceEvent(r), 
            	restrictionText (new RouteRestriction("", r, GeoPoint.ZERO )), restrictionIcon (new RouteRestriction("", r, GeoPoint.ZERO )),true, refresh));
        }
        showMenuDialog(menu, back);
    }
    
    /**
     * CARGO_SHIP and any type not listed share the cargo icon.
     */
    protected int getBoatIcon(BoatType b) {
    	switch (b) {
    		case CANOE: return R.mipmap.canoe;
    		case CONSOLE_BOAT: return R.mipmap.console_boat;
    		case CRUISER: return R.mipmap.cruiser;
    		case YACHT: return R.mipmap.yacht;
    		default: return R.mipmap.cargo_ship;
    	}
    }

    /**
     * Help menu. Web rows are disabled and marked NEEDS_INTERNET when isMapVisible() is false, and
     * that flag is read once while building.
     */
    public void showHelpMenu(final TaskHost back) {
        final TaskHost refresh = new TaskHost() { public void run() { showHelpMenu(back); } };
        final boolean online = BaseNavActivity.isMapVisible();
        final String warning = online ? "" : "\n" + localize(Localizer.Key.NEEDS_INTERNET);
        ImageOption menu = new ImageOption (localize(Localizer.Key.HELP), R.mipmap.help);
        
    	// Dutch navigation regulations
        if (getTileLanguage() == 1 || getTileLanguage() == 2 || getTileLanguage() == 15 ||CountryRegions.NETHERLANDS.expand(50.0).contains(BaseNavActivity.getSession().demoController.getLastSample().location)) {
        	// The regional block appears when the tile language is 1, 2 or 15, or when the last
        	// demo-controller sample lies inside the Netherlands region expanded by 50.0. The sign
        	// list stays enabled offline, while the page rows follow the online flag.
        	menu.addChild (new MenuItem2 (localize(Localizer.Key.BPR_ICONS), R.mipmap.bpr, true, new TaskHost() { public void run() { showBprIconsMenu(refresh);}	}));
        	menu.addChild (new MenuItem2 ("BPR Vaarreglement NL (per hoofdstuk)" + warning, R.mipmap.overheid, online, new TaskHost() { public void run() {	showBprChapters(refresh);}	}));
        	menu.addChild (new MenuItem2 ("BPR Vaarreglement NL (totaal)" + warning, R.mipmap.overheid, online, new TaskHost() { public void run() {	ApplicationActivity.this.searchPlaces("https://wetten.overheid.nl/BWBR0003628/2017-01-01/0", refresh);}}));
        	menu.addChild (new MenuItem2 ("BPR op Wikipedia" + warning, R.mipmap.wikipedia, online, new TaskHost() { public void run() {	ApplicationActivity.this.searchPlaces("https://nl.wikipedia.org/wiki/Binnenvaartpolitiereglement", refresh);}}));
            menu.addChild (new MenuItem2 ("RPR Vaarreglement NL (per hoofdstuk)" + warning, R.mipmap.overheid, online, new TaskHost() { public void run() {	showRprChapters(refresh);}	}));
        	menu.addChild (new MenuItem2 ("RPR Vaarreglement NL (totaal)" + warning, R.mipmap.overheid, online, new TaskHost() { public void run() {	ApplicationActivity.this.searchPlaces("https://wetten.overheid.nl/BWBR0006923/2022-11-01", refresh);}}));
        	menu.addChild (new MenuItem2 ("RPR op Wikipedia" + warning, R.mipmap.wikipedia, online, new TaskHost() { public void run() {	ApplicationActivity.this.searchPlaces("https://nl.wikipedia.org/wiki/Rijnvaartpolitiereglement", refresh);}}));
            menu.addChild (new MenuItem2  ("Knooppunten NL" + warning, R.mipmap.vdjs, online, new TaskHost() { public void run() {showJunctions(refresh);}}));
        }
        menu.addChild (new MenuItem2  (localize(Localizer.Key.LEGEND), R.mipmap.legend_shallow, true, new TaskHost() { public void run() {showLegendMenu(refresh);}}));
        menu.addChild (new MenuItem2  ("Koop Visuris Waterwegenvergunning\nVlaanderen", R.mipmap.visuris, online, new TaskHost() { public void run() {	ApplicationActivity.this.searchPlaces("https://www.visuris.be/default.aspx?path=Mijn%20RIS/MijnWaterwegenvergunningen", refresh);}	}));
        showMenuDialog(menu, back);
    }

    /**
     * Departure row for the route preferences. A stored 0 shows NOW; with no stored value the
     * current time is used, so the row then shows today's date rather than NOW.
     */
    @Override
    protected MenuItem2 createRouteOverlay (final TaskHost back) {
        final int departureSec = BaseNavActivity.getPreferences().getInt("departuretimesec", CodeFormatter.nowEpochSeconds());
        // For any other value, the second line is the ISO date, a space and the hour and minute.
        final String s = departureSec 
			== 0 ? localizeFormatted(Localizer.Key.NOW) : CodeFormatter.formatIsoDateDefault(departureSec)
				+ " " + CodeFormatter.formatHourMinuteDefault(departureSec);
		return new MenuItem2(localize(Localizer.Key.SET_DEPARTURE_DATE_TIME) + '\n' + s, R.mipmap.clock_dial, getWarningColor(), new TaskHost() { public void run() { showDepartureTimeMenu(back); } });
    }
    
    /**
     * Per-itinerary menu. Edits return through refresh, while a confirmed delete goes to back
     * because this itinerary no longer exists.
     */
    protected void showItineraryMenu(final RoutePoints route, final TaskHost back) {
        final TaskHost refresh = new TaskHost() { public void run() { showItineraryMenu(route, back); } };
        ImageOption menu = new ImageOption (route.getName4(), R.mipmap.itinerary);
            
        	menu.addChild (new MenuItem2 (localize(Localizer.Key.PLAN_ITINERARY), R.mipmap.finish, true, new TaskHost() { public void run() { showRouteFromPlan(route); }}));
        
        menu.addChild (new MenuItem2 (localize(Localizer.Key.SHOW_VIAS), R.mipmap.whitepin, true, new TaskHost() { public void run() { showWaypointMenu(route, refresh); }}));
        
        menu.addChild (new MenuItem2 (localize(Localizer.Key.RENAME), R.mipmap.version, true, new TaskHost() { public void run() {
			ApplicationActivity.this.showParsedTextInput(ApplicationActivity.this.localize(Localizer.Key.NAME), route.getName4(), new Callback () {
				@Override
				public void onResult(Object o) {
					onName((String) o);
				}

				public void onName(String s) {
					if (s != null) {
						// setName gets 80 as its second argument, and updateRouteLines runs after
						// every accepted rename.
						route.setName(s, 80);
						ApplicationActivity.this.updateRouteLines();
					}
					TaskHost.runIfPresent(refresh);
				}
			});
		}}));

        menu.addChild (new MenuItem2 (localize(Localizer.Key.SHARE), R.mipmap.share, true, new TaskHost() { public void run() {
        	shareItinerary(route, refresh);
        }}));

        menu.addChild (new MenuItem2 (localize(Localizer.Key.DELETE), R.mipmap.clear, true, new TaskHost() { public void run() {
        	ApplicationActivity.this.showYesNo(ApplicationActivity.this.localize(Localizer.Key.DELETE) + "?", new Callback () {
				@Override
				public void onResult(Object o) {
					onConfirm((Boolean) o);
				}

				public void onConfirm(Boolean yes) {
					if (yes) {
						route.detach();
						TaskHost.runIfPresent(back);
					}
					else {
						TaskHost.runIfPresent(refresh);
					}	
				}
			}, refresh, R.mipmap.clear);
        }}));
        showMenuDialog(menu, back);
     }

    /**
     * Operating-times toggle stored under "usetimetables"; on a change, the preference listener
     * updates the departure marker.
     */
    @Override
    protected MenuItem2 createStopOverlay(final TaskHost back) {
        return createBoolSettingItem("usetimetables", false, localize(Localizer.Key.USE_OPERATING_TIMES), R.mipmap.timetable, true, back);
    }
    
    protected void showBprChapters(final TaskHost back) {
        final TaskHost refresh = new TaskHost() { public void run() { showBprChapters(back); } };
        ImageOption menu = new ImageOption ("BPR (per hoofdstuk)", R.mipmap.overheid);
        
        for (int i = 1; i <= 8; i++) {
        	menu.addChild (new MenuItem2 ("Deel I - Hoofdstuk " + i + '\n' + regulationChapterTitle (i), R.mipmap.paragraph, true, new ClassPickAction("https://wetten.overheid.nl/BWBR0003628/2017-01-01#DeelI_Hoofdstuk" + i, refresh)));
        	if (i == 4) {
        		menu.addChild (new MenuItem2 ("Deel I - Hoofdstuk 4a\n" + regulationChapterTitle(-4), R.mipmap.paragraph, true, new ClassPickAction("https://wetten.overheid.nl/BWBR0003628/2017-01-01#DeelI_Hoofdstuk4A", refresh)));
        	}
        }
        
        for (int i = 1; i <= 18; i++) {
        	if (i == 2 || i == 5) continue;
        	menu.addChild (new MenuItem2 ("Deel II - Bijlage " + i + '\n' + navigationRuleTitle(i), R.mipmap.paperclip, true, new ClassPickAction("https://wetten.overheid.nl/BWBR0003628/2017-01-01#Bijlage" + i, refresh)));
        }

        showMenuDialog(menu, back);
    }
    
    /**
     * Default state of each warning toggle in startTracking: four types start off and all others
     * on.
     */
    @Override
    protected boolean onGuidanceEvent (RouteRestriction.RestrictionType r) {
		switch (r) {
    		case UNKNOWN_BRIDGE_HEIGHT: case LONG_WAITING_TIME: case ABOVE_MAX_SPEED: case CHALLENGING_PASSAGE: return false;
    		default: return true;
    	}
    }
    
    /**
     * Three part rows, then annexes 1 to 12 without 2, 4 and 5, so nine annex rows whose titles
     * come from rprAnnexTitle.
     */
    protected void showRprChapters(final TaskHost back) {
        final TaskHost refresh = new TaskHost() { public void run() { showRprChapters(back); } };
        ImageOption menu = new ImageOption ("RPR (per hoofdstuk)", R.mipmap.overheid);

        menu.addChild (new MenuItem2 ("Deel I\nBepalingen op de Rijn", R.mipmap.paragraph, true, new ClassPickAction("https://wetten.overheid.nl/BWBR0006923/2022-11-01#DeelI", refresh)));
        menu.addChild (new MenuItem2 ("Deel II\nBepalingen op riviergedeelten", R.mipmap.paragraph, true, new ClassPickAction("https://wetten.overheid.nl/BWBR0006923/2022-11-01#DeelII", refresh)));
        menu.addChild (new MenuItem2 ("Deel III\nMilieubepalingen", R.mipmap.paragraph, true, new ClassPickAction("https://wetten.overheid.nl/BWBR0006923/2022-11-01#DeelIII", refresh)));

        for (int i = 1; i <= 12; i++) {
        	if (i == 2 || i == 4 || i == 5) continue;
        	menu.addChild (new MenuItem2 ("Bijlage " + i + '\n' + rprAnnexTitle(i), R.mipmap.paperclip, true, new ClassPickAction("https://wetten.overheid.nl/BWBR0006923/2022-11-01#Bijlage" + i, refresh)));
        }

        showMenuDialog(menu, back);
    }

    protected void showJunctions (final TaskHost back) {
    	searchPlaces("https://varendoejesamen.nl/knooppunten", back);
    }
    
    /**
     * Skipper settings. experienced, haskvb1 and haskvb2 are among the keys whose change calls
     * recenterMap. The skipper name is sent by syncWebsite, and prepareContent reads keys of the
     * same names for its feedback mail.
     */
    protected void showSkipperMenu (final TaskHost back) {
        final TaskHost refresh = new TaskHost() { public void run() { showSkipperMenu(back); } };
        ImageOption menu = new ImageOption (localize(Localizer.Key.SKIPPER), R.mipmap.dude);

        menu.addChild(createBoolItemWithText("haskvb1", false, localize(Localizer.Key.HAS_LICENSE) + " KVB1", getWarningIconRes(RouteRestriction.RestrictionType.LICENSE_KVB2), true, refresh));
        menu.addChild(createBoolItemWithText("haskvb2", false, localize(Localizer.Key.HAS_LICENSE) + " KVB2", getWarningIconRes(RouteRestriction.RestrictionType.LICENSE_KVB2), true, refresh));
        menu.addChild(createBoolItemWithText("hasbvsp", false, localize(Localizer.Key.HAS_LICENSE) + " BVSP", getWarningIconRes(RouteRestriction.RestrictionType.LICENSE_BVSP), true, refresh));
        menu.addChild(createBoolItem("experienced", true, Localizer.Key.EXPERIENCED_SKIPPER, getWarningIconRes(RouteRestriction.RestrictionType.CHALLENGING_PASSAGE), true, refresh));
        menu.addChild(createStringSettingItem ("skippername", "", localize(Localizer.Key.NAME), R.mipmap.version, true, refresh));
        menu.addChild(createStringSettingItem ("skipperphone", "", localize(Localizer.Key.PHONE), R.mipmap.phone, true, refresh));
        showMenuDialog(menu, back);
    }

	/**
	 * Language picker in which each row passes a two-letter code to changeLanguage. Debug builds
	 * call applyLanguage before the menu is built.
	 */
	protected void showLanguageMenu(final TaskHost onDone) {
		if (BaseNavActivity.isDebug()) {
			BaseNavActivity.getSession().settings.applyLanguage();
		}

		ImageOption menu = new ImageOption(localize(Localizer.Key.LANGUAGE), R.mipmap.language);
		menu.addChild(new MenuItem2("Nederlands", R.mipmap.flag_nl, true, new TaskHost() {
			@Override
			public void run() {
				changeLanguage("NL");
			}
		}));
		menu.addChild(new MenuItem2("Frysk", R.mipmap.fy, true, new TaskHost() {
			@Override
			public void run() {
				changeLanguage("FY");
			}
		}));
		menu.addChild(new MenuItem2("English", R.mipmap.en, true, new TaskHost() {
			@Override
			public void run() {
				changeLanguage("EN");
			}
		}));
		menu.addChild(new MenuItem2("Deutsch", R.mipmap.flag_de, true, new TaskHost() {
			@Override
			public void run() {
				changeLanguage("DE");
			}
		}));
		menu.addChild(new MenuItem2("Français", R.mipmap.flag_fr, true, new TaskHost() {
			@Override
			public void run() {
				changeLanguage("FR");
			}
		}));
		menu.addChild(new MenuItem2("Dansk", R.mipmap.flag_dk, true, new TaskHost() {
			@Override
			public void run() {
				changeLanguage("DA");
			}
		}));
		menu.addChild(new MenuItem2("Svenska", R.mipmap.flag_se, true, new TaskHost() {
			@Override
			public void run() {
				changeLanguage("SV");
			}
		}));
		menu.addChild(new MenuItem2("Italiano", R.mipmap.flag_it, true, new TaskHost() {
			@Override
			public void run() {
				changeLanguage("IT");
			}
		}));
		menu.addChild(new MenuItem2("Español", R.mipmap.flag_es, true, new TaskHost() {
			@Override
			public void run() {
				changeLanguage("ES");
			}
		}));
		menu.addChild(new MenuItem2("Português", R.mipmap.flag_pt, true, new TaskHost() {
			@Override
			public void run() {
				changeLanguage("PT");
			}
		}));

		// Shown through showRefreshedMenu rather than showMenuDialog, with onDone as its return.
		showRefreshedMenu(menu, onDone);
	}

	/**
	 * reopen true edits the day style and false the night style; it picks the title and icon and
	 * is passed on as the flag that setStyle receives. Offline styles are stored at once, while
	 * online sources go through a connectivity prompt.
	 */
	public void showMapStyleMenu(final boolean reopen, final TaskHost onDone) {

		ImageOption menu = new ImageOption(localize(reopen ? Localizer.Key.DAY_MAP_STYLE : Localizer.Key.NIGHT_MAP_STYLE), reopen ? R.mipmap.day : R.mipmap.night);
		menu.addChild(new MenuItem2("Harborway Day", R.mipmap.day, true, new TaskHost() {
			@Override
			public void run() {
				applyMapStyle("day", reopen);
			}
		}));
		menu.addChild(new MenuItem2("Harborway Night", R.mipmap.night, true, new TaskHost() {
			@Override
			public void run() {
				applyMapStyle("night", reopen);
			}
		}));
		menu.addChild(new MenuItem2("Harborway Street", R.mipmap.street, true, new TaskHost() {
			@Override
			public void run() {
				applyMapStyle("street", reopen);
			}
		}));
		menu.addChild(new MenuItem2("Harborway Hero", R.mipmap.hero, true, new TaskHost() {
			@Override
			public void run() {
				applyMapStyle("hero", reopen);
			}
		}));
		menu.addChild(new MenuItem2("Harborway Aqui", R.mipmap.aqui, true, new TaskHost() {
			@Override
			public void run() {
				applyMapStyle("aqui", reopen);
			}
		}));
		menu.addChild(new MenuItem2("Harborway Topo", R.mipmap.topo, true, new TaskHost() {
			@Override
			public void run() {
				applyMapStyle("topo", reopen);
			}
		}));
		menu.addChild(new MenuItem2("Harborway Tommy", R.mipmap.tommy, true, new TaskHost() {
			@Override
			public void run() {
				applyMapStyle("tommy", reopen);
			}
		}));
		menu.addChild(new MenuItem2("Harborway Gogo", R.mipmap.gogo, true, new TaskHost() {
			@Override
			public void run() {
				applyMapStyle("gogo", reopen);
			}
		}));
		menu.addChild(new MenuItem2("Harborway Ocean", R.mipmap.ocean, true, new TaskHost() {
			@Override
			public void run() {
				applyMapStyle("ocean", reopen);
			}
		}));
		menu.addChild(new MenuItem2("Harborway Formal", R.mipmap.formal, true, new TaskHost() {
			@Override
			public void run() {
				applyMapStyle("formal", reopen);
			}
		}));
		menu.addChild(new MenuItem2("Harborway Nature", R.mipmap.nature, true, new TaskHost() {
			@Override
			public void run() {
				applyMapStyle("nature", reopen);
			}
		}));
		// BaseNavActivity.isMapVisible() is evaluated when the menu is built. Losing or regaining a
		// connection while it is open does not change these entries. Unlike the offline styles
		// above, online sources also receive onDone.
		menu.addChild(new MenuItem2("TomTom\n" + localize(Localizer.Key.ONLY_WHEN_CONNECTED), R.mipmap.tomtom, BaseNavActivity.isMapVisible(), new TaskHost() {
			@Override
			public void run() {
				applyOnlineTiles("tomtom", reopen, onDone);
			}
		}));
		// Debug builds add a premium entry; the same key can appear again below when
		// "premiumtiles" is set.
		if (BaseNavActivity.isDebug()) {
			menu.addChild(new MenuItem2("PremiumMap\n" + localize(Localizer.Key.ONLY_WHEN_CONNECTED), R.mipmap.premiummap, BaseNavActivity.isMapVisible(), new TaskHost() {
				@Override
				public void run() {
					applyOnlineTiles("premium", reopen, onDone);
				}
			}));
		}
		menu.addChild(new MenuItem2("OpenTopoMap\n" + localize(Localizer.Key.ONLY_WHEN_CONNECTED), R.mipmap.opentopomap, BaseNavActivity.isMapVisible(), new TaskHost() {
			@Override
			public void run() {
				applyRasterTiles("opentopomap", reopen, onDone);
			}
		}));
		menu.addChild(new MenuItem2("OpenSeaMap\n" + localize(Localizer.Key.ONLY_WHEN_CONNECTED), R.mipmap.osm, BaseNavActivity.isMapVisible(), new TaskHost() {
			@Override
			public void run() {
				applyRasterTiles("openseamap", reopen, onDone);
			}
		}));
		menu.addChild( new MenuItem2("ThunderForest Mobile Atlas\n" + localize(Localizer.Key.ONLY_WHEN_CONNECTED), R.mipmap.mobileatlas, BaseNavActivity.isMapVisible(), new TaskHost() {
			@Override
			public void run() {
				applyOnlineTiles("thunderforestmobileatlas", reopen, onDone);
			}
		}));
		menu.addChild(new MenuItem2("Stamen Toner\n" + localize(Localizer.Key.ONLY_WHEN_CONNECTED), R.mipmap.toner, BaseNavActivity.isMapVisible(), new TaskHost() {
			@Override
			public void run() {
				applyOnlineTiles("stamentoner", reopen, onDone);
			}
		}));
		menu.addChild(new MenuItem2("Harborway Day Online\n" + localize(Localizer.Key.ONLY_WHEN_CONNECTED), R.mipmap.day, BaseNavActivity.isMapVisible(), new TaskHost() {
			@Override
			public void run() {
				applyOnlineTiles("day-online", reopen, onDone);
			}
		}));
		menu.addChild(new MenuItem2("Harborway Night Online\n" + localize(Localizer.Key.ONLY_WHEN_CONNECTED), R.mipmap.night, BaseNavActivity.isMapVisible(), new TaskHost() {
			@Override
			public void run() {
				applyOnlineTiles("night-online", reopen, onDone);
			}
		}));
		menu.addChild(new MenuItem2("ArcGis Satellite\n" + localize(Localizer.Key.ONLY_WHEN_CONNECTED), R.mipmap.satellite, BaseNavActivity.isMapVisible(), new TaskHost() {
			@Override
			public void run() {
				applyOnlineTiles("arcgisonline", reopen, onDone);
			}
		}));
		// "premiumtiles" is the flag that onSecretTap toggles.
		boolean premiumtiles = BaseNavActivity.getPreferences().getBoolean("premiumtiles", false);
		if (premiumtiles) {
			menu.addChild(new MenuItem2("Premium\n" + localize(Localizer.Key.ONLY_WHEN_CONNECTED), R.mipmap.premiummap, BaseNavActivity.isMapVisible(), new TaskHost() {
				@Override
				public void run() {
					applyOnlineTiles("premium", reopen, onDone);
				}
			}));
		}

		showMenuDialog(menu, onDone);
	}

	/**
	 * Legend of map symbols, in which every row simply reopens the legend through again.
	 */
	public void showLegendMenu(final TaskHost onDone) {
		final TaskHost again = new TaskHost() {
			@Override
			public void run() {
				showLegendMenu(onDone);
			}
		};
		ImageOption menu = new ImageOption(localize(Localizer.Key.LEGEND), R.mipmap.legend);
		menu.addChild(new MenuItem2(localizeFormatted(Localizer.Key.NAVIGABLE_WATER), R.mipmap.legend_water, true, again));
		menu.addChild(new MenuItem2(localizeFormatted(Localizer.Key.TSS), R.mipmap.legend_tss, true, again));
		menu.addChild(new MenuItem2(localizeFormatted(Localizer.Key.NON_NAVIGABLE_WATER), R.mipmap.legend_pond, true, again));
		menu.addChild(new MenuItem2(localizeFormatted(Localizer.Key.SHALLOW), R.mipmap.legend_shallow, true, again));
		menu.addChild(new MenuItem2(localizeFormatted(Localizer.Key.FIXED_BRIDGE), R.mipmap.legend_fixedbridge, true, again));
		menu.addChild(new MenuItem2(localizeFormatted(Localizer.Key.MOVABLE_BRIDGE), R.mipmap.legend_movablebridge, true, again));
		menu.addChild(new MenuItem2(localizeFormatted(Localizer.Key.LOCK), R.mipmap.legend_lock, true, again));
		menu.addChild(new MenuItem2(localizeFormatted(Localizer.Key.AQUEDUCT), R.mipmap.legend_aqueduct, true, again));
		menu.addChild(new MenuItem2(localizeFormatted(Localizer.Key.LONG_BRIDGE), R.mipmap.legend_longbridge, true, again));
		menu.addChild(new MenuItem2(localizeFormatted(Localizer.Key.MOORING_BUOY), R.mipmap.legend_mooringbuoy, true, again));
		menu.addChild(new MenuItem2(localizeFormatted(Localizer.Key.JETTY), R.mipmap.legend_jetty, true, again));
		menu.addChild(new MenuItem2(localizeFormatted(Localizer.Key.OFFICIAL_MOORING), R.mipmap.legend_berth, true, again));
		menu.addChild(new MenuItem2(localizeFormatted(Localizer.Key.SAILING_BERTH), R.mipmap.legend_sailingberth, true, again));
		menu.addChild(new MenuItem2(localizeFormatted(Localizer.Key.CANOE_BERTH), R.mipmap.legend_canoeberth, true, again));
		menu.addChild(new MenuItem2(localizeFormatted(Localizer.Key.OFFICIAL_QUAY), R.mipmap.legend_freeberth, true, again));
		menu.addChild(new MenuItem2(localizeFormatted(Localizer.Key.FORBIDDEN_MOORING), R.mipmap.legend_closedberth, true, again));
		menu.addChild(new MenuItem2(localizeFormatted(Localizer.Key.SEPARATOR_OR_DAM), R.mipmap.legend_separator, true, again));
		menu.addChild(new MenuItem2(localizeFormatted(Localizer.Key.ANCHORAGE), R.mipmap.legend_anchorage, true, again));
		menu.addChild(new MenuItem2(localizeFormatted(Localizer.Key.RAMP), R.mipmap.legend_ramp, true, again));
		menu.addChild(new MenuItem2(localizeFormatted(Localizer.Key.SPECIAL_AREA), R.mipmap.legend_area, true, again));
		menu.addChild(new MenuItem2(localizeFormatted(Localizer.Key.FAIRWAY), R.mipmap.legend_fairway, true, again));
		menu.addChild(new MenuItem2(localizeFormatted(Localizer.Key.TUNNEL), R.mipmap.legend_tunnel, true, again));
		menu.addChild(new MenuItem2(localizeFormatted(Localizer.Key.CABLE_FERRY), R.mipmap.legend_cableferry, true, again));
		menu.addChild(new MenuItem2(localizeFormatted(Localizer.Key.FERRY), R.mipmap.legend_ferry, true, again));
		menu.addChild(new MenuItem2(localizeFormatted(Localizer.Key.FUEL_STATION), R.mipmap.legend_pump, true, again));
		menu.addChild(new MenuItem2(localizeFormatted(Localizer.Key.POWER_OUTLET), R.mipmap.legend_power, true, again));
		menu.addChild(new MenuItem2(localizeFormatted(Localizer.Key.PARK), R.mipmap.legend_park, true, again));
		menu.addChild(new MenuItem2(localizeFormatted(Localizer.Key.BORDER), R.mipmap.legend_border, true, again));
		menu.addChild(new MenuItem2(localizeFormatted(Localizer.Key.AIRPORT), R.mipmap.legend_airport, true, again));
		menu.addChild(new MenuItem2(localizeFormatted(Localizer.Key.RAILWAY), R.mipmap.legend_railway, true, again));
		menu.addChild(new MenuItem2(localizeFormatted(Localizer.Key.ROAD), R.mipmap.legend_road, true, again));
		menu.addChild(new MenuItem2(localizeFormatted(Localizer.Key.BUILDING), R.mipmap.legend_building, true, again));
		menu.addChild(new MenuItem2(localizeFormatted(Localizer.Key.INDUSTRIAL_AREA), R.mipmap.legend_industry, true, again));
		menu.addChild(new MenuItem2(localizeFormatted(Localizer.Key.CITY), R.mipmap.legend_city, true, again));
		menu.addChild(new MenuItem2(localizeFormatted(Localizer.Key.FAUCET), R.mipmap.legend_faucet, true, again));
		menu.addChild(new MenuItem2(localizeFormatted(Localizer.Key.POWER_LINE), R.mipmap.legend_powerline, true, again));
		menu.addChild(new MenuItem2(localizeFormatted(Localizer.Key.TURBINE), R.mipmap.legend_turbine, true, again));

		showMenuDialog(menu, onDone);
	}

	/**
	 * Subscription menu; its flags are read once while building.
	 */
	public void showSubscriptionMenu(final TaskHost onDone) {
		final TaskHost refresh = new TaskHost() {
			@Override
			public void run() {
				showSubscriptionMenu(onDone);
			}
		};
		// Counts as expired only when the stepper is not disabled and the manager reports expiry.
		final boolean isExpiredOrNotAvailable = !BaseNavActivity.isStepperDisabled() && BaseNavActivity.getSession().subscriptionManager.isExpired();
		final boolean abonnementMogelijk = BaseNavActivity.getSession().subscriptionManager.isSubscriptionPossible();

		ImageOption menu = new ImageOption(localize(Localizer.Key.SUBSCRIPTION_MANAGEMENT), R.mipmap.subscription);
		menu.addChild(new MenuItem2(localize(Localizer.Key.SUBSCRIPTION_EXPLANATION), R.mipmap.info, true, new TaskHost() {
			@Override
			public void run() {
				showSubscriptionPrompt(refresh);
			}
		}));
		// Purchase and expiry dates are shown as disabled rows when the subscription has expired
		// or when none can be bought.
		if (isExpiredOrNotAvailable || !abonnementMogelijk) {
			menu.addChild(new MenuItem2(localize(Localizer.Key.PURCHASE_DATE) + "\n" + BaseNavActivity.getSession().subscriptionManager.getPurchaseDateText(), R.mipmap.buy,false, new TaskHost() {
				@Override
				public void run() {
				}
			}));
			menu.addChild(new MenuItem2(localize(Localizer.Key.EXPIRY_DATE)+ "\n" + BaseNavActivity.getSession().subscriptionManager.getExpiryDateText(), R.mipmap.expiry, false, new TaskHost() {
				@Override
				public void run() {
				}
			}));
		}

		// Enabled only while a subscription can be bought.
		menu.addChild(new MenuItem2(localize(Localizer.Key.RENEW_OR_BUY_SUBSCRIPTION), R.mipmap.buy, BaseNavActivity.getSession().subscriptionManager.isSubscriptionPossible(), new TaskHost() {
			@Override
			public void run() {
				checkConnectionOrRetry();
			}
		}));
		menu.addChild(new MenuItem2(localize(Localizer.Key.MANAGE_MAP_SUBSCRIPTION), R.mipmap.cancel, true, new TaskHost() {
			@Override
			public void run() {
				searchPlaces("https://play.google.com/store/account/subscriptions?sku=map.world&package=APP_PACKAGE_NAME", refresh);
			}
		}));
		// Debug only: clears the subscription and moves on to map management.
		if (isExpiredOrNotAvailable && BaseNavActivity.isDebug()) {
			menu.addChild(new MenuItem2("CLEAR SUBSCRIPTION", R.mipmap.clear, true, new TaskHost() {
				@Override
				public void run() {
					BaseNavActivity.getSession().subscriptionManager.clearSubscription();
					showMapManagement(onDone);
				}
			}));
		}

		showMenuDialog(menu, onDone);
	}

	/**
	 * License and attribution rows. Each opens a page and is enabled only when isMapVisible() was
	 * true at build time.
	 */
	public void showLicensesMenu(final TaskHost onDone) {
		final TaskHost refresh = new TaskHost() {
			@Override
			public void run() {
				showLicensesMenu(onDone);
			}
		};

		final boolean internet = BaseNavActivity.isMapVisible();
		ImageOption menu = new ImageOption(localize(Localizer.Key.LICENSES), R.mipmap.open_source);
		menu.addChild(new MenuItem2("Harborway Maps", R.mipmap.internet, internet, new TaskHost() {
			@Override
			public void run() {
				searchPlaces("http://www.harborway.example", refresh);
			}
		}));
		menu.addChild(new MenuItem2("MapBox SDK", R.mipmap.internet, internet, new TaskHost() {
			@Override
			public void run() {
				searchPlaces("https://www.mapbox.com", refresh);
			}
		}));
		menu.addChild(new MenuItem2("Icons8 Icons", R.mipmap.internet, internet, new TaskHost() {
			@Override
			public void run() {
				searchPlaces("https://icons8.com", refresh);
			}
		}));
		menu.addChild(new MenuItem2("Toner Map tiles by Stamen Design, CC BY 3.0. Data by OpenStreetMap, under ODbL", R.mipmap.internet, internet, new TaskHost() {
			@Override
			public void run() {
				searchPlaces("http://maps.stamen.com", refresh);
			}
		}));
		// This row is shown only for tile languages 1, 2 and 15.
		if (getTileLanguage() == 1 || getTileLanguage() == 2 || getTileLanguage() == 15) {
			menu.addChild(new MenuItem2("Foto's van Watersport TV", R.mipmap.internet, internet, new TaskHost() {
				@Override
				public void run() {
					searchPlaces("https://www.watersport-tv.nl/", refresh);
				}
			}));
		}
		menu.addChild(new MenuItem2("Portions © OpenStreetMap-authors, CC BY-SA 2.0.", R.mipmap.internet, internet, new TaskHost() {
			@Override
			public void run() {
				searchPlaces("https://www.openstreetmap.org/copyright", refresh);
			}
		}));

		showMenuDialog(menu, onDone);
	}

	/**
	 * System settings: font size, orientation, language, units and bridge units.
	 */
	protected void showSystemMenu(final TaskHost onDone) {
		final TaskHost refresh = new TaskHost() {
			@Override
			public void run() {
				showSystemMenu(onDone);
			}
		};

		ImageOption menu = new ImageOption(localize(Localizer.Key.SYSTEM), R.mipmap.tools);

		final boolean portrait = BaseNavActivity.getSession().settings.isPortraitRotation();
		final String portraitText = localize(portrait ? Localizer.Key.PORTRAIT : Localizer.Key.LANDSCAPE);
		final int portraitImage = portrait ? R.mipmap.portrait : R.mipmap.landscape;

		// The label tests above 1.01 and the toggle tests above 1.0; since only 1.0 and 1.3 are
		// ever written, both tests agree. Each tap restarts the activity.
		menu.addChild(new MenuItem2(localize(Localizer.Key.BIGGER_FONT) + "\n" + buildCheckbox(BaseNavActivity.getPreferences().getDouble("fontscaling", 1.0) > 1.01), R.mipmap.fontsize, true, new TaskHost() {
			@Override
			public void run() {
				if (BaseNavActivity.getPreferences().getDouble("fontscaling", 1.0) > 1.0) {
					BaseNavActivity.getPreferences().putDouble("fontscaling", 1.0);
				} else {
					BaseNavActivity.getPreferences().putDouble("fontscaling", 1.3);
				}
				restartActivity();
			}
		}));
		menu.addChild(new MenuItem2(localize(Localizer.Key.SCREEN_ORIENTATION) + "\n" + portraitText, portraitImage, true, new TaskHost() {
			@Override
			public void run() {
				// Writes 1 when the setting is currently landscape and 0 when portrait, and passes
				// the value from putInt to setRequestedOrientation, where Android reads 1 as
				// portrait and 0 as landscape. The "rotation" listener also resets navigation.
				setRequestedOrientation(BaseNavActivity.getPreferences().putInt("rotation", !portrait ? 1 : 0));
			}
		}));
		int language = getLanguageFlagRes(getLanguage2());
		menu.addChild(new MenuItem2(localize(Localizer.Key.LANGUAGE), language, true, new TaskHost() {
			@Override
			public void run() {
				showLanguageMenu(refresh);
			}
		}));

		// Units are stored as an index, 0 metric, 1 imperial and 2 nautical, with 0 as the
		// default.
		String[] optionsUnits = new String[]{localize(Localizer.Key.METRIC), localize(Localizer.Key.IMPERIAL), localize(Localizer.Key.NAUTICAL)};
		menu.addChild(createChoiceItem("units", optionsUnits, 0, localize(Localizer.Key.UNITS), R.mipmap.measure, true, refresh));
		// Bridge units are stored by name with "dm" as the default; on a change the listener
		// re-runs location handling and updates the views.
		String[] optionsBridgeUnits = new String[]{"dm", "m", "cm", "ft",};
		menu.addChild(createChoiceItemWithNames("bridgeindm", optionsBridgeUnits, optionsBridgeUnits[0], localize(Localizer.Key.UNIT_BRIDGE_DIMENSIONS), R.mipmap.measure, true, refresh));

		showMenuDialog(menu, onDone);
	}

	/**
	 * AIS rendering toggle whose follow-up task simply runs onDone.
	 */
	public MenuItem2 createAisRenderItem(final TaskHost onDone) {
		return createBoolItem("renderais", false, Localizer.Key.RENDER_AIS_SHIPS, R.mipmap.ais_ship, true, new TaskHost() {
			@Override
			public void run() {
				onDone.run();
			}
		});
	}

	/**
	 * Tries the code against five code kinds in a fixed order (forever, year, quarter, month,
	 * minute), activates the first that matches and reports CODE_CORRECT. When none matches it
	 * shows CODE_INCORRECT and returns false. Every attempt is logged together with the code.
	 */
	public boolean applyLicenseCode(String revisit) {
		BaseNavActivity.getLogger().logPair("trylicensecode", "code", revisit);
		String debugCode = "";
		if (KeyServlet.isForeverFreeCode(debugCode, revisit)) {
			BaseNavActivity.getSession().settings.activateFreeForever();
			showInfoText(localize(Localizer.Key.CODE_CORRECT));
		} else if (KeyServlet.isOneYearFreeCode(debugCode, revisit)) {
			BaseNavActivity.getSession().settings.activateYearSubscription();
			showInfoText(localize(Localizer.Key.CODE_CORRECT));
		} else if (KeyServlet.isOneQuarterFreeCode(debugCode, revisit)) {
			BaseNavActivity.getSession().settings.activateQuarterSubscription();
			showInfoText(localize(Localizer.Key.CODE_CORRECT));
		} else if (KeyServlet.isOneMonthFreeCode(debugCode, revisit)) {
			BaseNavActivity.getSession().settings.activateMonthSubscription();
			showInfoText(localize(Localizer.Key.CODE_CORRECT));
		} else if (KeyServlet.isOneMinuteFreeCode(debugCode, revisit)) {
			BaseNavActivity.getSession().settings.activateTestSubscription();
			showInfoText(localize(Localizer.Key.CODE_CORRECT));
		} else {
			showInfoText(localize(Localizer.Key.CODE_INCORRECT));
			return false;
		}

		return true;
	}

    /**
     * Asks for analytics consent and stores the answer under "analyticsharing" before acting on
     * it. Yes starts the logger and explains what is shared, then runs cb; no stops the logger and
     * queues cb.
     */
    protected void askAnalyticsConsent(final TaskHost cb, int doneIcon) {
        showYesNo(localize(Localizer.Key.ASK_ANALYTICS_OK), new Callback() {
            @Override
            public void onResult(Object result) {
                handleResult((Boolean) result);
            }

            public void handleResult(Boolean enable) {
                BaseNavActivity.getPreferences().putBoolean("analyticsharing", enable);
                if (enable)
                {
                    BaseNavActivity.getLogger().start2();
                    showInfoDialog(localize(Localizer.Key.SHARE_STATISTICS), localize(Localizer.Key.EXPLAIN_STATISTICS), cb);
                }
                else
                {
                    BaseNavActivity.getLogger().stop();
                    postTask(cb);
                }
            }
        } , null, doneIcon);
    }

    /**
     * Boat-type names by the numeric code from BoatType.getCode(), as used in showRoute; codes
     * other than 2 to 6 show "?".
     */
    protected String boatTypeName(int o) {
        switch (o) {
            case 2: return localize(Localizer.Key.CARGO_SHIP);
            case 3: return localize(Localizer.Key.YACHT);
            case 4: return localize(Localizer.Key.CRUISER);
            case 5: return localize(Localizer.Key.CONSOLE_BOAT);
            case 6: return localize(Localizer.Key.CANOE);
        };
        return "?";
    }

    protected int friendIcon(boolean real) {
        return real ? R.mipmap.happy_friend : R.mipmap.enemy;
    }

    /**
     * Boat editor. Every edit row opens an input, writes the result to the Boat and rebuilds
     * through refresh, so rows that depend on type, fuel or mariphone appear or vanish at once. A
     * null input result leaves the value unchanged but still rebuilds.
     */
    @Override
    protected void showRoute(final Boat boat, final TaskHost onDone) {
        final TaskHost refresh = new TaskHost() {
            @Override
            public void run() {
                showRoute(boat, onDone);
            }
        };
        // The length and speed unit labels are read once and used in both the row texts and the
        // input prompts.
        String lengthUnit = KeyCodes.unitLabel(getFormatter());
        String speedUnit = KeyCodes.unitName(getUnits(), getTileLanguage());

        ImageOption top = new ImageOption(boat.getName4(), routeAvoidCode(boat.getBoatType()));
        // With more than one boat the user picks the current boat from a row. Otherwise this
        // boat becomes current as soon as the menu opens.
        if (getItineraryCount() > 1)
        {
            // isCurrent disables the row for the boat already in use.
            boolean isCurrent = boat.equals(BaseNavActivity.getBoat());
            top.addChild(new MenuItem2(localize(Localizer.Key.USE_THIS_BOAT) + "\n" + buildYesNo(isCurrent), checkboxIcon(isCurrent), !isCurrent, new TaskHost() {
                @Override
                public void run() {
                    // After switching, onDone runs only when no track is active; with an active
                    // track nothing further runs here.
                    setCurrentBoat(boat);
                    if (!hasActiveTrack())
                        TaskHost.runIfPresent(onDone);
                }
            }));
        }
        else
            setCurrentBoat(boat);

        // MMSI is offered only for yachts, cruisers and cargo ships.
        if (boat.getBoatType() == BoatType.YACHT || boat.getBoatType() == BoatType.CRUISER || boat.getBoatType() == BoatType.CARGO_SHIP)
        {
            top.addChild(new MenuItem2("MMSI\n" + boat.getMmsi(), R.mipmap.license_plate, true, new TaskHost() {
                @Override
                public void run() {
                    showNumberInput("MMSI", boat.getMmsi(), new Callback() {
                        @Override
                        public void onResult(Object result) {
                            handleResult((String) result);
                        }

                        public void handleResult(String mmsi) {
                            if (mmsi != null)
                                boat.setMmsi(mmsi);
                            TaskHost.runIfPresent(refresh);
                        }
                    });
                }
            }));
        }

        top.addChild(new MenuItem2(localize(Localizer.Key.HAS_MARIPHONE) + "\n" + buildYesNo(boat.requiresRegistration()), R.mipmap.mariphone, true, new TaskHost() {
            @Override
            public void run() {
                // Flipping requiresRegistration() and rebuilding adds or removes the call-sign row below.
                boat.setHasMariphone(!boat.requiresRegistration());
                TaskHost.runIfPresent(refresh);
            }
        }));

        // The call-sign row follows requiresRegistration(), which the mariphone toggle flips.
        if (boat.requiresRegistration())
            top.addChild(new MenuItem2("Call-sign\n" + boat.getCallsign(), R.mipmap.callsign, true, new TaskHost() {
                @Override
                public void run() {
                    showParsedTextInput("Call-sign", boat.getCallsign(), new Callback() {
                        @Override
                        public void onResult(Object result) {
                            handleResult((String) result);
                        }

                        public void handleResult(String callsign) {
                            if (callsign != null)
                                boat.setCallsign(callsign);
                            TaskHost.runIfPresent(refresh);
                        }
                    });
                }
            }));

        top.addChild(new MenuItem2(localize(Localizer.Key.BOAT_TYPE) + "\n" + boatTypeName(boat.getBoatType().getCode()), routeAvoidCode(boat.getBoatType()), true, new TaskHost() {
            @Override
            public void run() {
                showBoatTypeMenu(boat, refresh);
            }
        }));

        // The width input accepts 0.5 to 50 m expressed in the user's unit through convertLength,
        // and the result is stored through setWidthInUnit in that same unit.
        top.addChild(new MenuItem2(localize(Localizer.Key.BOAT_WIDTH) + "\n" + boat.getWidthInUnit(getUnits()) + " " + lengthUnit, R.mipmap.width, true, new TaskHost() {
            @Override
            public void run() {
                showDoubleInput(localize(Localizer.Key.BOAT_WIDTH) + " " + lengthUnit, convertLength(0.5), convertLength(50), boat.getWidthDisplay(getUnits()), new Callback() {
                    @Override
                    public void onResult(Object result) {
                        handleResult((Double) result);
                    }

                    public void handleResult(Double w) {
                        if (w != null)
                            boat.setWidthInUnit(w, getUnits());
                        TaskHost.runIfPresent(refresh);
                    }
                }, R.mipmap.width);
            }
        }));

        top.addChild(new MenuItem2(localize(Localizer.Key.BOAT_LENGTH) + "\n" + boat.getLengthDisplay(getUnits()) + " " + lengthUnit, R.mipmap.length, true, new TaskHost() {
            @Override
            public void run() {
                // Length accepts 1 to 300 m in the user's unit.
                showDoubleInput(localize(Localizer.Key.BOAT_LENGTH) + " " + lengthUnit, convertLength(1), convertLength(300), boat.getLengthInUnit(getUnits()), new Callback() {
                    @Override
                    public void onResult(Object result) {
                        handleResult((Double) result);
                    }

                    public void handleResult(Double v) {
                        if (v != null)
                            boat.setLengthInUnit(v, getUnits());
                        TaskHost.runIfPresent(refresh);
                    }
                }, R.mipmap.length);
            }
        }));

        top.addChild(new MenuItem2(localize(Localizer.Key.BOAT_DRAFT) + "\n" + boat.getDepthDisplay(getUnits()) + " " + lengthUnit, R.mipmap.high_tide, true, new TaskHost() {
            @Override
            public void run() {
                // Draught accepts 0.1 to 20 m in the user's unit.
                showDoubleInput(localize(Localizer.Key.BOAT_DRAFT) + " " + lengthUnit, convertLength(0.1), convertLength(20), boat.getDepthInUnit(getUnits()), new Callback() {
                    @Override
                    public void onResult(Object result) {
                        handleResult((Double) result);
                    }

                    public void handleResult(Double v) {
                        if (v != null)
                            boat.setDepthInUnit(v, getUnits());
                        TaskHost.runIfPresent(refresh);
                    }
                }, R.mipmap.high_tide);
            }
        }));

        // Weight is offered for cruisers, yachts and cargo ships only, and its bounds of 0.3 to 50
        // are in tonnes and are not converted.
        if (boat.getBoatType() == BoatType.CRUISER || boat.getBoatType() == BoatType.YACHT || boat.getBoatType() == BoatType.CARGO_SHIP)
            top.addChild(new MenuItem2(localize(Localizer.Key.BOAT_WEIGHT) + "\n" + boat.getWeightTonnes() + " " + KeyCodes.tonnesText(getTileLanguage()), R.mipmap.weight, true, new TaskHost() {
                @Override
                public void run() {
                    showDoubleInput(localize(Localizer.Key.BOAT_WEIGHT) + " (" + KeyCodes.tonnesText(getTileLanguage()) + ")", 0.3, 50, boat.getWeightTonnes(), new Callback() {
                        @Override
                        public void onResult(Object result) {
                            handleResult((Double) result);
                        }

                        public void handleResult(Double v) {
                            if (v != null)
                                boat.setWeightTonnes(v);
                            TaskHost.runIfPresent(refresh);
                        }
                    }, R.mipmap.weight);
                }
            }));

        top.addChild(new MenuItem2(localize(Localizer.Key.BOAT_HEIGHT_MIN) + "\n" + boat.getMinHeightInUnit(getUnits()) + " " + lengthUnit, R.mipmap.height, true, new TaskHost() {
            @Override
            public void run() {
                // The minimum and maximum height rows both accept 0.3 to 50 m in the user's unit.
                showDoubleInput(localize(Localizer.Key.BOAT_HEIGHT_MIN) + " " + lengthUnit, convertLength(0.3), convertLength(50), boat.getMinHeightInUnit(getUnits()), new Callback() {
                    @Override
                    public void onResult(Object result) {
                        handleResult((Double) result);
                    }

                    public void handleResult(Double v) {
                        if (v != null)
                            boat.setMinHeightInUnit(v, getUnits());
                        TaskHost.runIfPresent(refresh);
                    }
                }, R.mipmap.height);
            }
        }));

        top.addChild(new MenuItem2(localize(Localizer.Key.BOAT_HEIGHT_MAX) + "\n" + boat.getMaxHeightInUnit(getUnits()) + " " + lengthUnit, R.mipmap.height, true, new TaskHost() {
            @Override
            public void run() {
                showDoubleInput(localize(Localizer.Key.BOAT_HEIGHT_MAX) + " " + lengthUnit, convertLength(0.3), convertLength(50), boat.getMaxHeightInUnit(getUnits()), new Callback() {
                    @Override
                    public void onResult(Object result) {
                        handleResult((Double) result);
                    }

                    public void handleResult(Double v) {
                        if (v != null)
                            boat.setMaxHeightInUnit(v, getUnits());
                        TaskHost.runIfPresent(refresh);
                    }
                }, R.mipmap.height);
            }
        }));

        top.addChild(new MenuItem2(localize(Localizer.Key.BOAT_NOMINAL_SPEED) + "\n" + boat.getNominalSpeedDisplay(getUnits()) + " " + speedUnit, R.mipmap.speed, true, new TaskHost() {
            @Override
            public void run() {
                // Nominal speed accepts 1 to 125 km/h and max speed 1 to 180 km/h, both converted
                // into the user's unit by convertSpeed.
                showDoubleInput(localize(Localizer.Key.BOAT_NOMINAL_SPEED) + " " + speedUnit, convertSpeed(1), convertSpeed(125), boat.getNominalSpeedInUnit(getUnits()), new Callback() {
                    @Override
                    public void onResult(Object result) {
                        handleResult((Double) result);
                    }

                    public void handleResult(Double v) {
                        if (v != null)
                            boat.setNominalSpeedInUnit(v, getUnits());
                        TaskHost.runIfPresent(refresh);
                    }
                }, R.mipmap.speed);
            }
        }));

        top.addChild(new MenuItem2(localize(Localizer.Key.BOAT_MAX_SPEED) + "\n" + boat.getMaxSpeedDisplay(getUnits()) + " " + speedUnit, R.mipmap.maxspeed, true, new TaskHost() {
            @Override
            public void run() {
                showDoubleInput(localize(Localizer.Key.BOAT_MAX_SPEED) + " " + speedUnit, convertSpeed(1), convertSpeed(180), boat.getMaxSpeedInUnit(getUnits()), new Callback() {
                    @Override
                    public void onResult(Object result) {
                        handleResult((Double) result);
                    }

                    public void handleResult(Double v) {
                        if (v != null)
                            boat.setMaxSpeedInUnit(v, getUnits());
                        TaskHost.runIfPresent(refresh);
                    }
                }, R.mipmap.speed);
            }
        }));

        top.addChild(new MenuItem2(localize(Localizer.Key.FUEL_TYPE) + "\n" + fuelTypeLabel(boat.getFuelType()), propulsionIcon(boat.getFuelType()), true, new TaskHost() {
            @Override
            public void run() {
                showFuelTypeMenu(boat, refresh);
            }
        }));

        // Consumption and power rows exist only when getFuelType().usesFuel() is true. Changing the fuel type
        // through refresh can hide or show them.
        if (boat.getFuelType().usesFuel())
        {
            int fuelIcon = boat.isElectric() ? R.mipmap.battery7 : R.mipmap.tankmeter;
            top.addChild(new MenuItem2(localize(Localizer.Key.FUEL_CONSUMPTION) + " (" + localize(Localizer.Key.BOAT_NOMINAL_SPEED) + ")\n" + boat.getConsumption() + " " + fuelUnitLabel(boat.getFuelType()), fuelIcon, true, new TaskHost() {
                @Override
                public void run() {
                    // Consumption starts at a minimum of 0.15 for electric boats and 1 otherwise,
                    // up to 3000, in the unit from fuelUnitLabel.
                    double minValue = (boat.getFuelType() == FuelType.ELECTRIC) ? 0.15 : 1;
                    showDoubleInput(localize(Localizer.Key.FUEL_CONSUMPTION) + " (" + fuelUnitLabel(boat.getFuelType()) + ")", minValue, 3000, boat.getConsumption(), new Callback() {
                        @Override
                        public void onResult(Object result) {
                            handleResult((Double) result);
                        }

                        public void handleResult(Double c) {
                            if (c != null)
                                boat.setConsumption(c);
                            TaskHost.runIfPresent(refresh);
                        }
                    }, fuelIcon);
                }
            }));

            // Both power texts are built, formatValueWithUnit for getRawPower and formatKilowatts
            // for getPower; the row lists both, with the edited unit first.
            String powerHp = formatValueWithUnit(boat.getRawPower(), getTileLanguage());
            String powerKw = formatKilowatts(boat.getPower(), getTileLanguage());

            // isElectric() decides which power unit is listed first and edited. If true, kW with a 0.5
            // minimum via setPowerFromKw. Otherwise the KeyCodes.hpText unit with a 1 minimum via setPower. Both cap at 20000.
            if (boat.isElectric())
                top.addChild(new MenuItem2(localize(Localizer.Key.BOAT_POWER) + "\n" + powerKw + "\n" + powerHp, R.mipmap.power, true, new TaskHost() {
                    @Override
                    public void run() {
                        showDoubleInput(localize(Localizer.Key.BOAT_POWER) + " (kW)", 0.5, 20000, boat.getPower(), new Callback() {
                            @Override
                            public void onResult(Object result) {
                                handleResult((Double) result);
                            }

                            public void handleResult(Double p) {
                                if (p != null)
                                    boat.setPowerFromKw(p);
                                TaskHost.runIfPresent(refresh);
                            }
                        }, R.mipmap.power);
                    }
                }));
            else
                top.addChild(new MenuItem2(localize(Localizer.Key.BOAT_POWER) + "\n" + powerHp + "\n" + powerKw, R.mipmap.power, true, new TaskHost() {
                    @Override
                    public void run() {
                        showDoubleInput(localize(Localizer.Key.BOAT_POWER) + " (" + KeyCodes.hpText(getTileLanguage()) + ")", 1, 20000, boat.getRawPower(), new Callback() {
                            @Override
                            public void onResult(Object result) {
                                handleResult((Double) result);
                            }

                            public void handleResult(Double p) {
                                if (p != null)
                                    boat.setPower(p);
                                TaskHost.runIfPresent(refresh);
                            }
                        }, R.mipmap.power);
                    }
                }));
        }

        // Ship class and hull speed are read-only: the class row is disabled, and the hull speed
        // row has no task.
        final String shipClass = boat.getCategory().getCemtCode();
        top.addChild(new MenuItem2(localize(Localizer.Key.SHIP_CLASS) + "\n" + shipClass + "\n" + boat.getCategory().getName(getTileLanguage()), R.mipmap.size, false, new TaskHost() {
            @Override
            public void run() {
                showInfoDialog(localize(Localizer.Key.SHIP_CLASS) + " " + shipClass, boat.getCategory().getName(getTileLanguage()), refresh);
            }
        }));
        top.addChild(new MenuItem2(localize(Localizer.Key.HULL_SPEED) + "\n" + boat.getPlaningSpeedInUnit(getUnits()) + " " + speedUnit, R.mipmap.speed, false) );
        // The planing toggle is offered only when isFuelPowered() is true.
        if (boat.isFuelPowered())
            top.addChild(new MenuItem2(localize(Localizer.Key.BOAT_IS_PLANING) + "\n" + buildYesNo(boat.isPlaning()), R.mipmap.fast, true, new TaskHost() {
                @Override
                public void run() {
                    // Flips planing and rebuilds the menu.
                    boat.setPlaning(!boat.isPlaning());
                    TaskHost.runIfPresent(refresh);
                }
            }));

        top.addChild(new MenuItem2(localize(Localizer.Key.RENAME) + "\n" + boat.getName4(), R.mipmap.version, true, new TaskHost() {
            @Override
            public void run() {
                showParsedTextInput(localize(Localizer.Key.NAME), boat.getName4(), new Callback() {
                    @Override
                    public void onResult(Object result) {
                        handleResult((String) result);
                    }

                    public void handleResult(String name) {
                        if (name != null)
                            boat.setWrappedName(name);
                        TaskHost.runIfPresent(refresh);
                    }
                });
            }
        }));

        // The QR share goes through RefreshTask with the boat and onDone.
        top.addChild(new MenuItem2(localize(Localizer.Key.SHARE) + " (" + localize(Localizer.Key.QR_CODE) + ")", R.mipmap.qr, true, new RefreshTask(this, boat, onDone)));

        // The flag uses the same count test as the "use this boat" row, so it is false when there
        // is only one boat.
        top.addChild(new MenuItem2(localize(Localizer.Key.DELETE), R.mipmap.clear, getItineraryCount() > 1, new TaskHost() {
            @Override
            public void run() {
                showYesNo(localize(Localizer.Key.DELETE) + " " + boat.getName4() + "?", new Callback() {
                    @Override
                    public void onResult(Object result) {
                        handleResult((Boolean) result);
                    }

                    public void handleResult(Boolean yes) {
                        // Removes this boat with detach() and makes getOrCreateDefaultBoat() from the boat store the
                        // current one. Then it goes to onDone rather than refresh, because refresh
                        // would rebuild the menu for the removed boat.
                        if (yes)
                        {
                            boat.detach();
                            Boat boat = BaseNavActivity.getBoatStore().getOrCreateDefaultBoat();
                            setCurrentBoat(boat);
                            TaskHost.runIfPresent(onDone);
                        }
                        else
                            TaskHost.runIfPresent(refresh);
                    }
                }, refresh, R.mipmap.clear);
            }
        }));

        showMenuDialog(top, onDone);
    }

    /**
     * Checkbox icon for the current-boat row.
     */
    protected int checkboxIcon(boolean yes) {
        return yes ? R.mipmap.checkbox_on : R.mipmap.checkbox_off;
    }

    /**
     * Label for a map update interval in days: 0 ALWAYS, 1 DAILY, 7 WEEKLY and 30 MONTHLY; 90 and
     * any other value show QUARTERLY.
     */
    protected String mapUpdateFrequencyName(int freq) {
        switch (freq) {
            case 0: return localize(Localizer.Key.ALWAYS);
            case 1: return localize(Localizer.Key.DAILY);
            case 7: return localize(Localizer.Key.WEEKLY);
            case 30: return localize(Localizer.Key.MONTHLY);
            default: return localize(Localizer.Key.QUARTERLY);
        }
    }

    /**
     * Each chart symbol from BprSigns.listSigns() becomes a row that searches with its code from BprSigns.helpLink. The
     * search returns here through refresh.
     */
    public void showBprIconsMenu(final TaskHost back) {
        final TaskHost refresh = new TaskHost() {
            @Override
            public void run() {
                showBprIconsMenu(back);
            }
        };
        ImageOption top = new ImageOption(localize(Localizer.Key.BPR_ICONS), R.mipmap.a6);
        // The tile language is read once and passed to chartSymbolText for each sign.
        int language = getTileLanguage();
        for (RuleCode code : BprSigns.listSigns()) {
            String symbolCode = BprSigns.helpLink(code);
            top.addChild(new MenuItem2(chartSymbolText(code, language), chartSymbolIcon(code), true, new ClassPickAction(symbolCode, refresh)));
        }
        showMenuDialog(top, back);
    }

    /**
     * Rows follow the key order of the map returned by getMetadata(). Tapping a row just runs back.
     */
    public void showMapVersions(TaskHost back) {
        ImageOption top = new ImageOption(localize(Localizer.Key.MAP_VERSION), R.mipmap.hierarchy);
        Map<String, String> versions = BaseNavActivity.getMapDatabase().getMetadata();
        for (String key : versions.keySet()) {
            // Example: "map_north_sea" becomes "north sea" before StringUtils.toCamelCase is applied.
            String name = StringUtils.toCamelCase(key.replace("map_", "").replace("_", " "));
            top.addChild(new MenuItem2(name + "\n" + versions.get(key), R.mipmap.map, true, back));
        }
        showMenuDialog(top, back);
    }

    /**
     * Map management menu. The update-frequency row needs an active subscription and a stepper
     * that is not disabled, and it shows the stored interval, 7 (weekly) when none is stored.
     */
    public void showMapManagement(TaskHost back) {
        TaskHost refresh = new TaskHost() {
            @Override
            public void run() {
                showMapManagement(back);
            }
        };
        ImageOption top = new ImageOption(localize(Localizer.Key.MAP_MANAGEMENT), R.mipmap.download);
        if (!BaseNavActivity.isStepperDisabled() && BaseNavActivity.getSession().subscriptionManager.isSubscribed()) {
            int freq = BaseNavActivity.getPreferences().getInt("mapupdatefreq", 7);
            top.addChild(new MenuItem2(localize(Localizer.Key.MAP_UPDATE_FREQUENCY) + "\n" + mapUpdateFrequencyName(freq), R.mipmap.update, true, new TaskHost() {
                @Override
                public void run() {
                    showMapUpdateFrequencyMenu(refresh);
                }
            }));
        }

        String tripId = getTripId();
        // The version row and the file row both open showMapVersions.
        top.addChild(new MenuItem2(localize(Localizer.Key.MAP_VERSION) + "\n" + tripId, R.mipmap.versions, true, new TaskHost() {
            @Override
            public void run() {
                showMapVersions(refresh);
            }
        }));

        String mapPath = BaseNavActivity.getSession().settings.getMapFileName();
        top.addChild(new MenuItem2(localize(Localizer.Key.MAP) + "\n" + mapPath, R.mipmap.file, true, new TaskHost() {
            @Override
            public void run() {
                showMapVersions(refresh);
            }
        }));

        // With no stored "lastmapupdate" the value passed to CodeFormatter.formatDayMonthYearDefault is 0.
        String day = CodeFormatter.formatDayMonthYearDefault(BaseNavActivity.getPreferences().getInt("lastmapupdate", 0));
        // The last-update date and the map size are display-only rows, marked disabled, with empty
        // tasks.
        top.addChild(new MenuItem2(localize(Localizer.Key.UPDATED) + "\n" + day, R.mipmap.calendar, false, new TaskHost() {
            @Override
            public void run() {

            }
        }));

        // The size is labelled MB as returned by getFileSizeMb(). Nothing here divides or rounds it.
        int size = new MapUpdater(getDataPath()).getFileSizeMb(BaseNavActivity.getSession().settings.getMapFileName());
        top.addChild(new MenuItem2(localize(Localizer.Key.MAP_SIZE) + "\n" + size + " MB", R.mipmap.file, false, new TaskHost() {
            @Override
            public void run() {

            }
        }));

        showMenuDialog(top, back);
    }

	/**
	 * Map screen settings. The enabled flags are read while building, and every change returns
	 * through handler, so dependent rows update when the menu is rebuilt.
	 */
	protected void showMapSettings(final TaskHost done) {

		final TaskHost handler = new TaskHost() {

			@Override
			public void run() {
				showMapSettings(done);
			}
		};

		ImageOption menu = new ImageOption(this.localize(Localizer.Key.MAP_SCREEN), R.mipmap.map);
		// The current day and night style keys, defaulting to "day" and "night", choose the icons
		// of the two style rows.
		final String styleName = BaseNavActivity.getPreferences().getString("style", "day");
		menu.addChild(new MenuItem2(localize(Localizer.Key.DAY_MAP_STYLE), getStyleIconRes(styleName), true, new TaskHost() {
			@Override
			public void run() {
				showMapStyleMenu(true, handler);
			}
		}));

		final String nightStyle = BaseNavActivity.getPreferences().getString("stylenight", "night");
		// The night style row is enabled only while automatic night mode is on.
		menu.addChild(new MenuItem2(localize(Localizer.Key.NIGHT_MAP_STYLE), getStyleIconRes(nightStyle), BaseNavActivity.getPreferences().getBoolean("autonightmode", true), new TaskHost() {
			@Override
			public void run() {
				showMapStyleMenu(false, handler);
			}
		}));
		menu.addChild(this.createBoolItem("autonightmode", true, Localizer.Key.AUTO_NIGHT_MODE, R.mipmap.moon, true, handler) );
		menu.addChild(this.createAisRenderItem(handler) );

		menu.addChild(this.createBoolItem("mapnorthup", true, Localizer.Key.MAP_NORTH_UP, R.mipmap.north, true, handler));
		menu.addChild(this.createBoolItem("mapautorotate", true, Localizer.Key.MAP_AUTO_ROTATE, R.mipmap.north_chevron, true, handler));
		menu.addChild(this.createBoolItem("map3d", true, Localizer.Key.MAP_3D, R.mipmap.ahead, true, handler));
		menu.addChild(this.createBoolItem("showcourseline", true, Localizer.Key.SHOW_COURSE_LINE, R.mipmap.look, true, handler));
		// Course line colour is enabled only while the course line is shown. The defaults are red
		// for the course line and blue for the aim line.
		menu.addChild(this.createColorItem("colourcourseline", Color.RED, this.localize(Localizer.Key.COURSE_LINE_COLOUR), R.mipmap.look, BaseNavActivity.getPreferences().getBoolean("showcourseline", true), handler));
		menu.addChild(this.createColorItem("colouraimline", Color.BLUE, this.localize(Localizer.Key.TARGET_LINE_COLOUR), R.mipmap.target, true, handler));
		// The three circle radii take 0 to 100000 m, defaulting to 100, 1000 and 10000; a radius
		// of 0 disables that circle's colour row below.
		menu.addChild(this.createIntRangeItem("circleradius1", "m", 0, 100000, 100, this.localize(Localizer.Key.CIRCLE_RADIUS) + " 1", R.mipmap.circle_plus_dot, true, handler));
		menu.addChild(this.createIntRangeItem("circleradius2", "m", 0, 100000, 1000, this.localize(Localizer.Key.CIRCLE_RADIUS) + " 2", R.mipmap.circle_plus_dot, true, handler));
		menu.addChild(this.createIntRangeItem("circleradius3", "m", 0, 100000, 10000, this.localize(Localizer.Key.CIRCLE_RADIUS) + " 3", R.mipmap.circle_plus_dot, true, handler));

		// a circle's colour can only be chosen while that circle has a radius
		boolean circle1Used = BaseNavActivity.getSession().settings.getCircleRadius1() > 0;
		boolean circle2Used = BaseNavActivity.getSession().settings.getCircleRadius2() > 0;
		boolean circle3Used = BaseNavActivity.getSession().settings.getCircleRadius3() > 0;
		menu.addChild(this.createColorItem("circlecolour1", Color.LTGRAY, this.localize(Localizer.Key.COLOUR_FOR_CIRCLE) + " 1", R.mipmap.circle_plus_dot, circle1Used, handler));
		menu.addChild(this.createColorItem("circlecolour2", Color.LTGRAY, this.localize(Localizer.Key.COLOUR_FOR_CIRCLE) + " 2", R.mipmap.circle_plus_dot, circle2Used, handler));
		menu.addChild(this.createColorItem("circlecolour3", Color.LTGRAY, this.localize(Localizer.Key.COLOUR_FOR_CIRCLE) + " 3", R.mipmap.circle_plus_dot, circle3Used, handler));
		showMenuDialog(menu, done);
	}

	/**
	 * Boats list. handler refreshes the units before reopening, so the values shown after editing
	 * a boat use the current unit setting.
	 */
	@Override
	protected void askPermission(final TaskHost done, final Callback giveFriendName) {

		final TaskHost handler = new TaskHost() {

			@Override
			public void run() {

				ApplicationActivity.this.refreshUnits();
				askPermission(done, giveFriendName);
			}
		};

		BoatList boats = BaseNavActivity.getBoatStore();
		// With exactly one boat, that boat in getSortedBoats() is made current before the list is
		// built.
		if (this.getItineraryCount() == 1) {
			this.setCurrentBoat((Boat) BaseNavActivity.getBoatStore().getSortedBoats().get(0));
		}
		ImageOption menu = new ImageOption(localize(Localizer.Key.MY_BOATS), R.mipmap.yacht);
		menu.addChild(new MenuItem2(localize(Localizer.Key.CREATE), R.mipmap.zoomin, true, new BoatNameTask(this, handler)));
		// Each row opens SaveBoatTask with the boat, the caller's friend-name callback and
		// handler.
		for (Boat boat : (Iterable<Boat>) boats.getSortedBoats()) {
			final Boat temp = boat;
			String extra = "";
			// The "(current)" suffix is added only when there is more than one boat and this
			// boat equals BaseNavActivity.getBoat().
			if ((this.getItineraryCount() > 1) && BaseNavActivity.getBoat().equals(temp)) {
				extra = " (" + localize(Localizer.Key.CURRENT) + ")";
			}
			menu.addChild(new MenuItem2(temp.getName4() + extra, this.getBoatIcon(temp.getBoatType()), true, new SaveBoatTask(this, temp, giveFriendName, handler)));
		}
		menu.addChild(new MenuItem2(localize(Localizer.Key.CREATE_FROM_QR), R.mipmap.qr, true, new TaskHost() {

			@Override
			public void run() {

				String msg = "";
				msg += localize(Localizer.Key.CAN_SCAN_ITINERARY_QR);
				msg += ". ";
				msg += localize(Localizer.Key.CAMERA_CAN_QR);
				showInfoWithCallback(msg, handler);
			}
		}));
		this.showMenuDialog(menu, done);
	}

	/**
	 * Menu for a tapped structure and its list of stops. Each stop row shows the channel label,
	 * the straight distance and the name, and tapping it zooms and pans there; the menu is shown
	 * through showMenu.
	 */
	@Override
	protected void addStopMarker(final GeoPoint clickPoint, final LocationInfo searchResult, final BaseList stops) {

		final TaskHost handler = new TaskHost() {

			@Override
			public void run() {

				addStopMarker(clickPoint, searchResult, stops);
			}
		};

		String title;
		// With no stops the title is the structure's label; otherwise it is the
		// REGISTERED_BLUE_WAVE heading.
		if (stops.isEmpty()) {
			title = getStructureLabel(searchResult);
		} else {
			title = localize(Localizer.Key.REGISTERED_BLUE_WAVE);
		}

		ImageOption menu = new ImageOption(title, R.mipmap.bridge);
		if ((searchResult != null) && (searchResult.shortName != null) && (searchResult.shortName.isEmpty() == false)) {

			final String number = searchResult.shortName;
			// With a short name but no stops, the status is shown at once and no menu is built.
			if (stops.isEmpty()) {
				showStatus(number, getStructureLabel(searchResult));
				return;
			}
			menu.addChild(new MenuItem2(getStructureLabel(searchResult), R.mipmap.phone, true, new TaskHost() {

				@Override
				public void run() {

					showStatus(number, getStructureLabel(searchResult));
				}
			}));
		}
		GeoPoint currentPosition = clickPoint;
		for (Arc stop : (Iterable<Arc>) stops) {
			String stopName = stop.getName();
			String sailPlan = stop.getChannelLabel();
			GeoPoint stopPosition = BaseNavActivity.getMapDatabase().getArcCoordinates(stop.getId());
			// Every distance is measured from clickPoint, not from the previous stop.
			double distanceGeodesic = currentPosition.distanceTo(stopPosition);
			String dist = KeyCodes.formatDistance(getFormatter(), distanceGeodesic);
			menu.addChild(new MenuItem2(sailPlan + " (" + dist + ")" + "\n" + stopName, R.mipmap.cloud_ok, true, new ZoomAndPanTask(this, stopPosition)));
		}
		this.showMenu(menu);
	}

	/**
	 * Opens a page only while isMapVisible() is true. Otherwise it shows NO_INTERNET_RETRY_LATER
	 * and returns without running done; the address is logged before the page is opened.
	 */
	@Override
	public void searchPlaces(final String text, TaskHost done) {

		if (!BaseNavActivity.isMapVisible()) {
			this.showSadCloudText(localize(Localizer.Key.NO_INTERNET_RETRY_LATER));
			return;
		}

		BaseNavActivity.getLogger().logPair("openwebpage", "url", text);
		openWebPage(this, text, done);
	}

	/**
	 * Arrivals list with one row per tag that matches a friend, each opening the map at that
	 * vessel.
	 */
	@Override
	protected void updateTag(ReportCollection friends) {

		ImageOption menu = new ImageOption(localize(Localizer.Key.ARRIVALS), R.mipmap.arrival);
		RouteGeocoder finder = new RouteGeocoder(BaseNavActivity.getMapDatabase());
		for (int i = 0; i < friends.size(); i++) {

			final VesselReport tag = (VesselReport) friends.get(i);

			Friend friend = BaseNavActivity.getSession().ships.getFilterOf(tag);
			// Tags that getFilterOf cannot match are left out of the list.
			if (friend == null) {
				continue;
			}
			// speedIcon picks the moving or sleeping icon from the report's speed and age.
			int iconResourceId = this.speedIcon(tag);

			String info;
			String friendName = friendLabel(tag, friend);
			info = tag.formatSpeed(this.getFormatter());
			// The row combines friendLabel, the formatted speed and the detailed vessel
			// description.
			String speedText = friendName + ", " + info + "\n" + describeVessel(finder, tag, true);
			menu.addChild(new MenuItem2(speedText, iconResourceId, true, new TaskHost() {

				@Override
				public void run() {

					centerOnLocation(tag.getConfig(), 16.0);
					setCameraMode(MapState.PANNING);
				}
			}));
		}
		this.showMenu(menu);
	}

	/**
	 * Navigation view settings. The friend and arrival rows depend on location sharing, which is
	 * read once while building.
	 */
	protected void showNavigationSettings(final TaskHost done) {

		final TaskHost handler = new TaskHost() {

			@Override
			public void run() {

				showNavigationSettings(done);
			}

		};
		boolean showTags = BaseNavActivity.getSession().settings.isLocationSharing();

		ImageOption menu = new ImageOption(localize(Localizer.Key.NAVIGATION_VIEW), R.mipmap.maxspeed);
		menu.addChild(this.createBoolItem("showcompass", true, Localizer.Key.SHOW_COMPASS, R.mipmap.map_compass, true, handler));
		menu.addChild(this.createBoolSettingItem("autohideindicators", false, localize(Localizer.Key.AUTO_HIDE_ICON_BAR), R.mipmap.hide, true, handler));
		menu.addChild(this.createBoolSettingItem("hidestatusbarwhilepanning", false, localize(Localizer.Key.HIDE_STATUE_BAR_WHEN_PANNING), R.mipmap.hide, true, handler));
		menu.addChild(this.createBoolSettingItem("showrain", true, localize(Localizer.Key.RAIN_RADAR), R.mipmap.buienradar, true, handler));
		menu.addChild(this.createBoolItem("showrules", true, Localizer.Key.SHOW_LEGISLATION, R.mipmap.centificate, true, handler));
		menu.addChild(this.createBoolItem("showmaxspeed", true, Localizer.Key.SHOW_MAX_SPEED, R.mipmap.maxspeed, true, handler));
		menu.addChild(this.createBoolSettingItem("showtimetotravel", true, localize(Localizer.Key.SHOW_TTT), R.mipmap.clock_dial, true, handler));
		menu.addChild(this.createBoolItem("showradiochannel", true, Localizer.Key.SHOW_RADIO_CHANNEL, R.mipmap.radio, true, handler));
		menu.addChild(this.createBoolItem("showphone", true, Localizer.Key.SHOW_PHONE, R.mipmap.phone, true, handler));
		menu.addChild(this.createBoolItem("showfriends", true, Localizer.Key.SHOW_FRIENDS_NEARBY, R.mipmap.happy_friend, showTags, handler));
		menu.addChild(this.createBoolItem("showarrivals", true, Localizer.Key.SHOW_ARRIVALS, R.mipmap.arrival, showTags, handler));
		int ms = BaseNavActivity.getSession().settings.getWarningDistanceArrivals();
		String msg = localize(Localizer.Key.FRIEND_ARRIVAL_WARNING_DISTANCE) + "\n" + ms + " m";
		// This entry is enabled only when showTags is set and isShowArrivals() is true.
		menu.addChild(new MenuItem2(msg, R.mipmap.alarmclock, showTags && BaseNavActivity.getSession().settings.isShowArrivals(), new TaskHost() {

			@Override
			public void run() {

				// Input is limited to 10–500000 m and starts at the stored getWarningDistanceArrivals() value.
				showIntInput(localize(Localizer.Key.WARNING_DISTANCE) + " (m)", 10, 500000, BaseNavActivity.getSession().settings.getWarningDistanceArrivals(), new Callback() {

					@Override
					public void onResult(Object value) {

						this.handleValue((Integer)value);
					}

					public void handleValue(Integer newValue) {

						if (newValue != null) {
							BaseNavActivity.getSession().settings.setWarningDistanceArrivals(newValue);
						}
						TaskHost.runIfPresent(handler);
					}
				}, R.mipmap.alarmclock);
			}
		}));
		// Stop-alert distance accepts 0 to 10000 m, with 300 as the default.
		menu.addChild(this.createIntRangeItem("stopdistance", "m", 0, 10000, 300, localize(Localizer.Key.DISTANCE_FOR_STOP_ALERT), R.mipmap.alert2, true, handler));
		menu.addChild(this.createBoolSettingItem("biglocationbubble", true, localize(Localizer.Key.SHOW_BIG_TEXT_DESC), R.mipmap.textinput, true, handler));

		this.showMenuDialog(menu, done);
	}

	/**
	 * Order matters here: super.onCreate runs first, then the launch intent is kept for onResume,
	 * the rental boat is created if needed, and finally the three store listeners are registered.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.initialIntent = this.getIntent();

		this.applyRouteOptions();

		// Boat changes are logged, then the selected info, map, units and departure marker are
		// refreshed.
		BaseNavActivity.getBoatStore().addListener(new Callback() {

			@Override
			public void onResult(Object value) {

				this.handleChange((ValueChange) value);
			}

			public void handleChange(final ValueChange change) {

				// In all three listeners, a change that arrives before the map is ready or from
				// another thread is dropped, not deferred.
				if (isMapNotReady()) {
					return;
				}

				if (!isOnMainThread()) {
					return;
				}

				String key = "boat";
				BaseNavActivity.getLogger().logPair(key, change.name, change.value);

				String value = change.value;
				if (Log2.isDebugEnabled()) {
					Log2.debugDump("Setting " + change.name + " changed to " + value);
				}

				updateSelectedInfo();
				ApplicationActivity.this.refreshMap(true);
				ApplicationActivity.this.refreshUnits();
				ApplicationActivity.this.updateDepartureMarker(false);
			}

		});
		// Friend changes refresh both the friends list and the arrivals list.
		BaseNavActivity.getRouteStore().addListener(new Callback() {

			@Override
			public void onResult(Object value) {

				this.handleChange((ValueChange) value);
			}

			public void handleChange(final ValueChange change) {

				if (isMapNotReady()) {
					return;
				}

				if (!isOnMainThread()) {
					return;
				}

				String key = "friend";
				BaseNavActivity.getLogger().logPair(key, change.name, change.value);

				BaseNavActivity.getSession().ships.refreshFriends();
				BaseNavActivity.getSession().ships.refreshArrivals();
			}

		});
		// Preference changes are logged and then dispatched by key name to the narrowest refresh.
		BaseNavActivity.getPreferences().addListener(new Callback() {

			@Override
			public void onResult(Object value) {

				this.handleChange((ValueChange) value);
			}

			public void handleChange(final ValueChange change) {

				if (isMapNotReady()) {
					return;
				}

				if (!isOnMainThread()) {
					return;
				}

				String value = change.value;
				if (Log2.isDebugEnabled()) {
					Log2.debugDump("Setting " + change.name + " changed to " + value);
				}

				String key = "setting";
				BaseNavActivity.getLogger().logPair(key, change.name, value);

				String id = change.name;

				// react to the changed setting
				switch (id) {

					// Keys that change what the map shows: location handling is re-run, all ship
					// requests are restarted, and the views and navigation state are updated.
					case "autonightmode":
					case "language":
					case "bridgeindm":
					case "style":
					case "stylenight":

						handleLocationUpdate(true);
						BaseNavActivity.getSession().ships.startAllRequests();
						ApplicationActivity.this.updateViewsForState();
						ApplicationActivity.this.updateNavigationState();
						break;
					case "showtimetotravel":

						ApplicationActivity.this.updateViewsForState();
						break;
					case "showphone":
					case "showrules":
					case "showfriends":
					case "autohideindicators":
					case "showmaxspeed":
					case "showrain":
					case "showradiochannel":
					case "showarrivals":

						updateSelectedInfo();
						break;
					case "currentboat":
					case "usetimetables":

						ApplicationActivity.this.updateDepartureMarker(false);
						break;
					// Avoid, ignore, skipper and replan keys all lead to recenterMap; the avoid
					// and ignore keys match the rows of showAvoidMenu and showIgnoreMenu.
					case "avoided":
					case "haskvb1":
					case "haskvb2":
					case "ignorenocargo":
					case "avoidrpr":
					case "ignoremaxspeed":
					case "ignoreobstructions":
					case "ignoreoneway":
					case "avoiddanger":
					case "avoidsea":
					case "avoidfp":
					case "ignorenoentry":
					case "avoidgm":
					case "avoidws":
					case "avoidtss":
					case "avoidlp":
					case "avoidtz":
					case "avoidbridges":
					case "avoidbigcanals":
					case "avoidopenwater":
					case "ignorenoengine":
					case "avoidhighspeed":
					case "avoidbva":
					case "avoidbvsp":
					case "avoidkgt":
					case "avoidkvb2":
					case "avoidlocks":
					case "replan":
					case "ignorenosport":
					case "experienced":

						ApplicationActivity.this.recenterMap();
						break;
					case "mapnorthup":
					case "map3d":
					case "mapautorotate":
					case "showcompass":

						ApplicationActivity.this.updateInfoPanel3();
						break;
					// Circle radii and colours only redraw the highlight lines.
					case "circleradius1":
					case "circleradius2":
					case "circleradius3":
					case "circlecolour1":
					case "circlecolour2":
					case "circlecolour3":

						ApplicationActivity.this.drawHighlightLines();
						break;
					case "colourcourseline":
					case "colouraimline":
					case "showcourseline":

						ApplicationActivity.this.updateRouteLines();
						break;
					case "warningdistancearrivals":

						BaseNavActivity.getSession().ships.refreshArrivals();
						break;
					case "rotation":

						ApplicationActivity.this.resetNavigation();
						break;
					// AIS rendering and location sharing reset the overlays, after a second check
					// that the map is ready.
					case "renderais":
					case "locationsharing":

						if (ApplicationActivity.this.isMapNotReady() == false) {
							ApplicationActivity.this.resetMapOverlays();
						}
						break;
					// Written by showDepartureTimeMenu and its picker.
					case "departuretimesec":

						ApplicationActivity.this.updateViewsForState();
						ApplicationActivity.this.updateDepartureMarker(false);
						break;
					case "units":

						ApplicationActivity.this.updateViewsForState();
						ApplicationActivity.this.updateNavigationState();
						break;
					case "purchase_map_world":

						break;
					default:

						change.name.startsWith("showpoi_");
						break;
				}
			}

		});

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onLowMemory() {

		// Logged before the superclass handles the low-memory call.
		BaseNavActivity.getLogger().logMessage("lowMemory");
		super.onLowMemory();
	}

	/**
	 * Handles each new intent at once. getIntent() is not replaced here, so restartActivity
	 * restarts with the launch intent.
	 */
	@Override
	public void onNewIntent(final Intent intent) {

		this.handleIntent(intent, new TaskHost() {

			@Override
			public void run() {
				ApplicationActivity.this.processPendingIntent();
			}
		});
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	/**
	 * The launch intent is handled on the first resume after onCreate and then cleared, so coming
	 * back to the activity does not repeat it.
	 */
	@Override
	protected void onResume() {

		super.onResume();
		if (this.initialIntent != null) {

			this.handleIntent(initialIntent, new TaskHost() {

				@Override
				public void run() {
					ApplicationActivity.this.processPendingIntent();
				}
			});
			this.initialIntent = null;
		}
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onStop() {

		super.onStop();
		// Location updates stop after the superclass has stopped.
		stopLocationUpdates();
	}

	/**
	 * Type picker for a favourite, with one row per FavouriteType showing its label and icon.
	 */
	@Override
	protected void showMarkerDetails(final Favourite mark, TaskHost done) {

		ImageOption menu = new ImageOption("Favourite type", this.getMarkerResIdFor(mark));

		for (final Favourite.FavouriteType aType : Favourite.FavouriteType.values()) {

			menu.addChild(new MenuItem2(StringUtils.capitalizeFirst(this.getPointTypeLabel(aType, this.getTileLanguage())), this.getMarkerResId(aType), true, new TaskHost() {

				@Override
				public void run() {

					final Favourite.FavouriteType newType = aType;
					// Analytics and the marker redraw happen only when setType returns true.
					if (mark.setType(newType)) {
						BaseNavActivity.getLogger().logPairForced("changefavtype", mark.getName4(), mark.getType().toString());
						addMapMarkers();
					}
				}
			}));
		}

		this.showRefreshedMenu(menu, done);
	}

	protected String getNeedsInternetMessage() {
		return localize(Localizer.Key.NEEDS_INTERNET);
	}

	// every 20th call toggles the premium tiles
	public boolean onSecretTap() {

		this.menuIndex = this.menuIndex + 1;
		// Example: taps 1 to 19 return false; the 20th resets the counter, flips "premiumtiles"
		// and returns true.
		if (this.menuIndex >= 20) {
			this.menuIndex = 0;
			boolean premiumTiles = BaseNavActivity.getPreferences().getBoolean("premiumtiles", false);
			BaseNavActivity.getPreferences().putBoolean("premiumtiles", ! premiumTiles);
			// The old value decides the style: turning premium on applies the premium online tiles
			// with no follow-up task, and turning it off goes back to the "day" style.
			if (premiumTiles == false) {
				this.applyOnlineTiles("premium", true, null);
			} else {
				this.applyMapStyle("day", true);
			}
			return true;
		}
		return false;
	}

	/**
	 * Nearby friends or non-friends. friends true lists real friends; false lists the others under
	 * a quoted title and the enemy icon.
	 */
	@Override
	protected void showButtonTag(boolean friends, ReportCollection tags) {

		String key = this.localize(Localizer.Key.FRIENDS);
		String title = friends ? key : ("\"" + key + "\"");
		ImageOption menu = new ImageOption(title + " " + localize(Localizer.Key.NEARBY), this.friendIcon(friends));
		RouteGeocoder finder = new RouteGeocoder(BaseNavActivity.getMapDatabase());
		for (int i = 0; i < tags.size(); i++) {

			final VesselReport tag = (VesselReport) tags.get(i);
			Friend friend = BaseNavActivity.getSession().ships.getFilterOf(tag);
			if (friend == null) {
				continue;
			}
			// Tags whose friend's isRealFriend() differs from the requested flag are skipped, so each menu
			// lists one group only.
			if (friend.isRealFriend() != friends) {
				continue;
			}
			int iconResource = this.speedIcon(tag);

			String label = this.friendLabel(tag, friend);
			menu.addChild(new MenuItem2(label + "\n" + describeVessel(finder, tag, true), iconResource, true, new TaskHost() {

				@Override
				public void run() {

					centerOnLocation(tag.getConfig(), 16.0);
					setCameraMode(MapState.PANNING);
				}
			}));
		}

		this.showMenu(menu);
	}

	/**
	 * Five boat-type rows. Each only sets the type, and the menu returns to done through
	 * showRefreshedMenu.
	 */
	protected void showBoatTypeMenu(final Boat boat, final TaskHost done) {

		ImageOption menu = new ImageOption(localize(Localizer.Key.BOAT_TYPE), this.routeAvoidCode(boat.getBoatType()));

		menu.addChild(new MenuItem2(localize(Localizer.Key.CRUISER), this.getBoatIcon(BoatType.CRUISER), true, new TaskHost() {

			@Override
			public void run() {
				boat.setBoatType(BoatType.CRUISER);
			}
		}));

		menu.addChild(new MenuItem2(localize(Localizer.Key.YACHT), this.getBoatIcon(BoatType.YACHT), true, new TaskHost() {

			@Override
			public void run() {
				boat.setBoatType(BoatType.YACHT);
			}
		}));

		menu.addChild(new MenuItem2(localize(Localizer.Key.CONSOLE_BOAT), this.getBoatIcon(BoatType.CONSOLE_BOAT), true, new TaskHost() {

			@Override
			public void run() {
				boat.setBoatType(BoatType.CONSOLE_BOAT);
			}
		}));

		menu.addChild(new MenuItem2(localize(Localizer.Key.CARGO_SHIP), this.getBoatIcon(BoatType.CARGO_SHIP), true, new TaskHost() {

			@Override
			public void run() {
				boat.setBoatType(BoatType.CARGO_SHIP);
			}
		}));

		menu.addChild(new MenuItem2(localize(Localizer.Key.CANOE), this.getBoatIcon(BoatType.CANOE), true, new TaskHost() {

			@Override
			public void run() {
				boat.setBoatType(BoatType.CANOE);
			}
		}));

		this.showRefreshedMenu(menu, done);
	}

    /**
     * Favourite menu. Show on map appears only when the favourite was not opened from the map, and
     * the edit, share and delete rows need owner permission.
     */
    @Override
    protected void onMarkerSelected(Favourite favourite, boolean onMap, TaskHost returnTo) {
        TaskHost retry = new TaskHost() {
            @Override
            public void run() {
                onMarkerSelected(favourite, onMap, returnTo);
            }
        };
        ImageOption menu = new ImageOption(favourite.getName4(), getMarkerResIdFor(favourite));
        if (!onMap) {
            menu.addChild(new MenuItem2(localize(Localizer.Key.SHOW_ON_MAP), R.mipmap.show_on_map, true, new TaskHost() {
                @Override
                public void run() {
                    centerOnLocation(favourite.getPoint(), 14.0);
                    setCameraMode(MapState.PANNING);
                }
            }));
        }
        menu.addChild(new MenuItem2(localize(Localizer.Key.PLAN_ROUTE), R.mipmap.finish, true, new TaskHost() {
            @Override
            public void run() {
                // Plans a route from currentTargetPoint to the favourite, with 0 as the third
                // argument.
                startRoute(currentTargetPoint(), favourite.getPoint(), 0);
            }
        }));
        if (getSession().permissions.isOwner()) {
            menu.addChild(new MenuItem2(localize(Localizer.Key.CHANGE_TYPE), getMarkerResIdFor(favourite), true, new TaskHost() {
                @Override
                public void run() {
                    showMarkerDetails(favourite, retry);
                }
            }));
            menu.addChild(new MenuItem2(localize(Localizer.Key.RENAME), R.mipmap.version, true,
                    new RenameTask(this, favourite, onMap, retry)));
            // The QR share returns to returnTo rather than to retry.
            menu.addChild(new MenuItem2(localize(Localizer.Key.SHARE) + " (" + localize(Localizer.Key.QR_CODE) + ")",
                    R.mipmap.qr, true, new TaskHost() {
                @Override
                public void run() {
                    showBlurredOverlay(() -> showFavouriteShare(favourite, returnTo));
                }
            }));
            if (getSession().permissions.isOwner()) {
                menu.addChild(new MenuItem2(localize(Localizer.Key.DELETE), R.mipmap.clear, true,
                        new ConfirmDeleteItemTask(this, favourite, onMap, retry)));
            }
        }
        showMenuDialog(menu, returnTo);
    }

    /**
     * Quick actions for a button: one row per configured action, then a configuration row that
     * returns here through retry. Shown with showMenu.
     */
    @Override
    protected void showQuickItemMenu(int button) {
        ImageOption menu = new ImageOption(localize(Localizer.Key.QUICK_ACTIONS), R.mipmap.finger);
        TaskHost retry = new TaskHost() {
            @Override
            public void run() {
                showQuickItemMenu(button);
            }
        };
        for (ActionItem action : (Iterable<ActionItem>) controller.listFor(button)) {
            menu.addChild(action.toItem());
        }
        menu.addChild(new MenuItem2(localize(Localizer.Key.CONFIG_QUICKBUTTON), R.mipmap.finger, true,
                new TaskHost("quickButton") {
            @Override
            public void run() {
                setQuickItem(button, retry);
            }
        }));
        showMenu(menu);
    }

    /**
     * Every fuel type except UNKNOWN is listed, and choosing one only sets it on the boat.
     */
    public void showFuelTypeMenu(Boat boat, TaskHost returnTo) {
        ImageOption menu = new ImageOption(localize(Localizer.Key.FUEL_TYPE), propulsionIcon(boat.getFuelType()));
        for (FuelType fuel : FuelType.values()) {
            if (fuel != FuelType.UNKNOWN) {
                menu.addChild(new MenuItem2(propulsionLabel(fuel), propulsionIcon(fuel), true, new TaskHost() {
                    @Override
                    public void run() {
                        boat.setFuelType(fuel);
                    }
                }));
            }
        }
        showRefreshedMenu(menu, returnTo);
    }

    /**
     * Data-sharing menu. explain shows the sharing conditions and then returns to retry.
     */
    protected void showDataSharingMenu(TaskHost returnTo) {
        TaskHost retry = new TaskHost() {
            @Override
            public void run() {
                showDataSharingMenu(returnTo);
            }
        };
        TaskHost explain = new TaskHost() {
            @Override
            public void run() {
                showInfoDialog(localize(Localizer.Key.EXPLAIN), localize(Localizer.Key.EXPLAIN_CONDITIONS_SHARING), retry);
            }
        };
        ImageOption menu = new ImageOption(localize(Localizer.Key.DATA_SHARING), R.mipmap.mind_map);
        menu.addChild(new MenuItem2(localize(Localizer.Key.EXPLAIN), R.mipmap.legal, true, explain));
        // The checkbox shows the stored "locationsharing" flag, false by default, followed by the
        // NEEDS_INTERNET note.
        menu.addChild(new MenuItem2(
                localize(Localizer.Key.LOCATION_SHARING)
                        + "\n" + buildCheckbox(getPreferences().getBoolean("locationsharing", false))
                        + "\n" + getNeedsInternetMessage(),
                R.mipmap.location, true, new TaskHost() {
            @Override
            public void run() {
                showYesNo(localize(Localizer.Key.WANT_TO_SHARE), new Callback() {
                    @Override
                    public void onResult(Object value) {
                        // The answer must be a non-null Boolean; any other value throws on the
                        // cast, and null throws when `if (value)` unboxes it. The same holds for
                        // every onResult(Object) override in this method.
                        handleAnswer((Boolean) value);
                    }
                    public void handleAnswer(Boolean value) {
                        getPreferences().putBoolean("locationsharing", value);
                        if (value) {
                            // Turning sharing on also turns AIS rendering on and then shows the
                            // conditions; turning it off rebuilds the menu.
                            getPreferences().putBoolean("renderais", true);
                            explain.run();
                        } else {
                            TaskHost.runIfPresent(retry);
                        }
                    }
                }, null, R.mipmap.location);
            }
        }));
        // After the phone number is edited, the conditions are shown only when a number is now
        // set.
        menu.addChild(createStringSettingItem("skipperphone", "", localize(Localizer.Key.PHONE), R.mipmap.phone, true, new TaskHost() {
            @Override
            public void run() {
                if (!getSession().settings.getSkipperPhone().isEmpty()) {
                    TaskHost.runIfPresent(explain);
                }
            }
        }));
        menu.addChild(new MenuItem2(
                localize(Localizer.Key.FORGET_LOCATIONS)
                        + "\n" + getNeedsInternetMessage(), R.mipmap.bin, true, new TaskHost() {
            @Override
            public void run() {
                // Wiping needs a connection; offline, NO_INTERNET_CONNECTION is shown and the menu
                // rebuilt.
                if (!isMapVisible()) {
                    showErrorWithCallback(localize(Localizer.Key.NO_INTERNET_CONNECTION), retry);
                } else {
                    showYesNo(localize(Localizer.Key.SURE), new Callback() {
                        public void handleAnswer(Boolean value) {
                            if (value) {
                                // Sharing is switched off before the wipe request. fetchSearchArea
                                // reports true or false, which is shown as DATA_WIPED or
                                // SOMETHING_WENT_WRONG.
                                getPreferences().putBoolean("locationsharing", false);
                                getSession().ships.fetchSearchArea(new Callback() {
                                    @Override
                                    public void onResult(Object value) {
                                        handleAnswer((Boolean) value);
                                    }
                                    public void handleAnswer(Boolean value) {
                                        if (value) {
                                            showInfoWithCallback(localize(Localizer.Key.DATA_WIPED), retry);
                                        } else {
                                            showErrorWithAction(localize(Localizer.Key.SOMETHING_WENT_WRONG), retry);
                                        }
                                    }
                                });
                            } else {
                                TaskHost.runIfPresent(retry);
                            }
                        }
                        @Override
                        public void onResult(Object value) {
                            handleAnswer((Boolean)value);
                        }
                    }, null, R.mipmap.bin);
                }
            }
        }));
        menu.addChild(new MenuItem2(
                localize(Localizer.Key.SHARE_STATISTICS) + "\n"
                        + buildCheckbox(getPreferences().getBoolean("analyticsharing", false))
                        + "\n" + getNeedsInternetMessage(),
                R.mipmap.statistics, true, new TaskHost() {
            @Override
            public void run() {
                askAnalyticsConsent(retry, R.mipmap.statistics);
            }
        }));
        menu.addChild(new MenuItem2(
                localize(Localizer.Key.FORGET_STATISTICS)
                        + "\n" + getNeedsInternetMessage(), R.mipmap.bin, true, new TaskHost() {
            @Override
            public void run() {
                if (!isMapVisible()) {
                    showErrorWithCallback(localize(Localizer.Key.NO_INTERNET_CONNECTION), retry);
                } else {
                    showYesNo(localize(Localizer.Key.SURE), new Callback() {
                        public void handleAnswer(Boolean value) {
                            if (value) {
                                // Same flow for statistics: the flag is switched off first, then
                                // getLogger().handleEvent reports the outcome.
                                getPreferences().putBoolean("analyticsharing", false);
                                getLogger().handleEvent(new Callback() {
                                    public void handleAnswer(Boolean value) {
                                        if (value) {
                                            showInfoWithCallback(localize(Localizer.Key.DATA_WIPED), retry);
                                        } else {
                                            showErrorWithAction(localize(Localizer.Key.SOMETHING_WENT_WRONG), retry);
                                        }
                                    }
                                    @Override
                                    public void onResult(Object value) {
                                        handleAnswer((Boolean) value);
                                    }
                                });
                            } else {
                                TaskHost.runIfPresent(retry);
                            }
                        }
                        @Override
                        public void onResult(Object value) {
                            handleAnswer((Boolean) value);
                        }
                    }, retry, R.mipmap.bin);
                }
            }
        }));
        showMenuDialog(menu, returnTo);
    }

    /**
     * Menu for one POI from a result list. nearby and index let the map stepper walk the whole
     * list, starting at this entry.
     */
    protected void showPoiMenu(final PointOfInterest point, Bitmap icon, final ZoneList nearby, final int index, TaskHost returnTo) {
        final TaskHost retry = new TaskHost() {
            @Override
            public void run() {
                showPoiMenu(point, icon, nearby, index, returnTo);
            }
        };
        // An unnamed POI is titled by its category label.
        String name = point.name.isEmpty() ? poiCategoryLabel(point.type) : point.name;
        ImageOption menu = new ImageOption(StringUtils.joinUnique(name, point.address), icon);
        menu.addChild(new MenuItem2(localize(Localizer.Key.SHOW_ON_MAP), R.mipmap.next, true, new TaskHost() {
            @Override
            public void run() {
                // Points are collected in nearby's order, so index still refers to this POI.
                List points = new ArrayList<>();
                Iterator iterator = nearby.iterator();
                while (iterator.hasNext()) {
                    points.add(((PointOfInterest) iterator.next()).point);
                }
                // Also makes this POI type visible on the map; the preference listener has no
                // specific case for showpoi_ keys.
                getPreferences().putBoolean("showpoi_" + point.type, true);
                showStepper(RestrictionType.STEPPER_POI, index, points, poiCategoryIndex(point.type), retry);
            }
        }));
        menu.addChild(new MenuItem2(localize(Localizer.Key.PLAN_ROUTE), R.mipmap.finish, true, new TaskHost() {
            @Override
            public void run() {
                // Navigation is reset before the new route starts.
                resetNavigation();
                startRoute(currentTargetPoint(), point, 0);
            }
        }));
        // The via-point item needs an active track, getDistance() above 100.0 and isSearchable() false; otherwise it
        // is left out.
        if (hasActiveTrack() && point.getDistance() > 100.0 && !point.isSearchable()) {
            menu.addChild(new MenuItem2(localize(Localizer.Key.USE_AS_VIA_POINT), R.mipmap.whitepin, true, new TaskHost() {
                @Override
                public void run() {
                    addViaPoint(point);
                }
            }));
        }
        // A web search row is added only for object types that MarinaRules.isAllowedObjectType
        // accepts, and the search text uses the category label.
        if (MarinaRules.isAllowedObjectType(point.type)) {
            menu.addChild(new MenuItem2(
                    StringUtils.joinSpaced(
                            localize(Localizer.Key.SHOW_ON),
                            "Google"),
                    R.mipmap.google, true, new TaskHost() {
                @Override
                public void run() {
                    searchPlaces(point.searchUrl(poiCategoryLabel(point.type)), retry);
                }
            }));
        }
        showMenuDialog(menu, returnTo);
    }

    /**
     * Wraps every known ship as a ship-type PointOfInterest with its distance and bearing from
     * location, its name, and its local and water names.
     */
    protected ZoneList buildShipList(GeoPoint location, double radius, int amount) {
        BaseList reports = getSession().ships.getAllShips();
        ZoneList nearby = new ZoneList();
        for (VesselReport ship : (Iterable<VesselReport>) reports) {
            LocationInfo shipLocation = getSession().mapRenderer.buildRoute(
                    ship.getConfig(),
                    getFormatter()
            );
            // createSession on the ship's position with location gives the DistanceBearing used
            // for both distance arguments.
            DistanceBearing distanceBearing = ship.getConfig().createSession(location);
            nearby.add(
                    new PointOfInterest(
                            "ship",
                            distanceBearing,
                            distanceBearing,
                            ship.getName3(),
                            shipLocation.getLocalName(),
                            shipLocation.getWaterName()
                    ));
        }
        // sortByDistance runs once, after every vessel has been added, with the caller's location and amount.
        nearby.sortByDistance(location, amount);
        return nearby;
    }

    /**
     * Handles a geo URI. Coordinates inside the routing engine's area centre the map at zoom 15,
     * an origin point searches for the q= query instead, and anything else is logged as an error.
     * returnTo is queued at the end, but the early returns leave without queueing it.
     */
    protected void handleGeoIntent(Intent intent, TaskHost returnTo) throws UnsupportedEncodingException {
        if (isMapNotReady()) {
            return;
        }
        if (intent.getData() == null) {
            return;
        }
        String url = intent.getData().toString();
        String data = url.replace("geo:", "");
        // Example: geo:52.1,5.2?z=10 gives latlon "52.1,5.2".
        String latlon = StringUtils.substringBefore(data, "?");
        GeoPoint point = GeoPoint.parse(latlon);
        Log2.debugDump("Point: " + point.toStringPrecise());
        if (point.isOrigin()) {
            // No coordinates given, so search for the query part instead
            String address = StringUtils.substringAfterLast(data, "?q=");
            setCameraMode(MapState.PANNING);
            // URLDecoder turns %20 and + into spaces, so ?q=Lake+Shore becomes "Lake Shore"; the
            // last ?q= in the text is the one used.
            String query = URLDecoder.decode(address, "UTF-8");
            openSearchWithQuery(query);
        } else if (getRoutingEngine().contains(point)) {
            centerOnLocation(point, 15);
            setCameraMode(MapState.PANNING);
        } else {
            Log2.error(Localizer.Key.SOMETHING_WENT_WRONG);
        }
        postTask(returnTo);
    }

    /**
     * Entry point for all incoming intents. mapReady is set first and cleared again on failure,
     * while a successful handler leaves it for processPendingIntent, the returnTo task, to clear.
     * Any exception, a bad encoding included, ends in the generic error and returnTo.
     */
    protected void handleIntent(Intent intent, TaskHost returnTo) {
        mapReady = true;
        Log2.debugDump("Intent received: " + intent.toString());
        try {
            String url = intent.getData() == null ? "" : intent.getData().toString();
            if (intent.getType() != null) {
                intent.getType();
            }
            // Share links go to handleShareIntent and geo URIs to handleGeoIntent. An intent
            // without data has an empty url and ends in the unknown-action branch.
            if (url.startsWith("navkid://share/")) {
                handleShareIntent(intent, returnTo);
            } else if (url.startsWith("geo:")) {
                handleGeoIntent(intent, returnTo);
            } else {
                Log2.error(localize(Localizer.Key.UNKNOWN_ACTION));
                mapReady = false;
                postTask(returnTo);
            }
        } catch (Exception e) {
            Log2.error(localize(Localizer.Key.SOMETHING_WENT_WRONG));
            mapReady = false;
            postTask(returnTo);
        }
    }

    /**
     * Main menu, rebuilt by generator after every sub-menu. Which rows appear depends on the
     * session's permissions, the subscription state and stored data, all read while building.
     */
    @Override
    protected void prepareContent() {
        final TaskHost generator = new TaskHost() {
            @Override
            public void run() {
                prepareContent();
            }
        };
        String title = getSession().permissions.getMenuTitle();
        String contact = getSession().permissions.getSupportContact();
        // A permissions title replaces MAIN_MENU, and the support row needs both that title and a
        // contact.
        String menuTitle = title != null ? title : localize(Localizer.Key.MAIN_MENU);
        ImageOption menu = new ImageOption(menuTitle, R.mipmap.menu);
        if (contact != null && title != null) {
            menu.addChild(new MenuItem2(
                    localize(Localizer.Key.SUPPORT) + "\n" + contact,
                    R.mipmap.help, true, new TaskHost() {
                @Override
                public void run() {
                    showStatus(contact, title);
                }
            }));
        }
        // The buy row appears only when neither the permissions nor isSubscriptionActive() report
        // an active subscription.
        if (!getSession().permissions.hasActiveSubscription()
                && !isSubscriptionActive()) {
            menu.addChild(new MenuItem2(
                    localize(Localizer.Key.RENEW_OR_BUY_SUBSCRIPTION),
                    R.mipmap.buy, true, new TaskHost() {
                @Override
                public void run() {
                    checkConnectionOrRetry();
                }
            }));
        }
        addDepartureMenuItem(menu);
        final boolean hasHome = getStatistics().hasHome();
        // Go home needs a stored home and an active subscription; the route runs from
        // currentTargetPoint to the home location.
        if (hasHome && isSubscriptionActive()) {
            menu.addChild(new MenuItem2(localize(Localizer.Key.GO_HOME), R.mipmap.home_marker, true, new TaskHost() {
                @Override
                public void run() {
                    if (hasHome) {
                        startRoute(currentTargetPoint(), getStatistics().getHomeLocation(), 0);
                    } else {
                        showSadCloudText(localize(Localizer.Key.PLEASE_CREATE_HOME));
                    }
                }
            }));
        }
        menu.addChild(new MenuItem2(localize(Localizer.Key.SEARCH_POI), R.mipmap.magnifier, true, new TaskHost() {
            @Override
            public void run() {
                // The POI search is centred on the navigator position, not laid along the route.
                moveCamera(getNavigator().getPosition(), false, generator);
            }
        }));
        // Favourites appear when some exist or the user is an owner; further down, itineraries
        // appear when some are pending or the permissions allow them.
        if (!getSession().userDatabase.keyValueTable.isEmpty() || getSession().permissions.isOwner()) {
            menu.addChild(new MenuItem2(localize(Localizer.Key.FAVOURITES), R.mipmap.star, true, new TaskHost() {
                @Override
                public void run() {
                    showFavouritesMenu(generator);
                }
            }));
        }
        if (!getSession().userDatabase.pendingTable.isEmpty() || getSession().permissions.hasItineraries()) {
            menu.addChild(new MenuItem2(1, localize(Localizer.Key.ITINERARIES),
                    R.mipmap.route, true, new TaskHost() {
                        @Override
                        public void run() {
                            startNavigation(generator);
                        }
                    }));
        }
        if (getSession().permissions.hasBoatSupport()) {
            // Single-boat setups open the boat editor directly; otherwise the boats list opens.
            if (getSession().permissions.hasSingleBoatOnly()) {
                menu.addChild(new MenuItem2(
                        getBoat().getName4(),
                        R.mipmap.yacht, true, new TaskHost() {
                    @Override
                    public void run() {
                        showRoute(getBoat(), generator);
                    }
                }));
            } else {
                String name = localize(Localizer.Key.MY_BOATS);
                // With one boat that has a name, the boat name replaces "My boats". With
                // more than one, the current boat is appended. For example, with 3 boats and
                // a boat named "Aura", the label is "My boats (Current: Aura)".
                if (getItineraryCount() == 1 && !getBoat().getName4().isEmpty()) {
                    name = getBoat().getName4();
                }
                menu.addChild(new MenuItem2(
                        name + (getItineraryCount() > 1 ? " (" + localize(Localizer.Key.CURRENT) + ": "
                                + getBoat().getName4() + ")" : ""),
                        R.mipmap.yacht, true, new TaskHost() {
                    @Override
                    public void run() {
                        askPermission(generator, null);
                    }
                }));
            }
        }
        if (getSession().permissions.hasFriends()) {
            menu.addChild(new MenuItem2(localize(Localizer.Key.FRIENDS), R.mipmap.friends, true, new TaskHost() {
                @Override
                public void run() {
                    showFriendsList(generator);
                }
            }));
        }
        menu.addChild(new MenuItem2(localize(Localizer.Key.OBSTRUCTIONS), R.mipmap.obstruction, true, new TaskHost() {
            @Override
            public void run() {
                showObstructionList(generator);
            }
        }));
        // Without settings permission, a language row is offered in its place.
        if (getSession().permissions.hasSettings()) {
            menu.addChild(new MenuItem2(localize(Localizer.Key.SETTINGS), R.mipmap.settings, true, new TaskHost() {
                @Override
                public void run() {
                    showSettingsMenu(generator);
                }
            }));
        } else {
            menu.addChild(new MenuItem2(localize(Localizer.Key.LANGUAGE), getLanguageFlagRes(getLanguage2()), true, new TaskHost() {
                @Override
                public void run() {
                    showLanguageMenu(generator);
                }
            }));
        }
        // Map issues need the permission and pending updates, and the row is enabled only while
        // isMapVisible() is true.
        if (getSession().permissions.hasMapIssues() && getSession().mapStore.hasUpdates()) {
            menu.addChild(new MenuItem2(localize(Localizer.Key.MY_MAP_ISSUES), R.mipmap.edit_map, isMapVisible(), new TaskHost() {
                @Override
                public void run() {
                    fetchInBackground(generator);
                }
            }));
        }
        if (getNavigator().isFakeLocation()) {
            menu.addChild(new MenuItem2(localize(Localizer.Key.RESET_FAKE_LOCATION), R.mipmap.gps, true, new TaskHost() {
                @Override
                public void run() {
                    resetNavigation2();
                }
            }));
        }
        if (getSession().permissions.hasSuggestions()) {
            menu.addChild(new MenuItem2(localize(Localizer.Key.SUGGEST_OR_REPORT) + " (e-mail)", R.mipmap.lamp, true, new TaskHost() {
                @Override
                public void run() {
                    // The feedback mail ends with the skipper name and phone read from
                    // sessionTable, after several blank lines left for the message.
                    String id = getAppState().sessionTable.getString("skippername", "");
                    String phone = getAppState().sessionTable.getString("skipperphone", "");
                    sendFeedbackEmail(localize(Localizer.Key.SUGGESTION_ERROR), localize(Localizer.Key.DEAR_NAVKID) + "\n\n\n\n\n\n\n" + id + "\n" + phone);
                }
            }));
        }
        menu.addChild(new MenuItem2(localize(Localizer.Key.HELP), R.mipmap.help, true, new TaskHost() {
            @Override
            public void run() {
                showHelpMenu(generator);
            }
        }));
        if (getSession().permissions.hasAbout()) {
            menu.addChild(new MenuItem2(localize(Localizer.Key.ABOUT), R.mipmap.about, true, new TaskHost() {
                @Override
                public void run() {
                    showAboutMenu(generator);
                }
            }));
        }
        // The main menu is shown with no back task.
        showMenuDialog(menu, null);
    }

    /**
     * describeVessel passes the tile language as the third argument, which goes into the
     * ReverseGeocodeRequest.
     */
    public String describeBoat(RouteGeocoder geocoder, VesselReport vessel, int bearing) {
        // Vessels where hasDestination() is false are described by getPhone() with no geocoding. When getDestination().isOrigin() is
        // true, the result is an empty string.
        if (!vessel.hasDestination()) return vessel.getPhone();
        if (vessel.getDestination().isOrigin()) return "";
        GeoPoint location = vessel.getDestination();
        return geocoder.reverseGeocode(new ReverseGeocodeRequest(location, bearing)).getFullName();
    }

    /**
     * Splits a share link. The text after the share prefix up to the first slash is the command,
     * and the text after the last slash is URL-decoded as the id, so .../fav/abc%20d gives command
     * fav and id "abc d". A null data URI returns without running returnTo.
     */
    protected void handleShareIntent(Intent intent, TaskHost returnTo) throws UnsupportedEncodingException {
        if (intent.getData() == null) {
            return;
        }
        String url = intent.getData().toString();
        String data = url.replace("navkid://share/", "");
        String key = StringUtils.substringBefore(data, "/");
        String id = URLDecoder.decode(StringUtils.substringAfterLast(data, "/"), "UTF-8");
        handleStartCommand(key, id, returnTo);
    }

    /**
     * Electric consumption is a power draw in kW; the other fuels are measured in litres an hour.
     */
    private String fuelUnitLabel(FuelType fuelType) {
        return fuelType == FuelType.ELECTRIC ? "kW" : localize(Localizer.Key.LITER_PER_HOUR);
    }
}
