/*
 * Keeps the templet being edited in memory; it is restored from CardPrefs when the holder is
 * built, save writes it back and clear removes both copies. getTemplet never returns null: when
 * nothing is held it creates a placeholder with id and font id -1.
 */
package cn.ixtatia.card.mvp.cache;

import cn.ixtatia.card.mvp.beans.TempletBean;
import cn.ixtatia.card.mvp.cache2.CardPrefs;

public class TempletHolder {

    private TempletBean templet = null;

    private static TempletHolder instance;

    public TempletHolder() {

        loadSaved();
    }

    public static TempletHolder getInstance() {

        if( instance == null )
            instance = new TempletHolder();
        return instance;
    }

    public TempletBean getTemplet() {

        if( templet == null ) {

            templet = new TempletBean();
            templet.setId( -1 );
            templet.setFontid( -1 );
        }
        return templet;
    }

    /**
     * Passes the new templet's id to ActionCounter; a later save is still needed to store it.
     */
    public void setTemplet( TempletBean templet ) {

        this.templet = templet;

        ActionCounter.getInstance().recordTempletAdd( this.templet.getId() );
    }

    private void loadSaved() {

        templet = CardPrefs.getCardCache();
    }

    public void save() {

        CardPrefs.setCardCache( this.templet );
    }

    public void clear() {

        this.templet = null;
        CardPrefs.clearCardCache();
    }
}
