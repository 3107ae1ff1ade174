/*
 * Callback for a list item chosen by its adapter position.
 */
package cn.ixtatia.card.android.widget;

public interface ItemPositionListener {
    void onItemSelected(int position);
}
