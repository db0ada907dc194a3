/*
 * Speaks a small text request protocol over a MultiplayService in both directions. Outgoing calls
 * encode requests such as req.filesize?param.path=... as UTF-8, send them to one remote user, and
 * read the reply as a decimal number, raw bytes or Gson JSON. handleRequest answers the same
 * requests for remote peers. A fixed sentinel byte array stands for "no data" and is turned into
 * null or 0 by the callers. Connection callbacks keep the local user id and the list of joined
 * remote users current and pass changes on to the registered MultiplayListeners.
 */
package udk.android.ezpdfscrap.multiplay;

import android.content.Context;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import udk.android.ezpdfscrap.App;
import udk.android.ezpdfscrap.config.AppConfig;
import udk.android.ezpdfscrap.scrap.Scrapbook;
import udk.android.ezpdfscrap.scrap.Scrapped;
import udk.android.filescan.FileDirectory;
import udk.android.multiplay.MultiplayService;
import udk.android.multiplay.MultiplayServiceListener;
import udk.android.multiplay.alljoyn.AlljoynService;
import udk.android.multiplay.file.FileMultiplayService;
import udk.android.util.IOUtil;
import udk.android.util.StreamUtil;
import udk.android.util.UrlUtil;
import udk.android.util.ErrorLogger;

public final class RemoteDataClient implements MultiplayServiceListener {
	/**
	 * Sentinel reply meaning no data, matched byte by byte in isEmptyResponse, so any payload with
	 * exactly these bytes would also be read as empty.
	 */
	private static final byte[] EMPTY_RESPONSE = new byte[] { 0x01, 0x01, 0x01, 0x02, 0x17, 0x07, 0x08, 0x1F, 0x64, 0x01, 0x04, 0x03, 0x15, 0x4C, 0x2A, 0x29 };
	/**
	 * Returned by handleRequest for an unrecognised request; it differs from EMPTY_RESPONSE, so
	 * isEmptyResponse does not match it.
	 */
	private static final byte[] ERROR_RESPONSE = new byte[] { 0x02, 0x01, 0x01, 0x02, 0x17, 0x07, 0x08, 0x1F, 0x64, 0x01, 0x04, 0x03, 0x15, 0x4C, 0x2A, 0x29 };
	
	/**
	 * Local identity: the nickname is set in connect, the id is set in onUserConnect and cleared
	 * in onDisconnect, and peers are sent this object on req.user.
	 */
	private MultiplayUser user;
	/**
	 * Remote users gathered by onUserJoin; getUsers hands out this same list rather than a copy.
	 */
	private List<MultiplayUser> users;
	private List<MultiplayListener> listeners;
	private MultiplayService connection;
	private Context context;
	
	public RemoteDataClient(Context context, File shareFolder) {

		this.context = context;
		
		// channel 2: AllJoyn, channel 1: file based service
		if( AppConfig.multiplayChannel == 2 ){
			this.connection = new AlljoynService(context);
		}
		else if( AppConfig.multiplayChannel == 1 ){
			this.connection = new FileMultiplayService(context, shareFolder);
		}
		
		// From here on, incoming requests arrive in handleRequest and connection events in the
		// on... callbacks of this object.
		this.connection.setListener(this);
		this.user = new MultiplayUser();
		this.listeners = new ArrayList<MultiplayListener>();
		this.users = new ArrayList<MultiplayUser>();
	}

	public final void addListener(MultiplayListener listener){
		if( !this.listeners.contains(listener) ){
			this.listeners.add(listener);
		}
	}
	
