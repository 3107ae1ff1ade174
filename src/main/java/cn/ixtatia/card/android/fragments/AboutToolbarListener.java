/*
 * Toolbar callbacks for the about screen. Back pops the host activity's support fragment back
 * stack, which returns to the fragment shown before it. Action and title taps are ignored.
 */
package cn.ixtatia.card.android.fragments;

import android.support.v7.app.AppCompatActivity;

import cn.ixtatia.card.android.widget.ToolbarBuilder;

class AboutToolbarListener extends ToolbarBuilder.ToolbarEventListener {

    final AboutFragment fragment;

    AboutToolbarListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackClick() {
        ((AppCompatActivity) fragment.getActivity()).getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onActionClick() {

    }

    @Override
    public void onTitleClick() {

    }
}
