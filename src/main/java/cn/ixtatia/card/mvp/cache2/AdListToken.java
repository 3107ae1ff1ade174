/*
 * Gson type token for List<AdBean>, used by CardPrefs.getAds when parsing.
 */
package cn.ixtatia.card.mvp.cache2;

import com.google.gson.reflect.TypeToken;

import cn.ixtatia.card.mvp.beans.AdBean;

import java.util.List;

final class AdListToken extends TypeToken<List<AdBean>> {

}
