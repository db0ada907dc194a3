/*
 * Converts between PDF annotation dictionaries (PDFBox COS objects) and the reader's Annotation
 * objects. create picks the class by Subtype, read fills the entries all annotations share, and
 * write puts back both the subtype-specific and the shared entries. Points move between PDF space
 * and page space through the page's crop box: x is shifted by its left edge and y is flipped
 * against its top edge. read branches on the class that create chose, and write stores what read
 * reads back.
 */
package udk.android.reader.pdf;

import android.graphics.Bitmap;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import udk.android.reader.pdf.annotation.Annotation;
import udk.android.reader.pdf.annotation.CircleAnnotation;
import udk.android.reader.pdf.annotation.FileAttachmentAnnotation;
import udk.android.reader.pdf.annotation.FreeTextAnnotation;
import udk.android.reader.pdf.annotation.HighlightAnnotation;
import udk.android.reader.pdf.annotation.IconAnnotation;
import udk.android.reader.pdf.annotation.ImageAnnotation;
import udk.android.reader.pdf.annotation.InkAnnotation;
import udk.android.reader.pdf.annotation.LineAnnotation;
import udk.android.reader.pdf.annotation.LinkAnnotation;
import udk.android.reader.pdf.annotation.MarkupAnnotation;
import udk.android.reader.pdf.annotation.MovieAnnotation;
import udk.android.reader.pdf.annotation.PolygonAnnotation;
import udk.android.reader.pdf.annotation.PolylineAnnotation;
import udk.android.reader.pdf.annotation.RichMediaAnnotation;
import udk.android.reader.pdf.annotation.ScreenAnnotation;
import udk.android.reader.pdf.annotation.SoundAnnotation;
import udk.android.reader.pdf.annotation.SquareAnnotation;
import udk.android.reader.pdf.annotation.StrikeOutAnnotation;
import udk.android.reader.pdf.annotation.UnderlineAnnotation;
import udk.android.reader.pdf.annotation.UnknownAnnotation;
import udk.android.reader.pdf.form.FieldWidget;
import udk.android.reader.pdf.text.TextLine;
import udk.android.util.ErrorLogger;

/**
 * An annotation's entries by its subtype, between the document (PDF space, y up) and the annotation classes
 * (page space, y down): quad points (top left, top right, bottom left, bottom right), ink lists, line ends
 * and endings, icon names, fill (IC), border width, font size (DA), flags, image stamps, attached file names.
 */
final class AnnotationEntries {

	/**
	 * Takes the number before the Tf operator in a DA string, e.g. "/Helv 12 Tf 0 g" gives 12.
	 */
	private static final Pattern FONT_SIZE = Pattern.compile("([0-9.]+)\\s+Tf");

	private AnnotationEntries() {
	}

	/** The annotation of the dictionary's subtype. */
	static Annotation create(PDF pdf, int page, COSDictionary d, double[] rect) {
		// A missing subtype gives null, which matches none of the names and falls through to
		// UnknownAnnotation.
		String s = d.getNameAsString(COSName.SUBTYPE);
		if ("Text".equals(s))
			return new IconAnnotation(pdf, page, rect, d.getNameAsString(COSName.NAME));
		if ("FreeText".equals(s))
			return new FreeTextAnnotation(pdf, page, rect);
		if ("Highlight".equals(s))
			return new HighlightAnnotation(pdf, page, rect, quads(pdf, page, d));
		if ("Underline".equals(s))
			return new UnderlineAnnotation(pdf, page, rect, quads(pdf, page, d));
		if ("StrikeOut".equals(s))
			return new StrikeOutAnnotation(pdf, page, rect, quads(pdf, page, d));
		if ("Ink".equals(s)) {
			InkAnnotation ink = new InkAnnotation(pdf, page, rect, false);
			// Each InkList entry is one stroke of x,y pairs converted to page space; a missing
			// InkList gives no strokes.
			List<double[]> strokes = new ArrayList<double[]>();
			COSBase list = d.getDictionaryObject(COSName.INKLIST);
			for (int i = 0; list instanceof COSArray && i < ((COSArray) list).size(); i++)
				strokes.add(toPage(pdf, page, ((COSArray) ((COSArray) list).getObject(i)).toFloatArray()));
			ink.setStrokes(strokes);
			return ink;
		}
		if ("Line".equals(s)) {
			// LE gives the start and end endings, and both are None when LE is absent.
			COSArray le = d.getDictionaryObject(COSName.LE) instanceof COSArray ? (COSArray) d.getDictionaryObject(COSName.LE)
					: null;
			// L holds the line's two end points, converted to page space.
			return new LineAnnotation(pdf, page, rect, toPage(pdf, page, ((COSArray) d.getDictionaryObject(COSName.L)).toFloatArray()),
					le == null ? "None" : le.getName(0), le == null ? "None" : le.getName(1));
		}
		if ("Square".equals(s))
			return new SquareAnnotation(pdf, page, rect);
		if ("Circle".equals(s))
			return new CircleAnnotation(pdf, page, rect);
		if ("Stamp".equals(s)) {
			ImageAnnotation image = new ImageAnnotation(pdf, page, rect);
			// The stamp's bitmap comes from its appearance and is null when that shows no image.
			image.setBitmap(image(d));
			return image;
		}
		if ("Link".equals(s))
			return new LinkAnnotation(pdf, page, rect);
		if ("FileAttachment".equals(s))
			return new FileAttachmentAnnotation(pdf, page, rect, d.getNameAsString(COSName.NAME));
		if ("Widget".equals(s))
			return pdf.getFormService().createWidget(page, d, rect);
		if ("Sound".equals(s))
			return new SoundAnnotation(pdf, page, rect);
		if ("Movie".equals(s))
			return new MovieAnnotation(pdf, page, rect);
		if ("Screen".equals(s))
			return new ScreenAnnotation(pdf, page, rect);
		if ("RichMedia".equals(s))
			return new RichMediaAnnotation(pdf, page, rect);
		if ("Polygon".equals(s))
			return new PolygonAnnotation(pdf, page, rect);
		if ("PolyLine".equals(s))
			return new PolylineAnnotation(pdf, page, rect);
		// Any other subtype keeps its rect as an UnknownAnnotation.
		return new UnknownAnnotation(pdf, page, rect);
	}

