// Stand-in for the engine's action side: the JNI library stubs/native/udkaction.c answers Action's natives by calling these methods, which read the actions through PDFBox.
package udk.android.reader.pdf;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSBoolean;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.cos.COSObject;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import udk.android.util.ErrorLogger;

final class NativeActions {

	/** Action types as Action and ActionHandler know them. */
	private static final String[] TYPES = { "", "URI", "Launch", "GoTo", "GoToR", "Named", "Rendition", "Movie", "Sound" };

	private static final Map<Integer, COSBase> handles = new HashMap<Integer, COSBase>();
	private static int lastHandle;

	private NativeActions() {
	}

	private static synchronized int register(COSBase item) {
		if (item == null || !(deref(item) instanceof COSDictionary || deref(item) instanceof COSStream))
			return 0;
		handles.put(++lastHandle, item);
		return lastHandle;
	}

	private static synchronized COSBase item(int handle) {
		return handles.get(handle);
	}

	private static COSBase deref(COSBase b) {
		return b instanceof COSObject ? ((COSObject) b).getObject() : b;
	}

	private static COSDictionary dict(COSBase b) {
		b = deref(b);
		return b instanceof COSDictionary ? (COSDictionary) b : null;
	}

	private static COSDictionary action(int handle) {
		COSDictionary d = dict(item(handle));
		return d == null ? new COSDictionary() : d;
	}

	private static COSDictionary sub(COSDictionary d, String... path) {
		for (String key : path)
			d = d == null ? null : dict(d.getItem(COSName.getPDFName(key)));
		return d;
	}

	private static int ref(COSBase b) {
		return b instanceof COSObject ? (int) ((COSObject) b).getObjectNumber() : 0;
	}

	/** The action of the annotation (index among the locked page's annotations) for the event (null: its own action). */
	static int annotationAction(int doc, int index, String event) {
		PDF pdf = PDF.byHandle(doc);
		if (pdf == null || index < 0)
			return 0;
		List<COSDictionary> annots = new ArrayList<COSDictionary>(pdf.annotationDictionaries(pdf.getLockedPage()).values());
		if (index >= annots.size())
			return 0;
		COSDictionary annot = annots.get(index);
		if (event == null)
			return register(annot.getItem(COSName.A));
		COSDictionary aa = dict(annot.getItem(COSName.AA));
		COSBase item = aa == null ? null : aa.getItem(COSName.getPDFName(event));
		if (item == null && index == 0 && (event.equals("PO") || event.equals("PC"))) {
			// The page's own open and close actions run with its first annotation.
			COSDictionary pageAa = dict(pdf.getDocument().getPage(pdf.getLockedPage() - 1).getCOSObject().getItem(COSName.AA));
			item = pageAa == null ? null : pageAa.getItem(COSName.getPDFName(event.substring(1)));
		}
		return register(item);
	}

	static int type(int doc, int handle) {
		COSDictionary a = action(handle);
		String s = a.getNameAsString(COSName.S);
		if ("Rendition".equals(s) && a.containsKey(COSName.JS) && !a.containsKey(COSName.getPDFName("OP")))
			return 12;
		if ("JavaScript".equals(s))
			return 13;
		if ("Hide".equals(s))
			return a.getBoolean(COSName.getPDFName("H"), true) ? 15 : 16;
		if ("SubmitForm".equals(s))
			return 17;
		for (int i = 1; i < TYPES.length; i++)
			if (TYPES[i].equals(s))
				return i;
		return 0;
	}

	/** The destination page (from 1); 0 when there is none. */
	static int destPage(int doc, int handle) {
		COSDictionary a = action(handle);
		COSBase d = deref(a.getItem(COSName.D));
		try {
			if (d instanceof COSNumber)
				return ((COSNumber) d).intValue() + 1;
			PDDestination dest = d == null ? null : PDDestination.create(d);
			PDF pdf = PDF.byHandle(doc);
			if (dest instanceof PDNamedDestination && pdf != null)
				dest = pdf.getDocument().getDocumentCatalog().findNamedDestinationPage((PDNamedDestination) dest);
			if (dest instanceof PDPageDestination) {
				PDPageDestination pd = (PDPageDestination) dest;
				return pd.getPage() != null && pdf != null ? pdf.getDocument().getPages().indexOf(pd.getPage()) + 1
						: pd.getPageNumber() + 1;
			}
		} catch (IOException e) {
			ErrorLogger.log(e);
		}
		return 0;
	}

	private static String fileName(COSBase spec) {
		spec = deref(spec);
		if (spec instanceof COSString)
			return ((COSString) spec).getString();
		COSDictionary d = dict(spec);
		return d == null ? null : d.getString(COSName.UF, d.getString(COSName.F));
	}

	private static COSDictionary clip(COSDictionary a) {
		return sub(a, "R", "C");
	}

	static String destUri(int doc, int handle) {
		COSDictionary a = action(handle);
		if (a.containsKey(COSName.URI))
			return a.getString(COSName.URI);
		if (a.containsKey(COSName.F))
			return fileName(a.getItem(COSName.F));
		COSDictionary clip = clip(a);
		return clip == null ? null : fileName(clip.getItem(COSName.D));
	}

