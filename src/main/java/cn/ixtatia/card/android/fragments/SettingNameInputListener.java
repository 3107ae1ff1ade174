/*
 * Saves the submitted name to CardPrefs and shows it in nameText.
 */
package cn.ixtatia.card.android.fragments;

import cn.ixtatia.card.mvp.cache2.CardPrefs;

class SettingNameInputListener implements CardMakeInputFragment.StringSelectListener
{
    final SettingFragment fragment;

    SettingNameInputListener(SettingFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override
    public void onTextSubmitted(int textType, String input)
    {
        // The first "From：" is stripped, so "From：Team" is stored as "Team"; input must not be
        // null.
        input = input.replaceFirst("From：", "");
        CardPrefs.setMySetName(input);
        fragment.nameText.setText(input);
    }
}
