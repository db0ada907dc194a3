/*
 * Draws a page-curl page turn on an Android Canvas and steps automatic flips one frame per draw
 * call. When flipState holds a request, draw moves the request's point toward a target and passes
 * it to drawCurl; otherwise draw curls from the last touch point. drawCurl finds where the fold
 * line crosses the page edges and builds three paths: the lifted flap, the area the flap uncovers,
 * and a clip for the destination page. It then paints the destination page, the mirrored back of
 * the flap and the fold shadows, with a mirrored set of steps for right-to-left documents.
 * flipForward, flipBackward and onScroll create the request and register this object as a
 * PdfTouchHandler blocker. draw reports the request to the listener, removes the blocker and
 * clears flipState once the point is within 3 units of its target.
 */
package udk.android.reader.view.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import udk.android.reader.env.LibConfiguration;
import udk.android.reader.pdf.PDF;
import udk.android.util.GeometryUtil;

/**
 * Draws and animates the page curl effect.
 * Flip directions: 1 = forward, 2 = backward.
 */
public final class PageCurlRenderer implements PageTouchHandler
{
	/**
	 * Receives onRefresh, onComplete, onReset and onAction. Every call site checks it for null,
	 * and finish sets it to null.
	 */
	ViewCallback listener;
	/**
	 * Written only by setAnimating and read by isActive. It is volatile, so a write made on one
	 * thread is seen by a reader on another.
	 */
	private volatile boolean animating;
	/**
	 * Null when no automatic flip is running. draw reads action (1 forward, 2 backward), page (1
	 * while the corner is still lifting, 2 while it moves to the target) and point. It clears the
	 * field when the point arrives.
	 */
	ActionRequest flipState; // auto flip state

	/**
	 * Overlay paint for the back of the flap. drawCurl rewrites its alpha on each frame in which
	 * shadeCurlBackPage is on.
	 */
	private Paint backPaint;
	private Paint borderPaint;
	/**
	 * Used for the 40-unit fold shadows and for the strip drawn beside narrow pages.
	 */
	private Paint shadowPaint;
	/**
	 * Stays null, so the back-side bitmap is drawn with the canvas defaults.
	 */
	private Paint bitmapPaint;

	PDF document;
	PageRenderer3 layout;
	private ViewSize viewSize;
	/**
	 * Read on every manual frame in draw; this class never writes to it.
	 */
	private TouchPoint lastTouch; // manual flip state

	/**
	 * Paints come from the PaintCache instance. The document, page renderer, view size and touch
	 * point are fetched once here, and every later frame uses these same references.
	 */
	public PageCurlRenderer(PDFView view)
	{
		PaintCache pc = PaintCache.getInstance();
		this.backPaint = pc.getFillPaint();
		this.borderPaint = pc.getStrokePaint();
		this.shadowPaint = pc.getShadowPaint();
		this.bitmapPaint = null;

		this.document = view.getDocument();
		this.layout = view.getPageRenderer();
		this.viewSize = view.getViewSize();
		this.lastTouch = view.getTouchPoint();
	}

	/**
	 * Returns the shade that drawCurl subtracts from 255, computed as 255 * 15 * val and
	 * truncated, where val is intensity for forward and 1 - intensity otherwise. A value above
	 * handleSize becomes handleSize, and a value not above it is floored at 0. Example: intensity
	 * 0.01 forward gives 38, which stays 38 with handleSize 60; intensity 0.5 gives 1912, which
	 * becomes handleSize.
	 */
	private static int clampAlpha(float intensity, int direction, int handleSize)
	{
		float val = direction == 1 ? intensity : 1f - intensity;

		int shadeSize = (int) (255f * val * 15f);
		int result = handleSize;
		if(shadeSize <= handleSize)
		{
			result = shadeSize < 0 ? 0 : shadeSize;
		}
		return result;
	}

