/*
 * Runnable for one of FileMultiplayService's two loops for a connection id; the loop, and with it
 * the thread, ends when the service's id changes.
 */
package udk.android.multiplay.file;

import java.io.File;

/**
 * One of FileMultiplayService's two loops for a connection: the inbox with the heartbeat, or the peer watch.
 */
final class FileMultiplayWorker implements Runnable {

	private final FileMultiplayService service;
	private final File root;
	private final String id;
	private final boolean inbox;

	FileMultiplayWorker(FileMultiplayService service, File root, String id, boolean inbox) {
		this.service = service;
		this.root = root;
		this.id = id;
		this.inbox = inbox;
	}

	@Override
	public void run() {
		if( this.inbox ) this.service.serveInbox(this.root, this.id);
		else this.service.watchPeers(this.root, this.id);
	}
}
