/*
 * Builds the list of saved template packages without a request: for each id saved in
 * TempletListLoader, it reads that package's stored template list from CardPrefs and takes its
 * package bean.
 */
package cn.ixtatia.card.mvp.cache;

import cn.ixtatia.card.mvp.beans.TempletListBean;
import cn.ixtatia.card.mvp.beans.TempletPkgBean;
import cn.ixtatia.card.mvp.cache2.CardPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据已保存的模板包ID加载模板包
 */
public class TempletPkgListLoader {

    private static TempletPkgListLoader instance;

    private PagedCallback<List<TempletPkgBean>> callback;

    public static TempletPkgListLoader getInstance( PagedCallback<List<TempletPkgBean>> callback ) {

        if( instance == null ) {

            instance = new TempletPkgListLoader();
        }
        instance.setCallback( callback );

        return instance;
    }

    public void load() {

        List<String> ids = TempletListLoader.getInstance( null ).getIds();
        List<TempletPkgBean> pkgs = new ArrayList<>();

        // Ids without a stored list are skipped, e.g. saved ids "12" and "7" with only 12 stored
        // yield one package.
        for (int i = 0; i < ids.size(); i++) {

            TempletListBean cached = CardPrefs.getTemplet( Integer.parseInt( ids.get( i ) ) );
            if( cached != null ) {
                pkgs.add( cached.getCpkg() );
            }
        }

        // hasMore is always false, and the list is passed even when it is empty.
        if( this.callback != null )
            this.callback.onSuccess( pkgs, false );
    }

    public void setCallback( PagedCallback<List<TempletPkgBean>> callback ) {
        this.callback = callback;
    }
}
