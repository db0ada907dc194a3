// Stand-in for the outside licence server, which can't be had here: it always refuses.
package udk.android.license;

final class LicenseServer {
	private LicenseServer() {
	}

	static boolean verify(String packageName) {
		return false;
	}
}
