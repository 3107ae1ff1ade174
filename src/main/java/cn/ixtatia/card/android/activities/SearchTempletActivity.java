/*
 * Shows templates found by a keyword search in a two-column grid, with pull-to-refresh and a share
 * dialog for each result. search clears the grid, hides the count label and sends the
 * Base64-encoded keyword through HxCardRequest. The response goes to a SearchTempletSubscriber
 * that holds this activity. TempletAdapter shows the results and, once setLoadMoreEnabled has been
 * called, a footer row. Each TempletItem sizes its views from the screen width when it is built,
 * and the adapter places each card toward the middle of the grid.
 */
package cn.ixtatia.card.android.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtatia.card.R;
import cn.ixtatia.card.android.adapter.holders.LoadMoreHolder;
import cn.ixtatia.card.android.fragments.ShareFragment;
import cn.ixtatia.card.android.widget.MyRecyclerView;
import cn.ixtatia.card.android.widget.ToolbarBuilder;
import cn.ixtatia.card.common.Base64Utils;
import cn.ixtatia.card.common.CommonUtils;
import cn.ixtatia.card.common.FontUtil;
import cn.ixtatia.card.common.network.HxCardRequest;
import cn.ixtatia.card.mvp.beans.TempletBean;
import cn.ixtatia.card.mvp.cache.ActionCounter;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板搜索界面
 */
public class SearchTempletActivity extends BaseActivity {

    SwipeRefreshLayout refreshLayout;

    private MyRecyclerView recyclerView;

    TempletAdapter adapter;

    /**
     * Result count label; search hides it each time a new query starts, and nothing in this class
     * shows it again.
     */
    TextView countView;



    /**
     * The toolbar is set up first, then the list; no search is sent here, so the grid stays empty
     * until search runs with a keyword.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_templet);

        initToolbar();
        initViews();


    }


    /**
     * Builds a toolbar with a back icon, a divider and a search field;
     * SearchTempletToolbarListener gets this activity so toolbar events can reach it.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        SearchTempletToolbarListener l = new SearchTempletToolbarListener(this);
        setSupportActionBar(new ToolbarBuilder(this, toolbar).setLeftIcon(R.drawable.butt_back_crop)
                .setListener(l).setDividerColor(R.color.color_e5e5e5).showSearch().build());
    }

    private void initViews() {
        countView = (TextView) this.findViewById(R.id.count);
        FontUtil.applyTitleTypeface(countView);
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_ffcc00));
        refreshLayout.setOnRefreshListener(new SearchTempletRefreshListener(this));
        recyclerView = (MyRecyclerView) findViewById(R.id.list);
        // Two spans per row; the span lookup gets the layout manager as well as the activity to
        // decide how many spans each position takes.
        GridLayoutManager glm = new GridLayoutManager(this, 2);
        glm.setOrientation(LinearLayoutManager.VERTICAL);
        glm.setSpanSizeLookup(new SearchTempletSpanLookup(this,glm));
        // The adapter starts with no items and no footer; results arrive later through setItems.
        adapter = new TempletAdapter();
        adapter.setListener(new SearchTempletItemListener(this));
        recyclerView.setLayoutManager(glm);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Starts empty, so search does nothing until a keyword is stored here.
     */
    String keyword = "";
    final void search() {
        // With no keyword, as CommonUtils.isStringEmpty judges it, the list and count stay as they
        // are and no request is sent.
        if (! CommonUtils.isStringEmpty(keyword)) {
            // Old results are cleared before the request so they do not stay under a new query; a
            // footer already shown stays in place.
            adapter.clearItems();
            countView.setVisibility(View.GONE);
            // The keyword's bytes in the platform default charset are Base64-encoded with
            // Android's DEFAULT flags before sending; the subscriber holds this activity to
            // deliver the response.
            HxCardRequest.searchTemplet(Base64Utils.encode(keyword.getBytes(),Base64.DEFAULT), new SearchTempletSubscriber(this));
        }

    }

