/*
 * Receives the color list and replaces the adapter's colors with it.
 */
package cn.ixtatia.card.android.fragments;

import cn.ixtatia.card.mvp.beans.ColorBean;
import cn.ixtatia.card.mvp.cache.DataCallback;

import java.util.List;

/**
 * 返回颜色回调
 */
class CardMakeBackgroundColorCallback implements DataCallback<List<ColorBean>>
{
    final CardMakeBackgroundFragment fragment;

    CardMakeBackgroundColorCallback(CardMakeBackgroundFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override public void onSuccess(List<ColorBean> data)
    {
        this.fragment.adapter.setColors(data);
    }


    /**
     * A failed load leaves whatever colors the adapter already holds.
     */
    @Override public void onError()
    {

    }
}
