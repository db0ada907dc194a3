package udk.android.reader.view.pdf;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import udk.android.reader.env.LibConfiguration;
import udk.android.util.GeometryUtil;

/**
 * 뷰포트 스크롤러
 *
 */
public final class ViewportScroller {
	
	/**
	 * Target scroll position. animateStep moves page.scrollX and page.scrollY toward it.
	 */
	public float x;
	public float y;
	public float velocityX;
	public float velocityY;
	public float easing;
	private boolean snapping;
	private boolean flinging;
	private ViewSize viewport;
	private PageRenderer3 page;
	private List<AnimationListener> listeners;
	
	ViewportScroller(ViewSize viewport, PageRenderer3 page) {
		this.viewport = viewport;
		this.page = page;
		this.listeners = new ArrayList<AnimationListener>();
	}
	
	/**
	 * view 영역에서 벗어난 경우 보정한다.
	 */	
	private void clampToBounds() {
		// An axis is left as it is only when the page is visible, single-page mode is on, and
		// scrollMode picks that axis: 3 for horizontal, 2 for vertical.
		boolean intersects = RectF.intersects(this.viewport.getBounds(), this.page.getPageRect());
		this.x = this.page.scrollX;
		this.y = this.page.scrollY;
		boolean horizontal = (!intersects) || (! LibConfiguration.enableSinglePageMode) || (LibConfiguration.scrollMode != 3);
		boolean vertical = (!intersects) || (! LibConfiguration.enableSinglePageMode) || (LibConfiguration.scrollMode != 2);
		if (horizontal) {
			// A document narrower than the viewport is centred. A 1080 viewport with an 800
			// document gives x = 140. Otherwise x is kept between width - docWidth and 0.
			if (this.page.getDocWidth() <= this.viewport.width)
				this.x = this.viewport.width / 2 - this.page.getDocWidth() / 2;
			else {
				if (this.page.scrollX > 0.0f)
					this.x = 0.0f;
				else if (this.page.scrollX + this.page.getDocWidth() < this.viewport.width)
					this.x = this.viewport.width - this.page.getDocWidth();
				else
					this.x = this.page.scrollX;
			}
		}
		
		if (vertical) {
			if (this.page.getDocHeight() <= this.viewport.height)
				this.y = this.viewport.height / 2 - this.page.getDocHeight() / 2;
			else {
				if (this.page.scrollY > 0.0f)
					this.y = 0.0f;
				else if (this.page.scrollY + this.page.getDocHeight() < this.viewport.height)
					this.y = this.viewport.height - this.page.getDocHeight();
				else
					this.y = this.page.scrollY;
			}
		}
	}
	
	/**
	 * X 좌표 이동 거리
	 * 
	 * @return X 좌표 이동 거리
	 */	
	private float getDeltaX() {
		return this.x - this.page.scrollX;
	}
	
	/**
	 * Y 좌표 이동 거리
	 * 
	 * @return Y 좌표 이동 거리
	 */	
	private float getDeltaY() {
		return this.y - this.page.scrollY;
	}
	
	/**
	 * 현재 뷰포트 타겟으로 스냅한다.
	 */
	public final void snapToTarget() {
		// A snap already in progress is not restarted.
		if (! this.snapping) {
			resetAnimation();
			clampToBounds();
			this.easing = 0.3f;
			this.snapping = true;
		}
	}
	
	/**
	 * 뷰포트를 이동한다.
	 * 
	 * @param x 좌표 x
	 * @param y 좌표 y
	 */
	public final void moveTo(float x, float y) {
		resetAnimation();
		this.x = x;
		this.y = y;
		this.easing = 0.3f;
		this.snapping = true;
	}
	
	/**
	 * 현재 위치를 기준으로 뷰 영역에서 벗어난 경우 보정한다.
	 * 
	 * @param srcRect 현재 위치
	 * @param targetRect 뷰 영역
	 */
	public final void adjustToRect(RectF srcRect, RectF targetRect) {
		// Unlike clampToBounds, this clamps the target but never centres a small document.
		PointF offset = GeometryUtil.alignOffset(targetRect, new RectF(srcRect.left + this.page.scrollX, srcRect.top + this.page.scrollY, srcRect.right + this.page.scrollX,
				srcRect.bottom + this.page.scrollY));
		this.x += targetRect.left - offset.x;
		this.y += targetRect.top - offset.y;

		if (this.x > 0.0f)
			this.x = 0.0f;
		else if (this.x + this.page.getDocWidth() < this.viewport.width)
			this.x = this.viewport.width - this.page.getDocWidth();

		if (this.y > 0.0f)
			this.y = 0.0f;
		else if (this.y + this.page.getDocHeight() < this.viewport.height)
			this.y = this.viewport.height - this.page.getDocHeight();
		
		this.easing = 0.2f;
		this.snapping = true;
	}

