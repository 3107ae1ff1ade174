/*
 * Fills a support Toolbar with a RelativeLayout row of optional parts: a left icon, a centred
 * title, a right icon, a search box, a progress view and a bottom divider. Each setter or show
 * method creates its part on first use and returns the builder for chaining. build then adds every
 * created part to the container in a fixed order and returns the same toolbar. Taps reach one
 * ToolbarEventListener through small listener classes that read it at click time, so it can be set
 * or replaced before any tap.
 */
package cn.ixtatia.card.android.widget;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtatia.card.R;
import cn.ixtatia.card.common.CommonUtils;
import cn.ixtatia.card.common.FontUtil;

public class ToolbarBuilder {

    /**
     * Package-visible so the search listeners can use it to hide the keyboard.
     */
    Context context;
    Toolbar toolbar;
    /**
     * Fills the whole toolbar; every part is placed inside it by RelativeLayout rules.
     */
    private RelativeLayout container;

    /**
     * Read at click time by the nav, action, title and search listeners; while it is null, taps
     * are ignored.
     */
    ToolbarEventListener listener;

    /**
     * Each part stays null until its setter or show method runs, and build skips null parts.
     */
    private ImageView leftIcon;
    private View divider;
    private View loadingView;
    private View searchView;
    private TextView titleView;
    private ImageView rightIcon;

    private ProgressBar progressBar;

    /**
     * The container is added to the toolbar at once but stays empty until build adds the parts.
     */
    public ToolbarBuilder(Context context, Toolbar toolbar) {
        this.toolbar = toolbar;
        this.context = context;
        container = new RelativeLayout(context);
        container.setLayoutParams(new Toolbar.LayoutParams(
                Toolbar.LayoutParams.MATCH_PARENT,
                Toolbar.LayoutParams.MATCH_PARENT));
        this.toolbar.addView(container);
    }

    public ToolbarBuilder setLeftIcon(int resId) {
        if (leftIcon == null) {
            initLeftIcon();
        }
        leftIcon.setImageResource(resId);
        return this;
    }

    /**
     * Takes a color resource id, not a color value.
     */
    public ToolbarBuilder setDividerColor(int colorRes) {
        if (divider == null) {
            initDivider();
        }
        divider.setBackgroundColor(CommonUtils.getAppResources().getColor(colorRes));
        return this;
    }

    public ToolbarBuilder setTitleRes(int resId) {
        if (titleView == null) {
            initTitle();
        }
        titleView.setText(resId);
        return this;
    }

    public ToolbarBuilder setTitle(String title) {
        if (titleView == null) {
            initTitle();
        }
        titleView.setText(title);
        return this;
    }

    public ToolbarBuilder setRightIcon(int resId) {
        if (rightIcon == null) {
            initRightIcon();
        }
        rightIcon.setImageResource(resId);
        return this;
    }

    /**
     * Same as setRightIcon without chaining; only build adds views to the container, so an icon
     * created here after build never shows.
     */
    public void updateRightIcon(int resId) {
        if (rightIcon == null) {
            initRightIcon();
        }
        rightIcon.setImageResource(resId);
    }

    /**
     * Only creates the search view; it offers nothing to configure.
     */
    public ToolbarBuilder showSearch() {
        if (searchView == null) {
            initSearch();
        }
        return this;
    }

    public ToolbarBuilder showProgress() {
        if (loadingView == null) {
            initProgress();
        }
        return this;
    }

