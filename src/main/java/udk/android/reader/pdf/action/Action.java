/*
 * Wraps a native action handle from an open PDF document and exposes its properties: type,
 * destination, script, media stream, screen settings and follow-on actions. Each getter forwards
 * the document handle and the action handle to a native call. Instances come only from create,
 * which locks the annotation's page while it asks for the handle, or from getNextActions, which
 * reuses the parent's document handle, PDF and owner. resolveUri turns a multimedia action into a
 * Uri, first writing any embedded stream to a file that is reused on later calls. release frees
 * the handle once, and finalize calls it as a fallback.
 */
package udk.android.reader.pdf.action;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.unidocs.commonlib.util.CommonUtil;
import com.unidocs.commonlib.util.IOUtil;
import com.unidocs.commonlib.util.ZipUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import udk.android.code.KeepName;
import udk.android.reader.env.LibConfiguration;
import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.annotation.Annotation;
import udk.android.reader.res.RequestCodes;
import udk.android.util.ErrorLogger;

@KeepName
public class Action {

	/**
	 * Document id captured at construction; release compares it with the PDF's current id and
	 * frees the handle only while they still match.
	 */
	private String docId;
	/**
	 * Both handles are passed unchanged to every native call and are set to 0 by release.
	 */
	private int docHandle;
	private int actionHandle;
	/**
	 * Read once in the constructor; getType, isMultimedia, isAudio, resolveUri and release all use
	 * this cached value.
	 */
	private int actionType;

	private PDF pdf;
	/**
	 * The annotation or other owner that triggered the action; follow-on actions inherit it, and
	 * getScreenRect, getActionScriptDestAnnotation and ActionHandler read it.
	 */
	private ActionOwner owner;

	private native int actionGetActionRefNo(int docHandle, int actionHandle);
	private native String actionGetActionScript(int docHandle, int actionHandle);
	private native int actionGetActionScriptDestRef(int docHandle, int actionHandle);
	private native String actionGetContentType(int docHandle, int actionHandle);
	private native int actionGetDestPage(int docHandle, int actionHandle);
	private native String actionGetDestURI(int docHandle, int actionHandle);
	private native int actionGetMediaFileRef(int docHandle, int actionHandle);
	private native String actionGetMediaClipName(int docHandle, int actionHandle);
	private native int actionGetNextActionCount(int docHandle, int actionHandle);
	private native int actionGetNextActionHandle(int docHandle, int actionHandle, int index);
	private native int actionGetRenditionOP(int docHandle, int actionHandle);
	private native double[] actionGetScreenColor(int docHandle, int actionHandle);
	private native int actionGetScreenMode(int docHandle, int actionHandle);
	private native int actionGetScreenRef(int docHandle, int actionHandle);
    private native int actionGetType(int docHandle, int actionHandle);
    private native int actionLockStream(int docHandle, int actionHandle);
	private native int actionUnlockStream(int docHandle, int actionHandle);
    private native int actionReleaseActionHandle(int docHandle, int actionHandle);
    private static native int actionGetAnnotationActionHandle(int docHandle, int pageIndex, String eventType);
    private native boolean actionHasRenditionController(int docHandle, int actionHandle);
    private native boolean actionHasStream(int docHandle, int actionHandle);

	/**
	 * Private so that instances come only from create or getNextActions; the type is read here, so
	 * the handles must already be valid.
	 */
	private Action(int docHandle, int actionHandle, PDF pdf, ActionOwner owner) {
		this.docHandle = docHandle;
		this.actionHandle = actionHandle;
		this.actionType = actionGetType(docHandle, actionHandle);
		this.pdf = pdf;
		this.docId = pdf.getDocumentId();
		this.owner = owner;
	}

