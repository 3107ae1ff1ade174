/*
 * Shows a short toast through the adapter's context whenever a bound row is clicked; the clicked
 * view itself is not used.
 */
package cn.ixtatia.card.android.adapter;

import android.view.View;
import android.widget.Toast;

class LayoutItemClickListener implements View.OnClickListener {
    final LayoutAdapter adapter;

    LayoutItemClickListener(LayoutAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Toast.makeText(adapter.context, "", Toast.LENGTH_SHORT).show();
    }

}
