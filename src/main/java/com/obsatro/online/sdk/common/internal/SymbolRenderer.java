/*
 * Renders one sea-mark symbol per call into an image file, and can also add matching HTML table,
 * option-list and CSS entries for it. renderImage asks the factory for a new painter and picks a
 * drawing routine from the mark's bottom shape. It then flushes the painter to a cache file named
 * from the given path and label, and clears the painter. The drawing helpers work in a 100-by-100
 * design grid around (CX, CY). They convert to pixels through the shared scale and baseStroke
 * fields and switch the painter's current stroke before each primitive. Every helper that touches
 * painter works only while renderImage is running.
 */
package com.obsatro.online.sdk.common.internal;

import com.obsatro.online.sdk.common.internal.SeaMark.LabelMode;
import com.obsatro.online.sdk.common.internal.SeaMark.Orientation;

import java.io.File;

/**
 * Because painter is an instance field that each renderImage call replaces, one render on an
 * instance must finish before the next starts.
 */
public class SymbolRenderer {

	/**
	 * Supplies a new painter of width by height pixels for each rendered image.
	 */
	private final TileFactory canvasFactory;
	private final int size;
	private final int width;
	private final int height;
	/**
	 * Ratio of pixels to design-grid units, so the 100-unit grid fills the canvas; size 64 gives
	 * 0.64.
	 */
	private final double scale;
	/**
	 * Default pen for outlines and bars. Coloured or wider pens are derived from it with withColor
	 * or withWidth, so they keep its width unless overridden.
	 */
	private final LineStyle baseStroke;
	
	/**
	 * Assigned at the start of renderImage and set back to null after flush.
	 */
	private AbstractLabelRenderer painter;

	/**
	 * Listing buffers written by appendScript, writeBuoyCss and appendHtml; renderWithSections
	 * only touches them when htmlBuf is non-null.
	 */
	private StringBuilder scriptBuf;
	private StringBuilder cssBuf;
	private StringBuilder htmlBuf;

	/**
	 * Centre of the 100-unit design grid; the centre mark and most bodies are laid out around it.
	 */
	private static final int CX = 50;
	private static final int CY = 50;

	public SymbolRenderer(TileFactory canvasFactory, int size) {
		this.canvasFactory = canvasFactory;
		this.size = size;
		this.width = size;
		this.height = size;
		// Casting before dividing keeps fractional scales: size 64 gives 0.64 rather than 0.
		this.scale = (double)this.size / 100;
		// Integer division happens before widening, so the width moves in whole steps. Size 64
		// gives 1, size 150 gives 3, and size 250 gives 5, which the next line clamps to 4. Sizes
		// under 50 give 0, which is raised to 1.
		double scaleWeight = size / 50;
		this.baseStroke = new LineStyle(0).withWidth(Math.max(1.0, Math.min(scaleWeight, 4.0)));
	}

	private void writeBuoyCss(SeaMark mark) {
		// CSS attribute selector for the option whose value is mark.value(); its background is the
		// mark's PNG from the signals folder.
		String classLevel = "select#buoys option[value=\"" + mark.value() + "\"]";
		String url = "signals/" + mark.name() + ".png";
		
		cssBuf.append(classLevel + "   { background-image:url(" + url + ");   }\n");
	}

	/**
	 * Fills the whole outline in the last colour first. drawStripes then paints bands over its
	 * straight part from y 50 to 70, so the tip between y 70 and 73 keeps the last colour.
	 */
	private void drawHullShape(SeaMark mark) {
		beginTilt();
		drawTopSign(CX, 75, mark);
		PointList shape = new PointList();
		shape.addPoint(new Point2D(CX - 3, 50));
		shape.addPoint(new Point2D(CX - 3, 70));
		shape.addPoint(new Point2D(CX, 73));
		shape.addPoint(new Point2D(CX + 3, 70));
		shape.addPoint(new Point2D(CX + 3, 50));
		shape.addPoint(new Point2D(CX - 3, 50));
		fillPolygon(shape, mark.colors[mark.colors.length - 1]);
		drawStripes(CX - 3, 50, CX + 3, 70, mark.colors, mark.orientation);
		endTilt();
		drawCenterMark(mark);
	}

	/**
	 * Builds one four-cell row: the centred icon, the colour description, the category from
	 * buildParentType, and an empty cell.
	 */
	private void appendHtml(SeaMark mark) {
		String cell0 = HtmlBuilder.styledTd(HtmlBuilder.imageSrc("../MapKid/icons/symbols/" + mark.name() + ".png"), HtmlBuilder.style("text-align: center")); 
		String cell1 = HtmlBuilder.td(mark.colorDescription());
		String cell2 = buildParentType(mark.name(),mark.colorDescription());
		String cell3 = HtmlBuilder.td("");
		String row = HtmlBuilder.tableRow(cell0+cell1+cell2+cell3);
		htmlBuf.append(row);
	}
	/**
	 * Same column geometry as drawPlainMark, but drawn inside the tilt with the top sign at y 78.
	 */
	private void drawBeacon(SeaMark mark) {
		beginTilt();
		drawTopSign(CX, 75+3, mark);
		drawSegmented(47, 50, 53, 75, mark.colors, mark.orientation);
		endTilt();
		drawCenterMark(mark);
	}
	/**
	 * The option uses the mark name as both value and text; double quotes are backslash-escaped
	 * before the option is appended.
	 */
	private void appendScript(SeaMark mark) {
		String data = mark.name();
		scriptBuf.append(escape(HtmlBuilder.option(data, data)));
	}

