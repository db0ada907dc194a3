/*
 * Peer transport over a shared folder. Connecting picks a random id, creates that id's box folder
 * and a presence file, and starts two daemon threads: one serves the box and refreshes presence,
 * the other watches which peers are present. A request is a file written into the peer's box, and
 * the caller polls its own box for the matching reply. Being connected means userId is set; both
 * loops and any waiting request end once userId changes, so disconnect needs no thread handles.
 */
package udk.android.multiplay.file;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import udk.android.multiplay.MultiplayService;
import udk.android.multiplay.MultiplayServiceListener;

/**
 * Multiplay over a shared folder. Under dir/NAME: peers/ID is each peer's presence, kept fresh by a heartbeat;
 * ID/ is each peer's box, which takes the requests to it (SENDER_SEQ.req) and the replies to its own (SENDER_SEQ.res).
 * Files are written under a temporary name and renamed, so a reader never sees half of one.
 */
public class FileMultiplayService implements MultiplayService {

	/**
	 * Delay between polls of a box or a reply, in milliseconds.
	 */
	private static final long POLL_MS = 20;
	private static final long HEARTBEAT_MS = 500;
	/**
	 * A presence file not touched within this time counts as gone, which is ten heartbeats.
	 */
	private static final long STALE_MS = 5000;
	private static final long TIMEOUT_MS = 15000;

	private final File dir;
	/**
	 * Numbers outgoing requests so each sender_seq file name is unique for this id.
	 */
	private final AtomicLong seq = new AtomicLong();
	private MultiplayServiceListener listener;
	private volatile File root;
	private volatile String userId;

	public FileMultiplayService(Context context, File dir) {
		this.dir = dir;
	}

	@Override
	public void dispose() {
		requestDisconnect();
	}

	@Override
	public boolean isAvailConnection(String userId) {
		// Present means the file was touched within STALE_MS; a missing file reports lastModified
		// 0, so it reads as gone. This is also false whenever this side is not connected.
		final File presence = new File(this.root, "peers/" + userId);
		return this.userId != null && System.currentTimeMillis() - presence.lastModified() < STALE_MS;
	}

	@Override
	public boolean isConnected() {
		return this.userId != null;
	}

	@Override
	public synchronized boolean requestConnect(String name) {
		if( this.userId != null ) return true;
		final File root = new File(this.dir, name);
		// The id has no dashes or underscores, which lets answer split the sender from the
		// sequence at the first underscore.
		final String id = UUID.randomUUID().toString().replace("-", "");
		new File(root, "peers").mkdirs();
		// The box must be newly made: mkdirs returns false when it already exists or cannot be
		// created, and connecting then fails.
		if( !new File(root, id).mkdirs() ) return false;
		this.root = root;
		this.userId = id;
		// The listener learns the local id before any thread can report a join.
		this.listener.onUserConnect(id);
		// The inbox thread starts before the presence file exists, so a peer that sees this
		// presence finds the box already served.
		startThread(new FileMultiplayWorker(this, root, id, true));
		try {
			new File(root, "peers/" + id).createNewFile();
		}
		catch(IOException e){
			// If presence cannot be created, disconnect clears the id, which also stops the inbox
			// thread just started.
			requestDisconnect();
			return false;
		}
		// The peer watch starts last, once this side's own presence exists.
		startThread(new FileMultiplayWorker(this, root, id, false));
		return true;
	}

	@Override
	public byte[] requestDataToUser(String userId, byte[] request) throws IOException {
		final String id = this.userId;
		// Fails at once when this side is not connected or the peer's presence is stale.
		if( id == null || !isAvailConnection(userId) ) throw new IOException("Not connected to " + userId);
		// For example, id abc on its seventh request gives abc_7.
		final String requestId = id + "_" + this.seq.incrementAndGet();
		// The request goes into the peer's box and the reply is expected in this side's box, e.g.
		// peer/abc_7.req and abc/abc_7.res.
		final File req = new File(this.root, userId + "/" + requestId + ".req");
		final File res = new File(this.root, id + "/" + requestId + ".res");
		write(req, request);
		final long deadline = System.currentTimeMillis() + TIMEOUT_MS;
		while( !res.exists() ){
			// Waiting stops on timeout, on the peer going stale, or when this side disconnects or
			// reconnects under a new id; the unanswered request file is removed.
			if( System.currentTimeMillis() > deadline || !isAvailConnection(userId) || !id.equals(this.userId) ){
				req.delete();
				throw new IOException("No reply from " + userId);
			}
			pause(POLL_MS);
		}
		// The reply exists only whole, because write renames it into place.
		final byte[] reply = Files.readAllBytes(res.toPath());
		res.delete();
		return reply;
	}

