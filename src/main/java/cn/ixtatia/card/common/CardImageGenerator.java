/*
 * Draws text lines into a bitmap, saves it to a file named from a hash of the text plus type and
 * style, and reports the file path through ImageCallback. generateAsync runs generate on a new
 * thread through ImageGenerateTask. generate reuses an existing file if one is there; otherwise it
 * calls renderText, fits the result into a card with scaleToCard unless style is "3", then saves
 * and recycles it. The callback therefore runs on the worker thread, not the UI thread. cacheKey
 * and filePath are rewritten on each generate call.
 */
package cn.ixtatia.card.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.RectF;
import android.graphics.Typeface;

import cn.ixtatia.card.GlobalApplication;

import java.io.File;

/**
 * Renders multi-line text into a PNG file, cached on disk by text hash, type and
 * style.
 */
public class CardImageGenerator {
	private String text;
	private int type = 0;
	private String style = "0";
	private ImageCallback callback;
	private String cacheKey = "";
	private String filePath = "";

	public CardImageGenerator(String text, int type, String style,
			ImageCallback callback) {
		this.text = text;
		this.type = type;
		this.style = style;
		this.callback = callback;
	}

	public void generateAsync() {
		new Thread(new ImageGenerateTask(this)).start();
	}

	/**
	 * This method is package-private so that ImageGenerateTask can call it, and it can also be run
	 * synchronously. For type 1 and style "0" the file name is the text hash followed by "_1_0",
	 * inside the text directory from StorageUtil.getTextDir.
	 */
	final void generate() {
		cacheKey = HashUtil.hash(text) + "_" + type + "_" + style;
		filePath = StorageUtil.getTextDir(GlobalApplication.getContext())
				.getAbsolutePath() + "/" + cacheKey;
		Bitmap result;
		if (fileExists()) {
			if (callback != null) {
				callback.onImageReady(filePath);
			}
		} else {
			// Style "3" keeps the bitmap at its rendered size. Every other style is fitted into a
			// 440-pixel-wide card.
			if (style.equals("3")) {
				result = renderText();
			} else {
				result = scaleToCard(renderText());
			}
			BitmapSaver.save(result, filePath, 100);
			// Recycling right after the save frees the pixel memory, so the bitmap cannot be used
			// past this point.
			result.recycle();
			if (callback != null) {
				callback.onImageReady(filePath);
			}
		}
	}

