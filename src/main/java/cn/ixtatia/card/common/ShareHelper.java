/*
 * Shares images to WeChat or QQ and sends images or text through the system share sheet.
 * getInstance returns a lazily created singleton. Its WeChat and QQ API objects are built on first
 * use by initWxApi and initQqApi, which is why each share method calls its init first. shareSystem
 * is static and uses no instance state.
 */
package cn.ixtatia.card.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import cn.ixtatia.card.GlobalApplication;
import cn.ixtatia.card.R;

import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

public class ShareHelper {
	static private ShareHelper instance;
	private Tencent tencent;
	private IWXAPI wxApi;

	public static ShareHelper getInstance() {
		if (instance == null) {
			instance = new ShareHelper();
		}
		return instance;
	}

	/**
	 * The WeChat API is created and registered with the same app id, once per instance, because of
	 * the null guard.
	 */
	private void initWxApi() {
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(GlobalApplication.getContext(), "YOUR_WX_APP_ID");
			wxApi.registerApp("YOUR_WX_APP_ID");
		}
	}

	private void initQqApi() {
		if (tencent == null) {
			tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
					GlobalApplication.getContext());
		}
	}
	
	public IWXAPI getWxApi() {
		initWxApi();
		return wxApi;
	}

	

	public void shareImageToWx(String filePath, boolean isTimeLine) {
		initWxApi();
		// If the file cannot be decoded, decodeFile returns null and nothing is sent.
		Bitmap bmp = BitmapFactory.decodeFile(filePath);
		if (bmp != null) {
			WXImageObject imgObj = new WXImageObject(bmp);
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;
			int WX_THUMB_SIZE = 100;
			// The thumbnail is 100 pixels wide with the height scaled to match, so an 800 by 600
			// image gives a 100 by 75 thumbnail.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, WX_THUMB_SIZE,
					(int) (WX_THUMB_SIZE * (float)bmp.getHeight() / bmp.getWidth()), true);
			LogUtil.info(getClass(), "size :" + (thumbBmp.getRowBytes() * thumbBmp.getHeight()));
			msg.thumbData = CommonUtils.compressToJpeg(thumbBmp, true);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The transaction id is the "img" prefix followed by the current time in milliseconds.
			req.transaction = buildTransactionId("img");
			req.message = msg;
			// isTimeLine picks the timeline scene; otherwise the image goes to a chat session.
			req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline
					: SendMessageToWX.Req.WXSceneSession;
			wxApi.sendReq(req); 
		}
	}

	private String buildTransactionId(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
	/**
	 * Shares a local image file to QQ. The three callbacks are empty, so the share's outcome is
	 * never reported back.
	 */
	public void shareImageToQq(Activity context, final String filePath) {
		initQqApi();
		final Bundle params = new Bundle();
		params.putInt("cflag", 2);
		params.putInt("req_type",
				QQShare.SHARE_TO_QQ_TYPE_IMAGE);
		params.putString("appName",
				CommonUtils.getAppResources().getString(R.string.app_name));
		params.putString("imageLocalUrl", filePath);
		tencent.shareToQQ(context, params, new IUiListener() {

			@Override
			public void onCancel() {
			}

			@Override
			public void onComplete(Object response) {
			}

			@Override
			public void onError(UiError error) {
			}

		});
	}
	
	/**
	 * Type 0 shares the image file at extra as a content URI; type 1 shares extra as plain text.
	 * Any other type sends an intent with no MIME type or extra.
	 */
	public static void shareSystem(int type, String extra) {
		Intent share = new Intent(Intent.ACTION_SEND);
		if (type == 0) {
			share.setType("image/jpeg");
			// The authority must match a FileProvider declared for the app, and getUriForFile
			// throws if the file lies outside that provider's configured paths.
			share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(GlobalApplication.getContext(),
					"cn.ixtatia.card.fileprovider", new File(extra)));
			share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else if (type == 1) {
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_TEXT, extra);
		}
		// NEW_TASK is required because the activity is started from the application context rather
		// than from an Activity.
		share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		GlobalApplication.getContext().startActivity(share);

	}
}
