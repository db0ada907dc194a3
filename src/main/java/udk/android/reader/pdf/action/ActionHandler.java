/*
 * Dispatches PDF actions. execute switches on the action type and either forwards to the
 * ActionListener, hides or shows a form field, or runs field JavaScript. It then runs follow-on
 * actions recursively, with a 200 ms pause before each. Annotation actions run synchronously for
 * the default, D and U triggers, while each page event starts its own ActionThread. getActions
 * collects the default actions of non-drawing annotations on all pages. setListener must be called
 * before execute reaches a type that is sent to the listener.
 */
package udk.android.reader.pdf.action;

import android.content.Context;

import com.unidocs.commonlib.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import udk.android.reader.JavaScriptService;
import udk.android.reader.ReaderAppContext;
import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.annotation.Annotation;
import udk.android.reader.pdf.annotation.AnnotationManager;
import udk.android.reader.pdf.annotation.NonDrawingAnnotation;
import udk.android.reader.pdf.form.FormField;
import udk.android.reader.pdf.form.FieldWidget;
import udk.android.reader.res.RequestCodes;
import udk.android.util.AsyncUtil;
import udk.android.util.BooleanHolder;

public final class ActionHandler {
	
	private ActionListener listener;
	/**
	 * Package-visible so that ActionThread can reach the document.
	 */
	PDF		pdf;

	public ActionHandler(PDF pdf) {
		this.pdf = pdf;
	}

	/***** Actions *********************************************************************************************/
	private void runPageActions(int pageIndex, String actionKey) {
		// Each page event gets a new thread, so page actions run away from the caller's thread and
		// can overlap with other events.
		new ActionThread(this, pageIndex, actionKey).start();
	}

	// 모든 페이지에 대한 Action 목록 반환 합니다.
    public final List<Action> getActions() {
    	List<Action> result = new ArrayList<Action>();

    	Action action = null;
    	AnnotationManager annotationManager = pdf.getAnnotationManager();
    	List<Annotation> annotations = null;
    	int pageCount = pdf.getPageCount();
    	// Pages are numbered from 1 here, and the loop includes pageCount.
    	for(int i = 1; i <= pageCount; i++) {
    		// 페이지에 포함된 annotation
    		if(annotationManager.isPageCached(i)) {
    			// Cached annotations are reused when present; otherwise the annotations are
    			// requested from the PDF directly.
    			annotations = annotationManager.getPageAnnotations(i);
    		} else {
    			annotations =  pdf.getAnnotations(i);
    		}

    		if(CommonUtil.isEmpty(annotations)) continue;

    		for(int j = 0; j < annotations.size(); j++) {
    			Annotation a = annotations.get(j);
    			// Only NonDrawingAnnotation instances are included, and only their default (null
    			// trigger) action.
    			if(a instanceof NonDrawingAnnotation) {
    				action = Action.create(pdf, a, null);
    				if(action != null) {
    					result.add(action);
    				}
    			}
    		}
    	}

    	return result;
    }
    
    // Action 을 type 별로 처리한 후 후속 action 을 실행한다.
 	public final void execute(final Action action) {
 		List<Action> nextActions = action.getNextActions();
 		switch(action.getType()) {
 			case 1 :
 				listener.onUri(action);
 				break;
 			case 2 :
 				listener.onLaunch(action);
 				break;
 			case 3 :
 				listener.onGoTo(action);
 				break;
 			case 4 :
 				listener.onGoToRemote(action);
 				break;
 			case 6 :
 			case 7 :
 			case 8 :
 				String operation = null;
 				// Rendition operations 1, 2 and 3 map to close, pause and play; any other value,
 				// including 0, is treated as play.
 				switch(action.getRenditionOP()) {
 				case 1 : operation = "multimedia_close"; break;
 				case 2 : operation = "multimedia_pause"; break;
 				case 3 : operation = "multimedia_play"; break;
 				default : operation = "multimedia_play"; break;
 				}
 				listener.onCommand(action, operation);
 				break;
 			case 12:
 				String actionScript = action.getActionScript();
 				Annotation scriptDestAnnotation = action.getActionScriptDestAnnotation();
 				// 실행 대상 Annotation 이 바로 있는 action 실행
 				if(scriptDestAnnotation != null && CommonUtil.isNotEmpty(actionScript)) {
 					Action scriptAction = Action.create(pdf, scriptDestAnnotation, null);
 					if(scriptAction != null) {
 						listener.onCommand(scriptAction, actionScript);
 					}
 				}
 				break;
 			case 5 :
 				listener.onNamed(action);
 				break;
 			case 17:
 				listener.onSubmitForm(action);
 				break;
 			case 15:
 				// Types 15 and 16 cast the owner to Annotation, so for these types the owner must
 				// be an annotation.
 				pdf.getFormManager().hide((Annotation) action.getOwner());
 				break;
 			case 16:
 				pdf.getFormManager().show((Annotation) action.getOwner());
 				break;
 			case 13:
 				Annotation formAnnotation = (Annotation) action.getOwner();
 				// Runs only for a form field widget with a non-empty script, and only when the app
 				// context provides a JavaScript service; the script is run under the field's name.
 				if(! CommonUtil.isEmpty(formAnnotation) && formAnnotation instanceof FieldWidget) {
	 				String js = pdf.getJavaScript(formAnnotation);
	 				FormField ff = ((FieldWidget) formAnnotation).getFormField();
	 				if(! CommonUtil.isEmpty(js)) {
	 					JavaScriptService scriptService = ReaderAppContext.getInstance().getJavaScriptService();
	 					if (scriptService != null) {
	 						scriptService.run(ff.getName(), js);
	 					}
	 				}
 				}
 			break;
 		}
 		
 		// 후속조치 실행
 		if(CommonUtil.isNotEmpty(nextActions)) {
 			for(Action nextAction : nextActions) {
 				// Follow-on actions run depth-first on the calling thread, and each waits 200 ms
 				// first, so a chain of n actions adds n × 200 ms.
 				AsyncUtil.sleep(200L);
 				execute(nextAction);
 			}
 		}
 	}

     public final void showActionList(Context context) {
    	 final BooleanHolder holder = new BooleanHolder<List<Action>>();

 		// ActionListLoader and ActionChooser share this holder; runWithProgress is given the
 		// LOADING text.
 		AsyncUtil.runWithProgress(context, RequestCodes.LOADING, new ActionListLoader(this, holder), new ActionChooser(this, holder, context));
    }
     
     public final void setListener(ActionListener listener) {
 		this.listener = listener;
 	}
     
    public final void runAnnotationActions(final Annotation annotation) {
    	// Triggers run in the order default, D, U; each one creates and executes its own action
    	// synchronously, and triggers with no action are skipped.
    	final String[] eventTypes = new String[] {null, "D", "U"};
    	for(int i = 0; i < eventTypes.length; i++) {
    		Action action = Action.create(pdf, annotation, eventTypes[i]);
    		if(action != null) execute(action);
    	}
    }
    
	public final void onPageOpen(int pageIndex) {
		// Page events map to the trigger keys PO, PC, PV and PI; each event runs on a new thread.
		runPageActions(pageIndex, "PO");
	}

	public final void onPageClose(int pageIndex) {
		runPageActions(pageIndex, "PC");
	}

	public final void onPageVisible(int pageIndex) {
		runPageActions(pageIndex, "PV");
	}

	public final void onPageInvisible(int pageIndex) {
		runPageActions(pageIndex, "PI");
	}
 	
}
