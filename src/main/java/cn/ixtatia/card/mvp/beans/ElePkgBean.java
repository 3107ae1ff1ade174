/*
 * Gson fills these four private fields by name from the server's JSON; the class exposes them only
 * through getters.
 */
package cn.ixtatia.card.mvp.beans;

/**
 * A sticker package.
 */
public class ElePkgBean {
    private int id;
    private String title;
    private String imgurl;
    private int num;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getNum() {
        return num;
    }
}