	// -----------------------------------------------------
	// Draw a curled page.
	// Parameters: a point, a direction and a rendering state
	// -----------------------------------------------------
	private void drawCurl(final Canvas canvas, PageRenderer4 engine, PointF pt, final int dir,
		final float intensity)
	{
		// Left-to-right documents fold around the bottom-right corner and right-to-left ones
		// around the bottom-left corner; each step in the second branch mirrors the matching step
		// here. pt is where the lifted corner is drawn, and intensity only sets the shade on the
		// back side.
		if(document.isRightToLeft() == false)
		{
			RectF pr = layout.getPageRect();
			float top = pr.top;
			float bottom = pr.bottom;
			float bleft = pr.left;
			float bright = pr.right;

			PointF top_left = new PointF(bleft, top);
			PointF top_right = new PointF(bright, top);
			PointF bottom_left = new PointF(bleft, bottom);
			PointF bottom_right = new PointF(bright, bottom);
			PointF c = pt;

			Path curlPath = null;
			Path shadowPath = null;
			Path backPath = null;

			// the fold line is perpendicular to the line between the touch point and the bottom-right corner
			PointF origin = GeometryUtil.midpoint(c, bottom_right);
			// c_to_r is the angle of the origin-to-corner segment, taken from its vertical rise
			// over its length. The fold direction through origin is derived from it.
			double c_to_r = Math.asin((bottom_right.y - origin.y) / GeometryUtil.distance(bottom_right, origin));
			double angle = GeometryUtil.PI - (Math.PI / 2.0 - c_to_r);

			// crossing1 lies on the left edge's line, crossing2 on the right edge's, crossingTop
			// on the top edge's and crossingBottom on the bottom edge's. Any of these may fall
			// outside the page, and the branches below choose the flap shape from which ones fall
			// on it.
			PointF crossing1 = GeometryUtil.intersectLine(top_left, bottom_left, origin, angle);
			PointF crossing2 = GeometryUtil.intersectLine(top_right, bottom_right, origin, angle);
			PointF crossingTop = GeometryUtil.intersectLine(top_left, top_right, origin, angle);
			PointF crossingBottom = GeometryUtil.intersectLine(bottom_left, bottom_right, origin, angle);

			// The fold meets the left edge inside the page, so it is pinned to a left corner and
			// the drawn corner c is recomputed from that pinned fold.
			if(crossing1.y >= pr.top && crossing1.y <= pr.bottom)
			{
				// Above the bottom edge the fold runs from bottom_left to crossing2 and the whole
				// bottom edge lifts, which gives a triangular flap.
				if(c.y < pr.bottom)
				{
					// tmp_c serves as the foot of bottom_right on the line from bottom_left to
					// crossing2. The next lines mirror bottom_right through that foot, c = 2 *
					// tmp_c - bottom_right; for example, corner (600, 800) with foot (500, 700)
					// gives c = (400, 600).
					PointF tmp_c = GeometryUtil.projectOnLine(bottom_left, crossing2, bottom_right);
					float c_x = tmp_c.x - (bottom_right.x - tmp_c.x);
					float c_y = tmp_c.y - (bottom_right.y - tmp_c.y);
					c = new PointF(c_x, c_y);
					curlPath = new Path();
					curlPath.moveTo(c.x, c.y);
					curlPath.lineTo(crossing2.x, crossing2.y);
					curlPath.lineTo(bottom_left.x, bottom_left.y);
					curlPath.lineTo(c.x, c.y);
					backPath = new Path();
					backPath.moveTo(bottom_right.x, bottom_right.y);
					backPath.lineTo(crossing2.x, crossing2.y);
					backPath.lineTo(bottom_left.x, bottom_left.y);
					backPath.lineTo(bottom_right.x, bottom_right.y);
					// The same rule holds in every branch: forward clips the destination page to
					// backPath, the area the flap uncovers, and backward clips it to the rest of
					// the page. If dir is neither value, shadowPath stays null.
					if(dir == 1)
					{
						shadowPath = backPath;
					}
					else if(dir == 2)
					{
						shadowPath = new Path();
						shadowPath.moveTo(top_left.x, top_left.y);
						shadowPath.lineTo(top_right.x, top_right.y);
						shadowPath.lineTo(crossing2.x, crossing2.y);
						shadowPath.lineTo(bottom_left.x, bottom_left.y);
						shadowPath.lineTo(top_left.x, top_left.y);
					}
					// The fold shadow later runs from crossingBottom to crossing2, so the pinned
					// corner becomes its start.
					crossingBottom = bottom_left;
				}
				else
				{
					// At or below the bottom edge the fold is pinned at top_left instead. c2 is
					// top_right mirrored across the line from top_left to crossing2 by the same 2
					// * foot - point rule, written for y as tmp + tmp - top_right.y.
					PointF tmp_ctr = GeometryUtil.projectOnLine(top_left, crossing2, top_right);
					float ctr_x = tmp_ctr.x - (top_right.x - tmp_ctr.x);
					float ctr_y = tmp_ctr.y;
					ctr_y = ctr_y - top_right.y + tmp_ctr.y;
					PointF c2 = new PointF(ctr_x, ctr_y);
					// The pinned fold is extended to the bottom edge's line. c, the folded
					// bottom-right corner, is that crossing projected onto the folded right edge
					// through c2 and crossing2.
					crossingBottom = GeometryUtil.intersectLines(top_left, crossing2, bottom_left, bottom_right);
					c = GeometryUtil.projectOnLine(c2, crossing2, crossingBottom);
					curlPath = new Path();
					curlPath.moveTo(c.x, c.y);
					curlPath.lineTo(crossingBottom.x, crossingBottom.y);
					curlPath.lineTo(top_left.x, top_left.y);
					curlPath.lineTo(c2.x, c2.y);
					curlPath.lineTo(c.x, c.y);
					backPath = new Path();
					backPath.moveTo(bottom_right.x, bottom_right.y);
					backPath.lineTo(top_right.x, top_right.y);
					backPath.lineTo(top_left.x, top_left.y);
					backPath.lineTo(crossingBottom.x, crossingBottom.y);
					backPath.lineTo(bottom_right.x, bottom_right.y);
					if(dir == 1)
					{
						shadowPath = backPath;
					}
					else if(dir == 2)
					{
						shadowPath = new Path();
						shadowPath.moveTo(top_left.x, top_left.y);
						shadowPath.lineTo(bottom_left.x, bottom_left.y);
						shadowPath.lineTo(crossingBottom.x, crossingBottom.y);
						shadowPath.lineTo(top_left.x, top_left.y);
					}
					// crossing2 now names top_left, so the fold shadow spans the pinned fold from
					// crossingBottom to top_left.
					crossing2 = top_left;
				}
			}
			else if(crossing2.y >= pr.top && crossing2.y <= pr.bottom && crossingBottom.x >= pr.left && crossingBottom.x <= pr.right)
			{
				curlPath = new Path();
				curlPath.moveTo(c.x, c.y);
				curlPath.lineTo(crossing2.x, crossing2.y);
				curlPath.lineTo(crossingBottom.x, crossingBottom.y);
				curlPath.lineTo(c.x, c.y);

				backPath = new Path();
				backPath.moveTo(bottom_right.x, bottom_right.y);
				backPath.lineTo(crossing2.x, crossing2.y);
				backPath.lineTo(crossingBottom.x, crossingBottom.y);
				backPath.lineTo(bottom_right.x, bottom_right.y);

				if(dir == 1)
				{
					shadowPath = backPath;
				}
				else if(dir == 2)
				{
					shadowPath = new Path();
					shadowPath.moveTo(top_left.x, top_left.y);
					shadowPath.lineTo(top_right.x, top_right.y);
					shadowPath.lineTo(crossing2.x, crossing2.y);
					shadowPath.lineTo(crossingBottom.x, crossingBottom.y);
					shadowPath.lineTo(bottom_left.x, bottom_left.y);
					shadowPath.lineTo(top_left.x, top_left.y);
				}
			}
			else if(crossing2.y < pr.top && crossingBottom.x >= pr.left && crossingBottom.x <= pr.right)
			{
				PointF p1 = GeometryUtil.projectOnLine(c, crossing2, crossingTop);

				curlPath = new Path();
				curlPath.moveTo(c.x, c.y);
				curlPath.lineTo(crossingBottom.x, crossingBottom.y);
				curlPath.lineTo(crossingTop.x, crossingTop.y);
				curlPath.lineTo(p1.x, p1.y);
				curlPath.lineTo(c.x, c.y);

				backPath = new Path();
				backPath.moveTo(bottom_right.x, bottom_right.y);
				backPath.lineTo(top_right.x, top_right.y);
				backPath.lineTo(crossingTop.x, crossingTop.y);
				backPath.lineTo(crossingBottom.x, crossingBottom.y);
				backPath.lineTo(bottom_right.x, bottom_right.y);

				if(dir == 1)
				{
					shadowPath = backPath;
				}
				else if(dir == 2)
				{
					shadowPath = new Path();
					shadowPath.moveTo(top_left.x, top_left.y);
					shadowPath.lineTo(crossingTop.x, crossingTop.y);
					shadowPath.lineTo(crossingBottom.x, crossingBottom.y);
					shadowPath.lineTo(bottom_left.x, bottom_left.y);
					shadowPath.lineTo(top_left.x, top_left.y);
				}
				// The on-page fold now ends at crossingTop, and the fold shadow uses that end.
				crossing2 = crossingTop;
			}
			else if(crossing2.y > pr.bottom && crossingBottom.x >= pr.left && crossingBottom.x <= pr.right)
			{
				PointF p1 = GeometryUtil.projectOnLine(c, crossing2, crossingTop);

				curlPath = new Path();
				curlPath.moveTo(c.x, c.y);
				curlPath.lineTo(crossingBottom.x, crossingBottom.y);
				curlPath.lineTo(crossingTop.x, crossingTop.y);
				curlPath.lineTo(p1.x, p1.y);
				curlPath.lineTo(c.x, c.y);

				backPath = new Path();
				backPath.moveTo(bottom_right.x, bottom_right.y);
				backPath.lineTo(top_right.x, top_right.y);
				backPath.lineTo(crossingTop.x, crossingTop.y);
				backPath.lineTo(crossingBottom.x, crossingBottom.y);
				backPath.lineTo(bottom_right.x, bottom_right.y);

				if(dir == 1)
				{
					shadowPath = backPath;
				}
				else if(dir == 2)
				{
					shadowPath = new Path();
					shadowPath.moveTo(top_left.x, top_left.y);
					shadowPath.lineTo(crossingTop.x, crossingTop.y);
					shadowPath.lineTo(crossingBottom.x, crossingBottom.y);
					shadowPath.lineTo(bottom_left.x, bottom_left.y);
					shadowPath.lineTo(top_left.x, top_left.y);
				}
				crossing2 = crossingTop;
			}

			// If no branch matched, a path is still null and nothing is drawn this frame.
			if(curlPath != null && shadowPath != null && backPath != null)
			{
				canvas.save();
				canvas.clipPath(shadowPath);
				// The clip is set before the translate, so the paths stay in canvas coordinates
				// while the page is drawn at the scroll offset.
				canvas.translate(layout.scrollX, layout.scrollY);

				int pageNo; // page to paint

				// The destination page is counted from the current page. Example: current page 4
				// in dual mode gives 6 forward when page 6 exists and 5 otherwise; backward it
				// gives 2 when page 2 exists, else 3.
				if(dir == 1)
				{
					if(LibConfiguration.dualPageMode)
					{
						// Dual page mode steps two pages when page + 2 exists and one page otherwise,
						// matching the target set in flipForward.
						pageNo = document.hasPage(document.getCurrentPage() + 2) ? document.getCurrentPage() + 2 : document.getCurrentPage() + 1;
					}
					else
					{
						pageNo = document.getCurrentPage() + 1;
					}
				}
				else if(dir == 2)
				{
					if(LibConfiguration.dualPageMode)
					{
						pageNo = document.hasPage(document.getCurrentPage() - 2) ? document.getCurrentPage() - 2 : document.getCurrentPage() - 1;
					}
					else
					{
						pageNo = document.getCurrentPage() - 1;
					}
				}
				else
				{
					pageNo = 0;
				}

				// A ready tile set's first bitmap is stretched over the full document size as a
				// quick backdrop; without one, the clip is filled white. drawPageAt then paints
				// the page over it in both cases.
				TileSet ts = layout.getPageIfReady(pageNo);
				Bitmap bmp = null;
				if(ts != null)
				{
					bmp = ts.getFirstBitmap();
				}

				if(bmp != null)
				{
					Rect bitmapBounds = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
					float docWidth = layout.getDocWidth();
					float docHeight = layout.getDocHeight();
					RectF pageBounds = new RectF(0, 0, docWidth, docHeight);
					canvas.drawBitmap(bmp, bitmapBounds, pageBounds, null);
				}
				else
				{
					canvas.drawARGB(0xff, 0xff, 0xff, 0xff);
				}

				engine.drawPageAt(canvas, pageNo, layout.getPageZoom(), 0, 0);
				canvas.restore();

				// in case the document is exceptionally small and not taking the entire page:
				if(dir == 2 && document.getCurrentPage() > 2 && layout.getDocWidth() < viewSize.width - 1)
				{
					canvas.save();
					canvas.rotate(-90, layout.scrollX, layout.scrollY);
					canvas.translate(layout.scrollX, layout.scrollY);
					float leftover = 0 - layout.getDocHeight();

					final RectF r = new RectF(leftover, 0, 0, 40);
					canvas.drawRect(r, shadowPaint);
					canvas.restore();
				}

				// draw bounding rectangle of the document.
				if(LibConfiguration.drawCurlPageBorder) canvas.drawRect(layout.getPageRect(), borderPaint);

				// Back of the flap: forward shows the current page, and backward shows the same
				// page chosen as the destination above.
				if(LibConfiguration.drawCurlBackPage)
				{
					int pn = 0;
					if(dir == 1)
					{
						pn = document.getCurrentPage();
					}
					else if(dir == 2)
					{
						if(LibConfiguration.dualPageMode)
						{
							pn = document.hasPage(document.getCurrentPage() - 2) ? document.getCurrentPage() - 2 : document.getCurrentPage() - 1;
						}
						else
						{
							pn = document.getCurrentPage() - 1;
						}
					}

					Bitmap bmp2 = null;
					TileSet ts2 = layout.getPageIfReady(pn);
					if(ts2 != null) bmp2 = ts2.getFirstBitmap();

					// Backside of the document.
					canvas.save();
					canvas.clipPath(curlPath);
					// backAngle points from c to crossingBottom, along the folded bottom edge.
					// After the transforms below, a page point (x, y) lands at (docWidth - x, y -
					// docHeight) in that rotated frame. The page's corner (docWidth, docHeight)
					// therefore sits on c, and the page appears mirrored, like the back of a
					// sheet.
					float deltaX = crossingBottom.x - c.x;
					float backAngle = (float) GeometryUtil.toDegrees(Math.atan2(crossingBottom.y - c.y, deltaX));

					canvas.translate(c.x, c.y);
					canvas.rotate(backAngle);

					canvas.translate(layout.getDocWidth(), -layout.getDocHeight());
					canvas.scale(-1, 1);
					if(bmp2 != null)
					{
						Rect bitmapBounds2 = new Rect(0, 0, bmp2.getWidth(), bmp2.getHeight());
						float w2 = layout.getDocWidth();
						float h2 = layout.getDocHeight();
						RectF dst = new RectF(0, 0, w2, h2);
						canvas.drawBitmap(bmp2, bitmapBounds2, dst, bitmapPaint);
					}
					engine.drawPageAt(canvas, pn, layout.getPageZoom(), 0, 0);

					canvas.restore();

					// shadow
					if(LibConfiguration.shadeCurlBackPage)
					{
						// A larger clampAlpha result makes the overlay more transparent; a result
						// of 38 gives alpha 217. When shading is off, the paint keeps whatever
						// alpha it already had.
						backPaint.setAlpha(255 - clampAlpha(intensity, dir, LibConfiguration.handleSize));
					}
					canvas.drawPath(curlPath, backPaint);
				}
				else
				{
					// Without a back page, the flap is filled plain white.
					canvas.save();
					canvas.clipPath(curlPath);
					canvas.drawColor(0xFFFFFFFF);
					canvas.restore();
				}

				// shadow along the fold line
				canvas.save();
				// The fold shadow is a band 40 units deep along the on-page fold, stretched 20
				// units past each end. It is drawn once clipped to backPath and once mirrored by
				// scale(1, -1) and clipped to curlPath, so it darkens both sides of the fold.
				canvas.clipPath(backPath);
				float deltaX = crossing2.x - crossingBottom.x;
				float deltaY = crossing2.y - crossingBottom.y;
				float hypotenuse = GeometryUtil.distance(crossingBottom, crossing2);
				float foldAngle = (float) GeometryUtil.toDegrees(Math.atan2(deltaY, deltaX));

				canvas.rotate(foldAngle, crossingBottom.x, crossingBottom.y);
				canvas.translate(crossingBottom.x, crossingBottom.y);
				canvas.drawRect(-20, 0, hypotenuse + 20, 40, shadowPaint);
				canvas.restore();

				canvas.save();
				canvas.clipPath(curlPath);
				canvas.rotate(foldAngle, crossingBottom.x, crossingBottom.y);
				canvas.translate(crossingBottom.x, crossingBottom.y);
				canvas.scale(1, -1);
				canvas.drawRect(-20, 0, hypotenuse + 20, 40, shadowPaint);
				canvas.restore();

				// The flap outline is drawn last, over its shading.
				canvas.drawPath(curlPath, borderPaint);
			}
		}
		else
		{
			// Right-to-left mirror of the branch above: the flap lifts from bottom_left, crossing1
			// and crossing2 swap roles, and the fold shadow is anchored at crossing1.
			RectF pr = layout.getPageRect();

			float top = pr.top;
			float bottom = pr.bottom;
			float bleft = pr.left;
			float bright = pr.right;

			PointF top_left = new PointF(bleft, top);
			PointF top_right = new PointF(bright, top);
			PointF bottom_left = new PointF(bleft, bottom);
			PointF bottom_right = new PointF(bright, bottom);
			PointF c = pt;

			Path curlPath = null;
			Path shadowPath = null;
			Path backPath = null;

			// the fold line is perpendicular to the line between the touch point and the bottom-left corner
			PointF origin = GeometryUtil.midpoint(c, bottom_left);
			// Here the fold direction is Math.PI / 2 minus the asin of the corner segment's rise
			// over its length.
			double angle = Math.PI / 2.0 - Math.asin((bottom_left.y - origin.y) / GeometryUtil.distance(bottom_left, origin));

			PointF crossing1 = GeometryUtil.intersectLine(top_left, bottom_left, origin, angle);
			PointF crossing2 = GeometryUtil.intersectLine(top_right, bottom_right, origin, angle);
			PointF crossingTop = GeometryUtil.intersectLine(top_left, top_right, origin, angle);
			PointF crossingBottom = GeometryUtil.intersectLine(bottom_left, bottom_right, origin, angle);

			// The fold meets the right edge inside the page, so it is pinned to a right corner.
			// Above the bottom edge the pin is bottom_right, and c is bottom_left mirrored across
			// the line from bottom_right to crossing1.
			if(crossing2.y >= pr.top && crossing2.y <= pr.bottom)
			{
				if(c.y < pr.bottom)
				{
					PointF tmp_c = GeometryUtil.projectOnLine(bottom_right, crossing1, bottom_left);
					// Mirror through the foot: c.x = 2 * tmp_c.x - bottom_left.x and c.y = 2 *
					// tmp_c.y - bottom_left.y.
					float c_x = tmp_c.x + (tmp_c.x - bottom_left.x);
					float c_y = tmp_c.y - (bottom_left.y - tmp_c.y);
					c = new PointF(c_x, c_y);
					curlPath = new Path();
					curlPath.moveTo(c.x, c.y);
					curlPath.lineTo(crossing1.x, crossing1.y);
					curlPath.lineTo(bottom_right.x, bottom_right.y);
					curlPath.lineTo(c.x, c.y);
					backPath = new Path();
					backPath.moveTo(bottom_left.x, bottom_left.y);
					backPath.lineTo(crossing1.x, crossing1.y);
					backPath.lineTo(bottom_right.x, bottom_right.y);
					backPath.lineTo(bottom_left.x, bottom_left.y);

					if(dir == 1)
					{
						shadowPath = backPath;
					}
					else if(dir == 2)
					{
						shadowPath = new Path();
						shadowPath.moveTo(top_left.x, top_left.y);
						shadowPath.lineTo(top_right.x, top_right.y);
						shadowPath.lineTo(bottom_right.x, bottom_right.y);
						shadowPath.lineTo(crossing1.x, crossing1.y);
						shadowPath.lineTo(top_left.x, top_left.y);
					}
					crossingBottom = bottom_right;
				}
				else
				{
					// Pinned at top_right: c2 is top_left mirrored across the line from top_right
					// to crossing1. Both top corners share one y, so subtracting top_right.y gives
					// the same result.
					PointF tmp_ctr = GeometryUtil.projectOnLine(top_right, crossing1, top_left);
					float ctr_x = tmp_ctr.x + (tmp_ctr.x - top_left.x);
					float ctr_y = tmp_ctr.y;
					ctr_y = ctr_y - top_right.y + tmp_ctr.y;
					PointF c2 = new PointF(ctr_x, ctr_y);
					crossingBottom = GeometryUtil.intersectLines(top_right, crossing1, bottom_left, bottom_right);
					c = GeometryUtil.projectOnLine(c2, crossing1, crossingBottom);
					curlPath = new Path();
					curlPath.moveTo(c.x, c.y);
					curlPath.lineTo(crossingBottom.x, crossingBottom.y);
					curlPath.lineTo(top_right.x, top_right.y);
					curlPath.lineTo(c2.x, c2.y);
					curlPath.lineTo(c.x, c.y);
					backPath = new Path();
					backPath.moveTo(bottom_left.x, bottom_left.y);
					backPath.lineTo(top_left.x, top_left.y);
					backPath.lineTo(top_right.x, top_right.y);
					backPath.lineTo(crossingBottom.x, crossingBottom.y);
					backPath.lineTo(bottom_left.x, bottom_left.y);

					if(dir == 1)
					{
						shadowPath = backPath;
					}
					else if(dir == 2)
					{
						shadowPath = new Path();
						shadowPath.moveTo(top_right.x, top_right.y);
						shadowPath.lineTo(bottom_right.x, bottom_right.y);
						shadowPath.lineTo(crossingBottom.x, crossingBottom.y);
						shadowPath.lineTo(top_right.x, top_right.y);
					}
					// crossing1 now names the pinned corner, so the fold shadow spans from
					// top_right to crossingBottom.
					crossing1 = top_right;
				}
			}
			else if(crossing1.y >= pr.top && crossing1.y <= pr.bottom && crossingBottom.x >= pr.left && crossingBottom.x <= pr.right)
			{
				curlPath = new Path();
				curlPath.moveTo(c.x, c.y);
				curlPath.lineTo(crossing1.x, crossing1.y);
				curlPath.lineTo(crossingBottom.x, crossingBottom.y);
				curlPath.lineTo(c.x, c.y);

				backPath = new Path();
				backPath.moveTo(bottom_left.x, bottom_left.y);
				backPath.lineTo(crossing1.x, crossing1.y);
				backPath.lineTo(crossingBottom.x, crossingBottom.y);
				backPath.lineTo(bottom_left.x, bottom_left.y);

				if(dir == 1)
				{
					shadowPath = backPath;
				}
				else if(dir == 2)
				{
					shadowPath = new Path();
					shadowPath.moveTo(top_left.x, top_left.y);
					shadowPath.lineTo(top_right.x, top_right.y);
					shadowPath.lineTo(bottom_right.x, bottom_right.y);
					shadowPath.lineTo(crossingBottom.x, crossingBottom.y);
					shadowPath.lineTo(crossing1.x, crossing1.y);
					shadowPath.lineTo(top_left.x, top_left.y);
				}
			}
			else if(crossing1.y < pr.top && crossingBottom.x >= pr.left && crossingBottom.x <= pr.right)
			{
				PointF p1 = GeometryUtil.projectOnLine(c, crossing1, crossingTop);

				curlPath = new Path();
				curlPath.moveTo(c.x, c.y);
				curlPath.lineTo(crossingBottom.x, crossingBottom.y);
				curlPath.lineTo(crossingTop.x, crossingTop.y);
				curlPath.lineTo(p1.x, p1.y);
				curlPath.lineTo(c.x, c.y);

				backPath = new Path();
				backPath.moveTo(bottom_left.x, bottom_left.y);
				backPath.lineTo(top_left.x, top_left.y);
				backPath.lineTo(crossingTop.x, crossingTop.y);
				backPath.lineTo(crossingBottom.x, crossingBottom.y);
				backPath.lineTo(bottom_left.x, bottom_left.y);

				if(dir == 1)
				{
					shadowPath = backPath;
				}
				else if(dir == 2)
				{
					shadowPath = new Path();
					shadowPath.moveTo(top_right.x, top_right.y);
					shadowPath.lineTo(crossingTop.x, crossingTop.y);
					shadowPath.lineTo(crossingBottom.x, crossingBottom.y);
					shadowPath.lineTo(bottom_right.x, bottom_right.y);
					shadowPath.lineTo(top_right.x, top_right.y);
				}
				crossing1 = crossingTop;
			}
			else if(crossing1.y > pr.bottom && crossingBottom.x >= pr.left && crossingBottom.x <= pr.right)
			{
				PointF p1 = GeometryUtil.projectOnLine(c, crossing1, crossingTop);

				curlPath = new Path();
				curlPath.moveTo(c.x, c.y);
				curlPath.lineTo(crossingBottom.x, crossingBottom.y);
				curlPath.lineTo(crossingTop.x, crossingTop.y);
				curlPath.lineTo(p1.x, p1.y);
				curlPath.lineTo(c.x, c.y);

				backPath = new Path();
				backPath.moveTo(bottom_left.x, bottom_left.y);
				backPath.lineTo(top_left.x, top_left.y);
				backPath.lineTo(crossingTop.x, crossingTop.y);
				backPath.lineTo(crossingBottom.x, crossingBottom.y);
				backPath.lineTo(bottom_left.x, bottom_left.y);

				if(dir == 1)
				{
					shadowPath = backPath;
				}
				else if(dir == 2)
				{
					shadowPath = new Path();
					shadowPath.moveTo(top_right.x, top_right.y);
					shadowPath.lineTo(crossingTop.x, crossingTop.y);
					shadowPath.lineTo(crossingBottom.x, crossingBottom.y);
					shadowPath.lineTo(bottom_right.x, bottom_right.y);
					shadowPath.lineTo(top_right.x, top_right.y);
				}
				crossing1 = crossingTop;
			}

			if(curlPath != null && shadowPath != null && backPath != null)
			{
				canvas.save();
				canvas.clipPath(shadowPath);
				canvas.translate(layout.scrollX, layout.scrollY);

				int pageNo; // page to paint

				if(dir == 1)
				{
					if(LibConfiguration.dualPageMode)
					{
						pageNo = document.hasPage(document.getCurrentPage() + 2) ? document.getCurrentPage() + 2 : document.getCurrentPage() + 1;
					}
					else
					{
						pageNo = document.getCurrentPage() + 1;
					}
				}
				else if(dir == 2)
				{
					if(LibConfiguration.dualPageMode)
					{
						pageNo = document.hasPage(document.getCurrentPage() - 2) ? document.getCurrentPage() - 2 : document.getCurrentPage() - 1;
					}
					else
					{
						pageNo = document.getCurrentPage() - 1;
					}
				}
				else
				{
					pageNo = 0;
				}

				TileSet ts = layout.getPageIfReady(pageNo);
				Bitmap bmp = null;
				if(ts != null)
				{
					bmp = ts.getFirstBitmap();
				}

				if(bmp != null)
				{
					Rect bitmapBounds = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
					float docWidth = layout.getDocWidth();
					float docHeight = layout.getDocHeight();
					RectF pageBounds = new RectF(0, 0, docWidth, docHeight);
					canvas.drawBitmap(bmp, bitmapBounds, pageBounds, null);
				}
				else
				{
					canvas.drawARGB(0xff, 0xff, 0xff, 0xff);
				}

				engine.drawPageAt(canvas, pageNo, layout.getPageZoom(), 0, 0);
				canvas.restore();

				// in case the document is exceptionally small and not taking the entire page:
				if(dir == 2 && document.getCurrentPage() > 2 && layout.getDocWidth() < viewSize.width - 1)
				{
					canvas.save();
					// The strip is pivoted at the right edge and mirrored with scale(1, -1).
					canvas.rotate(-90, layout.getRightEdge(), layout.scrollY);
					canvas.translate(layout.getRightEdge(), layout.scrollY);
					canvas.scale(1, -1);
					float leftover = 0 - layout.getDocHeight();

					final RectF r = new RectF(leftover, 0, 0, 40);
					canvas.drawRect(r, shadowPaint);
					canvas.restore();
				}

				// draw bounding rectangle of the document.
				if(LibConfiguration.drawCurlPageBorder) canvas.drawRect(layout.getPageRect(), borderPaint);

				if(LibConfiguration.drawCurlBackPage)
				{
					int pn = 0;
					if(dir == 1)
					{
						pn = document.getCurrentPage();
					}
					else if(dir == 2)
					{
						if(LibConfiguration.dualPageMode)
						{
							pn = document.hasPage(document.getCurrentPage() - 2) ? document.getCurrentPage() - 2 : document.getCurrentPage() - 1;
						}
						else
						{
							pn = document.getCurrentPage() - 1;
						}
					}

					Bitmap bmp2 = null;
					TileSet ts2 = layout.getPageIfReady(pn);
					if(ts2 != null) bmp2 = ts2.getFirstBitmap();

					// Backside of the document.
					canvas.save();
					canvas.clipPath(curlPath);
					float deltaX = crossingBottom.x - c.x;
					float backAngle = (float) GeometryUtil.toDegrees(Math.atan2(crossingBottom.y - c.y, deltaX));

					canvas.translate(c.x, c.y);
					canvas.rotate(backAngle);
					// Here a page point (x, y) lands at (x, docHeight - y) in the rotated frame.
					// This puts the corner (0, docHeight) on c and flips the page top to bottom.
					canvas.translate(0, layout.getDocHeight());
					canvas.scale(1, -1);
					if(bmp2 != null)
					{
						Rect bitmapBounds2 = new Rect(0, 0, bmp2.getWidth(), bmp2.getHeight());
						float w2 = layout.getDocWidth();
						float h2 = layout.getDocHeight();
						RectF dst = new RectF(0, 0, w2, h2);
						canvas.drawBitmap(bmp2, bitmapBounds2, dst, bitmapPaint);
					}
					engine.drawPageAt(canvas, pn, layout.getPageZoom(), 0, 0);
					canvas.restore();

					// shadow
					if(LibConfiguration.shadeCurlBackPage)
					{
						backPaint.setAlpha(255 - clampAlpha(intensity, dir, LibConfiguration.handleSize));
					}
					canvas.drawPath(curlPath, backPaint);
				}
				else
				{
					canvas.save();
					canvas.clipPath(curlPath);
					canvas.drawColor(0xFFFFFFFF);
					canvas.restore();
				}

				// shadow along the fold line
				canvas.save();
				canvas.clipPath(backPath);
				// The fold shadow here starts at crossing1 and runs to crossingBottom.
				float deltaX = crossingBottom.x - crossing1.x;
				float deltaY = crossingBottom.y - crossing1.y;
				float hypotenuse = GeometryUtil.distance(crossingBottom, crossing1);
				float foldAngle = (float) GeometryUtil.toDegrees(Math.atan2(deltaY, deltaX));

				canvas.rotate(foldAngle, crossing1.x, crossing1.y);
				canvas.translate(crossing1.x, crossing1.y);
				canvas.drawRect(-20, 0, hypotenuse + 20, 40, shadowPaint);
				canvas.restore();

				canvas.save();
				canvas.clipPath(curlPath);
				canvas.rotate(foldAngle, crossing1.x, crossing1.y);
				canvas.translate(crossing1.x, crossing1.y);
				canvas.scale(1, -1);
				canvas.drawRect(-20, 0, hypotenuse + 20, 40, shadowPaint);
				canvas.restore();

				canvas.drawPath(curlPath, borderPaint);
			}
		}
	}