	@Override
	public synchronized void requestDisconnect() {
		final String id = this.userId;
		if( id == null ) return;
		// Clearing the id first stops both loops and any waiting request, since each of them
		// compares against it.
		this.userId = null;
		new File(this.root, "peers/" + id).delete();
		final File box = new File(this.root, id);
		final File[] files = box.listFiles();
		// The box's files are deleted before the box itself, because a folder must be empty before
		// it can be removed.
		if( files != null ) for( File f : files ) f.delete();
		box.delete();
		this.listener.onDisconnect();
	}

	@Override
	public void setListener(MultiplayServiceListener listener) {
		this.listener = listener;
	}

	/** Answers the requests in the box and keeps the presence fresh, while connected as id. */
	final void serveInbox(File root, String id) {
		final File box = new File(root, id);
		final File presence = new File(root, "peers/" + id);
		long beat = 0;
		// Runs until userId no longer equals this id, so a reconnect under a new id also ends this
		// loop.
		while( id.equals(this.userId) ){
			// Touches presence at most once per HEARTBEAT_MS, well inside STALE_MS.
			if( System.currentTimeMillis() - beat > HEARTBEAT_MS ){
				beat = System.currentTimeMillis();
				presence.setLastModified(beat);
			}
			final File[] files = box.listFiles();
			boolean idle = true;
			if( files != null ){
				for( File f : files ){
					// Only finished requests match; a half-written one ends in .req.tmp and is
					// skipped, as are the .res replies meant for this side.
					if( f.getName().endsWith(".req") ){
						answer(root, f);
						idle = false;
					}
				}
			}
			// Sleeps only when no request was found, so a backlog is answered without pauses.
			if( idle ) pause(POLL_MS);
		}
	}

	/** Tells the listener of the peers that come and go, while connected as id. */
	final void watchPeers(File root, String id) {
		final Set<String> known = new HashSet<String>();
		while( id.equals(this.userId) ){
			final Set<String> present = new HashSet<String>();
			final String[] names = new File(root, "peers").list();
			if( names != null ){
				for( String name : names ){
					// A peer counts only when its presence is fresh, and this side's own presence
					// is skipped.
					if( !name.equals(id) && isAvailConnection(name) ) present.add(name);
				}
			}
			try {
				for( String peer : present ){
					// A join is reported once per arrival, and the id is checked again so no
					// events go out after disconnect.
					if( known.add(peer) && id.equals(this.userId) ) this.listener.onUserJoin(peer);
				}
				for( Iterator<String> it = known.iterator() ; it.hasNext() ; ){
					final String peer = it.next();
					if( !present.contains(peer) ){
						it.remove();
						// A peer whose presence went stale or was deleted is dropped and reported
						// as left; if it comes back it is reported as joining again.
						if( id.equals(this.userId) ) this.listener.onUserLeft(peer);
					}
				}
			}
			catch(RuntimeException e){
				// A listener failure is printed and the watch keeps going.
				e.printStackTrace();
			}
			pause(HEARTBEAT_MS);
		}
	}

	private void answer(File root, File req) {
		final String name = req.getName();
		// Drops ".req", and the sender is the text before the first underscore, e.g. abc_7.req
		// gives abc_7 and sender abc.
		final String requestId = name.substring(0, name.length() - 4);
		final String sender = requestId.substring(0, requestId.indexOf('_'));
		try {
			final byte[] request = Files.readAllBytes(req.toPath());
			// Deleted before handling, so the next loop pass does not answer it again.
			req.delete();
			final byte[] reply = this.listener.handleRequest(request);
			// A null answer is sent as empty bytes, so the sender still gets a reply.
			write(new File(root, sender + "/" + requestId + ".res"), reply == null ? new byte[0] : reply);
		}
		catch(IOException | RuntimeException e){
			// the sender has gone or the request failed: the sender's wait ends with an IOException
			req.delete();
		}
	}

	private static void pause(long ms) {
		try {
			Thread.sleep(ms);
		}
		catch(InterruptedException e){
			// polls again
		}
	}

	private static void startThread(Runnable r) {
		final Thread t = new Thread(r, "multiplay-file");
		t.setDaemon(true);
		t.start();
	}

	private static void write(File target, byte[] data) throws IOException {
		// The temporary file sits in the same folder as the target, so the rename stays within one
		// file system.
		final File tmp = new File(target.getParentFile(), target.getName() + ".tmp");
		Files.write(tmp.toPath(), data);
		// The atomic move makes the file appear complete or not at all, which the pollers on both
		// sides rely on.
		Files.move(tmp.toPath(), target.toPath(), StandardCopyOption.ATOMIC_MOVE);
	}
}
