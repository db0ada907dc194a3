// Stand-in for the AllJoyn bus: one message on the loopback bus, as router and peers write and read it.
package org.alljoyn.loopback;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class BusFrame {

	static final byte JOIN = 1, WELCOME = 2, JOINED = 3, LEFT = 4, CALL = 5, REPLY = 6, FAIL = 7;
	static final byte[] NONE = new byte[0];

	final byte type;
	final int callId;
	/** The session on JOIN, the own id on WELCOME, else the other peer. */
	final String peer;
	final byte[] data;

	private BusFrame(byte type, int callId, String peer, byte[] data) {
		this.type = type;
		this.callId = callId;
		this.peer = peer;
		this.data = data;
	}

	static BusFrame read(DataInputStream in) throws IOException {
		final byte type = in.readByte();
		final int callId = in.readInt();
		final String peer = in.readUTF();
		final byte[] data = new byte[in.readInt()];
		in.readFully(data);
		return new BusFrame(type, callId, peer, data);
	}

	static void write(DataOutputStream out, byte type, int callId, String peer, byte[] data) throws IOException {
		synchronized( out ){
			out.writeByte(type);
			out.writeInt(callId);
			out.writeUTF(peer);
			out.writeInt(data.length);
			out.write(data);
			out.flush();
		}
	}

	static void daemon(String name, Runnable r) {
		final Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}
}
