package com.dorlalor.navkid.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.Bt;
import com.obsatro.online.sdk.common.internal.Dr;
import com.obsatro.online.sdk.common.internal.Eg;
import com.obsatro.online.sdk.common.internal.Fo;
import com.obsatro.online.sdk.common.internal.Gh;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.I3;
import com.obsatro.online.sdk.common.internal.Mr;
import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.er;
import com.obsatro.online.sdk.common.internal.fa;
import com.obsatro.online.sdk.common.internal.fb;
import com.obsatro.online.sdk.common.internal.gc;
import com.obsatro.online.sdk.common.internal.h4;
import com.obsatro.online.sdk.common.internal.h7;
import com.obsatro.online.sdk.common.internal.ib;
import com.obsatro.online.sdk.common.internal.mf;
import com.obsatro.online.sdk.common.internal.qa;
import com.obsatro.online.sdk.common.internal.qg;
import com.obsatro.online.sdk.common.internal.un;
import com.obsatro.online.sdk.common.internal.w4;
import com.obsatro.online.sdk.common.internal.x0;
import com.obsatro.online.sdk.common.internal.xy;
import com.obsatro.online.sdk.common.internal.za;
import java.util.Comparator;

public class ApplicationActivity extends NavigationActivity {

  protected Intent initialIntent;

  /**
   * defaultName is passed as a method reference, so localize runs on each call rather than once
   * when the field is created.
   */
  private final Eg chartLayer = new Eg(this::defaultName);
  private int menuIndex;

  private static String formatValueWithUnit(double d10, int i10) {
    String str = qg.S(i10);
    return formatRoundedNumber(d10) + " " + str;
  }

  private static String formatKilowatts(double d10, int i10) {
    return formatRoundedNumber(d10) + " kW";
  }

  private static String formatRoundedNumber(double d10) {
    // Values of 5 and above lose their decimals; smaller values keep one. For example, 12.6 gives
    // "13" and 4.26 gives "4.3". String.format here uses the default locale, so the decimal
    // separator may be a comma.
    if (d10 >= 5.0) {
      return String.format("%d", Long.valueOf(Math.round(d10)));
    }
    return String.format("%.1f", Double.valueOf(d10));

  }

