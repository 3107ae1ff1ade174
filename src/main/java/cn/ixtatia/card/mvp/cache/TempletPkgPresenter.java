/*
 * Loads the home page's template packages, page by page, for a PagedCallback. refresh hands over
 * the stored first page from CardPrefs, if any, then requests page 0; loadPage requests any page.
 * TempletPkgSubscriber stores page-0 replies and passes every non-null page on. One lazily created
 * instance is shared, and each getInstance call replaces its callback.
 */
package cn.ixtatia.card.mvp.cache;

import cn.ixtatia.card.common.network.HxCardRequest;
import cn.ixtatia.card.mvp.beans.ListResponseBean;
import cn.ixtatia.card.mvp.beans.TempletPkgBean;
import cn.ixtatia.card.mvp.cache2.CardPrefs;

import java.util.List;

public class TempletPkgPresenter {

    private static TempletPkgPresenter instance = null;

    PagedCallback<List<TempletPkgBean>> callback;
    
    private void requestPage( int page ) {

        TempletPkgSubscriber subscriber = new TempletPkgSubscriber( this );
        // The page number is sent as its decimal string, e.g. 2 becomes "2".
        HxCardRequest.getHomeTempletPkgList( "" + page, subscriber );
    }

    private void notifyCached() {

        ListResponseBean<TempletPkgBean> beans = CardPrefs.getMainTempletPkgs();
        if( beans != null && beans.getList() != null && this.callback != null )
            this.callback.onSuccess( beans.getList(), beans.getHasNext() == 1 );
    }

    ///////////////////////////////////////////////////

    private TempletPkgPresenter() {}

    public static TempletPkgPresenter getInstance( PagedCallback<List<TempletPkgBean>> callback ) {

        if( instance == null ) {

            instance = new TempletPkgPresenter();
        }
        instance.setCallback( callback );

        return instance;
    }

    public void loadPage( int page ) {

        requestPage( page );
    }

    public void refresh() {

        notifyCached();
        requestPage( 0 );
    }

    public void setCallback( PagedCallback<List<TempletPkgBean>> callback ) {
        this.callback = callback;
    }
}
