/*
 * Handles a page of home template packages and passes it to TempletPkgPresenter's current
 * callback.
 */
package cn.ixtatia.card.mvp.cache;

import cn.ixtatia.card.common.network.MySubscriber;
import cn.ixtatia.card.mvp.beans.ListResponseBean;
import cn.ixtatia.card.mvp.beans.TempletPkgBean;
import cn.ixtatia.card.mvp.cache2.CardPrefs;

class TempletPkgSubscriber extends MySubscriber {

    final TempletPkgPresenter presenter;

    TempletPkgSubscriber( TempletPkgPresenter presenter ) {
        this.presenter = presenter;
    }

    @Override
    public void onNext( Object o ) {
        handleList( (ListResponseBean<TempletPkgBean>)o );
    }

    @Override
    public void onError( Throwable e ) {

        super.onError( e );

        if( this.presenter.callback != null )
            this.presenter.callback.onError();
    }

    public void handleList( ListResponseBean<TempletPkgBean> o ) {

        super.onNext( o );

        // Only page 0 is stored, so the copy that refresh hands over holds just the first page.
        if( o.getPageNo() == 0 ) {

            CardPrefs.setMainTempletPkgs( o );
        }
        // Unlike the by-type subscriber, this one checks no type: every non-null page goes to
        // whichever callback is registered when it arrives.
        if( o.getList() != null && this.presenter.callback != null ) {

            this.presenter.callback.onSuccess( o.getList(), o.getHasNext() == 1 );
        }
    }
}
