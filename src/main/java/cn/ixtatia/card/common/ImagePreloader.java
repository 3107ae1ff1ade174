/*
 * Prefetches all image URLs of a template package into Fresco's disk cache, one at a time, and
 * reports progress to a PreloadListener. start runs PreloadTask on a new thread, which collects
 * the URLs and calls preloadNext. Each step either finds the head URL cached or empty and messages
 * PreloadHandler at once, or prefetches it and lets PreloadDataSubscriber send the message when it
 * finishes. The handler removes the head URL, counts it and calls preloadNext again, until the
 * list is empty. A failed prefetch sends no message, so the chain stops at that URL.
 */
package cn.ixtatia.card.common;

import android.net.Uri;
import android.os.Handler;

import cn.ixtatia.card.mvp.beans.TempletBean;
import cn.ixtatia.card.mvp.beans.TempletListBean;
import cn.ixtatia.card.mvp.cache.TempletListLoader;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class ImagePreloader {
	private int pkgId = 0;
	List<String> imageUrls = new ArrayList<String>();
	int loadedCount = 0;
	private List<TempletBean> templets = new ArrayList<TempletBean>();
	PreloadListener listener;
	/**
	 * A Handler built with no Looper argument binds to the constructing thread's Looper. The
	 * preloader must therefore be created on a thread that has one, and every step after the first
	 * runs on that thread.
	 */
	Handler handler = new PreloadHandler(this);
	public ImagePreloader(TempletListBean templetListBean) {
		if (templetListBean.getList() != null)
			templets.addAll(templetListBean.getList());
		// getCpkg() must return a non-null package, because its id is read unconditionally here.
		pkgId = templetListBean.getCpkg().getId();
	}

	public void start() {
		new Thread(new PreloadTask(this)).start();
	}

	/**
	 * The logo URL goes first, followed by seven URLs per template, so 2 templates give 15
	 * entries. Entries can be null or empty, and preloadNext counts them without fetching.
	 * onUrlsCollected is called on the worker thread.
	 */
	final void collectImageUrls() {
		imageUrls.add(LogoLoadTask.LOGO_URL);
		if (templets != null) {
			for (int i = 0; i < templets.size(); i++) {
				TempletBean templet = templets.get(i);
				imageUrls.add(templet.getImg_border_url());
				imageUrls.add(templet.get720ImageUrl());
				imageUrls.add(templet.getImg_from_url());
				imageUrls.add(templet.getImg_info_url());
				imageUrls.add(templet.getImg_to_url());
				imageUrls.add(templet.getImgsurl());
				imageUrls.add(templet.getImgurl());
			}
			if (listener != null)
				listener.onUrlsCollected(imageUrls.size());
		}
	}

	final void preloadNext() {
		if (imageUrls.size() == 0) {
			if (listener != null)
				listener.onPreloadFinished();
			// Once every URL is consumed, the package id is recorded with TempletListLoader and
			// the template list is released.
			TempletListLoader.getInstance(null).addId(pkgId);
			templets.clear();
			templets = null;
		} else {
			String url = imageUrls.get(0);
			// An empty URL gets a null key, and isCached treats a null key as not cached. The
			// empty check in the next condition then sends it down the skip branch.
			CacheKey cacheKey = CommonUtils.isStringEmpty(url) ? null : toCacheKey(url);
			if (!isCached(cacheKey) && !CommonUtils.isStringEmpty(url)) {
				// FULL_FETCH allows the request to go all the way to the network when no cache
				// holds the image.
				ImageRequest request = ImageRequestBuilder
						.newBuilderWithSource(Uri.parse(url))
						.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH).build();

				DataSource<Void> dataSource = Fresco.getImagePipeline()
						.prefetchToDiskCache(request, null);
				// With CallerThreadExecutor the subscriber runs on whatever thread delivers the
				// result. Routing the next step through the handler moves it back to the handler's
				// thread.
				dataSource.subscribe(new PreloadDataSubscriber(this), CallerThreadExecutor.getInstance());
				
			} else {
				// URLs that are already cached, or empty, are counted as loaded by the same
				// message a finished fetch would send.
				handler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Builds the encoded-image key that Fresco's default key factory derives for this URI, which
	 * is the key the disk caches are searched by.
	 */
	public static CacheKey toCacheKey(String url) {
		return DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(Uri.parse(url)), null);
	}

	public static boolean isCached(CacheKey cacheKey) {
		if (cacheKey == null)
			return false;
		// Both the main disk cache and the small-image disk cache are checked, so an image in
		// either one counts as cached.
		return ImagePipelineFactory.getInstance().getMainFileCache()
				.hasKey(cacheKey)
				|| ImagePipelineFactory.getInstance()
						.getSmallImageFileCache().hasKey(cacheKey);
	}

	public void setListener(PreloadListener listener) {
		this.listener = listener;
	}

	public interface PreloadListener {
		public void onUrlsCollected(int imgCount);

		public void onPreloadProgress(int loadedCount);

		public void onPreloadFinished();

		public void onPreloadFailed(); 
	}

	

}