	/** The entries that all annotations share beyond rect, contents, author, subject, id and colour. */
	static void read(PDF pdf, Annotation a, COSDictionary d) {
		a.setIndex(a.getRefNo());
		COSBase ic = d.getDictionaryObject(COSName.IC);
		// Only a three-part RGB IC turns fill on, and its alpha comes from the opacity, e.g. IC [1
		// 0 0] with opacity 255 gives 0xFFFF0000.
		if (ic instanceof COSArray && ((COSArray) ic).size() == 3) {
			a.setFillEnabled(true);
			a.setFillColor(argb(((COSArray) ic).toFloatArray(), a.getOpacity()));
		}
		COSBase bs = d.getDictionaryObject(COSName.BS);
		if (bs instanceof COSDictionary && ((COSDictionary) bs).containsKey(COSName.W))
			a.setLineWidth(((COSDictionary) bs).getFloat(COSName.W));
		// A missing DA gives an empty string, so no match and the font size is left unchanged.
		Matcher size = FONT_SIZE.matcher(d.getString(COSName.DA, ""));
		if (size.find())
			a.setFontSize(Float.parseFloat(size.group(1)));
		// Bit value 2 of F is Hidden and 128 is Locked, as the PDF flags define them; a missing F
		// reads as 0.
		a.setHidden((d.getInt(COSName.F, 0) & 2) != 0);
		a.setLocked((d.getInt(COSName.F, 0) & 128) != 0);
		a.setRotation(d.getInt(COSName.ROTATE, 0));
		// The attached file's name is F of the file specification dictionary under FS.
		if (a instanceof FileAttachmentAnnotation && d.getDictionaryObject(COSName.getPDFName("FS")) instanceof COSDictionary)
			a.setFileName(((COSDictionary) d.getDictionaryObject(COSName.getPDFName("FS"))).getString(COSName.F));
		if (a instanceof FieldWidget && ((FieldWidget) a).getFormField() != null)
			pdf.getFormService().readValue(a, ((FieldWidget) a).getFormField());
	}