	/**
	 * Annotation Action 만 생성합니다.
	 * @param triggerEventType
	 *            NULL 은 annotation 의 기본 action. 나머지 keyword D (On Mouse Down), U (On Mouse Up),
	 *            PO (On Page Open), PC (On Page Close), PV (On Page Visible), PI (On Page Invisible)
	 * @return action 이 없으면 null
	 */
    public static Action create(PDF pdf, Annotation annotation, String triggerEventType) {
    	Action action = null;
    	
    	// Paired with unlockPage below, so the index lookup and the native handle request both run
    	// while the page is locked.
    	pdf.lockPage(annotation.getPage());
    	int pageIndex = pdf.getAnnotationIndex(annotation.getRefNo());
    	// A negative index means the annotation reference was not found, and null is returned
    	// without asking native code for a handle.
    	if(pageIndex >= 0) {
    		int docHandle = pdf.getHandle();
    		int actionHandle = actionGetAnnotationActionHandle(docHandle, pageIndex, triggerEventType);
    		// A handle of 0 or less counts as "no action for this trigger", and create then
    		// returns null.
    		if(actionHandle > 0) {
    			action = new Action(docHandle, actionHandle, pdf, annotation);
    		}
    	}
    	pdf.unlockPage();
    	
		return action;
	}

	public final int getType() {
		return actionType;
	}

	public final int getDestPage() {
		return actionGetDestPage(docHandle, actionHandle);
	}

	public final String getDestURI() {
		return actionGetDestURI(docHandle, actionHandle);
	}

	/**
	 * Media 타입 여부
	 */
	public final boolean isMultimedia() {
		// Types 6, 7 and 8 count as multimedia; ActionHandler.execute sends these same three types
		// to a play, pause or close command.
		return CommonUtil.contains(actionType, new int[] {6, 8, 7});
	}

	/**
	 * Audio 매체 여부
	 */
	public final boolean isAudio() {
		// Three sources are checked in order: type 8 alone gives true; otherwise a content type
		// containing "audio"; otherwise the MIME type guessed from the destination URI's
		// extension. Example: with a null content type and dest URI "song.mp3", the extension is
		// "mp3", its MIME type starts with "audio", and the result is true.
		boolean result = false;

		if(actionType == 8) {
			result = true;
		} else {
			String strContentType = getContentType();
			// The content-type test is a case-sensitive substring match; only the MIME fallback is
			// lowercased before comparing.
			if(strContentType == null || strContentType.indexOf("audio") < 0) {
				String destUri = getDestURI();
				if(destUri != null) {
					String ext = MimeTypeMap.getFileExtensionFromUrl(destUri.toString());
					String strMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
					// An extension that MimeTypeMap does not know gives no MIME type, and the
					// result stays false.
					if(CommonUtil.isNotEmpty(strMimeType)) {
						result = strMimeType.toLowerCase().startsWith("audio");
					}
				}
			} else {
				result = true;
			}
		}

		return result;
	}

	/**
	 * ContentType 조회
	 */
	public final String getContentType() {
		return actionGetContentType(docHandle, actionHandle);
	}