    public ToolbarBuilder setListener(ToolbarEventListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * A 1-pixel line across the full width, pinned to the container's bottom.
     */
    private void initDivider() {
        divider = new View(context);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        divider.setLayoutParams(params);
    }

    private void initLeftIcon() {
        leftIcon = new ImageView(context);
        // Horizontal padding on both sides uses actionBarPadding, while the right icon pads only
        // its right side.
        leftIcon.setPadding(CommonUtils.getAppResources().getDimensionPixelOffset(R.dimen.actionBarPadding),
                0, CommonUtils.getAppResources().getDimensionPixelOffset(R.dimen.actionBarPadding), 0);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        leftIcon.setLayoutParams(params);
        leftIcon.setOnClickListener(new ToolbarNavClickListener(this));
    }

    private void initRightIcon() {
        rightIcon = new ImageView(context);
        rightIcon.setPadding(0, 0,
                CommonUtils.getAppResources().getDimensionPixelOffset(R.dimen.actionBarPadding), 0);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        rightIcon.setLayoutParams(params);
        rightIcon.setOnClickListener(new ToolbarActionClickListener(this));
    }

    private void initTitle() {
        titleView = new TextView(context);
        // The size is set in pixels because getDimensionPixelOffset already gives pixels.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getAppResources()
                .getDimensionPixelOffset(R.dimen.title_text_size));
        titleView.setTextColor(CommonUtils.getAppResources().getColor(R.color.color_333333));

        FontUtil.applyTitleTypeface(titleView);
        titleView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setLayoutParams(params);
        titleView.setOnClickListener(new ToolbarTitleClickListener(this));
    }

    private void initProgress() {
        // Inflated without a parent, so the layout params set below take the place of any on the
        // XML root.
        loadingView = LayoutInflater.from(context)
                .inflate(R.layout.item_progress, null);
        loadingView.setPadding(0, 0,
                CommonUtils.getAppResources().getDimensionPixelOffset(R.dimen.actionBarPadding), 0);
        progressBar = (ProgressBar) loadingView.findViewById(R.id.progressBar1);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        // Shares the right edge with the right icon and the search view, so when several exist
        // they take the same spot, with the later-added one drawn on top.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        loadingView.setLayoutParams(params);
    }

    /**
     * showProgress must have run first, or loadingView is null.
     */
    public void setProgressVisible(boolean visible) {
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A right icon must exist first, made by setRightIcon or updateRightIcon.
     */
    public void setRightIconVisible(boolean visible) {
        rightIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Null until showProgress has run.
     */
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    private void initSearch() {
        searchView = LayoutInflater.from(context)
                .inflate(R.layout.include_search, null);
        searchView.setPadding(0, 0,
                CommonUtils.getAppResources().getDimensionPixelOffset(R.dimen.actionBarPadding), 0);
        // The button and the keyboard's search action both send this field's current text to
        // onSearch.
        EditText text = (EditText) searchView.findViewById(R.id.search);
        FontUtil.applyTitleTypeface(text);
        View searchButton = searchView.findViewById(R.id.search_button);
        searchButton.setOnClickListener(new ToolbarSearchClickListener(this, text));
        text.setOnEditorActionListener(new ToolbarSearchActionListener(this, text));
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        searchView.setLayoutParams(params);
    }

    /**
     * Parts are added in this order, so later ones draw above earlier ones where they overlap.
     * Call it once: a second call adds views that already have a parent, which ViewGroup.addView
     * rejects with an exception.
     */
    public Toolbar build() {
        if (leftIcon != null) {
            container.addView(leftIcon);
        }
        if (titleView != null) {
            container.addView(titleView);
        }
        if (rightIcon != null) {
            container.addView(rightIcon);
        }
        if (searchView != null) {
            container.addView(searchView);
        }
        if (loadingView != null) {
            container.addView(loadingView);
        }
        if (divider != null) {
            container.addView(divider);
        }
        return toolbar;
    }

    /**
     * Base class with empty hooks, so callers override only the events they need; the protected
     * hooks are called by the listener classes in this package.
     */
    public static class ToolbarEventListener {
        protected void onBackClick() {
        }

        protected void onActionClick() {
        }

        protected void onTitleClick() {
        }

        /**
         * Gets the field's raw text, which may be empty.
         */
        protected void onSearch(String key) {
        }
    }
}