	/**
	 * Fetches length bytes starting at from, in requests of at most LENGTH_MAX bytes; from 0 and
	 * length 250000 asks for 102400, 102400 and then 45200. The offset advances by the bytes
	 * actually returned.
	 */
	public final byte[] requestFileBytes(String targetUserId, String filePath, long from, int length) throws IOException {
		
		final int LENGTH_MAX = 102400;
		
		final long end = from + length;
		long offset = from;
		ByteArrayOutputStream output = null;
		
		try {
			output = new ByteArrayOutputStream();
			
			while( offset < end ){
				int l = ((offset + LENGTH_MAX)<=end)? LENGTH_MAX : (int)(end-offset);
				byte[] b = requestFilePart(targetUserId, filePath, offset, l);
				// requestFilePart returns null for the sentinel, and isEmptyResponse treats null
				// as empty, so a failed chunk aborts the whole read instead of returning partial
				// data.
				if( !isEmptyResponse(b) ){
					output.write(b, 0, b.length);
					output.flush();
					offset += b.length;
				}
				else throw new IOException("Invalid Remote File Part");
			}
		}
		finally {
			StreamUtil.closeQuietly(output);
		}
		
		// Still valid after the close in finally, since closing a ByteArrayOutputStream has no
		// effect on its buffer.
		return output.toByteArray();
	}
	
	/**
	 * Asks for the whole file in one reply; gives null when the peer answered with the sentinel,
	 * for example for a path outside its root or a failed read.
	 */
	public final byte[] requestFullFile(String targetUserId, String filePath) throws IOException {
		final String req = "req.filebinary.full?param.path="+filePath;
		final byte[] res = this.connection.requestDataToUser(targetUserId, encodeUtf8(req));
		return isEmptyResponse(res)? null : res;
	}
	
