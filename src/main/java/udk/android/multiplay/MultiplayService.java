/*
 * Contract for a peer transport. requestConnect joins a named group, requestDataToUser sends bytes
 * to one peer and blocks for its reply, and the listener set beforehand receives connection and
 * peer events and answers incoming requests. Both implementations call the listener inside
 * requestConnect, so setListener must come first.
 */
package udk.android.multiplay;

import java.io.IOException;

/**
 * A transport that joins peers of one service name and carries byte[] requests and replies between them.
 */
public interface MultiplayService {

	/** Stops the service for good. */
	void dispose();

	/** True while the peer is known and present. */
	boolean isAvailConnection(String userId);

	boolean isConnected();

	/** Joins the peers of the service name; false when that fails. */
	boolean requestConnect(String name);

	/** Sends the request to the peer and waits for its reply; throws on timeout or when the peer is gone. */
	byte[] requestDataToUser(String userId, byte[] request) throws IOException;

	void requestDisconnect();

	void setListener(MultiplayServiceListener listener);
}