	// starts an automatic flip to the next page
	static void flipForward(PageCurlRenderer renderer)
	{
		// Starts only while the current page number is below getPageCount(). The start point is 3
		// units inside the bottom outer corner. page 1 makes draw lift the corner before easing it
		// toward the target.
		if(renderer.document.getCurrentPage() < renderer.document.getPageCount())
		{
			PointF pt = new PointF(renderer.document.isRightToLeft() == false ? renderer.layout.getRightEdge() - 3.0f : renderer.layout.scrollX + 3.0f,
				renderer.layout.scrollY + renderer.layout.getDocHeight() - 3.0f);
			renderer.flipState = new ActionRequest();
			renderer.flipState.action = 1;
			renderer.flipState.page = 1;
			renderer.flipState.point = pt;
			// The blocker and onRefresh come first. The document then moves to its target at once,
			// so every animation frame runs with the new page already current. Example: page 4 in
			// dual mode goes to 6 when page 6 exists, else to 5.
			PdfTouchHandler.addBlocker(renderer);
			renderer.notifyFlipStart();
			int next = renderer.document.getCurrentPage() + 1;
			int target = LibConfiguration.dualPageMode && renderer.document.hasPage(renderer.document.getCurrentPage() + 2) ? next + 1 : next;
			renderer.document.gotoPage(target);
			renderer.notifyFlipEnd();
			// skipAnimation is set before animating turns on; if animating was off,
			// listener.onReset fires.
			renderer.flipState.skipAnimation = true;
			renderer.setAnimating(true);
		}
	}

