/*
 * Plays the raw bgm resource on a loop with one MediaPlayer created on first use. stop releases it
 * and clears the field, so the next play builds a new player.
 */
package udk.android.ezpdfscrap.bgm;

import android.content.Context;
import android.media.MediaPlayer;

import udk.android.cup.ge.R;

/** 배경 음악 재생 */
public final class BgmController {
  private MediaPlayer player;

  public void play(Context context) {
    if (player == null) {
      player = MediaPlayer.create(context.getApplicationContext(), R.raw.bgm);
      player.setLooping(true);
    }
    // A second play while already playing calls start on the same player.
    player.start();
  }

  public void stop() {
    if (player != null) {
      player.stop();
      player.release();
      player = null;
    }
  }
}
