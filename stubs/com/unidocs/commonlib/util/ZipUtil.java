// Stand-in for the maker's common library: the called members of ZipUtil.
package com.unidocs.commonlib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtil {

	private ZipUtil() {
	}

	/** Extracts the zip file's entries into the folder (made when missing). */
	public static void extract(File zip, File dir) throws IOException {
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
			for (ZipEntry e; (e = in.getNextEntry()) != null;) {
				File out = new File(dir, e.getName());
				if (e.isDirectory()) {
					out.mkdirs();
				} else {
					out.getParentFile().mkdirs();
					Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}
}
