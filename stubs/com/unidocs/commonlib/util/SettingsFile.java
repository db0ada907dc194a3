// Stand-in for the maker's common library: a settings file of key=value lines.
package com.unidocs.commonlib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Properties;

public class SettingsFile {

	private final File file;
	private final Properties values = new Properties();

	/** Reads the file when it exists; with create, a missing file (and its folder) is made on save. */
	public SettingsFile(String path, boolean create) throws IOException {
		file = new File(path);
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				values.load(new InputStreamReader(in, "UTF-8"));
			}
		} else if (!create) {
			throw new IOException("no settings file: " + path);
		}
	}

	public boolean getBoolean(String key, boolean def) {
		String v = values.getProperty(key);
		return v == null ? def : Boolean.parseBoolean(v);
	}

	public float getFloat(String key, float def) {
		String v = values.getProperty(key);
		return v == null ? def : Float.parseFloat(v);
	}

	public int getInt(String key, int def) {
		String v = values.getProperty(key);
		return v == null ? def : Integer.parseInt(v);
	}

	public String getString(String key, String def) {
		return values.getProperty(key, def);
	}

	public void put(String key, Object value) {
		if (value == null)
			values.remove(key);
		else
			values.setProperty(key, String.valueOf(value));
	}

	public void save(String encoding) throws IOException {
		File dir = file.getAbsoluteFile().getParentFile();
		if (dir != null && !dir.exists())
			dir.mkdirs();
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), encoding)) {
			values.store(out, null);
		}
	}
}
