/*
 * Builds a closed outline Path around a rectangle from a ShapeAppearance in four rotated steps,
 * indices 0 to 3, starting at the top-right vertex and going clockwise. For each index,
 * prepareCorner draws a piece into sides[i] in a local frame and sets a matrix moving it onto its
 * vertex, and prepareEdge anchors a second matrix at that piece's mapped end. buildPath prepares
 * all four indices, then appends each piece followed by a connecting piece that an EdgeTreatment
 * draws into cornerState up to the next index. Connecting pieces that need clipping or overlap a
 * neighbour go into cornerPath, which is unioned in at the end. All scratch paths, points and
 * matrices are shared fields, so one instance must not build two paths at once.
 */
package com.obsatro.online.sdk.common.internal;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

public class RoundRectRenderer {
   /**
    * sides[i] holds the piece for index i in its local frame and sideMatrices[i] moves that frame
    * onto the rectangle.
    */
   private final PathBuilder[] sides = new PathBuilder[4];
   private final Matrix[] sideMatrices = new Matrix[4];
   /**
    * Set by prepareEdge to translate to the mapped end of sides[i] and rotate like that index; it
    * places the connecting piece drawn after index i.
    */
   private final Matrix[] inverseMatrices = new Matrix[4];
   private final PointF tmpPoint = new PointF();
   private final Path cornerPath = new Path();
   private final Path clipPath = new Path();
   private final PathBuilder cornerState = new PathBuilder();
   /**
    * Scratch buffers for Matrix.mapPoints that every helper overwrites, so no value survives from
    * one call to the next.
    */
   private final float[] startPoints = new float[2];
   private final float[] endPoints = new float[2];
   private final Path edgePath = new Path();
   private final Path scratchPath = new Path();
   private boolean useClipping = true;

   private float rotationAngle(int edgeIndex) {
      // Example: index 0 gives 90, 1 gives 180, 2 gives 270 and 3 wraps to 0, so each local frame
      // is turned a quarter turn further than the one before.
      return (float)((edgeIndex + 1) % 4 * 90);
   }

   private void appendEdge(RoundRectRenderer.DrawContext context, int edgeIndex) {
      // The start of the piece is mapped to rectangle space; index 0 opens the contour with
      // moveTo, while later indices draw a straight line from the previous connecting piece before
      // appending this one.
      this.startPoints[0] = this.sides[edgeIndex].getStartX();
      this.startPoints[1] = this.sides[edgeIndex].getStartY();
      this.sideMatrices[edgeIndex].mapPoints(this.startPoints);
      if (edgeIndex == 0) {
         context.path.moveTo(this.startPoints[0], this.startPoints[1]);
      } else {
         context.path.lineTo(this.startPoints[0], this.startPoints[1]);
      }

      this.sides[edgeIndex].transformPath(this.sideMatrices[edgeIndex], context.path);
      RoundRectRenderer.CornerListener listener = context.listener;
      if (listener != null) {
         listener.onEdgeDrawn(this.sides[edgeIndex], this.sideMatrices[edgeIndex], edgeIndex);
      }
   }

   private void appendCorner(RoundRectRenderer.DrawContext context, int cornerIndex) {
      // Joins the end of sides[cornerIndex] to the start of the next index's piece, with 3
      // wrapping to 0. The straight gap between those mapped points, the distance to the centre
      // line and the radius go to the EdgeTreatment, which draws into cornerState from the local
      // origin.
      int edgeIndex = (cornerIndex + 1) % 4;
      this.startPoints[0] = this.sides[cornerIndex].getCurrentX();
      this.startPoints[1] = this.sides[cornerIndex].getCurrentY();
      this.sideMatrices[cornerIndex].mapPoints(this.startPoints);
      this.endPoints[0] = this.sides[edgeIndex].getStartX();
      this.endPoints[1] = this.sides[edgeIndex].getStartY();
      this.sideMatrices[edgeIndex].mapPoints(this.endPoints);
      // Example: an end point at (100, 10) and a next start at (100, 90) give 80, which is reduced
      // to 79.999; a gap shorter than 0.001 clamps to 0.
      float sideLength = (float)Math.hypot(
         (double)(this.startPoints[0] - this.endPoints[0]), (double)(this.startPoints[1] - this.endPoints[1])
      );
      sideLength = Math.max(sideLength - 0.001F, 0.0F);
      float edgeDistance = this.edgeDistance(context.bounds, cornerIndex);
      this.cornerState.moveTo(0.0F, 0.0F);
      EdgeTreatment treatment = this.cornerTransition(cornerIndex, context.shapeAppearance);
      treatment.appendTo(sideLength, edgeDistance, context.radius, this.cornerState);
      this.edgePath.reset();
      this.cornerState.transformPath(this.inverseMatrices[cornerIndex], this.edgePath);
      // Segments that overlap the neighbouring corners or need clipping are cut to the bounds and merged separately
      if (this.useClipping
         && (
            treatment.needsClipping()
               || this.intersectsCorner(this.edgePath, cornerIndex)
               || this.intersectsCorner(this.edgePath, edgeIndex)
         )) {
         this.edgePath.op(this.edgePath, this.clipPath, Path.Op.DIFFERENCE);
         this.startPoints[0] = this.cornerState.getStartX();
         this.startPoints[1] = this.cornerState.getStartY();
         this.inverseMatrices[cornerIndex].mapPoints(this.startPoints);
         Path cornerPath = this.cornerPath;
         float[] startPoints = this.startPoints;
         cornerPath.moveTo(startPoints[0], startPoints[1]);
         this.cornerState.transformPath(this.inverseMatrices[cornerIndex], this.cornerPath);
      } else {
         // Without overlap the piece continues the current contour of the output path directly.
         this.cornerState.transformPath(this.inverseMatrices[cornerIndex], context.path);
      }

      RoundRectRenderer.CornerListener listener = context.listener;
      if (listener != null) {
         listener.onCornerDrawn(this.cornerState, this.inverseMatrices[cornerIndex], cornerIndex);
      }
   }

