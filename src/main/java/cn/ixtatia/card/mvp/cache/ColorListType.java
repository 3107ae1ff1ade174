/*
 * Gson type token carrying the full generic type List<ColorBean> for parsing.
 */
package cn.ixtatia.card.mvp.cache;

import cn.ixtatia.card.mvp.beans.ColorBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ColorListType extends TypeToken<List<ColorBean>> {
}