	/**
	 * Asks for the size first, then writes 102400-byte parts into localFilePath, overwriting any
	 * existing file. A size below 1 fails before the local file is opened, which also rejects
	 * remote files of length zero.
	 */
	public final void downloadFile(String targetUserId, String remoteFilePath, String localFilePath) throws IOException {
		final long size = this.requestFileSize(targetUserId, remoteFilePath);
		if( size < 1 ) throw new IOException("Invalid Remote File Size");
		
		long offset = 0;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(localFilePath, false);
			
			while( offset < size ){
				int length = ((offset+102400)<=size)? 102400 : (int)(size-offset);
				byte[] r = this.requestFilePart(targetUserId, remoteFilePath, offset, length);
				if( !isEmptyResponse(r) ){
					fos.write(r, 0, r.length);
					fos.flush();
					offset += r.length;
				}
				else throw new IOException("Invalid Remote File Part");
			}
		}
		finally {
			StreamUtil.closeQuietly(fos);
		}
	}
	
	public final long requestFileSize(String targetUserId, String filePath) throws IOException {
		final String req = "req.filesize?param.path="+filePath;
		final byte[] res = this.connection.requestDataToUser(targetUserId, encodeUtf8(req));
		// The peer answers with the length as decimal UTF-8 text; the sentinel maps to 0.
		return isEmptyResponse(res)? 0 : Long.parseLong(decodeUtf8(res));
	}
	
	public final boolean isConnected(String targetUserId){
		return this.connection.isAvailConnection(targetUserId);
	}
	
	public final boolean isConnected(){
		return this.connection.isConnected();
	}
	
	/** 페이지 이동은 다른 사용자에게 알리지 않는다: 받는 요청이 없다 */
	public final void notifyPageChanged(){
	}
	
	public final List<MultiplayUser> getUsers(){
		return this.users;
	}
	
	public final List<FileDirectory> fetchFileScanSnapshot(String targetUserId) throws IOException {
		final byte[] res = this.connection.requestDataToUser(targetUserId, encodeUtf8("req.filescansnapshot"));
		// The type object gives Gson the generic element type, so the list elements come back as
		// FileDirectory objects rather than maps.
		final Type type = new FileDirectoryListType(this).getType();
		return isEmptyResponse(res)? null : (List<FileDirectory>) unpack(res, type);
	}
	
	public final List<Scrapped> fetchScraplist(String targetUserId) throws IOException {
		final byte[] res = this.connection.requestDataToUser(targetUserId, encodeUtf8("req.scraplist"));
		final Type type = new ScrappedListType(this).getType();
		return isEmptyResponse(res)? null : (List<Scrapped>) unpack(res, type);
	}
	
	public final List<Scrapbook> fetchScrapbookList(String targetUserId) throws IOException {
		final byte[] req = encodeUtf8("req.scrapbooklist");
		final byte[] res = this.connection.requestDataToUser(targetUserId, req); 
		final Type type = new ScrapbookListType(this).getType();
		return isEmptyResponse(res)? null : (List<Scrapbook>) unpack(res, type);
	}

	public final void removeListener(MultiplayListener listener){
		this.listeners.remove(listener);
	}
	
	public final boolean connect(String nickname, String serviceName) {
		this.user.setNickname(nickname);
		// The service name carries the channel tag, e.g. "room" on channel 1 becomes "roomcc13".
		return this.connection.requestConnect(serviceName+getConnectionTag());
	}
	
	public final void disconnect() {
		this.connection.requestDisconnect();
	}
	
	public final void dispose(){
		this.connection.dispose();
	}
	
	@Override
	public final byte[] handleRequest(byte[] b) {
		byte[] response = null;
		final String req = decodeUtf8(b);
		
		if( "req.user".equals(req) ){
			response = pack(this.user);
			// pack gives null only for a null object; the sentinel is sent instead, so the
			// requester's isEmptyResponse check yields null.
			if( response == null ) response = EMPTY_RESPONSE;
		}
		else if( "req.filescansnapshot".equals(req) ){
			response = this.buildFileScanSnapshot();
		}
		else if( "req.scraplist".equals(req) ){
			List<Scrapped> scraplist = App.get(this.context).getScrapManager().getScrapList((String) null, true);
			response = pack(scraplist);
			if( response == null ) response = EMPTY_RESPONSE;
		}
		else if( "req.scrapbooklist".equals(req) ){
			List<Scrapbook> scrapbooks = App.get(this.context).getScrapManager().getScrapbookList(true);
			response = pack(scrapbooks);
			if( response == null ) response = EMPTY_RESPONSE;
		}
		else if( req.startsWith("req.filesize") ){
			String path = UrlUtil.getParameter(req, "param.path");
			File file = new File(path);
			// A missing file, a directory or a path resolving outside the root all answer with the
			// sentinel, which requestFileSize reads as 0.
			if( !file.exists() || file.isDirectory() || !isUnderRootDir(file) ){
				response = EMPTY_RESPONSE;
			}
			else {
				response = encodeUtf8(""+file.length());
			}
		}
		else if( req.startsWith("req.filebinary.full") ){
			String path = UrlUtil.getParameter(req, "param.path");
			response = readFileBytes(path);
		}
		else if( req.startsWith("req.filebinary.part") ){
			String path = UrlUtil.getParameter(req, "param.path");
			long from = Long.parseLong(UrlUtil.getParameter(req, "param.from"));
			int length = Integer.parseInt(UrlUtil.getParameter(req, "param.length"));
			response = readFileRange(path, from, length);
		}
		else {
			response = ERROR_RESPONSE;
		}
		
		return response;
	}
	
	@Override
	public final void onUserConnect(String localUserId) {
		// The id comes from the transport; the listeners are told about it in their connecting
		// state.
		this.user.setUserId(localUserId);
		
		for( MultiplayListener l : this.listeners ){
			l.onConnecting();
		}
	}
	
	@Override
	public final void onUserJoin(String userId) {
		MultiplayUser remoteUser = null;

		try {
			// Asks the new peer for its own MultiplayUser as JSON; any failure is logged and
			// leaves remoteUser null, so that peer is not added.
			byte[] res = this.connection.requestDataToUser(userId, encodeUtf8("req.user"));
			Type type = new MultiplayUserType(this).getType();
			remoteUser = (MultiplayUser) unpack(res, type); 
		}
		catch(Throwable t){
			ErrorLogger.error(t);
		}
		
		// The duplicate check depends on MultiplayUser equality, so a repeated join notifies
		// listeners only if the new object is not equal to an existing one.
		if( remoteUser != null && !this.users.contains(remoteUser) ){
			this.users.add(remoteUser);
			this.notifyListeners();
		}
	}
	
	@Override
	public final void onDisconnect() {
		// Clears both the local id and the remote list before the listeners run, so they see the
		// empty state.
		this.user.setUserId(null);
		this.users.clear();
		
		for( MultiplayListener l : this.listeners ){
			l.onDisconnected();
		}
	}
	
	@Override
	public final void onUserLeft(String userId) {
		MultiplayUser user;

		// Scans from the end and stops at the first matching id, so only one entry is removed per
		// call.
		for( int j = this.users.size()-1 ; j >= 0 ; j-- ){
			user = this.users.get(j);
			if( user.getUserId().equals(userId) ){
				this.users.remove(user);
				notifyListeners();
				break;
			}
		}
	}
	
	/**
	 * Channel 1 gives cc13, channel 2 gives ca13, and any other value gives x13.
	 */
	public static String getConnectionTag(){
		String tag = "x";
		if( AppConfig.multiplayChannel == 1 ) tag = "cc";
		else if( AppConfig.multiplayChannel == 2 ) tag = "ca";
		tag += "13";
		return tag;
	}
	
	/**
	 * A null array counts as empty; otherwise only an array with the sentinel's exact length and
	 * bytes does.
	 */
	private static boolean isEmptyResponse(byte[] response){
		if( response == null ) return true;
		else if( response.length == EMPTY_RESPONSE.length ){
			for( int i = 0 ; i < EMPTY_RESPONSE.length ; i++ ){
				if( response[i] != EMPTY_RESPONSE[i] ) return false;
			}
			return true;
		}
		else return false;
	}
	
	private void notifyListeners(){
		for( MultiplayListener l : this.listeners ){
			l.onUserListChanged();
		}
	}
	
	public static String mppdfUrl(String remotePeerId, String filePath){
		String str = "userId=" + remotePeerId;
		str += "&";
		str += "path=" + filePath;
		str = "http://mppdf?" + str;
		return str;
	}
	
	public static boolean isMppdfUrl(String url){
		return url.startsWith("http://mppdf");
	}
	
	public static String binaryUrl(String remotePeerId, String filePath){
		String str = "userId=" + remotePeerId;
		str += "&";
		str += "path=" + filePath;
		str = "mps://binary?" + str;
		return str;
	}
	
	public static boolean isBinaryUrl(String url){
		return url.startsWith("mps://binary");
	}

	private byte[] requestFilePart(String remotePeerUserId, String remoteFilePath, long from, int length) throws IOException {
		ErrorLogger.debugFormat("REQ BINARY %d, %d", from, length);
		
		String req = "req.filebinary.part";
		req += "?param.path=" + remoteFilePath;
		req += "&param.from=" + from;
		req += "&param.length=" + length;
		final byte[] r = this.connection.requestDataToUser(remotePeerUserId, encodeUtf8(req));
		// The sentinel becomes null so that callers can test one value.
		return isEmptyResponse(r)? null : r;
	}

	/**
	 * Reads the Java-serialised scan snapshot, keeps only the directories under
	 * AppConfig.rootDirPath, wraps each file in RemoteFile, and packs the result as JSON. Any
	 * exception is logged, and a null list gives the sentinel.
	 */
	private byte[] buildFileScanSnapshot(){
		final File snapshot = App.get(this.context).getFileScanSnapshotFile();
		List<FileDirectory> dirs = null;
		
		try {
			dirs = (List<FileDirectory>) deserialize(IOUtil.readBytes(snapshot));
			final String rootDirPath = AppConfig.rootDirPath;
			
			// Removals happen on this copy, although the FileDirectory objects inside are the same
			// ones and get their file lists replaced.
			dirs = new ArrayList<FileDirectory>(dirs);
			
			// Walks backwards so that removing index i does not shift the entries still to be
			// checked.
			for( int i = dirs.size()-1 ; i >= 0 ; i-- ) {
				FileDirectory dir = dirs.get(i);
				// only directories under the root path are shared
				if( !dir.getDir().getAbsolutePath().startsWith(rootDirPath) ){
					dirs.remove(i);
				}
				else {
					final List<File> files = new ArrayList<File>();
					
					for( int j = 0 ; j < dir.size() ; j++ ){
						File f = dir.getFile(j);
						files.add(new RemoteFile(f));
					}
					
					dir.setFiles(files);
				}
			}
		}
		catch(Exception e){
			ErrorLogger.error(e);
		}
		
		byte[] b = (dirs == null)? null : pack(dirs);
		return (b == null)? EMPTY_RESPONSE : b;
	}
	
	/**
	 * Logs the error and returns null if decoding fails.
	 */
	private static String decodeUtf8(byte[] b){
		String r = null;
		
		try {
			r = new String(b, "utf-8");
		}
		catch(Exception e){
			ErrorLogger.error(e);
		}
		
		return r;
	}
	
	private static byte[] encodeUtf8(String s){
		byte[] b = null;
		
		try {
			b = s.getBytes("utf-8");
		}
		catch(Exception e){
			ErrorLogger.error(e);
		}
		
		return b;
	}
	
	private static Object deserialize(byte[] b){
		Object o = null;
		
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(b));
			o = ois.readObject();
		}
		catch(Exception e){
			ErrorLogger.error(e);
		}
		
		return o;
	}
	
	/**
	 * Serialises with Gson and encodes the JSON as UTF-8; a null input gives a null result, which
	 * handleRequest turns into the sentinel.
	 */
	private static byte[] pack(Object unpacked){
		byte[] b = null;
		if( unpacked != null ){
			String json = new Gson().toJson(unpacked);
			ErrorLogger.debug("## PACK TO : " + json);
			b = encodeUtf8(json);
		}
		return b;
	}
	
	private static Object unpack(byte[] b, Type type){
		Object o = null;
		
		if( b != null ){
			String json = decodeUtf8(b);
	        final Gson gson = new Gson();
	        ErrorLogger.debug("## UNPACK FROM : " + json);			
	        o = gson.fromJson(json, type);
		}
		
		return o;
	}
	
	private static byte[] readFileBytes(String filePath){
		byte[] b = EMPTY_RESPONSE;
		
		try {
			if( filePath != null && isUnderRootDir(new File(filePath)) ){
				b = IOUtil.readBytesFromPath(filePath);
			}
		}
		catch(Throwable t){
			ErrorLogger.error(t);
		}
		
		return b;
	}
	
	/**
	 * Compares canonical paths, so .. segments and symbolic links are resolved first. The
	 * separator suffix stops a sibling such as /data/root2 from matching the root /data/root.
	 * Errors count as outside.
	 */
	private static boolean isUnderRootDir(File file){
		try {
			final String root = new File(AppConfig.rootDirPath).getCanonicalPath();
			final String target = file.getCanonicalPath();
			final String prefix = root.endsWith(File.separator)? root : root + File.separator;
			return target.equals(root) || target.startsWith(prefix);
		}
		catch(Exception e){
			ErrorLogger.error(e);
			return false;
		}
	}
	
	/**
	 * Reads exactly length bytes at from. readFullyations throw at end of file, so a range past
	 * the end gives the sentinel rather than a short array. A negative from or a non-positive
	 * length returns null.
	 */
	private static byte[] readFileRange(String filePath, long from, int length){
		byte[] b = EMPTY_RESPONSE;
		
		try {
			File file = new File(filePath);
			
			if( !file.exists() || file.isDirectory() || !isUnderRootDir(file) ){
				// The Throwable catch below turns this into the sentinel.
				throw new Error("Invalid File");
			}
			else {
				RandomAccessFile raf = new RandomAccessFile(file, "r");
				try {
					b = null;
					if( from >= 0 && length > 0 ){
						b = new byte[length];
						raf.seek(from);
						raf.readFully(b);
					}
				}
				finally {
					raf.close();
				}
			}
		}
		catch(Throwable t){
			ErrorLogger.error(t);
			b = EMPTY_RESPONSE;
		}
		
		return b;
	}
}
