package cn.ixtatia.card.android.fragments;

import cn.ixtatia.card.mvp.beans.ElePkgBean;
import cn.ixtatia.card.mvp.beans.ListResponseBean;

/**
 * Holds only the owning fragment; it adds no behaviour of its own here.
 */
class ElePkgListCallback extends com.google.gson.reflect.TypeToken<ListResponseBean<ElePkgBean>>
{
    final ElePkgsFragment fragment;

    ElePkgListCallback(ElePkgsFragment fragment)
    {
        this.fragment = fragment;
    }
}
