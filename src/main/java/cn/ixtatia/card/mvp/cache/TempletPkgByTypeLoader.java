/*
 * Loads template packages of one type, page by page, for a PagedCallback. switchType records the
 * current type, hands over the stored first page of that type, then requests page 0; loadPage
 * requests later pages. TempletPkgPageSubscriber drops replies whose type no longer matches
 * currentType.
 */
package cn.ixtatia.card.mvp.cache;

import cn.ixtatia.card.common.network.HxCardRequest;
import cn.ixtatia.card.mvp.beans.ListResponseBean;
import cn.ixtatia.card.mvp.beans.TempletPkgBean;
import cn.ixtatia.card.mvp.cache2.CardPrefs;

import java.util.List;

/**
 * 按类型加载模板包列表
 */
public class TempletPkgByTypeLoader {

    private static TempletPkgByTypeLoader instance = null;

    PagedCallback<List<TempletPkgBean>> callback;


    /**
     * The type whose replies reach the callback. With -1, switchType neither reads stored data nor
     * makes a request.
     */
    int currentType = 0;

    private void loadCachedPage( int type ) {

        ListResponseBean<TempletPkgBean> beans = CardPrefs.getTempletPkgs( type );
        if( beans != null && beans.getList() != null && this.callback != null )
            this.callback.onSuccess( beans.getList(), beans.getHasNext() == 1 );
    }

    private void requestPkgs( int type, int page ) {

        TempletPkgPageSubscriber subscriber = new TempletPkgPageSubscriber( this, type );
        HxCardRequest.getTempletPkgsByType( type, page, subscriber );
    }

    ////////////////////////////////////////

    private TempletPkgByTypeLoader() {

    }

    public static TempletPkgByTypeLoader getInstance( PagedCallback<List<TempletPkgBean>> callback ) {

        if( instance == null ) {

            instance = new TempletPkgByTypeLoader();
        }
        instance.setCallback( callback );

        return instance;
    }

    /**
     * Leaves currentType unchanged, so a page requested for a type other than the current one is
     * fetched but not delivered.
     */
    public void loadPage( int type, int page ) {

        requestPkgs( type, page );
    }

    public void switchType( int type ) {

        this.currentType = type;
        if( this.currentType != -1 ) {
            loadCachedPage( type );
            requestPkgs( type, 0 );
        }
    }

    public void setCallback( PagedCallback<List<TempletPkgBean>> callback ) {
        this.callback = callback;
    }
}
