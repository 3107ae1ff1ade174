/*
 * Handles the reply to a package-type request and refills TempletPkgTypeLoader's shared types
 * list.
 */
package cn.ixtatia.card.mvp.cache;

import cn.ixtatia.card.common.network.MySubscriber;
import cn.ixtatia.card.mvp.beans.ListResponseBean;
import cn.ixtatia.card.mvp.beans.TempletPkgTypeBean;
import cn.ixtatia.card.mvp.cache2.CardPrefs;

class TempletPkgTypeSubscriber extends MySubscriber {

    final TempletPkgTypeLoader presenter;

    TempletPkgTypeSubscriber( TempletPkgTypeLoader presenter ) {
        this.presenter = presenter;
    }

    @Override
    public void onNext( Object o ) {
        handleList( (ListResponseBean<TempletPkgTypeBean>)o );
    }

    @Override
    public void onError( Throwable e ) {

        super.onError( e );

        if( this.presenter.callback != null )
            this.presenter.callback.onError();
    }

    public void handleList( ListResponseBean<TempletPkgTypeBean> o ) {

        super.onNext( o );

        if( o.getList() != null ) {

            // The list is cleared and refilled in place rather than replaced, so a caller that
            // kept the list from an earlier onSuccess sees the new contents.
            this.presenter.types.clear();
            this.presenter.types.addAll( o.getList() );

            if( this.presenter.callback != null )
                this.presenter.callback.onSuccess( this.presenter.types );

            // The loader's refresh reads this stored copy when its in-memory list is empty.
            CardPrefs.setTempletTypes( this.presenter.types );
        }
    }
}