	// starts an automatic flip to the previous page
	static void flipBackward(PageCurlRenderer renderer)
	{
		// The start point is one document width past the near edge, 3 units above the bottom, so
		// draw sweeps the previous page in from off the page. Example: page 5 in dual mode goes to
		// 3 when page 3 exists, else to 4.
		if(renderer.document.hasPreviousPage())
		{
			PointF pt = new PointF(renderer.document.isRightToLeft() == false ? renderer.layout.scrollX - renderer.layout.getDocWidth() + 3.0f : renderer.layout.getRightEdge() + renderer.layout.getDocWidth() - 3.0f,
				renderer.layout.scrollY + renderer.layout.getDocHeight() - 3.0f);
			renderer.flipState = new ActionRequest();
			renderer.flipState.action = 2;
			renderer.flipState.page = 1;
			renderer.flipState.point = pt;
			PdfTouchHandler.addBlocker(renderer);
			renderer.notifyFlipStart();
			int previous = renderer.document.getCurrentPage() - 1;
			int target = LibConfiguration.dualPageMode && renderer.document.hasPage(renderer.document.getCurrentPage() - 2) ? previous - 1 : previous;
			renderer.document.gotoPage(target);
			renderer.notifyFlipEnd();
			renderer.flipState.skipAnimation = true;
			renderer.setAnimating(true);
		}
	}

