/*
 * Holds ids for a border, element, font and packages, several image URLs, text such as info and
 * the from/to labels, local paths, a location, a time and top/bottom flags. Most members are plain
 * getters and setters. Two methods derive URLs from stored ones without changing them.
 * getImg_border_urlWithoutLogo inserts "_n" before the last dot of img_border_url, and
 * get720ImageUrl swaps "150" for "720" in img_ele_url.
 */
package cn.ixtatia.card.mvp.beans;

import cn.ixtatia.card.common.CommonUtils;

import java.io.Serializable;

public class TempletBean implements Serializable, Cloneable {
    private String bgcolor;
    private int borderid;
    private int eleid;
    private int fontid;
    private int id;
    private String img_border_url;
    private String img_ele_url;
    private String img_from_url;
    private String img_info_url;
    private String img_to_url;
    private String imgsurl;
    private String imgurl;
    private String info;
    private String[] list;
    private String localPath;
    private String localPath_location;
    private String localPath_logoRight;
    private int num;
    private int uord;

    /**
     * These start with set values instead of null or false: location is "", time is 0, and hasTop
     * and hasBottom are true.
     */
    private String location = "";
    private long time = 0;
    private boolean hasTop = true;
    private boolean hasBottom = true;

    /**
     * The class implements Cloneable, so Object.clone succeeds and copies each field as it stands;
     * the list array is then one object shared by both copies, and changing list[0] in one shows
     * in the other.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * cpkgid defaults to 0 and is separate from pkgid below; each has its own getter and setter.
     */
    private int cpkgid = 0;

    /**
     * Stays false until setUseOtherEle(true); nothing in this class reads it.
     */
    private boolean useOtherEle = false;

    public String getBgcolor() {
        return this.bgcolor;
    }

    public int getBorderid() {
        return this.borderid;
    }

    public int getCpkgid() {
        return this.cpkgid;
    }

    public int getEleid() {
        return this.eleid;
    }

    public int getFontid() {
        return this.fontid;
    }

    public int getId() {
        return this.id;
    }

    public String getImgurl() {
        return this.imgurl;
    }

    public String getInfo() {
        return this.info;
    }

    public int getNum() {
        return this.num;
    }

    public int getUord() {
        return this.uord;
    }

    public String[] getList() {
        return this.list;
    }

    /**
     * from_text and to_text start as "" so their getters return empty text, not null, before any
     * setter runs.
     */
    private String from_text = "";
    private int pkgid = 0;

    private String to_text = "";

    public String getFrom_text() {
        return from_text;
    }

    public void setFrom_text(String from_text) {
        this.from_text = from_text;
    }

    public int getPkgid() {
        return pkgid;
    }

    public void setPkgid(int pkgid) {
        this.pkgid = pkgid;
    }

    public String getTo_text() {
        return to_text;
    }

    public void setTo_text(String to_text) {
        this.to_text = to_text;
    }

    /**
     * Starts at 1 rather than the int default of 0.
     */
    private int isshow = 1;

    public String getImgsurl() {
        return imgsurl;
    }

    public void setImgsurl(String imgsurl) {
        this.imgsurl = imgsurl;
    }

    public String getImg_to_url() {
        return img_to_url;
    }

    public void setImg_to_url(String img_to_url) {
        this.img_to_url = img_to_url;
    }

    public String getImg_from_url() {
        return img_from_url;
    }

    public void setImg_from_url(String img_from_url) {
        this.img_from_url = img_from_url;
    }

    public String getImg_info_url() {
        return img_info_url;
    }

    public void setImg_info_url(String img_info_url) {
        this.img_info_url = img_info_url;
    }

    public String getImg_ele_url() {
        return img_ele_url;
    }

    public void setImg_ele_url(String img_ele_url) {
        this.img_ele_url = img_ele_url;
    }

    public String getImg_border_url() {
        return img_border_url;
    }

    /**
     * Builds a new string and leaves img_border_url unchanged; a URL that
     * CommonUtils.isStringEmpty judges empty gives "".
     */
    public String getImg_border_urlWithoutLogo() {
        String url = "";
        if(!CommonUtils.isStringEmpty(img_border_url)) {
            // The last dot is used so that earlier dots in the path are skipped: "a.b/c.png"
            // becomes "a.b/c_n.png".
            int lastIndex = img_border_url.lastIndexOf(".");
            if(lastIndex != -1) {
                // With no dot, or a dot only at index 0, url stays "", so "abc" and ".png" both
                // return empty rather than the input.
                if(lastIndex > 0) {
                    StringBuilder sb = new StringBuilder(img_border_url);
                    sb.insert(lastIndex, "_n");
                    url = sb.toString();
                }
            }
        }

        return url;
    }

    public void setImg_border_url(String img_border_url) {
        this.img_border_url = img_border_url;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * Returns "" for an empty img_ele_url; otherwise String.replace swaps every "150", so
     * "e/150/b.jpg" gives "e/720/b.jpg", and a URL without "150" comes back as is.
     */
    public String get720ImageUrl() {
        return CommonUtils.isStringEmpty(img_ele_url) ? "" : (img_ele_url.contains("150")) ? img_ele_url.replace("150", "720") : img_ele_url;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public void setBorderid(int borderid) {
        this.borderid = borderid;
    }

    public void setCpkgid(int cpkgid) {
        this.cpkgid = cpkgid;
    }

    public void setEleid(int eleid) {
        this.eleid = eleid;
    }

    public void setFontid(int fontid) {
        this.fontid = fontid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setUord(int uord) {
        this.uord = uord;
    }

    /**
     * Stores the caller's array itself, so later writes to that array show through getList and
     * through any clone.
     */
    public void setList(String[] list) {
        this.list = list;
    }

    public int getIsshow() {
        return isshow;
    }

    public void setIsshow(int isshow) {
        this.isshow = isshow;
    }

    public String getLocalPath() {
        return localPath;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isHasTop() {
        return hasTop;
    }

    public void setHasTop(boolean hasTop) {
        this.hasTop = hasTop;
    }

    public boolean isHasBottom() {
        return hasBottom;
    }

    public void setHasBottom(boolean hasBottom) {
        this.hasBottom = hasBottom;
    }

    public String getLocalPath_logoRight() {
        return localPath_logoRight;
    }

    public void setLocalPath_logoRight(String localPath_logoRight) {
        this.localPath_logoRight = localPath_logoRight;
    }

    public String getLocalPath_location() {
        return localPath_location;
    }

    public void setLocalPath_location(String localPath_location) {
        this.localPath_location = localPath_location;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isUseOtherEle() {
        return useOtherEle;
    }

    public void setUseOtherEle(boolean useOtherEle) {
        this.useOtherEle = useOtherEle;
    }
}