  private void showAvoidMenu(final w4 taskHost) {
    // Each item receives a task that rebuilds and re-shows this menu with the same host.
    final w4 runnable = new w4() {
      @Override
      public void run() {
        showAvoidMenu(taskHost);
      }
    };
    un menuItemGroup = new un(localize(Hv.a.AVOID), R.mipmap.avoid);
    menuItemGroup.a(
        createBoolItem("avoidsea", false, Hv.a.AVOID_SEA, getWarningIconRes(Dr.a.THROUGH_SEA), true, runnable)
    );
    menuItemGroup.a(
        createIntRangeItem("avoidopenwater", 0, localize(Hv.a.AVOID_OPEN_WATER), getWarningIconRes(Dr.a.THROUGH_OPEN_WATER), true, runnable)
    );
    menuItemGroup.a(
        createIntRangeItem("avoidbigcanals", 0, localize(Hv.a.AVOID_BIG_CANALS), getWarningIconRes(Dr.a.THROUGH_BIG_CANAL), true, runnable)
    );
    menuItemGroup.a(
        createIntRangeItem("avoiddanger", 0, getWarningText(Dr.a.DANGEROUS_CROSSING), getWarningIconRes(Dr.a.DANGEROUS_CROSSING), true, runnable)
    );
    menuItemGroup.a(
        createBoolItem("avoidbridges", false, Hv.a.AVOID_BRIDGES, R.mipmap.bridge, true, runnable)
    );
    menuItemGroup.a(
        createBoolItem("avoidlocks", false, Hv.a.AVOID_LOCKS, R.mipmap.lock, true, runnable)
    );
    menuItemGroup.a(
        createBoolItem("avoidkvb2", false, Hv.a.AVOID_KVB2, getWarningIconRes(Dr.a.LICENSE_KVB2), true, runnable)
    );
    menuItemGroup.a(
        createBoolSettingItem("avoidbvsp", false, getWarningText(Dr.a.LICENSE_KVB2), getWarningIconRes(Dr.a.LICENSE_BVSP), true, runnable)
    );
    menuItemGroup.a(
        createBoolSettingItem("avoidrpr", false, getWarningText(Dr.a.RULE_RPR), getWarningIconRes(Dr.a.RULE_RPR), true, runnable)
    );
    menuItemGroup.a(
        createBoolSettingItem("avoidws", false, getWarningText(Dr.a.RULE_WS), getWarningIconRes(Dr.a.RULE_WS), true, runnable)
    );
    menuItemGroup.a(
        createBoolSettingItem("avoided", false, getWarningText(Dr.a.RULE_ED), getWarningIconRes(Dr.a.RULE_ED), true, runnable)
    );
    menuItemGroup.a(
        createBoolSettingItem("avoidtss", false, getWarningText(Dr.a.TRAFFIC_SEPARATION_AREA), getWarningIconRes(Dr.a.TRAFFIC_SEPARATION_AREA), true, runnable)
    );
    menuItemGroup.a(
        createBoolSettingItem("avoidkgt", false, getWarningText(Dr.a.RULE_KGT), getWarningIconRes(Dr.a.RULE_KGT), true, runnable)
    );
    menuItemGroup.a(
        createBoolSettingItem("avoidgm", false, getWarningText(Dr.a.RULE_GM), getWarningIconRes(Dr.a.RULE_GM), true, runnable)
    );
    menuItemGroup.a(
        createBoolSettingItem("avoidfp", false, getWarningText(Dr.a.NEEDS_FLEMISH_PERMIT), getWarningIconRes(Dr.a.NEEDS_FLEMISH_PERMIT), true, runnable)
    );
    menuItemGroup.a(
        createBoolSettingItem("avoidlp", false, getWarningText(Dr.a.NEEDS_PERMIT), getWarningIconRes(Dr.a.NEEDS_PERMIT), true, runnable)
    );
    menuItemGroup.a(
        createBoolSettingItem("avoidhighspeed", false, getWarningText(Dr.a.THROUGH_HIGH_SPEED), getWarningIconRes(Dr.a.THROUGH_HIGH_SPEED), true, runnable)
    );
    showMenuDialog(menuItemGroup, taskHost);
  }

  /**
   * A friend with no report is measured to the default cc position from positionOf.
   */
  private double friendDistance(fb friend) {
    return distanceOf(positionOf(AppContext.getSession().A.P0(friend)));
  }

  private void showIgnoreMenu(final w4 taskHost) {
    // Each item receives a task that rebuilds and re-shows this menu with the same host.
    final w4 runnable = new w4() {
      @Override
      public void run() {
        showIgnoreMenu(taskHost);
      }
    };
    un menuItemGroup = new un(localize(Hv.a.IGNORE), R.mipmap.ignore);
    menuItemGroup.a(
        createBoolItem("ignoremaxspeed", false, Hv.a.IGNORE_MAX_SPEED, getWarningIconRes(Dr.a.ABOVE_MAX_SPEED), true, runnable)
    );
    menuItemGroup.a(
        createBoolItem("ignoreoneway", false, Hv.a.IGNORE_ONE_WAY, getWarningIconRes(Dr.a.AGAINST_TRAFFIC_DIRECTION), true, runnable)
    );
    menuItemGroup.a(
        createBoolItem("ignoreobstructions", false, Hv.a.IGNORE_OBSTRUCTIONS, R.mipmap.obstruction, true, runnable)
    );
    menuItemGroup.a(
        createBoolItem("ignorenoengine", false, Hv.a.IGNORE_NO_ENGINE, getWarningIconRes(Dr.a.ENGINE_FORBIDDEN), true, runnable)
    );
    menuItemGroup.a(
        createBoolItem("ignorenoentry", false, Hv.a.IGNORE_NO_ENTRY, getWarningIconRes(Dr.a.PASSAGE_BLOCKED), true, runnable)
    );
    menuItemGroup.a(
        createBoolItem("ignorenosport", false, Hv.a.IGNORE_NO_SPORT, getWarningIconRes(Dr.a.NO_LEISURE_ENTRY), true, runnable)
    );
    menuItemGroup.a(
        createBoolItem("ignorenocargo", false, Hv.a.IGNORE_NO_CARGO, getWarningIconRes(Dr.a.NO_CARGO_ENTRY), true, runnable)
    );
    showMenuDialog(menuItemGroup, taskHost);
  }

