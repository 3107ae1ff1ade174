/*
 * Holds an element's id, package id, uord and image URL, and derives a larger-image URL from that
 * image URL.
 */
package cn.ixtatia.card.mvp.beans;

public class EleBean {
    private int id;
    private int pkgid;
    private int uord;
    private String imgurl;
    public int getId() {
        return this.id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getPkgid() {
        return this.pkgid;
    }
    public void setPkgid(int pkgid) {
        this.pkgid = pkgid;
    }
    public int getUord() {
        return this.uord;
    }
    public void setUord(int uord) {
        this.uord = uord;
    }
    public String getImgurl() {
        return this.imgurl;
    }
    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    /**
     * imgurl must be non-null; String.replace changes every "150", so "p/150/a.png" gives
     * "p/720/a.png", while a URL without "150" comes back unchanged.
     */
    public String get720ImageUrl() {
        return imgurl.contains("150") ? imgurl.replace("150","720") : imgurl;
    }
}
