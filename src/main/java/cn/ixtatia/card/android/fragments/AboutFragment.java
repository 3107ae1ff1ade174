/*
 * Shows the about screen. The layout is inflated once and kept in rootView. The version label gets
 * CommonUtils.getVersionName() with a "V" prefix, and four labels get the title typeface. A
 * toolbar built by ToolbarBuilder, with a back icon, an AboutToolbarListener and the about title,
 * becomes the activity's support action bar.
 */
package cn.ixtatia.card.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixtatia.card.R;
import cn.ixtatia.card.android.widget.ToolbarBuilder;
import cn.ixtatia.card.common.CommonUtils;
import cn.ixtatia.card.common.FontUtil;

public class AboutFragment extends Fragment {

    /**
     * Cached root view; when it is already set, onCreateView returns it as is, so none of the
     * setup runs twice.
     */
    private View rootView;

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                  final ViewGroup container,
                  final Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_about, container, false);
            TextView versionText = (TextView) rootView.findViewById(R.id.version_text);
            // A failure to read the version name is only logged and the label keeps its layout
            // text; for a version name of 1.4 the label reads V1.4.
            try {
                versionText.setText("V" + CommonUtils.getVersionName());
            } catch (Exception e) {
                e.printStackTrace();
            }

            FontUtil.applyTitleTypeface(versionText);
            FontUtil.applyTitleTypeface((TextView) rootView.findViewById(R.id.guanwang));
            FontUtil.applyTitleTypeface((TextView) rootView.findViewById(R.id.contact_info));
            FontUtil.applyTitleTypeface((TextView) rootView.findViewById(R.id.rights));

            setupToolbar();
        }

        return rootView;
    }

    /**
     * Needs rootView already inflated and a host activity that is an AppCompatActivity, because
     * the activity is cast before the toolbar is installed.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);

        AboutToolbarListener toolbarListener = new AboutToolbarListener(this);

        ToolbarBuilder toolbarBuilder = new ToolbarBuilder(getActivity(), toolbar);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbarBuilder.setLeftIcon(R.drawable.butt_back_crop)
                .setListener(toolbarListener).setTitleRes(R.string.about_us).build());
    }
}
