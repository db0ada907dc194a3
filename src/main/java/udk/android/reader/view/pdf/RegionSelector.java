package udk.android.reader.view.pdf;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.unidocs.commonlib.util.CollectionUtil;

import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.PdfEvent;
import udk.android.reader.pdf.PdfListener;
import udk.android.reader.pdf.TextLayer.ChoiceOption;

/**
 * 영역 선택기
 *
 */
public final class RegionSelector implements PdfListener {
	
	/**
	 * Finds and tracks one selected hit region built from the page's choice options.
	 */
	private HitRegion selected;
	private List<SelectionListener> listeners;
	private PDF pdf;
	
	/**
	 * 생성자
	 * 
	 * @param pdf PDF 객체
	 */
	public RegionSelector(PDF pdf) {
		this.listeners = new ArrayList<SelectionListener>();
		this.pdf = pdf;
		// Registers with the PDF. detach() must be called to unregister.
		pdf.addListener(this);
	}
	
	/**
	 * 영역 선택이 변경되면 등록자들에게 통보한다.
	 * 
	 * @param change 선택 변경 정보
	 */
	private void notifyChange(SelectionChange change) {
		// Listeners must not add or remove listeners while a change is being sent, because the
		// list is iterated directly.
		for (SelectionListener listener : this.listeners) {
			listener.onSelectionChanged(change);
		}
	}
	
	/**
	 * 특정 페이지 위치에 해당하는 영역을 찾는다.
	 * 
	 * @param pageIndex 회면 페이지 인덱스
	 * @param zoom 현재 보기 줌 레벨
	 * @param x 위치 X
	 * @param y 위치 Y
	 * @return 히트 영역
	 */
	public final HitRegion findRegionAt(int pageIndex, float zoom, float x, float y) {
		// The regions are rebuilt on every call, so no result is cached.
		List<HitRegion> rects = new ArrayList<HitRegion>();
		List<ChoiceOption> options = this.pdf.getChoiceOptions(pageIndex);
		
		if (CollectionUtil.isNotEmpty(options)) {
			nextOption:
			for (ChoiceOption option : options) {
				for (int i = 0; i < rects.size(); ++i) {
					HitRegion choice = rects.get(i);
					
					RectF rect1 = option.getBounds(100.0F);
					RectF rect2 = choice.getBounds(100.0F);
					
					// 겹치는 영역이 있으면 기존 영역을 교차 영역으로 대체한다.
					if (rect2.intersect(rect1)) {
						rects.remove(choice);
						rects.add(i, new HitRegion(this.pdf, pageIndex, i, this.pdf.toRects(pageIndex, 100.0F, rect2)));
						continue nextOption;
					}
				}
				
				// An option that overlaps nothing is appended with the next index.
				rects.add(new HitRegion(this.pdf, pageIndex, rects.size(), option.getRects()));
			}
		}
		
		HitRegion hitRegion = null;
		
		Iterator<HitRegion> iterator = rects.iterator();
		
		// The first region containing the point wins. Null means no region contains it.
		while (iterator.hasNext()) {
			HitRegion choice = iterator.next();
			if (choice.getBounds(zoom).contains(x, y)) {
				hitRegion = choice;
				break;
			}
		}
		
		return hitRegion;
	}
	
	/**
	 * (non-Javadoc)
	 * @see udk.android.reader.pdf.PdfListener#onPageEvent(udk.android.reader.pdf.PdfEvent)
	 */
	@Override
	public final void onPageEvent(PdfEvent event) {
	}
	
	/**
	 * 영역 선택을 정의한다.
	 * 
	 * @param region 영역
	 */
	public final void setSelected(HitRegion region) {
		// Clearing first sends listeners a separate clear event, so this change always has
		// previous set to null.
		if (hasSelection())
			clearSelection();
		
		SelectionChange change = new SelectionChange();
		change.previous = this.selected;
		this.selected = region;
		change.current = this.selected;
		notifyChange(change);
	}
	
	/**
	 * 선택 변경 리스너를 추가한다.
	 * 
	 * @param listener 선택 변경 리스너
	 */
	public final void addListener(SelectionListener listener) {
		if (! this.listeners.contains(listener))
			this.listeners.add(listener);
	}
	
	/**
	 * 현재 페이지에 선택된 영역이 있는지 여부를 반환한다.
	 * 
	 * @return true: 선택된 영역이 있는 경우
	 */
	public final boolean hasSelection() {
		return this.selected != null;
	}
	
	/**
	 * (non-Javadoc)
	 * @see udk.android.reader.pdf.PdfListener#onInvalidate()
	 */
	@Override
	public final void onInvalidate() {
	}
	
	/**
	 * (non-Javadoc)
	 * @see udk.android.reader.pdf.PdfListener#onPageEventEnd(udk.android.reader.pdf.PdfEvent)
	 */
	@Override
	public final void onPageEventEnd(PdfEvent event) {
	}
	
	/** hasSelection 과 같다. */
	public final boolean isActive() {
		return hasSelection();
	}

	/** clearSelection 과 같다. */
	public final void cancel() {
		clearSelection();
	}

	/**
	 * 선택된 영역이 있는 경우 해제한다.
	 */
	public final void clearSelection() {
		// Nothing is sent when nothing is selected.
		if (hasSelection()) {
			SelectionChange change = new SelectionChange();
			change.previous = this.selected;
			this.selected = null;
			change.current = this.selected;
			notifyChange(change);
		}
	}
	
	/**
	 * 선택 변경 리스너를 삭제한다.
	 * 
	 * @param listener 선택 변경 리스너
	 */
	public final void removeListener(SelectionListener listener) {
		this.listeners.remove(listener);
	}
	
	/**
	 * 해제한다. 사용을 중지한다.
	 */
	public final void detach() {
		this.pdf.removeListener(this);
	}

	/**
	 * (non-Javadoc)
	 * @see udk.android.reader.pdf.PdfListener#onClearCache()
	 */
	@Override
	public final void onClearCache() {
		clearSelection();
	}
	
	/**
	 * (non-Javadoc)
	 * @see udk.android.reader.pdf.PdfListener#onPageVisible(udk.android.reader.pdf.PdfEvent)
	 */
	@Override
	public final void onPageVisible(PdfEvent event) {
		// 페이지가 변경되면 기존 선택영역을 해제한다.
		if (event.pageChanged)
			clearSelection();
	}
	
	/**
	 * (non-Javadoc)
	 * @see udk.android.reader.pdf.PdfListener#onRecreate()
	 */
	@Override
	public final void onRecreate() {
	}

	/**
	 * 선택된 영역을 반환한다. 없으면 null을 반환한다.
	 * 
	 * @return 선택된 영역 객체
	 */
	public final HitRegion getSelected() {
		return this.selected;
	}
	
	
}