	/**
	 * Body outline runs from y 48 to a tip at (50, 67), and the colour count picks the band
	 * layout. Bands are filled first and fillWithBase traces the outline last, so the outline
	 * stays on top. Lengths other than 1 to 4 draw only the top sign and centre mark.
	 */
	private void drawColorBands(SeaMark mark) {
		beginTilt();
		drawTopSign(CX, 70, mark);
		
		switch (mark.colors.length) {
		case 1:
			PointList shape1 = new PointList();
			shape1.addPoint(new Point2D(CX - 7, 48));
			shape1.addPoint(new Point2D(CX - 7, 56));
			shape1.addPoint(new Point2D(CX - 5, 61));
			shape1.addPoint(new Point2D(CX - 1, 66));
			shape1.addPoint(new Point2D(CX, 67));
			shape1.addPoint(new Point2D(CX + 1, 66));
			shape1.addPoint(new Point2D(CX + 5, 61));
			shape1.addPoint(new Point2D(CX + 7, 56));
			shape1.addPoint(new Point2D(CX + 7, 52));
			shape1.addPoint(new Point2D(CX - 7, 48));
			fillPolygon(shape1, mark.colors[0]);
			break;
		case 2:
			PointList shape = new PointList();
			shape.addPoint(new Point2D(CX - 7, 48));
			shape.addPoint(new Point2D(CX - 7, 56));
			shape.addPoint(new Point2D(CX - 5, 61));
			shape.addPoint(new Point2D(CX - 1, 66));
			shape.addPoint(new Point2D(CX, 67));
			shape.addPoint(new Point2D(CX + 1, 66));
			shape.addPoint(new Point2D(CX + 5, 61));
			shape.addPoint(new Point2D(CX + 7, 56));
			shape.addPoint(new Point2D(CX + 7, 52));
			shape.addPoint(new Point2D(CX - 7, 48));
			// The whole body takes the second colour. The panel from y 48 to 57 is then painted
			// over it in the first colour, so the second colour shows only below y 57.
			fillWithColor(shape, mark.colors[1]);

			PointList rectangle = new PointList();
			rectangle.addPoint(new Point2D(CX - 7, 48));
			rectangle.addPoint(new Point2D(CX - 7, 57));
			rectangle.addPoint(new Point2D(CX + 7, 57));
			rectangle.addPoint(new Point2D(CX + 7, 52));
			rectangle.addPoint(new Point2D(CX - 7, 48));
			fillWithColor(rectangle, mark.colors[0]);

			fillWithBase(shape);
			break;
		case 3:
			PointList shape3 = new PointList();
			shape3.addPoint(new Point2D(CX - 7, 48));
			shape3.addPoint(new Point2D(CX - 7, 56));
			shape3.addPoint(new Point2D(CX - 5, 61));
			shape3.addPoint(new Point2D(CX - 1, 66));
			shape3.addPoint(new Point2D(CX, 67));
			shape3.addPoint(new Point2D(CX + 1, 66));
			shape3.addPoint(new Point2D(CX + 5, 61));
			shape3.addPoint(new Point2D(CX + 7, 56));
			shape3.addPoint(new Point2D(CX + 7, 52));
			shape3.addPoint(new Point2D(CX - 7, 48));
			fillWithColor(shape3, mark.colors[0]);

			PointList rect3 = new PointList();
			rect3.addPoint(new Point2D(CX - 7, 56));
			rect3.addPoint(new Point2D(CX - 5, 61));
			rect3.addPoint(new Point2D(CX + 5, 61));
			rect3.addPoint(new Point2D(CX + 7, 56));
			// Band between y 56 and 61, painted over the first-colour body.
			fillWithColor(rect3, mark.colors[1]);

			fillWithBase(shape3);
			break;
		
		case 4:
			// Every orientation except VER reuses the two-colour layout with colors[0] and
			// colors[1].
			if ( mark.orientation != Orientation.VER) {
				PointList shape4c1 = new PointList();
				shape4c1.addPoint(new Point2D(CX - 7, 48));
				shape4c1.addPoint(new Point2D(CX - 7, 56));
				shape4c1.addPoint(new Point2D(CX - 5, 61));
				shape4c1.addPoint(new Point2D(CX - 1, 66));
				shape4c1.addPoint(new Point2D(CX, 67));
				shape4c1.addPoint(new Point2D(CX + 1, 66));
				shape4c1.addPoint(new Point2D(CX + 5, 61));
				shape4c1.addPoint(new Point2D(CX + 7, 56));
				shape4c1.addPoint(new Point2D(CX + 7, 52));
				shape4c1.addPoint(new Point2D(CX - 7, 48));
				fillWithColor(shape4c1, mark.colors[0]);
				
				PointList bottomPanel = new PointList();
				bottomPanel.addPoint(new Point2D(CX - 7, 48));
				bottomPanel.addPoint(new Point2D(CX - 7, 57));
				bottomPanel.addPoint(new Point2D(CX + 7, 57));
				bottomPanel.addPoint(new Point2D(CX + 7, 52));
				bottomPanel.addPoint(new Point2D(CX - 7, 48));
				fillWithColor(bottomPanel, mark.colors[1]);
				
				fillWithBase(shape4c1);
			} else {
				PointList shape4c1 = new PointList();
				shape4c1.addPoint(new Point2D(CX - 7, 48));
				shape4c1.addPoint(new Point2D(CX - 7, 56));
				shape4c1.addPoint(new Point2D(CX - 5, 61));
				shape4c1.addPoint(new Point2D(CX - 1, 66));
				shape4c1.addPoint(new Point2D(CX, 67));
				shape4c1.addPoint(new Point2D(CX + 1, 66));
				shape4c1.addPoint(new Point2D(CX + 5, 61));
				shape4c1.addPoint(new Point2D(CX + 7, 56));
				shape4c1.addPoint(new Point2D(CX + 7, 52));
				shape4c1.addPoint(new Point2D(CX - 7, 48));
				fillWithColor(shape4c1, mark.colors[0]);
				
				PointList leftPanel = new PointList();
				leftPanel.addPoint(new Point2D(CX - 7, 48));
				leftPanel.addPoint(new Point2D(CX - 7, 56));
				leftPanel.addPoint(new Point2D(CX - 5, 61));
				leftPanel.addPoint(new Point2D(CX - 4, 62));
				leftPanel.addPoint(new Point2D(CX - 4, 50));
				leftPanel.addPoint(new Point2D(CX - 7, 48));
				fillWithColor(leftPanel, mark.colors[1]);
				
				PointList rightPanel = new PointList();
				rightPanel.addPoint(new Point2D(CX, 50));
				rightPanel.addPoint(new Point2D(CX, 67));
				rightPanel.addPoint(new Point2D(CX + 1, 66));
				rightPanel.addPoint(new Point2D(CX + 3, 61));
				rightPanel.addPoint(new Point2D(CX + 3, 56));
				rightPanel.addPoint(new Point2D(CX + 3, 50));
				rightPanel.addPoint(new Point2D(CX, 50));
				fillWithColor(rightPanel, mark.colors[1]);
				
				fillWithBase(shape4c1);
			}
			
		// Case 4 also reaches here by fall-through; this branch only breaks.
		default:
			break;
		}
		endTilt();
		drawCenterMark(mark);
	}