	/**
	 * 멀티미디어 리소스 URI를 반환 합니다. 리소스가 stream 인 경우 파일로 추출 후 URI를 반환합니다.
	 */
	public final Uri resolveUri(Context context) {
		Uri uri  = null;

		String destUri = getDestURI();

		// 1. action 이 stream 을 가진 경우
		if(actionHasStream(docHandle, actionHandle)) {
			// 확장자 결정 기준
			// 1) destUri
			// 2) actionType
			String ext = null;
			// The extension is the text after the last dot of destUri, so "clip.mp4" gives "mp4".
			// A destUri with no dot, or one ending in a dot, falls back to "avi" for types 7 and 6
			// and to "unknown" for all others.
			if(CommonUtil.isNotEmpty(destUri) && destUri.indexOf('.') >= 0 && ! destUri.endsWith(".")) {
				ext = destUri.substring(destUri.lastIndexOf('.') + 1);
			} else if(CommonUtil.contains(actionType, new int[] {7, 6}) ) {
				ext = "avi";
			} else {
				ext = "unknown";
			}
			
			// When the media file reference is 0 or less, the action's own reference number is
			// used instead, so every stream still gets a fixed name.
			int fileRef = actionGetMediaFileRef(docHandle, actionHandle);
			if(fileRef <= 0) {
				fileRef = actionGetActionRefNo(docHandle, actionHandle);
			}
			
			// The name is built from document id, reference and extension, for example
			// "ezm_<docId>_42.mp4" for ref 42. Because the name is always the same for a given
			// stream, a file written by an earlier call is found and reused.
			String fileName = "ezm_" + pdf.getDocumentId() + "_" + fileRef + "." + ext;
			// Internal storage needs a Context; with a null context, the PDF temp directory is
			// used even when the configuration asks for internal storage.
			boolean useInternalStorage = (LibConfiguration.useInternalStorage && context != null);
			
			String outputFile = null;
			if(useInternalStorage) {
				outputFile = context.getFilesDir().getAbsolutePath() + File.separator + fileName;
			} else {
				File extDir = new File(pdf.getTempDirPath());
				if(! extDir.exists()) extDir.mkdirs();
				outputFile = extDir.getAbsolutePath() + "/" + fileName;
			}
			File file = new File(outputFile);
			
			// The stream is written only when no file with this name exists yet; an existing file
			// is used as it is.
			if(! file.exists()) {
				FileOutputStream fos = null;
				try {
					if(useInternalStorage) {
						// openFileOutput writes into getFilesDir, the same directory outputFile
						// points to, so the existence check above and the Uri below refer to this
						// file.
						fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
					} else {
						fos = new FileOutputStream(file);
					}

					writeStream(fos);
				} catch(IOException ex) {
					ErrorLogger.log(ex);
					// On a write failure the partial file is removed and file is set to null, so
					// no Uri is returned for this stream.
					file.delete();
					file = null;
				} finally {
					IOUtil.closeQuietly(fos);
				}
			}
			
			// zip-html 매체는 .ext 파일로 추출 (이미 추출한 폴더는 그대로 쓴다)
			if(file != null && file.exists() && "application/vnd.ezpdf.zip-html".equals(getContentType())) {
				try {
					// The archive is unpacked into a sibling directory with the suffix ".ext", and
					// the Uri then points to that directory instead of the archive. If unpacking
					// throws, file still points at the archive.
					File extractedDir = new File(file.getAbsolutePath() + ".ext");
					if(! extractedDir.exists()) ZipUtil.extract(file, extractedDir);
					file = extractedDir;
				} catch (Exception e) {
					ErrorLogger.log(e);
				}
			}
			if (file != null) {
				uri = Uri.fromFile(file);
			}
		}
		
		// 2. local uri (상대 경로는 PDF 파일 폴더 기준)
		else if(! CommonUtil.isEmpty(destUri)) {
			// A destUri that does not start with the separator is tried relative to the PDF's
			// folder. It is replaced only if that file exists; otherwise the original string is
			// parsed unchanged, so a scheme URI passes through.
			if(! destUri.startsWith(File.separator) && pdf.getFilePath() != null) {
				File file = new File(new File(pdf.getFilePath()).getParentFile() + File.separator + destUri);
				if(file.exists()) {
					destUri = file.getAbsolutePath();
				}
			}
			uri = Uri.parse(destUri);
		}

		return uri;
	}

	public final void release() {
		// Every condition must hold: a type was read, both handles are set, and the PDF is still
		// open with the same handle and document id.
		boolean available =
				actionType > 0 && docHandle != 0 && docHandle == pdf.getHandle() &&
				actionHandle > 0 && pdf.isOpened() && docId.equals(pdf.getDocumentId());
		if(available) {
			actionReleaseActionHandle(docHandle, actionHandle);
			// Setting the handles to 0 makes any later release, such as the one from finalize
			// after an explicit call, do nothing.
			actionHandle = 0;
			docHandle = 0;
			docId = null;
		}
	}

	public final int getScreenMode() {
		return actionGetScreenMode(docHandle, actionHandle);
	}

