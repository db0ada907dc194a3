/*
 * Accepts only URLs that RemoteDataClient.isMppdfUrl approves and returns null for any other. For
 * a match it reads userId and path from the query and builds a MultiplayFileProcessor on the
 * shared client.
 */
package udk.android.ezpdfscrap.multiplay;

import udk.android.util.UrlUtil;
import udk.android.util.http.ByteServingProcessor;
import udk.android.util.http.ByteServingProcessorFactory;

/** http://mppdf?userId=…&path=… 를 그 사용자의 파일로 읽는다 */
public final class MultiplayByteServingFactory implements ByteServingProcessorFactory {
	private final RemoteDataClient client;

	public MultiplayByteServingFactory(RemoteDataClient client) {
		this.client = client;
	}

	@Override
	public ByteServingProcessor createProcessor(String url) {
		if (!RemoteDataClient.isMppdfUrl(url)) {
			return null;
		}
		return new MultiplayFileProcessor(client, UrlUtil.getParameter(url, "userId"), UrlUtil.getParameter(url, "path"));
	}
}