	/**
	 * Upright column with no tilt: the top sign at y 78, a six-unit-wide segmented column from y
	 * 50 to 75, then the centre mark.
	 */
	private void drawPlainMark(SeaMark mark) {
		drawTopSign(CX, 75 + 3, mark);
		drawSegmented(47, 50, 53, 75, mark.colors, mark.orientation);
		drawCenterMark(mark);
	}

	/**
	 * Round body of radius 10 at (50, 60), split by colour count and orientation through drawMark.
	 */
	private void drawRoundMark(SeaMark mark) {
		beginTilt();
		drawTopSign(CX, 75, mark);
		drawMark(CX, 60, 10, mark.colors, mark.orientation);
		endTilt();
		drawCenterMark(mark);
	}

	/**
	 * Draws the topmark with its staff based at (cx, cy). Compound shapes call this method again
	 * with a copy of the mark set to a simple shape (DOWN, UP, SPH or CIL). Recursion is therefore
	 * one level deep, and each nested call draws its own staff bar.
	 */
	private void drawTopSign(int cx, int cy, SeaMark mark) {
		if (mark.topShape == SeaMark.TopShape.NONE)
			return;
		
		// Runs for every shape except NONE, including PIN, which draws nothing more.
		drawBar(cx, cy + 5, cx, cy - 10, baseStroke);
		
		switch (mark.topShape) {
		case PIN:
			break;

		case X:
			// pillarPolygon extends 6 units from its centre, so the X covers cy + 2 to cy + 14.
			fillPolygon(pillarPolygon(cx, cy + 8), mark.topColors[0]);
			break;

		case DOWN:
			drawDownTriangle(cx, cy + 2, 10, baseStroke.withColor(mark.topColors[0]));
			break;
		
		case UP:
			drawUpTriangle(cx, cy + 3, 10, baseStroke.withColor(mark.topColors[0]));
			break;
		
		case DOWN_UP:
			// Both triangles are drawn from marks given fixed colour values through withColor;
			// they sit at cy + 7 and cy.
			SeaMark topNameDU = mark.withTopShape(SeaMark.TopShape.DOWN).withColor(0xff0000);
			drawTopSign(cx, cy + 7, topNameDU);
			SeaMark topNameDU2 = mark.withTopShape(SeaMark.TopShape.UP).withColor(0x20ff20);
			drawTopSign(cx, cy, topNameDU2);
			break;

		case CIL:
			// Exactly three top colours are striped HOR and any other count VER, inside an 8-by-8
			// box whose corners are (cx - 4, cy + 4) and (cx + 4, cy + 12).
			drawSegmented(cx - 4, cy + 4, cx + 4, cy + 12, mark.topColors,
			                mark.topColors.length == 3 ? SeaMark.Orientation.HOR : SeaMark.Orientation.VER);
			break;

		case SPH:
			// Radius-4 ball centred at cy + 6; several top colours are always split HOR here.
			drawMark(cx, cy + 6, 4, mark.topColors, Orientation.HOR);
			break;

		case UP_SPH:
			drawTopSign(cx, cy + 10, mark.withTopShape(SeaMark.TopShape.UP));
			drawTopSign(cx, cy - 2, mark.withTopShape(SeaMark.TopShape.SPH));
			break;

		case CIL_SPH:
			drawTopSign(cx, cy + 8, mark.withTopShape(SeaMark.TopShape.CIL));
			drawTopSign(cx, cy - 2, mark.withTopShape(SeaMark.TopShape.SPH));
			break;

		case SPH_SPH:
			SeaMark topName = mark.withTopShape(SeaMark.TopShape.SPH);
			drawTopSign(cx, cy + 6, topName);
			drawTopSign(cx, cy - 3, topName);
			break;

		// E, W, N and S each stack two triangles 8 units apart: E is UP at cy + 7 then DOWN at cy
		// - 1, W the reverse, N two UP, and S two DOWN.
		case E:
			drawTopSign(cx, cy + 7, mark.withTopShape(SeaMark.TopShape.UP));
			drawTopSign(cx, cy - 1, mark.withTopShape(SeaMark.TopShape.DOWN));
			break;

		case W:
			drawTopSign(cx, cy + 7, mark.withTopShape(SeaMark.TopShape.DOWN));
			drawTopSign(cx, cy - 1, mark.withTopShape(SeaMark.TopShape.UP));
			break;

		case N:
			drawTopSign(cx, cy + 7, mark.withTopShape(SeaMark.TopShape.UP));
			drawTopSign(cx, cy - 1, mark.withTopShape(SeaMark.TopShape.UP));
			break;

		case S:
			drawTopSign(cx, cy + 7, mark.withTopShape(SeaMark.TopShape.DOWN));
			drawTopSign(cx, cy - 1, mark.withTopShape(SeaMark.TopShape.DOWN));
			break;

		default:
			// Thrown in the middle of renderImage, so that call neither flushes nor clears
			// painter.
			throw new IllegalArgumentException("unknown top sign: " + mark.topShape);
		}
	}

