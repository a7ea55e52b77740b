/*
 * Draws a map image from polygons, arcs, triangles, route samples, icons and obstructions onto an
 * AbstractLabelRenderer canvas, then returns the canvas capture as bytes. render() is the entry
 * point. It first pulls coastline (type 25, only at zoom 10 and up) and shoreline (type 26) arcs
 * out of the caller's arc list and buffers them. It then calls the layer helpers in a fixed
 * back-to-front order chosen by the render mode and zoom: area fills, edges, overlays, labels,
 * symbols, icons, tile overlays, route and cursor. Nearly every helper sets the shared canvas
 * style with replaceCamera before its draw calls, so a later call inherits whatever style the
 * previous helper left. Geometry is usually tested against projection.getGeoBounds() before it is
 * projected to screen pixels.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MapRenderer {
   /**
    * Set once in the static block to true unless the platform reports a headless environment;
    * drawVhfBadge returns immediately when it is false.
    */
   private static final boolean labelsEnabled;
   /**
    * Background, box and small-text styles shared by every VHF badge that drawVhfBadge draws.
    */
   private static final LineStyle labelBackgroundPaint;
   private static final LineStyle labelBoxPaint;
   private static final LineStyle labelTextPaint;
   /**
    * Zoom windows for the "marina" (14 to 16) and "danger" (12 to 20) markers chosen in
    * getMarkerSymbol. isMarkerVisible also requires zoom 14 or more, so danger markers appear only
    * from zoom 14 up.
    */
   private static final ZoomRange marinaZoomRange;
   private static final ZoomRange dangerZoomRange;
   private final int whiteColor = 16777215;
   private final int blackColor = 0;
   /**
    * Supplies the current zoom, the geographic bounds used for clipping, and the conversions
    * between map distances and screen pixels. Lengths compared with scaleDistance(n) are in map
    * units, and unscaleDistance(n) yields pixels.
    */
   private final PixelProjection projection;
   private final MapStyle styles;
   private final AbstractLabelRenderer canvas;
   /**
    * Maps symbol names such as "ramp", "via" or "texture" to loaded icon images. When it is null,
    * getIcon returns null for every name without logging.
    */
   private final Map symbols;
   private final SearchRadius units;
   /**
    * Selects the branch taken in render and which extra symbol groups and color swaps are used.
    * REGULAR also paints a background fill, while DETAILS and TRANSPARENT draw onto the existing
    * canvas content.
    */
   private final SymbolIconRenderer.RenderStyle renderMode;
   /**
    * Feature switches read throughout: hasPois gates icons and markers, hasLabels gates polygon
    * labels. It also carries the outline list, route, cursor and the ascending flag that enables
    * tile overlays above zoom 6.
    */
   private final FeatureQuery renderOptions;
   /**
    * Fixed styles whose colors are reused for leader lines, label box outlines and the text and
    * halo of restriction and multi-line labels.
    */
   private final LineStyle outlinePaint = new LineStyle(16719904);
   private final LineStyle textHaloPaint = new LineStyle(16777215);
   /**
    * Wraps a Supplier that resolves the "texture" icon through getIcon. drawTextureAt reads it
    * with getValue when textured restricted polygons of type 34 are drawn.
    */
   private final LazyHolder textureSupplier;

   public MapRenderer(AbstractLabelRenderer canvas, PixelProjection projection, MapStyle styles, TileFactory tileFactory, Map symbols, SearchRadius units, SymbolIconRenderer.RenderStyle renderMode, FeatureQuery renderOptions) {
      // The anonymous Supplier calls back into this instance, so it depends on the symbols field
      // being assigned by the time its value is first requested.
      this.textureSupplier = new LazyHolder(new Supplier() {
         @Override
         public FileKey getValue() {
            return MapRenderer.this.getTexture();
         }
      });
      this.projection = projection;
      this.styles = styles;
      this.canvas = canvas;
      this.symbols = symbols;
      this.units = units;
      this.renderMode = renderMode;
      this.renderOptions = renderOptions;
   }

   /**
    * Strokes the polygon's projected ring with the given style, but only when the polygon passes
    * the geographic bounds test, so off-screen polygons cost no projection work.
    */
   private void drawNodeOutline(Polygon2 polygon, LineStyle style) {
      if(this.projection.getGeoBounds().containsPolygon(polygon)) {
         this.strokePath(this.projection.projectLine(polygon), style);
      }
   }

   /**
    * Draws each symbolized arc type from 10 down to 4 through drawArcsOfType. The pixel width
    * passed along grows for the lower types: 1 pixel for 10, 9 and 8, then 2 for 7, 6 for 5 and 10
    * for 4, each converted into map units first.
    */
   private void drawRoadLevels(List arcs, double scale, double minLength) {
      this.drawArcsOfType(arcs, 10, this.projection.unscaleDistance(1.0D), minLength);
      this.drawArcsOfType(arcs, 9, this.projection.unscaleDistance(1.0D), minLength);
      this.drawArcsOfType(arcs, 8, this.projection.unscaleDistance(1.0D), minLength);
      this.drawArcsOfType(arcs, 7, this.projection.unscaleDistance(2.0D), minLength);
      this.drawArcsOfType(arcs, 5, this.projection.unscaleDistance(6.0D), minLength);
      this.drawArcsOfType(arcs, 4, this.projection.unscaleDistance(10.0D), minLength);
   }

   /**
    * Fills the projected triangle only when it lies within the geographic bounds; drawBoundaries
    * calls it once per triangle with a single shared style.
    */
   private void drawConnectorLine(Triangle2 triangle, LineStyle style) {
      if(this.projection.getGeoBounds().containsTriangle(triangle)) {
         this.fillPath(this.projection.projectTriangle(triangle), style);
      }
   }

   /**
    * Skips the whole type when the zoom is outside that arc type's range. Otherwise each non-null
    * arc of the type that has a style goes through drawArcByPassType, with the arc's own size used
    * as the length for its symbol.
    */
   private void drawArcsOfType(List arcs, int type, double width, double minLength) {
      if(ZoomRules.forArcType(type).isOutsideRange(this.projection)) {
         return;
      }

      for(RenderArc arc : (List<RenderArc>)arcs) {
         if(arc != null && arc.getArcType() == type && arc.hasStyle()) {
            this.drawArcByPassType(arc, arc.getSize(), width);
         }
      }
   }

   /**
    * Sets the style on the shared canvas first, because drawGeometry uses whatever style the
    * canvas currently holds.
    */
   private void strokePath(PointList polyline, LineStyle style) {
      this.canvas.replaceCamera(style);
      this.canvas.drawGeometry(polyline);
   }

   /**
    * Places marker icons for polygons whose second type code equals type; nothing is drawn when
    * POIs are switched off.
    */
   private void drawLabelsForType(List polygons, int type) {
      if(!this.renderOptions.hasPois()) {
         return;
      }

      for(MapPolygon polygon : (List<MapPolygon>)polygons) {
         if(polygon.getTypeCode2() == type) {
            String symbol;
            // A symbol is looked up only when the marker is visible, which needs zoom 14 or more
            // and a non-null result from getMarkerSymbol.
            if(this.isMarkerVisible(polygon)) {
               symbol = this.getMarkerSymbol(polygon);
            } else {
               symbol = null;
            }

            if(symbol != null) {
               // The icon is shifted down by half the polygon's icon scale when the type is in its
               // zoom range, the polygon has a subtype and the scale exceeds 6. For example, a
               // scale of 12 gives a vertical offset of 6 pixels, while a scale of 5 leaves the
               // icon at the stored coordinate.
               double offset = matchesZoom(type, this.projection.zoom) && polygon.hasSubtype() && computeIconScale(polygon, this.projection) > 6.0D ? computeIconScale(polygon, this.projection) / 2.0D : 0.0D;
               this.canvas.drawImage(this.projection.toScreenPoint(polygon.getStoredCoordinate()).translate(0.0D, offset), this.getIcon(symbol));
            }
         }
      }
   }

   private void fillPath(Triangle triangle, LineStyle style) {
      this.canvas.replaceCamera(style);
      this.canvas.drawMarkerShape(triangle);
   }

   /**
    * Writes text labels for polygons of one type code. Nothing is drawn when labels are disabled
    * or the zoom is outside that type's range. When baseTile is non-null, the positions are
    * computed in that tile's pixel space.
    */
   private void drawSymbolsForType(List polygons, int type, TileKey baseTile) {
      if(!this.renderOptions.hasLabels()) {
         return;
      }

      if(!matchesZoom(type, this.projection.zoom)) {
         return;
      }

      // The primary color and the type's level-2 shade are swapped between text and halo by mode.
      // TRANSPARENT uses the shade for the text and keeps the primary color as the halo, while
      // other modes use the primary color for the text and the shade as the halo.
      int haloColor = this.styles.getPrimary().color;
      int shadeColor = this.styles.getBaseStyle(type).withLevel(2).color;
      SymbolIconRenderer.RenderStyle mode = this.renderMode;
      SymbolIconRenderer.RenderStyle transparent = SymbolIconRenderer.RenderStyle.TRANSPARENT;
      int textColor;
      if(mode == transparent) {
         textColor = shadeColor;
      } else {
         textColor = haloColor;
      }

      if(mode != transparent) {
         haloColor = shadeColor;
      }

      for(MapPolygon polygon : (List<MapPolygon>)polygons) {
         if(polygon.getTypeCode2() == type) {
            int zoom = this.projection.zoom;
            TileKey tile = null;
            String text;
            // At exactly zoom 6, the polygon's display label replaces the localized names. It is
            // drawn uppercased at a fixed size of 20, and the loop then moves on without reaching
            // the name logic.
            if(zoom == 6) {
               text = polygon.getDisplayLabel();
            } else {
               text = null;
            }

            if(StringUtils.isNotBlank(text)) {
               GeoPoint position = polygon.getStoredCoordinate();
               this.drawTextLines(textColor, haloColor, type, 20.0D, this.projection.toScreenPoint(position), new String[]{text.toUpperCase()});
               continue;
            }

            // Localized names are used only for polygons with a non-zero priority whose icon scale
            // is at least 6 pixels, which keeps tiny areas unlabeled.
            if(polygon.getPriority() != 0 && computeIconScale(polygon, this.projection) >= 6.0D) {
               LocalizedNames names = polygon.getMapPolygon();
               if(!names.isEmpty()) {
                  // The preferred language comes from the unit settings, and the polygon's level
                  // is passed as the fallback. pickZoomPair always returns two entries, the second
                  // being 0 when only one language is chosen.
                  int[] languages = pickZoomPair(names, this.units.language, polygon.getLevel());
                  if(languages.length != 0) {
                     String[] texts = names.getTextsFor(languages[0], languages[1]);
                     GeoPoint position = polygon.getStoredCoordinate();
                     // Lifts the text 16 pixels when a marker icon is drawn at the same
                     // coordinate, so the label sits clear of the icon.
                     double offsetY = this.isMarkerVisible(polygon) ? -16.0D : 0.0D;
                     if(baseTile != null) {
                        tile = TileKey.fromLatLng(position, this.projection.zoom);
                     }

                     PixelProjection tileProjection;
                     if(tile == null) {
                        tileProjection = this.projection;
                     } else {
                        tileProjection = tile.projection;
                     }

                     // Positions are projected in the tile that holds the point and then shifted
                     // by 256 pixels for each tile of column and row difference from baseTile. For
                     // example, a point in column 5, row 3 with base column 4, row 3 moves right
                     // by 256 pixels, so labels from neighboring tiles line up in the base tile's
                     // space.
                     int columnOffset = tile == null ? 0 : tile.column - baseTile.column;
                     int rowOffset = tile == null ? 0 : tile.row - baseTile.row;
                     Point2D point = tileProjection.toScreenPoint(position).translate(0.0D, offsetY).translate(columnOffset * 256, rowOffset * 256);
                     this.drawTextLines(textColor, haloColor, type, computeIconScale(polygon, tileProjection), point, texts);
                  }
               }
            }
         }
      }
   }

   /**
    * Rounds to one decimal and prefixes a space and the localized depth key. For example, 3.46
    * becomes 3.5, 2.04 rounds to 2.0 and the ".0" is removed to give 2, and any value that rounds
    * to 0 yields an empty string. The replace runs over the whole result, so the key text is
    * included.
    */
   private String formatLabelValue(double value) {
      double rounded = Math.round(value * 10.0D) / 10.0D;
      return (rounded == 0.0D ? "" : " " + KeyCodes.depthKey(this.units.language) + rounded).replace(".0", "");
   }

   /**
    * Label pass for polygon types. In REGULAR and TRANSPARENT modes it first labels eight extra
    * types, then eleven types in every mode. Later calls paint over earlier ones, so the order
    * sets which labels end up on top.
    */
   private void drawSymbolGroups(List polygons, TileKey tile) {
      SymbolIconRenderer.RenderStyle mode = this.renderMode;
      if(mode == SymbolIconRenderer.RenderStyle.REGULAR || mode == SymbolIconRenderer.RenderStyle.TRANSPARENT) {
         this.drawSymbolsForType(polygons, 51, tile);
         this.drawSymbolsForType(polygons, 35, tile);
         this.drawSymbolsForType(polygons, 24, tile);
         this.drawSymbolsForType(polygons, 39, tile);
         this.drawSymbolsForType(polygons, 33, tile);
         this.drawSymbolsForType(polygons, 54, tile);
         this.drawSymbolsForType(polygons, 49, tile);
         this.drawSymbolsForType(polygons, 55, tile);
      }

      this.drawSymbolsForType(polygons, 32, tile);
      this.drawSymbolsForType(polygons, 27, tile);
      this.drawSymbolsForType(polygons, 59, tile);
      this.drawSymbolsForType(polygons, 50, tile);
      this.drawSymbolsForType(polygons, 41, tile);
      this.drawSymbolsForType(polygons, 31, tile);
      this.drawSymbolsForType(polygons, 56, tile);
      this.drawSymbolsForType(polygons, 22, tile);
      this.drawSymbolsForType(polygons, 37, tile);
      this.drawSymbolsForType(polygons, 38, tile);
      this.drawSymbolsForType(polygons, 34, tile);
   }

   /**
    * Lays out label text around point in one of three ways. Two lines give a name and a
    * parenthesized second line. Otherwise only lines[0] is used, either split at existing slashes
    * or wrapped to about 10 characters and split at the inserted slashes.
    */
   private void drawTextLines(int textColor, int haloColor, int type, double fontSize, Point2D point, String[] lines) {
      if(lines.length == 0) {
         return;
      }

      boolean uppercase = needsUppercase(type);
      // For two lines, the size starts at 1.2 times fontSize and shrinks by 0.7 after each line.
      // With fontSize 10, the first line is drawn at size 12, 6 pixels above the point, and the
      // parenthesized second line at size 8.4, 6 pixels below it.
      if(lines.length == 2) {
         double size = fontSize * 1.2D;
         double y = point.yCoord - size / 2.0D;
         int index = 0;
         for(String line : lines) {
            if(uppercase) {
               line = line.toUpperCase();
            }

            this.drawText(point.withY(y), index == 0 ? line : "(" + line + ")", textColor, haloColor, size);
            index++;
            y += size;
            size *= 0.7D;
         }

         return;
      }

      // The slash count is taken before wrapText runs. The size shrinks by 20 percent for each
      // slash beyond the first, and the block is centered on the point: with one slash and
      // fontSize 10, the size is 12 and the first part starts 6 pixels above the point.
      int slashes = StringUtils.countOccurrences(lines[0], "/");
      if(slashes > 0) {
         String[] parts = wrapText(lines[0], 10).split("/");
         double size = 1.2D * fontSize * (1.0D - (double)(slashes - 1) * 0.2D);
         double y = point.yCoord - (double)slashes * size / 2.0D;
         for(String part : parts) {
            if(uppercase) {
               part = part.toUpperCase();
            }

            this.drawText(point.withY(y), "" + part, textColor, haloColor, size);
            y += size;
         }

         return;
      }

      // Without slashes, the line is wrapped first and the size shrinks with the number of
      // resulting parts. Two parts at fontSize 10 give a size of 9.6, with the first part 4.8
      // pixels above the point; a single short part keeps 1.2 times fontSize.
      String[] parts = wrapText(lines[0], 10).split("/");
      double size = fontSize * 1.2D * (1.0D - (double)(parts.length - 1) * 0.2D);
      double y = point.yCoord - (double)(parts.length - 1) * size / 2.0D;
      for(String part : parts) {
         if(uppercase) {
            part = part.toUpperCase();
         }

         this.drawText(point.withY(y), part, textColor, haloColor, size);
         y += size;
      }
   }

   /**
    * Takes the zoom-scaled line style for the type. For types 22, 31, 41 and 50 the color is
    * replaced by the type's base color while the scaled width is kept.
    */
   private LineStyle styleForType(int type) {
      LineStyle style = this.styles.getScaledLine(type, this.projection.zoom, 1);
      if(type != 22 && type != 31 && type != 41 && type != 50) {
         return style;
      }

      return style.withColor(this.styles.getBaseStyle(type).color);
   }

   /**
    * Despite the name, this iterates polygons of one type code and draws them according to mode.
    * Each polygon must pass the geographic bounds test first. Edge modes use the zoom-scaled style
    * and skip the type entirely when that style has zero width, while fill modes use the base
    * style.
    */
   private void drawArcsByMode(List polygons, int type, DrawMode mode) {
      LineStyle style;
      if(mode != DrawMode.EDGE && mode != DrawMode.EDGE_IF_ON_ISLAND) {
         style = this.styles.getBaseStyle(type);
      } else {
         style = this.styleForType(type);
         if(style.width == 0.0D) {
            return;
         }
      }

      // Texture drawing applies only to type 34, and only to restricted polygons in EDGE mode.
      boolean textured = type == 34 && this.textureSupplier != null;

      for(MapPolygon polygon : (List<MapPolygon>)polygons) {
         if(polygon.getTypeCode2() == type && this.projection.getGeoBounds().containsPolygon(polygon.getPolygonData())) {
            // The style is reset for every polygon because drawNodeFill and drawNodeOutline
            // replace the canvas style with the one pickStyle returns, which would otherwise leak
            // into the next polygon.
            this.canvas.replaceCamera(style);
            Polygon2 data = polygon.getPolygonData();
            int flags = polygon.getFlags();
            switch(mode) {
            // EDGE and FILL handle polygons without the canoe flag, and the two on-island modes
            // handle those with it. Type 32 is treated separately in both: a bridge-flagged
            // polygon that is not blocked is skipped here and styled through pickStyle otherwise.
            case EDGE:
               if(!MapPolygon.hasCanoeFlag(flags)) {
                  if(type == 32) {
                     if(MapPolygon.hasBridgeFlag(flags) && !MapPolygon.hasBlockedFlag(flags)) {
                        break;
                     }

                     this.drawNodeFill(data, this.pickStyle(this.styles, polygon, style));
                     break;
                  }

                  // Restricted type 34 polygons get the texture bitmap at their center, projected
                  // in the center's own tile and shifted by 256 pixels per tile of difference from
                  // the projection origin's tile. The polygon is then drawn with strokeNode and
                  // flushCanvas runs, all before the regular fillNode call.
                  if(textured && polygon.isRestricted()) {
                     TileKey tile = TileKey.fromLatLng(polygon.getCenter(), this.projection.zoom);
                     TileKey originTile = TileKey.fromLatLng(this.projection.origin, this.projection.zoom);
                     int columnOffset = tile == null ? 0 : tile.column - originTile.column;
                     int rowOffset = tile == null ? 0 : tile.row - originTile.row;
                     this.drawTextureAt(tile.projection.toScreenPoint(polygon.getCenter()).translate(columnOffset * 256, rowOffset * 256));
                     this.strokeNode(data);
                     this.flushCanvas();
                  }

                  this.fillNode(data);
               }
               break;
            // In FILL mode, type 32 draws only the outline of blocked polygons, with the style
            // from pickStyle; other types are drawn with strokeNode.
            case FILL:
               if(!MapPolygon.hasCanoeFlag(flags)) {
                  if(type == 32) {
                     if(MapPolygon.hasBlockedFlag(flags)) {
                        this.drawNodeOutline(data, this.pickStyle(this.styles, polygon, style));
                     }
                     break;
                  }

                  this.strokeNode(data);
               }
               break;
            case EDGE_IF_ON_ISLAND:
               if(MapPolygon.hasCanoeFlag(flags)) {
                  this.fillNode(data);
               }
               break;
            case FILL_IF_ON_ISLAND:
               if(MapPolygon.hasCanoeFlag(flags)) {
                  this.strokeNode(data);
               }
               break;
            default:
               break;
            }
         }
      }
   }

   /**
    * Draws every path in the list with one style set once up front. The width is 2 pixels for type
    * 25; for other types it is the type's default size converted to pixels.
    */
   private void drawAreaBoundary(BaseList paths, int type, DrawMode mode) {
      double width;
      if(type == 25) {
         width = 2.0D;
      } else {
         width = this.projection.unscaleDistance(ArcTypes.defaultSize(type));
      }

      // Edge modes add 2 pixels for type 26 or for any width of 4 or more, so a following fill
      // pass at the base width leaves a visible edge. For example, type 26 at width 3 is drawn 5
      // pixels wide as an edge and 3 pixels wide as a fill.
      int extra = (mode == DrawMode.EDGE || mode == DrawMode.EDGE_IF_ON_ISLAND) && (type == 26 || width >= 4.0D) ? 2 : 0;
      LineStyle style = (mode == DrawMode.EDGE || mode == DrawMode.EDGE_IF_ON_ISLAND ? this.styles.getLineBase(type) : this.styles.getBaseStyle(type)).withWidth(width + (double)extra);
      this.canvas.replaceCamera(style);

      for(Polyline4 path : (Iterable<Polyline4>)paths) {
         this.drawPolyline(path);
      }
   }

   /**
    * Keeps a stored label position when one exists. Otherwise it places the label 25 screen units
    * (converted with scaleDistance) from the center along the arc's wrapped angle, and twice that
    * distance in the opposite direction for arcs that are not circle-styled.
    */
   private GeoPoint resolveLabelPosition(GeoPoint position, RenderArc arc, GeoPoint center) {
      if(position == null) {
         double angle = GeometryUtils.wrapRadians(arc.getDistance());
         double offset = this.projection.scaleDistance(25.0D);
         position = center.offsetByAngle(angle, !arc.isCircleStyle() ? offset * -2.0D : offset);
      }
      return position;
   }

   /**
    * Edges of polygon type 54 are drawn only within their zoom window.
    */
   private void drawSpecialArcs(List polygons) {
      if(ZoomRules.TYPE_54_EDGES.containsZoom(this.projection)) {
         this.drawArcsByMode(polygons, 54, DrawMode.EDGE);
      }
   }

   /**
    * Removes every arc of the type from the caller's list while collecting their boxes. The
    * removal goes through the iterator to avoid a concurrent modification failure, and it needs a
    * mutable list. All later passes over the same list no longer see these arcs.
    */
   private static BaseList collectArcs(List arcs, int type) {
      BaseList paths = new BaseList();
      Iterator iterator = arcs.iterator();

      while(iterator.hasNext()) {
         RenderArc arc = (RenderArc)iterator.next();
         if(arc.getArcType() == type) {
            paths.add(arc.getBox());
            iterator.remove();
         }
      }

      return paths;
   }

   /**
    * Draws the type 26 paths as edges first and fills second, so the narrower fill sits on top of
    * the wider edge stroke.
    */
   private void drawAreaFills(BaseList paths, boolean onIsland) {
      this.drawAreaBoundary(paths, 26, this.pickEdgeMode(onIsland));
      this.drawAreaBoundary(paths, 26, this.pickFillMode(onIsland));
   }

   private static boolean matchesZoom(int type, int zoom) {
      return ZoomRules.forType(type).isInRange(zoom);
   }

   /**
    * Places the "ramp" icon at the midpoint when the icon exists. The ramp line is drawn only for
    * lengths of at least scaleDistance(3) truncated to an integer: a threshold of 2.7 becomes 2,
    * so a length of 2.5 still draws.
    */
   private void drawRamp(RenderArc arc, double length, double width) {
      GeoPoint start = arc.getStartPoint();
      GeoPoint end = arc.getEndPoint();
      GeoPoint middle = start.midpoint(end);
      FileKey icon = this.getIcon("ramp");
      if(icon != null) {
         this.canvas.drawImage(this.projection.toScreenPoint(middle), icon);
      }

      if(length < (double)(int)this.projection.scaleDistance(3.0D)) {
         return;
      }

      this.drawStyledSegment(this.projection.toScreenPoint(start), this.projection.toScreenPoint(end), this.styles.getLineStyle(15).withWidth(width));
   }

   /**
    * Flag precedence is ramp, then bridge, then tunnel, mapped to base styles 39, 33 and 35. A
    * polygon with none of these flags keeps the caller's style.
    */
   private LineStyle pickStyle(MapStyle styles, MapPolygon polygon, LineStyle style) {
      int flags = polygon.getFlags();
      if(MapPolygon.hasRampFlag(flags)) {
         return styles.getBaseStyle(39);
      }

      if(MapPolygon.hasBridgeFlag(flags)) {
         return styles.getBaseStyle(33);
      }

      if(MapPolygon.hasTunnelFlag(flags)) {
         return styles.getBaseStyle(35);
      }

      return style;
   }

   /**
    * Draws a boxed or shield-shaped label for an arc. The half width is 18 pixels for up to 4
    * characters, plus the rounded product of each extra character and the casing font size. For
    * example, 6 characters at font size 5 give 18 + 10 = 28. Nothing is drawn when the box misses
    * the canvas bounds.
    */
   public static void drawLabel(AbstractLabelRenderer canvas, Point2D point, int type, String text, MapStyle styles, int level) {
      LineStyle casing = styles.getLabelCasing(type, level);
      int halfWidth = (int)(text.length() > 4 ? 18L + Math.round((double)(text.length() - 4) * casing.fontSize) : 18L);
      BoundingBox box = new BoundingBox(point).expandSides((double)halfWidth, (double)halfWidth, 6.0D, 7.0D).normalize();
      if(canvas.getBounds().intersects(box)) {
         // Type 21 at level 2 or 12 uses the shield outline; every other combination gets a
         // rectangular casing, an optional halo when its width is at least 1, and the text.
         if(level != 2 && level != 12 || type != 21) {
            canvas.replaceCamera(casing);
            canvas.drawBounds(box.expandSides(0.0D, 0.0D, 1.0D, 0.0D));
            LineStyle halo = styles.getLabelHalo(type, level);
            if(halo.width >= 1.0D) {
               canvas.replaceCamera(halo);
               canvas.drawPlacement(box);
            }

            canvas.replaceCamera(styles.getLabelOverlay(type, level));
            canvas.drawPlacementText(box, text);
         } else {
            PointList shield = buildShieldShape(point);
            canvas.replaceCamera(casing);
            canvas.drawGeometry(shield);
            canvas.replaceCamera(styles.getLabelOverlay(type, level));
            // On the shield, a leading letter is dropped before drawing, so "A7" is drawn as "7".
            // Text that starts with a digit is drawn unchanged.
            if(Character.isAlphabetic(text.charAt(0))) {
               canvas.drawPlacementText(box, text.substring(1));
            } else {
               canvas.drawPlacementText(box, text);
            }
         }
      }
   }

   /**
    * Chooses up to two language codes for localized names and always returns a two-element array,
    * with 0 in the second slot when only one code is chosen. The order of preference is: preferred
    * with fallback, code 5 with fallback, preferred alone, fallback alone, then
    * findLanguageOrDefault(1). For example, preferred 3 and fallback 7, with names in 5 and 7
    * only, gives {5, 7}.
    */
   private static int[] pickZoomPair(LocalizedNames names, int preferred, int fallback) {
      if(names.hasLanguage(preferred) && names.hasLanguage(fallback)) {
         // When both codes are equal, a pair would repeat the same language, so only one entry is
         // returned.
         if(preferred == fallback) {
            int[] languages = new int[2];
            languages[0] = fallback;
            return languages;
         }

         return new int[]{preferred, fallback};
      }

      if(names.hasLanguage(5) && names.hasLanguage(fallback)) {
         if(preferred == fallback) {
            int[] languages = new int[2];
            languages[0] = fallback;
            return languages;
         }

         return new int[]{5, fallback};
      }

      if(names.hasLanguage(preferred)) {
         int[] languages = new int[2];
         languages[0] = preferred;
         return languages;
      }

      if(names.hasLanguage(fallback)) {
         int[] languages = new int[2];
         languages[0] = fallback;
         return languages;
      }

      int[] languages = new int[2];
      languages[0] = names.findLanguageOrDefault(1);
      return languages;
   }

   /**
    * Labels arc types 21, 29 and 30 with a null obstruction list, so the restriction-label step in
    * drawArcsWithLabels is skipped for these calls.
    */
   private void drawSpecialLayers(List arcs, UniqueIdList obstructions) {
      this.drawArcsWithLabels(arcs, 21, (UniqueIdList)null);
      this.drawArcsWithLabels(arcs, 29, (UniqueIdList)null);
      this.drawArcsWithLabels(arcs, 30, (UniqueIdList)null);
   }

   /**
    * Returns null for a missing obstruction, for one that is not active on the current ISO date,
    * and for any kind other than 0, 1 or 2. Kinds 0 and 1 combine a fixed prefix with the start
    * and end dates formatted by formatDayMonth, and kind 2 is a fixed text without dates.
    */
   private String formatRestriction(Obstruction obstruction) {
      if(obstruction == null) {
         return null;
      }

      if(obstruction.isActiveOn(CodeFormatter.currentIsoDate())) {
         int kind = obstruction.kind;
         if(kind == 0) {
            return " STREM. " + formatDayMonth(obstruction.startDate) + ".." + formatDayMonth(obstruction.endDate);
         }

         if(kind == 1) {
            return " GEEN BED. " + formatDayMonth(obstruction.startDate) + ".." + formatDayMonth(obstruction.endDate);
         }

         if(kind == 2) {
            return " WAARSCH.";
         }
      }

      return null;
   }

   /**
    * Runs arc level 0 and then level 1. Within each level, edges of types 30, 29 and 21 come
    * before their fills, so fills cover the wider edge strokes. Level 1 is drawn with butt caps by
    * drawArcsWithStyle.
    */
   private void drawOverlays(List arcs, boolean onIsland) {
      for(int pass = 0; pass <= 1; ++pass) {
         this.drawArcsWithStyle(arcs, 30, this.pickEdgeMode(onIsland), pass);
         this.drawArcsWithStyle(arcs, 29, this.pickEdgeMode(onIsland), pass);
         this.drawArcsWithStyle(arcs, 21, this.pickEdgeMode(onIsland), pass);
         this.drawArcsWithStyle(arcs, 30, this.pickFillMode(onIsland), pass);
         this.drawArcsWithStyle(arcs, 29, this.pickFillMode(onIsland), pass);
         this.drawArcsWithStyle(arcs, 21, this.pickFillMode(onIsland), pass);
      }
   }

   /**
    * Expects a year-month-day string, with or without dashes, and returns day-month. A year part
    * of 2099 yields "??-??". Input with fewer than 8 digits throws
    * StringIndexOutOfBoundsException, which render catches.
    */
   private static String formatDayMonth(String date) {
      if(date.replace("-", "").substring(0, 4).equals("2099")) {
         return "??-??";
      }

      String month = date.replace("-", "").substring(4, 6);
      String day = date.replace("-", "").substring(6, 8);
      return new StringBuilder(String.valueOf(day)).append("-").append(month).toString();
   }

   /**
    * Overlays striped lines on restricted arcs of types 21, 29, 30 and 26, in that order.
    */
   private void drawPatternLines(List polygons, List arcs) {
      this.drawStripedArcs(polygons, arcs, 21);
      this.drawStripedArcs(polygons, arcs, 29);
      this.drawStripedArcs(polygons, arcs, 30);
      this.drawStripedArcs(polygons, arcs, 26);
   }

   private FileKey getTexture() {
      return this.getIcon("texture");
   }

   /**
    * Sets one striped style, with a fixed color and the type's default pixel width, for the whole
    * type. It then draws arcs of the type that are restricted, not on an island and not drawable.
    */
   private void drawStripedArcs(List polygons, List arcs, int type) {
      if(arcs.isEmpty()) {
         return;
      }

      double width = this.projection.unscaleDistance(ArcTypes.defaultSize(type));
      LineStyle style = this.styles.getLine(type, this.projection.zoom).withDashPattern(LineStyle.DashPattern.STRIPED).withColor(-1065320320).withWidth(width);
      this.canvas.replaceCamera(style);

      for(RenderArc arc : (List<RenderArc>)arcs) {
         if(arc.getArcType() == type && arc.isRestricted() && !arc.isOnIsland() && !arc.isDrawable()) {
            this.drawArcSegment(arc);
         }
      }
   }

   /**
    * Only types 49, 54, 55 and 56 get uppercased label text; every other type keeps its case.
    */
   private static boolean needsUppercase(int type) {
      if(type != 49) {
         switch(type) {
         case 54:
         case 55:
         case 56:
            break;
         default:
            return false;
         }
      }

      return true;
   }

   /**
    * Smooths the route with two Chaikin iterations at factor 0.75. The width is the unscaled value
    * of 5 clamped to 4..20 pixels: 30 becomes 20 and 2 becomes 4.
    */
   private void drawRoute(Route route) {
      LineStyle base = new LineStyle(16777215, 1.0D, 1.0D, LineStyle.DashPattern.DOTTED, LineStyle.LineCap.ROUND, LineStyle.JoinStyle.ROUND);
      Polyline4 path = PathSmoother.chaikinSmoothPointsIterations(route.getGeometry(), 0.75D, 2);
      double width = Math.max(4.0D, Math.min(20.0D, this.projection.unscaleDistance(5.0D)));
      this.drawStyledPolyline(path, base.withDashPattern(LineStyle.DashPattern.SOLID).withColor(16711680).withWidth(2.0D + width));
      this.drawStyledPolyline(path, base.withWidth(width));

      // Bridge and lock instructions get small icons at their point, and via points get an icon
      // shifted 16 pixels right and up. Other instruction types draw nothing.
      for(RouteInstruction instruction : (Iterable<RouteInstruction>)route.getInstructions()) {
         switch(instruction.type) {
         case BRIDGE:
            this.canvas.drawImage(this.projection.toScreenPoint(instruction.getConfig()), this.getIcon("smallbridge"));
            break;
         case LOCK:
            this.canvas.drawImage(this.projection.toScreenPoint(instruction.getConfig()), this.getIcon("smalllock"));
            break;
         case VIA:
            this.canvas.drawImage(this.projection.toScreenPoint(instruction.getConfig()).offset(16.0D, -16.0D), this.getIcon("via"));
            break;
         default:
            break;
         }
      }

      // The start and end icons mark the first and last points of the smoothed path, not of the
      // raw route geometry.
      this.canvas.drawImage(this.projection.toScreenPoint(path.first()), this.getIcon("from"));
      this.canvas.drawImage(this.projection.toScreenPoint(path.last()).offset(15.0D, -15.0D), this.getIcon("to"));
   }

   /**
    * Covers the view with remote 256-pixel tiles. The tiles holding the minimum and maximum
    * corners set the column and row ranges, both inclusive. The starting offset is the minimum
    * corner's position inside its tile, so tile edges line up with the canvas.
    */
   private void drawTileOverlay(TileKeyBuilder builder, double alpha) {
      TileKey firstTile = TileKey.fromLatLng(this.projection.getGeoBounds().minCorner, this.projection.zoom);
      TileKey lastTile = TileKey.fromLatLng(this.projection.getGeoBounds().maxCorner, this.projection.zoom);
      Point2D offset = firstTile.queryAt(this.projection.getGeoBounds().minCorner);
      // One alpha style is set for all tiles before the loop; nothing inside the loop changes it.
      this.canvas.replaceCamera(new LineStyle().withAlpha(alpha));
      double x = -offset.xCoord;

      for(int column = firstTile.column; column <= lastTile.column; ++column) {
         double y = -offset.yCoord;

         for(int row = firstTile.row; row <= lastTile.row; ++row) {
            String url = builder.formatKey(this.projection.zoom, column, row);
            // Each tile is fetched synchronously, one request per tile. Responses of 5 bytes or
            // fewer are treated as failures and only logged, and the grid position still advances
            // so the remaining tiles stay aligned.
            byte[] data = HttpHelper.getBytes(url);
            if(data != null && data.length > 5) {
               FileKey bitmap = this.canvas.createBitmap(data, "png");
               this.canvas.drawImageScaled(new Point2D(x, y), bitmap, 0);
               bitmap.onUpdate();
            } else {
               Log2.error("cannot read or process " + url);
            }

            y += 256.0D;
         }

         x += 256.0D;
      }
   }

   /**
    * Skipped entirely when POIs are off or the zoom is outside the icon range. Each icon is
    * handled inside its own try block, so one failure is logged without stopping the rest.
    */
   private void drawIcons(IconList icons) {
      if(!this.renderOptions.hasPois()) {
         return;
      }

      if(ZoomRules.ICONS.isOutsideRange(this.projection)) {
         return;
      }

      for(LabeledPoint icon : (Iterable<LabeledPoint>)icons) {
         try {
            if(icon.type.isEmpty()) {
               Log2.error("icon has empty symbol " + icon);
               continue;
            }

            FileKey image = this.getIcon(icon.type);
            if(image != null) {
               Point2D point = this.projection.toScreenPoint(icon);
               this.canvas.drawImage(point, image);
               // At detail zoom levels, a dotted type shows its last segment uppercased 18 pixels
               // below the icon, unless it ends in ".none". The description goes 14 pixels below
               // that, measured from the possibly shifted point.
               if(ZoomRules.ICON_DETAILS.containsZoom(this.projection)) {
                  if(icon.type.contains(".") && !icon.type.endsWith(".none")) {
                     point = point.translate(0.0D, 18.0D);
                     this.drawText(point, StringUtils.substringAfterLast(icon.type, ".").toUpperCase(), 16777215, 0, 10.0D);
                  }

                  if(!icon.description.isEmpty()) {
                     this.drawText(point.translate(0.0D, 14.0D), icon.description, 16777215, 0, 10.0D);
                  }
               }
               continue;
            }

            Log2.error("cannot find icon image for " + icon.type);
         } catch (Exception e) {
            Log2.error("cannot load icon for " + icon.type);
         }
      }
   }

   /**
    * Kind 34 takes a name from MarinaRules when it is not blank. Kind 50 yields "marina" inside
    * the marina zoom window when any name contains one of the listed harbor words. Kind 62 yields
    * "danger" inside the danger window. Every other case returns null.
    */
   private String getMarkerSymbol(MapPolygon polygon) {
      int kind = polygon.getPolygonKind().getValue();
      polygon.isRestricted();
      if(kind != 34) {
         if(kind != 50) {
            if(kind == 62 && dangerZoomRange.containsZoom(this.projection)) {
               return "danger";
            }
         } else if(marinaZoomRange.containsZoom(this.projection) && polygon.getMapPolygon().containsAny("marina", "jachthaven", "yachthafen", "yachthaven", "jachthafen", "passantenhaven", "port de plaisance", "sportboothafen")) {
            return "marina";
         }
      } else {
         String name = MarinaRules.getFeatureName(polygon.getFlagsValue());
         if(StringUtils.isNotBlank(name)) {
            return name;
         }
      }

      return null;
   }

   /**
    * Edges of polygon type 49 are drawn only within their zoom window.
    */
   private void drawDangerArcs(List polygons) {
      if(ZoomRules.TYPE_49_EDGES.containsZoom(this.projection)) {
         this.drawArcsByMode(polygons, 49, DrawMode.EDGE);
      }
   }

   private boolean hasMarker(MapPolygon polygon) {
      return this.getMarkerSymbol(polygon) != null;
   }

   /**
    * Zoom 14 is the floor for all markers; the per-kind zoom windows in getMarkerSymbol apply on
    * top of it.
    */
   private boolean isMarkerVisible(MapPolygon polygon) {
      return this.projection.zoom >= 14 && this.hasMarker(polygon);
   }

   /**
    * Every triangle uses base style 10; the bounds test happens per triangle in drawConnectorLine.
    */
   private void drawBoundaries(List triangles) {
      LineStyle style = this.styles.getBaseStyle(10);

      for(Triangle2 triangle : (List<Triangle2>)triangles) {
         this.drawConnectorLine(triangle, style);
      }
   }

   /**
    * Computes sqrt(density / 16 * area * 4) / 5 in map units, converts it to pixels and caps it at
    * 20. For example, density 16 and area 100 give sqrt(400) / 5 = 4 map units before conversion.
    */
   private static double computeIconScale(MapPolygon polygon, PixelProjection projection) {
      return Math.min(20.0D, projection.unscaleDistance(Math.sqrt(polygon.getMetadata().getDensity() / 16.0D * polygon.getMetadata().getArea() * 4.0D) / 5.0D));
   }

   /**
    * Draws two dashed lines parallel to the arc, offset by half the length on each side along the
    * normal (the arc angle plus a quarter turn). The width is the unscaled value of 4 clamped to
    * 1..3 pixels, so 5 becomes 3 and 0.5 becomes 1.
    */
   private void drawDashedLine(RenderArc arc, double length) {
      LineSegment segment = new LineSegment(arc.getStartPoint(), arc.getEndPoint());
      double angle = arc.getDistance();
      double width = Math.max(1.0D, Math.min(3.0D, this.projection.unscaleDistance(4.0D)));
      LineStyle style = this.styles.getLineStyle(11).withWidth(width);
      this.canvas.replaceCamera(style.withDashPattern(LineStyle.DashPattern.DASHED));
      double normal = angle + 1.5707963267948966D;
      LineSegment left = segment.translate(normal, length / 2.0D);
      LineSegment right = segment.translate(normal, -length / 2.0D);
      this.drawLine(this.projection.toScreenPoint(left.start), this.projection.toScreenPoint(left.end));
      this.drawLine(this.projection.toScreenPoint(right.start), this.projection.toScreenPoint(right.end));
   }

   /**
    * Same paired parallel lines as drawDashedLine, but solid, and skipped for lengths below the
    * truncated scaleDistance(3) threshold.
    */
   private void drawDoubleLine(RenderArc arc, double length) {
      if(length < (double)(int)this.projection.scaleDistance(3.0D)) {
         return;
      }

      double width = Math.max(1.0D, Math.min(3.0D, this.projection.unscaleDistance(4.0D)));
      LineStyle style = this.styles.getLineStyle(11).withWidth(width).withDashPattern(LineStyle.DashPattern.SOLID);
      this.canvas.replaceCamera(style);
      LineSegment segment = new LineSegment(arc.getStartPoint(), arc.getEndPoint());
      double normal = arc.getDistance() + 1.5707963267948966D;
      LineSegment left = segment.translate(normal, length / 2.0D);
      LineSegment right = segment.translate(normal, -length / 2.0D);
      this.drawStyledSegment(this.projection.toScreenPoint(left.start), this.projection.toScreenPoint(left.end), style);
      this.drawStyledSegment(this.projection.toScreenPoint(right.start), this.projection.toScreenPoint(right.end), style);
   }

   /**
    * Draws fill-mode polygons of types 31, 22, 50 and 41, with type 56 only off-island, followed
    * by the filled arc overlays. The triangles, types 38 and 61 and the type 58 lines are drawn
    * only in the off-island call, because render calls this once for each case.
    */
   private void drawLayerGroup(List polygons, List triangles, List arcs, boolean onIsland) {
      DrawMode fillMode = this.pickFillMode(onIsland);
      DrawMode edgeMode = this.pickEdgeMode(onIsland);
      if(!onIsland) {
         this.drawArcsByMode(polygons, 56, fillMode);
      }

      this.drawArcsByMode(polygons, 31, fillMode);
      this.drawArcsByMode(polygons, 22, fillMode);
      this.drawArcsByMode(polygons, 50, fillMode);
      this.drawArcsByMode(polygons, 41, fillMode);
      this.drawOverlayGroup(arcs, onIsland);
      if(!onIsland) {
         this.drawBoundaries(triangles);
         this.drawArcsByMode(polygons, 38, fillMode);
         this.drawArcsByMode(polygons, 61, fillMode);
         this.drawArcsByMode(polygons, 38, edgeMode);
         if(ZoomRules.TYPE_58_LINES.containsZoom(this.projection)) {
            this.drawArcsWithStyle(arcs, 58, fillMode, 0);
         }
      }
   }

   /**
    * Builds a box label of name, height, width and depth, with optional extra information on a
    * second line. The font size is the zoom index times 2 plus 12, so index 2 gives 16. The space
    * before height and before depth is added only for non-zero values.
    */
   private void drawArcLabel(RenderArc arc, Obstruction obstruction) {
      String name = arc.getStyleString(this.units.language);
      if(name.isEmpty()) {
         return;
      }

      double fontSize = ZoomRules.ARC_LABELS.toIndex(this.projection.zoom) * 2 + 12;
      GeoPoint center = arc.getCenter();
      double height = arc.getHeight();
      double depth = arc.getWeightValue();
      double width = arc.getWidth();
      String values = new StringBuilder(name).append(height != 0.0D ? " " : "").append(KeyCodes.format(KeyCodes.heightKey(this.units.language), height, this.units)).append(" ")
            .append(KeyCodes.format(KeyCodes.widthKey(this.units.language), width, this.units)).append(depth != 0.0D ? " " : "").append(KeyCodes.format(KeyCodes.depthKey(this.units.language), depth, this.units)).toString();
      String extra = this.buildLabelText(arc, arc.getRoadName(), obstruction).trim();
      String text = new StringBuilder(String.valueOf(values)).append(StringUtils.concatWhenBlank("\n", extra)).toString();
      GeoPoint labelPosition = this.resolveLabelPosition(arc.getLocation(), arc, center);
      Point2D point = this.projection.toScreenPoint(labelPosition);
      // drawLabelLines returns true in every case, so the leader line from the arc center to the
      // label is drawn whenever the text is non-empty.
      if(!text.isEmpty() && this.drawLabelLines(point, fontSize, text.split("\n"))) {
         this.drawLeader(center, labelPosition);
      }
   }

   private void flushCanvas() {
      this.canvas.clear();
   }

   /**
    * Draws the restriction text near the arc center, but only at arc-label zoom levels. The font
    * size uses the same index times 2 plus 12 rule as the arc labels.
    */
   private void drawRestrictionLabel(RenderArc arc, Obstruction obstruction) {
      ZoomRange labels = ZoomRules.ARC_LABELS;
      if(labels.containsZoom(this.projection)) {
         double fontSize = labels.toIndex(this.projection.zoom) * 2 + 12;
         double angle = GeometryUtils.wrapRadians(arc.getDistance());
         double offset = this.projection.scaleDistance(0.0D);
         GeoPoint position = arc.getCenter().offsetByAngle(angle, offset);
         Point2D point = this.projection.toScreenPoint(position);
         String text = this.formatRestriction(obstruction);
         if(text != null && !text.isEmpty()) {
            this.canvas.drawCenteredOutlinedText(point, text, this.textHaloPaint.color, this.outlinePaint.color, fontSize, 1);
         }
      }
   }

   private void drawTextureAt(Point2D point) {
      this.canvas.drawBitmapAt((FileKey)this.textureSupplier.getValue(), point);
   }

   /**
    * Labels unstyled arcs of one type. Arcs that have a style or are special are skipped. A
    * restriction label is drawn first when the obstruction list has an entry for the arc, and
    * line-like arcs stop there.
    */
   private void drawArcsWithLabels(List arcs, int type, UniqueIdList obstructions) {
      if(ZoomRules.forType(type).isOutsideRange(this.projection)) {
         return;
      }

      int primaryColor = this.styles.getPrimary().color;

      for(RenderArc arc : (List<RenderArc>)arcs) {
         if(arc.getArcType() != type || arc.hasStyle() || arc.isSpecialArc() || arc.hasUsXorThem() && arc.hasStyle()) {
            continue;
         }

         if(obstructions != null && obstructions.get(arc.getHashBase()) != null) {
            this.drawRestrictionLabel(arc, obstructions.get(arc.getHashBase()));
         }

         if(arc.isLineLike()) {
            continue;
         }

         int priority = arc.getPriority();
         double depth = arc.getWeightValue();
         // Only arcs with a non-zero priority and at least one name are labeled. The straight
         // distance between the end points serves as the length, both in map units and in pixels.
         if(priority != 0) {
            LocalizedNames names = arc.getPoints();
            if(!names.isEmpty()) {
               GeoPoint start = arc.getStartPoint();
               GeoPoint end = arc.getEndPoint();
               double length = start.distanceTo(end);
               double pixelLength = this.projection.unscaleDistance(length);
               if(type != 4 && type != 5) {
                  // Types 21, 23, 29 and 30 get a short label through drawLabel. It needs an
                  // unrestricted arc longer than 500 map units and 90 pixels, text of at most 6
                  // characters and a non-zero level. After this step the arc is finished.
                  if(type == 21 || type == 23 || type == 29 || type == 30) {
                     if(!arc.isRestricted() && length > 500.0D && pixelLength > 90.0D) {
                        String text = names.toText();
                        if(!text.isEmpty() && text.length() <= 6) {
                           int level = arc.getTypeCode();
                           if(level != 0) {
                              drawLabel(this.canvas, this.projection.toScreenPoint(start.midpoint(end)), type, text, this.styles, level);
                           }
                        }
                     }
                     continue;
                  }

                  // Apart from the cases above, only types 4, 5, 7, 8, 9 and 10 continue to the
                  // name or depth text; every other type is skipped here.
                  switch(type) {
                  case 7:
                  case 8:
                  case 9:
                  case 10:
                     break;
                  default:
                     continue;
                  }
               }

               // Arcs no longer than 300 map units and no longer than 50 pixels get only the depth
               // number. It is drawn when the depth is non-zero, the zoom allows values and the
               // arc exceeds 30 pixels. For example, length 250 at 40 pixels qualifies, while 250
               // at 25 pixels draws nothing.
               if(!(length > 300.0D) && !(pixelLength > 50.0D)) {
                  if(depth != 0.0D && ZoomRules.ARC_VALUES.containsZoom(this.projection) && pixelLength > 30.0D) {
                     GeoPoint middle = start.midpoint(end);
                     double angle = GeometryUtils.wrapRadians(arc.getDistance());
                     this.drawArcText(middle, depth, arc.getSize(), angle, type);
                  }
                  continue;
               }

               double width;
               if(arc.getArcType() == 25) {
                  width = 2.0D;
               } else {
                  width = this.projection.unscaleDistance(arc.getSize());
               }

               // The name needs a width of at least 12 pixels. The font size is the width capped
               // at 30 and divided by 1.5, truncated: 18 pixels give 12, and 45 pixels give 20.
               if(width >= 12.0D) {
                  int fontSize = (int)(Math.min(30.0D, width) / 1.5D);
                  this.canvas.replaceCamera(this.canvas.camera.withFontSize((double)fontSize));
                  int level = arc.getLevel();
                  String text = new StringBuilder(String.valueOf(names.getTextForLanguage(names.resolveLanguage(this.units.language, level)))).append(this.formatLabelValue(depth)).toString();
                  // The rotated text is drawn only when its measured width is shorter than the
                  // arc's pixel length, so names never overrun their arc.
                  if(this.canvas.textWidth(text) < pixelLength) {
                     double angle = GeometryUtils.wrapRadians(arc.getDistance());
                     int textColor = this.styles.getLayer(type).color;
                     GeoPoint middle = start.midpoint(end);
                     this.canvas.drawRotatedText(this.projection.toScreenPoint(middle), text, angle, primaryColor, textColor, (double)fontSize, 1);
                  }
               }
            }
         }
      }
   }

   /**
    * Returns a closed outline whose last point repeats the first. It spans 18 pixels each side
    * horizontally and from 8 above to 7 below vertically.
    */
   private static PointList buildShieldShape(Point2D point) {
      PointList shape = new PointList();
      shape.addPoint(point.offset(-18.0D, -5.0D));
      shape.addPoint(point.offset(-18.0D, 4.0D));
      shape.addPoint(point.offset(0.0D, 7.0D));
      shape.addPoint(point.offset(18.0D, 4.0D));
      shape.addPoint(point.offset(18.0D, -5.0D));
      shape.addPoint(point.offset(0.0D, -8.0D));
      shape.addPoint(point.offset(-18.0D, -5.0D));
      return shape;
   }

   /**
    * Direction arrows go on arcs of the type that have the hasUsXorThem flag and a length of at
    * least 7, all using the main style.
    */
   private void drawPassThrough(List arcs, int type) {
      LineStyle style = this.styles.getMainStyle();

      for(RenderArc arc : (List<RenderArc>)arcs) {
         if(arc.getArcType() == type && arc.hasUsXorThem() && arc.getLength() >= 7.0D) {
            this.drawSegmentWith(arc, style);
         }
      }
   }

   /**
    * Replaces the space nearest to position with "/". With no space before position, the first
    * space after it is used. With no space after it, the last space before it is used, unless the
    * text starts with "'s". With spaces on both sides, the nearer one wins, and ties go to the
    * later space. For "alpha beta gamma", position 7 gives "alpha/beta gamma", while position 8
    * (an equal distance of 3 from each space) gives "alpha beta/gamma". Text shorter than 2
    * characters or without spaces is returned unchanged.
    */
   private static String insertWordBreak(String text, int position) {
      if(text.length() > 1 && text.contains(" ")) {
         int before = text.lastIndexOf(" ", position);
         int after = text.indexOf(" ", position);
         if(before < 0) {
            if(after >= 0) {
               return new StringBuilder(String.valueOf(text.substring(0, after))).append("/").append(text.substring(after + 1)).toString();
            }
         } else if(after < 0) {
            if(!text.startsWith("'s")) {
               return new StringBuilder(String.valueOf(text.substring(0, before))).append("/").append(text.substring(before + 1)).toString();
            }
         } else {
            if(position - before < after - position) {
               return new StringBuilder(String.valueOf(text.substring(0, before))).append("/").append(text.substring(before + 1)).toString();
            }

            text = new StringBuilder(String.valueOf(text.substring(0, after))).append("/").append(text.substring(after + 1)).toString();
         }
      }

      return text;
   }

   /**
    * Direction arrows are drawn only when arcs remain in the list and the zoom is in the arrow
    * range.
    */
   private void drawExtras(List arcs) {
      if(!arcs.isEmpty() && ZoomRules.DIRECTION_ARROWS.containsZoom(this.projection)) {
         this.drawPassThrough(arcs, 10);
         this.drawPassThrough(arcs, 9);
         this.drawPassThrough(arcs, 8);
         this.drawPassThrough(arcs, 7);
         this.drawPassThrough(arcs, 5);
         this.drawPassThrough(arcs, 4);
      }
   }

   /**
    * Type 25 is fixed at 2 pixels. Type 26 adds 2 pixels in edge modes. Type 58 uses its zoom
    * index divided by 2 plus 1, in integer division, so index 3 gives 2.
    */
   private double computeArcWidth(RenderArc arc, DrawMode mode) {
      int type = arc.getArcType();
      switch(type) {
      case 25:
         return 2.0D;
      case 26: {
         double width = this.projection.unscaleDistance(arc.getSize());
         return mode == DrawMode.EDGE || mode == DrawMode.EDGE_IF_ON_ISLAND ? width + 1.0D + 1.0D : width;
      }
      case 58:
         return ZoomRules.TYPE_58_LINES.toIndex(this.projection) / 2 + 1;
      default: {
         double width = this.projection.unscaleDistance(arc.getSize());
         // At zoom 13 and below, edge strokes at least 4 pixels wide get 4 extra pixels and all
         // other cases get 2. Above zoom 13, only those wide edge strokes get 2 extra. For
         // example, width 5 at zoom 12 gives 9 for an edge and 7 for a fill, while at zoom 14 it
         // gives 7 and 5.
         if(this.projection.zoom <= 13) {
            return mode != DrawMode.EDGE && mode != DrawMode.EDGE_IF_ON_ISLAND || !(width >= 4.0D) ? width + 1.0D + 1.0D : width + 2.0D + 2.0D;
         }

         return (mode == DrawMode.EDGE || mode == DrawMode.EDGE_IF_ON_ISLAND) && width >= 4.0D ? width + 1.0D + 1.0D : width;
      }
      }
   }

   /**
    * Picks the symbol for the arc by its style kind. Kinds 21 and 14 draw nothing, and kind 15
    * needs POIs enabled. An unknown kind throws, which ends the whole render in its catch block
    * with a null result.
    */
   private void drawArcByPassType(RenderArc arc, double length, double width) {
      int kind = arc.getStyleKind();
      if(kind != 21) {
         switch(kind) {
         case 11:
            this.drawDottedArrow(arc, length);
            break;
         case 12:
         case 18:
            this.drawArrowHeads(arc, length, false);
            break;
         case 13:
            this.drawRampArcs(arc, length, width);
            break;
         case 14:
            break;
         case 15:
            if(this.renderOptions.hasPois()) {
               this.drawRamp(arc, length, width);
            }
            break;
         case 16:
            this.drawArrowHeads(arc, length, true);
            break;
         case 17:
            this.drawDoubleLine(arc, length);
            break;
         default:
            throw new IllegalArgumentException("Unknown arc pass type: " + arc.getStyleKind());
         }
      }
   }

   /**
    * Zoom windows for the icons placed on arcs of types 4, 5, 7, 8, 9 and 10; every other type
    * uses the default window.
    */
   private static ZoomRange zoomRangeForType(int type) {
      switch(type) {
      case 4:
         return ZoomRules.TYPE_4_SYMBOLS;
      case 5:
         return ZoomRules.TYPE_5_SYMBOLS;
      case 7:
         return ZoomRules.TYPE_7_SYMBOLS;
      case 8:
         return ZoomRules.TYPE_8_SYMBOLS;
      case 9:
         return ZoomRules.TYPE_9_SYMBOLS;
      case 10:
         return ZoomRules.TYPE_10_SYMBOLS;
      default:
         return ZoomRules.DEFAULT;
      }
   }

   /**
    * Skipped when POIs are off. Several flags on one line-like arc each add an icon at the same
    * center point, so they stack.
    */
   private void drawSymbolsOnArcs(List arcs, UniqueIdList obstructions) {
      if(!this.renderOptions.hasPois()) {
         return;
      }

      for(RenderArc arc : (List<RenderArc>)arcs) {
         if(arc.isLineLike() && zoomRangeForType(arc.getArcType()).containsZoom(this.projection)) {
            if(arc.hasHighSpeedRule()) {
               this.canvas.drawImage(this.projection.toScreenPoint(arc.getCenter()), this.getIcon("sport"));
            }

            if(arc.isRestricted()) {
               this.canvas.drawImage(this.projection.toScreenPoint(arc.getCenter()), this.getIcon("nosports"));
            }

            if(arc.isEngineForbidden()) {
               this.canvas.drawImage(this.projection.toScreenPoint(arc.getCenter()), this.getIcon("noengine"));
            }

            if(arc.hasNoAccessIcon()) {
               this.canvas.drawImage(this.projection.toScreenPoint(arc.getCenter()), this.getIcon("noaccess"));
            }

            if(arc.isCurveKind()) {
               if(arc.isSpecialStyle()) {
                  this.canvas.drawImage(this.projection.toScreenPoint(arc.getCenter()), this.getIcon("cableferry"));
               } else {
                  this.canvas.drawImage(this.projection.toScreenPoint(arc.getCenter()), this.getIcon("ferry"));
               }
            }
         }

         // The obstruction icon is checked for every arc, including arcs that are not line-like or
         // are outside the zoom window. It is placed 20 pixels below the center, and the
         // obstruction list must not be null here.
         if(obstructions.get(arc.getHashBase()) != null) {
            Point2D point = this.projection.toScreenPoint(arc.getCenter()).translate(0.0D, 20.0D);
            this.canvas.drawImage(point, this.getIcon("obstruction"));
         }
      }
   }

   /**
    * Strokes arcs of one type and one arc level (pass) in the given mode. Edge modes use the
    * zoom-dependent line style and fill modes the base style. Pass 1 forces butt caps, which keeps
    * line ends from overlapping at joins.
    */
   private void drawArcsWithStyle(List arcs, int type, DrawMode mode, int pass) {
      if(arcs.isEmpty()) {
         return;
      }

      LineStyle style;
      if(mode != DrawMode.EDGE && mode != DrawMode.EDGE_IF_ON_ISLAND) {
         style = this.styles.getBaseStyle(type);
      } else {
         style = this.styles.getLine(type, this.projection.zoom);
      }

      LineStyle capped = style.withCap(pass == 1 ? LineStyle.LineCap.BUTT : style.lineCap);
      double width = 0.0D;

      for(RenderArc arc : (List<RenderArc>)arcs) {
         if(arc.getArcLevel() == pass && arc.getArcType() == type) {
            if(type == ArcTypes.AIRSTRIP) {
               Log2.init();
            }

            // The width is computed once, from the first matching arc, and reused for every later
            // arc of the type in this call.
            if(width == 0.0D) {
               width = this.computeArcWidth(arc, mode);
               this.canvas.replaceCamera(capped.withWidth(width));
            }

            // EDGE and FILL draw only arcs that are not on an island, and the on-island modes draw
            // only those that are.
            switch(mode) {
            case EDGE:
            case FILL:
               if(!arc.isOnIsland()) {
                  this.drawArcSegment(arc);
               }
               break;
            case EDGE_IF_ON_ISLAND:
            case FILL_IF_ON_ISLAND:
               if(arc.isOnIsland()) {
                  this.drawArcSegment(arc);
               }
               break;
            default:
               break;
            }
         }
      }
   }

   /**
    * Fills polygon types 24, 33, 35, 39 and 51 and adds edges for 51. It then draws type 52 arcs
    * in both fill modes, whatever onIsland is.
    */
   private void drawFillLayers(List polygons, List arcs, boolean onIsland) {
      DrawMode fillMode = this.pickFillMode(onIsland);
      DrawMode edgeMode = this.pickEdgeMode(onIsland);
      this.drawArcsByMode(polygons, 24, fillMode);
      this.drawArcsByMode(polygons, 33, fillMode);
      this.drawArcsByMode(polygons, 35, fillMode);
      this.drawArcsByMode(polygons, 39, fillMode);
      this.drawArcsByMode(polygons, 51, fillMode);
      this.drawArcsByMode(polygons, 51, edgeMode);
      this.drawArcsWithStyle(arcs, 52, DrawMode.FILL, 0);
      this.drawArcsWithStyle(arcs, 52, DrawMode.FILL_IF_ON_ISLAND, 0);
   }

   /**
    * At zoom 10 and above, the coastline arcs have already been removed from the list and
    * buffered, so the buffered paths are drawn. Below zoom 10 they are still in the list and are
    * drawn as arcs.
    */
   private void drawAreaGroup(boolean detailed, List arcs, BaseList paths) {
      if(detailed) {
         this.drawAreaBoundary(paths, 25, DrawMode.FILL);
      } else {
         this.drawArcsWithStyle(arcs, 25, DrawMode.FILL, 0);
      }
   }

   private void fillNode(Polygon2 polygon) {
      if(this.projection.getGeoBounds().containsPolygon(polygon)) {
         this.canvas.drawMultiPoint(this.projection.projectLine(polygon));
      }
   }

   /**
    * Draws a gate across the arc with arrowheads. Arcs shorter than the truncated scaleDistance(3)
    * threshold draw nothing, and drawable arcs are shown as dashed parallels instead.
    */
   private void drawArrowHeads(RenderArc arc, double length, boolean doubleGate) {
      if(length < (double)(int)this.projection.scaleDistance(3.0D)) {
         return;
      }

      double width = Math.max(1.0D, Math.min(3.0D, this.projection.unscaleDistance(4.0D)));
      this.canvas.replaceCamera(this.styles.getLineStyle(12).withWidth(width));
      if(arc.isDrawable()) {
         this.drawDashedLine(arc, length);
         return;
      }

      GeoPoint middle = arc.getStartPoint().midpoint(arc.getEndPoint());
      double angle = arc.getDistance();
      double chamber = arc.getLength();
      double normal = 1.5707963267948966D + angle;
      GeoPoint left = middle.offsetByAngle(normal, length / 2.0D);
      GeoPoint right = middle.offsetByAngle(normal, -length / 2.0D);
      LineSegment gate = new LineSegment(right, left);
      double offset;
      // The two gates sit half the chamber length apart along the arc. A chamber under 3 pixels
      // collapses the offset to 0, so only the front gate is drawn.
      if(this.projection.unscaleDistance(chamber) < 3.0D) {
         offset = 0.0D;
      } else {
         offset = chamber / 2.0D;
      }

      LineSegment front = gate.translate(angle, offset);
      LineSegment back = gate.translate(angle, -offset);
      // The two-gate form also joins front and back at 10 and 90 percent of their length, drawing
      // the chamber sides.
      if(doubleGate) {
         this.drawSegmentOnCanvas(this.projection.projectSegment(front));
         if(offset > 0.0D) {
            this.drawSegmentOnCanvas(this.projection.projectSegment(back));
            GeoPoint frontStart = front.pointAt(0.1D);
            GeoPoint frontEnd = front.pointAt(0.9D);
            GeoPoint backStart = back.pointAt(0.1D);
            GeoPoint backEnd = back.pointAt(0.9D);
            this.drawSegmentOnCanvas(this.projection.projectSegment(new LineSegment(frontStart, backStart)));
            this.drawSegmentOnCanvas(this.projection.projectSegment(new LineSegment(frontEnd, backEnd)));
         }
      } else {
         this.drawSegmentOnCanvas(this.projection.projectSegment(front));
         if(offset > 0.0D) {
            this.drawSegmentOnCanvas(this.projection.projectSegment(back));
         }
      }

      // Arrowheads are 45 degrees off the gate direction, with a length of the smaller of 15 map
      // units and a third of the gate length.
      double arrowLeft = front.getAngleRadians() + 0.7853981633974483D;
      double arrowRight = front.getAngleRadians() - 0.7853981633974483D;
      double arrowSize = Math.min(15.0D, length / 3.0D);
      GeoPoint backStartTip = back.start.offsetByAngle(arrowRight, -arrowSize);
      this.drawLine(this.projection.toScreenPoint(back.start), this.projection.toScreenPoint(backStartTip));
      GeoPoint backEndTip = back.end.offsetByAngle(arrowLeft, arrowSize);
      this.drawLine(this.projection.toScreenPoint(back.end), this.projection.toScreenPoint(backEndTip));
      GeoPoint frontStartTip = front.start.offsetByAngle(arrowLeft, -arrowSize);
      this.drawLine(this.projection.toScreenPoint(front.start), this.projection.toScreenPoint(frontStartTip));
      GeoPoint frontEndTip = front.end.offsetByAngle(arrowRight, arrowSize);
      this.drawLine(this.projection.toScreenPoint(front.end), this.projection.toScreenPoint(frontEndTip));
   }

   /**
    * Clipped like the other node helpers; the actual drawing, with the given style, goes through
    * drawOutline.
    */
   private void drawNodeFill(Polygon2 polygon, LineStyle style) {
      if(this.projection.getGeoBounds().containsPolygon(polygon)) {
         this.drawOutline(this.projection.projectLine(polygon), style);
      }
   }

   /**
    * Builds a clearance label from a prefix, the name, height and two clearance values, followed
    * by extra text from buildLabelText. The font size is the zoom index times 2.5 plus 12, so
    * index 2 gives 17. Circle-styled arcs get no prefix and no channel badge.
    */
   private void drawDetailLabel(RenderArc arc, Obstruction obstruction) {
      double fontSize = ZoomRules.ARC_LABELS.toIndex(this.projection.zoom) * 2.5D + 12.0D;
      GeoPoint center = arc.getCenter();
      double height = arc.getHeight();
      double minValue = arc.getPrimaryValue();
      double maxValue = arc.getSecondaryValue();
      boolean circle = arc.isCircleStyle();
      String prefix = circle ? "" : arc.isExpanding() ? "HB " : "BB ";
      String channel;
      if(!circle && arc.hasAnyName()) {
         channel = arc.getChannelLabel();
      } else {
         channel = "";
      }

      String name = arc.getStyleString(this.units.language);
      String title = new StringBuilder(prefix).append(name).toString();
      String values = new StringBuilder(String.valueOf(KeyCodes.format(KeyCodes.heightKey(this.units.language), height, this.units))).append(minValue != 0.0D ? " " : "")
            .append(KeyCodes.format(KeyCodes.clearanceKey(this.units.language), minValue, this.units)).append(maxValue != 0.0D ? " " : "").append(KeyCodes.format(KeyCodes.clearanceKey(this.units.language), maxValue, this.units)).toString();
      String lines = !title.isEmpty() ? new StringBuilder(title).append("\n").append(values).toString() : values;
      String text = new StringBuilder(String.valueOf(lines)).append(this.buildLabelText(arc, arc.getRoadName(), obstruction)).toString();
      GeoPoint labelPosition = this.resolveLabelPosition(arc.getLocation(), arc, center);
      Point2D point = this.projection.toScreenPoint(labelPosition);
      if(!text.isEmpty() && this.drawLabelLines(point, fontSize, text.split("\n"))) {
         this.drawLeader(center, labelPosition);
      }

      // The VHF badge is drawn whenever a channel is known, even when the label text itself is
      // empty.
      if(!channel.isEmpty()) {
         this.drawVhfBadge(point, channel);
      }
   }

   /**
    * Only paths passing the bounds test are projected and drawn, using the style already set on
    * the canvas.
    */
   private void drawPolyline(Polyline4 path) {
      if(this.projection.getGeoBounds().containsPath(path)) {
         this.canvas.drawMultiPolygon(this.projection.projectPolyline(path));
      }
   }

   /**
    * Draws only a VHF badge at the resolved label position, for named arcs that are not
    * circle-styled.
    */
   private void drawSimpleLabel(RenderArc arc) {
      if(arc.isCircleStyle()) {
         return;
      }

      if(arc.hasAnyName()) {
         String channel = arc.getChannelLabel();
         GeoPoint center = arc.getCenter();
         GeoPoint labelPosition = this.resolveLabelPosition(arc.getLocation(), arc, center);
         this.drawVhfBadge(this.projection.toScreenPoint(labelPosition), channel);
      }
   }

   private void drawStyledPolyline(Polyline4 path, LineStyle style) {
      this.canvas.replaceCamera(style);
      this.drawPolyline(path);
   }

   /**
    * Draws polygon type 43 in all four modes, fills before edges, and then adds its labels.
    */
   private void drawArcLayers(List polygons, TileKey tile) {
      this.drawArcsByMode(polygons, 43, DrawMode.FILL);
      this.drawArcsByMode(polygons, 43, DrawMode.FILL_IF_ON_ISLAND);
      this.drawArcsByMode(polygons, 43, DrawMode.EDGE);
      this.drawArcsByMode(polygons, 43, DrawMode.EDGE_IF_ON_ISLAND);
      this.drawSymbolsForType(polygons, 43, tile);
   }

   private void drawSegmentOnCanvas(Rect2 segment) {
      this.drawLine(segment.start, segment.end);
   }

   /**
    * Labels arc types 4, 5, 8, 7 and 9, with obstructions, so restriction labels are drawn for
    * these.
    */
   private void drawLowZoomArcs(List arcs, UniqueIdList obstructions) {
      this.drawArcsWithLabels(arcs, 4, obstructions);
      this.drawArcsWithLabels(arcs, 5, obstructions);
      this.drawArcsWithLabels(arcs, 8, obstructions);
      this.drawArcsWithLabels(arcs, 7, obstructions);
      this.drawArcsWithLabels(arcs, 9, obstructions);
   }

   private void strokeSegment(Rect2 segment, LineStyle style) {
      this.drawStyledSegment(segment.start, segment.end, style);
   }

   /**
    * Accepts only the two fill modes; any other mode throws once a matching arc is found. Drawable
    * and symbolic arcs, and outlined arcs of type 58, are left out.
    */
   private void drawArcsFilled(List arcs, int type, DrawMode mode) {
      if(arcs.isEmpty()) {
         return;
      }

      LineStyle style = this.styles.getBaseStyle(type);

      for(RenderArc arc : (List<RenderArc>)arcs) {
         if(arc.getArcType() == type && !arc.isDrawable() && !arc.isSymbolic() && (type != 58 || !arc.isOutlined())) {
            // Unlike drawArcsWithStyle, the width is recomputed for every arc, so arcs of one type
            // can differ in width.
            this.canvas.replaceCamera(style.withWidth(this.computeArcWidth(arc, mode)));
            switch(mode) {
            case FILL:
               if(!arc.isOnIsland()) {
                  this.drawArcSegment(arc);
               }
               break;
            case FILL_IF_ON_ISLAND:
               if(arc.isOnIsland()) {
                  this.drawArcSegment(arc);
               }
               break;
            default:
               throw new IllegalArgumentException("illegal value: " + mode);
            }
         }
      }
   }

   private void drawLine(Point2D from, Point2D to) {
      this.canvas.drawSegment(from, to);
   }

   private void drawStyledSegment(Point2D from, Point2D to, LineStyle style) {
      this.canvas.replaceCamera(style);
      this.canvas.drawSegment(from, to);
   }

   /**
    * The ramp line's stroke width equals the arc length converted to pixels.
    */
   private void drawRampArcs(RenderArc arc, double length, double width) {
      this.drawStyledSegment(this.projection.toScreenPoint(arc.getStartPoint()), this.projection.toScreenPoint(arc.getEndPoint()), this.styles.getLineStyle(13).withWidth(this.projection.unscaleDistance(length)));
   }

   private void drawOutline(PointList polyline, LineStyle style) {
      this.canvas.replaceCamera(style);
      this.canvas.drawMultiPoint(polyline);
   }

   /**
    * The crosshair is 20 pixels wide and tall. It is drawn first 3 pixels wide and then 1 pixel
    * wide on top in a different color, so it stays visible on any background. The pin uses the
    * "via" icon, shifted 32 pixels right and up.
    */
   private void drawCursor(Cursor cursor) {
      switch(cursor) {
      case CROSSHAIR: {
         Point2D center = this.projection.center;
         Rect2 horizontal = new Rect2(center.offset(-10.0D, 0.0D), center.offset(10.0D, 0.0D));
         Rect2 vertical = new Rect2(center.offset(0.0D, 10.0D), center.offset(0.0D, -10.0D));
         this.canvas.replaceCamera(new LineStyle(0).withWidth(3.0D));
         this.canvas.drawPointIfVisible(horizontal);
         this.canvas.drawPointIfVisible(vertical);
         this.canvas.replaceCamera(new LineStyle(16777215).withWidth(1.0D));
         this.canvas.drawPointIfVisible(horizontal);
         this.canvas.drawPointIfVisible(vertical);
         break;
      }
      case PIN:
         this.canvas.drawImage(this.projection.center.offset(32.0D, -32.0D), this.getIcon("via"));
         break;
      default:
         break;
      }

      // The view-bounds frame is drawn whenever the style set provides one, whatever the cursor
      // type.
      if(this.styles.getBoundsStyle() != null) {
         this.canvas.replaceCamera(this.styles.getBoundsStyle());
         this.canvas.drawPlacement(this.projection.projectBounds(this.projection.getGeoBounds()));
      }
   }

   /**
    * The bounds are widened by the arc's size before the intersection test, so a wide stroke whose
    * centerline lies just outside the view is still drawn.
    */
   private void drawArcSegment(RenderArc arc) {
      double width = arc.getSize();
      if(this.projection.getGeoBounds().expand(width).intersectsSegment(arc.getStartPoint(), arc.getEndPoint())) {
         this.drawLine(this.projection.toScreenPoint(arc.getStartPoint()), this.projection.toScreenPoint(arc.getEndPoint()));
      }
   }

   /**
    * Draws a rotated depth value. It needs a pixel width of at least 12, and the font size is the
    * width capped at 20 and divided by 1.5, truncated, so 15 pixels give 10. A depth that rounds
    * to 0 produces empty text.
    */
   private void drawArcText(GeoPoint position, double depth, double width, double angle, int type) {
      double pixelWidth = this.projection.unscaleDistance(width);
      if(pixelWidth >= 12.0D) {
         int primaryColor = this.styles.getPrimary().color;
         int fontSize = (int)(Math.min(20.0D, pixelWidth) / 1.5D);
         this.canvas.replaceCamera(this.canvas.camera.withFontSize((double)fontSize));
         String text = this.formatLabelValue(depth).trim();
         double rotation = GeometryUtils.normalizeRadians(angle);
         int textColor = this.styles.getLayer(type).color;
         this.canvas.drawRotatedText(this.projection.toScreenPoint(position), text, rotation, primaryColor, textColor, (double)fontSize, 1);
      }
   }

   /**
    * The arrow is 2 to 6 pixels wide with square caps. When the arc has the isUsFlag flag, it
    * points from the end point back to the start point.
    */
   private void drawSegmentWith(RenderArc arc, LineStyle style) {
      if(!arc.hasStyle()) {
         return;
      }

      LineStyle arrowStyle = style.withWidth(Math.min(6.0D, Math.max(2.0D, this.projection.unscaleDistance(3.0D)))).withCap(LineStyle.LineCap.SQUARE).withColor(16777215);
      boolean nearEnd = arc.getPriority() != 0 && arc.getLength() > 50.0D && !arc.hasStyle();
      if(arc.isUsFlag()) {
         this.drawArrow(arc.getEndPoint(), arc.getStartPoint(), arrowStyle, nearEnd);
      } else {
         this.drawArrow(arc.getStartPoint(), arc.getEndPoint(), arrowStyle, nearEnd);
      }
   }

   /**
    * Each sample is drawn as a horizontal value label, using its index as the type for both the
    * default width and the text color.
    */
   private void drawRoutePoints(List samples) {
      for(Sample sample : (List<Sample>)samples) {
         double width = ArcTypes.defaultSize(sample.index);
         this.drawArcText(sample.point, sample.distance, width, 0.0D, sample.index);
      }
   }

   /**
    * Places the arrow at 80 percent along from→to when nearEnd is set, otherwise halfway. Tail and
    * head lie 10 units on either side, with 5-unit barbs at 45 degrees.
    */
   private void drawArrow(GeoPoint from, GeoPoint to, LineStyle style, boolean nearEnd) {
      GeoPoint base = from.interpolate(to, nearEnd ? 0.8D : 0.5D);
      double angle = from.angleRadiansTo(to);
      GeoPoint tail = base.offsetByAngle(angle, 10.0D);
      GeoPoint head = base.offsetByAngle(angle, -10.0D);
      GeoPoint left = head.offsetByAngle(angle - 0.7853981633974483D, 5.0D);
      GeoPoint right = head.offsetByAngle(angle + 0.7853981633974483D, 5.0D);

      // first pass draws a dark outline, second the white arrow on top
      for(int pass = 0; pass < 2; ++pass) {
         LineStyle colored = style.withColor(pass == 0 ? 0 : 16777215);
         double width = style.width;
         // The dark pass is half a pixel wider and the light pass half a pixel narrower, so width
         // 4 gives 4.5 and then 3.5 and leaves a thin dark rim.
         this.canvas.replaceCamera(colored.withWidth(pass == 0 ? width + 0.5D : width - 0.5D));
         this.drawLine(this.projection.toScreenPoint(tail), this.projection.toScreenPoint(head));
         this.drawLine(this.projection.toScreenPoint(head), this.projection.toScreenPoint(left));
         this.drawLine(this.projection.toScreenPoint(head), this.projection.toScreenPoint(right));
      }
   }

   /**
    * Fills polygon types 27, 59 and 32 in that order, ignoring island flags.
    */
   private void drawFillGroup(List polygons) {
      DrawMode mode = DrawMode.FILL;
      this.drawArcsByMode(polygons, 27, mode);
      this.drawArcsByMode(polygons, 59, mode);
      this.drawArcsByMode(polygons, 32, mode);
   }

   /**
    * Joins the arc center to its moved label, using the shared outline paint.
    */
   private void drawLeader(GeoPoint from, GeoPoint to) {
      LineSegment segment = new LineSegment(from, to);
      this.strokeSegment(this.projection.projectSegment(segment), this.outlinePaint);
   }

   /**
    * Level-0 fill strokes for arc types 40, 36, 45 and 44, drawn after most other layers in both
    * render branches.
    */
   private void drawFillLayers2(List arcs) {
      DrawMode mode = DrawMode.FILL;
      this.drawArcsWithStyle(arcs, 40, mode, 0);
      this.drawArcsWithStyle(arcs, 36, mode, 0);
      this.drawArcsWithStyle(arcs, 45, mode, 0);
      this.drawArcsWithStyle(arcs, 44, mode, 0);
   }

   /**
    * Paints the box background first and its outline second, so the outline stays visible.
    */
   private void drawAreaOutline(BoundingBox box) {
      this.canvas.replaceCamera(new LineStyle(Integer.MAX_VALUE));
      this.canvas.drawBounds(box);
      this.canvas.replaceCamera(this.outlinePaint);
      this.canvas.drawPlacement(box);
   }

   /**
    * Draws two dotted parallel lines plus four chevrons along the arc. The chevrons sit 2 and 3
    * arrow sizes from the start and 2 and 1 arrow sizes back from the end, with the arrow size a
    * third of the length. They are drawn only when that size exceeds 3 pixels.
    */
   private void drawDottedArrow(RenderArc arc, double length) {
      if(length < (double)(int)this.projection.scaleDistance(3.0D)) {
         return;
      }

      double width = Math.max(1.0D, Math.min(3.0D, this.projection.unscaleDistance(4.0D)));
      LineStyle style = this.styles.getLineStyle(11).withWidth(width);
      this.canvas.replaceCamera(style.withDashPattern(LineStyle.DashPattern.DOTTED));
      LineSegment segment = new LineSegment(arc.getStartPoint(), arc.getEndPoint());
      double angle = arc.getDistance();
      double normal = angle + 1.5707963267948966D;
      LineSegment left = segment.translate(normal, length / 2.0D);
      LineSegment right = segment.translate(normal, -length / 2.0D);
      this.drawLine(this.projection.toScreenPoint(left.start), this.projection.toScreenPoint(left.end));
      this.drawLine(this.projection.toScreenPoint(right.start), this.projection.toScreenPoint(right.end));
      double arrowLeft = angle + 0.7853981633974483D + 1.5707963267948966D;
      double arrowRight = angle - 0.7853981633974483D - 1.5707963267948966D;
      double arrowSize = length / 3.0D;
      this.canvas.replaceCamera(this.styles.getLineStyle(11).withDashPattern(LineStyle.DashPattern.SOLID));
      if(this.projection.unscaleDistance(arrowSize) > 3.0D) {
         GeoPoint first = arc.getStartPoint().offsetByAngle(angle, arrowSize * 2.0D);
         GeoPoint firstLeft = first.offsetByAngle(arrowLeft, arrowSize);
         this.drawLine(this.projection.toScreenPoint(first), this.projection.toScreenPoint(firstLeft));
         GeoPoint firstRight = first.offsetByAngle(arrowRight, arrowSize);
         this.drawLine(this.projection.toScreenPoint(first), this.projection.toScreenPoint(firstRight));
         GeoPoint second = arc.getStartPoint().offsetByAngle(angle, 3.0D * arrowSize);
         GeoPoint secondLeft = second.offsetByAngle(arrowLeft, arrowSize);
         this.drawLine(this.projection.toScreenPoint(second), this.projection.toScreenPoint(secondLeft));
         GeoPoint secondRight = second.offsetByAngle(arrowRight, arrowSize);
         this.drawLine(this.projection.toScreenPoint(second), this.projection.toScreenPoint(secondRight));
         GeoPoint endPoint = arc.getEndPoint();
         double backwards = -arrowSize;
         GeoPoint third = endPoint.offsetByAngle(angle, 2.0D * backwards);
         GeoPoint thirdLeft = third.offsetByAngle(arrowLeft, arrowSize);
         this.drawLine(this.projection.toScreenPoint(third), this.projection.toScreenPoint(thirdLeft));
         GeoPoint thirdRight = third.offsetByAngle(arrowRight, arrowSize);
         this.drawLine(this.projection.toScreenPoint(third), this.projection.toScreenPoint(thirdRight));
         GeoPoint fourth = arc.getEndPoint().offsetByAngle(angle, backwards);
         GeoPoint fourthLeft = fourth.offsetByAngle(arrowLeft, arrowSize);
         this.drawLine(this.projection.toScreenPoint(fourth), this.projection.toScreenPoint(fourthLeft));
         GeoPoint fourthRight = fourth.offsetByAngle(arrowRight, arrowSize);
         this.drawLine(this.projection.toScreenPoint(fourth), this.projection.toScreenPoint(fourthRight));
      }
   }

   /**
    * Builds the same name, height, width and depth box as drawArcLabel, then adds a VHF badge when
    * the channel is not blank.
    */
   private void drawTextLabel(RenderArc arc, Obstruction obstruction) {
      double fontSize = ZoomRules.ARC_LABELS.toIndex(this.projection.zoom) * 2 + 12;
      GeoPoint center = arc.getCenter();
      double height = arc.getHeight();
      double depth = arc.getWeightValue();
      double width = arc.getWidth();
      String channel = arc.getChannelLabel();
      String name = arc.getStyleString(this.units.language);
      String values = new StringBuilder(String.valueOf(name)).append(height != 0.0D ? " " : "").append(KeyCodes.format(KeyCodes.heightKey(this.units.language), height, this.units))
            .append(" ").append(KeyCodes.format(KeyCodes.widthKey(this.units.language), width, this.units)).append(depth == 0.0D ? "" : " ").append(KeyCodes.format(KeyCodes.depthKey(this.units.language), depth, this.units))
            .toString();
      String extra = this.buildLabelText(arc, arc.getRoadName(), obstruction).trim();
      String text = new StringBuilder(String.valueOf(values)).append(StringUtils.concatWhenBlank("\n", extra)).toString();
      GeoPoint labelPosition = this.resolveLabelPosition(arc.getLocation(), arc, center);
      Point2D point = this.projection.toScreenPoint(labelPosition);
      if(!text.isEmpty() && this.drawLabelLines(point, fontSize, text.split("\n"))) {
         this.drawLeader(center, labelPosition);
      }

      if(StringUtils.isNotBlank(channel)) {
         this.drawVhfBadge(point, channel);
      }
   }

   private DrawMode pickEdgeMode(boolean onIsland) {
      return onIsland ? DrawMode.EDGE_IF_ON_ISLAND : DrawMode.EDGE;
   }

   /**
    * Draws a small square badge 26 pixels left of and 16 pixels below the label point, skipped
    * when it is off-canvas or labels are disabled.
    */
   private void drawVhfBadge(Point2D point, String channel) {
      if(!labelsEnabled) {
         return;
      }

      Point2D corner = point.translate(-26.0D, 16.0D);
      BoundingBox box = new BoundingBox(corner).expandUniform(17.0D);
      if(!this.canvas.getBounds().intersects(box)) {
         return;
      }

      this.canvas.replaceCamera(labelBackgroundPaint);
      this.canvas.drawBounds(box);
      this.canvas.replaceCamera(labelBoxPaint);
      this.canvas.drawPlacement(box);
      // Removes "VHF", spaces and dashes and keeps at most two characters, so "vhf-16" shows "16"
      // and "VHF 12a" shows "12".
      String number = channel.toUpperCase().replace("VHF", "").replace(" ", "").replace("-", "");
      this.canvas.drawCenteredText(corner.translate(-2.0D, 4.0D), number.substring(0, Math.min(2, number.length())));
      this.canvas.replaceCamera(labelTextPaint);
      this.canvas.drawCenteredText(corner.translate(1.0D, -10.0D), "VHF");
   }

   /**
    * Text shorter than maxLength stays whole. Up to two and a half times maxLength, one break goes
    * near the middle; longer text gets breaks near one third and two thirds. With maxLength 10, 20
    * characters get one break and 30 get two. Doubled slashes are collapsed afterwards.
    */
   private static String wrapText(String text, int maxLength) {
      if(text.length() >= maxLength) {
         if(text.length() > maxLength * 5 / 2) {
            text = insertWordBreak(insertWordBreak(text, text.length() / 3), text.length() * 2 / 3);
         } else {
            text = insertWordBreak(text, text.length() / 2);
         }
      }

      return text.replace("//", "/");
   }

   /**
    * Each polygon in the outline list gets a filled outline and then a 3-pixel dashed line on top.
    * A null list draws nothing.
    */
   private void drawWarnings() {
      List outlined = this.renderOptions.outline;
      if(outlined != null) {
         for(MapPolygon polygon : (List<MapPolygon>)outlined) {
            this.drawNodeOutline(polygon.getPolygonData(), new LineStyle(-1325400065));
            this.drawNodeFill(polygon.getPolygonData(), new LineStyle(15761536).withWidth(3.0D).withDashPattern(LineStyle.DashPattern.DASHED));
         }
      }
   }

   private DrawMode pickFillMode(boolean onIsland) {
      return onIsland ? DrawMode.FILL_IF_ON_ISLAND : DrawMode.FILL;
   }

   /**
    * Skipped outside the arc type's zoom range. At label zoom levels, area-style, outlined and
    * corner-style arcs get their own label builders, tried in that order. Otherwise, at badge zoom
    * levels, only VHF badges are drawn.
    */
   private void drawTypedArcsWithLabels(List arcs, int type, UniqueIdList obstructions) {
      if(ZoomRules.forArcType(type).isOutsideRange(this.projection)) {
         return;
      }

      if(ZoomRules.ARC_LABELS.containsZoom(this.projection)) {
         for(RenderArc arc : (List<RenderArc>)arcs) {
            if(arc.getArcType() == type && arc.hasStyle()) {
               // The obstruction is looked up for every styled arc, so the list must not be null
               // here.
               Obstruction obstruction = obstructions.findByIdAndTag(arc.getHashBase());
               if(arc.isAreaStyle()) {
                  this.drawDetailLabel(arc, obstruction);
               } else if(arc.isOutlined()) {
                  this.drawTextLabel(arc, obstruction);
               } else if(arc.isCornerStyle()) {
                  this.drawArcLabel(arc, obstruction);
               }
            }
         }
         return;
      }

      if(ZoomRules.VHF_BADGES.containsZoom(this.projection)) {
         for(RenderArc arc : (List<RenderArc>)arcs) {
            if(arc.getArcType() == type && arc.hasStyle()) {
               this.drawSimpleLabel(arc);
            }
         }
      }
   }

   /**
    * Draws the projected ring with drawGeometry, using the style already on the canvas, after the
    * same bounds test as the other node helpers.
    */
   private void strokeNode(Polygon2 polygon) {
      if(this.projection.getGeoBounds().containsPolygon(polygon)) {
         this.canvas.drawGeometry(this.projection.projectLine(polygon));
      }
   }

   /**
    * Labels styled arcs of types 10, 9, 8, 7, 5 and 4; render calls this both inside the DETAILS
    * and TRANSPARENT branch and again in the common foreground pass.
    */
   private void drawAllLayers(List arcs, UniqueIdList obstructions) {
      this.drawTypedArcsWithLabels(arcs, 10, obstructions);
      this.drawTypedArcsWithLabels(arcs, 9, obstructions);
      this.drawTypedArcsWithLabels(arcs, 8, obstructions);
      this.drawTypedArcsWithLabels(arcs, 7, obstructions);
      this.drawTypedArcsWithLabels(arcs, 5, obstructions);
      this.drawTypedArcsWithLabels(arcs, 4, obstructions);
   }

   public byte[] toPngBytes() {
      return this.canvas.captureImage();
   }

   /**
    * A missing symbols map yields null silently. A missing name is logged and null is returned,
    * and the canvas draw calls receive that null.
    */
   public FileKey getIcon(String name) {
      Map symbols = this.symbols;
      if(symbols == null) {
         return null;
      }

      FileKey icon = (FileKey)symbols.get(name);
      if(icon == null) {
         Log2.error("can not load icon for symbol " + name);
      }

      return icon;
   }

   /**
    * Renders one image and returns the captured bytes, or null when any exception is raised during
    * drawing. The arcs list is changed: type 26 arcs, and type 25 arcs at zoom 10 and up, are
    * removed from it.
    */
   public byte[] render(List triangles, List samples, List polygons, List arcs, IconList icons, UniqueIdList obstructions, TileKey tile) {
      try {
         boolean detailed = this.projection.zoom >= 10;
         double minLength = this.projection.scaleDistance(3.0D);
         BaseList coastline;
         // Coastline arcs are pulled out only at zoom 10 and above; below that they stay in the
         // list for drawAreaGroup to draw directly.
         if(detailed) {
            coastline = collectArcs(arcs, 25);
         } else {
            coastline = null;
         }

         BaseList bufferedCoastline;
         if(detailed) {
            bufferedCoastline = new ListBuffer(coastline).buffer(this.projection.scaleDistance(2.0D));
         } else {
            bufferedCoastline = null;
         }

         BaseList shoreline = collectArcs(arcs, 26);
         // Both path sets are buffered by 2 screen units converted to map units, so the boundaries
         // get width from the buffer.
         BaseList bufferedShoreline = new ListBuffer(shoreline).buffer(this.projection.scaleDistance(2.0D));
         switch(this.renderMode) {
         case REGULAR:
            // Only REGULAR clears the canvas with the secondary color first; the other modes draw
            // over what is already on the canvas.
            this.canvas.redrawWithStroke(this.styles.getSecondary().color);
            // Below zoom 6 no vector layers are drawn, only the background and the optional
            // overlays further down. Above it, off-island layers come first and on-island ones
            // after, so island features cover the water layers around them.
            if(this.projection.zoom > 5) {
               this.drawFillLayers(polygons, arcs, false);
               this.drawDangerArcs(polygons);
               this.drawSpecialArcs(polygons);
               this.drawAreaGroup(detailed, arcs, bufferedCoastline);
               this.drawAreaFills(bufferedShoreline, false);
               this.drawOverlays(arcs, false);
               this.drawLayerGroup(polygons, triangles, arcs, false);
               this.drawFillGroup(polygons);
               this.drawArcsByMode(polygons, 34, DrawMode.EDGE);
               this.drawPatternLines(polygons, arcs);
               this.drawFillLayers(polygons, arcs, true);
               this.drawAreaFills(bufferedShoreline, true);
               this.drawOverlays(arcs, true);
               this.drawOverlayGroup(arcs, true);
               this.drawLayerGroup(polygons, triangles, arcs, true);
               this.drawArcsByMode(polygons, 34, DrawMode.EDGE);
               if(ZoomRules.TYPE_23_FILL.containsZoom(this.projection)) {
                  this.drawArcsWithStyle(arcs, 23, DrawMode.FILL, 0);
               }

               this.drawFillLayers2(arcs);
            }
            break;
         // DETAILS and TRANSPARENT draw a reduced layer set; only TRANSPARENT adds the shoreline
         // and arc overlays. Any other mode throws and makes render return null.
         case DETAILS:
         case TRANSPARENT:
            if(this.projection.zoom > 5) {
               this.drawArcsByMode(polygons, 34, DrawMode.EDGE);
               this.drawArcsByMode(polygons, 38, DrawMode.EDGE);
               this.drawAreaGroup(detailed, arcs, bufferedCoastline);
               if(this.renderMode == SymbolIconRenderer.RenderStyle.TRANSPARENT) {
                  this.drawAreaFills(bufferedShoreline, false);
                  this.drawOverlays(arcs, false);
               }

               if(ZoomRules.forType(23).containsZoom(this.projection)) {
                  this.drawArcsWithStyle(arcs, 23, DrawMode.FILL, 0);
               }

               if(ZoomRules.TYPE_58_LINES.containsZoom(this.projection)) {
                  this.drawArcsWithStyle(arcs, 58, DrawMode.FILL, 0);
               }

               this.drawFillLayers2(arcs);
               this.drawAllLayers(arcs, obstructions);
            }
            break;
         default:
            throw new IllegalArgumentException();
         }

         // The foreground (warnings, values, labels, symbols, markers and icons) follows the base
         // layers so it is painted last.
         if(this.projection.zoom > 5) {
            this.drawWarnings();
            this.drawRoutePoints(samples);
            this.drawLowZoomArcs(arcs, obstructions);
            this.drawSymbolsOnArcs(arcs, obstructions);
            this.drawExtras(arcs);
            this.drawSpecialLayers(arcs, obstructions);
            this.drawRoadLevels(arcs, this.projection.unscaleDistance(10.0D), minLength);
            this.drawArcLayers(polygons, tile);
            this.drawSymbolGroups(polygons, tile);
            this.drawLabelsForType(polygons, 34);
            this.drawLabelsForType(polygons, 62);
            this.drawAllLayers(arcs, obstructions);
            this.drawIcons(icons);
         }

         // Tile overlays run when the ascending option is set or the zoom is 6 or less. Above zoom
         // 6, a seamark overlay with alpha 0.2 is added, and only when ascending is set.
         if(this.renderOptions.ascending || this.projection.zoom <= 6) {
            if(this.projection.zoom > 6) {
               this.drawTileOverlay(new TileKeyBuilder() {
                  @Override
                  public String formatKey(int zoom, int x, int y) {
                     // This service takes zoom, column and row in that order.
                     return "https://t1.openseamap.org/seamark/" + zoom + "/" + x + "/" + y + ".png";
                  }
               }, 0.2D);
            }

            // At zoom 6 or less, imagery tiles are drawn and the warnings and polygon labels are
            // drawn again on top, since the imagery would otherwise hide them.
            if(this.projection.zoom <= 6) {
               this.drawTileOverlay(new TileKeyBuilder() {
                  @Override
                  public String formatKey(int zoom, int x, int y) {
                     // This service takes the row before the column in its tile key.
                     return "https://server.arcgisonline.com/ArcGIS/rest/services/World_Imagery/MapServer/tile/" + zoom + "/" + y + "/" + x;
                  }
               }, 0.0D);
               this.drawWarnings();
               this.drawSymbolGroups(polygons, tile);
            }
         }

         // The route and cursor are drawn last, in every mode and at every zoom.
         Route route = this.renderOptions.origin;
         if(route != null && !route.isEmpty()) {
            this.drawRoute(this.renderOptions.origin);
         }

         Cursor cursor = this.renderOptions.cursor;
         if(cursor != null && cursor != Cursor.NONE) {
            this.drawCursor(cursor);
         }
      } catch (Exception e) {
         Log2.exception("something went wrong while rendering: " + this.projection, e);
         return null;
      }

      return this.toPngBytes();
   }

   /**
    * All plain label text goes through here, with an outline width of 1.
    */
   public void drawText(Point2D point, String text, int color, int haloColor, double size) {
      this.canvas.drawOutlinedText(point, text, color, haloColor, size, 1);
   }

   /**
    * Combines optional markers, the road name and the restriction text on one line, then adds the
    * display name on a new line. The two markers and the display name need a visible style; the
    * road name and restriction are added in every case.
    */
   public String buildLabelText(RenderArc arc, String roadName, Obstruction obstruction) {
      String displayName;
      if(arc.isStyleVisible()) {
         displayName = arc.getDisplayName();
      } else {
         displayName = null;
      }

      String restriction = this.formatRestriction(obstruction);
      String text = new StringBuilder(arc.isStyleVisible() && arc.needsPriorRequest() ? " RES " : "").append(arc.isStyleVisible() && arc.isSupportedFlags() ? " VERG" : "")
            .append(StringUtils.concatWhenBlank(" ", roadName)).append(StringUtils.nullToEmptyString(restriction)).toString();
      if(displayName == null) {
         return text;
      }

      return new StringBuilder(String.valueOf(text)).append(StringUtils.concatWhenBlank("\n", displayName)).toString();
   }

   /**
    * Filled arc strokes for types 10, 9, 8, 7 and 5 (not 4) in the fill mode matching onIsland.
    */
   void drawOverlayGroup(List arcs, boolean onIsland) {
      DrawMode mode = this.pickFillMode(onIsland);
      this.drawArcsFilled(arcs, 10, mode);
      this.drawArcsFilled(arcs, 9, mode);
      this.drawArcsFilled(arcs, 8, mode);
      this.drawArcsFilled(arcs, 7, mode);
      this.drawArcsFilled(arcs, 5, mode);
   }

   /**
    * Sets the font size, then grows a box from point to cover every line, using a line spacing of
    * 1.2 times fontSize. At fontSize 10, the second line's reference point is 24 pixels below
    * point. The padded box is drawn before the centered text. The method returns true in every
    * case.
    */
   public boolean drawLabelLines(Point2D point, double fontSize, String[] lines) {
      AbstractLabelRenderer canvas = this.canvas;
      canvas.replaceCamera(canvas.camera.withFontSize(fontSize));
      BoundingBox box = new BoundingBox(point);

      for(int index = 0; index < lines.length; ++index) {
         int lineNumber = index + 1;
         box = box.extendTo(point.translate(0.0D, (double)lineNumber * 1.2D * fontSize).translate(this.canvas.textWidthScaled(lines[index], fontSize), fontSize));
      }

      this.drawAreaOutline(box.expandSides(4.0D, 12.0D, -2.0D, 3.0D));

      for(int index = 0; index < lines.length; ++index) {
         int lineNumber = index + 1;
         Point2D linePoint = point.translate(0.0D, (double)lineNumber * 1.2D * fontSize);
         this.canvas.drawCenteredOutlinedText(linePoint, lines[index], this.textHaloPaint.color, this.outlinePaint.color, fontSize, 1);
      }

      return true;
   }

   static {
      // Badges need a display; in headless environments drawVhfBadge returns without drawing.
      labelsEnabled = !PlatformUtils.isHeadless();
      labelBackgroundPaint = new LineStyle(1342864859);
      labelBoxPaint = (new LineStyle(16777215)).withFontSize(20.0D).withWidth(1.0D);
      labelTextPaint = (new LineStyle(16777215)).withFontSize(9.0D);
      marinaZoomRange = new ZoomRange(14, 16);
      dangerZoomRange = new ZoomRange(12, 20);
   }

   /**
    * Edge and fill passes of drawing. The plain values handle features without the canoe flag
    * (polygons) or not on an island (arcs), and the _IF_ON_ISLAND values handle the others.
    */
   private enum DrawMode {
      EDGE,
      FILL,
      EDGE_IF_ON_ISLAND,
      FILL_IF_ON_ISLAND
   }
}
