/*
 * Feedback screen whose form is inflated once and cached, with its fields styled in the title
 * typeface. A back-and-confirm toolbar is wired to a FeedBackActionListener holding this fragment.
 * sendFeedBack Base64-encodes the contact field and a kind string built from the given text plus
 * device details. It then hands both to HxCardRequest.feedBack with a FeedBackSubscriber for the
 * reply.
 */
package cn.ixtatia.card.android.fragments;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixtatia.card.R;
import cn.ixtatia.card.android.widget.ToolbarBuilder;
import cn.ixtatia.card.common.Base64Utils;
import cn.ixtatia.card.common.CommonUtils;
import cn.ixtatia.card.common.FontUtil;
import cn.ixtatia.card.common.network.HxCardRequest;

public class FeedBackFragment extends Fragment {
    /**
     * Cached root; a later onCreateView returns it as is, so typed text survives the fragment
     * coming back from the back stack.
     */
    private View rootView;

    EditText feedBackEdit;      // 反馈的内容
    EditText contactEdit;     // 联系方式

    private TextView sizeText;

    public static FeedBackFragment newInstance() {
        return new FeedBackFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // create the view only once
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_feedback, container, false);
            sizeText = (TextView) rootView.findViewById(R.id.txtSize);
            feedBackEdit = (EditText) rootView.findViewById(R.id.feedBackEdt);
            feedBackEdit.setTextColor(Color.parseColor("#333333"));
            contactEdit = (EditText) rootView.findViewById(R.id.lxfsEdt);

            FontUtil.applyTitleTypeface(sizeText);
            FontUtil.applyTitleTypeface(feedBackEdit);
            FontUtil.applyTitleTypeface(contactEdit);
            FontUtil.applyTitleTypeface((TextView)rootView.findViewById(R.id.title));


            initToolbar();

        }
        return rootView;
    }

    private void initToolbar() {

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        // The listener keeps this fragment so its toolbar taps can act on it.
        FeedBackActionListener listener = new FeedBackActionListener(this);

        ((AppCompatActivity) getActivity()).setSupportActionBar(
                new ToolbarBuilder(getActivity(), toolbar).setLeftIcon(R.drawable.butt_back_crop)
                .setListener(listener)
                .setTitleRes(R.string.about_us)
                .setRightIcon(R.drawable.button_ok)
                .build()
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * 提交反馈
     * */
    void sendFeedBack(String feedBack) {
        // getBytes uses the platform default charset, which is UTF-8 on Android; trim drops any
        // whitespace the encoder leaves around the result, such as a trailing newline.
        String contact = Base64Utils.encode(contactEdit.getText().toString().getBytes(), Base64.DEFAULT).trim();

        // The kind string carries the feedback plus OS release, model and version code, e.g.
        // "bug(android_7.0_Pixel_hx:12)", Base64-encoded and trimmed the same way.
        String kind = Base64Utils.encode((feedBack + "(android_" + Build.VERSION.RELEASE + "_" + Build.MODEL + "_hx:" + CommonUtils.getVersionCode() + ")").getBytes(), Base64.DEFAULT).trim();

        // Both values go out already encoded; the subscriber receives this fragment to handle the
        // response.
        HxCardRequest.feedBack(contact, kind, new FeedBackSubscriber(this));
    }


}
