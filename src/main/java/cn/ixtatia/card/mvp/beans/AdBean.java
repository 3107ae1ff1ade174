package cn.ixtatia.card.mvp.beans;

import java.io.Serializable;

/**
 * One ad of the home carousel; gototype says what a tap opens (1 browser, 2 web page, 3 package,
 * 4 editor).
 */
public class AdBean implements Serializable {
    /**
     * Gson fills these by field name, so each must match its JSON key; a renamed field stays at
     * its default.
     */
    private int adid;
    private String picurl;
    private int gototype;
    private String gotourl;
    private String gotoid;
    private TempletBean templet;

    public int getAdid() {
        return adid;
    }

    public String getPicurl() {
        return picurl;
    }

    public int getGototype() {
        return gototype;
    }

    public String getGotourl() {
        return gotourl;
    }

    public String getGotoid() {
        return gotoid;
    }

    public TempletBean getTemplet() {
        return templet;
    }
}
