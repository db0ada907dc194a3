/*
 * Serves one remote file by passing every call to RemoteDataClient. The length comes from a size
 * request, and each read asks for length bytes starting at from, e.g. from 4096 and length 1024
 * covers bytes 4096 to 5119. IOExceptions pass straight through.
 */
package udk.android.ezpdfscrap.multiplay;

import java.io.IOException;

import udk.android.util.http.ByteServingProcessor;

/** 다른 사용자의 파일 하나를 크기와 부분으로 읽는다 */
final class MultiplayFileProcessor implements ByteServingProcessor {
	private final RemoteDataClient client;
	private final String userId;
	private final String path;

	MultiplayFileProcessor(RemoteDataClient client, String userId, String path) {
		this.client = client;
		this.userId = userId;
		this.path = path;
	}

	@Override
	public long getLength() throws IOException {
		return client.requestFileSize(userId, path);
	}

	@Override
	public byte[] read(long from, int length) throws IOException {
		return client.requestFileBytes(userId, path, from, length);
	}
}
