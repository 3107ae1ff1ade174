/*
 * Loads the template list of one package and tracks which package ids the user has saved. The
 * saved ids are kept in memory as strings, written to CardPrefs after each change and restored by
 * the constructor. switchPkg hands over the stored list for the package, if any, then requests it;
 * TempletListSubscriber then sets current and stores the reply. TempletPkgListLoader shares the
 * single instance to read the saved ids.
 */
package cn.ixtatia.card.mvp.cache;

import cn.ixtatia.card.common.network.HxCardRequest;
import cn.ixtatia.card.mvp.beans.TempletListBean;
import cn.ixtatia.card.mvp.cache2.CardPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板列表加载，并保存已下载的模板包ID列表
 */
public class TempletListLoader {

    private static TempletListLoader instance = null;

    DataCallback<TempletListBean> callback;

    private List<String> savedIds = new ArrayList<>();

    TempletListBean current = null;

    private int pkgId = 0;


    /**
     * Does not check for an existing entry, so adding the same id twice stores it twice.
     */
    public synchronized void addId( int id ) {

        savedIds.add( "" + id );
        CardPrefs.setSavedPkgIds( savedIds );
    }

    /**
     * Removes only the first matching entry. An id that is not present leaves the list unchanged,
     * but the list is still written back.
     */
    public synchronized void removeId( int id ) {

        String sid = "" + id;
        for (int i = 0; i < savedIds.size(); i++) {

            if( sid.equals( savedIds.get( i ) ) ) {
                savedIds.remove( i );
                break;
            }
        }
        CardPrefs.setSavedPkgIds( savedIds );
    }

    public synchronized void clear() {

        savedIds.clear();
        CardPrefs.setSavedPkgIds( savedIds );
    }

    /**
     * Compares decimal strings, e.g. id 42 matches the entry "42".
     */
    public boolean containsId( int id ) {

        boolean exists = false;
        String sid = "" + id;
        for (int i = 0; i < savedIds.size(); i++) {

            if( sid.equals( savedIds.get( i ) ) ) {
                exists = true;
                break;
            }
        }
        return exists;
    }

    private void loadCached( int id ) {

        this.current = CardPrefs.getTemplet( id );
        if( this.current != null && this.callback != null )
            this.callback.onSuccess( this.current );
    }

    private void requestList( int id  ) {

        TempletListSubscriber subscriber = new TempletListSubscriber( this, id );
        HxCardRequest.getTempletList( id, subscriber );
    }

    ///////////////////////////////////////////////

    private TempletListLoader() {

        List<String> ids = CardPrefs.getSavedPkgIds();
        if( ids != null ) {
            savedIds.clear();
            savedIds.addAll( ids );
        }
    }

    public static TempletListLoader getInstance( DataCallback<TempletListBean> callback ) {

        if( instance == null ) {

            instance = new TempletListLoader();
        }
        // A null callback keeps the current one, so TempletPkgListLoader can get the instance
        // without detaching the registered listener.
        if( callback != null )
            instance.setCallback( callback );

        return instance;
    }

    public TempletListBean getCurrent() {
        return current;
    }

    /**
     * Requests the list without reading the stored copy and without changing the remembered
     * package id.
     */
    public void loadList( int id ) {
        requestList( id );
    }

    /**
     * Package id 0 keeps the previous package, so switchPkg(0) reloads the last one (0 at first).
     */
    public void switchPkg( int pkgId ) {
        if( pkgId != 0 )
            this.pkgId = pkgId;
        loadCached( this.pkgId );
        requestList( this.pkgId );
    }

    public List<String> getIds() {
        return savedIds;
    }

    public void setCallback( DataCallback<TempletListBean> callback ) {
        this.callback = callback;
    }
}
