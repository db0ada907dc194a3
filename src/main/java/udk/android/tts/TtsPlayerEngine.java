package udk.android.tts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * 읽어주기 엔진. Android 의 TextToSpeech 를 준비하고(언어 확인, 시작 안내), 글을 읽고, 다 읽으면 알린다.
 */
public class TtsPlayerEngine implements TextToSpeech.OnInitListener {

	private TextToSpeech tts;
	private boolean initialized;
	private Context context;
	private Runnable onReady;
	private String[] labels;
	private String pendingText;
	private Runnable pendingDone;
	private int utterance;

	/**
	 * 엔진을 준비한다. 기기 언어를 읽을 수 있으면 시작 안내(언어 변경, 확인)를 보이고 확인에서 onReady 를 부른다. 언어
	 * 데이터가 없으면 알리고 데이터 검색(설치) 또는 무시를 고르게 한다.
	 */
	public void init(Context context, Runnable onReady, String title, String startMessage, String changeLabel, String okLabel,
			String noDataMessage, String ignoreLabel, String searchLabel) {
		this.context = context;
		this.onReady = onReady;
		this.labels = new String[] { title, startMessage, changeLabel, okLabel, noDataMessage, ignoreLabel, searchLabel };
		if (tts == null)
			tts = new TextToSpeech(context.getApplicationContext(), this);
		else if (initialized)
			onInit(TextToSpeech.SUCCESS);
	}

	@Override
	public void onInit(int status) {
		initialized = status == TextToSpeech.SUCCESS;
		if (pendingText != null && initialized) {
			speak(context, pendingText, pendingDone);
			pendingText = null;
		}
		if (labels == null)
			return;
		Locale locale = Locale.getDefault();
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(labels[0]);
		if (initialized && tts.isLanguageAvailable(locale) >= TextToSpeech.LANG_AVAILABLE) {
			tts.setLanguage(locale);
			builder.setMessage(labels[1] + "\n" + locale.getDisplayName()).setNeutralButton(labels[2], new TtsDialogListener(this, 1))
					.setPositiveButton(labels[3], new TtsDialogListener(this, 0));
		} else {
			builder.setMessage(labels[4]).setNegativeButton(labels[5], null).setPositiveButton(labels[6], new TtsDialogListener(this, 2));
		}
		builder.show();
	}

	final void onChosen(int action) {
		if (action == 0 && onReady != null)
			onReady.run();
		else if (action == 1)
			showSettings();
		else if (action == 2)
			startActivity(new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA));
	}

	/** 글을 읽는다. 다 읽으면 onDone 을 UI 스레드에서 부른다. */
	public void speak(Context context, String text, Runnable onDone) {
		this.context = context;
		if (tts == null || !initialized) {
			pendingText = text;
			pendingDone = onDone;
			if (tts == null)
				tts = new TextToSpeech(context.getApplicationContext(), this);
			return;
		}
		String id = "udk.tts." + (++utterance);
		tts.setOnUtteranceProgressListener(new TtsUtteranceListener(id, onDone));
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, id);
	}

	public void stop(Context context) {
		pendingText = null;
		if (tts != null)
			tts.stop();
	}

	/** 기기의 음성 출력 설정 화면 */
	public void showSettings() {
		startActivity(new Intent("com.android.settings.TTS_SETTINGS"));
	}

	public void shutdown() {
		if (tts != null)
			tts.shutdown();
		tts = null;
		initialized = false;
	}

	private void startActivity(Intent intent) {
		context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