	/**
	 * Four bars meet at (50, 67): one to y 50, one to x 38, and two to x 58 at y 77 and y 57.
	 * There is no tilt and no top sign.
	 */
	private void drawCross(SeaMark mark) {
		drawBar(CX, 67, CX, 50, baseStroke);
		drawBar(CX, 67, 38, 67, baseStroke);
		drawBar(CX, 67, 58, 77, baseStroke);
		drawBar(CX, 67, 58, 57, baseStroke);
		drawCenterMark(mark);
	}

	private PointList topArc(double cx, double cy, double rx, double ry) {
		// All four arc helpers cover half a turn and differ only in start angle: bottomArc 0,
		// verticalArc π/2, leftArc π, topArc 3π/2.
		return arcPoints(cx, cy, rx, ry, Math.PI * 3 / 2);
	}

	/**
	 * Bodies and top signs are drawn after setting rotation to 15 degrees. Each caller pairs this
	 * with endTilt, which passes -15 degrees, before drawCenterMark.
	 */
	private void beginTilt() {
		painter.setRotation(Math.toRadians(15));
	}

	private void endTilt() {
		painter.setRotation(Math.toRadians(-15));
	}

	/**
	 * Fills first, then outlines the same shape, so the outline ends up over the fill.
	 */
	private void fillPolygon(PointList shape, int color) {
		fillWithColor(shape, color);
		fillWithBase(shape);
	}

	/**
	 * d goes to drawMark as the radius, so the dot is a one-colour disc of radius d with a
	 * baseStroke circle around it.
	 */
	private void drawDot(int cx, int cy, int d, int color) {
		drawMark(cx, cy, d, new int[] { color }, SeaMark.Orientation.NONE);
	}

	private void drawMark(int cx, int cy, int radius, int[] colors, Orientation orient) {
		drawSymbolParts(cx, cy, radius, colors, orient);
		drawCircle(cx, cy, radius);
	}

	/**
	 * One colour draws a single box across the whole area. VER splits x into equal columns in list
	 * order. Otherwise y is split into rows in reverse colour order: y 50 to 75 with two colours
	 * gives dy 12.5, so colors[1] covers 50 to 62.5 and colors[0] covers 62.5 to 75.
	 */
	private void drawStripes(double x1, double y1, double x2, double y2, int[] colors, Orientation orient) {
		if (colors.length == 1) {
			drawLine(x1, y1, x2, y2, baseStroke.withColor(colors[0]));
			return;
		}

		if (orient == Orientation.VER) {
			double dx = (x2 - x1) / colors.length;
			for (int i = 0; i < colors.length; i++)
				drawLine(x1 + i * dx, y1, x1 + (i + 1) * dx, y2, baseStroke.withColor(colors[i]));
		} else {
			double dy = (y2 - y1) / colors.length;
			for (int i = 0; i < colors.length; i++)
				drawLine(x1, y1 + i * dy, x2, y1 + (i + 1) * dy, baseStroke.withColor(colors[colors.length - 1 - i]));
		}
	}

