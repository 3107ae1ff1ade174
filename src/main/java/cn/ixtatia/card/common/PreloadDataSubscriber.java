/*
 * Watches one Fresco prefetch. A finished result posts message 0 to the owner's PreloadHandler,
 * which advances the queue. A failure only calls onPreloadFailed, so no later URL is fetched.
 */
package cn.ixtatia.card.common;

import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;

class PreloadDataSubscriber extends BaseDataSubscriber<Void> {
	final ImagePreloader owner;

	PreloadDataSubscriber(ImagePreloader owner) {
		this.owner = owner;
	}

	@Override
	protected void onNewResultImpl(DataSource<Void> dataSource) {
		// Intermediate results do not advance the queue; only a finished data source does.
		if (dataSource.isFinished()) {
			owner.handler.sendEmptyMessage(0);
		}
	}

	@Override
	protected void onFailureImpl(DataSource<Void> dataSource) {
		if (owner.listener != null) {
			owner.listener.onPreloadFailed();
		}	
	}
}
