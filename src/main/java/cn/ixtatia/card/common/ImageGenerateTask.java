/*
 * Runs the owner's generate on whichever thread executes it; generateAsync supplies a new thread
 * for it.
 */
package cn.ixtatia.card.common;

class ImageGenerateTask implements Runnable {
	final CardImageGenerator owner;
	ImageGenerateTask(CardImageGenerator owner) {
		this.owner = owner;
	}

	public void run() {
		owner.generate();
	}
}