	private PointList bottomArc(double cx, double cy, double rx, double ry) {
		return arcPoints(cx, cy, rx, ry, 0d);
	}

	/**
	 * Four-sided shape with one edge from topLeftX to topRight at topY and the opposite edge at
	 * bottom, inset by step at both ends. bottom may lie on either side of topY, which lets
	 * drawSymbolParts paint bands above and below the centre.
	 */
	private void fillTrapezoid(double topLeftX, double topY, double topRight, double bottom, double step, int color) {
		painter.replaceCamera(baseStroke.withColor(color));
		PointList gem = new PointList();
		gem.addPoint(new Point2D(topLeftX, topY));
		gem.addPoint(new Point2D(topRight, topY));
		gem.addPoint(new Point2D(topRight - step, bottom));
		gem.addPoint(new Point2D(topLeftX + step, bottom));
		gem.addPoint(new Point2D(topLeftX, topY));
		gem = gem.withScale2(100).withScale(scale).getEnvelope();
		painter.drawGeometry(gem);
	}

	/**
	 * Fills in the pen's colour, then switches back to baseStroke and draws the outline, so the
	 * painter is left on baseStroke.
	 */
	private void drawDownTriangle(int cx, int cy, int d, LineStyle pen) {
		Triangle marker = downTriangle(cx, cy, d).scale(scale);
		painter.replaceCamera(pen);
		painter.drawMarkerShape(marker);
		painter.replaceCamera(baseStroke);
		painter.drawMarker(marker);
	}

	private void drawUpTriangle(int cx, int cy, int d, LineStyle pen) {
		Triangle marker = upTriangle(cx, cy, d).scale(scale);
		painter.replaceCamera(pen);
		painter.drawMarkerShape(marker);
		painter.replaceCamera(baseStroke);
		painter.drawMarker(marker);
	}

	private void drawLine(double x1, double y1, double x2, double y2, LineStyle pen) {
		painter.replaceCamera(pen);
		painter.drawBounds(new BoundingBox(new Point2D(x1, y1), new Point2D(x2, y2)).scaleAtBottomLeft(100).scale(scale));
	}

	private PointList leftArc(double cx, double cy, double rx, double ry) {
		return arcPoints(cx, cy, rx, ry, Math.PI);
	}

	private void drawBaseLine(int x1, int y1, int x2, int y2) {
		painter.replaceCamera(baseStroke);
		painter.drawPlacement(new BoundingBox(new Point2D(x1, y1), new Point2D(x2, y2)).scaleAtBottomLeft(100).scale(scale));
	}

	private void drawCircle(int cx, int cy, int r) {
		painter.replaceCamera(baseStroke);
		painter.drawPolylineShape(new Circle(new Point2D(cx, cy), r).withYOffset(100).scale(scale));
	}

	/**
	 * h is d / 2 in integer arithmetic, so d 10 gives 5 and d 9 gives 4. The tip is at (cx, cy)
	 * and the base edge at cy + h.
	 */
	private static Triangle downTriangle(double cx, double cy, int d) {
		int h = d / 2;
		Point2D bottomLeft = new Point2D(cx - h, cy + h);
		Point2D bottomRigth = new Point2D(cx + h, cy + h);
		Point2D tip = new Point2D(cx, cy);
		return new Triangle(bottomLeft, bottomRigth, tip).rounded(100);
	}

	/**
	 * Mirror of downTriangle: the base edge is at cy and the tip at cy + h.
	 */
	private static Triangle upTriangle(double cx, double cy, int d) {
		int h = d / 2;
		Point2D left = new Point2D(cx - h, cy);
		Point2D right = new Point2D(cx + h, cy);
		Point2D tip = new Point2D(cx, cy + h);
		return new Triangle(left, right, tip).rounded(100);
	}

	// Outline of the X-shaped topmark centred on (cx, cy).
	private PointList pillarPolygon(int cx, int cy) {
		int left = cx - 2;
		int right = cx + 2;
		int outerUp = cy - 6;
		int outer = cy - 4;
		int mead = cy;
		int lowerMead = cy + 4;
		int outerDown = cy + 6;
		int outerLeft = cx - 6;
		int outerRight = cx + 6;

		// Outer points reach 6 units from the centre and the notches 2 units, so the outline spans
		// cx - 6 to cx + 6 and cy - 6 to cy + 6.
		PointList diamond = new PointList();
		diamond.addPoint(new Point2D(left, mead));
		diamond.addPoint(new Point2D(outerLeft, lowerMead));
		diamond.addPoint(new Point2D(cx - 4, outerDown));
		diamond.addPoint(new Point2D(cx, cy + 2));
		diamond.addPoint(new Point2D(cx + 4, outerDown));
		diamond.addPoint(new Point2D(outerRight, lowerMead));
		diamond.addPoint(new Point2D(right, mead));
		diamond.addPoint(new Point2D(outerRight, outer));
		diamond.addPoint(new Point2D(cx + 4, outerUp));
		diamond.addPoint(new Point2D(cx, cy - 2));
		diamond.addPoint(new Point2D(cx - 4, outerUp));
		diamond.addPoint(new Point2D(outerLeft, outer));
		diamond.addPoint(new Point2D(left, mead));
		return diamond;
	}

