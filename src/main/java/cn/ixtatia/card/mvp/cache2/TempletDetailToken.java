/*
 * Gson type token for TempletListBean, used by CardPrefs.getTemplet for per-package entries.
 */
package cn.ixtatia.card.mvp.cache2;

import com.google.gson.reflect.TypeToken;

import cn.ixtatia.card.mvp.beans.TempletListBean;

final class TempletDetailToken extends TypeToken<TempletListBean> {
}
