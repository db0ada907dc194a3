/*
 * Callbacks a transport makes for the local connection, for peers joining and leaving, and for
 * incoming requests, which the listener answers with the bytes to send back.
 */
package udk.android.multiplay;

/**
 * Told of the local user's connection, of peers joining and leaving, and asked to answer the peers' requests.
 */
public interface MultiplayServiceListener {

	/** Answers a peer's request. */
	byte[] handleRequest(byte[] request);

	void onDisconnect();

	/** The local user is connected under this id; comes before any onUserJoin. */
	void onUserConnect(String localUserId);

	void onUserJoin(String userId);

	void onUserLeft(String userId);
}
