/*
 * Reads and writes app data in the default SharedPreferences. Objects are stored as Gson JSON
 * strings under fixed keys, some with a numeric id appended, and are read back with the TypeToken
 * subclasses in this package so that generic element types survive erasure. Every setter goes
 * through getPrefs and apply. Every object getter treats a missing or empty string as absent and
 * returns null, leaving the defaults to callers such as ActionCounter and TempletWorkList. Plain
 * strings, longs and booleans are stored directly, each with its own default.
 */
package cn.ixtatia.card.mvp.cache2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.SparseIntArray;

import com.google.gson.Gson;

import cn.ixtatia.card.GlobalApplication;
import cn.ixtatia.card.common.CommonUtils;
import cn.ixtatia.card.mvp.beans.AdBean;
import cn.ixtatia.card.mvp.beans.ColorBean;
import cn.ixtatia.card.mvp.beans.ListResponseBean;
import cn.ixtatia.card.mvp.beans.TempletBean;
import cn.ixtatia.card.mvp.beans.TempletListBean;
import cn.ixtatia.card.mvp.beans.TempletPkgBean;
import cn.ixtatia.card.mvp.beans.TempletPkgTypeBean;

import java.util.List;

public class CardPrefs {

    /**
     * Set on first use by getPrefs; the accessors read it only through getPrefs, never directly.
     */
    private static SharedPreferences prefs;

