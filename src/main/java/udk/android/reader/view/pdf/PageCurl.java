/*
 * Draws an animated page-curl transition for a PDF view on an Android Canvas. The curl follows
 * either the live touch point or a point that moves by itself each frame. draw() picks a half-view
 * rectangle and either moves flipState.point toward a target or clamps the touch point, then
 * passes the point to drawCurl. drawCurl routes to drawCurlForward or drawCurlBackward, which fold
 * the page along a line through the midpoint of the touch point and a bottom corner, build polygon
 * Paths, and paint the pages and shadows through clipped, rotated canvas layers. onScroll,
 * flipToNextPage and flipToPreviousPage set flipState and register this handler as a
 * PdfTouchHandler blocker; draw removes the blocker and clears flipState when the point settles.
 */
package udk.android.reader.view.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import udk.android.reader.env.LibConfiguration;
import udk.android.reader.pdf.PDF;
import udk.android.util.GeometryUtil;

/**
 * Implements PageTouchHandler, so the owning view drives it through draw, onScroll, startFling,
 * stopFling, reset, isActive, getRequest and finish.
 */
public final class PageCurl implements PageTouchHandler {

	/**
	 * Receives onReset, onRefresh, onComplete and onAction; every call site null-checks it, and
	 * finish() sets it to null, which silences all later callbacks.
	 */
	ViewCallback listener; // 接口
	/**
	 * Written only through setFlipping and read by isActive; volatile because the flip methods
	 * also run on NextPageThread and PreviousPageThread.
	 */
	private volatile boolean flipping; // 是否在翻页中

	/**
	 * Chooses which half of the view draw() uses as the page rectangle, the start and target of
	 * the animated point, and the flipForward value passed to drawCurl.
	 */
	private boolean forward; // 翻页方向
	/**
	 * Strokes the outline of the curled polygon after both shadow passes, so the edge is drawn on
	 * top.
	 */
	private Paint edgePaint;
	private Paint pagePaint;
	/**
	 * Fills the 40 px shadow strips along the fold line, inside the curl, and along the spine in
	 * the backward drawing.
	 */
	private Paint shadowPaint;
	private Paint overlayPaint;

	// 当前的翻页请求，翻页结束以后为null
	// 此字段和flipping的意义不同
	ActionRequest flipState;
	/**
	 * Supplies the current page, page count, view mode, dual-layout pairing and page navigation
	 * used by every drawing and flip method.
	 */
	PDF document; // PDF对象
	/**
	 * Supplies scroll offsets, page zoom, the right edge used to clamp touches, and cached tiles
	 * through getPageIfReady.
	 */
	PageRenderer3 layout; // PDF看图布局
	private ViewSize viewSize;
	/**
	 * Read only in draw() when no flip request is pending, to let the curl follow the user's
	 * finger.
	 */
	private TouchPoint touch; // 当前触摸点

	/**
	 * Reads the PDF, renderer, view size and touch point from the view once; all later drawing
	 * uses these fields rather than asking the view again.
	 */
	public PageCurl(final PDFView view, final boolean forward) {
		this.forward = forward;

		// 绘图对象缓存
		final PaintCache paintCache = PaintCache.getInstance();
		// All three paints come from PaintCache.getInstance(), so their colours and styles are not
		// set in this class.
		pagePaint = paintCache.getFillPaint();
		// 绘制页面翻转外框
		edgePaint = paintCache.getStrokePaint();
		// 翻转边上的阴影
		shadowPaint = paintCache.getShadowPaint();
		overlayPaint = null;

		this.document = view.getPdf();
		this.layout = view.getPageRenderer();
		this.viewSize = view.getViewSize();
		this.touch = view.getTouchPoint();
	}

	/**
	 * 绘制翻页画面
	 * 
	 * @param canvas
	 *            画布
	 * @param engine
	 *            PDF绘制器
	 * @param width
	 *            视图宽度
	 * @param height
	 *            视图高度
	 * @param rectPDF
	 *            翻页PDF区域
	 * @param point
	 *            翻页角落点
	 * @param flipForward
	 *            正向翻页
	 */
	private void drawCurl( Canvas canvas, PageRenderer4 engine, int width, int height, RectF rectPDF, PointF point,  boolean flipForward ){

		// View mode 1, which draw() also treats as singleMode, maps flipForward straight to the
		// matching method. In any other mode the directions swap, so a forward flip uses the
		// left-corner drawing and a backward flip uses the right-corner one.
		if( document.getViewMode() == 1 ){
			if( flipForward ){
				this.drawCurlForward( canvas, engine, width, height, rectPDF, true, point );
			}
			else{
				this.drawCurlBackward( canvas, engine, width, height, rectPDF, true, point );
			}
		}
		else{
			if( flipForward ){
				this.drawCurlBackward( canvas, engine, width, height, rectPDF, false, point );
			}
			else{
				this.drawCurlForward( canvas, engine, width, height, rectPDF, false, point );
			}
		}
	}

