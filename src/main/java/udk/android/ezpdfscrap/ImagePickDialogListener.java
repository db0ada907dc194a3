/*
 * Handles a choice from an image-source list dialog by matching the chosen row's text against
 * three string resources: gallery, camera or the in-app web page. Before matching, it gives
 * MainActivity a fresh .jpg path under the app's image directory in cameraImageFile, which the
 * camera branch passes as the capture target. Gallery and camera results return under
 * REQUEST_PICK_IMAGE, and the web page under REQUEST_CAPTURE_IMAGE.
 */
package udk.android.ezpdfscrap;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.List;
import java.util.UUID;

import udk.android.cup.ge.R;
import udk.android.util.ErrorLogger;

final class ImagePickDialogListener implements DialogInterface.OnClickListener {
    ImagePickDialogListener(MainActivity activity, Context context, List items) {
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    final MainActivity activity;
    private final Context context;
    private final List items;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.cameraImageFile = null;
        // The path is replaced on every click, whichever row was chosen, and the random UUID name
        // keeps repeated captures from reusing one file name.
        activity.cameraImageFile = new File(App.getInstance(context).getImageDir().getAbsolutePath() + File.separator
                + UUID.randomUUID().toString() + ".jpg");

        // Rows are matched by display text, so items must hold exactly the strings getString
        // returns for these resources; a row matching none of them starts nothing.
        String spec = (String) items.get(which);
        if (spec.equals(activity.getString(R.string.이미지가져오기))) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            activity.startActivityForResult(intent, MainActivity.REQUEST_PICK_IMAGE);
        } else if (spec.equals(activity.getString(R.string.촬영한이미지가져오기))) {
            try {
                // The empty file is created before the camera is launched; a failure is only
                // logged and the capture intent is still sent.
                activity.cameraImageFile.createNewFile();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraImageFile));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            activity.startActivityForResult(intent, MainActivity.REQUEST_PICK_IMAGE);
        } else if (spec.equals(activity.getString(R.string.웹페이지가져오기))) {
            Intent intent = new Intent(context, WebActivity.class);
            activity.startActivityForResult(intent, MainActivity.REQUEST_CAPTURE_IMAGE);
        }
    }

}
