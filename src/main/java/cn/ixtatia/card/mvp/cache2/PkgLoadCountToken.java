/*
 * Gson type token for SparseIntArray, used by CardPrefs.getTempletPkgLoadCount when parsing.
 */
package cn.ixtatia.card.mvp.cache2;

import android.util.SparseIntArray;

import com.google.gson.reflect.TypeToken;

final class PkgLoadCountToken extends TypeToken<SparseIntArray> {
}
