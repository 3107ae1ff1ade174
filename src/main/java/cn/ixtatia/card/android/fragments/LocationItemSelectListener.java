/*
 * Passes the display path for the chosen position to the fragment listener, when one is set.
 */
package cn.ixtatia.card.android.fragments;

import cn.ixtatia.card.android.widget.ItemPositionListener;

class LocationItemSelectListener implements ItemPositionListener
{
    final LocationFragment fragment;

    LocationItemSelectListener(LocationFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override public void onItemSelected(int pos)
    {
        if(this.fragment.listener != null)
        {
            this.fragment.listener.onLocationSelected(this.fragment.adapter
                    .getDisplayPath(pos));
        }
        // The fragment is dismissed even when no listener receives the choice.
        this.fragment.dismiss();
    }
}
