/*
 * Gson type token for List<String>, used by CardPrefs.getSavedPkgIds when parsing.
 */
package cn.ixtatia.card.mvp.cache2;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class TempletIdListToken extends TypeToken<List<String>> {
}
