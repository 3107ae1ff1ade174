/*
 * Like DataCallback, with hasMore telling whether another page can follow.
 */
package cn.ixtatia.card.mvp.cache;

public interface PagedCallback<T> {

    void onSuccess( T data, boolean hasMore );
    void onError();
}
