/*
 * Shows a full-screen splash with the action bar hidden, picking one of two images from a random
 * number and handing taps on the image to a click listener.
 */
package udk.android.ezpdfscrap;

import android.app.ActionBar;
import android.os.Bundle;
import android.widget.ImageView;

import udk.android.cup.ge.R;
import udk.android.util.RandomUtil;

/**
 * 스플래시 표시화면
 */
public class SplashActivity extends AppActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getActionBar();
		actionBar.hide();

		setContentView(R.layout.activity_splash);

		ImageView splashImageView = (ImageView) findViewById(R.id.iv_splash);
		// A result of 0 selects splash1, and any other value selects splash2.
		int random = RandomUtil.nextInt(0, 1);
		int drawableId = random == 0 ? R.drawable.splash1 : R.drawable.splash2;
		splashImageView.setImageResource(drawableId);
		splashImageView.setOnClickListener(new SplashCloseListener(this));
	}
}
