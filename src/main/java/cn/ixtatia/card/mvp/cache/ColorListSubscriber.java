/*
 * Handles the reply to a color-list request from ColorListPresenter and passes it to the
 * presenter's current callback.
 */
package cn.ixtatia.card.mvp.cache;

import cn.ixtatia.card.common.network.MySubscriber;
import cn.ixtatia.card.mvp.beans.ColorBean;
import cn.ixtatia.card.mvp.beans.ListResponseBean;
import cn.ixtatia.card.mvp.cache2.CardPrefs;

class ColorListSubscriber extends MySubscriber {

    final ColorListPresenter presenter;

    ColorListSubscriber( ColorListPresenter presenter ) {
        this.presenter = presenter;
    }

    @Override
    public void onNext( Object o ) {
        // Unchecked cast; a reply of another type throws ClassCastException.
        handleList( (ListResponseBean<ColorBean>)o );
    }

    @Override
    public void onError( Throwable e ) {

        super.onError( e );

        if( this.presenter.callback != null )
            this.presenter.callback.onError();
    }

    public void handleList( ListResponseBean<ColorBean> o ) {

        super.onNext( o );

        // The callback runs first, then storage. A null list skips both, so the callback hears
        // nothing and the stored colors stay.
        if( o.getList() != null ) {

            if( this.presenter.callback != null )
                this.presenter.callback.onSuccess( o.getList() );

            CardPrefs.setColors( o.getList() );
        }
    }
}