    /**
     * Uses the application instance from GlobalApplication as the context, so every caller gets
     * the same preferences object.
     */
    public static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(GlobalApplication.getInstance());
        }
        return prefs;
    }

    /**
     * A null object becomes an empty string, which every getter below reads as absent, so passing
     * null to a setter acts like clearing that entry. A new Gson is built on each call.
     */
    public static String toJson(Object object) {
        if (object == null) {
            return "";
        }
        return new Gson().toJson(object);
    }

    public static void setLastLocation(String location) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getter called right afterwards already sees the new value.
        getPrefs().edit().putString("last_select_location", location).apply();
    }

    /**
     * Returns an empty string when no location has been saved.
     */
    public static String getLastLocation() {
        return getPrefs().getString("last_select_location", "");
    }

    public static void setCardCache(TempletBean templet) {
        getPrefs().edit().putString("card_cache", toJson(templet)).apply();
    }

    /**
     * Writes an empty string instead of removing the key; getCardCache reads that as no cache and
     * returns null.
     */
    public static void clearCardCache() {
        getPrefs().edit().putString("card_cache", "").apply();
    }

    /**
     * Returns null when nothing is cached; otherwise the JSON is parsed straight into a
     * TempletBean.
     */
    public static TempletBean getCardCache() {
        String json = getPrefs().getString("card_cache", "");
        if (CommonUtils.isStringEmpty(json)) return null;
        return new Gson().fromJson(json, TempletBean.class);
    }


    public static void setMyWorks(List<TempletBean> works) {
        getPrefs().edit().putString("my_works", toJson(works)).apply();
    }

    public static List<TempletBean> getMyWorks() {
        String json = getPrefs().getString("my_works", "");
        if (CommonUtils.isStringEmpty(json)) return null;
        // The token carries the List element type; without it Gson would not know to build
        // TempletBean elements.
        return new Gson().fromJson(json, new TempletListToken().getType());
    }

    public static void setMySetName(String name) {
        getPrefs().edit().putString("my_set_name", name).apply();
    }

    public static String getMySetName() {
        return getPrefs().getString("my_set_name", "");
    }

    /**
     * Stored under the key templet_typs as spelled here, and getTempletTypes reads the same key.
     */
    public static void setTempletTypes(List<TempletPkgTypeBean> typeList) {
        getPrefs().edit().putString("templet_typs", toJson(typeList)).apply();
    }

    public static List<TempletPkgTypeBean> getTempletTypes() {
        String json = getPrefs().getString("templet_typs", "");
        if (CommonUtils.isStringEmpty(json)) return null;
        return new Gson().fromJson(json, new TempletTypeListToken().getType());
    }

    public static void setAds(List<AdBean> ads) {
        getPrefs().edit().putString("ads", toJson(ads)).apply();
    }

    public static List<AdBean> getAds() {
        String json = getPrefs().getString("ads", "");
        if (CommonUtils.isStringEmpty(json)) return null;
        return new Gson().fromJson(json, new AdListToken().getType());
    }

    public static void setMainTempletPkgs(ListResponseBean<TempletPkgBean> responseBean) {
        getPrefs().edit().putString("main_templet_pkgs", toJson(responseBean)).apply();
    }

    public static ListResponseBean<TempletPkgBean> getMainTempletPkgs() {
        String json = getPrefs().getString("main_templet_pkgs", "");
        if (CommonUtils.isStringEmpty(json)) return null;
        // Uses the same response type as getTempletPkgs but a separate key, so the main list and
        // the per-type lists are cached independently.
        return new Gson().fromJson(json, new MainPkgResponseToken().getType());
    }

    /**
     * Keeps one entry per type id; for example, typeId 3 uses the key templet_pkgs_3.
     */
    public static void setTempletPkgs(int typeId, ListResponseBean<TempletPkgBean> responseBean) {
        getPrefs().edit().putString("templet_pkgs_" + typeId, toJson(responseBean)).apply();
    }

    public static ListResponseBean<TempletPkgBean> getTempletPkgs(int typeId) {
        String json = getPrefs().getString("templet_pkgs_" + typeId, "");
        if (CommonUtils.isStringEmpty(json)) return null;
        return new Gson().fromJson(json, new TempletPkgResponseToken().getType());
    }


    public static void setTemplet(int pkgId, TempletListBean templetBeanList) {
        // One entry per package id, e.g. "templet_12".
        getPrefs().edit().putString("templet_" + pkgId, toJson(templetBeanList)).apply();
    }

    /**
     * Returns null when this package id has never been cached.
     */
    public static TempletListBean getTemplet(int pkgId) {
        String json = getPrefs().getString("templet_" + pkgId, "");
        if (CommonUtils.isStringEmpty(json)) return null;
        return new Gson().fromJson(json, new TempletDetailToken().getType());
    }

    /**
     * Package ids are kept as strings, not ints, and read back through a List<String> token.
     */
    public static void setSavedPkgIds(List<String> ids) {
        getPrefs().edit().putString("cache_templet_ids", toJson(ids)).apply();
    }

    public static List<String> getSavedPkgIds() {
        String json = getPrefs().getString("cache_templet_ids", "");
        if (CommonUtils.isStringEmpty(json)) return null;
        return new Gson().fromJson(json, new TempletIdListToken().getType());
    }

    public static void setColors(List<ColorBean> colors) {
        getPrefs().edit().putString("color", toJson(colors)).apply();
    }

    public static List<ColorBean> getColors() {
        String json = getPrefs().getString("color", "");
        if (CommonUtils.isStringEmpty(json)) return null;
        return new Gson().fromJson(json, new ColorListToken().getType());
    }

    /**
     * Each counter table is stored as the Gson JSON of the SparseIntArray object and restored
     * through a token of the same type. ActionCounter writes the full table here after every
     * increment.
     */
    public static void setTempletPkgCount(SparseIntArray countArray) {
        getPrefs().edit().putString("templet_pkg_count", toJson(countArray)).apply();
    }

    /**
     * Returns null until setTempletPkgCount is first called; the other count getters behave the
     * same way for their own keys.
     */
    public static SparseIntArray getTempletPkgCount() {
        String json = getPrefs().getString("templet_pkg_count", "");
        if (CommonUtils.isStringEmpty(json)) return null;
        return new Gson().fromJson(json, new PkgCountToken().getType());
    }

    public static void setTempletCount(SparseIntArray countArray) {
        getPrefs().edit().putString("templet_count", toJson(countArray)).apply();
    }

    public static SparseIntArray getTempletCount() {
        String json = getPrefs().getString("templet_count", "");
        if (CommonUtils.isStringEmpty(json)) return null;
        return new Gson().fromJson(json, new TempletCountToken().getType());
    }

    public static void setEleCount(SparseIntArray countArray) {
        getPrefs().edit().putString("ele_count", toJson(countArray)).apply();
    }

    public static SparseIntArray getEleCount() {
        String json = getPrefs().getString("ele_count", "");
        if (CommonUtils.isStringEmpty(json)) return null;
        return new Gson().fromJson(json, new EleCountToken().getType());
    }


    public static void setShareCount(SparseIntArray countArray) {
        getPrefs().edit().putString("share_count", toJson(countArray)).apply();
    }

    public static SparseIntArray getShareCount() {
        String json = getPrefs().getString("share_count", "");
        if (CommonUtils.isStringEmpty(json)) return null;
        return new Gson().fromJson(json, new ShareCountToken().getType());
    }

    public static void setTempletPkgLoadCount(SparseIntArray countArray) {
        getPrefs().edit().putString("templet_pkg_load_count", toJson(countArray)).apply();
    }

    public static SparseIntArray getTempletPkgLoadCount() {
        String json = getPrefs().getString("templet_pkg_load_count", "");
        if (CommonUtils.isStringEmpty(json)) return null;
        return new Gson().fromJson(json, new PkgLoadCountToken().getType());
    }

    public static void setTempletAddCount(SparseIntArray countArray) {
        getPrefs().edit().putString("templet_add_count", toJson(countArray)).apply();
    }

    public static SparseIntArray getTempletAddCount() {
        String json = getPrefs().getString("templet_add_count", "");
        if (CommonUtils.isStringEmpty(json)) return null;
        return new Gson().fromJson(json, new TempletAddCountToken().getType());
    }

    public static void setTempletShareCount(SparseIntArray countArray) {
        getPrefs().edit().putString("templet_share_count", toJson(countArray)).apply();
    }

    public static SparseIntArray getTempletShareCount() {
        String json = getPrefs().getString("templet_share_count", "");
        if (CommonUtils.isStringEmpty(json)) return null;
        return new Gson().fromJson(json, new TempletShareCountToken().getType());
    }

    /**
     * Stored under the key last_count_time; getLastUpdatePromptTime returns 0 until this is first
     * called.
     */
    public static void setLastUpdatePromptTime(long time) {
        getPrefs().edit().putLong("last_count_time", time).apply();
    }

    public static long getLastUpdatePromptTime() {
        return getPrefs().getLong("last_count_time", 0);
    }

    /**
     * The first-time flags default to true, so each reads true until a caller sets it to false.
     */
    public static void setFirstMake(boolean first) {
        getPrefs().edit().putBoolean("first_make", first).apply();
    }

    public static boolean isFirstMake() {
        return getPrefs().getBoolean("first_make", true);
    }

    public static void setFirstDel(boolean first) {
        getPrefs().edit().putBoolean("first_del", first).apply();
    }

    public static boolean isFirstDel() {
        return getPrefs().getBoolean("first_del", true);
    }

    /**
     * getMainPageUpdateTime returns 0 until this is first called.
     */
    public static void setMainPageUpdateTime(long time) {
        getPrefs().edit().putLong("main_page_update_time", time).apply();
    }

    public static long getMainPageUpdateTime() {
        return getPrefs().getLong("main_page_update_time", 0);
    }

    public static void setFirstEnterApp(boolean first) {
        getPrefs().edit().putBoolean("first_enter_app", first).apply();
    }

    public static boolean isFirstEnterApp() {
        return getPrefs().getBoolean("first_enter_app", true);
    }

    public static void setFirstClickList(boolean first) {
        getPrefs().edit().putBoolean("first_click_list", first).apply();
    }

    public static boolean isFirstClickList() {
        return getPrefs().getBoolean("first_click_list", true);
    }
}
