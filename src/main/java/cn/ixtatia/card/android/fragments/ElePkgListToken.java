package cn.ixtatia.card.android.fragments;

import cn.ixtatia.card.mvp.beans.ElePkgBean;
import cn.ixtatia.card.mvp.beans.ListResponseBean;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type of the cached element package list; holds only the owning fragment.
 */
class ElePkgListToken extends TypeToken<ListResponseBean<ElePkgBean>>
{
    /**
     * Subclassing TypeToken keeps the ElePkgBean element type, which erasure would otherwise hide
     * from Gson.
     */
    final ElePkgsFragment fragment;

    ElePkgListToken(ElePkgsFragment fragment)
    {
        this.fragment = fragment;
    }
}
