/*
 * Provides the list of template package types, kept in memory and shared with
 * TempletPkgTypeSubscriber. refresh answers from memory when the list is non-empty, else from
 * CardPrefs, and requests from the network only when nothing is stored. The subscriber replaces
 * the list, notifies the callback and stores the list.
 */
package cn.ixtatia.card.mvp.cache;

import cn.ixtatia.card.common.network.HxCardRequest;
import cn.ixtatia.card.mvp.beans.TempletPkgTypeBean;
import cn.ixtatia.card.mvp.cache2.CardPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板包类型
 */
public class TempletPkgTypeLoader {

    private static TempletPkgTypeLoader instance = null;

    DataCallback<List<TempletPkgTypeBean>> callback;

    List<TempletPkgTypeBean> types = new ArrayList<>();

    /**
     * Returns true whenever a stored list exists, even an empty one; that suppresses the request
     * while types stays empty.
     */
    private boolean loadCached() {

        boolean loaded = false;

        List<TempletPkgTypeBean> cached = CardPrefs.getTempletTypes();
        if( cached != null ) {
            types.clear();
            types.addAll( cached );
            if( callback != null )
                callback.onSuccess( types );

            loaded = true;
        }

        return loaded;
    }

    private void requestTypes() {

        TempletPkgTypeSubscriber subscriber = new TempletPkgTypeSubscriber( this );
        HxCardRequest.getTempletPkgTypes( subscriber );
    }

    //////////////////////////////////////////////

    private TempletPkgTypeLoader() {

    }

    public static TempletPkgTypeLoader getInstance( DataCallback<List<TempletPkgTypeBean>> callback ) {

        if( instance == null )
            instance = new TempletPkgTypeLoader();

        instance.setCallback( callback );

        return instance;
    }

    public void refresh() {

        // Once types holds entries, refresh makes no request and just repeats the in-memory list.
        if( types.size() == 0 ) {
            if( !loadCached() )
                requestTypes();
        }
        else {
            if( callback != null )
                callback.onSuccess( types );
        }
    }

    public void setCallback( DataCallback<List<TempletPkgTypeBean>> callback ) {
        this.callback = callback;
    }
}
