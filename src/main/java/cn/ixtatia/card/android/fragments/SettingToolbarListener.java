/*
 * Reacts only to the toolbar's back button, which finishes the settings activity; action and title
 * clicks are ignored.
 */
package cn.ixtatia.card.android.fragments;

import cn.ixtatia.card.android.widget.ToolbarBuilder;

class SettingToolbarListener extends ToolbarBuilder.ToolbarEventListener
{
    final SettingFragment fragment;

    SettingToolbarListener(SettingFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override public void onBackClick()
    {
        fragment.getActivity().finish();
    }

    @Override public void onActionClick()
    {
    }

    @Override public void onTitleClick()
    {
    }
}