	/**
	 * 从右下角翻起的翻页画面
	 * @param canvas
	 * @param engine
	 * @param width
	 * @param height
	 * @param rectPDF
	 * @param singleMode
	 * @param point
	 */
	private void drawCurlForward( Canvas canvas, PageRenderer4 engine, int width, int height, RectF rectPDF, boolean singleMode, PointF point ){

		// 原始页面的四个角点
		PointF A = new PointF( rectPDF.left, rectPDF.top );
		// The corners are labelled so that C is the bottom-right corner being lifted, A is
		// top-left, B is top-right and D is bottom-left.
		PointF B = new PointF( rectPDF.right, rectPDF.top );
		PointF D = new PointF( rectPDF.left, rectPDF.bottom );
		PointF C = new PointF( rectPDF.right, rectPDF.bottom );

		// 翻页触点
		PointF P = point;

		// 触点与角点C的中点，折线经过此点
		PointF P2_origin = GeometryUtil.midpoint( P, C );
		// P2_angle is the slope angle of the segment from C to the midpoint. For example, C
		// (500,1000) and P (300,800) give midpoint (400,900), a rise of 100 over a distance of
		// 141.4, and asin(0.707) = π/4. The fold line through the midpoint is then given
		// BASE_ANGLE minus the complement of that angle.
		double P2_angle = Math.asin( (C.y - P2_origin.y) / GeometryUtil.distance( C, P2_origin ) );
		double P2_rotate_angle = GeometryUtil.BASE_ANGLE - (Math.PI / 2.0 - P2_angle);

		// 折线与四条边的交点
		PointF A2 = GeometryUtil.intersectAtAngle( A, D, P2_origin, P2_rotate_angle );
		PointF B2 = GeometryUtil.intersectAtAngle( B, C, P2_origin, P2_rotate_angle );
		PointF D2 = GeometryUtil.intersectAtAngle( A, B, P2_origin, P2_rotate_angle );
		PointF C2 = GeometryUtil.intersectAtAngle( D, C, P2_origin, P2_rotate_angle );

		Path pathShadow; // 翻页后下面一页的可见区域
		Path pathCurl; // 翻页的主体
		Path pathCurlShadow; // 绘制折线阴影的区域

		// In this branch the fold crosses the left edge within the page height, so the fold line
		// spans the full page width.
		if( A2.y >= rectPDF.top && A2.y <= rectPDF.bottom ){

			// When the touch is above the bottom and the right-edge crossing is above the top, P
			// is rebuilt as the reflection of C about P3_origin, which is 2·P3_origin − C. For
			// example, P3_origin (300,700) and C (500,1000) give P (100,400).
			if( point.y < rectPDF.bottom && B2.y < rectPDF.top ){

				// 角点C关于折线的对称点
				PointF P3_origin = GeometryUtil.projectOnLine( D, B2, C );
				P = new PointF( P3_origin.x - (C.x - P3_origin.x), P3_origin.y - (C.y - P3_origin.y) );
				// E3 lies on the fold segment B2–D2 and closes the four-sided curl polygon.
				PointF E3 = GeometryUtil.projectOnLine( P, B2, D2 );

				pathCurl = new Path();
				pathCurl.moveTo( P.x, P.y );
				pathCurl.lineTo( D.x, D.y );
				pathCurl.lineTo( D2.x, D2.y );
				pathCurl.lineTo( E3.x, E3.y );
				pathCurl.lineTo( P.x, P.y );

				pathShadow = new Path();
				pathShadow.moveTo( C.x, C.y );
				pathShadow.lineTo( B.x, B.y );
				pathShadow.lineTo( D2.x, D2.y );
				pathShadow.lineTo( D.x, D.y );
				pathShadow.lineTo( C.x, C.y );

				pathCurlShadow = pathShadow;
				// The fold's lower end is moved to D because later stages measure the fold strip
				// from C2 to D2 and the curl angle from P to C2.
				C2 = D;
			}

			else if( point.y < rectPDF.bottom ){

				PointF P3_origin = GeometryUtil.projectOnLine( D, B2, C );
				P = new PointF( P3_origin.x - (C.x - P3_origin.x), P3_origin.y - (C.y - P3_origin.y) );

				pathCurl = new Path();
				pathCurl.moveTo( P.x, P.y );
				pathCurl.lineTo( B2.x, B2.y );
				pathCurl.lineTo( D.x, D.y );
				pathCurl.lineTo( P.x, P.y );

				pathShadow = new Path();
				pathShadow.moveTo( C.x, C.y );
				pathShadow.lineTo( B2.x, B2.y );
				pathShadow.lineTo( D.x, D.y );
				pathShadow.lineTo( C.x, C.y );

				pathCurlShadow = pathShadow;
				C2 = D;
				// The fold now runs from the bottom-left corner D to B2 on the right edge, so the
				// strip in stage 3 spans D to B2.
				D2 = B2;
			}

			// 触点在页面下方
			else{

				// 角点B关于折线的对称点
				PointF P3_origin = GeometryUtil.projectOnLine( A, B2, B );
				// P3 is the reflection of corner B, built the same way as 2·P3_origin − B on both
				// axes.
				PointF P3 = new PointF( P3_origin.x - (B.x - P3_origin.x), P3_origin.y - B.y + P3_origin.y );
				// C2 becomes the point where line A–B2 meets the bottom edge D–C, and P is placed
				// on the segment B2–C2.
				C2 = GeometryUtil.intersectLines( A, B2, D, C );
				P = GeometryUtil.projectOnLine( P3, B2, C2 );

				pathCurl = new Path();
				pathCurl.moveTo( P.x, P.y );
				pathCurl.lineTo( C2.x, C2.y );
				pathCurl.lineTo( A.x, A.y );
				pathCurl.lineTo( P3.x, P3.y );
				pathCurl.lineTo( P.x, P.y );

				pathShadow = new Path();
				pathShadow.moveTo( C.x, C.y );
				pathShadow.lineTo( B.x, B.y );
				pathShadow.lineTo( A.x, A.y );
				pathShadow.lineTo( C2.x, C2.y );
				pathShadow.lineTo( C.x, C.y );

				// The top-left corner A becomes the fold's far end for the shadow strip.
				D2 = A;
				pathCurlShadow = pathShadow;
			}
		}

		else if( B2.y >= rectPDF.top && B2.y <= rectPDF.bottom && C2.x >= rectPDF.left && C2.x <= rectPDF.right ){

			// The fold cuts the right and bottom edges, so both the curl and the revealed area are
			// triangles that share the B2–C2 edge.
			pathCurl = new Path();
			pathCurl.moveTo( P.x, P.y );
			pathCurl.lineTo( B2.x, B2.y );
			pathCurl.lineTo( C2.x, C2.y );
			pathCurl.lineTo( P.x, P.y );

			pathShadow = new Path();
			pathShadow.moveTo( C.x, C.y );
			pathShadow.lineTo( B2.x, B2.y );
			pathShadow.lineTo( C2.x, C2.y );
			pathShadow.lineTo( C.x, C.y );

			pathCurlShadow = pathShadow;
			// Setting D2 to B2 makes the stage 3 strip run along C2–B2.
			D2 = B2;
		}

		// B2点y轴在上方，C2点x轴在之内
		else if( B2.y < rectPDF.top && C2.x >= rectPDF.left && C2.x <= rectPDF.right ){

			// The fold crosses the top and bottom edges. P1, the projection of P onto B2–D2,
			// closes the four-sided curl.
			PointF P1 = GeometryUtil.projectOnLine( P, B2, D2 );

			pathCurl = new Path();
			pathCurl.moveTo( P.x, P.y );
			pathCurl.lineTo( C2.x, C2.y );
			pathCurl.lineTo( D2.x, D2.y );
			pathCurl.lineTo( P1.x, P1.y );
			pathCurl.lineTo( P.x, P.y );

			pathShadow = new Path();
			pathShadow.moveTo( C.x, C.y );
			pathShadow.lineTo( B.x, B.y );
			pathShadow.lineTo( D2.x, D2.y );
			pathShadow.lineTo( C2.x, C2.y );
			pathShadow.lineTo( C.x, C.y );

			pathCurlShadow = pathShadow;
		}

		// B2点y轴在下方，C2点x轴在之内
		else if( B2.y > rectPDF.bottom && C2.x >= rectPDF.left && C2.x <= rectPDF.right ){

			// Same shapes as the previous branch, here with the right-edge crossing below the page
			// bottom.
			PointF P1 = GeometryUtil.projectOnLine( P, B2, D2 );

			pathCurl = new Path();
			pathCurl.moveTo( P.x, P.y );
			pathCurl.lineTo( C2.x, C2.y );
			pathCurl.lineTo( D2.x, D2.y );
			pathCurl.lineTo( P1.x, P1.y );
			pathCurl.lineTo( P.x, P.y );

			pathShadow = new Path();
			pathShadow.moveTo( C.x, C.y );
			pathShadow.lineTo( B.x, B.y );
			pathShadow.lineTo( D2.x, D2.y );
			pathShadow.lineTo( C2.x, C2.y );
			pathShadow.lineTo( C.x, C.y );

			pathCurlShadow = pathShadow;
		}

		// 无法折叠
		else{
			// No branch matches, so every path stays null and the check below skips all drawing
			// for this frame.
			pathCurlShadow = null;
			P = null;
			D2 = null;
			C2 = null;
			pathCurl = null;
			pathShadow = null;
		}

		// Draws four layers, each inside save/restore: the revealed page, the back of the curled
		// sheet, the fold shadow on the revealed page, and the inner shadow on the curl.
		if( pathCurl != null && pathShadow != null && pathCurlShadow != null ){

			// 做1: 绘制下面一页的可见区域
			canvas.save();

			// Clipping comes before the translate, so the clip stays in view coordinates while the
			// bitmap is placed relative to the page's top-left corner.
			canvas.clipPath( pathShadow );

			canvas.translate( rectPDF.left, rectPDF.top );

			int pageIndex;

			if( !singleMode ){
				// Outside single mode the page is current − 2, clamped to at least 1; in single
				// mode it is current + 2, clamped to the page count. For example, current 1 gives
				// −1 and becomes 1, and current 9 of 10 gives 11 and becomes 10.
				pageIndex = document.getCurrentPage() - 2;
				if( pageIndex <= 0 ) pageIndex = 1;
			}
			else{
				pageIndex = document.getCurrentPage() + 2;
				if( pageIndex > document.getPageCount() ) pageIndex = document.getPageCount();
			}

			Bitmap bitmap = null;

			// 右半部
			TileSet tileSet = layout.getPageIfReady( pageIndex );
			// If the tiles are not ready or hold no bitmap, the area is filled white. Otherwise
			// the right half of the bitmap is drawn into the left half-view; a 1200 px bitmap
			// supplies x 600 to 1200, scaled into 0 to width/2.
			if( tileSet != null ) bitmap = tileSet.getFirstBitmap(); 
			if( bitmap!=null ){
				final int beginX = bitmap.getWidth() / 2;
				final int beginY = 0;
				final int endX = bitmap.getWidth();
				final int endY = bitmap.getHeight();

				Rect rect = new Rect( beginX, beginY, endX, endY );

				RectF rectF = new RectF( 0, 0, width / 2, height );

				canvas.drawBitmap( bitmap, rect, rectF, null );
			}
			else{
				canvas.drawColor( Color.WHITE );
			}

			int destPage;

			// A dual-layout page is swapped for its paired page, and drawPageAt runs only if that
			// page exists, drawing over the bitmap at the current zoom.
			if( document.isDualPageLayout( pageIndex ) ) destPage = document.getPairedPage( pageIndex );
			else destPage = pageIndex;

			if( document.hasPage( destPage ) ){
				engine.drawPageAt( canvas, destPage, layout.getPageZoom(), 0, 0 );
			}

			canvas.restore();

			// 做2: 绘制翻起来的效果
			canvas.save();

			// 翻页的区域剪裁
			canvas.clipPath( pathCurl );

			// The canvas moves to P and turns to the angle of P→C2 in degrees. Shifting up by the
			// page height then places the page's bottom-left at P, aligned with the fold edge.
			float doc = C2.x - P.x;
			float angle = (float)GeometryUtil.toDegrees( Math.atan2( C2.y - P.y, doc ) );

			canvas.translate( P.x, P.y );
			canvas.rotate( angle );
			canvas.translate( 0, -rectPDF.height() );

			// Uses the same page choice and clamps as stage 1.
			if( !singleMode ){
				pageIndex = document.getCurrentPage() - 2;
				if( pageIndex <= 0 ) pageIndex = 1;
			}
			else{
				pageIndex = document.getCurrentPage() + 2;
				if( pageIndex > document.getPageCount() ) pageIndex = document.getPageCount();
			}

			bitmap = null;

			// 左半部
			tileSet = layout.getPageIfReady( pageIndex );
			// This stage takes the left half of the bitmap (0 to width/2), while stage 1 takes the
			// right half.
			if( tileSet != null ) bitmap = tileSet.getFirstBitmap();
			if( bitmap!=null ){
				final int beginX = 0;
				final int beginY = 0;
				final int endX = bitmap.getWidth()/2;
				final int endY = bitmap.getHeight();

				Rect rect = new Rect( beginX, beginY, endX, endY );

				RectF rectF = new RectF( 0, 0, width / 2, height );

				canvas.drawBitmap( bitmap, rect, rectF, null );
			}
			else{
				canvas.drawColor( Color.WHITE );
			}

			// Here the paired page is taken when isDualPageLayout is false, the opposite test from
			// stage 1.
			if( !document.isDualPageLayout( pageIndex ) ){
				destPage = document.getPairedPage( pageIndex );
			}
			else destPage = pageIndex;

			if( document.hasPage( destPage ) ){
				engine.drawPageAt( canvas, destPage, layout.getPageZoom(), 0, 0 );
			}

			canvas.restore();

			// 做3: 沿折线绘制下面一页上的阴影
			canvas.save();

			// The strip is clipped to the revealed area, so only its half on that side of the fold
			// is visible.
			canvas.clipPath( pathCurlShadow );

			// For example, C2 (100,1000) and D2 (400,600) give doc 300, dor −400, len 500 and an
			// angle of about −53.13°. The strip then runs 540 px long, from 20 px before C2 to 20
			// px past D2, and is 40 px deep.
			float dor = D2.y - C2.y;
			doc = D2.x - C2.x;

			float len = GeometryUtil.distance( C2, D2 );
			angle = (float)GeometryUtil.toDegrees( Math.atan2( dor, doc ) );

			// Rotating about C2 and then translating to C2 puts the strip's origin at C2, laid
			// along the fold.
			canvas.rotate( angle, C2.x, C2.y );
			canvas.translate( C2.x, C2.y );
			canvas.drawRect( -20, 0, len + 20, 40, shadowPaint );

			canvas.restore();

			// 做4: 绘制内阴影
			canvas.save();

			// 翻页的区域剪裁
			canvas.clipPath( pathCurl );

			// Reuses the angle and len from stage 3. scale(1,−1) mirrors the strip to the other
			// side of the fold, so it shades the curled sheet inside pathCurl.
			canvas.rotate( angle, C2.x, C2.y );
			canvas.translate( C2.x, C2.y );
			// 翻转y轴
			canvas.scale( 1, -1 );
			canvas.drawRect( -20, 0, len + 20, 40, shadowPaint );

			canvas.restore();
			// 绘制页面翻转的折线
			canvas.drawPath( pathCurl, edgePaint );
		}
	}