	/** Writes the entries of the annotation's subtype and the shared ones that read takes. */
	static void write(PDF pdf, Annotation a, COSDictionary d) {
		// page is passed to the coordinate conversions, which use that page's crop box.
		int page = a.getPage();
		// Each quad adds eight numbers in PDF space, one after another in the order of the quads.
		if (a instanceof MarkupAnnotation && ((MarkupAnnotation) a).getQuads() != null) {
			COSArray quads = new COSArray();
			for (TextLine q : ((MarkupAnnotation) a).getQuads())
				quads.addAll(floats(toPdf(pdf, page, q.getQuad())));
			d.setItem(COSName.QUADPOINTS, quads);
		} else if (a instanceof IconAnnotation) {
			d.setName(COSName.NAME, ((IconAnnotation) a).getIconName());
		} else if (a instanceof InkAnnotation && !((InkAnnotation) a).getStrokePoints().isEmpty()) {
			InkAnnotation ink = (InkAnnotation) a;
			COSArray list = new COSArray();
			for (List<Integer> stroke : ink.getStrokePoints()) {
				double[] points = new double[stroke.size()];
				for (int i = 0; i < points.length; i++)
					points[i] = stroke.get(i) / ink.getBaseSize() + (i % 2 == 0 ? ink.getTranslateX() : ink.getTranslateY());
				// Each stroke becomes one sub-array of InkList.
				list.add(floats(toPdf(pdf, page, points)));
			}
			d.setItem(COSName.INKLIST, list);
		} else if (a instanceof LineAnnotation) {
			LineAnnotation line = (LineAnnotation) a;
			d.setItem(COSName.L, floats(toPdf(pdf, page, line.getPointData())));
			COSArray le = new COSArray();
			// Ending names are written as given, the start before the end, which is the order
			// create reads.
			le.add(COSName.getPDFName(line.getStartHead()));
			le.add(COSName.getPDFName(line.getEndHead()));
			d.setItem(COSName.LE, le);
		} else if (a instanceof ImageAnnotation && ((ImageAnnotation) a).getBitmap() != null) {
			// The subtype is set to Stamp so create reads it back as an ImageAnnotation.
			d.setName(COSName.SUBTYPE, "Stamp");
			writeImage(pdf, (ImageAnnotation) a, d);
		} else if (a instanceof FileAttachmentAnnotation) {
			d.setName(COSName.NAME, ((FileAttachmentAnnotation) a).getIconName());
			COSDictionary fs = new COSDictionary();
			// The file specification holds the file name as F, which read takes back through FS.
			fs.setItem(COSName.TYPE, COSName.FILESPEC);
			fs.setString(COSName.F, a.getFileName());
			d.setItem(COSName.getPDFName("FS"), fs);
		}
		if (a instanceof FreeTextAnnotation) {
			int c = a.getColor();
			// Helvetica, the font size with two decimals and the colour as 0 to 1 values;
			// Locale.ROOT keeps dot decimals, e.g. size 12 and 0xFF0000 give "/Helv 12.00 Tf 1.000
			// 0.000 0.000 rg", which FONT_SIZE reads back as 12.
			d.setString(COSName.DA, String.format(Locale.ROOT, "/Helv %.2f Tf %.3f %.3f %.3f rg", a.getFontSize(),
					((c >> 16) & 0xFF) / 255f, ((c >> 8) & 0xFF) / 255f, (c & 0xFF) / 255f));
		}
		if (a.isFillEnabled())
			d.setItem(COSName.IC, rgb(a.getFillColor()));
		else
			d.removeItem(COSName.IC);
		COSDictionary bs = new COSDictionary();
		// W is written from the stroke width, which read loads as the line width.
		bs.setFloat(COSName.W, a.getStrokeWidth());
		d.setItem(COSName.BS, bs);
		// Print (4) is always set and the other flags are replaced, e.g. hidden and locked give 4
		// | 2 | 128 = 134.
		d.setInt(COSName.F, 4 | (a.isHidden() ? 2 : 0) | (a.isLocked() ? 128 : 0));
		if (a.getRotation() != 0)
			d.setInt(COSName.ROTATE, a.getRotation());
	}

	/** The text under each quad of the markup. */
	static List<String> markedTexts(PDF pdf, MarkupAnnotation a) {
		List<String> texts = new ArrayList<String>();
		// With no page text or no quads the result is empty.
		PageText text = pdf.text(a.getPage());
		for (int q = 0; text != null && a.getQuads() != null && q < a.getQuads().size(); q++) {
			// Each quad's bounding rectangle is matched against the character boxes.
			android.graphics.RectF r = a.getQuads().get(q).getBounds(1);
			StringBuilder s = new StringBuilder();
			for (int i = 0; i < text.boxes.size(); i++) {
				float[] b = text.boxes.get(i);
				// A character counts when its box centre lies in the quad's bounds, e.g. box
				// [10,20,14,30] has centre (12,25); boxes[i] pairs with text.charAt(i), and null
				// boxes are skipped.
				if (b != null && r.contains((b[0] + b[2]) / 2, (b[1] + b[3]) / 2))
					s.append(text.text.charAt(i));
			}
			texts.add(s.toString());
		}
		return texts;
	}

	/** A text line's quad (bottom left, bottom right, top right, top left) as a markup takes it. */
	static double[] markupQuad(double[] q) {
		// Puts the input's fourth corner first, then its third, first and second, e.g. x,y pairs
		// p0 p1 p2 p3 become p3 p2 p0 p1.
		return new double[] { q[6], q[7], q[4], q[5], q[0], q[1], q[2], q[3] };
	}

