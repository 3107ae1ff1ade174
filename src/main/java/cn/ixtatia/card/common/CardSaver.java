/*
 * Finishes a rendered card. SaveLocationTask may stamp the location text onto the logo image, and
 * then saveCard tidies the template's local files and records the template. Both work on the
 * template held by TempletHolder, and saveCard relies on SaveLocationTask having already set
 * localPath_location.
 */
package cn.ixtatia.card.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import cn.ixtatia.card.mvp.cache.TempletHolder;
import cn.ixtatia.card.mvp.cache2.CardPrefs;
import cn.ixtatia.card.mvp.cache2.TempletWorkList;

import java.io.File;

/**
 * 负责位置水印的绘制与保存。
 */
public class CardSaver {

    CardRenderer.RenderListener listener;
    Canvas canvas;
    Bitmap bitmap;
    Paint paint = null;

    public CardSaver(CardRenderer.RenderListener listener) {

        this.listener = listener;
    }

    /**
     * needSave decides whether saveCard runs after the listener is told the stamp is done;
     * clearCard is passed on to saveCard.
     */
    public void saveAsync(boolean needSave, boolean clearCard){

        // 异步绘制位置水印并保存CARD对象
        new Thread(new SaveLocationTask(this, needSave, clearCard)).start();
    }


    public void saveCard(boolean clearCard){

        String location = TempletHolder.getInstance().getTemplet().getLocation();
        String logoRightPath = TempletHolder.getInstance().getTemplet().getLocalPath_logoRight();
        String templetPath = TempletHolder.getInstance().getTemplet().getLocalPath();

        // Without a location only the logo image is deleted, and localPath keeps pointing at the
        // rendered card.
        if (CommonUtils.isStringEmpty(location)) {

            if (!CommonUtils.isStringEmpty(logoRightPath)) {
                try {
                    File file = new File(logoRightPath);
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception ignore) {

                }
            }
            TempletHolder.getInstance().getTemplet().setLocalPath_logoRight("");
        } else {

            // 删去原有水印图
            if (!CommonUtils.isStringEmpty(logoRightPath)) {
                try {
                    File file = new File(logoRightPath);
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception ignore) {

                }
            }

            TempletHolder.getInstance().getTemplet().setLocalPath_logoRight("");

            // 删去原有模板图
            if (!CommonUtils.isStringEmpty(templetPath)) {
                try {
                    File file = new File(templetPath);
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception ignore) {

                }
            }

            TempletHolder.getInstance().getTemplet().setLocalPath(TempletHolder.getInstance().getTemplet().getLocalPath_location());
            TempletHolder.getInstance().getTemplet().setLocalPath_location("");
        }

        // Runs in both cases after the paths are final, so the recorded entry points at the image
        // that remains.
        TempletWorkList.getInstance().addTemplet(TempletHolder.getInstance().getTemplet());

        // 保存我的设置的姓名
        String name = TempletHolder.getInstance().getTemplet().getFrom_text();
        if (!CommonUtils.isStringEmpty(name)) {
            CardPrefs.setMySetName(name);
        }
        // The holder is cleared last so every step above can still read the template.
        if (clearCard) {
            TempletHolder.getInstance().clear();
        }
    }




}
