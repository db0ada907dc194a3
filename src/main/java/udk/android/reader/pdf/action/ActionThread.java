/*
 * Runs every action that one page trigger starts. It waits one second if the document is still
 * loading, makes sure the page's annotations are cached, then creates and executes, in list order,
 * each annotation's action for the event key.
 */
package udk.android.reader.pdf.action;

import com.unidocs.commonlib.util.CommonUtil;

import java.util.List;

import udk.android.reader.pdf.annotation.Annotation;
import udk.android.reader.pdf.annotation.AnnotationManager;
import udk.android.util.AsyncUtil;

final class ActionThread extends Thread {
	final int pageIndex;
	final String eventType;
	final ActionHandler owner;

	ActionThread(ActionHandler owner, int pageIndex, String eventType) {
		this.owner = owner;
		this.pageIndex = pageIndex;
		this.eventType = eventType;
	}

	@Override
	public final void run() {
		// 문서 loading 중에는 실행을 지연 시킨다.
		if(owner.pdf.isLoading()) {
			// The wait happens once, not in a loop; the thread goes on after one second either
			// way.
			AsyncUtil.sleep(1 * 1000l);
		}
		
		Action action = null;
		AnnotationManager annotationManager = owner.pdf.getAnnotationManager();

		// 페이지에 포함된 annotation
		if(! annotationManager.isPageCached(pageIndex)) {
			// Unlike getActions, this path fills the annotation cache, so the getPageAnnotations
			// call below has data.
			annotationManager.loadPageCache(pageIndex, true);
		}
		List<Annotation> annotations = annotationManager.getPageAnnotations(pageIndex);

		if(CommonUtil.isNotEmpty(annotations)) {
			for(int i = 0; i < annotations.size(); i++) {
				Annotation a = annotations.get(i);
				action = Action.create(owner.pdf, a, eventType);
				if(action != null) {
					// execute runs on this thread, so the 200 ms sleeps for follow-on actions
					// block only this thread.
					owner.execute(action);
				}
			}
		}
	}
}
