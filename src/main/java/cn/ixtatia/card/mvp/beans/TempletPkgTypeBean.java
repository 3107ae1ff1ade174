/*
 * A read-only category record. Gson fills it from JSON, or the constructor builds one by hand.
 */
package cn.ixtatia.card.mvp.beans;

/**
 * A template package category.
 */
public class TempletPkgTypeBean {
    private int id;
    private String title;
    private String imgurl;

    /**
     * A category built here keeps imgurl null.
     */
    public TempletPkgTypeBean(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgurl() {
        return imgurl;
    }
}
