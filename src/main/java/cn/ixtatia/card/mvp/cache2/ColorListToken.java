/*
 * Gson type token for List<ColorBean>, used by CardPrefs.getColors when parsing.
 */
package cn.ixtatia.card.mvp.cache2;

import com.google.gson.reflect.TypeToken;

import cn.ixtatia.card.mvp.beans.ColorBean;

import java.util.List;

final class ColorListToken extends TypeToken<List<ColorBean>> {
}