	final void notifyFlipStart()
	{
		// Forwards to listener.onRefresh; does nothing without a listener.
		if(listener != null) listener.onRefresh();
	}

	final void notifyFlipEnd()
	{
		// Forwards to listener.onComplete; does nothing without a listener.
		if(listener != null) listener.onComplete();
	}

	// ================================================================
	// Interface PageTouchHandler
	// ================================================================

	@Override
	public final void reset()
	{
		// Only turns animating on, which fires listener.onReset if it was off; flipState is left
		// as it is.
		this.setAnimating(true);
	}

	@Override
	public final void draw(Canvas canvas, PageRenderer4 engine)
	{
		// Automatic flip: each call moves the request's point one step and draws it, so every call
		// is one frame.
		if(this.flipState != null)
		{
			// h lies 80% of the way down the document, and the lift phase runs until the point
			// rises to it.
			float h = layout.scrollY + layout.getDocHeight() * 0.8f;

			// With page width 600 and curlSpeed 1, dx is 30 pixels per frame. dy is negative,
			// so the point rises.
			float dx = layout.getDocWidth() * 0.05f * LibConfiguration.curlSpeed;
			// Example: if getBottomEdge() - h is 160 and curlSpeed is 1, dy is -8 per frame.
			float dy = (layout.getBottomEdge() - h) * 0.05f * LibConfiguration.curlSpeed * -1;

			float targetX;
			float targetY;
			float leftAirEdge; // edge of the invisible area on the left/right
			// Left-to-right forward moves one document width left of scrollX, just below the
			// bottom edge, and backward returns just inside the bottom-right corner. Right-to-left
			// mirrors both cases, and dx is negated wherever the lift must travel leftward.
			if(document.isRightToLeft() == false)
			{
				leftAirEdge = layout.scrollX;
				if(this.flipState.action == 1)
				{
					dx = dx * -1;
					targetX = layout.scrollX - layout.getDocWidth() - 1;
					targetY = layout.getBottomEdge() + 1;
				}
				else
				{
					targetX = layout.getRightEdge() - 1;
					targetY = layout.getBottomEdge() - 1;
				}
			}
			else
			{
				leftAirEdge = layout.getRightEdge();
				if(this.flipState.action == 1)
				{
					targetX = layout.getRightEdge() + layout.getDocWidth() + 1;
					targetY = layout.getBottomEdge() + 1;
				}
				else
				{
					dx = dx * -1;
					targetX = layout.scrollX + 1;
					targetY = layout.getBottomEdge() - 1;
				}
			}

			// The distance still to go, measured before this frame's step; the finish test and
			// intensity both use it.
			float directionX = targetX - this.flipState.point.x;
			float directionY = targetY - this.flipState.point.y;

			// The lift continues while the point is within 1 unit of leftAirEdge or still below h.
			// Once neither holds, the request switches to page 2 and stays there.
			if(this.flipState.page == 1 && (Math.abs(this.flipState.point.x - leftAirEdge) < 1.0f || this.flipState.point.y > h))
			{
				this.flipState.point.x += dx;
				this.flipState.point.y += dy;
			}
			else
			{
				// Each frame covers 30% of the remaining distance, so 1000 units left become 700,
				// then 490, and so on.
				this.flipState.page = 2;
				this.flipState.point.x += directionX * 0.3f;
				this.flipState.point.y += directionY * 0.3f;
			}

			// intensity is the horizontal distance still to go over two document widths; 600 left
			// on a 600-wide page gives 0.5.
			this.drawCurl(canvas, engine, this.flipState.point, this.flipState.action, Math.abs(directionX) / (layout.getDocWidth() * 2));
			// Ends when both gaps measured before the step are under 3 units. The listener
			// receives the request first, then the blocker is removed and animating turns off with
			// no callback. flipState is cleared last, and getRequest then returns null.
			if(Math.abs(directionX) < 3 && Math.abs(directionY) < 3)
			{
				ActionRequest fs = this.flipState;
				if(listener != null) listener.onAction(fs);
				PdfTouchHandler.removeBlocker(this);
				this.setAnimating(false);
				this.flipState = null;
			}
		}
		else
		{
			// The manual curl follows the last touch point and is always drawn as a forward curl.
			PointF pf = new PointF(this.lastTouch.x, this.lastTouch.y);
			// x is kept strictly left of the right edge.
			if(pf.x >= layout.getRightEdge()) pf.x = layout.getRightEdge() - 1;

			// intensity is the touch x measured from one document width before scrollX, over two
			// widths. Example: scrollX 0, width 600 and touch x 300 give 900 / 1200 = 0.75.
			float intensity = (document.isRightToLeft() == false
				? pf.x - (layout.scrollX - layout.getDocWidth())
				: layout.getRightEdge() + layout.getDocWidth() - pf.x) / (layout.getDocWidth() * 2);
			this.drawCurl(canvas, engine, pf, 1, intensity);
		}
	}