    /**
     * Opens the share dialog for one template: any earlier dialog tagged share is removed in the
     * same transaction, so repeated taps leave only one.
     */
    void shareTemplet(TempletBean bean) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("share");
        if (prev != null) {
            ft.remove(prev);
        }
        // Create and show the dialog.
        ShareFragment.newInstance(bean.getImgurl(),true).show(ft, "share");
        // The share is counted by template id when the dialog is opened, not when the user
        // finishes sharing.
        ActionCounter.getInstance().recordTempletShare(bean.getId());
    }



    /**
     * Holds result templates at positions 0..n-1 and, once setLoadMoreEnabled has been called, a
     * footer at position n.
     */
    public static class TempletAdapter extends RecyclerView.Adapter {

        private List<TempletBean> items = new ArrayList<TempletBean>();



        /**
         * Becomes true on the first setLoadMoreEnabled call and is never reset, so the footer row
         * stays even after clearItems.
         */
        private boolean footerShown = false;

        private boolean loadMoreEnabled = true;


        /**
         * Any call, with either flag value, turns the footer on and redraws the whole list.
         */
        public void setLoadMoreEnabled(boolean loadMoreEnabled) {

            if (!footerShown) {
                this.footerShown = true;
            }
            this.loadMoreEnabled = loadMoreEnabled;
            notifyDataSetChanged();

        }



        /**
         * Copies the elements into the adapter's own list, so later changes to the caller's list
         * do not show until setItems is called again.
         */
        public void setItems(List<TempletBean> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        public void clearItems() {
            this.items.clear();
            notifyDataSetChanged();
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Type 2 from getItemViewType is the footer; every other type is inflated as a
            // template card.
            if (viewType == 2) {
                return new LoadMoreHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_footer_view, viewGroup, false));
            } else {
                return new TempletItem(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_detail, viewGroup, false));
            }
        }



        public interface TempletClickListener {
            void onItemShare(TempletBean bean);
            void onItemMake(TempletBean bean);

        }

        /**
         * Set through setListener; the click listeners made in onBindViewHolder receive the
         * adapter itself, not this field.
         */
        TempletClickListener listener;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {

            // LoadMoreHolder.hideAll is called on every bind of the footer, whatever
            // loadMoreEnabled holds.
            if (vh instanceof LoadMoreHolder) {
                ((LoadMoreHolder) vh).hideAll();
            } else {
                final TempletItem item = (TempletItem) vh;
                // The position is the list index here, since this adapter has no header row.
                final TempletBean model = items.get(i);
                item.image.setImageURI(model.getImgurl());
                // Listeners are replaced on each bind, so a recycled holder always acts on the
                // template it now shows.
                item.image.setOnClickListener(new SearchTempletItemClickListener(this,model));

                item.shareButton.setOnClickListener(new SearchTempletShareClickListener(this,model));

                LinearLayout.LayoutParams imageLp = (LinearLayout.LayoutParams) item.imageLayout.getLayoutParams();
                LinearLayout.LayoutParams shareLp = (LinearLayout.LayoutParams) item.shareLayout.getLayoutParams();

                // 左列靠右、右列靠左，使两列向中间靠拢
                if (i % 2 == 0) {
                    // Even index, e.g. i = 4: the image and share row hug the right edge, with
                    // leftMargin and rightMargin as the gaps on their right side.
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
                    // Odd index, e.g. i = 5: the mirror of the even case, with the gaps on the
                    // left side.
                    imageLp.gravity = Gravity.LEFT;
                    shareLp.gravity = Gravity.LEFT;
                    imageLp.setMargins(item.leftMargin, 0, 0, 0);

                    shareLp.setMargins(item.rightMargin,
                            CommonUtils.getAppResources().getDimensionPixelSize(R.dimen.detail_item_share_margin),
                            0,
                            CommonUtils.getAppResources().getDimensionPixelSize(R.dimen.detail_item_margin_top));
                }





            }

        }

        @Override
        public int getItemCount() {
            // Example: 6 results give 6 rows before any setLoadMoreEnabled call and 7 after it.
            return footerShown ? items.size() + 1 : items.size();
        }


        @Override
        public int getItemViewType(int position) {
            // Only reached with the footer shown, since without it the last position is
            // items.size() - 1.
            if (position == items.size()) {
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
     * Card holder that sizes its image, frame and share row as fixed fractions of the screen
     * width, so every card has the same size on one screen.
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
            // Example at 1080 px wide: leftMargin becomes 8 / 750 * 1080 = 11.52 -> 11 and
            // rightMargin 12 / 750 * 1080 = 17.28 -> 17, since the cast drops fractions.
            leftMargin = (int)(leftMargin/750.0f * CommonUtils.getDisplayMetrics().widthPixels);
            rightMargin = (int)(rightMargin/750.0f * CommonUtils.getDisplayMetrics().widthPixels);
            // At 1080 px the image becomes 460 x 691 and, below, its frame 495 x 725; changing
            // these ratios changes every card.
            image.getLayoutParams().width = (int)imageWidth;
            image.getLayoutParams().height = (int)imageHeight;

            imageLayout.getLayoutParams().width = (int)imageLayoutWidth;
            imageLayout.getLayoutParams().height = (int)imageLayoutHeight;

            double shareLayoutWidth =  0.44f * CommonUtils.getDisplayMetrics().widthPixels;
            // At 1080 px the share row is 475 px wide, a little narrower than the 495 px frame.
            shareLayout.getLayoutParams().width = (int)shareLayoutWidth;
        }
    }

}
