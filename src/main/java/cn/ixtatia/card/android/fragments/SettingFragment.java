/*
 * Settings screen with six tappable rows, each routed through onClick. About and feedback replace
 * the activity's container fragment and join the back stack. The name row opens a text-input
 * dialog, update asks the server about the current version code, rate opens the app store listing,
 * and clean asks for confirmation first. Cache size is measured and the cache cleared on plain
 * background threads by task objects that receive this fragment. The toolbar, name-input, dialog
 * and version-check listeners receive it too.
 */
package cn.ixtatia.card.android.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixtatia.card.R;
import cn.ixtatia.card.android.widget.ToolbarBuilder;
import cn.ixtatia.card.common.CommonUtils;
import cn.ixtatia.card.common.FontUtil;
import cn.ixtatia.card.common.network.HxCardRequest;
import cn.ixtatia.card.mvp.cache2.CardPrefs;

public class SettingFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private ViewGroup nameItem;
    private ViewGroup aboutUsItem;
    private ViewGroup feedbackItem;
    private ViewGroup evaluateItem;
    private ViewGroup updateItem;
    private ViewGroup cleanItem;

    /**
     * Package-visible, so the helper classes that receive this fragment can reach these views.
     */
    TextView nameText;
    TextView cacheSizeText;

    ProgressBar progressBar;
    ProgressBar updateProgressBar;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Built once, so a return from the about or feedback screen reuses the cached view and the
        // name and cache size are not re-read.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_setting, container, false);
            initToolbar();
            initViews();
            showUserName();
        }
        return rootView;
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        SettingToolbarListener listener = new SettingToolbarListener(this);
        ((AppCompatActivity) getActivity()).setSupportActionBar(
                new ToolbarBuilder(getActivity(), toolbar).setLeftIcon(R.drawable.butt_back_crop)
                .setListener(listener)
                .setTitleRes(R.string.title_setting)
                .build()
        );
    }

    private void initViews() {
        nameItem = (ViewGroup) rootView.findViewById(R.id.set_name);
        // Each row's first child must be a TextView, or this cast throws ClassCastException.
        FontUtil.applyTitleTypeface((TextView)nameItem.getChildAt(0));
        aboutUsItem = (ViewGroup) rootView.findViewById(R.id.about_us);
        FontUtil.applyTitleTypeface((TextView)aboutUsItem.getChildAt(0));
        feedbackItem = (ViewGroup) rootView.findViewById(R.id.feedback);
        FontUtil.applyTitleTypeface((TextView)feedbackItem.getChildAt(0));
        evaluateItem = (ViewGroup) rootView.findViewById(R.id.evaluate);
        FontUtil.applyTitleTypeface((TextView)evaluateItem.getChildAt(0));
        updateItem = (ViewGroup) rootView.findViewById(R.id.update);
        FontUtil.applyTitleTypeface((TextView)updateItem.getChildAt(0));
        cleanItem = (ViewGroup) rootView.findViewById(R.id.clean);
        FontUtil.applyTitleTypeface((TextView)cleanItem.getChildAt(0));

        nameText = (TextView) rootView.findViewById(R.id.name);
        cacheSizeText = (TextView) rootView.findViewById(R.id.cache_size);

        FontUtil.applyTitleTypeface(nameText);
        FontUtil.applyTitleTypeface(cacheSizeText);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        updateProgressBar = (ProgressBar) rootView.findViewById(R.id.progress_update);
        // Hidden until an update check is started from its row.
        updateProgressBar.setVisibility(View.GONE);

        nameItem.setOnClickListener(this);
        aboutUsItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        evaluateItem.setOnClickListener(this);
        updateItem.setOnClickListener(this);
        cleanItem.setOnClickListener(this);
    }

    private void showUserName() {
        nameText.setText(CardPrefs.getMySetName());
        // The cache size is loaded together with the name, on first view creation only.
        loadCacheSize();

    }

    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.set_name:
                showNameInput();
                break;

            case R.id.about_us:
                // addToBackStack lets back pop the replacement and bring this screen back.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, AboutFragment.newInstance())
                        .addToBackStack(null)
                        .commit();
                break;

            case R.id.feedback:
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, FeedBackFragment.newInstance())
                        .addToBackStack(null)
                        .commit();
                break;

            case R.id.evaluate:
                try {
                    // Opens the store listing for this app's package. When no app handles the
                    // market scheme, startActivity throws ActivityNotFoundException, which is
                    // caught and only logged.
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent openLink = new Intent(Intent.ACTION_VIEW, uri);
                    openLink.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(openLink);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.update:
                // Shown before the request starts; nothing in this class hides it again.
                updateProgressBar.setVisibility(View.VISIBLE);
                checkUpdate();
                break;

            case R.id.clean:
                // Clearing starts only from the positive button; the negative button just closes
                // the dialog.
                showConfirmDialog("提示",
                        "清除缓存，将会清除已经下载卡片！", "确定",
                        new SettingClearCacheDialogListener(this));

                break;

            default:
                break;
        }
    }

    private void showNameInput() {
        // Any existing dialog with the same tag is removed in the same transaction, so repeated
        // taps leave one input dialog.
        FragmentTransaction ft =  getActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev =  getActivity().getSupportFragmentManager().findFragmentByTag("textInput");
        if (prev != null) {
            ft.remove(prev);
        }

        // Create and show the dialog.
        CardMakeInputFragment newFragment = CardMakeInputFragment.newInstance(CardPrefs.getMySetName(), 2, null, false);
        newFragment.show(ft, "textInput");
        newFragment.setSelectListener(new SettingNameInputListener(this));
    }

    private void checkUpdate() {
        // The int version code becomes a string by concatenation with an empty string.
        HxCardRequest.checkVersion("" + CommonUtils.getVersionCode(), new VersionCheckSubscriber(this));
    }

    /**
     * Generic two-button dialog; the negative button has no listener and only dismisses. It is
     * package-visible for the helper classes.
     */
    void showConfirmDialog(String title, String content, String positive, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);

        builder.setMessage(content);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton(positive, listener);
        builder.show();
    }

    private void loadCacheSize() {
        // A new thread is started per call, so the task runs off the main thread and any view
        // update it makes has to be posted back to the UI thread.
        new Thread(new CacheSizeLoadTask(this)).start();
    }


    /**
     * Package-visible so the clear-cache dialog listener in this package can start it; like the
     * size load, it uses a fresh thread.
     */
    final void clearCacheInBackground() {
        new Thread(new CacheClearTask(this)).start();
    }

}
