/*
 * Gson type token for ListResponseBean<TempletPkgBean>, used by CardPrefs.getMainTempletPkgs when
 * parsing.
 */
package cn.ixtatia.card.mvp.cache2;

import com.google.gson.reflect.TypeToken;

import cn.ixtatia.card.mvp.beans.ListResponseBean;
import cn.ixtatia.card.mvp.beans.TempletPkgBean;

final class MainPkgResponseToken extends TypeToken<ListResponseBean<TempletPkgBean>> {
}
