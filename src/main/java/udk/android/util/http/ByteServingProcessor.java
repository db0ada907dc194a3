/*
 * Contract for a random-access byte source that HttpConnection reads from instead of a network
 * connection.
 */
package udk.android.util.http;

import java.io.IOException;

/** 한 URL 의 내용을 길이와 바이트 범위로 내어 준다 */
public interface ByteServingProcessor {

	long getLength() throws IOException;

	byte[] read(long from, int length) throws IOException;
}
