/*
 * Evaluates a field script in a fresh Rhino context and scope on each call. Only the safe standard
 * objects and fieldName are defined, and any runtime failure becomes null.
 */
package udk.android.reader;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptableObject;

import udk.android.util.ErrorLogger;

/**
 * Runs a form field's script (on Mozilla Rhino), with the field's name as <code>fieldName</code>.
 */
public class JavaScriptService {

	/** The script's result as a string; null when it fails (the error is logged). */
	public String run(String fieldName, String script) {
		Context cx = Context.enter();
		try {
			// -1 selects Rhino's interpreted mode, which evaluates without generating Java
			// bytecode.
			cx.setOptimizationLevel(-1);
			ScriptableObject scope = cx.initSafeStandardObjects();
			ScriptableObject.putProperty(scope, "fieldName", fieldName);
			// fieldName is also the source name in error messages, and the result is converted
			// with JavaScript's string rules.
			return Context.toString(cx.evaluateString(scope, script, fieldName, 1, null));
		} catch (RuntimeException e) {
			ErrorLogger.log(e);
			return null;
		} finally {
			// exit pairs with enter on every path, including a failed run.
			Context.exit();
		}
	}
}
