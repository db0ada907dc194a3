/*
 * Opens documents in the work screens. A file without a .pdf name is treated as an image: it is
 * first turned into a one-page PDF in the app's pdf folder, and that PDF is then opened.
 */
package udk.android.ezpdfscrap;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import udk.android.util.ErrorLogger;

/** 파일과 스크랩북을 작업 화면으로 연다 */
public final class Launcher {
  /** 이미지는 한 페이지짜리 PDF 로 만들어 스크랩 작업 화면에서 연다 */
  public void openFile(Activity activity, String path) {
    File file = new File(path);
    // The check ignores case, so Scan.PDF opens as it is, while any other extension goes through
    // image conversion.
    if (!file.getName().toLowerCase().endsWith(".pdf")) {
      try {
        // For example, photo.jpg becomes pdf/photo.jpg.pdf. If conversion fails, the error is
        // logged and no screen opens.
        file = imageToPdf(file, new File(App.get(activity).getPdfDirectory(), file.getName() + ".pdf"));
      } catch (Exception e) {
        ErrorLogger.log(e);
        return;
      }
    }
    ScrapWorkActivity.launch(activity, file);
  }

  /** 새 스크랩북 */
  public void openScrapbook(Activity activity) {
    Intent intent = new Intent(activity, ScrapbookWorkActivity.class);
    // This flag is the only extra set; no file is passed to the screen.
    intent.putExtra("exkey.scraplist.enable", true);
    activity.startActivity(intent);
  }

  private static File imageToPdf(File image, File pdf) throws Exception {
    PDDocument doc = new PDDocument();
    try {
      // The image format is detected from the file's content, not from its name.
      PDImageXObject xobject = PDImageXObject.createFromFileByContent(image, doc);
      // The page takes the image's pixel width and height as its size, so the image fills the page
      // exactly when drawn at the origin.
      PDPage page = new PDPage(new PDRectangle(xobject.getWidth(), xobject.getHeight()));
      doc.addPage(page);
      PDPageContentStream content = new PDPageContentStream(doc, page);
      content.drawImage(xobject, 0, 0);
      content.close();
      doc.save(pdf);
    } finally {
      // In finally, so the document is closed even when reading, drawing or saving throws.
      doc.close();
    }
    return pdf;
  }
}
