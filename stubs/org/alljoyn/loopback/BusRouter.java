// Stand-in for the AllJoyn bus: the router on loopback that joins the peers of a session and passes their calls on.
package org.alljoyn.loopback;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

final class BusRouter {

	private final Map<String, String> sessions = new HashMap<String, String>();
	private final Map<String, DataOutputStream> outs = new HashMap<String, DataOutputStream>();
	private int seq;

	/** Starts a router on the port unless one is there already. */
	static void start(int port) throws IOException {
		final ServerSocket server;
		try {
			server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		}
		catch(BindException e){
			return;
		}
		final BusRouter router = new BusRouter();
		BusFrame.daemon("bus-router", () -> {
			try {
				while( true ){
					final Socket s = server.accept();
					BusFrame.daemon("bus-router-link", () -> router.serve(s));
				}
			}
			catch(IOException e){
				// the router stops
			}
		});
	}

	private void serve(Socket s) {
		String id = null;
		try {
			final DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			final DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
			final String session = BusFrame.read(in).peer;
			synchronized( this ){
				id = "peer" + (++this.seq);
				BusFrame.write(out, BusFrame.WELCOME, 0, id, BusFrame.NONE);
				tell(session, BusFrame.JOINED, id, out);
				this.sessions.put(id, session);
				this.outs.put(id, out);
			}
			while( true ){
				final BusFrame f = BusFrame.read(in);
				final DataOutputStream target;
				synchronized( this ){
					target = session.equals(this.sessions.get(f.peer)) ? this.outs.get(f.peer) : null;
				}
				if( target != null ) BusFrame.write(target, f.type, f.callId, id, f.data);
				else if( f.type == BusFrame.CALL ) BusFrame.write(out, BusFrame.FAIL, f.callId, f.peer, BusFrame.NONE);
			}
		}
		catch(IOException e){
			// the peer has gone
		}
		finally {
			try {
				s.close();
			}
			catch(IOException e){
				// closed already
			}
			synchronized( this ){
				if( id != null ){
					this.outs.remove(id);
					tell(this.sessions.remove(id), BusFrame.LEFT, id, null);
				}
			}
		}
	}

	/** Tells the session's peers of the peer id; with newcomer set, tells the newcomer of them too. */
	private void tell(String session, byte type, String id, DataOutputStream newcomer) {
		for( Map.Entry<String, String> e : this.sessions.entrySet() ){
			if( !e.getValue().equals(session) ) continue;
			try {
				BusFrame.write(this.outs.get(e.getKey()), type, 0, id, BusFrame.NONE);
			}
			catch(IOException x){
				// that peer is leaving
			}
			try {
				if( newcomer != null ) BusFrame.write(newcomer, type, 0, e.getKey(), BusFrame.NONE);
			}
			catch(IOException x){
				// the newcomer is leaving
			}
		}
	}
}
