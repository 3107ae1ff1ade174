/*
 * Gson type token for ListResponseBean<TempletPkgBean>, used by CardPrefs.getTempletPkgs for
 * per-type entries.
 */
package cn.ixtatia.card.mvp.cache2;

import com.google.gson.reflect.TypeToken;

import cn.ixtatia.card.mvp.beans.ListResponseBean;
import cn.ixtatia.card.mvp.beans.TempletPkgBean;

final class TempletPkgResponseToken extends TypeToken<ListResponseBean<TempletPkgBean>> {
}