	/**
	 * Only the pen's colour is used, and no outline is added, unlike drawMark.
	 */
	private void drawSolidCircle(int cx, int cy, int radius, LineStyle pen) {
		drawSymbolParts(cx, cy, radius, new int[] { pen.color }, SeaMark.Orientation.NONE);
	}

	// Fills a circle split into the given colours, horizontally or vertically.
	private void drawSymbolParts(int cx, int cy, int radius, int[] colors, Orientation orient) {
		// A single colour fills the whole disc.
		if (colors.length == 1) {
			Circle mark = new Circle(new Point2D(cx, cy), radius).withYOffset(100).scale(scale);
			painter.replaceCamera(baseStroke.withColor(colors[0]));
			painter.drawPolyline(mark);
			return;
		}

		// HOR handles 2 to 4 colours. The first and last colours take the two half discs, and
		// middle colours are added as a band or two trapezoids; other counts draw nothing.
		if (orient == Orientation.HOR) {
			switch (colors.length) {
			case 2:
				PointList top2 = bottomArc(cx, cy, radius, radius);
				painter.replaceCamera(baseStroke.withColor(colors[0]));
				painter.drawGeometry(top2);

				PointList bottom2 = leftArc(cx, cy, radius, radius);
				painter.replaceCamera(baseStroke.withColor(colors[1]));
				painter.drawGeometry(bottom2);

				break;

			case 3:
				PointList top3 = bottomArc(cx, cy, radius, radius);
				painter.replaceCamera(baseStroke.withColor(colors[0]));
				painter.drawGeometry(top3);

				PointList bottom3 = leftArc(cx, cy, radius, radius);
				painter.replaceCamera(baseStroke.withColor(colors[2]));
				painter.drawGeometry(bottom3);

				// radius / 3 in integer arithmetic; radius 10 gives 3, so the middle band is the
				// box from (cx - 10, cy - 3) to (cx + 10, cy + 3).
				int chord = radius / 3;
				drawLine(cx - radius, cy - chord, cx + radius, cy + chord, baseStroke.withColor(colors[1]));
				break;

			case 4:
				PointList top4 = bottomArc(cx, cy, radius, radius);
				painter.replaceCamera(baseStroke.withColor(colors[0]));
				painter.drawGeometry(top4);

				PointList bottom4 = leftArc(cx, cy, radius, radius);
				painter.replaceCamera(baseStroke.withColor(colors[3]));
				painter.drawGeometry(bottom4);

				double left = cx - radius;
				double right = cx + radius;
				// Radius 10 gives 5, so the two middle bands reach 5 units on each side of cy,
				// each inset by 1 at its far edge.
				int chord2 = radius / 2;
				fillTrapezoid(left, cy, right, cy + chord2, 1, colors[1]);
				fillTrapezoid(left, cy, right, cy - chord2, 1, colors[2]);

				break;
			}
			return;
		}

		// Any orientation other than HOR handles only 2 and 4 colours, using half discs split on
		// the other axis. With four colours, inner half ellipses half as wide are added in the
		// middle colours.
		switch (colors.length) {
		case 2:
			PointList top2 = verticalArc(cx, cy, radius, radius);
			painter.replaceCamera(baseStroke.withColor(colors[0]));
			painter.drawGeometry(top2);

			PointList bottom2 = topArc(cx, cy, radius, radius);
			painter.replaceCamera(baseStroke.withColor(colors[1]));
			painter.drawGeometry(bottom2);
			break;

		case 4:
			PointList top4 = verticalArc(cx, cy, radius, radius);
			painter.replaceCamera(baseStroke.withColor(colors[0]));
			painter.drawGeometry(top4);

			PointList bottom4 = topArc(cx, cy, radius, radius);
			painter.replaceCamera(baseStroke.withColor(colors[3]));
			painter.drawGeometry(bottom4);

			int chord2 = radius / 2;
			PointList top5 = verticalArc(cx, cy, chord2, radius);
			painter.replaceCamera(baseStroke.withColor(colors[1]));
			painter.drawGeometry(top5);

			PointList bottom5 = topArc(cx, cy, chord2, radius);
			painter.replaceCamera(baseStroke.withColor(colors[2]));
			painter.drawGeometry(bottom5);

			break;
		}
	}

	/**
	 * Draws the outline after any fills so that it stays visible; callers pass unscaled grid
	 * coordinates.
	 */
	private void fillWithBase(PointList shape) {
		shape = shape.withScale2(100).withScale(scale).getEnvelope();
		painter.replaceCamera(baseStroke);
		painter.drawMultiPoint(shape);
	}

