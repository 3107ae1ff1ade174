/*
 * Handles message 0 for ImagePreloader on the Looper of the thread that created it. It drops the
 * head URL, increments loadedCount, reports progress and starts the next step; other message codes
 * are ignored.
 */
package cn.ixtatia.card.common;

import android.os.Handler;
import android.os.Message;

class PreloadHandler extends Handler {
	final ImagePreloader owner;

	PreloadHandler(ImagePreloader owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// Removing index 0 relies on each message corresponding to exactly one preloadNext
			// call for the head URL.
			owner.imageUrls.remove(0);
			owner.loadedCount++;
			if (owner.listener != null)
				owner.listener.onPreloadProgress(owner.loadedCount);
			owner.preloadNext();
			break;
		default:
			break;
		}
	}
}