	/**
	 * onReset fires only on a change from false to true; repeated true calls and any change to
	 * false send no callback.
	 */
	private void setFlipping( final boolean bool ){
		boolean oldFlipping = flipping;

		flipping = bool;
		if( !oldFlipping && bool && listener != null ){
			listener.onReset();
		}
	}

	/**
	 * 从左下角翻起的翻页画面
	 * @param canvas
	 * @param engine
	 * @param width
	 * @param height
	 * @param rectPDF
	 * @param singleMode
	 * @param point
	 */
	private void drawCurlBackward( final Canvas canvas, final PageRenderer4 engine, final int width, final int height, final RectF rectPDF, final boolean singleMode, final PointF point ){

		// 原始页面的四个角点
		PointF A = new PointF( rectPDF.left, rectPDF.top );
		// Here the lifted corner C is bottom-left and D is bottom-right, mirroring the forward
		// drawing.
		PointF B = new PointF( rectPDF.right, rectPDF.top );
		PointF C = new PointF( rectPDF.left, rectPDF.bottom );
		PointF D = new PointF( rectPDF.right, rectPDF.bottom );

		// 翻页触点
		PointF P = point;

		// 触点与角点C的中点，折线经过此点
		PointF P2_origin = GeometryUtil.midpoint( P, C );
		// Unlike the forward drawing, no BASE_ANGLE is used. For example, P (300,800) and C
		// (0,1000) give midpoint (150,900), and asin(100/180.3) ≈ 0.588, so the angle is 1.571 −
		// 0.588 ≈ 0.983 rad.
		double P2_rotate_angle = Math.PI / 2.0 - Math.asin( (C.y - P2_origin.y) / GeometryUtil.distance( C, P2_origin ) );

		// 折线与四条边的交点
		PointF A2 = GeometryUtil.intersectAtAngle( A, C, P2_origin, P2_rotate_angle );
		PointF B2 = GeometryUtil.intersectAtAngle( B, D, P2_origin, P2_rotate_angle );
		PointF C2 = GeometryUtil.intersectAtAngle( A, B, P2_origin, P2_rotate_angle );
		PointF D2 = GeometryUtil.intersectAtAngle( C, D, P2_origin, P2_rotate_angle );

		Path pathShadow; // 翻页后下面一页的可见区域
		Path pathCurl; // 翻页那一张纸
		Path pathPage; // 当前页剩下的区域

		// This drawing also builds pathPage, the flat remainder of the current page, which it
		// paints separately.
		if( B2.y >= rectPDF.top && B2.y <= rectPDF.bottom ){

			if( point.y < rectPDF.bottom && A2.y < rectPDF.top ){

				// 角点C关于折线的对称点
				PointF P3_origin = GeometryUtil.projectOnLine( D, A2, C );
				// P is the reflection of C about P3_origin, written as x + (x − C.x), which equals
				// 2x − C.x.
				P = new PointF( P3_origin.x + (P3_origin.x - C.x), P3_origin.y - (C.y - P3_origin.y) );
				PointF E3 = GeometryUtil.projectOnLine( P, A2, C2 );

				pathCurl = new Path();
				pathCurl.moveTo( P.x, P.y );
				pathCurl.lineTo( D.x, D.y );
				pathCurl.lineTo( C2.x, C2.y );
				pathCurl.lineTo( E3.x, E3.y );
				pathCurl.lineTo( P.x, P.y );

				pathShadow = new Path();
				pathShadow.moveTo( C.x, C.y );
				pathShadow.lineTo( A.x, A.y );
				pathShadow.lineTo( C2.x, C2.y );
				pathShadow.lineTo( D.x, D.y );
				pathShadow.lineTo( C.x, C.y );

				pathPage = new Path();
				pathPage.moveTo( B.x, B.y );
				pathPage.lineTo( C2.x, C2.y );
				pathPage.lineTo( D.x, D.y );
				pathPage.lineTo( B.x, B.y );

				// The fold's lower end becomes the bottom-right corner D.
				D2 = D;
			}

			else if( point.y < rectPDF.bottom ){

				PointF P3_origin = GeometryUtil.projectOnLine( D, A2, C );
				P = new PointF( P3_origin.x + (P3_origin.x - C.x), P3_origin.y - (C.y - P3_origin.y) );

				pathCurl = new Path();
				pathCurl.moveTo( P.x, P.y );
				pathCurl.lineTo( A2.x, A2.y );
				pathCurl.lineTo( D.x, D.y );
				pathCurl.lineTo( P.x, P.y );

				pathShadow = new Path();
				pathShadow.moveTo( C.x, C.y );
				pathShadow.lineTo( A2.x, A2.y );
				pathShadow.lineTo( D.x, D.y );
				pathShadow.lineTo( C.x, C.y );

				pathPage = new Path();
				pathPage.moveTo( A.x, A.y );
				pathPage.lineTo( B.x, B.y );
				pathPage.lineTo( D.x, D.y );
				pathPage.lineTo( A2.x, A2.y );
				pathPage.lineTo( A.x, A.y );

				D2 = D;
				// The fold now runs from A2 on the left edge to the corner D.
				C2 = A2;
			}

			// 触点在页面下方
			else{

				// 角点A关于折线的对称点
				PointF P3_origin = GeometryUtil.projectOnLine( B, A2, A );
				// P3 reflects corner A about P3_origin. D2 is where line B–A2 meets the bottom
				// edge, and P is projected onto A2–D2.
				PointF P3 = new PointF( P3_origin.x + (P3_origin.x - A.x), P3_origin.y - B.y + P3_origin.y );
				D2 = GeometryUtil.intersectLines( B, A2, C, D );
				P = GeometryUtil.projectOnLine( P3, A2, D2 );

				pathCurl = new Path();
				pathCurl.moveTo( P.x, P.y );
				pathCurl.lineTo( D2.x, D2.y );
				pathCurl.lineTo( B.x, B.y );
				pathCurl.lineTo( P3.x, P3.y );
				pathCurl.lineTo( P.x, P.y );

				pathShadow = new Path();
				pathShadow.moveTo( C.x, C.y );
				pathShadow.lineTo( A.x, A.y );
				pathShadow.lineTo( B.x, B.y );
				pathShadow.lineTo( D2.x, D2.y );
				pathShadow.lineTo( C.x, C.y );

				pathPage = new Path();
				pathPage.moveTo( B.x, B.y );
				pathPage.lineTo( D.x, D.y );
				pathPage.lineTo( D2.x, D2.y );
				pathPage.lineTo( B.x, B.y );

				// The top-right corner B becomes the fold's far end for the strips.
				C2 = B;
			}
		}

		else if( A2.y >= rectPDF.top && A2.y <= rectPDF.bottom && D2.x >= rectPDF.left && D2.x <= rectPDF.right ){

			// Triangular curl between the left-edge crossing A2 and the bottom crossing D2; the
			// remaining page is a five-point polygon.
			pathCurl = new Path();
			pathCurl.moveTo( P.x, P.y );
			pathCurl.lineTo( A2.x, A2.y );
			pathCurl.lineTo( D2.x, D2.y );
			pathCurl.lineTo( P.x, P.y );

			pathShadow = new Path();
			pathShadow.moveTo( C.x, C.y );
			pathShadow.lineTo( A2.x, A2.y );
			pathShadow.lineTo( D2.x, D2.y );
			pathShadow.lineTo( C.x, C.y );

			pathPage = new Path();
			pathPage.moveTo( A.x, A.y );
			pathPage.lineTo( B.x, B.y );
			pathPage.lineTo( D.x, D.y );
			pathPage.lineTo( D2.x, D2.y );
			pathPage.lineTo( A2.x, A2.y );
			pathPage.lineTo( A.x, A.y );

			C2 = A2;
		}

		// A2点y轴在上方，D2点x轴在之内
		else if( A2.y < rectPDF.top && D2.x >= rectPDF.left && D2.x <= rectPDF.right ){

			// The fold crosses the top and bottom edges; P1 on A2–C2 closes the curl.
			PointF P1 = GeometryUtil.projectOnLine( P, A2, C2 );

			pathCurl = new Path();
			pathCurl.moveTo( P.x, P.y );
			pathCurl.lineTo( D2.x, D2.y );
			pathCurl.lineTo( C2.x, C2.y );
			pathCurl.lineTo( P1.x, P1.y );
			pathCurl.lineTo( P.x, P.y );

			pathShadow = new Path();
			pathShadow.moveTo( C.x, C.y );
			pathShadow.lineTo( A.x, A.y );
			pathShadow.lineTo( C2.x, C2.y );
			pathShadow.lineTo( D2.x, D2.y );
			pathShadow.lineTo( C.x, C.y );

			pathPage = new Path();
			pathPage.moveTo( B.x, B.y );
			pathPage.lineTo( C2.x, C2.y );
			pathPage.lineTo( D2.x, D2.y );
			pathPage.lineTo( D.x, D.y );
			pathPage.lineTo( B.x, B.y );
		}

		// A2点y轴在下方，D2点x轴在之内
		else if( A2.y > rectPDF.bottom && D2.x >= rectPDF.left && D2.x <= rectPDF.right ){

			PointF P1 = GeometryUtil.projectOnLine( P, A2, C2 );

			pathCurl = new Path();
			pathCurl.moveTo( P.x, P.y );
			pathCurl.lineTo( D2.x, D2.y );
			pathCurl.lineTo( C2.x, C2.y );
			pathCurl.lineTo( P1.x, P1.y );
			pathCurl.lineTo( P.x, P.y );

			pathShadow = new Path();
			pathShadow.moveTo( C.x, C.y );
			pathShadow.lineTo( A.x, A.y );
			pathShadow.lineTo( C2.x, C2.y );
			pathShadow.lineTo( D2.x, D2.y );
			pathShadow.lineTo( C.x, C.y );

			pathPage = new Path();
			pathPage.moveTo( B.x, B.y );
			pathPage.lineTo( C2.x, C2.y );
			pathPage.lineTo( D2.x, D2.y );
			pathPage.lineTo( D.x, D.y );
			pathPage.lineTo( B.x, B.y );
		}

		// 无法折叠
		else{
			// No fold shape applies, so the null paths make the check below skip drawing.
			pathShadow = null;
			P = null;
			C2 = null;
			D2 = null;
			pathCurl = null;
			pathPage = null;
		}

		// Paints in order: the flat current page, an optional spine shadow, the curled back, the
		// revealed page with its fold strip, and the inner shadow.
		if( pathCurl != null && pathPage != null && pathShadow != null ){

			// 做1: 绘制当前页剩下的区域
			canvas.save();
			{
				canvas.clipPath( pathPage );
				canvas.translate( rectPDF.left, rectPDF.top );
				// The remaining area shows the current page itself, using the left half of its
				// bitmap.
				int pageIndex = document.getCurrentPage();
				Bitmap bitmap = null;
				// 左半部
				TileSet tileSet = layout.getPageIfReady( pageIndex );
				if( tileSet != null ) bitmap = tileSet.getFirstBitmap();

				if( bitmap != null ){
					final int beginX = 0;
					final int beginY = 0;
					final int endX = bitmap.getWidth() / 2;
					final int endY = bitmap.getHeight();

					Rect rect = new Rect( beginX, beginY, endX, endY );
					RectF rectF = new RectF( 0, 0, width / 2, height );

					canvas.drawBitmap( bitmap, rect, rectF, null );
				}
				else{
					canvas.drawColor( Color.WHITE );
				}

				if( !document.isDualPageLayout( pageIndex ) ) pageIndex = document.getPairedPage( pageIndex );
				if( document.hasPage( pageIndex ) ) engine.drawPageAt( canvas, pageIndex, layout.getPageZoom(), 0, 0 );
			}
			canvas.restore();

			// 首页和末页不绘制书页中间的阴影
			int currentPage = document.getCurrentPage();
			// Spine shadow only when the current page is strictly between 1 and the page count.
			// Tracing the transforms, the rectangle from −height to 0 by 40 lands as a 40 px strip
			// just inside the right edge, spanning the full page height.
			if( currentPage > 1 && currentPage < document.getPageCount() ){
				canvas.save();
				{
					canvas.rotate( -90, rectPDF.right, rectPDF.top );
					canvas.translate( rectPDF.right, rectPDF.top );
					canvas.scale( 1, -1 );
					RectF rectF = new RectF( 0 - rectPDF.height(), 0, 0, 40 );
					canvas.drawRect( rectF, shadowPaint );
				}
				canvas.restore();
			}

			// 做2: 绘制翻起来的效果
			canvas.save();
			{
				// 翻页的区域剪裁
				canvas.clipPath( pathCurl );

				// Rotates to the angle of P→D2, then translates by the page size and scales by −1
				// on both axes, which maps the page's bottom-right corner onto P and mirrors the
				// sheet's back.
				float doc = D2.x - P.x;
				float angle = (float)GeometryUtil.toDegrees( Math.atan2( D2.y - P.y, doc ) );

				canvas.translate( P.x, P.y );
				canvas.rotate( angle );
				canvas.translate( rectPDF.width(), rectPDF.height() );
				canvas.scale( -1, -1 );

				int pageIndex;
				// Single mode takes current − 2 here, the reverse of the forward drawing, clamped
				// to at least 1; other modes take current + 2, clamped to the page count.
				if( singleMode ){
					pageIndex = document.getCurrentPage() - 2;
					if( pageIndex <= 0 ) pageIndex = 1;
				}
				else{
					pageIndex = document.getCurrentPage() + 2;
					if( pageIndex > document.getPageCount() ) pageIndex = document.getPageCount();
				}
				Bitmap bitmap = null;
				// 右半部
				final TileSet tileSet = layout.getPageIfReady( pageIndex );
				if( tileSet != null ) bitmap = tileSet.getFirstBitmap();

				if( bitmap != null ){
					final int beginX = bitmap.getWidth() / 2;
					final int beginY = 0;
					final int endX = bitmap.getWidth();
					final int endY = bitmap.getHeight();

					final Rect rect = new Rect( beginX, beginY, endX, endY );
					final RectF rectF = new RectF( 0, 0, width / 2, height );

					canvas.drawBitmap( bitmap, rect, rectF, null );
				}
				else{
					canvas.drawColor( Color.WHITE );
				}

				// A dual-layout page is swapped for its paired page before drawPageAt.
				if( document.isDualPageLayout( pageIndex ) ) pageIndex = document.getPairedPage( pageIndex );

				if( document.hasPage( pageIndex ) ) engine.drawPageAt( canvas, pageIndex, layout.getPageZoom(), 0, 0 );
			}
			canvas.restore();

			// 做3: 绘制下面一页的可见区域和折线阴影
			canvas.save();
			// Unlike stage 1 there is no translate to the page origin; both the bitmap rectangle
			// and drawPageAt are offset by the layout's scroll position instead.
			canvas.clipPath( pathShadow );

			int pageIndex;

			if( singleMode ){
				pageIndex = document.getCurrentPage() - 2;
				if( pageIndex <= 0 ) pageIndex = 1;
			}
			else{
				pageIndex = document.getCurrentPage() + 2;
				if( pageIndex > document.getPageCount() ) pageIndex = document.getPageCount();
			}

			// A non-positive index fills the area with the LibConfiguration background colour
			// instead of page content.
			if( pageIndex > 0 ){
				Bitmap bitmap = null;

				// 左半部
				TileSet tileSet = layout.getPageIfReady( pageIndex );
				if( tileSet != null ) bitmap = tileSet.getFirstBitmap();

				if( bitmap != null ){
					final int beginX = 0;
					final int beginY = 0;
					final int endX = bitmap.getWidth() / 2;
					final int endY = bitmap.getHeight();

					Rect rect = new Rect( beginX, beginY, endX, endY );
					RectF rectF = new RectF( layout.scrollX, layout.scrollY, layout.scrollX + width / 2, layout.scrollY + height );

					canvas.drawBitmap( bitmap, rect, rectF, null );
				}
				else{
					canvas.drawColor( Color.WHITE );
				}

				if( !document.isDualPageLayout( pageIndex ) ) pageIndex = document.getPairedPage( pageIndex );

				if( document.hasPage( pageIndex ) ) engine.drawPageAt( canvas, pageIndex, layout.getPageZoom(), layout.scrollX, layout.scrollY );
			}
			else{
				canvas.drawARGB( 255, LibConfiguration.BG_RED, LibConfiguration.BG_GREEN, LibConfiguration.BG_BLUE );
			}

			// The fold strip runs from C2 to D2; the angle and len computed here are reused by
			// stage 4.
			float doc = D2.x - C2.x;
			float dor = D2.y - C2.y;
			float len = GeometryUtil.distance( D2, C2 );
			float angle = (float)GeometryUtil.toDegrees( Math.atan2( dor, doc ) );

			canvas.rotate( angle, C2.x, C2.y );
			canvas.translate( C2.x, C2.y );
			canvas.drawRect( -20, 0, len + 20, 40, shadowPaint );
			canvas.restore();

			// 做4: 绘制内阴影
			canvas.save();
			{
				// 翻页的区域剪裁
				canvas.clipPath( pathCurl );

				// Same mirrored inner shadow as in the forward drawing, clipped to the curl.
				canvas.rotate( angle, C2.x, C2.y );
				canvas.translate( C2.x, C2.y );
				// 翻转y轴
				canvas.scale( 1, -1 );
				canvas.drawRect( -20, 0, len + 20, 40, shadowPaint );
			}
			canvas.restore();

			// 绘制页面翻转的折线
			canvas.drawPath( pathCurl, edgePaint );
		}
	}

