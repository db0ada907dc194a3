package udk.android.reader.view.pdf;

import udk.android.reader.env.LibConfiguration;
import udk.android.util.GeometryUtil;
import udk.android.util.http.ByteServingProcessorFactory;
import udk.android.util.http.HttpConnection;

/**
 * Reader 라이브러리 설정 클래스
 *
 */
public class ReaderConfig {
	
	//....................................................................................................
	// 싱글톤 객체 관리
	//....................................................................................................	
	
	private static ReaderConfig instance = null;
	
	/**
	 * ReaderConfig 객체를 반환한다.
	 * 
	 * @return 라이브러리 설정 객체
	 */
	
	public static ReaderConfig getInstance() {
		// The first check skips locking once the instance exists. The second check stops two
		// threads that both saw null from each creating an instance.
		if (instance == null) {
			synchronized (ReaderConfig.class) {
				if (instance == null)
					instance = new ReaderConfig();
			}
		}
		return instance;
	}
	
	/**
	 * 생성자
	 */
	protected ReaderConfig() {
	}
	
	//....................................................................................................
	// 라이브러리 설정 메서드
	//....................................................................................................	

	/**
	 * 디스플레이 프로파일 값을 설정에 반영한다.
	 * 
	 * @param profile 디스플레이 프로파일
	 */	
	public static void setDisplayProfile(int profile) {
		// All three values come from one profile int and are written to global LibConfiguration
		// fields, so every later reader sees them.
		LibConfiguration.lastPageIndex = GeometryUtil.pageIndexOf(profile);
		LibConfiguration.lastZoomIndex = GeometryUtil.zoomIndexOf(profile);
		LibConfiguration.lastRotationIndex = GeometryUtil.rotationIndexOf(profile);
	}
	
	/**
	 * ByteServingProcessorFactory를 설정한다.
	 * 
	 * @param factory 설정할 ByteServingProcessorFactory 객체
	 */	
	public static void setByteServingFactory(ByteServingProcessorFactory factory) {
		// Sets the factory process-wide on HttpConnection, not just for this reader.
		HttpConnection.setByteServingProcessorFactory(factory);
	} 	
	
	
}
