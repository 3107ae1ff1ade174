/*
 * Handles one page of template packages requested by type, tagged with the type it was requested
 * for.
 */
package cn.ixtatia.card.mvp.cache;

import cn.ixtatia.card.common.network.MySubscriber;
import cn.ixtatia.card.mvp.beans.ListResponseBean;
import cn.ixtatia.card.mvp.beans.TempletPkgBean;
import cn.ixtatia.card.mvp.cache2.CardPrefs;

class TempletPkgPageSubscriber extends MySubscriber {

    final TempletPkgByTypeLoader presenter;
    final int pageType;

    TempletPkgPageSubscriber( TempletPkgByTypeLoader presenter, int pageType ) {
        this.pageType = pageType;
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

        // Only page 0 is stored, per type. It is stored even when the type is no longer current,
        // so it is the first page switchType shows for that type next time.
        if( o.getPageNo() == 0 ) {

            CardPrefs.setTempletPkgs( this.pageType, o );
        }
        // A hasNext of 1 means more pages follow; any other value means none.
        if( o.getList() != null&& this.presenter.currentType == this.pageType && this.presenter.callback != null ) {

            this.presenter.callback.onSuccess( o.getList(), o.getHasNext() == 1 );
        }
    }
}