	private Bitmap renderText() {
		// The text is split so that each newline starts a new slice. An empty text still gives one
		// empty slice, which later yields a 1-pixel-wide bitmap.
		String[] inputSlices = text.split("\\n");
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG
				| Paint.DEV_KERN_TEXT_FLAG);
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Align.CENTER);
		// The length argument is fixed at 5, so the size depends only on the line count and the
		// style.
		textPaint.setTextSize(computeTextSize(inputSlices.length, 5));
		textPaint.setColor(Color.BLACK);
		if (type == 1) {
			textPaint.setTypeface(Typeface.createFromAsset(GlobalApplication
					.getContext().getAssets(), "fonts/FZLTXHJW.TTF"));
		} else if (type == 3) {
			textPaint.setTypeface(Typeface.createFromAsset(GlobalApplication
					.getContext().getAssets(), "fonts/FZJHJW.ttf"));
		}
		FontMetrics fm = textPaint.getFontMetrics();
		// lineHeight is measured at the size computeTextSize chose, before style "3" drops the
		// size to 32. For that style, line spacing follows the size-36 metrics while glyphs and
		// widths use 32, and fm is re-read so that the baselines use the smaller metrics.
		float lineHeight = Math.abs(fm.bottom - fm.ascent);
		LogUtil.info(this.getClass(), fm.toString());
		if (style.equals("3")) {
			textPaint.setTextSize(32f);
			fm = textPaint.getFontMetrics();
		}
		float width = 0;
		// Lines are separated by an 8-pixel gap. For example, 3 lines at a lineHeight of 70 give
		// 3*70 + 2*8 = 226.
		float height = inputSlices.length * lineHeight
				+ (inputSlices.length - 1) * 8;

		for (int i = 0; i < inputSlices.length; i++) {
			float w = textPaint.measureText(inputSlices[i]);
			if (w > width) {
				width = w;
			}
		}
		// The Math.max(…, 1) guard exists because Bitmap.createBitmap throws on a zero width or
		// height, which an empty text would otherwise produce.
		Bitmap target = Bitmap.createBitmap(Math.max((int) width, 1), Math.max((int) height, 1),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(target);
		// An alpha of 204 out of 255 draws the black text at roughly 80% opacity.
		textPaint.setAlpha(204);
		for (int i = 0; i < inputSlices.length; i++) {
			float x = width / 2f;
			float y = 0;
			if (i == 0) {
				y = i * lineHeight + (lineHeight - fm.ascent - fm.descent) / 2f;
			} else {
				y = i * lineHeight + 8 * i + (lineHeight - fm.ascent - fm.descent)
						/ 2f;
			}
			c.drawText(inputSlices[i], x, y, textPaint);
		}
		return target;
	}

	/**
	 * The card is 440 by 200, or 440 by 260 for style "1". The source is scaled along whichever
	 * axis overshoots the card the most and centred along the other; a source smaller than the
	 * card is centred unscaled. The source bitmap is recycled before this method returns.
	 */
	private Bitmap scaleToCard(Bitmap originBitmap) {
		float targetHeight = 200f;
		if (style.equals("1"))
			targetHeight = 260f;
		Bitmap target = Bitmap.createBitmap(440, (int) targetHeight,
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(target);
		float textureWidth = originBitmap.getWidth();
		float textureHeight = originBitmap.getHeight();
		RectF dstRect = null;
		float w = textureWidth / 440f;
		float h = textureHeight / targetHeight;
		// For example, an 880 by 200 source on a 200-high card gives w = 2 and h = 1. It is drawn
		// full width from y 50 to y 150.
		if (w >= 1) {
			if (h >= 1) {
				if (w >= h) {
					// 对于宽高均在 440 * targetHeight 外，且宽高比高于目标图的情况
					// 等比缩放高，将宽靠边放
					dstRect = new RectF(0, (targetHeight - textureHeight / w)
							/ 2f, 440f, (targetHeight + textureHeight / w) / 2f);
				} else {
					// 对于宽高均在 440 * targetHeight 外，且宽高比低于目标图的情况
					// 等比缩放宽，将高靠边放
					dstRect = new RectF((440f - textureWidth / h) / 2f, 0,
							(440f + textureWidth / h) / 2f, targetHeight);
				}
			} else {
				// 对于宽在目标外，高在目标内的情况
				// 同第一种情况
				dstRect = new RectF(0, (targetHeight - textureHeight / w) / 2f,
						440f, (targetHeight + textureHeight / w) / 2f);
			}
		} else {
			if (h >= 1) {
				// 宽度未达到440，高度超标的情况。这里按高度缩放才能显示全图
				// 同第二种情况 按高缩放
				dstRect = new RectF((440f - textureWidth / h) / 2f, 0,
						(440f + textureWidth / h) / 2f, targetHeight);
			} else {
				// 宽高均未达到目标的情况，居中显示
				dstRect = new RectF((440f - textureWidth) / 2f,
						(targetHeight - textureHeight) / 2f,
						(440f - textureWidth) / 2f + textureWidth,
						(targetHeight - textureHeight) / 2f + textureHeight);

			}
		}
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		c.drawBitmap(originBitmap, null, dstRect, paint);
		if (originBitmap != null && !originBitmap.isRecycled())
			originBitmap.recycle();
		return target;
	}

	/**
	 * Returns the smaller of the line-count size and the length-based size, or 36 for style "3";
	 * length is always 5 here, so the length branch never applies.
	 */
	private int computeTextSize(int lines, int length) {
		// size comes from the line count and textSize from length, and the smaller of the two
		// wins. In style "0", 4 lines give 45 while textSize stays 60, so the result is 45. In
		// style "1", a length of 11 would give 60 - 3*20/6 = 50.
		int size = 60, textSize = 60;
		if (style.equals("1")) {
			if (lines <= 3) {
				size = 60;
			} else if (lines <= 4) {
				size = 50;
			} else if (lines <= 5) {
				size = 40;
			} else if (lines <= 6) {
				size = 32;
			} else if (lines >= 7) {
				size = 24;
			}
			if (length > 8) {
				if (length <= 14) {
					textSize = 60
							- ((length - 8) * (60 - 40) / (14 - 8));
				} else if (length <= 20) {
					textSize = 40
							- ((length - 14) * (40 - 24) / (20 - 14));
				} else {
					textSize = 24;
				}
			}
		} else {
			if (lines <= 2) {
				size = 60;
			} else if (lines <= 3) {
				size = 55;
			} else if (lines <= 4) {
				size = 45;
			} else if (lines >= 5) {
				size = 35;
			}
			if (length > 8) {
				if (length <= 14) {
					textSize = 60
							- ((length - 8) * (60 - 40) / (14 - 8));
				} else if (length <= 20) {
					textSize = 40
							- ((length - 14) * (40 - 24) / (20 - 14));
				} else {
					textSize = 24;
				}
			}
		}
		size = (size > textSize) ? textSize : size;
		if (style.equals("3"))
			return 36;
		return size;
	}

	/**
	 * The check looks only at whether the file exists. A file of any size at this path counts as
	 * cached.
	 */
	private boolean fileExists() {
		return new File(filePath).exists();
	}

	public interface ImageCallback {
		public void onImageReady(String filePath);
	}

}
