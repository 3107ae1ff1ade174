/*
 * Handles the keyboard's search action in the toolbar search field: it hides the keyboard and
 * passes the field's text to the builder listener's onSearch.
 */
package cn.ixtatia.card.android.widget;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixtatia.card.common.CommonUtils;

class ToolbarSearchActionListener implements TextView.OnEditorActionListener {
    final ToolbarBuilder builder;
    final EditText searchText;

    ToolbarSearchActionListener(ToolbarBuilder builder, EditText searchText) {
        this.builder = builder;
        this.searchText = searchText;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            CommonUtils.hideKeyboard(builder.context, v);
            if (builder.listener != null) {
                builder.listener.onSearch(searchText.getText().toString());
            }
            // Returning true marks the search action as handled; any other action id returns false
            // and is left to the default handling.
            return true;
        }
        return false;
    }
}
