/*
 * Shows one template package: a title row with the package description above a two-column grid of
 * its templates, with pull-to-refresh, sharing and a save icon in the toolbar. The package comes
 * from the launching Intent, either as a serialized bean or as an id, and onCreate closes the
 * screen when neither is given. Templates come from a TempletListLoader shared through
 * getInstance, which reports to pkgCallback. The callback is attached in onResume and cleared in
 * onDestroy. onCreate points the loader at this package, reads whether it is already saved, and
 * starts the count service if it is not running.
 */
package cn.ixtatia.card.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtatia.card.R;
import cn.ixtatia.card.android.CountService;
import cn.ixtatia.card.android.adapter.holders.LoadMoreHolder;
import cn.ixtatia.card.android.fragments.ShareFragment;
import cn.ixtatia.card.android.widget.MyRecyclerView;
import cn.ixtatia.card.android.widget.ToolbarBuilder;
import cn.ixtatia.card.common.CommonUtils;
import cn.ixtatia.card.common.FontUtil;
import cn.ixtatia.card.common.ImagePreloader;
import cn.ixtatia.card.mvp.beans.TempletBean;
import cn.ixtatia.card.mvp.beans.TempletListBean;
import cn.ixtatia.card.mvp.beans.TempletPkgBean;
import cn.ixtatia.card.mvp.cache.ActionCounter;
import cn.ixtatia.card.mvp.cache.DataCallback;
import cn.ixtatia.card.mvp.cache.TempletListLoader;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板专辑界面
 */
public class TempletPkgDetailActivity extends BaseActivity  {

    SwipeRefreshLayout refreshLayout;

    private MyRecyclerView recyclerView;

    TempletAdapter adapter;

    /**
     * Null when the Intent carries only an id; showPkg then does nothing.
     */
    TempletPkgBean pkg = null;

    /**
     * Whether the loader already holds this package id; read once in onCreate to pick the
     * toolbar's right icon.
     */
    boolean saved = false;

    TempletListLoader presenter;

    ToolbarBuilder toolbarBuilder;

    ImagePreloader preloader;

    /**
     * Zero means no package; onCreate closes the screen when this stays zero and pkg is null.
     */
    private int pkgId = 0;


