/*
 * Adapts an AllJoyn bus to MultiplayService. Connecting opens a bus session under the name and
 * reports the local id, and the bus then calls this class back as its BusHandler for joins,
 * leaves, incoming calls and close, each forwarded to the listener. The bus field is volatile so
 * readers see a disconnect without locking, while connect and disconnect are synchronized.
 */
package udk.android.multiplay.alljoyn;

import android.content.Context;

import org.alljoyn.loopback.BusConnection;
import org.alljoyn.loopback.BusHandler;

import java.io.IOException;

import udk.android.multiplay.MultiplayService;
import udk.android.multiplay.MultiplayServiceListener;

/**
 * Multiplay over the AllJoyn bus: the service name is the bus session, and each request is a call to a peer.
 */
public class AlljoynService implements MultiplayService, BusHandler {

	/**
	 * Longest time requestDataToUser waits for a peer's reply, in milliseconds.
	 */
	private static final long TIMEOUT_MS = 15000;

	private MultiplayServiceListener listener;
	private volatile BusConnection bus;

	public AlljoynService(Context context) {
	}

	@Override
	public void dispose() {
		requestDisconnect();
	}

	@Override
	public boolean isAvailConnection(String userId) {
		// A local copy, so a concurrent disconnect cannot clear the field between the null check
		// and the call.
		final BusConnection bus = this.bus;
		return bus != null && bus.hasPeer(userId);
	}

	@Override
	public boolean isConnected() {
		return this.bus != null;
	}

	@Override
	public synchronized boolean requestConnect(String name) {
		// Connecting again while connected keeps the existing session and succeeds.
		if( this.bus != null ) return true;
		try {
			this.bus = BusConnection.open(name, this);
		}
		catch(IOException e){
			return false;
		}
		// The local id is reported before start, which keeps the listener rule that onUserConnect
		// comes before any join.
		this.listener.onUserConnect(this.bus.getId());
		this.bus.start();
		return true;
	}

	@Override
	public byte[] requestDataToUser(String userId, byte[] request) throws IOException {
		final BusConnection bus = this.bus;
		if( bus == null ) throw new IOException("Not connected");
		return bus.call(userId, request, TIMEOUT_MS);
	}

	@Override
	public synchronized void requestDisconnect() {
		final BusConnection bus = this.bus;
		if( bus == null ) return;
		// The field is cleared before close, so a second disconnect through onClosed returns at
		// once and the listener hears onDisconnect only once.
		this.bus = null;
		bus.close();
		this.listener.onDisconnect();
	}

	@Override
	public void setListener(MultiplayServiceListener listener) {
		this.listener = listener;
	}

	@Override
	public byte[] onCall(String from, byte[] data) {
		// The sender's id is not passed on; the listener answers from the request bytes alone.
		return this.listener.handleRequest(data);
	}

	@Override
	public void onClosed() {
		// A bus closed from outside goes through the same teardown and notifies the listener.
		requestDisconnect();
	}

	@Override
	public void onJoined(String peer) {
		this.listener.onUserJoin(peer);
	}

	@Override
	public void onLeft(String peer) {
		this.listener.onUserLeft(peer);
	}
}
