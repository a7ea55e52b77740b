/*
 * Draws opening-hour schedules as a grid image: one chart per period, each with a header line and
 * a 24-row by 60-column grid of 8-pixel cells, one cell per minute of the day. drawSchedule
 * filters or merges periods by DisplayMode and sizes the canvas from the number of charts. It
 * colors each cell by whether the period is open and whether that cell is the requested minute,
 * circles that minute, and finally calls getCacheFile with the vendor name.
 */
package com.obsatro.online.sdk.common.internal;

public class TimetableRenderer {
  private final TileFactory canvas;
  private final LineStyle backgroundPaint = new LineStyle(0xffffff);
  private final LineStyle textPaint = new LineStyle(0x404040).withFontSize(12);
  private final LineStyle titlePaint = new LineStyle(0x404040).withFontSize(15);
  private final LineStyle mergePaint = new LineStyle(0xff4040).withWidth(2);
  private final int cellSize = 8;
  private final LineStyle smallTextPaint = new LineStyle(0x404040).withFontSize(7);
  private final LineStyle idlePaint = new LineStyle(0xe0e0e0);
  private final LineStyle busyPaint = new LineStyle(0x20e020);
  private final LineStyle matchPaint = new LineStyle(0xb000);
  private final LineStyle highlightPaint = new LineStyle(0x808080);

  public TimetableRenderer(TileFactory c) {
    canvas = c;
  }

  public static enum DisplayMode {
    ALL, APPLICABLE, NOW
  }

  public boolean drawSchedule(String vendorname, String title, PeriodList periods, String pd, String pt, int tzOffsetMinute, DisplayMode filter) {
    PeriodList schedule = new PeriodList(periods.periods);
    boolean showall = filter == DisplayMode.ALL;

    // Date and time are validated only when not showing all periods; NOW additionally demands
    // both.
    if (!showall)
      CalendarDate.requireValidTime(pt);
    if (!showall)
      CalendarDate.requireValidDate(pd);

    final boolean opencheck = pd != null && pt != null;
    if (filter == DisplayMode.NOW && !opencheck)
      throw new IllegalArgumentException("cannot merge without date/time");

    CalendarDate day = opencheck ? new CalendarDate(pd) : null;
    // minute is the minute of the day, e.g. 605 for row 10, column 5.
    int minute = opencheck ? CalendarDate.parseTimeToSeconds(pt) / 60 : 0;

    if (filter == DisplayMode.NOW) {
      // NOW collapses every period open on the day into one whole-year period whose minute bitmap
      // is the union of theirs.
      OpeningPeriod merged = new OpeningPeriod(schedule.startTime, "0101", "1231", new BitArray2(24 * 60).toBitString(), "11111111", "", "");
      for (int i = 0; i < schedule.size(); ++i) {
        OpeningPeriod dr = schedule.getPeriod(i);
        if (dr.isOpenAt(day)) {
          merged.mergeMinutes(dr);
        }
      }
      schedule.periods.clear();
      schedule.addPeriod(merged);
    }

    int sch = showall ? schedule.periods.size() : schedule.countMatchingDays(day);

    // Each chart takes 24 rows of 8 pixels plus 35 for its header, 227 in all; another 35 sit
    // above the first chart for the title.
    int chartheight = cellSize * 24 + 35;

    int height = chartheight * sch + 5 * 7;
    AbstractLabelRenderer s = canvas.create(530, height, Resolution.HIRES);

    s.setCameraAndRedraw(backgroundPaint);

    s.replaceCamera(titlePaint);
    s.drawTextAt(new Point2D(10, 15), title);

    boolean found = false;
    Integer tmx = null, tmy = null;
    for (int p = 0, py = 5 * 7; p < schedule.size(); ++p) {
      OpeningPeriod dr = schedule.getPeriod(p);
      boolean fd = opencheck && dr.isOpenAt(day);
      if (showall || fd) {
        s.replaceCamera(textPaint);
        if (filter == DisplayMode.NOW)
          s.drawTextAt(new Point2D(10, py + 10), pd + " " + pt);
        else
          s.drawTextAt(new Point2D(10, py + 10), dr.formatStart(tzOffsetMinute) + " - " + dr.formatEnd(tzOffsetMinute) + ", " + dr.describeDays(tzOffsetMinute));
        s.drawPointIfVisible(new Rect2(new Point2D(10, py + 14), new Point2D(520, py + 14)));
        for (int i = 0; i < 60; i += 10) {
          s.replaceCamera(smallTextPaint);
          s.drawTextAt(new Point2D(i * cellSize + 40, py + 5 + 20), String.format("%02d", i));
        }
        for (int y = 0; y < 24; ++y) {
          final int y0 = py + 5 + 20;
          s.replaceCamera(smallTextPaint);
          s.drawTextAt(new Point2D(10, y0 + y * cellSize + 5), String.format("%02d:00", y));
          for (int x = 0; x < 60; ++x) {
            boolean currtime = fd && minute == y * 60 + x;
            final boolean value = dr.isOpenAtMinute(x + y * 60);
            if (value && currtime)
              found = true;
            // Open and closed cells use busyPaint and idlePaint; the requested minute switches to
            // matchPaint or highlightPaint.
            LineStyle style = value ? (currtime ? matchPaint : busyPaint) : (currtime ? highlightPaint : idlePaint);
            if (opencheck && currtime) {
              tmx = x * cellSize + cellSize * 5;
              tmy = y0 + y * cellSize;
            }

            s.replaceCamera(style);
            // Grid columns start five cells in, at x = 40, so column 59 ends at pixel 519, inside
            // the 530-wide canvas.
            s.drawBounds(new BoundingBox(x * cellSize + cellSize * 5, y0 + y * cellSize, x * cellSize + cellSize * 6 - 1, y0 + y * cellSize + cellSize - 1));
          }
        }
        py += chartheight;
      }
      if (tmx != null && tmy != null) {
        {
          s.replaceCamera(mergePaint);
          // The circle, radius 20, is centered on the marked cell: for minute 605 the cell starts
          // at (80, y0 + 80), so the center is (84, y0 + 84); the markers are then cleared for the
          // next chart.
          s.drawPolylineShape(new Circle(new Point2D(tmx + cellSize / 2, tmy + cellSize / 2), cellSize * 2.5));
          tmx = null;
          tmy = null;
        }
      }
    }
    s.getCacheFile(vendorname);
    return found;
  }
}
