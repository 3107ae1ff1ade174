package cn.ixtatia.card.mvp.beans;

/**
 * A background colour; colorv is "#rrggbb".
 */
public class ColorBean {
    /**
     * Only colorv has a getter; id, cname and sort are never read.
     */
    private int id;
    private String cname;
    private String colorv;
    private int sort;

    public String getColorv() {
        return colorv;
    }
}
