/*
 * Runs one two-peer scenario over the shared-folder service and again over the loopback bus
 * service. exchange drives both services through connect, mutual join, a direct request,
 * disconnect and a request to the departed peer. Each Peer listener turns callbacks into strings
 * on a queue that the test reads in order. Peers answer with their own id first, which shows who
 * answered.
 */
package udk.android.multiplay;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.alljoyn.loopback.BusConnection;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import udk.android.multiplay.alljoyn.AlljoynService;
import udk.android.multiplay.file.FileMultiplayService;

/** Two peers in one JVM over each transport; a plain Application, as the services need only a Context. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiplayTransportTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void peersExchangeOverSharedFolder() throws Exception {
		final java.io.File dir = tmp.newFolder();
		exchange(new FileMultiplayService(context, dir), new FileMultiplayService(context, dir));
	}

	@Test
	public void peersExchangeOverLoopbackBus() throws Exception {
		// Binding port 0 lets the OS pick a free loopback port; the socket is closed before the
		// services start so the bus can take that port, passed on through the system property.
		try( ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()) ){
			System.setProperty(BusConnection.PORT_PROPERTY, "" + free.getLocalPort());
		}
		exchange(new AlljoynService(context), new AlljoynService(context));
	}

	private static void exchange(MultiplayService a, MultiplayService b) throws Exception {
		final Peer pa = new Peer(a), pb = new Peer(b);
		// Both peers join the same session string; each reports connect before it learns of the
		// other.
		assertTrue(a.requestConnect("1234cc13"));
		assertTrue(b.requestConnect("1234cc13"));
		assertEquals("connect", pa.next());
		assertEquals("connect", pb.next());
		// each one, told of the other, asks it as RemoteDataClient.onUserJoin does
		assertEquals("join " + pb.id + ":req.user", pa.next());
		assertEquals("join " + pa.id + ":req.user", pb.next());
		assertTrue(a.isAvailConnection(pb.id));
		// A direct request returns the other peer's id ahead of the echoed text.
		assertEquals(pb.id + ":hello", new String(a.requestDataToUser(pb.id, "hello".getBytes(UTF_8)), UTF_8));

		// Once b leaves, a is told with b's id, stops treating b as reachable, and fails further
		// requests with IOException.
		b.requestDisconnect();
		assertEquals("disconnect", pb.next());
		assertEquals("left " + pb.id, pa.next());
		assertFalse(a.isAvailConnection(pb.id));
		assertThrows(IOException.class, () -> a.requestDataToUser(pb.id, "hello".getBytes(UTF_8)));
		a.dispose();
		assertFalse(a.isConnected());
	}

	/** Answers with its id and the request, and records what it is told. */
	private static final class Peer implements MultiplayServiceListener {
		private final MultiplayService service;
		/**
		 * Callbacks may arrive on service threads, so a blocking thread-safe queue carries them to
		 * the test.
		 */
		private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
		/**
		 * Written in onUserConnect and read in handleRequest, which may run on different threads,
		 * hence volatile.
		 */
		private volatile String id;

		Peer(MultiplayService service) {
			this.service = service;
			service.setListener(this);
		}

		String next() throws InterruptedException {
			// Waits up to ten seconds and returns null on timeout, which then fails the caller's
			// equality check.
			return events.poll(10, SECONDS);
		}

		@Override
		public byte[] handleRequest(byte[] request) {
			return (id + ":" + new String(request, UTF_8)).getBytes(UTF_8);
		}

		@Override
		public void onDisconnect() {
			events.add("disconnect");
		}

		@Override
		public void onUserConnect(String localUserId) {
			id = localUserId;
			events.add("connect");
		}

		@Override
		public void onUserJoin(String userId) {
			try {
				// Calls back into the service from inside the join callback. A failure is queued
				// as text, so the test shows the error and does not lose the event.
				events.add("join " + new String(service.requestDataToUser(userId, "req.user".getBytes(UTF_8)), UTF_8));
			}
			catch(IOException e){
				events.add("join failed: " + e);
			}
		}

		@Override
		public void onUserLeft(String userId) {
			events.add("left " + userId);
		}
	}
}
