package udk.android.util.http;

/** HttpConnection 이 소켓 대신 쓸 ByteServingProcessor 를 URL 마다 만든다 */
public interface ByteServingProcessorFactory {

	/** 이 URL 을 맡는 프로세서, 맡지 않으면 null */
	ByteServingProcessor createProcessor(String url);
}