	static String contentType(int doc, int handle) {
		COSDictionary clip = clip(action(handle));
		return clip == null ? null : clip.getString(COSName.getPDFName("CT"));
	}

	static String mediaClipName(int doc, int handle) {
		COSDictionary clip = clip(action(handle));
		return clip == null ? null : clip.getString(COSName.N);
	}

	/** The raw entry of the action's media stream: a Sound action's sound, or the embedded file of a media clip. */
	private static COSBase streamItem(COSDictionary a) {
		COSBase sound = a.getItem(COSName.getPDFName("Sound"));
		if (deref(sound) instanceof COSStream)
			return sound;
		COSDictionary ef = sub(clip(a), "D", "EF");
		COSBase f = ef == null ? null : ef.getItem(COSName.F);
		return deref(f) instanceof COSStream ? f : null;
	}

	static boolean hasStream(int doc, int handle) {
		return streamItem(action(handle)) != null;
	}

	static int mediaFileRef(int doc, int handle) {
		return ref(streamItem(action(handle)));
	}

	static int actionRefNo(int doc, int handle) {
		return ref(item(handle));
	}

	static int lockStream(int doc, int handle) {
		return register(streamItem(action(handle)));
	}

	static int release(int doc, int handle) {
		synchronized (NativeActions.class) {
			handles.remove(handle);
		}
		return 0;
	}

	static InputStream openStream(int handle) throws IOException {
		COSBase b = deref(item(handle));
		return b instanceof COSStream ? ((COSStream) b).createInputStream() : null;
	}

	private static COSArray next(COSDictionary a) {
		COSBase next = a.getItem(COSName.NEXT);
		if (deref(next) instanceof COSArray)
			return (COSArray) deref(next);
		COSArray array = new COSArray();
		if (next != null)
			array.add(next);
		return array;
	}

	static int nextCount(int doc, int handle) {
		return next(action(handle)).size();
	}

	static int nextHandle(int doc, int handle, int index) {
		COSArray next = next(action(handle));
		return index < next.size() ? register(next.get(index)) : 0;
	}

	/** 1 close, 2 pause, 3 play. */
	static int renditionOp(int doc, int handle) {
		COSDictionary a = action(handle);
		String s = a.getNameAsString(COSName.S);
		if ("Rendition".equals(s)) {
			int op = a.getInt(COSName.getPDFName("OP"), 0);
			return op == 1 || op == 2 ? op : 3;
		}
		if ("Movie".equals(s)) {
			String op = a.getNameAsString(COSName.getPDFName("Operation"));
			return "Stop".equals(op) ? 1 : "Pause".equals(op) ? 2 : 3;
		}
		return "Sound".equals(s) ? 3 : 0;
	}

	/** The screen parameters of the rendition (must-honour before best-effort). */
	private static COSDictionary params(COSDictionary a, String kind) {
		COSDictionary p = sub(a, "R", kind, "MH");
		return p != null ? p : sub(a, "R", kind, "BE");
	}

	static double[] screenColor(int doc, int handle) {
		COSDictionary sp = params(action(handle), "SP");
		COSBase b = sp == null ? null : deref(sp.getItem(COSName.B));
		if (!(b instanceof COSArray) || ((COSArray) b).size() < 3)
			return null;
		float[] rgb = ((COSArray) b).toFloatArray();
		return new double[] { rgb[0], rgb[1], rgb[2] };
	}

	/** 0 floating, 1 full screen, 2 hidden, 3 in the screen annotation. */
	static int screenMode(int doc, int handle) {
		COSDictionary sp = params(action(handle), "SP");
		return sp == null ? 3 : sp.getInt(COSName.W, 3);
	}

	static int screenRef(int doc, int handle) {
		return ref(action(handle).getItem(COSName.getPDFName("AN")));
	}

	static boolean hasRenditionController(int doc, int handle) {
		COSDictionary p = params(action(handle), "P");
		return p != null && p.getItem(COSName.C) instanceof COSBoolean && p.getBoolean(COSName.C, false);
	}

	/** The script of the annotation's JavaScript action (its own, or of mouse up or down). */
	static String javaScript(COSDictionary annot) {
		COSDictionary aa = dict(annot.getItem(COSName.AA));
		for (COSBase item : new COSBase[] { annot.getItem(COSName.A), aa == null ? null : aa.getItem(COSName.U),
				aa == null ? null : aa.getItem(COSName.D) }) {
			int handle = register(item);
			String script = type(0, handle) == 13 ? script(0, handle) : null;
			release(0, handle);
			if (script != null)
				return script;
		}
		return null;
	}

	static String script(int doc, int handle) {
		COSBase js = deref(action(handle).getItem(COSName.JS));
		if (js instanceof COSString)
			return ((COSString) js).getString();
		if (js instanceof COSStream) {
			try (InputStream in = ((COSStream) js).createInputStream()) {
				return new String(in.readAllBytes(), "ISO-8859-1");
			} catch (IOException e) {
				ErrorLogger.log(e);
			}
		}
		return null;
	}
}
