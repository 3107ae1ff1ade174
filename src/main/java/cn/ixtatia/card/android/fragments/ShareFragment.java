/*
 * Bottom-anchored share sheet for one card image, driven by a url and an isOnline flag from the
 * arguments. Each target tap is counted with ActionCounter and mostly logged with EventAgent. When
 * online, the image is first fetched through CardRenderer.loadImage under a progress dialog, and a
 * per-target callback holding this fragment finishes the share; otherwise url is treated as a
 * local path and handed straight to ShareHelper. Saving to the album goes through a storage
 * permission check on Android M and later, then saveToPath reports the outcome on the UI thread.
 */
package cn.ixtatia.card.android.fragments;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.ixtatia.card.GlobalApplication;
import cn.ixtatia.card.GlobalConstant;
import cn.ixtatia.card.R;
import cn.ixtatia.card.common.CardRenderer;
import cn.ixtatia.card.common.CommonUtils;
import cn.ixtatia.card.common.FontUtil;
import cn.ixtatia.card.common.ShareHelper;
import cn.ixtatia.card.mvp.cache.ActionCounter;

import com.analytics.agent.EventAgent;

public class ShareFragment extends DialogFragment implements View.OnClickListener {
    private View rootView;
    /**
     * Remote image address when isOnline is true; otherwise a local image path used directly for
     * sharing and saving.
     */
    private String url = "";

    private boolean isOnline = false;


    /**
     * Created lazily by showProgress and reused; package-visible so the load callbacks holding
     * this fragment can reach it.
     */
    ProgressDialog progressDialog;

    public static ShareFragment newInstance(String url, boolean isOnline) {
        ShareFragment fragment = new ShareFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("isOnline",isOnline);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        Bundle bundle = getArguments();
        url = bundle.getString("url");
        // A missing flag means offline, so url is used as a local path.
        isOnline = bundle.getBoolean("isOnline", false);
        setStyle(STYLE_NO_TITLE, R.style.InputDialog);
    }

    /**
     * Same window setup as the other bottom dialogs: full screen width, content height, anchored
     * to the bottom with a transparent background.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(CommonUtils.getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.DialogCardMakeInput);
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Built once and cached, so the click wiring is done a single time.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_share, null);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        rootView.findViewById(R.id.share_qq).setOnClickListener(this);
        rootView.findViewById(R.id.share_wx).setOnClickListener(this);
        rootView.findViewById(R.id.share_pyq).setOnClickListener(this);
        rootView.findViewById(R.id.share_local).setOnClickListener(this);
        rootView.findViewById(R.id.share_more).setOnClickListener(this);
        rootView.findViewById(R.id.back).setOnClickListener(this);

        FontUtil.applyTitleTypeface((TextView)rootView.findViewById(R.id.back));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_qq:
                // Counted before branching, so both online and offline shares are recorded; the
                // EventAgent event name then differs between the two branches.
                ActionCounter.getInstance().recordQqShare();
                if (isOnline) {
                    EventAgent.onEvent(GlobalApplication.getInstance(), "templt_share_count", null, 1);
                    showProgress();
                    // Progress shows while the image loads; ShareQqCallback gets this fragment to
                    // finish the share.
                    CardRenderer.loadImage(url, new ShareQqCallback(this));
                } else {
                    EventAgent.onEvent(GlobalApplication.getInstance(), "works_share_count", null, 1);
                    ShareHelper.getInstance().shareImageToQq(getActivity(), url);
                }
                break;

            case R.id.share_pyq:
                ActionCounter.getInstance().recordMomentsShare();
                if (isOnline) {
                    EventAgent.onEvent(GlobalApplication.getInstance(), "templt_share_count", null, 1);
                    showProgress();
                    CardRenderer.loadImage(url, new SharePyqCallback(this));
                } else {
                    EventAgent.onEvent(GlobalApplication.getInstance(), "works_share_count", null, 1);
                    ShareHelper.getInstance().shareImageToWx(url, true);
                }
                break;

            // Saving needs storage access, so it goes through the permission check first.
            case R.id.share_local:
                checkStoragePermission();
                break;

            case R.id.share_wx:
                ActionCounter.getInstance().recordWechatShare();
                if (isOnline) {
                    EventAgent.onEvent(GlobalApplication.getInstance(), "templt_share_count", null, 1);
                    showProgress();
                    CardRenderer.loadImage(url, new ShareWechatCallback(this));
                } else {
                    EventAgent.onEvent(GlobalApplication.getInstance(), "works_share_count", null, 1);
                    ShareHelper.getInstance().shareImageToWx(url, false);
                }
                break;

            case R.id.share_more:
                // Counted as a local save, and no EventAgent event is logged here; offline, the
                // path goes to ShareHelper.shareSystem with 0.
                ActionCounter.getInstance().recordLocalSave();
                if (isOnline) {
                    showProgress();
                    CardRenderer.loadImage(url, new ShareSystemCallback(this));
                } else {
                    ShareHelper.shareSystem(0, url);
                }
                break;

            case R.id.back:
                dismiss();
                break;

        }
    }


    /**
     * Ties the storage request to its result; handlePermissionResult ignores any other code.
     */
    private int permissionRequestCode = 17;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request is made through the fragment, so its result comes back here.
        handlePermissionResult(requestCode, grantResults);
    }


    private void checkStoragePermission() {
        // Before Android M, permissions are granted at install time, so saving proceeds directly.
        if (!CommonUtils.isAndroidMOrLater()) {
            saveWork();
            return;
        }

        int writePermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        // A request is made if either permission is missing, and the save runs only after the
        // result comes back granted.
        if (writePermission != PackageManager.PERMISSION_GRANTED || readPermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(GlobalConstant.PERMISSIONS_STORAGE, permissionRequestCode);
        } else {
            saveWork();
        }
    }

    private void handlePermissionResult(int requestCode, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            // Only the first entry is checked, so [GRANTED, DENIED] still saves, while an empty
            // array, as when the request is interrupted, shows the failure toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveWork();
            } else {
                CommonUtils.showToast("获取文件读写权限失败！", false);
            }
        }
    }


    private void saveWork() {
        // Counted on every save attempt, before the image is loaded or written.
        ActionCounter.getInstance().recordLocalSave();
        if (isOnline) {
            EventAgent.onEvent(GlobalApplication.getInstance(), "templt_save_count", null, 1);
            showProgress();
            CardRenderer.loadImage(url, new ShareFileCallback(this));
        } else {
            EventAgent.onEvent(GlobalApplication.getInstance(), "works_save_count", null, 1);
            // Offline, url is already a local file, so it is written to the album at once.
            saveToPath(url);
        }
    }

    /**
     * Package-visible, so the load callbacks in this package can call it too. The result tasks are
     * posted with runOnUiThread, so this works from any thread, and they are skipped once the
     * fragment has no activity.
     */
    void saveToPath(String path) {
        boolean result = CommonUtils.saveImageToAlbum(getActivity(), path);
        if (result) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new ShareSaveSuccessTask(this));
            }

        } else {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new ShareSaveFailTask(this));
            }
        }
    }


    /**
     * Shows the share-failed toast on the UI thread; skipped when the fragment is detached.
     */
    final void showShareFailed() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new ShareFailTask(this));
        }
    }

    /**
     * One dialog per fragment, built on first use and shown again on later loads; nothing here
     * dismisses it.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.show();
    }


}
