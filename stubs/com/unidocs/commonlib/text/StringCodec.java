// Stand-in for the maker's common library: string encoding helpers.
package com.unidocs.commonlib.text;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class StringCodec {

	private StringCodec() {
	}

	/** URL-encodes the text, so that a path becomes one file name. */
	public static String encode(String text, String charset) throws UnsupportedEncodingException {
		return URLEncoder.encode(text, charset);
	}
}
