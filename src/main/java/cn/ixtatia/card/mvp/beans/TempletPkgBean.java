/*
 * Gson fills every field from JSON keys that match the field names, and there are no setters.
 * Serializable lets a whole package be written with Java serialization.
 */
package cn.ixtatia.card.mvp.beans;

import java.io.Serializable;

/**
 * A template package; eleimgurl1 to 3 are its thumbnails on the home list.
 */
public class TempletPkgBean implements Serializable {
    private int id;
    private String title;
    private String desc;
    private String imgurl;
    private int num;
    private int usenum;
    /**
     * Gson leaves a thumbnail null when its key is missing from the reply.
     */
    private String eleimgurl1;
    private String eleimgurl2;
    private String eleimgurl3;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getNum() {
        return num;
    }

    public int getUsenum() {
        return usenum;
    }

    public String getEleimgurl1() {
        return eleimgurl1;
    }

    public String getEleimgurl2() {
        return eleimgurl2;
    }

    public String getEleimgurl3() {
        return eleimgurl3;
    }
}
