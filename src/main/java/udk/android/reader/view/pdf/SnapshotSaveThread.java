/*
 * Takes the area chosen in the selection view. When the area covers the whole snapshot, the
 * snapshot is reused; otherwise the area is drawn into a new bitmap of its size. The result is
 * written as a PNG under the first unused numbered name on external storage, and a
 * SnapshotShareTask is posted with that file. An exception before that post is logged and closes
 * the progress dialog.
 */
package udk.android.reader.view.pdf;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Environment;

import udk.android.util.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import udk.android.util.ErrorLogger;

/**
 * Background thread — crop the snapshot to the selected area and write it as a PNG on external storage.
 */
final class SnapshotSaveThread extends Thread {
    final SnapshotSaveClickListener saveClickListener;
    final ProgressDialog progressDialog;

    SnapshotSaveThread(SnapshotSaveClickListener saveClickListener, ProgressDialog progressDialog) {
        this.saveClickListener = saveClickListener;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        try {
            RectF selectedArea = this.saveClickListener.areaSelectionView.getSelectedArea();
            Bitmap croppedBitmap;
            // An area equal to the full snapshot rectangle needs no copy.
            if (selectedArea.equals(this.saveClickListener.snapshotDialogTask.snapshotRect)) {
                croppedBitmap = this.saveClickListener.snapshotDialogTask.snapshotBitmap;
            } else {
                // Drawing at the negated top-left moves the area to the origin; for example, area
                // (50, 80, 250, 380) gives a 200x300 bitmap drawn at (-50, -80). The int casts
                // drop fractional sizes.
                croppedBitmap = Bitmap.createBitmap((int) selectedArea.width(), (int) selectedArea.height(), Bitmap.Config.RGB_565);
                new Canvas(croppedBitmap).drawBitmap(this.saveClickListener.snapshotDialogTask.snapshotBitmap, 0.0f - selectedArea.left, 0.0f - selectedArea.top, null);
                // The full snapshot is recycled once copied; when it is reused instead, the
                // finally block below recycles it as croppedBitmap.
                this.saveClickListener.snapshotDialogTask.snapshotBitmap.recycle();
            }
            String filePrefix = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ezpdf.snapshot.";
            int index = 0;
            // The first free index is chosen; with snapshots .0 and .1 already present, the file
            // written is .2.
            while (new File(filePrefix + index + ".png").exists()) {
                index++;
            }
            File imageFile = new File(filePrefix + index + ".png");
            OutputStream out = null;
            try {
                out = new FileOutputStream(imageFile);
                croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } catch (Exception e) {
                ErrorLogger.error(e);
            } finally {
                StreamUtil.closeQuietly(out);
                // The bitmap is recycled after writing, whether or not the write succeeded.
                croppedBitmap.recycle();
            }
            this.saveClickListener.snapshotDialogTask.captureThread.pdfView.post(new SnapshotShareTask(this, imageFile));
        } catch (Exception e2) {
            ErrorLogger.error(e2);
            this.progressDialog.dismiss();
        }
    }
}