	// 翻到下一页
	void flipToNextPage(){
		// Runs only when the current page is before the last. The jump happens at once through
		// gotoPage and skipAnimation is set; page = 0 makes the next draw() start the curl point.
		// With DOUBLE_PAGE, current 4 moves to 6 if page 6 exists, otherwise to 5.
		if( document.getCurrentPage() < document.getPageCount() ){
			flipState = new ActionRequest();
			flipState.action = 1;
			flipState.page = 0;
			PdfTouchHandler.addBlocker( this );
			notifyFlipStart();
			int nextPage = document.getCurrentPage() + 1;
			int targetPage = LibConfiguration.DOUBLE_PAGE && document.hasPage( document.getCurrentPage() + 2 ) ? nextPage + 1 : nextPage;
			document.gotoPage( targetPage );
			notifyFlipEnd();
			flipState.skipAnimation = true;
			setFlipping( true );
		}
	}

	// 翻到上一页
	void flipToPreviousPage(){
		// Mirror of flipToNextPage with action 2. With DOUBLE_PAGE and current 5, it targets 3 if
		// page 3 exists, otherwise 4.
		if( document.hasPreviousPage() ){
			flipState = new ActionRequest();
			flipState.action = 2;
			flipState.page = 0;
			PdfTouchHandler.addBlocker( this );
			notifyFlipStart();
			int previousPage = document.getCurrentPage() - 1;
			int targetPage = LibConfiguration.DOUBLE_PAGE && document.hasPage( document.getCurrentPage() - 2 ) ? previousPage - 1 : previousPage;
			document.gotoPage( targetPage );
			notifyFlipEnd();
			flipState.skipAnimation = true;
			setFlipping( true );
		}
	}

