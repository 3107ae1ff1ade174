/*
 * Holds the row position fixed when bound and, on click, passes it to the adapter's
 * selectListener, or does nothing if none is set.
 */
package cn.ixtatia.card.android.fragments;

import android.view.View;

class ElePkgItemClickListener implements View.OnClickListener
{
    final  ElePkgsFragment.ElePkgAdapter adapter;
    final int                                position;

    ElePkgItemClickListener(ElePkgsFragment.ElePkgAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public void onClick(View v)
    {
        if(this.adapter.selectListener != null)
        {
            this.adapter.selectListener.onItemSelected(this.position);
        }
    }
}
