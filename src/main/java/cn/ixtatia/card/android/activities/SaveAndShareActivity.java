/*
 * Shows the finished card held in TempletHolder and offers sharing, saving it to the album, and
 * adding a location label. Every click other than the add-location button marks sharing as started
 * and runs an async CardSaver save, whose result goes to ShareResultCallback together with the
 * clicked view id. Location and storage access are checked at runtime on Android M and later; the
 * results come back through onRequestPermissionsResult, which tells them apart by request code.
 * All sizes are design units multiplied by MakeCardActivity.scale and are applied again on each
 * resume. On destroy, location updates stop and, if sharing was started, one more save runs.
 */
package cn.ixtatia.card.android.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixtatia.card.GlobalConstant;
import cn.ixtatia.card.R;
import cn.ixtatia.card.android.fragments.LocationFragment;
import cn.ixtatia.card.android.widget.ToolbarBuilder;
import cn.ixtatia.card.common.CardSaver;
import cn.ixtatia.card.common.CommonUtils;
import cn.ixtatia.card.common.FontUtil;
import cn.ixtatia.card.common.LocationHelper;
import cn.ixtatia.card.common.LogUtil;
import cn.ixtatia.card.mvp.cache.TempletHolder;
import cn.ixtatia.card.mvp.cache2.CardPrefs;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class SaveAndShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The two request codes must differ because onRequestPermissionsResult uses them to choose
     * between the location and storage follow-ups.
     */
    private static final int RC_LOCATION_PERM = 17;

    private static final int RC_STORAGE_PERM = 34;

    private View contentFrame, cardView;

    private View otherInfo, shareView;

    TextView locationText, addLocationText;

    private TextView timeText;

    private ImageView locationIcon;

    private ImageView shareQqView, shareWechatView, shareFriendsView, shareLocalView;

    private SimpleDraweeView cardImage;

    ProgressBar progressBar;

    /**
     * Becomes true on the first click that is not the add-location button and never goes back to
     * false. onDestroy reads it.
     */
    boolean shareStarted = false;

    /**
     * Passed to both CardSaver.saveAsync calls in this class.
     */
    boolean clearCardAfterSave = false;

    /**
     * The choices handed to the location picker, with the templet's current location as the
     * selected one.
     */
    ArrayList<String> locationOptions = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (TempletHolder.getInstance().getTemplet() == null) {
            //异常
            finish();
        }

        setContentView(R.layout.activity_save_and_share);

        initToolbar();

        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();

        LogUtil.info(getClass(), "onPause");
    }

    /**
     * Sizes are reapplied before the card image is refreshed. refreshCard picks the image with or
     * without location from the add-location button's selected state.
     */
    @Override
    protected void onResume() {
        super.onResume();

        applyLayoutSizes();

        refreshCard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LogUtil.info(getClass(), "onDestroy");

        LocationHelper.getInstance().stop();

        // If the user shared at least once, one more save runs when the screen is destroyed. It
        // passes true as needSave, so the work is kept in My works, and has no callback.
        if (shareStarted) {
            CardSaver cardSaver = new CardSaver(null);
            cardSaver.saveAsync(shareStarted, clearCardAfterSave);
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        SaveShareToolbarCallback callback = new SaveShareToolbarCallback(this);

        setSupportActionBar(new ToolbarBuilder(this, toolbar).setLeftIcon(R.drawable.butt_back_crop).
                setListener(callback).setTitleRes(R.string.title_card_make_done).setRightIcon(R.drawable.home).build());
    }

    /**
     * needSave is false for saves started by a click; only the save in onDestroy passes true. The
     * saveAsync call runs before the add-location and other-info branches below.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        boolean needSave = false;

        if (id != R.id.add_location) {
            shareStarted = true;

            //保存图片
            ShareResultCallback callback = new ShareResultCallback(this, id);
            CardSaver cardSaver = new CardSaver(callback);
            cardSaver.saveAsync(needSave, clearCardAfterSave);
        }

        if (id == R.id.add_location) {
            onLocationClick();
        }
        // The location picker opens only while the location text is visible.
        if (id == R.id.other_info) {
            if (locationText.getVisibility() == View.VISIBLE) {
                showLocationFragment();
            }
        }
    }

    private void initViews() {
        contentFrame = findViewById(R.id.content_frame);
        cardView = findViewById(R.id.card_view);
        otherInfo = findViewById(R.id.other_info);
        shareView = findViewById(R.id.share_view);

        cardImage = (SimpleDraweeView) findViewById(R.id.card);
        locationIcon = (ImageView) findViewById(R.id.icon_location);
        locationText = (TextView) findViewById(R.id.location);
        timeText = (TextView) findViewById(R.id.time);
        addLocationText = (TextView) findViewById(R.id.add_location);
        FontUtil.applyTitleTypeface(locationText);
        FontUtil.applyTitleTypeface(timeText);
        FontUtil.applyTitleTypeface(addLocationText);

        shareQqView = (ImageView) findViewById(R.id.share_qq);
        shareWechatView = (ImageView) findViewById(R.id.share_wechat);
        shareFriendsView = (ImageView) findViewById(R.id.share_pyq);
        shareLocalView = (ImageView) findViewById(R.id.share_local);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        shareQqView.setOnClickListener(this);
        shareWechatView.setOnClickListener(this);
        shareFriendsView.setOnClickListener(this);
        shareLocalView.setOnClickListener(this);
        addLocationText.setOnClickListener(this);
        otherInfo.setOnClickListener(this);

        // Location, time and the progress bar start hidden; the location toggle shows the progress
        // bar again.
        locationText.setVisibility(View.GONE);
        timeText.setVisibility(View.GONE);
        locationIcon.setVisibility(View.GONE);

        progressBar.setVisibility(View.GONE);
    }

    /**
     * Text sizes are set in raw pixels so they scale with the card rather than with the system
     * font setting.
     */
    private void applyLayoutSizes() {
        // The card is 624x924 design units around a 600x900 frame. With a scale of 1.44 that gives
        // 898x1330 px for the card and 864x1296 px for the frame.
        cardView.getLayoutParams().width = (int) (MakeCardActivity.scale * 624.0);
        cardView.getLayoutParams().height = (int) (MakeCardActivity.scale * 924.0);

        int frameHeight = (int) (MakeCardActivity.scale * 900.0);
        int topHeight = (int) (MakeCardActivity.scale * 28.0);
        int bottomHeight = (int) (MakeCardActivity.scale * 28.0);

        contentFrame.getLayoutParams().height = frameHeight;
        contentFrame.getLayoutParams().width = (int) (MakeCardActivity.scale * 600.0);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardView.getLayoutParams();
        layoutParams.setMargins(0, topHeight, 0, bottomHeight);

        otherInfo.getLayoutParams().height = (int) (MakeCardActivity.scale * 84.0);
        otherInfo.setPadding((int) (MakeCardActivity.scale * 16.0), 0, (int) (MakeCardActivity.scale * 16.0), 0);
        locationText.setPadding((int) (MakeCardActivity.scale * 10.0), 0, 0, 0);
        timeText.setPadding((int) (MakeCardActivity.scale * 10.0), 0, 0, 0);

        addLocationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (MakeCardActivity.scale * 30.0));
        locationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (MakeCardActivity.scale * 22.0));
        shareView.getLayoutParams().width = (int) (MakeCardActivity.scale * 610.0);

        shareQqView.getLayoutParams().height = (int) (MakeCardActivity.scale * 90.0);
        shareQqView.getLayoutParams().width = (int) (MakeCardActivity.scale * 90.0);
        shareWechatView.getLayoutParams().height = (int) (MakeCardActivity.scale * 90.0);
        shareWechatView.getLayoutParams().width = (int) (MakeCardActivity.scale * 90.0);
        shareFriendsView.getLayoutParams().height = (int) (MakeCardActivity.scale * 90.0);
        shareFriendsView.getLayoutParams().width = (int) (MakeCardActivity.scale * 90.0);
        shareLocalView.getLayoutParams().height = (int) (MakeCardActivity.scale * 90.0);
        shareLocalView.getLayoutParams().width = (int) (MakeCardActivity.scale * 90.0);
    }

    private void refreshCard() {
        showCardImage(addLocationText.isSelected());
    }

    /**
     * With a location the card shows the logoRight image path; without one it shows the plain
     * local path.
     */
    void showCardImage(boolean withLocation) {
        if (withLocation) {
            cardImage.setImageURI("file://" + TempletHolder.getInstance().getTemplet().getLocalPath_logoRight());
        } else {
            cardImage.setImageURI("file://" + TempletHolder.getInstance().getTemplet().getLocalPath());
        }
    }

    /**
     * Saves the location variant of the card image. Before Android M storage access is granted at
     * install time, so the image is saved directly.
     */
    final void saveLocalImage() {
        if (!CommonUtils.isAndroidMOrLater()) {
            saveImage(TempletHolder.getInstance().getTemplet().getLocalPath_location());
        } else {
            checkStoragePermission();
        }
    }

    /**
     * On Android M and later the toggle runs only after location permission is confirmed, either
     * at once or from the permission result.
     */
    private void onLocationClick() {
        if (!CommonUtils.isAndroidMOrLater()) {
            toggleLocation();
        } else {
            checkLocationPermission();
        }
    }

    /**
     * Turning the location off stops updates, switches back to the plain image and clears the
     * templet's location to an empty string. Turning it on only shows the progress bar and starts
     * locating; SaveLocationListener receives the results.
     */
    private void toggleLocation() {
        if (addLocationText.isSelected()) {
            addLocationText.setSelected(false);
            locationText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            LocationHelper.getInstance().stop();
            showCardImage(false);
            TempletHolder.getInstance().getTemplet().setLocation("");
        } else {
            addLocationText.setSelected(true);
            startLocating();
        }
    }

    private void startLocating() {
        progressBar.setVisibility(View.VISIBLE);
        LocationHelper.getInstance().setListener(new SaveLocationListener(this));
        LocationHelper.getInstance().start();
    }

    private void saveImage(String filePath) {
        if (CommonUtils.saveImageToAlbum(this, filePath)) {
            CommonUtils.showToast("保存成功！", false);
        } else {
            CommonUtils.showToast("保存失败！", false);
        }
    }

    /**
     * Both coarse and fine location must already be granted to toggle straight away; otherwise the
     * whole location permission set is requested.
     */
    private void checkLocationPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            toggleLocation();
        } else {
            ActivityCompat.requestPermissions(this, GlobalConstant.PERMISSIONS_LOCATION, RC_LOCATION_PERM);
        }
    }

    /**
     * Read and write storage must both be granted to save straight away; otherwise the storage
     * permission set is requested.
     */
    private void checkStoragePermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            saveImage(TempletHolder.getInstance().getTemplet().getLocalPath_location());
        } else {
            ActivityCompat.requestPermissions(this, GlobalConstant.PERMISSIONS_STORAGE, RC_STORAGE_PERM);
        }
    }

    /**
     * Only the first entry of grantResults decides the outcome. An empty array, which comes from a
     * cancelled request, counts as a refusal and shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == RC_LOCATION_PERM) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toggleLocation();
            } else {
                CommonUtils.showToast("获取定位权限失败！", false);
            }
        } else if (requestCode == RC_STORAGE_PERM) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveImage(TempletHolder.getInstance().getTemplet().getLocalPath_location());
            } else {
                CommonUtils.showToast("获取文件读写权限失败！", false);
            }
        }
    }

    /**
     * Any dialog already tagged "location" is removed in the same transaction before the new one
     * is shown, so only one picker is open at a time.
     */
    private void showLocationFragment() {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("location");
        if (prev != null) {
            trans.remove(prev);
        }
        LocationFragment fragment = LocationFragment.newInstance(locationOptions, TempletHolder.getInstance().getTemplet().getLocation());
        fragment.setListener(new SaveLocationSelectListener(this));
        fragment.show(trans, "location");
    }

    /**
     * Returns prefix·option for the first option that matches the last saved location, and
     * otherwise for the first option. With prefix P, options [a, b] and saved P·b it returns P·b;
     * with saved P·c, or no saved location, it returns P·a. options must not be empty, because
     * get(0) throws IndexOutOfBoundsException on an empty list.
     */
    String buildLocationText(String prefix, List<String> options) {
        String lastLocationText = CardPrefs.getLastLocation();
        String locText;
        if (!CommonUtils.isStringEmpty(lastLocationText)) {
            for (int i = 0; i < options.size(); i++) {
                locText = prefix + "·" + options.get(i);
                if (lastLocationText.equals(locText)) {
                    return locText;
                }
            }
            return prefix + "·" + options.get(0);
        } else {
            return prefix + "·" + options.get(0);
        }
    }

}
