package udk.android.tts;

import android.os.Handler;
import android.os.Looper;
import android.speech.tts.UtteranceProgressListener;

/** 한 번 읽기가 끝나면 onDone 을 UI 스레드에서 부른다. */
final class TtsUtteranceListener extends UtteranceProgressListener {
	final String id;
	final Runnable onDone;

	TtsUtteranceListener(String id, Runnable onDone) {
		this.id = id;
		this.onDone = onDone;
	}

	@Override
	public void onStart(String utteranceId) {
	}

	@Override
	public void onDone(String utteranceId) {
		if (onDone != null && id.equals(utteranceId))
			new Handler(Looper.getMainLooper()).post(onDone);
	}

	@Override
	public void onError(String utteranceId) {
	}
}
