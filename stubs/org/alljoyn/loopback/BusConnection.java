// Stand-in for the AllJoyn bus: a peer's connection to the bus router on this machine's loopback.
package org.alljoyn.loopback;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class BusConnection {

	/** Names the bus port: the system property of this name, else DEFAULT_PORT. */
	public static final String PORT_PROPERTY = "alljoyn.loopback.port";
	public static final int DEFAULT_PORT = 9955;

	private final Socket socket;
	private final DataInputStream in;
	private final DataOutputStream out;
	private final BusHandler handler;
	private final String id;
	private final Set<String> peers = ConcurrentHashMap.newKeySet();
	private final Map<Integer, String> targets = new ConcurrentHashMap<Integer, String>();
	private final Map<Integer, CompletableFuture<byte[]>> calls = new ConcurrentHashMap<Integer, CompletableFuture<byte[]>>();
	private final AtomicInteger seq = new AtomicInteger();
	private final ExecutorService events = Executors.newSingleThreadExecutor(r -> daemonThread(r));
	private final ExecutorService served = Executors.newSingleThreadExecutor(r -> daemonThread(r));
	private volatile boolean closed;

	private BusConnection(Socket socket, DataInputStream in, DataOutputStream out, String id, BusHandler handler) {
		this.socket = socket;
		this.in = in;
		this.out = out;
		this.id = id;
		this.handler = handler;
	}

	/**
	 * Joins the session on the bus (starting the router if this machine has none) and returns with the own id;
	 * nothing reaches the handler before start().
	 */
	public static BusConnection open(String session, BusHandler handler) throws IOException {
		final int port = Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT);
		final InetAddress loopback = InetAddress.getLoopbackAddress();
		Socket s;
		try {
			s = new Socket(loopback, port);
		}
		catch(ConnectException e){
			BusRouter.start(port);
			s = new Socket(loopback, port);
		}
		final DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
		final DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
		BusFrame.write(out, BusFrame.JOIN, 0, session, BusFrame.NONE);
		final BusFrame welcome = BusFrame.read(in);
		if( welcome.type != BusFrame.WELCOME ){
			s.close();
			throw new IOException("Not welcome on the bus");
		}
		return new BusConnection(s, in, out, welcome.peer, handler);
	}

	public byte[] call(String peer, byte[] data, long timeoutMs) throws IOException {
		final int callId = this.seq.incrementAndGet();
		final CompletableFuture<byte[]> reply = new CompletableFuture<byte[]>();
		this.targets.put(callId, peer);
		this.calls.put(callId, reply);
		try {
			if( this.closed || !this.peers.contains(peer) ) throw new IOException("No peer " + peer + " on the bus");
			BusFrame.write(this.out, BusFrame.CALL, callId, peer, data);
			final byte[] r = reply.get(timeoutMs, TimeUnit.MILLISECONDS);
			if( r == null ) throw new IOException("Call to " + peer + " failed");
			return r;
		}
		catch(IOException e){
			throw e;
		}
		catch(Exception e){
			throw new IOException("No reply from " + peer, e);
		}
		finally {
			this.targets.remove(callId);
			this.calls.remove(callId);
		}
	}

	public void close() {
		this.closed = true;
		try {
			this.socket.close();
		}
		catch(IOException e){
			// closed already
		}
		this.events.shutdown();
		this.served.shutdown();
		for( CompletableFuture<byte[]> c : this.calls.values() ) c.complete(null);
	}

	public String getId() {
		return this.id;
	}

	public boolean hasPeer(String peer) {
		return this.peers.contains(peer);
	}

	/** Starts passing the bus's news and calls to the handler. */
	public void start() {
		BusFrame.daemon("bus-connection", () -> read());
	}

	private void read() {
		try {
			while( true ){
				final BusFrame f = BusFrame.read(this.in);
				if( f.type == BusFrame.JOINED ){
					this.peers.add(f.peer);
					this.events.execute(() -> this.handler.onJoined(f.peer));
				}
				else if( f.type == BusFrame.LEFT ){
					this.peers.remove(f.peer);
					for( Map.Entry<Integer, String> e : this.targets.entrySet() ){
						if( e.getValue().equals(f.peer) ) complete(e.getKey(), null);
					}
					this.events.execute(() -> this.handler.onLeft(f.peer));
				}
				else if( f.type == BusFrame.CALL ){
					this.served.execute(() -> serve(f));
				}
				else if( f.type == BusFrame.REPLY || f.type == BusFrame.FAIL ){
					complete(f.callId, f.type == BusFrame.REPLY ? f.data : null);
				}
			}
		}
		catch(Exception e){
			// the connection ends
		}
		if( !this.closed ) this.events.execute(() -> this.handler.onClosed());
		close();
	}

	private void complete(int callId, byte[] data) {
		final CompletableFuture<byte[]> c = this.calls.get(callId);
		if( c != null ) c.complete(data);
	}

	private void serve(BusFrame f) {
		try {
			byte[] reply;
			try {
				reply = this.handler.onCall(f.peer, f.data);
				if( reply == null ) reply = BusFrame.NONE;
			}
			catch(RuntimeException e){
				BusFrame.write(this.out, BusFrame.FAIL, f.callId, f.peer, BusFrame.NONE);
				return;
			}
			BusFrame.write(this.out, BusFrame.REPLY, f.callId, f.peer, reply);
		}
		catch(IOException e){
			// the connection ends
		}
	}

	private static Thread daemonThread(Runnable r) {
		final Thread t = new Thread(r, "bus-connection-worker");
		t.setDaemon(true);
		return t;
	}
}
