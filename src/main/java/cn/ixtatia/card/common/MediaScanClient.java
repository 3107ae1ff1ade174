/*
 * Scans one file path through MediaScannerConnection and disconnects once that path's scan
 * completes. setConnection must be called before the connection connects, because
 * onMediaScannerConnected uses the connection to request the scan. Passing a null MIME type lets
 * the scanner infer the type from the file extension.
 */
package cn.ixtatia.card.common;

import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.MediaScannerConnectionClient;
import android.net.Uri;

public class MediaScanClient implements MediaScannerConnectionClient {

	MediaScannerConnection connection;
	String path;

	public MediaScanClient(String path) {
		this.path = path;
	}

	public void setConnection(MediaScannerConnection connection) {
		this.connection = connection;
	}

	@Override
	public void onMediaScannerConnected() {
		connection.scanFile(path, null);

	}

	@Override
	public void onScanCompleted(String scanPath, Uri uri) {
		// The connection is closed only when the completed path equals the one this client was
		// built for.
		if (scanPath.equals(path))
			connection.disconnect();
	}

}