	private void fillWithColor(PointList shape, int color) {
		shape = shape.withScale2(100).withScale(scale).getEnvelope();
		painter.replaceCamera(baseStroke.withColor(color));
		painter.drawGeometry(shape);
	}

	/**
	 * Stripes first, then a baseStroke frame over the same box.
	 */
	private void drawSegmented(int x1, int y1, int x2, int y2, int[] colors, SeaMark.Orientation orient) {
		drawStripes(x1, y1, x2, y2, colors, orient);
		drawBaseLine(x1, y1, x2, y2);
	}

	// Half ellipse of 11 points starting at angleStart, scaled to the canvas.
	private PointList arcPoints(double cx, double cy, double rx, double ry, double angleStart) {
		PointList arc = new PointList();
		double angleLength = Math.PI;
		int segments = 10;
		for (int i = 0; i <= segments; i++) {
			// With cx 50, cy 60, radius 10 and start 0, the points run from (60, 60) through (50,
			// 70) at i = 5 to (40, 60).
			double angle = angleStart + i * angleLength / segments;
			double vx = cx + rx * Math.cos(angle);
			double vy = cy + ry * Math.sin(angle);
			Point2D v = new Point2D(vx, vy);
			arc.addPoint(v);
		}

		arc = arc.withScale2(100).withScale(scale).getEnvelope();
		return arc;
	}

	private PointList verticalArc(double cx, double cy, double rx, double ry) {
		return arcPoints(cx, cy, rx, ry, Math.PI / 2);
	}

	/**
	 * Starts at the anchor (cx, cy), follows a half circle of radius 4 around (cx + 10, cy - 10)
	 * starting at 5π/4, and closes back at the anchor. For CX 50 the first arc point is about
	 * (57.2, 37.2). The points are returned unscaled; fillPolygon scales them.
	 */
	private PointList flagShape(int cx, int cy) {
		double r = 4;

		int ax = cx;
		int ay = cy;
		int mx = cx + 10;
		int my = cy - 10;

		PointList flag = new PointList();
		flag.addPoint(new Point2D(ax, ay));

		double angleStart = 5 * Math.PI / 4;
		double angleLength = Math.PI;
		int segments = 10;
		for (int i = 0; i <= segments; i++) {
			double angle = angleStart + i * angleLength / segments;
			double vx = mx + r * Math.cos(angle);
			double vy = my + r * Math.sin(angle);
			Point2D v = new Point2D(vx, vy);
			flag.addPoint(v);
		}

		flag.addPoint(new Point2D(ax, ay));
		return flag;
	}

	private void drawBar(int x1, int y1, int x2, int y2, LineStyle pen) {
		painter.replaceCamera(pen);
		// Endpoints are in grid units and are converted by scale after the Rect2 transform.
		Rect2 bar = (Rect2) new Rect2(new Point2D(x1, y1), new Point2D(x2, y2)).withRotation(100).scale(scale);
		painter.drawPointIfVisible(bar);
	}

	/**
	 * Defaults to Lateral and becomes Cardinal when the text has both "yellow" and "black". A name
	 * without a dot overrides both to POI: "a.b" with "yellow black" gives Cardinal, and "a" gives
	 * POI.
	 */
	private static String buildParentType(String name, String text) {
		String cell = "Lateral";
		if (text.contains("yellow")) {
			if (text.contains("black")) 
				cell = "Cardinal";
		}
		if (!name.contains("."))
			cell = "POI";
		return HtmlBuilder.td(cell);
	}

	private static String escape(String data) {
		return data.replace("\"", "\\\"");
	}

	/**
	 * Called after endTilt by the tilted bodies. Draws a 30-unit horizontal bar through the
	 * centre, a flag in the label colour only when labelMode is not NONE, and finally a radius-2
	 * dot so it sits over both.
	 */
	private void drawCenterMark(SeaMark mark) {
		boolean textPresent = (mark.labelMode != LabelMode.NONE);
		
		drawBar(CX - 15, CY, CX + 15, CY, baseStroke);
		if (textPresent) {
			PointList flag = flagShape(CX, CY);
			fillPolygon(flag, mark.labelColor());
		}
		drawDot(CX, CY, 2, 0xffffff);
	}

	/**
	 * No tilt, top sign or centre mark. The disc of radius 12 at (50, 80) is the apex of two legs
	 * to (30, 10) and (70, 10), joined by a base bar from x 10 to 90. The legs use width 4
	 * whatever the size.
	 */
	private void drawTripod(SeaMark mark) {
		int circleR = 12;
		int circleCX = 50;
		int circleCY = 80;
		drawSolidCircle(circleCX, circleCY, circleR, baseStroke.withColor(mark.colors[0]));
		
		LineStyle pen = baseStroke.withWidth(4.0).withColor(mark.colors[0]);
		int bottom = 10;
		drawBar(circleCX, circleCY, 50 - 20, bottom, pen);
		drawBar(circleCX, circleCY, 50 + 20, bottom, pen);
		drawBar(10, bottom, 90, bottom, pen);
	}

