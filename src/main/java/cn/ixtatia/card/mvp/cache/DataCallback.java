/*
 * Receives a loaded value, or a failure signal that carries no detail.
 */
package cn.ixtatia.card.mvp.cache;

public interface DataCallback<T> {

    void onSuccess( T data );
    void onError();
}
