/*
 * Builds the scrap and scrapbook lists from two folders and keeps them until a caller asks for a
 * reload. A scrap is found by its .pdf file, and the .png and .txt beside it share its base name.
 * All public methods are synchronized, so a reload never interleaves with a read, and callers
 * always receive a new list they may change.
 */
package udk.android.ezpdfscrap.scrap;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 스크랩과 스크랩북 보관소. 스크랩은 scrapDir 의 UUID.pdf, UUID.png 와 그 아래 글 UUID.txt 이고, 스크랩북은 scrapbookDir 의 PDF 이다.
 * 목록은 최근 것부터이며, reload 가 false 이면 지난번 목록을 돌려준다.
 */
public class ScrapLibrary {
	private final File scrapDir;
	private final File scrapbookDir;
	private List<Scrapped> scraps;
	private List<Scrapbook> scrapbooks;

	public ScrapLibrary(File scrapDir, File scrapbookDir) {
		this.scrapDir = scrapDir;
		this.scrapbookDir = scrapbookDir;
	}

	/** filter 가 있으면 그 글을 담은 스크랩만 */
	public synchronized List<Scrapped> getScrapList(String filter, boolean reload) {
		if (reload || scraps == null) {
			scraps = new ArrayList<Scrapped>();
			for (File pdf : listPdfs(scrapDir)) {
				// Cuts the four-character extension to get the base, for example /s/ab.PDF becomes
				// /s/ab; the png and txt paths are built even when those files are absent.
				String base = pdf.getPath().substring(0, pdf.getPath().length() - 4);
				scraps.add(new Scrapped(pdf.getAbsolutePath(), new File(base + ".png").getAbsolutePath(), readText(new File(base + ".txt"))));
			}
		}
		List<Scrapped> result = new ArrayList<Scrapped>();
		for (Scrapped s : scraps) {
			// A scrap without text never matches a non-null filter, while an empty filter matches
			// every scrap that has text.
			if (filter == null || (s.getText() != null && s.getText().contains(filter))) {
				result.add(s);
			}
		}
		return result;
	}

	public synchronized List<Scrapbook> getScrapbookList(boolean reload) {
		if (reload || scrapbooks == null) {
			scrapbooks = new ArrayList<Scrapbook>();
			for (File pdf : listPdfs(scrapbookDir)) {
				scrapbooks.add(new Scrapbook(pdf.getAbsolutePath()));
			}
		}
		return new ArrayList<Scrapbook>(scrapbooks);
	}

	/** 스크랩의 PDF, 이미지, 글을 지운다. path 는 그 중 하나 */
	public synchronized void removeScrap(String path) {
		// The base is the path up to the last dot, so any of the three files names the scrap, e.g.
		// /s/ab.png removes /s/ab.pdf, .png and .txt. The cached list is left as it is, so the
		// next getScrapList needs reload true to drop the scrap.
		String base = path.substring(0, path.lastIndexOf('.'));
		for (String ext : new String[] {".pdf", ".png", ".txt"}) {
			new File(base + ext).delete();
		}
	}

	private static List<File> listPdfs(File dir) {
		// listFiles gives null for a missing or unreadable folder, which is handled as an empty
		// folder.
		File[] files = dir.listFiles();
		List<File> pdfs = new ArrayList<File>();
		for (File f : files == null ? new File[0] : files) {
			// The extension check ignores case, so .PDF files count as well.
			if (f.getName().toLowerCase().endsWith(".pdf")) {
				pdfs.add(f);
			}
		}
		Collections.sort(pdfs, new NewestFirst());
		return pdfs;
	}

	private static String readText(File file) {
		try {
			// A missing or unreadable text file gives null rather than an empty string.
			return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
		} catch (IOException e) {
			return null;
		}
	}
}