	/**
	 * Sends onRefresh before the page change in both flip methods; notifyFlipEnd sends onComplete
	 * right after it.
	 */
	final void notifyFlipStart(){
		if( listener != null ) listener.onRefresh();
	}

	final void notifyFlipEnd(){
		if( listener != null ) listener.onComplete();
	}

	/**
	 * Only marks the handler as flipping; the listener's onReset fires if flipping was false.
	 */
	@Override
	public final void reset(){
		setFlipping( true );
	}


	@Override
	public final void draw( final Canvas canvas, final PageRenderer4 engine ){

		// Per frame, draw() either moves the requested flip point or follows the touch, then
		// renders through drawCurl.
		final boolean singleMode = document.getViewMode() == 1;

		final int width = viewSize.width;
		final int height = viewSize.height;
		// Forward in single mode and backward in other modes use the right half; the other two
		// cases use the left half. For example, width 1000, scrollX 0, forward and single mode
		// give left 500, right 1000 and bottom equal to the height.
		final int left = ((int)layout.scrollX + ( forward ? ( singleMode ? width / 2 : 0 ) : ( singleMode ? 0 : width / 2 )) );
		final int top = (int)layout.scrollY;
		final int right = left + width / 2;
		final int bottom = top + height;

		// PDF页翻转的步骤
		// 0 -> 初始状态，尚未初始化触点
		// 1 -> 触点按速度移动的状态
		// 2 -> 触点向目标点收敛的状态
		if( flipState != null && flipState.page == 0 ){

			// 触点的初始坐标
			flipState.point = forward ? new PointF( singleMode ? right - 3 : left + 3, bottom - 3 ) : new PointF( singleMode ? left - width / 2 + 3 : right + width / 2 - 3, bottom - 3 );
			// The start point above sits 3 px inside a bottom corner, for example (997, bottom −
			// 3) going forward in single mode. Moving to phase 1 keeps this setup from running
			// again.
			flipState.page = 1;
		}

		if( flipState != null ){

			// Phase 1 continues until the point rises above 80% of the height or comes within 1 px
			// of max_x.
			float movePointY = top + height * 0.8f;
			// Example: width 1000, height 1000, top 0 and curlSpeed 1 give speedX 25 px per
			// frame. movePointY is then 800, so speedY is -10.
			float speedX = LibConfiguration.curlSpeed * (width / 2 * 0.05f);
			float speedY = (bottom - movePointY) * 0.05f * LibConfiguration.curlSpeed * -1;

			// 最终目标点
			float acc_x;
			float mov_y;
			// 按速度移动到此x坐标为止
			float max_x;

			// In single mode going forward, the target lies past the view's left edge. For
			// example, width 1000 and left 500 give acc_x −1 and max_x 500, with speedX negated so
			// the point moves left.
			if( singleMode ){
				if( forward ){
					acc_x = left - width / 2 - 1.0f;
					speedX *= -1;
					mov_y = bottom + 1.0f;
					max_x = left;
				}
				else{
					// Going backward halves the upward speed, and the target sits 1 px above the
					// bottom rather than 1 px below it.
					speedY *= 0.5f;
					acc_x = right + width / 2 - 1.0f;
					max_x = right;
					mov_y = bottom - 1.0f;
				}
			}
			else{
				// Outside single mode going forward, the target lies past the right. For example,
				// left 0 and right 500 give acc_x 1001 and max_x 500.
				if( forward ){
					acc_x = 1.0f + (right + width / 2);
					mov_y = bottom + 1.0f;
					max_x = right;
				}
				else{
					speedY *= 0.5f;
					acc_x = 1.0f + (left - width / 2);
					max_x = left;
					mov_y = bottom - 1.0f;
					speedX *= -1;
				}
			}

			// dx and dy are measured before this frame's move, so the finish test below uses the
			// distance at the start of the frame.
			float dx = acc_x - flipState.point.x;
			float dy = mov_y - flipState.point.y;

			// Once phase 1 ends, phase 2 is permanent and moves 30% of the remaining distance each
			// frame. A gap of 100 px shrinks as 70, 49 and so on, and falls below 3 px after 10
			// frames.
			if( flipState.page == 1 && Math.abs( flipState.point.x - max_x ) > 1 && flipState.point.y > movePointY ){
				flipState.point.x += speedX;
				flipState.point.y += speedY;
			}

			else{
				flipState.page = 2;

				flipState.point.x += 0.3f * dx;
				flipState.point.y += 0.3f * dy;
			}

			// Same half-view rectangle as left/top/right/bottom above.
			RectF rect = new RectF( left, top, left + width / 2, top + height );
			drawCurl( canvas, engine, width, height, rect, flipState.point, forward );

			// 到达目标点，翻页结束
			if( Math.abs( dx ) < 3 && Math.abs( dy ) < 3 ){

				// The request is sent to onAction before the blocker is removed and flipState is
				// cleared; setFlipping(false) sends no onReset.
				final ActionRequest filpstate_tmp = flipState;

				if( listener != null ) listener.onAction( filpstate_tmp );

				PdfTouchHandler.removeBlocker( this );
				setFlipping( false );
				flipState = null;
			}

		}

		// 用户手动翻页
		else{

			// Only x is clamped, to 1 px inside scrollX and layout.getRightEdge(); y follows the
			// touch unchanged.
			PointF P = new PointF( touch.x, touch.y );

			if( P.x <= layout.scrollX ) P.x = layout.scrollX + 1;  // 左边缘+1
			else if( P.x >= layout.getRightEdge() ) P.x = layout.getRightEdge() - 1; // 右边缘-1

			RectF rect = new RectF( left, top, left + width / 2, top + height );
			drawCurl( canvas, engine, width, height, rect, P, forward );
		}
	}

