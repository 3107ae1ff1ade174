/*
 * Handles the reply to an ad-list request from AdListPresenter and passes it to the presenter's
 * current callback.
 */
package cn.ixtatia.card.mvp.cache;

import cn.ixtatia.card.common.network.MySubscriber;
import cn.ixtatia.card.mvp.beans.AdBean;
import cn.ixtatia.card.mvp.beans.ListResponseBean;
import cn.ixtatia.card.mvp.cache2.CardPrefs;

class AdListSubscriber extends MySubscriber {

    final AdListPresenter presenter;

    AdListSubscriber( AdListPresenter presenter ) {
        this.presenter = presenter;
    }

    @Override
    public void onNext( Object o ) {
        // Unchecked cast: a reply of any other type throws ClassCastException here.
        handleList( (ListResponseBean<AdBean>)o );
    }

    @Override
    public void onError( Throwable e ) {

        super.onError( e );

        if( this.presenter.callback != null )
            this.presenter.callback.onError();
    }

    public void handleList( ListResponseBean<AdBean> o ) {

        super.onNext( o );

        // A reply with a null list calls neither onSuccess nor onError and leaves the stored ads
        // unchanged.
        if( o.getList() != null ) {

            if( this.presenter.callback != null )
                this.presenter.callback.onSuccess( o.getList() );

            CardPrefs.setAds( o.getList() );
        }
    }
}
