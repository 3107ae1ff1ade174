/*
 * Loads the app's two asset fonts. The title typeface is created on first use and kept in a static
 * field, without synchronization. The body typeface is created fresh from the asset on every call.
 */
package cn.ixtatia.card.common;

import android.graphics.Typeface;
import android.widget.TextView;

import cn.ixtatia.card.GlobalApplication;

public class FontUtil {
	private static Typeface titleTypeface = null;
	public static Typeface getTitleTypeface() {
		if (titleTypeface == null)
			titleTypeface = Typeface.createFromAsset(GlobalApplication.getContext().getAssets(), "fonts/FZLTXHJW.TTF");
		return titleTypeface;
	}
	
	public static Typeface getBodyTypeface() {
		return Typeface.createFromAsset(GlobalApplication.getContext().getAssets(), "fonts/FZJHJW.ttf");
	}
	
	public static void applyTitleTypeface(TextView textView) {
		textView.setTypeface(getTitleTypeface());
	}
}