	private static List<TextLine> quads(PDF pdf, int page, COSDictionary d) {
		List<TextLine> quads = new ArrayList<TextLine>();
		COSBase qp = d.getDictionaryObject(COSName.QUADPOINTS);
		double[] all = qp instanceof COSArray ? toPage(pdf, page, ((COSArray) qp).toFloatArray()) : new double[0];
		// Eight numbers make one quad and a shorter tail is dropped, e.g. 20 numbers give two
		// quads; a missing QuadPoints gives none.
		for (int i = 0; i + 8 <= all.length; i += 8) {
			double[] q = new double[8];
			System.arraycopy(all, i, q, 0, 8);
			quads.add(new TextLine(page, q, null));
		}
		return quads;
	}

	private static PDRectangle crop(PDF pdf, int page) {
		// Pages here are numbered from 1 and the document's from 0.
		return pdf.getDocument().getPage(page - 1).getCropBox();
	}

	private static double[] toPage(PDF pdf, int page, float[] points) {
		PDRectangle crop = crop(pdf, page);
		double[] result = new double[points.length];
		for (int i = 0; i < points.length; i++)
			result[i] = i % 2 == 0 ? points[i] - crop.getLowerLeftX() : crop.getUpperRightY() - points[i];
		return result;
	}

	private static float[] toPdf(PDF pdf, int page, double[] points) {
		PDRectangle crop = crop(pdf, page);
		float[] result = new float[points.length];
		for (int i = 0; i < points.length; i++)
			result[i] = (float) (i % 2 == 0 ? points[i] + crop.getLowerLeftX() : crop.getUpperRightY() - points[i]);
		return result;
	}

	private static COSArray floats(float[] values) {
		COSArray array = new COSArray();
		for (float v : values)
			array.add(new COSFloat(v));
		return array;
	}

	private static COSArray rgb(int color) {
		// Keeps only the RGB bytes and scales each to 0 to 1; the alpha byte is dropped.
		return floats(new float[] { ((color >> 16) & 0xFF) / 255f, ((color >> 8) & 0xFF) / 255f, (color & 0xFF) / 255f });
	}

	private static int argb(float[] rgb, int alpha) {
		// Alpha goes in the top byte and each 0 to 1 part is rounded to 0 to 255, e.g. [1, 0.5, 0]
		// with alpha 255 gives 0xFFFF8000.
		return alpha << 24 | Math.round(rgb[0] * 255) << 16 | Math.round(rgb[1] * 255) << 8 | Math.round(rgb[2] * 255);
	}

	/** The image of a stamp's appearance; null when it shows none. */
	private static Bitmap image(COSDictionary d) {
		try {
			// The first image XObject in the normal appearance's resources is used; any other kind
			// of content gives null.
			PDAppearanceStream ap = PDAnnotation.createAnnotation(d).getNormalAppearanceStream();
			PDResources resources = ap == null ? null : ap.getResources();
			for (COSName name : resources == null ? new ArrayList<COSName>() : resources.getXObjectNames()) {
				PDXObject x = resources.getXObject(name);
				if (x instanceof PDImageXObject) {
					BufferedImage image = ((PDImageXObject) x).getImage();
					// getRGB returns ARGB ints row by row, which is the layout createBitmap takes.
					return Bitmap.createBitmap(image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth()),
							image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
				}
			}
		} catch (IOException e) {
			ErrorLogger.log(e);
		}
		return null;
	}

	/** The bitmap as the stamp's appearance, filling its rect. */
	private static void writeImage(PDF pdf, ImageAnnotation a, COSDictionary d) {
		Bitmap bitmap = a.getBitmap();
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		// The pixels are copied into an ARGB BufferedImage, the form PDFBox accepts.
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, w, h, pixels, 0, w);
		double[] r = a.getRect();
		// The appearance box is the rect's size from the origin, and the image is stretched to
		// fill it.
		float width = (float) Math.abs(r[2] - r[0]), height = (float) Math.abs(r[3] - r[1]);
		try {
			PDAppearanceStream ap = new PDAppearanceStream(pdf.getDocument());
			ap.setBBox(new PDRectangle(width, height));
			ap.setResources(new PDResources());
			try (PDPageContentStream cs = new PDPageContentStream(pdf.getDocument(), ap)) {
				// LosslessFactory keeps the pixels exact, alpha included.
				cs.drawImage(LosslessFactory.createFromImage(pdf.getDocument(), image), 0, 0, width, height);
			}
			PDAppearanceDictionary appearance = new PDAppearanceDictionary();
			appearance.setNormalAppearance(ap);
			// Any earlier appearance dictionary is replaced.
			d.setItem(COSName.AP, appearance);
		} catch (IOException e) {
			ErrorLogger.log(e);
		}
	}
}