    /**
     * Built around this activity at construction, so it must be detached from the shared loader in
     * onDestroy.
     */
    private DataCallback<TempletListBean> pkgCallback = new PkgDetailLoadCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_templet_pkg_detail);

        // If both extras are sent, the bean's id replaces the templetpkgId value below.
        if (getIntent().hasExtra("templetpkg")) {
            this.pkg = (TempletPkgBean) getIntent().getSerializableExtra("templetpkg");
        }
        this.pkgId = getIntent().getIntExtra("templetpkgId",0);
        if (this.pkg != null) {
            this.pkgId = pkg.getId();
        }
        if (this.pkg == null && this.pkgId == 0) {
            // Returning here skips all setup, so presenter and preloader stay null; Android then
            // goes straight to onDestroy, which checks both for null.
            this.finish();
            return;
        }
        initToolbar();
        initViews();
        showPkg();


        // The loader is shared through getInstance. It is switched to this package, and the
        // saved state is read from it before the toolbar icon is chosen.
        presenter = TempletListLoader.getInstance(pkgCallback);
        presenter.switchPkg(pkgId);
        saved = presenter.containsId(pkgId);
        // Counted on every creation, so a recreated screen, e.g. after rotation, records the
        // package again.
        ActionCounter.getInstance().recordPkgCount(pkgId);
        if (this.pkg != null) {
            toolbarBuilder.setTitle(pkg.getTitle());
        }
        // down_2 marks a package already saved, down_1 one that is not.
        toolbarBuilder.updateRightIcon(saved ? R.drawable.down_2 : R.drawable.down_1);

        // Started only when not already running, so opening several packages does not start it
        // again.
        if (!CommonUtils.isServiceRunning(this,CountService.class.getName())) {
            Intent intent = new Intent();
            intent.setClass(this, CountService.class);
            startService(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reattached on each resume, not only in onCreate, so the shared loader reports here
        // whenever this screen is in front.
        presenter.setCallback(pkgCallback);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaching stops the shared loader from calling back into the destroyed activity
            // through pkgCallback.
            presenter.setCallback(null);
        }
        presenter = null;
        if (preloader != null) {
            // The listener is cleared before the reference is dropped, so the preloader cannot
            // call into this screen later.
            preloader.setListener(null);
            preloader = null;
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        PkgDetailToolbarListener l = new PkgDetailToolbarListener(this);
        // The title starts empty; it is filled from the package in showPkg or after the package
        // loads.
        this.toolbarBuilder = new ToolbarBuilder(this, toolbar).setLeftIcon(R.drawable.butt_back_crop)
                .setListener(l).setDividerColor(R.color.color_e5e5e5).setTitle("").setRightIcon(R.drawable.down_1)
                .showProgress();
        setSupportActionBar(toolbarBuilder.build());
        // The progress view is requested in the builder, then hidden right after build, so it
        // starts invisible.
        toolbarBuilder.setProgressVisible(false);
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_ffcc00));
        refreshLayout.setOnRefreshListener(new PkgDetailRefreshListener(this));
        recyclerView = (MyRecyclerView) findViewById(R.id.list);
        GridLayoutManager glm = new GridLayoutManager(this, 2);
        glm.setOrientation(LinearLayoutManager.VERTICAL);
        // Two spans as on the search screen; how many spans the title and footer rows take is left
        // to PkgDetailSpanLookup.
        glm.setSpanSizeLookup(new PkgDetailSpanLookup(this,glm));
        adapter = new TempletAdapter();
        adapter.setListener(new PkgDetailItemListener(this));
        recyclerView.setLayoutManager(glm);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Needs pkg; with only an id, the description row and the toolbar title stay empty here.
     */
    final void showPkg() {
        if (this.pkg != null) {
            adapter.setTitle(pkg.getDesc());
            toolbarBuilder.setTitle(pkg.getTitle());
        }
    }

    /**
     * The same share flow as the search screen: one dialog tagged share at a time, counted by
     * template id when the dialog opens.
     */
    void shareTemplet(TempletBean bean) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("share");
        if (prev != null) {
            ft.remove(prev);
        }
        // Create and show the dialog.
        ShareFragment.newInstance(bean.getImgurl(),true).show(ft, "share");
        ActionCounter.getInstance().recordTempletShare(bean.getId());
    }


    /**
     * Built around this activity at construction, before onCreate runs.
     */
    ImagePreloader.PreloadListener preloadListener = new PkgDownloadListener(this);



    /**
     * Position 0 is the title row, templates fill positions 1..n, and a footer at n+1 appears only
     * once setLoadMoreEnabled has been called.
     */
    public static class TempletAdapter extends RecyclerView.Adapter {

        private List<TempletBean> items = new ArrayList<TempletBean>();


        /**
         * Description text for row 0; null until setTitle, which redraws the whole list.
         */
        private String title;

        private boolean footerShown = false;

        private boolean loadMoreEnabled = true;

        public void setTitle(String text) {
            this.title = text;
            notifyDataSetChanged();
        }


        public void setLoadMoreEnabled(boolean loadMoreEnabled) {

            // Whatever the flag, the first call shows the footer for good: getItemCount then
            // includes position n+1.
            footerShown = true;
            this.loadMoreEnabled = loadMoreEnabled;
            notifyDataSetChanged();

        }

        /**
         * Replaces only the template rows; row 0 and the footer keep their positions.
         */
        public void setItems(List<TempletBean> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Three row types, matching getItemViewType: 0 for the title, 2 for the footer,
            // anything else a template card.
            if (viewType == 0) {
                return new TitleItem(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_detail_title, viewGroup, false));
            } else if (viewType == 2) {
                return new LoadMoreHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_footer_view, viewGroup, false));
            } else {
                return new TempletItem(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_detail, viewGroup, false));
            }
        }

        public interface TempletClickListener {
            void onItemShare(TempletBean bean);
            void onItemMake(TempletBean bean);

        }

        TempletClickListener listener;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {

            if (vh instanceof TitleItem) {
                TitleItem item  = (TitleItem) vh;
                // The title is bound again on every redraw, so setTitle depends on its
                // notifyDataSetChanged to show new text.
                item.titleView.setText(title);
            } else if (vh instanceof LoadMoreHolder){
                ((LoadMoreHolder) vh).hideAll();
            } else {
                final TempletItem item = (TempletItem) vh;
                // 第 0 项是标题，模板从第 1 项开始
                final TempletBean model = items.get(i - 1);
                // Binds getImgsurl here, while the search screen binds getImgurl for its cards.
                item.image.setImageURI(model.getImgsurl());
                // Listeners get the adapter and the model and are replaced on each bind, so a
                // recycled holder acts on the template it now shows.
                item.image.setOnClickListener(new PkgTempletClickListener(this,model));
                LinearLayout.LayoutParams imageLp = (LinearLayout.LayoutParams) item.imageLayout.getLayoutParams();
                LinearLayout.LayoutParams shareLp = (LinearLayout.LayoutParams) item.shareLayout.getLayoutParams();

                // Shifted by one against the search screen: positions 1, 3, 5 (items 0, 2, 4) take
                // RIGHT gravity with the gaps on the right, and even positions take LEFT.
                if (i % 2 == 1) {
                    imageLp.gravity = Gravity.RIGHT;
                    shareLp.gravity = Gravity.RIGHT;
                    imageLp.setMargins(0, 0, item.leftMargin, 0);

                    // Share row gaps: detail_item_share_margin above, rightMargin toward the other
                    // column, detail_item_margin_top below.
                    shareLp.setMargins(0,
                            CommonUtils.getAppResources().getDimensionPixelSize(R.dimen.detail_item_share_margin),
                            item.rightMargin,
                            CommonUtils.getAppResources().getDimensionPixelSize(R.dimen.detail_item_margin_top));
                } else {
                    imageLp.gravity = Gravity.LEFT;
                    shareLp.gravity = Gravity.LEFT;
                    imageLp.setMargins(item.leftMargin, 0, 0, 0);

                    shareLp.setMargins(item.rightMargin,
                            CommonUtils.getAppResources().getDimensionPixelSize(R.dimen.detail_item_share_margin),
                            0,
                            CommonUtils.getAppResources().getDimensionPixelSize(R.dimen.detail_item_margin_top));
                }

                // Set after the layout changes on each bind, so the share button also acts on the
                // template now shown.
                item.shareButton.setOnClickListener(new PkgTempletShareClickListener(this,model));


            }

        }

        @Override
        public int getItemCount() {
            // Example with 3 templates: 4 rows (title + 3) before the footer is shown, and 5
            // after, with the footer at position 4.
            return footerShown ? items.size() + 2 : items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else if (position == items.size() + 1) {
                return 2;
            } else {
                return 1;
            }
        }

        public void setListener(TempletClickListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Holder for row 0; applies the title typeface once when it is created, not on each bind.
     */
    public static class TitleItem extends RecyclerView.ViewHolder {
        TextView titleView;
        public TitleItem(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.top_text);
            FontUtil.applyTitleTypeface(titleView);
        }
    }
    /**
     * Card holder that sizes its image, frame and share row as fixed fractions of the screen width
     * when built, so all cards match on one screen.
     */
    public static class TempletItem extends RecyclerView.ViewHolder {
        // 按 750 宽设计稿给出的边距，构造时换算为像素
        public int leftMargin = 8;
        public int rightMargin = 12;
        public View imageLayout;
        public View shareLayout;
        public SimpleDraweeView image;
        public ImageView shareButton;
        public ImageView editButton;
        public TempletItem(View itemView) {
            super(itemView);
            imageLayout = itemView.findViewById(R.id.image_view);
            shareLayout = itemView.findViewById(R.id.share_view);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            shareButton = (ImageView)itemView.findViewById(R.id.share);
            editButton = (ImageView)itemView.findViewById(R.id.edit);

            // 按屏幕宽度比例设置图片及其外框的尺寸
            double imageWidth =  0.42666668f * CommonUtils.getDisplayMetrics().widthPixels;
            double imageLayoutWidth =  0.45866665f * CommonUtils.getDisplayMetrics().widthPixels;
            double imageHeight = 0.64f * CommonUtils.getDisplayMetrics().widthPixels;
            double imageLayoutHeight = 0.672f * CommonUtils.getDisplayMetrics().widthPixels;
            // Example at 720 px wide: 8 / 750 * 720 = 7.68 -> 7 and 12 / 750 * 720 = 11.52 -> 11,
            // since the cast drops fractions.
            leftMargin = (int)(leftMargin/750.0f * CommonUtils.getDisplayMetrics().widthPixels);
            rightMargin = (int)(rightMargin/750.0f * CommonUtils.getDisplayMetrics().widthPixels);
            // At 720 px the image becomes 307 x 460.
            image.getLayoutParams().width = (int)imageWidth;
            image.getLayoutParams().height = (int)imageHeight;

            // At 720 px the frame is 330 x 483, leaving room around the 307 x 460 image.
            imageLayout.getLayoutParams().width = (int)imageLayoutWidth;
            imageLayout.getLayoutParams().height = (int)imageLayoutHeight;

            double shareLayoutWidth =  0.44f * CommonUtils.getDisplayMetrics().widthPixels;
            // At 720 px the share row is 316 px wide.
            shareLayout.getLayoutParams().width = (int)shareLayoutWidth;
        }
    }

}
