/*
 * Delivers the ad list to one DataCallback: refresh first hands over the ads stored in CardPrefs,
 * if any, then requests a fresh list that AdListSubscriber passes on and stores. One lazily
 * created instance is shared, and each getInstance call replaces its callback.
 */
package cn.ixtatia.card.mvp.cache;

import cn.ixtatia.card.common.network.HxCardRequest;
import cn.ixtatia.card.mvp.beans.AdBean;
import cn.ixtatia.card.mvp.cache2.CardPrefs;

import java.util.List;

public class AdListPresenter {

    private static AdListPresenter instance = null;

    /**
     * AdListSubscriber reads this when the reply comes in, not when the request is made, so a
     * callback swapped in meanwhile gets the reply.
     */
    DataCallback<List<AdBean>> callback;

    private void requestAds() {
        AdListSubscriber subscriber = new AdListSubscriber( this );
        HxCardRequest.getAdList( subscriber );
    }

    private void notifyCachedAds() {
        List<AdBean> ads = CardPrefs.getAds();
        if( ads != null && callback != null )
            callback.onSuccess( ads );
    }

    /////////////////////////////////////////////////

    private AdListPresenter() {}

    public static AdListPresenter getInstance( DataCallback<List<AdBean>> callback ) {

        if( instance == null ) {

            instance = new AdListPresenter();
        }
        instance.setCallback( callback );

        return instance;
    }

    public void refresh() {

        notifyCachedAds();
        requestAds();
    }

    public void setCallback( DataCallback<List<AdBean>> callback ) {
        this.callback = callback;
    }
}
