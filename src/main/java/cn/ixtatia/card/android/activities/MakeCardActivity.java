/*
 * Runs the card-making screen, where the template held by the TempletHolder singleton is drawn as
 * a scaled card with a background colour, a frame, an element image and up to three text lines.
 * onCreate loads the template from the intent, sizes every view from the screen height, opens one
 * tool fragment and draws the card through refreshCard. Tool fragments and the text input dialog
 * report back through callback objects that call the package-private apply methods. Each apply
 * method first writes the change into the held template and then updates the views. Text lines are
 * drawn as images, either on the device or requested from the server depending on the font id, and
 * the template is saved on every pause.
 */
package cn.ixtatia.card.android.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.ixtatia.card.R;
import cn.ixtatia.card.android.CountService;
import cn.ixtatia.card.android.fragments.CardMakeBackgroundFragment;
import cn.ixtatia.card.android.fragments.CardMakeEleFragment;
import cn.ixtatia.card.android.fragments.CardMakeFontFragment;
import cn.ixtatia.card.android.fragments.CardMakeInputFragment;
import cn.ixtatia.card.android.fragments.CardMakeTempletFragment;
import cn.ixtatia.card.android.widget.ToolbarBuilder;
import cn.ixtatia.card.common.Base64Utils;
import cn.ixtatia.card.common.CardImageGenerator;
import cn.ixtatia.card.common.CommonUtils;
import cn.ixtatia.card.common.network.HxCardRequest;
import cn.ixtatia.card.mvp.beans.EleBean;
import cn.ixtatia.card.mvp.beans.FontPlanBean;
import cn.ixtatia.card.mvp.beans.TempletBean;
import cn.ixtatia.card.mvp.cache.ActionCounter;
import cn.ixtatia.card.mvp.cache.TempletHolder;
import cn.ixtatia.card.mvp.cache2.CardPrefs;

import com.analytics.agent.EventAgent;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

