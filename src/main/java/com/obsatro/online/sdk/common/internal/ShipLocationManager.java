/*
 * Keeps four vessel-report collections (still ships, moving ships, arrivals and friends) filled by
 * AreaRefresher instances that query AisApi and hand the results to callbacks set in the
 * constructor. The still, moving and friends collections are guarded by lock, so the still and
 * moving lists can strip out or merge in friends consistently; arrivals uses its own monitor. A
 * runner task enables the requesters while navigating and, throttled by zoom, publishes moving
 * ships near the map area. requestShipsNear separately reports the user's location and refreshes
 * the session's nearby list. stop ends all of this.
 */
package com.obsatro.online.sdk.common.internal;

import com.dorlalor.navkid.ui.BaseNavActivity;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShipLocationManager extends BaseServer {
  /**
   * Added to every requester and task name, so debug builds can tell these threads apart.
   */
  public static String DEBUG_PREFIX = BaseNavActivity.isDebug() ? "XXX " : "";

  /**
   * Guards movingShips, stillShips and friends, so a callback's clear-and-merge sequence is never
   * seen half-done by readers that also take this lock.
   */
  private final Object lock;
  /**
   * Checked by requestShipsNear; setInternetAvailable also switches the requesters' auto-refresh
   * along with it.
   */
  private boolean internetAvailable;
  private final AreaRefresher stillShipsRequester = new AreaRefresher(DEBUG_PREFIX + "stillships", 120, 10000.0D) {
    @Override
    public void fetch(Bounds area, final Callback callback) {
      // The still and moving requesters differ only in this boolean (false here, true there) and
      // in their timing arguments.
      ShipLocationManager.this.client.getShipsInArea(DataSource.ANY, area, 600, false, new Callback<ReportCollection>() {
        @Override
        public void onResult(ReportCollection reports) {
          deliver(reports);
        }

        void deliver(ReportCollection reports) {
          // A null result is logged and dropped; the requester's callback is not called, so the
          // previous still ships stay in place.
          if (reports == null) {
            Log2.warn("null still reports for " + ShipLocationManager.this.stillShipsRequester.name);
          } else {
            callback.onResult(reports);
          }
        }
      });
    }
  };
  private final AreaRefresher movingShipsRequester = new AreaRefresher(DEBUG_PREFIX + "movingships", 30, 5000.0D) {
    @Override
    public void fetch(Bounds area, final Callback callback) {
      ShipLocationManager.this.client.getShipsInArea(DataSource.ANY, area, 600, true, new Callback<ReportCollection>() {
        @Override
        public void onResult(ReportCollection reports) {
          deliver(reports);
        }

        void deliver(ReportCollection reports) {
          if (reports == null) {
            Log2.warn("reports = null for " + ShipLocationManager.this.movingShipsRequester.name);
          } else {
            callback.onResult(reports);
          }
        }
      });
    }
  };

  private final AreaRefresher arrivalsRequester = new AreaRefresher(DEBUG_PREFIX + "arrivals", 60, 2500.0D) {
    @Override
    public void fetch(Bounds area, final Callback callback) {
      // Ignores the area argument: it queries bounds around the current position, expanded by the
      // session's arrivals warning distance, so the value from setPosition decides what arrives.
      ShipLocationManager.this.client.getArrivals(DataSource.ANY, new Bounds(ShipLocationManager.this.position).expand(BaseNavActivity.getSession().settings.getWarningDistanceArrivals()), 600, new Callback<ReportCollection>() {
        @Override
        public void onResult(ReportCollection reports) {
          deliver(reports);
        }

        void deliver(ReportCollection reports) {
          if (reports == null) {
            Log2.warn("null arrivals for " + ShipLocationManager.this.arrivalsRequester.name);
          } else {
            callback.onResult(reports);
          }
        }
      });
    }
  };
  private final AreaRefresher friendsRequester = new AreaRefresher(DEBUG_PREFIX + "friends", 60, 25000.0D) {
    @Override
    public void fetch(Bounds area, final Callback callback) {
      String joined = BaseNavActivity.getRouteStore().joinValues(";");
      // With no friends in the route store, no request is made and no callback is fired, so
      // friends keeps its earlier content.
      if (!joined.isEmpty())
        ShipLocationManager.this.client.getFriends(DataSource.ANY, joined, new Callback<ReportCollection>() {
          @Override
          public void onResult(ReportCollection reports) {
            deliver(reports);
          }

          void deliver(ReportCollection reports) {
            if (reports == null) {
              Log2.warn("null friends for " + ShipLocationManager.this.friendsRequester.name);
            } else {
              callback.onResult(reports);
            }
          }
        });
    }
  };

  private final ReportCollection movingShips;
  private final ReportCollection stillShips;
  private final ReportCollection arrivals;
  private final ReportCollection friends;
  /**
   * Decides in requestShipsNear whether a point is reported; stopQueue clears it.
   */
  private final LocationFilter locationFilter;
  /**
   * Runs location reports off the calling thread; stop shuts it down.
   */
  private final ExecutorService executor;
  private final TimedTask aisRunner;
  /**
   * Lapped after each publish by the runner, which measures the zoom-dependent delay from the last
   * lap.
   */
  private final Stopwatch throttle;
  /**
   * Set by setRequestArea; requestShipsNear searches arcs inside it, expanded by 3000.
   */
  private Bounds lastSearchArea;
  private GeoPoint position;
  private final AisApi client;


  public ShipLocationManager(String accountName) {
    super(DEBUG_PREFIX + "shiplocationmanager", new ReportCollection(Boolean.FALSE));
    this.lock = new Object();
    this.locationFilter = new LocationFilter(new GeoPoint(), 50.0D, 30);
    this.throttle = new Stopwatch();
    this.lastSearchArea = new Bounds();
    this.movingShips = new ReportCollection(Boolean.TRUE);
    this.stillShips = new ReportCollection(Boolean.FALSE);
    this.arrivals = new ReportCollection(Boolean.TRUE);
    this.friends = new ReportCollection(Boolean.TRUE);
    this.executor = Executors.newFixedThreadPool(4);
    this.aisRunner = new TimedTask(1000, new TaskHost(DEBUG_PREFIX + "aisrunner") {
      @Override
      public void run() {
        // Re-applied on every tick, so starting or stopping navigation switches all four
        // requesters within one tick.
        boolean enabled = BaseNavActivity.isNavigating();

        ShipLocationManager.this.friendsRequester.setEnabled(enabled);
        ShipLocationManager.this.movingShipsRequester.setEnabled(enabled);
        ShipLocationManager.this.stillShipsRequester.setEnabled(enabled);
        ShipLocationManager.this.arrivalsRequester.setEnabled(enabled);
        // Publishes only when at least getRadiusForZoom seconds have passed since the last lap;
        // the zoom is truncated to an int first.
        if ((enabled) && (ShipLocationManager.this.throttle.isElapsedSecondsAtLeast(ShipLocationManager.getRadiusForZoom((int) BaseNavActivity.getSession().getZoomLevel())))) {
          // Pads the moving requester's pending area by the projection scale at its center
          // latitude times 1000, then publishes the moving ships found inside it.
          double expansion = PixelProjection.computeScale((int) BaseNavActivity.getSession().getZoomLevel(), ShipLocationManager.this.movingShipsRequester.getPendingArea().center.latitude) * 1000.0D;
          ReportCollection found = ShipLocationManager.this.getShipsNear(ShipLocationManager.this.movingShipsRequester.getPendingArea().expand(expansion));
          ShipLocationManager.this.publish(found);
          ShipLocationManager.this.throttle.lap();
        }
      }
    });
    this.position = new GeoPoint();
    this.client = new AisApi(accountName);
    this.stillShipsRequester.setCallback(new Callback<ReportCollection>() {
      @Override
      public void onResult(ReportCollection reports) {
        deliver(reports);
      }

      void deliver(ReportCollection reports) {
        synchronized (ShipLocationManager.this.lock) {
          // Friends are removed so a vessel reported as a friend is not also listed as still.
          ShipLocationManager.this.stillShips.replaceAll(reports);
          ShipLocationManager.this.stillShips.removeAll(ShipLocationManager.this.friends);
          ShipLocationManager.this.publish(ShipLocationManager.this.stillShips);
        }
      }
    });

    this.friendsRequester.setCallback(new Callback<ReportCollection>() {
      @Override
      public void onResult(ReportCollection reports) {
        deliver(reports);
      }

      void deliver(ReportCollection reports) {
        synchronized (ShipLocationManager.this.lock) {
          ShipLocationManager.this.friends.replaceAll(reports);

          // Links each friend report to its matching Friend in the route store, in both
          // directions.
          for (VesselReport report : (Iterable<VesselReport>) ShipLocationManager.this.friends) {
            ShipLocationManager.this.applyShipMatch(report);
          }

          // Rebuilds moving ships with the new friends merged before the previous moving set, then
          // removes friends from still ships, keeping all three lists consistent under one lock.
          ReportCollection previousMovingShips = ShipLocationManager.this.movingShips.copy();
          ShipLocationManager.this.movingShips.clear();
          ShipLocationManager.this.movingShips.mergeFrom(ShipLocationManager.this.friends);
          ShipLocationManager.this.movingShips.mergeFrom(previousMovingShips);
          ShipLocationManager.this.stillShips.removeAll(ShipLocationManager.this.friends);
        }
      }
    });
    this.arrivalsRequester.setCallback(new Callback<ReportCollection>() {
      @Override
      public void onResult(ReportCollection reports) {
        deliver(reports);
      }

      void deliver(ReportCollection reports) {
        // Arrivals has its own monitor because no other collection is touched here;
        // getArrivalsWithFilter copies under the same monitor.
        synchronized (ShipLocationManager.this.arrivals) {
          ShipLocationManager.this.arrivals.replaceAll(reports);
        }
      }
    });
    this.movingShipsRequester.setCallback(new Callback<ReportCollection>() {
      @Override
      public void onResult(ReportCollection reports) {
        deliver(reports);
      }


      void deliver(ReportCollection reports) {
        new ReportCollection();
        synchronized (ShipLocationManager.this.lock) {
          // Rebuilt from the current friends plus the new reports; friends themselves are
          // refreshed only by their own requester.
          ShipLocationManager.this.movingShips.clear();
          ShipLocationManager.this.movingShips.mergeFrom(ShipLocationManager.this.friends);
          ShipLocationManager.this.movingShips.mergeFrom(reports);
          ShipLocationManager.this.stillShips.removeAll(ShipLocationManager.this.friends);
        }
      }
    });
    // Triggers each requester once, then restarts the runner.
    startAllRequests();
    stopRunner();
    startRunner();
  }

  private static int getRadiusForZoom(int zoomLevel) {
    // Seconds between publishes, doubling for each zoom level below 15. Zoom 12 gives 1 << 3 = 8,
    // zoom 5 gives 1024, and zoom 15 or above gives 1, because max keeps the shift from going
    // negative.
    return 1 << Math.max(0, 15 - zoomLevel);
  }

  private ReportCollection getShipsNear(Bounds area) {
    ReportCollection snapshot;
    // Copies under lock and filters outside it, so mapRecords does not hold the lock.
    synchronized (this.lock) {
      snapshot = this.movingShips.copy();
    }
    return snapshot.mapRecords(area);
  }

  private void applyShipMatch(VesselReport ship) {
    Friend tracking = findMatchingFilter(ship);
    // Also stores null when nothing matches, which clears a stale link; the Friend's tag keeps its
    // last matched ship.
    ship.setUserData(tracking);
    if (tracking != null) {
      tracking.setTag(ship);
    }
  }

  private static Friend findMatchingFilter(VesselReport ship) {
    // Linear scan that returns the first Friend whose boat matches, or null.
    for (Friend filter : (Iterable<Friend>) BaseNavActivity.getRouteStore()) {
      if (ship.isSameVessel(filter.toBoat())) {
        return filter;
      }
    }

    return null;
  }

  public Friend getFilterOf(VesselReport ship) {
    return ((Friend) ship.getUserData());
  }

  public VesselReport findShipFor(Friend filter) {
    synchronized (this.lock) {
      // Prefers the current friends list; if the friend is not in it, this falls back to the tag
      // from its last match, which may be an older report.
      for (VesselReport ship : (Iterable<VesselReport>) this.friends) {
        if (filter.equals(getFilterOf(ship)))
          return ship;
      }
    }
    return (VesselReport) filter.getTag();
  }

  public ReportCollection collectLocations(GeoPoint center, double radius) {
    ReportCollection reports = new ReportCollection();
    synchronized (this.lock) {
      // Still ships go in before moving ships, and the names are then collected on the combined
      // result.
      reports.addAll(this.stillShips.nearbyReports(center, radius, 10));
      reports.addAll(this.movingShips.nearbyReports(center, radius, 10));
      reports.collectNames();
      return reports;
    }
  }

  public void fetchSearchArea(Callback callback) {
    String id = BaseNavActivity.getSession().settings.getId();
    // Passes the session settings id to client.forgetLocations; the callback gets that call's
    // result.
    this.client.forgetLocations(id, callback);
  }

  public ReportCollection getAllShips() {
    ReportCollection reports = new ReportCollection();
    synchronized (this.lock) {
      // Merges moving ships first, then still ships, into a new collection that the caller owns.
      reports.mergeFrom(this.movingShips);
      reports.mergeFrom(this.stillShips);
    }
    return reports;
  }



  public ReportCollection getArrivalsWithFilter() {
    final ReportCollection result = new ReportCollection(Boolean.TRUE);
    ReportCollection snapshot;
    synchronized (this.arrivals) {
      snapshot = this.arrivals.copy();
    }

    // Keeps only arrivals that match a Friend and links each kept one to it; the lookup runs on a
    // copy, so the arrivals monitor is not held meanwhile.
    snapshot.forEachItem(new Callback<VesselReport>() {
      @Override
      public void onResult(VesselReport ship) {
        deliver(ship);
      }

      void deliver(VesselReport ship) {
        if (ShipLocationManager.findMatchingFilter(ship) != null) {
          result.add(ship);
          ShipLocationManager.this.applyShipMatch(ship);
        }
      }
    });
    return result;
  }

  public void stopRunner() {
    this.aisRunner.stop();
  }

  public void startAllRequests() {
    this.stillShipsRequester.trigger();
    this.movingShipsRequester.trigger();
    this.arrivalsRequester.trigger();
    this.friendsRequester.trigger();
  }

  public void resetSearch() {
    // Sends Bounds.EMPTY to all four requesters through setRequestArea.
    setRequestArea(Bounds.EMPTY);
  }

  public void refreshArrivals() {
    this.arrivalsRequester.trigger();
  }

  public void refreshFriends() {
    this.friendsRequester.trigger();
  }

  public void stopQueue() {
    // Clears the filter, which changes which later points requestShipsNear passes on.
    this.locationFilter.clear();
  }

  public void stopAll() {
    // Stopping the runner first matters: while it runs, each tick sets the enabled state of all
    // four requesters again. A later startRunner re-enables them during navigation.
    this.aisRunner.stop();
    this.stillShipsRequester.setEnabled(false);
    this.movingShipsRequester.setEnabled(false);
    this.arrivalsRequester.setEnabled(false);
    this.friendsRequester.setEnabled(false);
  }

  public void setRequestArea(Bounds area) {
    // All four requesters get the new area and restart their refresh, including arrivals, whose
    // fetch uses the position instead.
    this.lastSearchArea = area;
    this.stillShipsRequester.setPendingArea(area);
    this.stillShipsRequester.startRefresh();
    this.movingShipsRequester.setPendingArea(area);
    this.movingShipsRequester.startRefresh();
    this.arrivalsRequester.setPendingArea(area);
    this.arrivalsRequester.startRefresh();
    this.friendsRequester.setPendingArea(area);
    this.friendsRequester.startRefresh();
  }

  public void setPosition(GeoPoint position) {
    // Read by the arrivals fetch each time it runs.
    this.position = position;
  }

  public void setInternetAvailable(boolean available) {
    this.internetAvailable = available;
    this.stillShipsRequester.setAutoRefresh(available);
    this.movingShipsRequester.setAutoRefresh(available);
    this.friendsRequester.setAutoRefresh(available);
    this.arrivalsRequester.setAutoRefresh(available);
  }

  public void requestShipsNear(GeoPoint point, ValueProvider2 provider, final TaskHost onChanged) {
    // Checks run in order: a map database must exist, the internet must be available (otherwise a
    // warning is logged), location sharing must be on, and the filter must accept the point. If
    // any check fails, nothing is sent.
    if (BaseNavActivity.getMapDatabase() == null)
      return;
    if (!this.internetAvailable) {
      Log2.warn("no internet, location not used for " + this.name);
      return;
    }
    if (!BaseNavActivity.getSession().settings.isLocationSharing()) {
      return;
    }
    if (this.locationFilter.accepts(point)) {
      // The report is read on the caller's thread; only sending it happens on the executor.
      final VesselReport report = (VesselReport) provider.getValue();
      this.executor.execute(new Runnable() {
        @Override
        public void run() {
          ShipLocationManager.this.client.reportLocationSimple(report, new Callback<List<String>>() {
            @Override
            public void onResult(List<String> list) {
              deliver(list);
            }

            void deliver(List<String> list) {
              // A null or empty reply leaves the session's nearbyShips unchanged.
              if ((list == null) || (list.isEmpty()))
                return;
              Bounds expandedArea = ShipLocationManager.this.lastSearchArea.copy().expand(3000.0D);
              final GeoPoint center = expandedArea.getCenter();
              BaseList result = new BaseList();

              for (String id : list) {
                // Ids with no matching arc in the expanded area are skipped.
                Arc arc = BaseNavActivity.getMapDatabase().findArc(expandedArea, id);
                if (arc != null) {
                  result.add(arc);
                }
              }

              // Sorts the arcs by squared distance from the expanded area's center, nearest first;
              // squared distance keeps the same order without square roots.
              result.sort(new Comparator<Arc>() {
                @Override
                public int compare(Arc h, Arc t) {
                  return compareArcs(h, t);
                }

                int compareArcs(Arc arc1, Arc arc2) {
                  return Double.compare(center.distanceSquaredTo(arc1.getPoint(BaseNavActivity.getMapDatabase())), center.distanceSquaredTo(arc2.getPoint(BaseNavActivity.getMapDatabase())));
                }
              });
              // The session list is replaced and onChanged runs only when the sorted result
              // differs from it.
              if (!((BaseList) result).equals(BaseNavActivity.getSession().nearbyShips)) {
                BaseNavActivity.getSession().nearbyShips.clear();
                BaseNavActivity.getSession().nearbyShips.addAll(result);
                onChanged.run();
              }
            }
          });
        }
      });
    }
  }

  public void startRunner() {
    this.aisRunner.start();
  }

  /**
   * Ends the ship tracking of a session that is gone: the runner stops, the four requesters' threads
   * end, no report is sent any more and the listeners are dropped.
   */
  @Override
  public void stop() {
    // The runner is stopped first, since each of its ticks calls setEnabled on all four
    // requesters.
    this.aisRunner.stop();
    this.stillShipsRequester.stop();
    this.movingShipsRequester.stop();
    this.arrivalsRequester.stop();
    this.friendsRequester.stop();
    this.executor.shutdown();
    super.stop();
  }
}
