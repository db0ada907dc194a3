/* Stand-in for the engine's JNI side of udk.android.reader.pdf.action.Action: each native calls the
   static method of udk.android.reader.pdf.NativeActions that reads the action through PDFBox. */
#include <jni.h>

#define HELPER "udk/android/reader/pdf/NativeActions"
#define NAME(n) Java_udk_android_reader_pdf_action_Action_##n

static jmethodID helper(JNIEnv *env, jclass *cls, const char *name, const char *sig) {
	*cls = (*env)->FindClass(env, HELPER);
	return *cls ? (*env)->GetStaticMethodID(env, *cls, name, sig) : NULL;
}

#define INT2(n, m) JNIEXPORT jint JNICALL NAME(n)(JNIEnv *env, jobject self, jint doc, jint act) { \
	jclass c; jmethodID id = helper(env, &c, m, "(II)I"); \
	return id ? (*env)->CallStaticIntMethod(env, c, id, doc, act) : 0; }
#define STR2(n, m) JNIEXPORT jstring JNICALL NAME(n)(JNIEnv *env, jobject self, jint doc, jint act) { \
	jclass c; jmethodID id = helper(env, &c, m, "(II)Ljava/lang/String;"); \
	return id ? (jstring) (*env)->CallStaticObjectMethod(env, c, id, doc, act) : NULL; }
#define BOOL2(n, m) JNIEXPORT jboolean JNICALL NAME(n)(JNIEnv *env, jobject self, jint doc, jint act) { \
	jclass c; jmethodID id = helper(env, &c, m, "(II)Z"); \
	return id ? (*env)->CallStaticBooleanMethod(env, c, id, doc, act) : JNI_FALSE; }

INT2(actionGetActionRefNo, "actionRefNo")
STR2(actionGetActionScript, "script")
INT2(actionGetActionScriptDestRef, "screenRef")
STR2(actionGetContentType, "contentType")
INT2(actionGetDestPage, "destPage")
STR2(actionGetDestURI, "destUri")
INT2(actionGetMediaFileRef, "mediaFileRef")
STR2(actionGetMediaClipName, "mediaClipName")
INT2(actionGetNextActionCount, "nextCount")
INT2(actionGetRenditionOP, "renditionOp")
INT2(actionGetScreenMode, "screenMode")
INT2(actionGetScreenRef, "screenRef")
INT2(actionGetType, "type")
INT2(actionLockStream, "lockStream")
INT2(actionUnlockStream, "release")
INT2(actionReleaseActionHandle, "release")
BOOL2(actionHasRenditionController, "hasRenditionController")
BOOL2(actionHasStream, "hasStream")

JNIEXPORT jdoubleArray JNICALL NAME(actionGetScreenColor)(JNIEnv *env, jobject self, jint doc, jint act) {
	jclass c; jmethodID id = helper(env, &c, "screenColor", "(II)[D");
	return id ? (jdoubleArray) (*env)->CallStaticObjectMethod(env, c, id, doc, act) : NULL;
}

JNIEXPORT jint JNICALL NAME(actionGetNextActionHandle)(JNIEnv *env, jobject self, jint doc, jint act, jint index) {
	jclass c; jmethodID id = helper(env, &c, "nextHandle", "(III)I");
	return id ? (*env)->CallStaticIntMethod(env, c, id, doc, act, index) : 0;
}

JNIEXPORT jint JNICALL NAME(actionGetAnnotationActionHandle)(JNIEnv *env, jclass cls, jint doc, jint index, jstring event) {
	jclass c; jmethodID id = helper(env, &c, "annotationAction", "(IILjava/lang/String;)I");
	return id ? (*env)->CallStaticIntMethod(env, c, id, doc, index, event) : 0;
}
