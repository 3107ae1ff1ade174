/*
 * Search button handler: it hides the keyboard, then sends the search field's current text to the
 * builder listener's onSearch, as the keyboard's search action does.
 */
package cn.ixtatia.card.android.widget;

import android.view.View;
import android.widget.EditText;

import cn.ixtatia.card.common.CommonUtils;

class ToolbarSearchClickListener implements View.OnClickListener {
    final ToolbarBuilder builder;
    final EditText searchText;

    ToolbarSearchClickListener(ToolbarBuilder builder, EditText searchText) {
        this.builder = builder;
        this.searchText = searchText;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden even when no listener is set.
        CommonUtils.hideKeyboard(builder.context, v);
        if (builder.listener != null) {
            builder.listener.onSearch(searchText.getText().toString());
        }
    }
}
