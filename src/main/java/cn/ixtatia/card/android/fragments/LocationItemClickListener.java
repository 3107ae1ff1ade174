/*
 * Keeps the row position fixed at bind time and forwards a click to the adapter's itemListener; if
 * itemListener is null the click is ignored.
 */
package cn.ixtatia.card.android.fragments;

import android.view.View;

/**
 * 列表项点击监听器
 */
class LocationItemClickListener implements View.OnClickListener
{
    final LocationFragment.LocationAdapter adapter;
    final int                              position;

    LocationItemClickListener(LocationFragment.LocationAdapter adapter,
                              int position)
    {
        this.adapter = adapter;
        this.position = position;
    }


    @Override public void onClick(View v)
    {
        if(this.adapter.itemListener != null)
        {
            this.adapter.itemListener.onItemSelected(this.position);
        }
    }
}
