package cn.ixtatia.card.mvp.cache;

import cn.ixtatia.card.common.network.MySubscriber;
import cn.ixtatia.card.mvp.beans.FontPlanBean;
import cn.ixtatia.card.mvp.beans.ListResponseBean;

/**
 * Appends the requested font plans after the default ones and reports the combined list.
 */
class FontPlanSubscriber extends MySubscriber {

    final FontPlanPresenter presenter;

    FontPlanSubscriber( FontPlanPresenter presenter ) {
        this.presenter = presenter;
    }

    @Override
    public void onNext( Object o ) {
        handleList( (ListResponseBean<FontPlanBean>)o );
    }

    @Override
    public void onError( Throwable e ) {

        super.onError( e );

        if( this.presenter.callback != null )
            this.presenter.callback.onError();
    }

    public void handleList( ListResponseBean<FontPlanBean> o ) {

        super.onNext( o );

        if( o.getList() != null ) {

            // Replaces the plans of an earlier reply, so the three defaults stay at the front of
            // the list and a second refresh's reply does not add the plans twice.
            this.presenter.plans.subList( 3, this.presenter.plans.size() ).clear();
            this.presenter.plans.addAll( o.getList() );

            if( this.presenter.callback != null )
                this.presenter.callback.onSuccess( this.presenter.plans );
        }
    }
}
