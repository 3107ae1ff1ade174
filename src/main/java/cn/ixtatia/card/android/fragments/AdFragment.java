/*
 * Displays one ad image whose size follows the screen width and whose click leads to a target
 * chosen by the ad's gototype. The AdBean travels through the fragment arguments under the key
 * "ad" and is read back in onCreate. It is then handed to a static AdClickListener, which starts
 * an ACTION_VIEW intent, WebViewActivity, TempletPkgDetailActivity or MakeCardActivity.
 */
package cn.ixtatia.card.android.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixtatia.card.R;
import cn.ixtatia.card.android.activities.MakeCardActivity;
import cn.ixtatia.card.android.activities.TempletPkgDetailActivity;
import cn.ixtatia.card.android.activities.WebViewActivity;
import cn.ixtatia.card.common.CommonUtils;
import cn.ixtatia.card.mvp.beans.AdBean;

import com.facebook.drawee.view.SimpleDraweeView;

public class AdFragment extends Fragment {

    private AdBean ad;

    private View rootView;
    private SimpleDraweeView image;

    public static AdFragment newInstance(final AdBean ad) {
        AdFragment fragment = new AdFragment();
        Bundle args = new Bundle();
        // AdBean must be Serializable for putSerializable; keeping it in the arguments lets
        // onCreate read it again after the framework recreates the fragment.
        args.putSerializable("ad", ad);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // If the key is absent, ad stays null and onCreateView shows the sized image with no
        // picture and no click handling.
        if (args.containsKey("ad")) {
            ad = (AdBean) args.getSerializable("ad");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                  final ViewGroup container,
                  final Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_ad, container, false);
            image = (SimpleDraweeView) rootView.findViewById(R.id.image);
            // Both sides derive from the screen width: on a 1080 px wide screen the image is 432
            // px wide and 648 px tall.
            float adWidth = CommonUtils.getDisplayMetrics().widthPixels * 0.4f;
            float adHeight = CommonUtils.getDisplayMetrics().widthPixels * 0.6f;
            image.getLayoutParams().width = (int) adWidth;
            image.getLayoutParams().height = (int) adHeight;

            if (ad != null) {
                image.setImageURI(ad.getPicurl());

                // An adid of -1 leaves the image without a click listener.
                if (ad.getAdid() != -1) {
                    image.setOnClickListener(new AdClickListener(ad));
                }

            }
        }
        return rootView;
    }

    static class AdClickListener implements View.OnClickListener {

        private AdBean ad;

        public AdClickListener(final AdBean ad) {
            this.ad = ad;
        }

        @Override
        public void onClick(final View v) {
            // Gototype values other than 1 to 4 match no case and do nothing.
            switch (ad.getGototype()) {
                case 1 :
                    // Opens gotourl with ACTION_VIEW only when it is non-empty.
                    if (!CommonUtils.isStringEmpty(ad.getGotourl())) {
                        Uri url = Uri.parse(ad.getGotourl());
                        Intent intent = new Intent(Intent.ACTION_VIEW, url);
                        v.getContext().startActivity(intent);
                    }

                    break;
                case 2 :
                    Intent intent = new Intent(v.getContext(), WebViewActivity.class);
                    Bundle bundle = new Bundle();
                    // The url is passed under the extra "url" without an emptiness check.
                    bundle.putString("url", ad.getGotourl());
                    intent.putExtras(bundle);
                    v.getContext().startActivity(intent);
                    break;
                case 3 :
                    intent = new Intent(v.getContext(), TempletPkgDetailActivity.class);
                    // gotoid must hold a decimal integer for Integer.parseInt.
                    intent.putExtra("templetpkgId", Integer.parseInt(ad.getGotoid()));
                    v.getContext().startActivity(intent);
                    break;
                case 4 :
                    intent = new Intent(v.getContext(), MakeCardActivity.class);
                    // Requires a non-null templet; both the templet object and its package id go
                    // to MakeCardActivity.
                    intent.putExtra("templet", ad.getTemplet());
                    intent.putExtra("pkgId", ad.getTemplet().getCpkgid());

                    v.getContext().startActivity(intent);
                    break;
            }
        }
    }

}
