/*
 * Runs CardRenderer.initCanvas on its own thread; initCanvas sends code 0 when the canvas is
 * ready.
 */
package cn.ixtatia.card.common;

class InitTask implements Runnable {

    final CardRenderer owner;

    InitTask(CardRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        owner.initCanvas();
    }
}
