/*
 * Shows a bottom-anchored, full-width dialog with take-photo, gallery and cancel controls, and
 * passes the choice to a PhotoPickListener. onCreate sets up the window and then calls initViews,
 * which binds the three controls to onClick. onClick closes the dialog first and then calls the
 * listener method for the chosen row. setListener can be called any time before a click, and with
 * no listener a click only closes the dialog.
 */
package cn.ixtatia.card.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.ixtatia.card.R;
import cn.ixtatia.card.common.CommonUtils;

public class PhotoPickDialog extends Dialog implements OnClickListener {
	private boolean showPhotoView = true;
	private Button cancelBtn;
	private LinearLayout takePhotoBtn;
	private LinearLayout galleryBtn;
	private PhotoPickListener listener;

	public PhotoPickDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because Android rejects
		// window features once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_web_more);
		Window win = getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		win.setGravity(Gravity.BOTTOM);
		win.setWindowAnimations(R.style.DialogCardMakeInput);
		win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// The width comes from CommonUtils' display metrics, so the dialog spans the whole screen.
		// The change takes effect only when setAttributes writes params back on the next line.
		params.width = CommonUtils.getDisplayMetrics().widthPixels;
		win.setAttributes(params);
		// A transparent window background removes the default dialog frame, so only the layout's
		// own background shows.
		win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		initViews();

	}

	private void initViews() {
		cancelBtn = (Button) findViewById(R.id.cancel_btn);
		takePhotoBtn = (LinearLayout) findViewById(R.id.takePhotoBtn);
		galleryBtn = (LinearLayout) findViewById(R.id.galleryBtn);
		// showPhotoView is never set to false, so the photo row always shows.
		if (!showPhotoView)
			findViewById(R.id.photo_view).setVisibility(View.GONE);
		cancelBtn.setOnClickListener(this);
		takePhotoBtn.setOnClickListener(this);
		galleryBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every click closes the dialog, including cancel_btn, which has no case of its own and
		// falls to default.
		dismiss();
		switch (v.getId()) {
		case R.id.takePhotoBtn:
			if (listener != null)
				listener.onTakePhoto();
			break;
		// This case has no break and falls into default, which only breaks, so nothing extra runs.
		case R.id.galleryBtn:
			if (listener != null)
				listener.onPickFromGallery();
		default:
			break;
		}
	}

	public void setListener(PhotoPickListener listener) {
		this.listener = listener;
	}

	public interface PhotoPickListener {
		public void onTakePhoto();

		public void onPickFromGallery();
	}

}