	/**
	 * 애니메이션 이벤트를 등록된 리스너들에게 전달한다.
	 * 
	 * @param animationEvent 애니메이션 이벤트
	 */	
	public final void dispatchAnimationEvent(AnimationEvent animationEvent) {
		// A listener must not add or remove listeners during this loop, because the list is
		// iterated directly.
		for (AnimationListener listener : this.listeners)
			listener.onAnimation(animationEvent);
	}

	/**
	 * 애니메이션 리스너를 추가한다.
	 * 
	 * @param listener 애니메이션 리스너 객체
	 */
	public final void addListener(AnimationListener listener) {
		if (! this.listeners.contains(listener))
			this.listeners.add(listener);
	}
	
	/**
	 * 뷰포트 변경을 적용한다.
	 */
	public final void applyToPage() {
		resetAnimation();
		clampToBounds();
		this.page.scrollX = this.x;
		this.page.scrollY = this.y;
		this.page.suspendRender();
	}
	
	/**
	 * 현재 위치를 기준으로 뷰 영역에서 벗어난 경우 보정한다.
	 * (최종 보정을 적용하지 않는다.)
	 * 
	 * @param srcRect 현재 위치
	 * @param targetRect 뷰 영역
	 */	
	public final void adjustPageToRect(RectF srcRect, RectF targetRect) {
		// The shift is applied straight to the page with no clamping, so the page can end up
		// outside the view.
		PointF offset = GeometryUtil.alignOffset(targetRect, new RectF(srcRect.left + this.page.scrollX, srcRect.top + this.page.scrollY, srcRect.right + this.page.scrollX,
				srcRect.bottom + this.page.scrollY));		
		this.page.scrollX += targetRect.left - offset.x;
		this.page.scrollY += targetRect.top - offset.y;
		this.page.suspendRender();
	}
	
	/**
	 * 애니메이션 리스너를 삭제한다.
	 * 
	 * @param listener 애니메이션 리스너 객체
	 */	
	public final void removeListener(AnimationListener listener) {
		this.listeners.remove(listener);
	}

	/**
	 * 뷰포트 관성이동을 설정한다.
	 * 
	 * @param velocityX 관성이동 속도
	 * @param velocityY 관성이동 속도
	 */
	public final void fling(float velocityX, float velocityY) {
		resetAnimation();
		// Velocity is scaled by 0.03 and then decays by 0.9 each step. For example, 2000 becomes
		// 60 and drops below 10 after 18 steps.
		this.velocityX = (velocityX * 0.03f);
		this.velocityY = (velocityY * 0.03f);
		this.easing = 0.9f;
		this.flinging = true;
	}
	
	/**
	 * 애니메이션 처리 중인지 여부를 반환한다.
	 * 
	 * @return true 중인 경우
	 */
	public final boolean isAnimating() {
		return (this.snapping || this.flinging);
	}
	
	/**
	 * 애니메이션 효과를 리셋한다.
	 */
	public final void resetAnimation() {
		this.snapping = false;
		this.flinging = false;
	}

	/**
	 * 한번 애니메이션 효과를 준다.
	 */
	public final void animateStep() {
		if (this.snapping) {
			// Each step covers a fixed fraction of the remaining distance, so the motion eases
			// out.
			this.velocityX = (getDeltaX() * this.easing);
			this.velocityY = (getDeltaY() * this.easing);
			this.page.scrollX += this.velocityX;
			this.page.scrollY += this.velocityY;
			float dx = getDeltaX();
			float dy = getDeltaY();
			// Within 30 px, the page jumps to the target and the end thread starts.
			if ((float) Math.sqrt(dx * dx + dy * dy) < 30.0F) {
				this.page.scrollX = this.x;
				this.page.scrollY = this.y;
				this.snapping = false;
				new SnapEndThread(this).start();
			}
		} else if (this.flinging) {
			this.velocityX *= this.easing;
			this.velocityY *= this.easing;
			float x = this.page.scrollX + this.velocityX;
			float y = this.page.scrollY + this.velocityY;
			this.page.scrollX = x;
			this.page.scrollY = y;
			// While flinging, the page is clamped every step. The flipping axis chosen by
			// scrollMode is passed to clampToView.
			this.page.clampToView((LibConfiguration.scrollMode == 3), (LibConfiguration.scrollMode == 2));
			if ((Math.abs(this.velocityX) < 10.0F) && (Math.abs(this.velocityY) < 10.0F)) {
				this.flinging = false;
				new FlingEndThread(this).start();
			}
		}
	}
	
}
