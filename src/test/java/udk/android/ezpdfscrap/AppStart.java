/*
 * Resolves the launcher activity through the package manager, then builds each activity in turn
 * from the intent that started it, until one starts nothing further. That last screen's visible
 * texts are printed and its window is drawn to a PNG. NATIVE graphics mode makes drawing produce
 * real pixels.
 */
package udk.android.ezpdfscrap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the app under Robolectric as a tap on its icon does (the manifest's launcher
 * activity, then each activity it starts), prints the texts on the screen and writes
 * target/screenshot.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
  @Test
  public void start() throws Exception {
    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    // Takes the first launcher match. The get throws if the manifest declares no launcher
    // activity.
    ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
    // An explicit class makes getComponent non-null, which the loop relies on.
    Intent intent = launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    Activity activity = null;
    // Each activity is built with the intent that started it, so its extras and data reach it.
    while (intent != null) {
      activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
          .setup().get();
      // Runs posted work before checking whether this screen started another.
      shadowOf(Looper.getMainLooper()).idle();
      System.out.println("screen: " + activity.getClass().getName());
      // getNextStartedActivity consumes the recorded intent and returns null when there is none,
      // which ends the loop.
      intent = shadowOf(activity).getNextStartedActivity();
    }
    View root = activity.getWindow().getDecorView();
    printTexts(root);
    // The decor view is measured and laid out at exactly 1080x1920, so the drawing fills the
    // bitmap of the same size.
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 1080, 1920);
    Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // A relative path, so the file lands in target under the working directory, and that folder
    // must already exist.
    File png = new File("target/screenshot.png");
    FileOutputStream out = new FileOutputStream(png);
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    out.close();
    System.out.println("screenshot: " + png.getAbsolutePath());
  }

  private static void printTexts(View view) {
    // Only shown, non-empty TextViews are printed. The recursion visits children in index order,
    // depth first.
    if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
      System.out.println("text: " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printTexts(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