   private void cornerPoint(int edgeIndex, RectF bounds, PointF pointOut) {
      // Index 0 is the top-right vertex and the rest go clockwise in y-down screen coordinates: 1
      // bottom-right, 2 bottom-left, 3 top-left; any other value also gives top-right.
      switch (edgeIndex) {
         case 1:
            pointOut.set(bounds.right, bounds.bottom);
            break;
         case 2:
            pointOut.set(bounds.left, bounds.bottom);
            break;
         case 3:
            pointOut.set(bounds.left, bounds.top);
            break;
         default:
            pointOut.set(bounds.right, bounds.top);
      }
   }

   private RectMeasure cornerCurve(int index, ShapeAppearance ShapeAppearance) {
      // Index 0 gives the right edge, then bottom, left and top; cornerEdgeShape and
      // cornerTransition follow the same index order.
      switch (index) {
         case 1:
            return ShapeAppearance.getBottomEdge();
         case 2:
            return ShapeAppearance.getLeftEdge();
         case 3:
            return ShapeAppearance.getTopEdge();
         default:
            return ShapeAppearance.getRightEdge();
      }
   }

   private ShapeBase cornerEdgeShape(int index, ShapeAppearance ShapeAppearance) {
      switch (index) {
         case 1:
            return ShapeAppearance.getBottomRightCorner();
         case 2:
            return ShapeAppearance.getBottomLeftCorner();
         case 3:
            return ShapeAppearance.getTopLeftCorner();
         default:
            return ShapeAppearance.getTopRightCorner();
      }
   }

   private float edgeDistance(RectF bounds, int edgeIndex) {
      // Measures from the mapped end of sides[edgeIndex] to the rectangle's centre line:
      // vertically to centerY for indices 0 and 2, horizontally to centerX for 1 and 3. Example:
      // bounds with top 0 and bottom 100 and an end at y = 10 on index 0 give |50 - 10| = 40.
      float distance = 0.0F;
      float[] startPoints = this.startPoints;
      PathBuilder ShapeState = this.sides[edgeIndex];
      startPoints[0] = ShapeState.currentX;
      startPoints[1] = ShapeState.currentY;
      this.sideMatrices[edgeIndex].mapPoints(startPoints);
      if (edgeIndex != 1 && edgeIndex != 3) {
         distance = Math.abs(bounds.centerY() - this.startPoints[1]);
      } else {
         distance = Math.abs(bounds.centerX() - this.startPoints[0]);
      }
      return distance;
   }

   private EdgeTreatment cornerTransition(int index, ShapeAppearance ShapeAppearance) {
      switch (index) {
         case 1:
            return ShapeAppearance.getBottomRightCornerSize();
         case 2:
            return ShapeAppearance.getBottomLeftCornerSize();
         case 3:
            return ShapeAppearance.getTopLeftCornerSize();
         default:
            return ShapeAppearance.getTopRightCornerSize();
      }
   }

   public static RoundRectRenderer getInstance() {
      // The holder class is initialised on first access, so the shared instance is created lazily;
      // because its scratch state is shared, threads must not use it concurrently.
      return RoundRectRenderer.InstanceHolder.INSTANCE;
   }

   public RoundRectRenderer() {
      for (int i = 0; i < 4; i++) {
         this.sides[i] = new PathBuilder();
         this.sideMatrices[i] = new Matrix();
         this.inverseMatrices[i] = new Matrix();
      }
   }