	@Override
	public final void onScroll(PointF pt)
	{
		// A scroll starts a forward request already in page 2, so draw moves straight toward the
		// target. The given PointF itself is stored, and draw moves it in place on each frame.
		if(document.hasNextPage())
		{
			this.flipState = new ActionRequest();
			this.flipState.action = 1;
			this.flipState.page = 2;
			this.flipState.point = pt;
			this.setAnimating(true);
			PdfTouchHandler.addBlocker(this);
		}
	}

	@Override
	public final boolean isActive()
	{
		return this.animating;
	}

	@Override
	public final void startFling()
	{
		// Each call starts a new FlipForwardThread.
		new FlipForwardThread(this).start();
	}

	@Override
	public final void stopFling()
	{
		// Each call starts a new FlipBackwardThread.
		new FlipBackwardThread(this).start();
	}

	@Override
	public final ActionRequest getRequest()
	{
		// Null unless an automatic flip is in progress.
		return this.flipState;
	}

	@Override
	public final void finish()
	{
		// After this, notifyFlipStart, notifyFlipEnd, setAnimating and the finish step in draw all
		// skip their listener calls.
		this.listener = null;
	}

	// ================================================================
	// Property Access
	// ================================================================

	// notifies the listener only when animation starts
	private void setAnimating(boolean b)
	{
		// onReset fires only when animating goes from false to true; a change from true to true or
		// any change to false fires nothing.
		final boolean r = !this.animating && b;
		this.animating = b;
		if(r && listener != null) listener.onReset();
	}
}
