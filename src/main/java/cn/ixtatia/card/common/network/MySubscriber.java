package cn.ixtatia.card.common.network;

import cn.ixtatia.card.common.LogUtil;

/**
 * Receives one server reply on the main thread: onNext with the parsed reply, or onError.
 */
public class MySubscriber<T> {

    /**
     * A subclass that overrides this still logs only if it calls super.
     */
    public void onNext(T t) {
        LogUtil.info(MySubscriber.class, "onNext : " + t);
    }

    public void onError(Throwable e) {
        LogUtil.info(MySubscriber.class, "onError : " + e);
    }
}