   public void buildSimplePath(ShapeAppearance ShapeAppearance, float rectRadius, RectF rect, Path path) {
      this.buildPath(ShapeAppearance, rectRadius, rect, null, path);
   }

   public void buildPath(
      ShapeAppearance ShapeAppearance, float rectRadius, RectF rect, RoundRectRenderer.CornerListener cornerListener, Path path
   ) {
      path.rewind();
      this.cornerPath.rewind();
      this.clipPath.rewind();
      this.clipPath.addRect(rect, Path.Direction.CW);
      RoundRectRenderer.DrawContext context = new RoundRectRenderer.DrawContext(ShapeAppearance, rectRadius, rect, cornerListener, path);

      // Every index is prepared before any is drawn because appendCorner reads the next index's
      // piece and matrix, and for index 3 that is index 0.
      for (int i = 0; i < 4; i++) {
         this.prepareCorner(context, i);
         this.prepareEdge(i);
      }

      for (int i = 0; i < 4; i++) {
         this.appendEdge(context, i);
         this.appendCorner(context, i);
      }

      // Closing joins the last connecting piece to the contour start; the union runs only when
      // some piece was set aside in cornerPath.
      path.close();
      this.cornerPath.close();
      if (!this.cornerPath.isEmpty()) {
         path.op(this.cornerPath, Path.Op.UNION);
      }
   }

   private void prepareCorner(RoundRectRenderer.DrawContext context, int cornerIndex) {
      // The appearance's corner shape draws into sides[cornerIndex] with an angle of 90; then the
      // matrix translates to the vertex, and preRotate makes the rotation apply to points before
      // that translation.
      RectMeasure ShapeSize = this.cornerCurve(cornerIndex, context.shapeAppearance);
      ShapeBase corner = this.cornerEdgeShape(cornerIndex, context.shapeAppearance);
      corner.applyEdge(this.sides[cornerIndex], 90.0F, context.radius, context.bounds, ShapeSize);
      float rotate = this.rotationAngle(cornerIndex);
      this.sideMatrices[cornerIndex].reset();
      this.cornerPoint(cornerIndex, context.bounds, this.tmpPoint);
      this.sideMatrices[cornerIndex].setTranslate(this.tmpPoint.x, this.tmpPoint.y);
      this.sideMatrices[cornerIndex].preRotate(rotate);
   }

   private void prepareEdge(int sideIndex) {
      // Must run after prepareCorner for the same index, which fills sides and sideMatrices; the
      // next connecting piece then starts from the local origin where this piece ended.
      this.startPoints[0] = this.sides[sideIndex].getCurrentX();
      this.startPoints[1] = this.sides[sideIndex].getCurrentY();
      this.sideMatrices[sideIndex].mapPoints(this.startPoints);
      float angle = this.rotationAngle(sideIndex);
      this.inverseMatrices[sideIndex].reset();
      this.inverseMatrices[sideIndex].setTranslate(this.startPoints[0], this.startPoints[1]);
      this.inverseMatrices[sideIndex].preRotate(angle);
   }

   private boolean intersectsCorner(Path edge, int cornerIndex) {
      // Maps sides[cornerIndex] into scratchPath and intersects edge with it; the op replaces
      // edge's contents with the intersection, so the caller's path is changed. Any overlap with
      // positive width and height counts.
      this.scratchPath.reset();
      this.sides[cornerIndex].transformPath(this.sideMatrices[cornerIndex], this.scratchPath);
      RectF bounds = new RectF();
      edge.computeBounds(bounds, true);
      this.scratchPath.computeBounds(bounds, true);
      edge.op(this.scratchPath, Path.Op.INTERSECT);
      edge.computeBounds(bounds, true);
      return !bounds.isEmpty() || bounds.width() > 1.0F && bounds.height() > 1.0F;
   }

   static final class DrawContext {
      public final RoundRectRenderer.CornerListener listener;
      public final ShapeAppearance shapeAppearance;
      public final float radius;
      public final RectF bounds;
      public final Path path;

      DrawContext(
         ShapeAppearance ShapeAppearance, float radius, RectF bounds, RoundRectRenderer.CornerListener cornerListener, Path path
      ) {
         this.listener = cornerListener;
         this.shapeAppearance = ShapeAppearance;
         this.radius = radius;
         this.bounds = bounds;
         this.path = path;
      }
   }

   private abstract static class InstanceHolder {
      static final RoundRectRenderer INSTANCE = new RoundRectRenderer();
   }

   /**
    * Receives each piece as it is appended, together with the matrix that placed it; for
    * connecting pieces the builder is the shared cornerState, which is redrawn for the next index.
    */
   public interface CornerListener {
      void onEdgeDrawn(PathBuilder ShapeState, Matrix transform, int edgeIndex);

      void onCornerDrawn(PathBuilder ShapeState, Matrix transform, int cornerIndex);
   }
}
