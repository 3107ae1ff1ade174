/*
 * Handles the reply to one template-list request and remembers which package id was requested.
 */
package cn.ixtatia.card.mvp.cache;

import cn.ixtatia.card.common.network.MySubscriber;
import cn.ixtatia.card.mvp.beans.TempletListBean;
import cn.ixtatia.card.mvp.cache2.CardPrefs;

class TempletListSubscriber extends MySubscriber {

    final TempletListLoader presenter;
    final int pkgId;

    TempletListSubscriber( TempletListLoader presenter, int pkgId ) {
        this.presenter = presenter;
        this.pkgId = pkgId;
    }

    @Override
    public void onNext( Object o ) {
        // Unchecked cast; a reply of another type throws ClassCastException.
        handleList( (TempletListBean) o );
    }

    @Override
    public void onError( Throwable e ) {

        super.onError( e );

        if( this.presenter.callback != null )
            this.presenter.callback.onError();
    }

    public void handleList( TempletListBean o ) {

        super.onNext( o );

        // Set before the callback runs, so getCurrent already returns the new list inside
        // onSuccess; the reply is not checked for null.
        this.presenter.current = o;

        if( this.presenter.callback != null )
            this.presenter.callback.onSuccess( o );

        // Stored under the requested package id; loadCached and TempletPkgListLoader read it back
        // by that id.
        CardPrefs.setTemplet( this.pkgId, o );
    }
}
