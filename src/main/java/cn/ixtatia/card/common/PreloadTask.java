/*
 * Runs ImagePreloader's two starting steps on the thread that start creates. URLs are collected
 * first because preloadNext reads the list.
 */
package cn.ixtatia.card.common;

class PreloadTask implements Runnable {
	final ImagePreloader owner;
	
	PreloadTask(ImagePreloader owner) {
		this.owner = owner;
	}

	public void run() {
		owner.collectImageUrls();
		owner.preloadNext();
	}
}
