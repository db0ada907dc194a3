// Stand-in for the AllJoyn bus: what a peer is told by its bus connection.
package org.alljoyn.loopback;

public interface BusHandler {

	/** Answers another peer's call; a thrown exception fails the call. */
	byte[] onCall(String from, byte[] data);

	/** The bus went away under the connection. */
	void onClosed();

	void onJoined(String peer);

	void onLeft(String peer);
}