	public final Integer getScreenColor() {
		Integer result = null;

		double[] resultArray = actionGetScreenColor(docHandle, actionHandle);
		// Components are scaled by 255 and truncated, and any negative component gives null.
		// Example: {0.5, 0, 1} becomes argb(255, 127, 0, 255).
		if (resultArray != null && resultArray[0] >= 0 && resultArray[1] >= 0 && resultArray[2] >= 0) {
			result = Color.argb(255, (int) (resultArray[0] * 255), (int) (resultArray[1] * 255), (int) (resultArray[2] * 255));
		}

		return result;
	}

	public final RectF getScreenRect(int pageIndex) {
		RectF rect = null;

		// The annotation named by the screen reference on the given page is preferred. When the
		// reference is missing or not found, the owner is used if it is an Annotation. The rect is
		// taken at scale 1.
		int formRef = actionGetScreenRef(docHandle, actionHandle);
		Annotation annotation = null;

		if(formRef > 0) {
			annotation = pdf.getAnnotationManager().findAnnotation(pageIndex, formRef);
		}
		if(annotation == null && owner instanceof Annotation) {
			annotation = (Annotation) owner;
		}
		if(annotation != null) {
			rect = annotation.getRect(1f);
		}

		return rect;
	}

	public final String getActionScript() {
		return actionGetActionScript(docHandle, actionHandle);
	}

	public final Annotation getActionScriptDestAnnotation() {
		Annotation annotation = null;

		// The target is looked up only on the owner's page, so a target on another page is not
		// found and null is returned.
		int formRef = actionGetActionScriptDestRef(docHandle, actionHandle);
		if(formRef > 0) {
			annotation = pdf.getAnnotationManager().findAnnotation(owner.getPage(), formRef);
		}

		return annotation;
	}

	public final String getMediaClipName() {
		// Falls back from the destination URI to the native clip name, then to NO_NAME, so the
		// result is never empty.
		String clipName = getDestURI();
		if(CommonUtil.isEmpty(clipName)) {
			clipName = actionGetMediaClipName(docHandle, actionHandle);
		}
		if(CommonUtil.isEmpty(clipName)) {
			clipName = RequestCodes.NO_NAME;
		}

		return clipName;
	}

	public final List<Action> getNextActions() {
		List<Action> result = new ArrayList<Action>();
		// Each follow-on action gets its own handle but shares this action's document handle, PDF
		// and owner. Handles of 0 or less are skipped, so the list can be shorter than the count.
		int actionCount = actionGetNextActionCount(docHandle, actionHandle);
		for(int i = 0; i < actionCount; i++) {
			int nextActionHandle = actionGetNextActionHandle(docHandle, actionHandle, i);
			if(nextActionHandle > 0) {
				result.add(new Action(docHandle, nextActionHandle, pdf, owner));
			}
		}

		return result;
	}

	/**
	 * 멀티미디어 action 에서 재생에 대한 명령어를 가져 옴
	 * @return
	 *  	CLOSE (1),
		PAUSE(2),
		PLAY(3)
	 */
	public final int getRenditionOP() {
		return actionGetRenditionOP(docHandle, actionHandle);
	}

	/**
	 * Rendition 의 Controller 객체 여부 조회
	 */
	public final boolean hasRenditionController() {
		return actionHasRenditionController(docHandle, actionHandle);
	}

	/**
     * action 의 stream 을 지정된 Output stream 으로 쓰기
     */
    public final void writeStream(OutputStream outputStream) throws IOException {
    	// The locked stream value goes to both PDF.writeStream and the unlock call, and the
    	// finally block unlocks it even if writing throws.
    	int data = actionLockStream(docHandle, actionHandle);
    	try {
    		pdf.writeStream(data, outputStream);
    	} finally {
    		actionUnlockStream(docHandle, data);
    	}
		// The flush happens after the unlock; the caller still owns the stream and closes it, as
		// resolveUri does.
		outputStream.flush();
	}

    @Override
    @SuppressWarnings("deprecation")
	protected void finalize() throws Throwable {
    	// Covers handles that were never released explicitly; the checks in release make this do
    	// nothing if the handle was already freed or the document changed.
    	release();
    	super.finalize();
    }

    public final ActionOwner getOwner() {
		return owner;
	}
     
}