	/**
	 * Four-sided body from (40, 48) to (60, 52) with its lower edge near y 61, using the same
	 * fill-then-outline order as drawColorBands. Case 4 repeats the two-colour layout and falls
	 * through into default.
	 */
	private void drawLetterBands(SeaMark mark) {
		beginTilt();
		drawTopSign(CX, 64, mark);
		
		switch (mark.colors.length) {
		case 1:
			PointList shape1 = new PointList();
			shape1.addPoint(new Point2D(40, 48));
			shape1.addPoint(new Point2D(43, 61));
			shape1.addPoint(new Point2D(57, 62));
			shape1.addPoint(new Point2D(60, 52));
			shape1.addPoint(new Point2D(40, 48));
			fillPolygon(shape1, mark.colors[0]);
			break;
		case 2:
			PointList shape = new PointList();
			shape.addPoint(new Point2D(40, 48));
			shape.addPoint(new Point2D(43, 61));
			shape.addPoint(new Point2D(57, 62));
			shape.addPoint(new Point2D(60, 52));
			shape.addPoint(new Point2D(40, 48));
			fillWithColor(shape, mark.colors[0]);

			PointList rectangle = new PointList();
			rectangle.addPoint(new Point2D(40, 48));
			rectangle.addPoint(new Point2D(42, 55));
			rectangle.addPoint(new Point2D(58, 56));
			rectangle.addPoint(new Point2D(60, 52));
			rectangle.addPoint(new Point2D(40, 48));
			fillWithColor(rectangle, mark.colors[1]);

			fillWithBase(shape);
			break;
		
		case 3:
			PointList shape3 = new PointList();
			shape3.addPoint(new Point2D(40, 48));
			shape3.addPoint(new Point2D(43, 61));
			shape3.addPoint(new Point2D(57, 62));
			shape3.addPoint(new Point2D(60, 52));
			shape3.addPoint(new Point2D(40, 48));
			fillWithColor(shape3, mark.colors[0]);

			PointList topBand = new PointList();
			topBand.addPoint(new Point2D(42, 57));
			topBand.addPoint(new Point2D(58, 58));
			topBand.addPoint(new Point2D(60, 54));
			topBand.addPoint(new Point2D(41, 53));
			fillWithColor(topBand, mark.colors[1]);
			
			fillWithBase(shape3);
			break;
			
		case 4:
			PointList shape4 = new PointList();
			shape4.addPoint(new Point2D(40, 48));
			shape4.addPoint(new Point2D(43, 61));
			shape4.addPoint(new Point2D(57, 62));
			shape4.addPoint(new Point2D(60, 52));
			shape4.addPoint(new Point2D(40, 48));
			fillWithColor(shape4, mark.colors[0]);

			PointList kite = new PointList();
			kite.addPoint(new Point2D(40, 48));
			kite.addPoint(new Point2D(42, 55));
			kite.addPoint(new Point2D(58, 56));
			kite.addPoint(new Point2D(60, 52));
			kite.addPoint(new Point2D(40, 48));
			fillWithColor(kite, mark.colors[1]);
			
			fillWithBase(shape4);
			
		default:
			break;
		}
		endTilt();
		drawCenterMark(mark);
	}

	public File render(SeaMark mark, String textBuf) {
		// Uses the mark name as the file label.
		return renderWithSections(mark, textBuf, 0);
	}

	public File renderWithSections(SeaMark mark, String textBuf, int sections) {
		File cacheFile = null;
		// A null mark yields null and skips the listing entries.
		if (mark != null)
			cacheFile = renderImage(mark, textBuf, null);

		// Listing entries are added only after an image file was produced.
		if (cacheFile != null && htmlBuf != null) {
			appendHtml(mark);
			appendScript(mark);
			writeBuoyCss(mark);
		}

		return cacheFile;
	}
	
	public File renderImage(SeaMark mark, String textBuf, String value) {
		// Each call gets a new painter whose width and height both equal size.
		painter = canvasFactory.create(width, height, Resolution.HIRES);
		
		switch (mark.bottomShape) {
		case NONE:
		case VARIANT:
		case POLE:
			drawPlainMark(mark);
			break;

		case SPHERE:
			drawRoundMark(mark);
			break;
			
		case BLUNT:
			drawLetterBands(mark);
			break;
			
		case FIR:
			drawHullShape(mark);
			break;
			
		case NEEDLE:
			drawBeacon(mark);
			break;
			
		case POINTY:
			drawColorBands(mark);
			break;
			
		case TURBINE:
			drawCross(mark);
			break;
			
		case BERTH:
			drawTripod(mark);
			break;
			
		default:
			throw new IllegalArgumentException("unknown type: " + mark.bottomShape);
		}

		// A null value falls back to the mark name, as render uses.
		String label = (value == null) ? mark.name() : value;
		// The cache file path joins textBuf and the label through StringUtils.joinPath.
		File cacheFile = painter.getCacheFile(StringUtils.joinPath(textBuf, label));
		painter.flush();
		// Cleared after flushing; the next renderImage call creates a new painter.
		painter = null;
		return cacheFile;
	}
}