	@Override
	public final void onScroll( final PointF point ){

		// Forward needs a next page and backward a previous one. page = 2 skips the speed phase,
		// so the point converges straight from where the scroll left it. The caller's PointF
		// object itself is stored, so draw() moves that same object each frame.
		if( (!forward || document.hasNextPage()) && (forward || document.hasPreviousPage()) ){

			flipState = new ActionRequest();
			flipState.action = forward ? 1 : 2;
			flipState.page = 2;
			flipState.point = point;

			setFlipping( true );

			PdfTouchHandler.addBlocker( this );
		}
	}

	@Override
	public final boolean isActive(){
		// Stays true from a flip request until draw() reaches the target point and calls
		// setFlipping(false).
		return flipping;
	}

	/**
	 * Each startFling call starts a new thread that runs flipToNextPage.
	 */
	class NextPageThread extends Thread {
		public void run(){
			flipToNextPage();
		}
	}

	@Override
	public final void startFling(){
		// Starting a fling always requests the next page.
		new NextPageThread().start();
	}

	class PreviousPageThread extends Thread {
		public void run(){
			flipToPreviousPage();
		}
	}

	@Override
	public final void stopFling(){
		// Stopping a fling starts PreviousPageThread, which requests the previous page.
		new PreviousPageThread().start();
	}

	@Override
	public final ActionRequest getRequest(){
		// Returns the pending request, or null after draw() finishes a flip.
		return flipState;
	}

	@Override
	public final void finish(){
		// Clearing the listener stops all later callbacks; the other fields are left unchanged.
		listener = null;
	}
}
