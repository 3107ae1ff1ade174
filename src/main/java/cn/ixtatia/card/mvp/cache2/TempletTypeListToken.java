/*
 * Gson type token for List<TempletPkgTypeBean>, used by CardPrefs.getTempletTypes when parsing.
 */
package cn.ixtatia.card.mvp.cache2;

import com.google.gson.reflect.TypeToken;

import cn.ixtatia.card.mvp.beans.TempletPkgTypeBean;

import java.util.List;

final class TempletTypeListToken extends TypeToken<List<TempletPkgTypeBean>> {

}
