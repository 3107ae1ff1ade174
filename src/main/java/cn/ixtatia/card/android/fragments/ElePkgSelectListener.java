/*
 * Returns the chosen package to the activity that started this screen and then closes it.
 */
package cn.ixtatia.card.android.fragments;

import android.app.Activity;
import android.content.Intent;

import cn.ixtatia.card.android.widget.ItemPositionListener;
import cn.ixtatia.card.mvp.beans.ElePkgBean;

class ElePkgSelectListener implements ItemPositionListener
{
    final ElePkgsFragment fragment;

    ElePkgSelectListener(ElePkgsFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override public void onItemSelected(int position)
    {
        ElePkgBean bean = this.fragment.adapter.getElePkg(position);
        // If the bean for the position is null, nothing happens and the screen stays open.
        if(bean != null)
        {
            Intent intent = new Intent();
            intent.putExtra("pkgId", bean.getId());
            intent.putExtra("title", bean.getTitle());
            // The result carries pkgId and title extras with RESULT_OK, and finish follows so the
            // caller receives them.
            this.fragment.getActivity().setResult(Activity.RESULT_OK, intent);
            this.fragment.getActivity().finish();
        }
    }
}
