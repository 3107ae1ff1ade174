/*
 * Builds a home screen on a single RecyclerView. Its first row holds an ad carousel and a
 * horizontal category strip, followed by one row per template package and, once paging has
 * reported, a load-more footer. Three presenters, obtained through getInstance with callbacks that
 * reference this activity, load categories, ads and packages. The callbacks are cleared in
 * onDestroy and set again in onResume. Everything reloads at creation, and again on resume
 * whenever the stored update time is more than an hour old. The activity also starts CountService
 * if it is not running, may show a guide popup, and may check for a newer version. Most sizes are
 * fractions of the screen width, taken from a 750-wide design.
 */
package cn.ixtatia.card.android.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtatia.card.R;
import cn.ixtatia.card.android.CountService;
import cn.ixtatia.card.android.adapter.holders.LoadMoreHolder;
import cn.ixtatia.card.android.fragments.AdFragment;
import cn.ixtatia.card.android.widget.ItemPositionListener;
import cn.ixtatia.card.android.widget.MyRecyclerView;
import cn.ixtatia.card.common.CommonUtils;
import cn.ixtatia.card.common.FontUtil;
import cn.ixtatia.card.common.TimeUtil;
import cn.ixtatia.card.common.network.HxCardRequest;
import cn.ixtatia.card.mvp.beans.AdBean;
import cn.ixtatia.card.mvp.beans.TempletPkgBean;
import cn.ixtatia.card.mvp.beans.TempletPkgTypeBean;
import cn.ixtatia.card.mvp.cache.AdListPresenter;
import cn.ixtatia.card.mvp.cache.DataCallback;
import cn.ixtatia.card.mvp.cache.PagedCallback;
import cn.ixtatia.card.mvp.cache.TempletPkgPresenter;
import cn.ixtatia.card.mvp.cache.TempletPkgTypeLoader;
import cn.ixtatia.card.mvp.cache2.CardPrefs;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private MyRecyclerView templetPkgList;
    ImageView navList;
    private ImageView navMake;
    private ImageView navMy;

    SwipeRefreshLayout swipeRefresh;

    MainAdapter mainAdapter;

    AdAdapter adAdapter;
    MainTempletTypeAdapter typeAdapter;

    TempletPkgTypeLoader templetTypePresenter;
    AdListPresenter adPresenter;
    TempletPkgPresenter pkgPresenter;

    /**
     * Reset to 0 just before the hour-based package refresh in onResume.
     */
    int pageIndex = 0;

    /**
     * Kept as fields so the same instances can be handed back to the presenters in onResume after
     * onDestroy has cleared them.
     */
    private DataCallback<List<TempletPkgTypeBean>> templetTypeCallback = new TempletTypeCallback(this);
    private DataCallback<List<AdBean>> adCallback = new MainAdLoadCallback(this);
    private PagedCallback<List<TempletPkgBean>> pkgCallback = new MainPkgLoadCallback(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        templetPkgList = (MyRecyclerView) findViewById(R.id.templet_pkg_lsit);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.color_ffcc00));
        navMy = (ImageView) findViewById(R.id.nav_my);
        navList = (ImageView) findViewById(R.id.nav_list);
        navMake = (ImageView) findViewById(R.id.nav_zhizuo);

        navMy.setOnClickListener(this);
        navList.setOnClickListener(this);
        navMake.setOnClickListener(this);
        swipeRefresh.setOnRefreshListener(new MainRefreshListener(this));

        templetPkgList.setLayoutManager(new LinearLayoutManager(this));
        templetPkgList.setLoadMoreListener(new MainLoadMoreListener(this));
        adAdapter = new AdAdapter(getSupportFragmentManager());
        typeAdapter = new MainTempletTypeAdapter();
        // MainAdapter receives the ad and category adapters because its first row, AdItem, hosts
        // both. The ad adapter uses the support fragment manager because its pages are fragments.
        mainAdapter = new MainAdapter(adAdapter, typeAdapter);
        mainAdapter.setListener(new MainPkgItemListener(this));

        typeAdapter.setItemListener(new MainCategoryClickListener(this));

        templetPkgList.setAdapter(mainAdapter);

        // Callbacks are passed here at creation. onResume sets them again and onDestroy clears
        // them.
        templetTypePresenter = TempletPkgTypeLoader.getInstance(templetTypeCallback);
        adPresenter = AdListPresenter.getInstance(adCallback);
        pkgPresenter = TempletPkgPresenter.getInstance(pkgCallback);


        // Posting queues the indicator start on the view's message queue, so it runs after
        // onCreate returns, while the three refreshes below start at once.
        swipeRefresh.post(new MainRefreshStartRunnable(this));
        templetTypePresenter.refresh();
        adPresenter.refresh();
        pkgPresenter.refresh();

        // Stores the reload time that onResume compares through TimeUtil.isOverOneHour before
        // reloading again.
        CardPrefs.setMainPageUpdateTime(System.currentTimeMillis());

        // The service is started only when a running service with this class name is not found.
        if (!CommonUtils.isServiceRunning(this, CountService.class.getName())) {
            Intent service = new Intent();
            service.setClass(this, CountService.class);
            startService(service);
        }

        showGuide();
        checkUpdate();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the callbacks means the presenters no longer hold objects that reference this
        // destroyed activity. The presenter fields are then dropped.
        templetTypePresenter.setCallback(null);
        adPresenter.setCallback(null);
        pkgPresenter.setCallback(null);

        templetTypePresenter = null;
        adPresenter = null;
        pkgPresenter = null;

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Needed after onDestroy has cleared the callbacks. On the first resume after onCreate,
        // this sets the same instances again.
        templetTypePresenter.setCallback(templetTypeCallback);
        adPresenter.setCallback(adCallback);
        pkgPresenter.setCallback(pkgCallback);

        // A timed reload scrolls back to the top and starts the indicator only if it is not
        // already spinning. It then reloads all three sources, resetting pageIndex before the
        // package reload, and stores the new time.
        if (TimeUtil.isOverOneHour(CardPrefs.getMainPageUpdateTime())) {
            if (templetPkgList != null) {
                templetPkgList.scrollToPosition(0);
            }
            if (swipeRefresh != null && !swipeRefresh.isRefreshing()) {
                swipeRefresh.post(new MainRefreshIndicatorRunnable(this));
            }
            templetTypePresenter.refresh();
            adPresenter.refresh();
            pageIndex = 0;
            pkgPresenter.refresh();

            CardPrefs.setMainPageUpdateTime(System.currentTimeMillis());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the indicator so it is not left spinning while the screen is paused.
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View view) {
        // Each nav icon opens its own activity. Other view ids are ignored.
        switch (view.getId()) {
            case R.id.nav_my:
                startActivity(new Intent(this, MyWorksActivity.class));
                break;
            case R.id.nav_list:
                startActivity(new Intent(this, TempletPkgsActivity.class));
                break;
            case R.id.nav_zhizuo:
                startActivity(new Intent(this, MakeCardActivity.class));
                break;
        }
    }

    private void showGuide() {
        if (CardPrefs.isFirstClickList()) {
            // Posted so the popup is built after navList has been laid out.
            navList.post(new MainHelpPopupRunnable(this));
        }
    }

    private void checkUpdate() {
        int dayBucket = TimeUtil.getDayBucket(CardPrefs.getLastUpdatePromptTime());
        // The version check is skipped for 24 hours after an update was last offered.
        if (dayBucket != 0) {
            // The version code is turned into a string by appending an empty string before it is
            // sent.
            HxCardRequest.checkVersion(CommonUtils.getVersionCode() + "", new VersionCheckSubscriber(this));
        }
    }

    /**
     * The negative button has no listener, so it only dismisses the dialog. Only the positive
     * button runs the given listener.
     */
    final void showUpdateDialog(String title, String content, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("下载更新", listener);
        builder.show();
    }

    /**
     * Pages are AdFragment instances, one per ad, built from the ads list at their position.
     */
    public static class AdAdapter extends FragmentStatePagerAdapter {

        private List<AdBean> ads = new ArrayList<>();
        private ViewPager pager;

        public AdAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setPager(ViewPager pager) {
            // Set by AdItem when the ad row is created, so setAds can move the carousel.
            this.pager = pager;
        }

        public void setAds(List<AdBean> ads) {
            // A null list is ignored and the current ads stay. Otherwise the list is replaced
            // wholesale.
            if (ads != null) {
                this.ads.clear();
                this.ads.addAll(ads);
                notifyDataSetChanged();

                // On first entry the carousel jumps to page 1 and the flag is cleared. If no pager
                // is attached yet, the flag stays set, so a later setAds call can still make the
                // jump.
                if (CardPrefs.isFirstEnterApp()) {
                    if (pager != null) {
                        pager.setCurrentItem(1);
                        CardPrefs.setFirstEnterApp(false);
                    }
                }

            }
        }

        @Override
        public Fragment getItem(int position) {
            return AdFragment.newInstance(ads.get(position));
        }

        @Override
        public int getCount() {
            return ads.size();
        }

        /**
         * Every page is built again on notifyDataSetChanged, so new ads replace the old ones.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    public static class AdPageTransformer implements ViewPager.PageTransformer {

        /**
         * These hold design-unit values until the constructor scales them to the screen.
         */
        private float edgeWidth = 80.0F;
        private float edgeOffsetY = 34.0F;

        public AdPageTransformer(Context context) {
            float width = CommonUtils.getDisplayMetrics().widthPixels;
            // Sizes are given on a 750-wide design and scaled to the screen width. For example, at
            // 1080 px, edgeWidth = 80 / 750 * 1080 = 115.2.
            edgeWidth = edgeWidth / 750f * width;
            // At 1080 px, edgeOffsetY = 34 / 750 * 1080 = 48.96.
            edgeOffsetY = edgeOffsetY / 750f * width;


        }

        @Override
        public void transformPage(View view, float position) {
            float w = view.getWidth();
            float h = view.getHeight();

            // Tilts a page 15 degrees per page of offset. For example, position -1 gives -15
            // degrees and 0.5 gives 7.5 degrees.
            float rotation = 15f * position;
            // The current page and pages to the right pivot near their left edge, at 10% of the
            // width and 40% of the height. Pages to the left pivot edgeWidth in from the right
            // edge, edgeOffsetY below the bottom.
            if (position >= 0) {
                view.setPivotX(w * 0.1f);
                view.setPivotY(h * 0.4f);
            } else {
                view.setPivotX(w - edgeWidth);
                view.setPivotY(h + edgeOffsetY);
            }


            // Pages more than two positions away are hidden. This range matches the pager's
            // offscreen limit of 2.
            if (position < -2 || position > 2) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }


            view.setRotation(rotation);


        }
    }


    /**
     * Feeds the horizontal category strip inside the ad row.
     */
    public static class MainTempletTypeAdapter extends RecyclerView.Adapter<MainTypeHolder> {
        private List<TempletPkgTypeBean> types = new ArrayList<>();
        ItemPositionListener itemListener;

        @Override
        public void onBindViewHolder(MainTypeHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public MainTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public void setTypes(List<TempletPkgTypeBean> types) {
            // Keeps the caller's list itself rather than a copy.
            this.types = types;
            notifyDataSetChanged();
        }

        public MainTypeHolder createHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_type, parent, false);
            return new MainTypeHolder(root);
        }

        public void bindHolder(MainTypeHolder holder, int position) {
            TempletPkgTypeBean bean = types.get(position);
            holder.image.setImageURI(bean.getImgurl());
            holder.title.setText(bean.getTitle());

            // A new click listener, holding this adapter and the bound position, is set on each
            // bind.
            holder.itemView.setOnClickListener(new TempletTypeClickListener(this, position));

        }

        @Override
        public int getItemCount() {
            return types.size();
        }

        public void setItemListener(ItemPositionListener listener) {
            this.itemListener = listener;
        }
    }

    public static class MainTypeHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;
        public TextView title;

        public MainTypeHolder(View itemView) {
            super(itemView);
            // Widths are fractions of the screen width: 0.184, 0.080 and 0.0347 correspond to 138,
            // 60 and 26 units out of 750. At 1080 px the item is 198 px wide after the int cast,
            // the image is 86 px and the text is 37.44 px.
            float w = CommonUtils.getDisplayMetrics().widthPixels;
            float itemWidth = 0.184f * w;
            float imageWidth = 0.080f * w;
            float titleSize = 0.034666665f * w;


            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            image.getLayoutParams().width = (int) imageWidth;
            image.getLayoutParams().height = (int) imageWidth;
            title = (TextView) itemView.findViewById(R.id.title);
            FontUtil.applyTitleTypeface(title);
            // The size is in raw pixels, so it scales with the screen width rather than the font
            // setting.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            itemView.getLayoutParams().width = (int) itemWidth;
        }
    }


    /**
     * 广告
     */
    public static class AdItem extends RecyclerView.ViewHolder {
        public ViewGroup topContainer;
        public ViewGroup bottomContainer;
        public ViewPager adPager;
        public RecyclerView typeList;

        /**
         * The fractions map to a 750-unit design: the top area is 560, the bottom 140, the ad
         * pager 324 by 474, the page gap 50, the list 730 and the list padding 20.
         */
        public AdItem(View itemView, AdAdapter adAdapter,MainTempletTypeAdapter typeAdapter) {
            super(itemView);
            float w = CommonUtils.getDisplayMetrics().widthPixels;
            float top = 0.74666667f * w;
            float bottom = 0.18666667f * w;
            float adWidth = 0.432f * w;
            float adHeight = 0.632f * w;
            float adPadding = 0.06666667f * w;
            float listWidth = 0.97333336f * w;
            float listPadding = 0.026666667f * w;
            topContainer = (ViewGroup) itemView.findViewById(R.id.top);
            bottomContainer = (ViewGroup) itemView.findViewById(R.id.bottom);
            adPager = (ViewPager) itemView.findViewById(R.id.pager);
            typeList = (RecyclerView) itemView.findViewById(R.id.templet_pkg_type_list);
            typeList.setPadding((int) listPadding,0 ,(int) listPadding,0);

            // Turning off clipping lets the narrow ad pager draw its side pages and their rotation
            // beyond its own bounds.
            topContainer.setClipChildren(false);
            topContainer.getLayoutParams().height = (int) top;
            bottomContainer.getLayoutParams().height = (int) bottom;
            typeList.getLayoutParams().width = (int) listWidth;
            itemView.findViewById(R.id.bottom_line).getLayoutParams().width = (int) listWidth;


            adPager.getLayoutParams().width = (int) adWidth;
            adPager.getLayoutParams().height = (int) adHeight;
            // Keeps two pages alive on each side, which matches the transformer's visible range of
            // plus or minus 2.
            adPager.setOffscreenPageLimit(2);
            adPager.setPageMargin((int) adPadding);
            adPager.setPageTransformer(true, new AdPageTransformer(itemView.getContext()));

            adPager.setAdapter(adAdapter);
            // Gives the ad adapter the pager it needs for its first-entry jump to page 1.
            adAdapter.setPager(adPager);

            typeList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            typeList.setAdapter(typeAdapter);

            ((LinearLayout.LayoutParams) bottomContainer.getLayoutParams()).setMargins(0, 0, 0, (int) adPadding);

            topContainer.setOnTouchListener(new AdTouchListener(this));

        }

    }

    /**
     * 元件包
     */
    public static class MainItem extends RecyclerView.ViewHolder {
        public View titleView;
        public View contentView;
        public View titleLeft;
        public View titleLineTop;
        public View contentLeft;
        public TextView titleText;
        public TextView countText;
        public SimpleDraweeView imageLeft;
        public SimpleDraweeView imageMid;
        public SimpleDraweeView imageRight;

        public View imageLeftView;
        public View imageMidView;
        public View imageRightView;



        /**
         * Sizes are in 750-unit design units and are scaled by MainAdapter.scale in the
         * constructor. This relies on a MainAdapter having been constructed first, which holds
         * because only MainAdapter creates these holders.
         */
        int imageWidth = 200;
        int imageWideWidth = 224;
        int imageHeight = 300;
        int imageWideHeight = 324;
        int titleHeight = 75;
        int titleLeftWidth = 53;
        int imageBottomMargin = 20;
        int contentPadding = 40;
        int titlePadding = 24;


        public MainItem(View itemView) {
            super(itemView);
            // At 1080 px the scale is 1.44, giving image 288 by 432 and wrapper 322 by 466, with
            // fractions dropped by the int cast.
            imageWidth = (int) (imageWidth * MainAdapter.scale);
            imageWideWidth = (int) (imageWideWidth * MainAdapter.scale);
            imageHeight = (int) (imageHeight * MainAdapter.scale);
            imageWideHeight = (int) (imageWideHeight * MainAdapter.scale);
            titleLeftWidth = (int) (titleLeftWidth * MainAdapter.scale);
            imageBottomMargin = (int) (imageBottomMargin * MainAdapter.scale);
            titleHeight = (int) (titleHeight * MainAdapter.scale);
            contentPadding = (int) (contentPadding * MainAdapter.scale);
            titlePadding = (int) (titlePadding * MainAdapter.scale);

            titleView = itemView.findViewById(R.id.title_view);
            contentView = itemView.findViewById(R.id.content_view);
            titleLeft = itemView.findViewById(R.id.title_left);
            titleLineTop = itemView.findViewById(R.id.line_title_top);
            contentLeft = itemView.findViewById(R.id.content_left);
            titleText = (TextView) itemView.findViewById(R.id.title);
            countText = (TextView) itemView.findViewById(R.id.count);
            FontUtil.applyTitleTypeface(titleText);
            FontUtil.applyTitleTypeface(countText);

            imageLeft = (SimpleDraweeView) itemView.findViewById(R.id.image_left);
            imageLeftView = itemView.findViewById(R.id.image_left_view);
            imageMid = (SimpleDraweeView) itemView.findViewById(R.id.image_mid);
            imageMidView = itemView.findViewById(R.id.image_mid_view);

            imageRight = (SimpleDraweeView) itemView.findViewById(R.id.image_right);
            imageRightView = itemView.findViewById(R.id.image_right_view);

            // The title text gets only half the title padding on its left side.
            titleText.setPadding(titlePadding / 2, 0, 0, 0);

            titleView.getLayoutParams().height = titleHeight;
            titleLeft.getLayoutParams().width = titleLeftWidth;
            contentLeft.getLayoutParams().width = titleLeftWidth;

            // Each image sits in a wrapper 24 design units larger in both directions.
            imageLeftView.getLayoutParams().width = imageWideWidth;
            imageLeftView.getLayoutParams().height = imageWideHeight;
            imageLeft.getLayoutParams().width = imageWidth;
            imageLeft.getLayoutParams().height = imageHeight;
            imageMidView.getLayoutParams().width = imageWideWidth;
            imageMidView.getLayoutParams().height = imageWideHeight;
            imageMid.getLayoutParams().width = imageWidth;
            imageMid.getLayoutParams().height = imageHeight;
            imageRightView.getLayoutParams().width = imageWideWidth;
            imageRightView.getLayoutParams().height = imageWideHeight;
            imageRight.getLayoutParams().width = imageWidth;
            imageRight.getLayoutParams().height = imageHeight;

            ((RelativeLayout.LayoutParams) countText.getLayoutParams()).setMargins(0, 0, titleLeftWidth, 0);

            ((LinearLayout.LayoutParams) imageLeftView.getLayoutParams()).setMargins(0, 0, 0, imageBottomMargin);


        }
    }

    /**
     * Row layout: position 0 is the ad row (type 2), positions 1 to n are packages (type 0), and
     * position n+1 is the footer (type 1), which exists only once footerShown is set.
     */
    public static class MainAdapter extends RecyclerView.Adapter {

        /**
         * Static so MainItem can read it. It is 0 until a MainAdapter is constructed.
         */
        public static double scale = 0;
        private List<TempletPkgBean> pkgs = new ArrayList<>();
        double designWidth = 750;

        private boolean footerShown = false;

        private AdAdapter adAdapter;
        private boolean hasMore = true;
        private MainTempletTypeAdapter typeAdapter;

        public MainAdapter(AdAdapter adAdapter, MainTempletTypeAdapter typeAdapter) {
            // widthPixels is divided by a double, so the result keeps its fraction. For example,
            // 1080 / 750 = 1.44.
            scale = CommonUtils.getDisplayMetrics().widthPixels / designWidth;
            this.adAdapter = adAdapter;
            this.typeAdapter = typeAdapter;

        }

        public void setHasMore(boolean hasMore) {
            // The first call makes the footer permanent, because nothing resets footerShown.
            footerShown = true;
            this.hasMore = hasMore;
            notifyDataSetChanged();
        }

        public boolean isHasMore() {
            return hasMore;
        }

        public void setPkgs(List<TempletPkgBean> pkgs) {
            // A null list is ignored. Otherwise the list is replaced and every row is redrawn.
            if (pkgs != null) {
                this.pkgs.clear();
                this.pkgs.addAll(pkgs);

                notifyDataSetChanged();
            }
        }

        public void appendPkgs(List<TempletPkgBean> pkgs) {
            if (pkgs != null) {
                // Adds to the end without clearing. A null list is ignored.
                this.pkgs.addAll(pkgs);
                notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == 1) {
                holder = new LoadMoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer_view, parent, false));
            } else if (viewType == 2) {
                holder = new AdItem(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_layout, parent, false), adAdapter,typeAdapter);
            } else {
                holder = new MainItem(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main, parent, false));
            }


            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // The footer shows a spinner while more pages are expected, and a no-more message
            // otherwise.
            if (holder instanceof LoadMoreHolder) {
                LoadMoreHolder lmh = (LoadMoreHolder) holder;
                if (hasMore) {
                    lmh.showLoading();
                } else {
                    lmh.showNoMore();
                }
            } else if (holder instanceof AdItem) {
            } else {
                // 对position作处理，把广告位置算进去,目前只有广告一条
                MainItem mainItem = (MainItem) holder;
                // The ad row takes position 0, so position p shows package p - 1.
                TempletPkgBean pkgBean = pkgs.get(position - 1);
                // The first package's top line uses the page background color, so no divider
                // appears above it.
                if (position == 1) {
                    mainItem.titleLineTop.setBackgroundColor(CommonUtils.getAppResources().getColor(R.color.colorMainBackground));
                } else {
                    mainItem.titleLineTop.setBackgroundColor(CommonUtils.getAppResources().getColor(R.color.color_fce277));
                }

                mainItem.titleText.setText(pkgBean.getTitle());
                mainItem.countText.setText("共" + pkgBean.getNum() + "张");
                mainItem.imageLeft.setImageURI(pkgBean.getEleimgurl1());
                mainItem.imageMid.setImageURI(pkgBean.getEleimgurl2());
                mainItem.imageRight.setImageURI(pkgBean.getEleimgurl3());

                // A new listener holding this adapter and the bound package is set on each bind.
                mainItem.itemView.setOnClickListener(new TempletPkgClickListener(this, pkgBean));

            }

        }

        @Override
        public int getItemCount() {
            // With 3 packages the count is 4 without the footer and 5 with it. In that case the
            // footer sits at position 4.
            return footerShown ? pkgs.size() + 2 : pkgs.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return 2;

            // Without the footer, position n + 1 is beyond the count, so it is never asked for.
            if (position == pkgs.size() + 1) {
                return 1;
            }
            return 0;
        }

        OnPkgClickListener listener;

        public void setListener(OnPkgClickListener listener) {
            this.listener = listener;
        }

        public static interface OnPkgClickListener {

            void onPkgClick(TempletPkgBean bean);
        }
    }
}
