/*
 * Any click it is attached to closes the location fragment without choosing a location.
 */
package cn.ixtatia.card.android.fragments;

import android.view.View;

/**
 * 定位界面点击监听器
 */
class LocationClickListener implements View.OnClickListener
{
    final LocationFragment fragment;

    LocationClickListener(LocationFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override public void onClick(View v)
    {
        this.fragment.dismiss();
    }
}
