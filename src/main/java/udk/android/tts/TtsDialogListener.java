package udk.android.tts;

import android.content.DialogInterface;

/** 읽어주기 안내 창의 단추: 0 시작, 1 언어 변경(설정), 2 언어 데이터 설치 */
final class TtsDialogListener implements DialogInterface.OnClickListener {
	final TtsPlayerEngine engine;
	final int action;

	TtsDialogListener(TtsPlayerEngine engine, int action) {
		this.engine = engine;
		this.action = action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		engine.onChosen(action);
	}
}