  /**
   * A missing report yields a new default cc instead of null, so callers never receive a null
   * position.
   */
  private cc positionOf(Gh vesselReport) {
    if (vesselReport == null) {
      return new cc();
    }
    return vesselReport.f();
  }

  /**
   * Codes 1 and 3 are checked before the switch. Any code not listed, including 2, 4 and 5,
   * returns an empty string.
   */
  private String ruleText(int i10) {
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
   * Without a report the label is just the friend's name. Otherwise it reads "name: distance
   * (report text)".
   */
  private String friendLabel(Gh vesselReport, fb friend) {
    if (vesselReport == null) {
      return friend.q0();
    }
    double d10 = distanceOf(vesselReport.f());
    String formatDistance = qg.F(getFormatter(), d10);
    String s10 = vesselReport.i1(getFormatter());
    return friend.q0() + ": " + formatDistance + " (" + s10 + ")";
  }

  /**
   * The slot number appears in the title and selects both the action list and the icon to refresh.
   */
  private void showQuickButtonMenu(final int slot, final w4 taskHost) {
    un menuItemGroup = new un(
        localize(Hv.a.CONFIG_QUICKBUTTON) + " " + slot, R.mipmap.finger
    );
    final w4 runnable = new w4() {
      @Override
      public void run() {
        showQuickButtonMenu(slot, taskHost);
      }
    };
    final Bt list = QuickButtons.forSlot(slot);
    for (final QuickAction action : (Iterable<QuickAction>) QuickButtons.actions) {
      menuItemGroup.a(
        action.menuEntry().withAction(new w4() {
          @Override
          public void run() {
            // The chosen action is handed to the slot's list, then the slot icon is redrawn, and
            // only then does control return to taskHost.
            list.j0(action);
            setIconDrawable(slot);
            w4.a(taskHost);
          }
        })
      );
    }
    showMenuDialog(menuItemGroup, taskHost);
  }

  private void showFriendsList(final w4 taskHost) {
    un menuItemGroup = new un(localize(Hv.a.FRIENDS), R.mipmap.happy_friend);
    boolean shareOnly = AppContext.getSession().N.U();
    final w4 runnable = new w4() {
      @Override
      public void run() {
        showFriendsList(taskHost);
      }
    };
    menuItemGroup.a(
        new MenuEntry(
            localize(Hv.a.ADD_FRIEND), R.mipmap.zoomin, true, new ShareOnlyTask(this, shareOnly, runnable)
        )
    );
    Bt list = AppContext.getNavigator().U0();
    ApplicationActivity activity = this;
    // Friends are listed nearest first. Every comparison looks up both reports again through
    // friendDistance.
    list.sort((Comparator<fb>) (left, right) -> activity.compareByDistance(left, right));


    er routeGeocoder = new er(AppContext.getTrip());
    for (final fb friend : (Iterable<fb>) list) {
      Gh vesselReport = AppContext.getSession().A.P0(friend);
      String friendLabel = friendLabel(vesselReport, friend);
      String description = describeVessel(routeGeocoder, vesselReport, true);
      menuItemGroup.a(
          new MenuEntry(friendLabel + "\n" + description, friendIcon(friend.G0()), true, new w4() {
            @Override
            public void run() {
              showFriendMenu(friend, runnable);
            }
          }));
    }
    menuItemGroup.a(
        new MenuEntry(localize(Hv.a.CREATE_FROM_QR), R.mipmap.qr, true, new w4() {
          @Override
          public void run() {
            showInfoWithCallback(localize(Hv.a.CAN_SCAN_ITINERARY_QR) + ". " + localize(Hv.a.CAMERA_CAN_QR), runnable);
          }
        })
    );

    showMenuDialog(menuItemGroup, taskHost);
  }

  private void confirmOnlineSetting(final String key, final boolean enabled, w4 taskHost) {
    if (AppContext.isOnline()) {
      showErrorWithCallback(localize(Hv.a.ONLY_WHEN_CONNECTED), new w4() {
        @Override
        public void run() {
          AppContext.getSession().N.h0(key, enabled);
        }
      });
    } else {
      showYesNoDialog(localize(Hv.a.ONLY_WHEN_CONNECTED) + ". " + localize(Hv.a.ASK_CONTINUE), new Yq() {
        @Override
        public void c(Object o10) {
          onAnswer((Boolean) o10);
        }

        public void onAnswer(Boolean bool) {
          // Only a yes answer stores the value. A no leaves the setting as it was.
          if (bool) {
            AppContext.getSession().N.h0(key, enabled);
          }
        }
      });
    }
  }

  private String fuelTypeLabel(ib fuelType) {
    return fuelType.d(getLanguageIndex());
  }

  /**
   * The value is stored whether or not the device is online. The warning appears only when it is
   * offline.
   */
  private void setOnlineSetting(String key, boolean enabled) {
    AppContext.getSession().N.h0(key, enabled);
    if (!AppContext.isOnline()) {
      showErrorAlert(localize(Hv.a.NO_INTERNET_MAP_SLOW));
    }
  }

  /**
   * Any constant other than these four throws IllegalArgumentException, so a new ib value needs a
   * case here. A null argument throws NullPointerException when the switch evaluates it.
   */
  private String fuelTypeName(ib fuelType) {
    switch (fuelType) {
      case WIND:
        return localize(Hv.a.FUEL_WIND);
      case MANUAL:
        return localize(Hv.a.FUEL_MANUAL);
      case ELECTRIC:
        return localize(Hv.a.FUEL_ELECTRIC);
      case LIQUID:
        return localize(Hv.a.FUEL_LIQUID);
      default:
        throw new IllegalArgumentException();
    }
  }

  private void confirmOnlineSettingAlt(final String key, final boolean enabled, w4 taskHost) {
    if (AppContext.isOnline()) {
      showErrorWithCallback(localize(Hv.a.ONLY_WHEN_CONNECTED), new w4() {
        @Override
        public void run() {
          AppContext.getSession().N.h0(key, enabled);
        }
      });
    } else {
      showYesNoDialog(localize(Hv.a.ONLY_WHEN_CONNECTED) + ". " + localize(Hv.a.ASK_CONTINUE), new Yq() {
        @Override
        public void c(Object o10) {
          onAnswer((Boolean) o10);
        }

        public void onAnswer(Boolean bool) {
          if (bool) {
            AppContext.getSession().N.h0(key, enabled);
          }
        }
      });
    }
  }

  /**
   * A null report gives the localized NO_DATA text. The detailed form adds a boat line and the
   * report age. The short form uses routeGeocoder.B and shows only the place text.
   */
  private String describeVessel(er routeGeocoder, Gh vesselReport, boolean detailed) {
    if (vesselReport != null) {
      int language = getLanguageIndex();
      long j10 = h7.B1();
      cc geoPoint = vesselReport.f();
      String s10 = (detailed ? routeGeocoder.F(geoPoint, language) : routeGeocoder.B(geoPoint, getFormatter()))
          .t1(getFormatter(), false, false);
      String s11;
      if (detailed) {
        s11 = describeBoat(routeGeocoder, vesselReport, language);
      } else {
        s11 = "";
      }
      String str = vesselReport.L0();
      String eta;
      // The L0 text is appended only inside the boat line. If the boat description is empty, this
      // text is dropped as well.
      if (detailed && !str.isEmpty()) {
        eta = " (" + str + ")";
      } else {
        eta = "";
      }
      String boatLine;
      if (detailed && !s11.isEmpty()) {
        boatLine = "\n" + qg.L0(language) + " " + s11 + eta;
      } else {
        boatLine = "";
      }

      // age of the report, only shown in the detailed form
      long age = j10 - vesselReport.X1();
      StringBuilder sb2 = new StringBuilder();
      sb2.append(s10);
      sb2.append(boatLine);
      if (detailed) {
        sb2.append(", " + qg.B(age, language));
      }
      return sb2.toString();
    }
    return localize(Hv.a.NO_DATA);
  }

  final void showBoatShare(I3 boat, w4 taskHost) {
    Fo qrCodeWriter = new Fo(new x0(getAssets()));
    // The file is named after the object's hashCode, so any two objects with the same hash write
    // to the same file and the later one overwrites it.
    String path = Mr.D(getGeneratedDir(), boat.hashCode() + ".png");
    // The QR size is a third of the smaller map dimension, but never below 250. A 1080x1920 map
    // gives min(360, 640) = 360, while a 600x900 map gives min(200, 300) = 200, which is raised to
    // 250.
    int dim = Math.max(250, Math.min(mapWidth / 3, mapHeight / 3));
    String content = "navkid://share/boat/" + boat.d3();

    if (qrCodeWriter.a(content, path, dim)) {
      previewImage.setImageBitmap(BitmapFactory.decodeFile(path));
      previewImage.setVisibility(0);
      previewImage.setOnClickListener(v -> runBoatClick(taskHost, v));
    } else {
      showErrorWithAction(
          localize(Hv.a.ERROR_MESSAGE),
          taskHost);
      // Visibility 4 is View.INVISIBLE, which hides the preview but keeps its layout space. The
      // success branch uses 0, which is View.VISIBLE.
      previewImage.setVisibility(4);
    }
  }

  private void showFavouriteShare(fa favourite, w4 taskHost) {
    Fo qrCodeWriter = new Fo(new x0(getAssets()));
    String path = Mr.D(getGeneratedDir(), favourite.hashCode() + ".png");
    int dim = Math.max(250, Math.min(mapWidth / 3, mapHeight / 3));
    String content = "navkid://share/fav/" + favourite.J0();

    if (qrCodeWriter.a(content, path, dim)) {
      previewImage.setImageBitmap(BitmapFactory.decodeFile(path));
      previewImage.setVisibility(0);
      previewImage.setOnClickListener(v -> runFavouriteClick(taskHost, v));
    } else {
      showErrorWithAction(
          localize(Hv.a.ERROR_MESSAGE),
          taskHost);
      previewImage.setVisibility(4);
    }
  }

  /**
   * Some keys share an icon, and unknown keys fall back to the question icon. The match is exact
   * and case-sensitive, and a null key throws NullPointerException.
   */
  private int tileIconRes(String layerKey) {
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

  private void showFriendShare(fb friend, w4 taskHost) {
    Fo qrCodeWriter = new Fo(new x0(getAssets()));
    String path = Mr.D(getGeneratedDir(), friend.hashCode() + ".png");
    int dim = Math.max(250, Math.min(mapWidth / 3, mapHeight / 3));
    String content = "navkid://share/friend/" + friend.L0();

    if (qrCodeWriter.a(content, path, dim)) {
      previewImage.setImageBitmap(BitmapFactory.decodeFile(path));
      previewImage.setVisibility(0);
      previewImage.setOnClickListener(v -> runFriendClick(taskHost, v));
    } else {
      showErrorWithAction(
          localize(Hv.a.ERROR_MESSAGE),
          taskHost);
      previewImage.setVisibility(4);
    }
  }

  /**
   * Zero shows the localized NONE text. Any other value is shown with an "x", for example 3 gives
   * "3x".
   */
  private String formatMultiplier(int value) {
    if (value == 0) {
      return localize(Hv.a.NONE);
    }
    return value + "x";
  }

  private void showItineraryMenu(final mf itinerary, final w4 taskHost) {
    final w4 runnable = new w4() {
      @Override
      public void run() {
        showItineraryMenu(itinerary, taskHost);

      }
    };
    un menuItemGroup = new un(itinerary.q0(), R.mipmap.share);
    menuItemGroup.a(
        new MenuEntry(localize(Hv.a.SHARE), R.mipmap.whatsapp, true, new w4() {
          @Override
          public void run() {
            shareItineraryText(itinerary);
          }
        })
    );
    menuItemGroup.a(
        new MenuEntry(localize(Hv.a.SHARE) + " (GPX)", R.mipmap.gpx, true, new w4() {
          @Override
          public void run() {
            // qa.a writes the GPX under the app's external files directory. A null result means
            // the write failed, so the share is skipped.
            String outXml = qa.a(itinerary, getExternalFilesDir(null).getAbsolutePath());
            if (outXml == null) {
              showSadCloud(Hv.a.SOMETHING_WENT_WRONG);
              return;
            }
            shareGpxFile(outXml, itinerary.q0());
          }
        })
    );
    menuItemGroup.a(
        new MenuEntry(localize(Hv.a.SHARE) + " (" + localize(Hv.a.QR_CODE) + ")",
            R.mipmap.qr, true, new w4() {
      private void openQr(mf routePoints, w4 taskHost2) {
        showItineraryQr(routePoints, taskHost2);
      }

      @Override
      public void run() {
        showBlurredOverlay(() -> openQr(itinerary, taskHost));
      }
    })
    );
    showMenuDialog(menuItemGroup, taskHost);
  }

  private void showItineraryQr(mf itinerary, w4 taskHost) {
    Fo qrCodeWriter = new Fo(new x0(getAssets()));
    String path = Mr.D(getGeneratedDir(), itinerary.hashCode() + ".png");
    int dim = Math.max(250, Math.min(mapWidth / 3, mapHeight / 3));
    String content = "navkid://share/itinerary/" + itinerary.N0();

    if (qrCodeWriter.a(content, path, dim)) {
      previewImage.setImageBitmap(BitmapFactory.decodeFile(path));
      previewImage.setVisibility(0);
      previewImage.setOnClickListener(v -> runItineraryClick(taskHost, v));
    } else {
      showErrorWithAction(
          localize(Hv.a.ERROR_MESSAGE),
          taskHost);
      previewImage.setVisibility(4);
    }
  }

  private int compareByDistance(fb left, fb right) {
    double leftDistance = friendDistance(left);
    double rightDistance = friendDistance(right);
    return Double.compare(leftDistance, rightDistance);
  }

  /**
   * The chooser title is the same subject line that is passed as EXTRA_SUBJECT.
   */
  private void shareItineraryText(mf itinerary) {
    String subject = "NavKid " + localize(Hv.a.ITINERARY) + " " + itinerary.q0();
    String body = itinerary.N0();
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_TEXT, body);
    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    startActivity(Intent.createChooser(intent, subject));
  }

  private String defaultName() {
    return localize(Hv.a.NO_NAME);
  }

  private void openSyncedWebsite(w4 taskHost) {
    showInfoThen(Hv.a.WEBSITE_IS_SYNCED, taskHost);
  }

  private void showWaypointMenu(final mf route, final w4 taskHost) {
    final w4 runnable = new w4() {
      @Override
      public void run() {
        showWaypointMenu(route, taskHost);
      }
    };
    un menuItemGroup = new un(route.q0(), R.mipmap.route);
    er routeGeocoder = new er(AppContext.getSession().x());
    gc polyline = route.C0();
    // Waypoints are numbered from 1 for display, while polyline indices start at 0.
    for (int i10 = 0; i10 < polyline.size(); i10++) {
      cc location = polyline.l0(i10);
      String description = routeGeocoder.F(location, getLanguageIndex()).t1(getFormatter(), false, false);
      // A location the geocoder cannot name is labelled with the localized UNNAMED_LOCATION text
      // followed by its Z0 text.
      if (description.isEmpty()) {
        description = localize(Hv.a.UNNAMED_LOCATION) + ": " + location.Z0();
      }
      int displayIndex = i10 + 1;
      menuItemGroup.a(
          new MenuEntry(displayIndex + " " + description, R.mipmap.whitepin, true, new w4() {
            @Override
            public void run() {
              w4.a(runnable);
            }
          })
      );
    }
    showMenuDialog(menuItemGroup, taskHost);
  }

  /**
   * Every field is written under the token before settingsWriter.t sends it. The confirmation runs
   * on the UI thread only after t returns.
   */
  private void syncWebsite(String token, w4 taskHost) {
    za settingsWriter = new za();
    settingsWriter.s(token, "boat", AppContext.getCurrentBoat().d3());
    settingsWriter.s(token, "language", getLanguageCode());
    settingsWriter.s(token, "experienced", AppContext.getSession().N.j() ? "true" : "false");
    settingsWriter.s(token, "units", getUnits().toString());
    settingsWriter.s(token, "location", getPositionSource().e().Z0());
    // The home entry is sent only when a1 reports one is set.
    if (AppContext.getAppState().b.a1()) {
      settingsWriter.s(token, "home", AppContext.getAppState().b.Z0().Z0());
    }
    String skipper = AppContext.getSession().N.A();
    // An empty skipper name is not sent at all.
    if (!skipper.isEmpty()) {
      settingsWriter.s(token, "skipper", skipper);
    }
    settingsWriter.t(token);
    ApplicationActivity activity = this;
    runOnUi("website synced", () -> activity.openSyncedWebsite(taskHost));
  }

  private static void runBoatClick(w4 taskHost, View view) {
    taskHost.run();
  }

  private static void runFavouriteClick(w4 taskHost, View view) {
    taskHost.run();
  }

  /**
   * Imperial distances are converted with h4.h and kept to one decimal place. All other units stay
   * unconverted with two decimals, so 3.14159 becomes 314 / 100 = 3.14.
   */
  private double roundDistance(double d10) {
    double d11;
    long r10;
    if (getUnits() == xy.IMPERIAL) {
      double h10 = h4.h(d10);
      d11 = 10.0;
      r10 = Math.round(10.0 * h10);
    } else {
      d11 = 100.0;
      r10 = Math.round(100.0 * d10);
    }
    return ((double) r10) / d11;
  }

  private static void runFriendClick(w4 taskHost, View view) {
    taskHost.run();
  }

  private static void runItineraryClick(w4 taskHost, View view) {
    taskHost.run();
  }

  /**
   * Metric distances stay unconverted with two decimals, so 1.236 becomes 124 / 100 = 1.24.
   * Imperial distances are converted with h4.d and all other units with h4.c, both kept to one
   * decimal place. Math.round rounds halves up.
   */
  private double roundByUnit(double d10) {
    switch (getUnits()) {
      case METRIC:
        return Math.round(100.0 * d10) / 100.0;
      case IMPERIAL:
        return ((double) Math.round(h4.d(d10) * 10.0)) / 10.0;
      default:
        return ((double) Math.round(h4.c(d10) * 10.0)) / 10.0;
    }
  }
}
