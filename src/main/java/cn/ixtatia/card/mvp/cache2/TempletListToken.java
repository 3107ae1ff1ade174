/*
 * Gson type token for List<TempletBean>, used by CardPrefs.getMyWorks when parsing.
 */
package cn.ixtatia.card.mvp.cache2;

import com.google.gson.reflect.TypeToken;

import cn.ixtatia.card.mvp.beans.TempletBean;

import java.util.List;

final class TempletListToken extends TypeToken<List<TempletBean>> {
}