public class MakeCardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for activities started from this screen; onActivityResult matches only the
     * template and element package codes, and it ignores any result delivered without an Intent.
     */
    static public int requestTempletPkg = 17;
    static public int requestElePkg = 18;
    static public int requestSaveShare = 19;

    /**
     * scale of the 1234px high design layout to the available screen height
     */
    public static double scale = 0;

    /**
     * Id of the open tool, one of the TOOL_ constants; -1 means no tool is open, which lets the
     * first selectTool call always go through.
     */
    private int currentTool = -1;

    /*
     * buttons
     */
    private ImageView toToolButton, bgToolButton, fontToolButton,
            stickerToolButton, templetToolButton;
    ImageView fromToolButton;


    private ImageView topDelButton, bottomDelButton;
    private ImageView topTips, bottomTips;

    /*
     * text images
     */
    SimpleDraweeView topTextImage, bottomTextImage;
    SimpleDraweeView midTextImage;
    String[] textArray = null;

    private SimpleDraweeView elementImage, frameImage;

    /*
     * background view
     */
    private View bgView;

    /*
     * layout containers
     */
    private ViewGroup topTextContainer, bottomTextContainer;
    ProgressDialog progressDialog;
    /*
     * tool fragments
     */
    private CardMakeBackgroundFragment backgroundFragment;
    private CardMakeFontFragment fontFragment;
    private CardMakeEleFragment eleFragment;
    private CardMakeTempletFragment templetFragment;

    private FrameLayout cardBoard;

    private ViewGroup cardToolBar;
    private ViewGroup contentFrame;
    private ViewGroup topLine, midLine, bottomLine;
    /**
     * True when the intent carries "pkgId"; selectTool uses it once, passing the intent extras to
     * the template fragment when that fragment is first created, and then clears it.
     */
    private boolean fromPkg = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_card);

        initToolbar();
        initViews();
        // applyLayoutSizes must run before refreshCard, because layoutTextLines reads the static
        // scale that it sets.
        applyLayoutSizes();

        if (getIntent().hasExtra("templet")) {
            // Only an intent with a "templet" extra replaces the held template; otherwise the
            // template already in TempletHolder is the one edited.
            TempletHolder
                    .getInstance()
                    .setTemplet((TempletBean) getIntent().getSerializableExtra(
                            "templet"));

            Map<String, String> map = new HashMap<>();
            map.put("id", TempletHolder.getInstance().getTemplet().getId() + "");
            // Counts one use of this template id with the analytics agent; applyTemplet logs the
            // same event when a template is picked in the tool.
            EventAgent.onEvent(this, "templt_use_count", map, 1);
        }

        if (getIntent().hasExtra("pkgId")) {
            fromPkg = true;
        }

        // An element package id in the intent opens the sticker tool first; every other launch
        // opens the template tool.
        if (getIntent().hasExtra("elePkgId")) {
            selectTool(TOOL_ELE);
        } else {
            selectTool(TOOL_TEMPLET);
        }
        networkOk = CommonUtils.isNetworkConnected(this);
        //网络状态判断
        if (!networkOk) {
            CommonUtils.showToast("没网了，已取消在线字体", false);
        }

        // Font id -3 is one of the ids that applyText renders on the device, so without a network
        // every text line is drawn locally; it is set before refreshCard so the first drawing
        // already uses it.
        if (!networkOk) {
            TempletHolder.getInstance().getTemplet().setFontid(-3);
        }

        refreshCard();
        // The delayed help is scheduled only when the held template id is not -1, and
        // showHelpDelayed further limits it to the first make.
        if (TempletHolder.getInstance().getTemplet().getId() != -1)
            showHelpDelayed();

        // CountService is started only when it is not already running, so repeated visits to this
        // screen do not issue a second start.
        if (!CommonUtils.isServiceRunning(this, CountService.class.getName())) {
            Intent intent = new Intent();
            intent.setClass(this, CountService.class);
            startService(intent);
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // onCreate has opened the template tool; the tool that was open before is opened again.
        selectTool(savedInstanceState.getInt("toolId"));

        networkOk = CommonUtils.isNetworkConnected(this);
        //网络状态判断
        if (!networkOk) {
            CommonUtils.showToast("没网了，已取消在线字体", false);
        }

        // The static scale and the layout params are computed again after restore, and the card is
        // redrawn only when the holder still has a template.
        applyLayoutSizes();
        if (TempletHolder.getInstance().getTemplet() != null)
            refreshCard();
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the open tool id is stored here; the template itself is persisted by onPause
        // through TempletHolder.save.
        outState.putInt("toolId", currentTool);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the held template on every pause, so edits are kept when the user leaves the
        // screen.
        TempletHolder.getInstance().save();
    }

    /**
     * init toolbar
     */
    private void initToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        MakeCardNavListener listener = new MakeCardNavListener(this);
        setSupportActionBar(new ToolbarBuilder(this, toolbar)
                .setLeftIcon(R.drawable.butt_back_crop).setListener(listener)
                .setTitleRes(R.string.title_make_card)
                .setRightIcon(R.drawable.saveshare).build());
    }

    private void initViews() {

        // The user cannot dismiss the dialog; its message is read from the app resources.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(CommonUtils.getAppResources().getString(
                R.string.on_making_card));

        cardBoard = (FrameLayout) findViewById(R.id.card_board);
        bgView = findViewById(R.id.card_bg);
        elementImage = (SimpleDraweeView) findViewById(R.id.card_element);
        frameImage = (SimpleDraweeView) findViewById(R.id.card_frame);

        cardToolBar = (ViewGroup) findViewById(R.id.card_tool_bar);

        contentFrame = (ViewGroup) findViewById(R.id.content_frame);

        topLine = (ViewGroup) findViewById(R.id.text_line_top);
        midLine = (ViewGroup) findViewById(R.id.text_line_mid);
        bottomLine = (ViewGroup) findViewById(R.id.text_line_bottom);

        topTextImage = (SimpleDraweeView) findViewById(R.id.text_line_top_text);
        midTextImage = (SimpleDraweeView) findViewById(R.id.text_line_mid_text);
        bottomTextImage = (SimpleDraweeView) findViewById(R.id.text_line_bottom_text);

        topDelButton = (ImageView) findViewById(R.id.text_line_top_del);
        bottomDelButton = (ImageView) findViewById(R.id.text_line_bottom_del);

        topTextContainer = (ViewGroup) findViewById(R.id.text_content_top);
        bottomTextContainer = (ViewGroup) findViewById(R.id.text_content_bottom);

        topTips = (ImageView) findViewById(R.id.text_top_tips);
        bottomTips = (ImageView) findViewById(R.id.text_bottom_tips);


        // The top and bottom text lines respond to taps through their inner containers, while the
        // middle line responds on the whole row.
        topDelButton.setOnClickListener(this);
        bottomDelButton.setOnClickListener(this);
        topTextContainer.setOnClickListener(this);
        midLine.setOnClickListener(this);
        bottomTextContainer.setOnClickListener(this);

        /*
         * tool buttons
		 */
        toToolButton = (ImageView) findViewById(R.id.tool_to);
        fromToolButton = (ImageView) findViewById(R.id.tool_from);
        toToolButton.setOnClickListener(this);
        fromToolButton.setOnClickListener(this);

        bgToolButton = (ImageView) findViewById(R.id.tool_bg);
        fontToolButton = (ImageView) findViewById(R.id.tool_font);
        stickerToolButton = (ImageView) findViewById(R.id.tool_tiezhi);
        templetToolButton = (ImageView) findViewById(R.id.tool_moban);
        bgToolButton.setOnClickListener(this);
        fontToolButton.setOnClickListener(this);
        stickerToolButton.setOnClickListener(this);
        templetToolButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent is ignored whatever the request code, and a missing "pkgId" extra reads as
        // 0.
        if (data != null) {
            if (requestCode == requestElePkg) {
                onElePkgSelected(data.getIntExtra("pkgId", 0),
                        data.getStringExtra("title"));
            } else if (requestCode == requestTempletPkg) {
                onTempletPkgSelected(data.getIntExtra("pkgId", 0),
                        data.getStringExtra("title"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The four tool buttons switch the fragment, the to and from buttons toggle a text line,
        // the text areas open the input dialog and the delete buttons hide a line.
        switch (v.getId()) {
            case R.id.tool_moban:
                selectTool(TOOL_TEMPLET);
                break;
            case R.id.tool_tiezhi:
                selectTool(TOOL_ELE);
                break;
            case R.id.tool_font:
                selectTool(TOOL_FONT);
                break;
            case R.id.tool_bg:
                selectTool(TOOL_BACKGROUND);
                break;
            case R.id.tool_from:
                toggleBottomLine();
                break;
            case R.id.tool_to:
                toggleTopLine();
                break;
            case R.id.text_content_top:
                showTextInput(TEXT_TYPE_TOP);
                break;
            case R.id.text_line_top_del:
                setTopLineVisible(false);
                break;
            case R.id.text_line_mid:
                showTextInput(TEXT_TYPE_MID);
                break;
            case R.id.text_content_bottom:
                showTextInput(TEXT_TYPE_BOTTOM);
                break;
            case R.id.text_line_bottom_del:
                // The bottom help popup is shown only the first time the bottom line is deleted.
                // showBottomHelp clears that flag.
                if (CardPrefs.isFirstDel()) {
                    showBottomHelp();
                }
                setBottomLineVisible(false);
                break;
        }
    }

    private void applyLayoutSizes() {

        // Available height is the screen height minus the action bar size; with 1920 px and a 112
        // px action bar it is 1808 px, so scale becomes 1808 / 1234 ≈ 1.465.
        int windowHeight = (CommonUtils.getDisplayMetrics().heightPixels - CommonUtils
                .getAppResources().getDimensionPixelOffset(R.dimen.actionBarSize));

        // The field is static, so every instance shares it; layoutTextLines reads it, so any line
        // layout done before this assignment would get zero sizes.
        scale = ((double) windowHeight) / 1234;

        // Each design size is multiplied by scale and truncated; at scale 1.465 the tool content
        // row is (int)(280 * 1.465) = 410 px high.
        int rowHeight = (int) (280 * scale);

        contentFrame.getLayoutParams().height = rowHeight;

        // At scale 1.465 the board is 914 by 1353 px, with 17 px of padding on every side.
        int boardWidth = (int) (624 * scale);
        int boardHeight = (int) (924 * scale);
        int boardPadding = (int) (12 * scale);

        ViewGroup.LayoutParams params = cardBoard.getLayoutParams();
        params.height = boardHeight;
        params.width = boardWidth;
        cardBoard.setPadding(boardPadding, boardPadding, boardPadding,
                boardPadding);

        params = cardToolBar.getLayoutParams();
        params.height = boardHeight;
        // The tool bar takes the screen width left beside the board, measured against 622 design
        // pixels; a 1080 px wide screen at scale 1.465 leaves 1080 - 911 = 169 px.
        params.width = CommonUtils.getDisplayMetrics().widthPixels
                - (int) (622 * scale);

        int lineWidth = (int) (440 * scale);
        int topLineWidth = (int) (300 * scale);
        int bottomLineWidth = (int) (300 * scale);
        int topLineHeight = (int) (50 * scale);

        // The margin is kept at one pixel or more; (int)(10 * scale) is zero whenever scale is
        // below 0.1, that is for an available height under 124 px.
        int margin = (int) (10 * scale);
        if (margin == 0) {
            margin = 1;
        }

        // Each side line is the 440 design-pixel text width plus one margin on each side, and its
        // text container is 300 design pixels plus one margin, padded on the left for the top line
        // and on the right for the bottom line.
        topLine.getLayoutParams().width = lineWidth + 2 * margin;
        topLine.getLayoutParams().height = topLineHeight;
        topTextContainer.getLayoutParams().width = topLineWidth + margin;
        topTextContainer.setPadding(margin, 0, 0, 0);
        // The text image is one margin shorter than its 50 design-pixel line, and the delete
        // buttons below are squares of that line height.
        topTextImage.getLayoutParams().height = topLineHeight - margin;

        bottomLine.getLayoutParams().width = lineWidth + 2 * margin;
        bottomLine.getLayoutParams().height = topLineHeight;
        bottomTextContainer.getLayoutParams().width = bottomLineWidth + margin;
        bottomTextContainer.setPadding(0, 0, margin, 0);
        bottomTextImage.getLayoutParams().height = topLineHeight - margin;

        midTextImage.getLayoutParams().width = lineWidth;

        midLine.setPadding(margin, 0, margin, 0);

        topDelButton.getLayoutParams().width = topLineHeight;
        topDelButton.getLayoutParams().height = topLineHeight;


        bottomDelButton.getLayoutParams().width = topLineHeight;
        bottomDelButton.getLayoutParams().height = topLineHeight;

        // Line positions depend on which lines are visible, so they are set in a separate pass
        // that the toggle and apply methods repeat.
        layoutTextLines();

    }

    /**
     * Places the three text lines by top margin for the current layout and visibility; the middle
     * line is 200 design pixels high when both side lines show and 260 otherwise.
     */
    private void layoutTextLines() {
        int shortHeight = (int) (200 * scale);
        int longHeight = (int) (260 * scale);

        RelativeLayout.LayoutParams topLineParams = (RelativeLayout.LayoutParams) topLine
                .getLayoutParams();
        RelativeLayout.LayoutParams midLineParams = (RelativeLayout.LayoutParams) midLine
                .getLayoutParams();
        RelativeLayout.LayoutParams bottomLineParams = (RelativeLayout.LayoutParams) bottomLine
                .getLayoutParams();

        // isDefaultLayout holds the uord == 0 layout; the other layout puts the lines lower on the
        // card, for example at 428 instead of 66 design pixels for the top line.
        if (isDefaultLayout) {
            if (topLine.getVisibility() == View.VISIBLE) {
                // With both side lines visible at scale 1.465, the default layout gives top
                // margins of 96, 199 and 521 px for the top, middle and bottom lines, and a middle
                // height of 293 px.
                topLineParams.topMargin = (int) (66 * scale);
                midLineParams.topMargin = (int) (136 * scale);

                if (bottomLine.getVisibility() == View.VISIBLE) {
                    midLineParams.height = shortHeight;
                    bottomLineParams.topMargin = (int) (356 * scale);
                } else {
                    midLineParams.height = longHeight;
                }
            } else {

                // Without the top line the middle line always takes the tall height; it sits at 76
                // design pixels when the bottom line shows and at 106 when it is hidden.
                midLineParams.height = longHeight;

                if (bottomLine.getVisibility() == View.VISIBLE) {
                    midLineParams.topMargin = (int) (76 * scale);
                    bottomLineParams.topMargin = (int) (356 * scale);

                } else {
                    midLineParams.topMargin = (int) (106 * scale);
                }
            }
        } else {
            if (topLine.getVisibility() == View.VISIBLE) {
                topLineParams.topMargin = (int) (428 * scale);
                midLineParams.topMargin = (int) (498 * scale);

                if (bottomLine.getVisibility() == View.VISIBLE) {
                    midLineParams.height = shortHeight;
                    bottomLineParams.topMargin = (int) (718 * scale);
                } else {
                    midLineParams.height = longHeight;
                }
            } else {

                midLineParams.height = longHeight;

                if (bottomLine.getVisibility() == View.VISIBLE) {
                    midLineParams.topMargin = (int) (448 * scale);
                    bottomLineParams.topMargin = (int) (718 * scale);

                } else {
                    midLineParams.topMargin = (int) (468 * scale);
                }
            }
        }
        // Setting the params back requests a new layout pass, so the changed margins and heights
        // take effect.
        topLine.setLayoutParams(topLineParams);
        midLine.setLayoutParams(midLineParams);
        bottomLine.setLayoutParams(bottomLineParams);
    }

    /**
     * Flips the top line using the to button's selected state as the source of truth, records the
     * result in the template and lays out the lines again.
     */
    private void toggleTopLine() {
        if (toToolButton.isSelected()) {
            toToolButton.setSelected(false);
            topLine.setVisibility(View.GONE);
            topDelButton.setVisibility(View.GONE);
        } else {
            toToolButton.setSelected(true);
            topLine.setVisibility(View.VISIBLE);
            topDelButton.setVisibility(View.VISIBLE);
        }

        TempletHolder.getInstance().getTemplet()
                .setHasTop(toToolButton.isSelected());
        layoutTextLines();

        // The middle text uses slot "0" only when both side lines show; with the bottom line
        // hidden the slot is "1" before and after this toggle, so the middle text is rendered
        // again only when the bottom line is visible.
        if (bottomLine.getVisibility() == View.VISIBLE) {
            applyText(TEXT_TYPE_MID, TempletHolder.getInstance().getTemplet()
                    .getInfo());
        }
    }

    /**
     * Sets the top line to an explicit state for the delete button and refreshCard, with the same
     * bookkeeping as toggleTopLine.
     */
    private void setTopLineVisible(boolean visible) {
        if (!visible) {
            toToolButton.setSelected(false);
            topLine.setVisibility(View.GONE);
            topDelButton.setVisibility(View.GONE);
        } else {
            toToolButton.setSelected(true);
            topLine.setVisibility(View.VISIBLE);
            topDelButton.setVisibility(View.VISIBLE);
        }

        TempletHolder.getInstance().getTemplet().setHasTop(visible);
        layoutTextLines();

        if (bottomLine.getVisibility() == View.VISIBLE) {
            applyText(TEXT_TYPE_MID, TempletHolder.getInstance().getTemplet()
                    .getInfo());
        }
    }

    /**
     * Bottom-line counterpart of toggleTopLine, with the from button as the state; the middle text
     * is rendered again only when the top line is visible, for the same slot reason.
     */
    private void toggleBottomLine() {
        if (fromToolButton.isSelected()) {
            fromToolButton.setSelected(false);
            bottomLine.setVisibility(View.GONE);
            bottomDelButton.setVisibility(View.GONE);
        } else {
            fromToolButton.setSelected(true);
            bottomLine.setVisibility(View.VISIBLE);
            bottomDelButton.setVisibility(View.VISIBLE);
        }
        TempletHolder.getInstance().getTemplet()
                .setHasBottom(fromToolButton.isSelected());
        layoutTextLines();

        if (topLine.getVisibility() == View.VISIBLE) {
            applyText(TEXT_TYPE_MID, TempletHolder.getInstance().getTemplet()
                    .getInfo());
        }
    }

    /**
     * Explicit-state counterpart used by the bottom delete button and by refreshCard.
     */
    private void setBottomLineVisible(boolean visible) {
        if (!visible) {
            fromToolButton.setSelected(false);
            bottomLine.setVisibility(View.GONE);
            bottomDelButton.setVisibility(View.GONE);
        } else {
            fromToolButton.setSelected(true);
            bottomLine.setVisibility(View.VISIBLE);
            bottomDelButton.setVisibility(View.VISIBLE);
        }
        TempletHolder.getInstance().getTemplet().setHasBottom(visible);
        layoutTextLines();

        if (topLine.getVisibility() == View.VISIBLE) {
            applyText(TEXT_TYPE_MID, TempletHolder.getInstance().getTemplet()
                    .getInfo());
        }
    }

    void applyBgColor(String bgcolor) {
        // An empty colour leaves both the template and the view unchanged.
        if (CommonUtils.isStringEmpty(bgcolor)) {
            return;
        }
        // The string is stored before it is parsed, so a value that Color.parseColor rejects is
        // still kept in the template while the view keeps its old colour.
        TempletHolder.getInstance().getTemplet().setBgcolor(bgcolor);
        int color;
        try {
            color = Color.parseColor(bgcolor);
        } catch (Exception e) {
            return;
        }
        bgView.setBackgroundDrawable(new ColorDrawable(color));
    }

    /**
     * Stores the chosen font id, cast to int, and redraws all three lines with it; applyText skips
     * the middle line when its text is empty.
     */
    void applyFontPlan(FontPlanBean fontBean) {
        TempletHolder.getInstance().getTemplet()
                .setFontid((int) fontBean.getId());

        applyText(TEXT_TYPE_TOP, TempletHolder.getInstance().getTemplet()
                .getTo_text());
        applyText(TEXT_TYPE_BOTTOM, TempletHolder.getInstance().getTemplet()
                .getFrom_text());
        applyText(TEXT_TYPE_MID, TempletHolder.getInstance().getTemplet()
                .getInfo());
    }

    void applyElement(EleBean eleBean) {
        // Records the element's URL, uord, package id and id in the template, and marks the
        // template as using another element.
        TempletHolder.getInstance().getTemplet()
                .setImg_ele_url(eleBean.getImgurl());
        TempletHolder.getInstance().getTemplet().setUord(eleBean.getUord());
        TempletHolder.getInstance().getTemplet().setPkgid(eleBean.getPkgid());
        TempletHolder.getInstance().getTemplet().setEleid(eleBean.getId());
        TempletHolder.getInstance().getTemplet().setUseOtherEle(true);

        elementImage.setImageURI(eleBean.get720ImageUrl());
        // The element's uord picks the text layout, so the lines are placed again right away.
        isDefaultLayout = eleBean.getUord() == 0;
        layoutTextLines();
    }

    private void setFrameImage(String url) {
        // An empty URL keeps the frame image that is already shown.
        if (CommonUtils.isStringEmpty(url)) {
            return;
        }
        frameImage.setImageURI(url);
    }

    /**
     * True for a template or element whose uord is 0; refreshCard and applyElement set it, and
     * layoutTextLines reads it.
     */
    boolean isDefaultLayout = true;

    /**
     * Result of the last network check; refreshCard reads it to decide whether the template's
     * prepared text images may be shown.
     */
    boolean networkOk = true;

    /**
     * Replaces the held template with a clone of the picked bean, logs its use, switches to local
     * font rendering when offline and redraws the card.
     */
    void applyTemplet(TempletBean templetBean) {


        try {
            TempletHolder.getInstance().setTemplet(
                    (TempletBean) templetBean.clone());

            Map<String, String> map = new HashMap<>();
            map.put("id", TempletHolder.getInstance().getTemplet().getId() + "");
            EventAgent.onEvent(this, "templt_use_count", map, 1);

            networkOk = CommonUtils.isNetworkConnected(this);
            //网络状态判断
            if (!networkOk) {
                TempletHolder.getInstance().getTemplet().setFontid(-3);
            }
            refreshCard();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the whole card from the held template: background, frame, element, layout, line
     * visibility and the three texts.
     */
    private void refreshCard() {


        applyBgColor(TempletHolder.getInstance().getTemplet().getBgcolor());
        setFrameImage(TempletHolder.getInstance().getTemplet()
                .getImg_border_url());
        elementImage.setImageURI(TempletHolder.getInstance().getTemplet()
                .get720ImageUrl());
        // isDefaultLayout is set before the visibility calls below, since each of them runs
        // layoutTextLines.
        isDefaultLayout = TempletHolder.getInstance().getTemplet().getUord() == 0;

        // isshow drives both side lines together; each call may also render the middle text, which
        // the last block of this method draws again.
        setBottomLineVisible(TempletHolder.getInstance().getTemplet()
                .getIsshow() == 1);
        setTopLineVisible(TempletHolder.getInstance().getTemplet().getIsshow() == 1);
        layoutTextLines();

        // When online and the template has a prepared image for the to line, that image is shown
        // as it is; otherwise the line is rendered from to_text, on the device when offline.
        if (networkOk
                && !CommonUtils.isStringEmpty(TempletHolder.getInstance()
                .getTemplet().getImg_to_url())) {
            topTextImage.setImageURI(TempletHolder.getInstance().getTemplet()
                    .getImg_to_url());

            topTips.setVisibility(View.GONE);
        } else {
            if (!networkOk) {
                TempletHolder.getInstance().getTemplet().setFontid(-3);
            }
            applyText(TEXT_TYPE_TOP, TempletHolder.getInstance().getTemplet()
                    .getTo_text());
        }

        if (networkOk
                && !CommonUtils.isStringEmpty(TempletHolder.getInstance()
                .getTemplet().getImg_from_url())) {
            bottomTextImage.setImageURI(TempletHolder.getInstance()
                    .getTemplet().getImg_from_url());

            // With a prepared from image, an empty from_text still goes through applyText, which
            // fills in the saved name or a placeholder and renders it; a non-empty from_text keeps
            // the prepared image and only hides the tip.
            if (CommonUtils.isStringEmpty(TempletHolder.getInstance()
                    .getTemplet().getFrom_text())) {
                applyText(TEXT_TYPE_BOTTOM, TempletHolder.getInstance()
                        .getTemplet().getFrom_text());
            } else {
                bottomTips.setVisibility(View.GONE);
            }
        } else {
            if (!networkOk) {
                TempletHolder.getInstance().getTemplet().setFontid(-3);
            }
            applyText(TEXT_TYPE_BOTTOM, TempletHolder.getInstance().getTemplet()
                    .getFrom_text());
        }

        if (networkOk
                && !CommonUtils.isStringEmpty(TempletHolder.getInstance()
                .getTemplet().getImg_info_url())) {
            midTextImage.setImageURI(TempletHolder.getInstance().getTemplet()
                    .getImg_info_url());
        } else {
            if (!networkOk) {
                TempletHolder.getInstance().getTemplet().setFontid(-3);
            }
            // Without a prepared image, an empty info clears the middle image instead of calling
            // applyText, which would return without drawing.
            if (!CommonUtils.isStringEmpty(TempletHolder.getInstance()
                    .getTemplet().getInfo())) {
                applyText(TEXT_TYPE_MID, TempletHolder.getInstance()
                        .getTemplet().getInfo());
            } else {
                midTextImage.setController(null);
            }
        }
    }

    /**
     * Does nothing unless the template fragment exists and is attached; otherwise the fragment
     * reloads with the chosen package and the package use is counted.
     */
    private void onTempletPkgSelected(int pkgId, String title) {
        if (templetFragment == null || !templetFragment.isAdded()) {
            return;
        }
        templetFragment.reloadData(pkgId, title);
        ActionCounter.getInstance().recordPkgCount(pkgId);
    }

    /**
     * Element-package counterpart of onTempletPkgSelected; no count is recorded here.
     */
    private void onElePkgSelected(int pkgId, String title) {
        if (eleFragment == null || !eleFragment.isAdded()) {
            return;
        }
        eleFragment.onElePkgSelected(pkgId, title);
    }

    private void showTextInput(int type) {
        // Any input dialog already shown under the "textInput" tag is removed in the same
        // transaction, so only one is open at a time.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("textInput");
        if (prev != null) {
            ft.remove(prev);
        }

        // The dialog receives the stored text for the tapped line (to_text, from_text or info),
        // the type, textArray, and a flag that is true when either side line is hidden.
        CardMakeInputFragment fragment = CardMakeInputFragment.newInstance(
                type == TEXT_TYPE_TOP ? TempletHolder.getInstance()
                        .getTemplet().getTo_text()
                        : type == TEXT_TYPE_BOTTOM ? TempletHolder
                        .getInstance().getTemplet().getFrom_text()
                        : TempletHolder.getInstance().getTemplet()
                        .getInfo(), type, textArray, topLine
                        .getVisibility() == View.GONE
                        || bottomLine.getVisibility() == View.GONE);
        fragment.show(ft, "textInput");
        // The entered text comes back through CardInputCallback, which is attached after show is
        // called.
        fragment.setSelectListener(new CardInputCallback(this));
    }

    /**
     * Tool ids that selectTool compares and onSaveInstanceState stores by value.
     */
    public static final int TOOL_TEMPLET = 3;
    public static final int TOOL_ELE = 2;
    public static final int TOOL_FONT = 1;
    public static final int TOOL_BACKGROUND = 0;

    /**
     * Line types for applyText and the input dialog; both treat any type other than TOP or BOTTOM
     * as the middle line.
     */
    static final int TEXT_TYPE_TOP = 0;
    static final int TEXT_TYPE_MID = 1;
    static final int TEXT_TYPE_BOTTOM = 2;

    /**
     * Selecting the tool that is already open does nothing; otherwise every button is cleared and
     * every existing fragment hidden before the chosen one is shown.
     */
    private void selectTool(int tool) {
        if (tool == currentTool) {
            return;
        }
        currentTool = tool;

        clearToolSelection();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideFragments(ft);

        switch (tool) {
            case TOOL_FONT:
                fontToolButton.setSelected(true);
                // Each fragment is created and added to the content frame once, on first use, and
                // is only shown after that; the font fragment is also refreshed each time it is
                // shown again.
                if (fontFragment == null) {
                    fontFragment = CardMakeFontFragment.newInstance();
                    ft.add(R.id.content_frame, fontFragment);
                    fontFragment.setListener(new CardFontCallback(this));
                } else {
                    ft.show(fontFragment);
                    fontFragment.refresh();
                }
                break;

            case TOOL_BACKGROUND:
                bgToolButton.setSelected(true);
                if (backgroundFragment == null) {
                    backgroundFragment = CardMakeBackgroundFragment.newInstance();
                    ft.add(R.id.content_frame, backgroundFragment);
                    backgroundFragment
                            .setListener(new CardBackgroundCallback(this));
                } else {
                    ft.show(backgroundFragment);
                }
                break;
            case TOOL_ELE:
                stickerToolButton.setSelected(true);
                if (eleFragment == null) {
                    eleFragment = CardMakeEleFragment.newInstance();
                    ft.add(R.id.content_frame, eleFragment);
                    eleFragment.setListener(new CardEleCallback(this));
                } else {
                    ft.show(eleFragment);
                }
                break;
            case TOOL_TEMPLET:
                templetToolButton.setSelected(true);
                if (templetFragment == null) {
                	// The intent extras reach the template fragment only when it is first created
                	// for a package launch, and fromPkg is cleared after that use.
                	if (fromPkg) {
                		templetFragment = CardMakeTempletFragment
                				.newInstanceWithArgs(getIntent().getExtras());
                		fromPkg = false;
                	} else {
                		templetFragment = CardMakeTempletFragment.newInstance();
                	}
                    ft.add(R.id.content_frame, templetFragment);
                    templetFragment.setSelectListener(new CardTempletCallback(this));
                } else {
                    ft.show(templetFragment);
                }
                break;
        }
        // An unknown tool id still commits the transaction, leaving all fragments hidden and no
        // button selected.
        ft.commit();

    }

    /**
     * Stores the text in the held template and renders its line as an image asynchronously; the
     * image is delivered to a callback that is given the line type.
     */
    final void applyText(int type, String text) {

        String lineText;
        String slot;
        if (type == TEXT_TYPE_TOP) {
            // The top text is stored as given; when it is empty, a placeholder name is drawn but
            // not stored, and the line reads "To：" followed by the name.
            TempletHolder.getInstance().getTemplet().setTo_text(text);
            if (CommonUtils.isStringEmpty(text)) {
                lineText = "对方名字";
                topTips.setVisibility(View.GONE);
            } else {
                topTips.setVisibility(View.GONE);
                lineText = text;

            }
            lineText = "To：" + lineText;
            slot = "3";
        } else if (type == TEXT_TYPE_BOTTOM) {
            // For the bottom line an empty text falls back to the name saved in CardPrefs, which
            // is also written into the template, or else to a placeholder that is drawn but not
            // stored.
            TempletHolder.getInstance().getTemplet().setFrom_text(text);
            if (CommonUtils.isStringEmpty(text)) {
                String mySetName = CardPrefs.getMySetName();
                if (CommonUtils.isStringEmpty(mySetName)) {
                    mySetName = "我的名字";
                    bottomTips.setVisibility(View.GONE);
                    text = mySetName;
                } else {
                    bottomTips.setVisibility(View.GONE);
                    text = mySetName;
                    TempletHolder.getInstance().getTemplet().setFrom_text(text);
                }
            } else {
                bottomTips.setVisibility(View.GONE);
            }
            lineText = "From：" + text;
            slot = "3";

        } else {
            // An empty middle text returns before anything is stored, so the template keeps its
            // previous info and the image is left as it is.
            if (CommonUtils.isStringEmpty(text)) {
                return;
            }
            TempletHolder.getInstance().getTemplet().setInfo(text);
            lineText = text;
            // The current middle image is cleared before the new one is requested.
            midTextImage.setController(null);
            // Slot "0" is used when both side lines show and "1" otherwise, while the side lines
            // always use slot "3".
            if (topLine.getVisibility() == View.VISIBLE
                    && bottomLine.getVisibility() == View.VISIBLE) {
                slot = "0";
            } else {
                slot = "1";
            }
        }

        int fontid = TempletHolder.getInstance().getTemplet().getFontid();
        // these font ids are rendered locally, all others by the server
        if (fontid == -2 || fontid == -1 || fontid == -3) {
            // The generator is given the negated id, so the font ids -1, -2 and -3 become 1, 2 and
            // 3.
            new CardImageGenerator(lineText, -fontid, slot, new LocalTextImageCallback(this, type)).generateAsync();
        } else {
            // lineText.getBytes uses the platform default charset, so the encoded bytes for the
            // Chinese placeholders depend on it.
            String base64Name = Base64Utils.encode(lineText.getBytes(), Base64.DEFAULT);
            // The server request carries the Base64 text, the font id as a string and the slot,
            // and ImageLoadSubscriber receives the image for the line type.
            HxCardRequest.genTextImage(base64Name, fontid + "", slot, new ImageLoadSubscriber(this, type));
        }
    }

    /**
     * clear selected states for tools.
     */
    private void clearToolSelection() {
        bgToolButton.setSelected(false);
        fontToolButton.setSelected(false);
        templetToolButton.setSelected(false);

        stickerToolButton.setSelected(false);

    }

    /**
     * hide all tool fragments in the content frame.
     */
    private void hideFragments(FragmentTransaction ft) {
        if (templetFragment != null) {
            ft.hide(templetFragment);
        }
        if (fontFragment != null) {
            ft.hide(fontFragment);
        }
        if (eleFragment != null) {
            ft.hide(eleFragment);
        }
        if (backgroundFragment != null) {
            ft.hide(backgroundFragment);
        }

    }


    /**
     * Shows the first help image in a transparent, wrap-sized popup that closes on an outside
     * touch, below the bottom line and shifted left by a fifth of 124 dp, then clears the
     * first-make flag.
     */
    final void showTopHelp() {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.help1);
        PopupWindow popupWindow = new PopupWindow(this);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(imageView);
        popupWindow.showAsDropDown(bottomLine, -CommonUtils.dpToPx(124.0F) / 5, 0);
        CardPrefs.setFirstMake(false);
    }

    /**
     * Shows the second help image below the from button, shifted left by the button width plus
     * half of 124 dp, and clears both the first-delete and first-make flags, so neither the delete
     * check nor showHelpDelayed shows help again.
     */
    final void showBottomHelp() {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.help2);
        PopupWindow popupWindow = new PopupWindow(this);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(imageView);
        popupWindow.showAsDropDown(fromToolButton, -fromToolButton.getWidth()
                - CommonUtils.dpToPx(124.0F) / 2, 0);
        CardPrefs.setFirstDel(false);
        CardPrefs.setFirstMake(false);
    }

    final void showHelpDelayed() {
        // Runs only while the first-make flag is set, posting MakeCardHelpPopupRunnable on the
        // from button to run 500 ms later.
        if (CardPrefs.isFirstMake())
            fromToolButton.postDelayed(new MakeCardHelpPopupRunnable(this), 500);
    }
}
