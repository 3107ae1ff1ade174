/*
 * Reports the position captured when the listener was created to the adapter's item listener on
 * click, and does nothing if that listener is null then.
 */
package cn.ixtatia.card.android.activities;

import android.view.View;

class TempletTypeClickListener implements View.OnClickListener {
    final MainActivity.MainTempletTypeAdapter adapter;
    final int position;

    TempletTypeClickListener(MainActivity.MainTempletTypeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.itemListener != null) {
            adapter.itemListener.onItemSelected(position);
        }
    }

}
