/*
 * Reads a URL's length and byte ranges through a processor that a process-wide factory makes.
 * setByteServingProcessorFactory must run before a connection is built, because the constructor
 * reads the factory once.
 */
package udk.android.util.http;

import java.io.IOException;

/**
 * 리더가 URL 의 크기와 바이트 범위를 읽는 연결. 등록된 ByteServingProcessorFactory 가 맡는 URL 은 소켓을 열지 않고 그 프로세서로 읽는다.
 */
public class HttpConnection {
	/**
	 * volatile so that a factory set on one thread is seen by constructors running on other
	 * threads.
	 */
	private static volatile ByteServingProcessorFactory factory;

	private final ByteServingProcessor processor;

	public HttpConnection(String url) throws IOException {
		// Copied into a local so that a change made at the same moment cannot fall between the
		// null check and the call.
		final ByteServingProcessorFactory f = factory;
		this.processor = f == null ? null : f.createProcessor(url);
		// Throwing here means every built instance holds a non-null processor, so the read methods
		// need no check.
		if (this.processor == null) {
			throw new IOException("No byte serving for " + url);
		}
	}

	public long getContentLength() throws IOException {
		return processor.getLength();
	}

	public byte[] read(long from, int length) throws IOException {
		return processor.read(from, length);
	}

	public static void setByteServingProcessorFactory(ByteServingProcessorFactory f) {
		factory = f;
	}
}
