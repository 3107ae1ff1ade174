/*
 * Gson type token for SparseIntArray, used by CardPrefs.getShareCount when parsing.
 */
package cn.ixtatia.card.mvp.cache2;

import android.util.SparseIntArray;

import com.google.gson.reflect.TypeToken;

final class ShareCountToken extends TypeToken<SparseIntArray> {
}
