/*
 * Card store screen with a left list of package types and a right, paged list of packages. Types
 * arrive from TempletPkgTypeLoader through typeCallback; packages arrive through pkgCallback,
 * which is given both to TempletPkgByTypeLoader and to TempletPkgListLoader, the source used for
 * the extra final download row. The type adapter always shows one row more than its loaded types,
 * and the package adapter may add a footer row showing loading or no-more. onDestroy sets every
 * loader callback to null.
 */
package cn.ixtatia.card.android.activities;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixtatia.card.R;
import cn.ixtatia.card.android.adapter.holders.LoadMoreHolder;
import cn.ixtatia.card.android.widget.ItemPositionListener;
import cn.ixtatia.card.android.widget.MyRecyclerView;
import cn.ixtatia.card.android.widget.ToolbarBuilder;
import cn.ixtatia.card.common.CommonUtils;
import cn.ixtatia.card.common.FontUtil;
import cn.ixtatia.card.mvp.beans.TempletPkgBean;
import cn.ixtatia.card.mvp.beans.TempletPkgTypeBean;
import cn.ixtatia.card.mvp.cache.DataCallback;
import cn.ixtatia.card.mvp.cache.PagedCallback;
import cn.ixtatia.card.mvp.cache.TempletPkgByTypeLoader;
import cn.ixtatia.card.mvp.cache.TempletPkgListLoader;
import cn.ixtatia.card.mvp.cache.TempletPkgTypeLoader;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class TempletPkgsActivity extends BaseActivity {

    private RecyclerView typeRecycler;
    private MyRecyclerView contentRecycler;
    SwipeRefreshLayout swipeRefresh;
    TempletPkgAdapter pkgAdapter;
    TempletPkgTypeAdapter typeAdapter;
    int pageIndex;
    /**
     * Type row to start from, taken from the selection intent extra in onCreate with 0 as the
     * default.
     */
    int selectionIndex = 0;
    private TempletPkgTypeLoader typeLoader;
    TempletPkgByTypeLoader pkgLoader;
    TempletPkgListLoader savedPkgLoader;

    /**
     * Each callback is created once per activity; pkgCallback is handed to two loaders, so results
     * from both package sources arrive at the same callback.
     */
    private DataCallback<List<TempletPkgTypeBean>> typeCallback = new PkgTypeLoadCallback(this);
    private PagedCallback<List<TempletPkgBean>> pkgCallback = new PkgLoadCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moban);
        setupToolbar();

        selectionIndex = getIntent().getIntExtra("selection", 0);

        typeRecycler = (RecyclerView) this.findViewById(R.id.moban);
        contentRecycler = (MyRecyclerView) this.findViewById(R.id.neirong);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh and load-more are handled by separate listener classes that receive this
        // activity.
        swipeRefresh.setOnRefreshListener(new PkgsRefreshListener(this));
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.color_ffcc00));

        typeAdapter = new TempletPkgTypeAdapter();
        typeRecycler.setLayoutManager(new LinearLayoutManager(this));
        typeRecycler.setAdapter(typeAdapter);
        typeAdapter.setClickListener(new PkgsTypeSelectListener(this));

        pkgAdapter = new TempletPkgAdapter();
        contentRecycler.setLayoutManager(new LinearLayoutManager(this));
        contentRecycler.setAdapter(pkgAdapter);
        contentRecycler.setLoadMoreListener(new PkgsLoadMoreListener(this));
        pkgAdapter.setClickListener(new PkgsItemClickListener(this));

        // Posting defers the refresh runnable to a later pass of the UI thread's message queue,
        // after onCreate has returned.
        swipeRefresh.post(new PkgsRefreshRunnable(this));

        // The loaders are obtained only after both adapters exist, and refresh() then starts
        // fetching the type list.
        typeLoader = TempletPkgTypeLoader.getInstance(typeCallback);
        pkgLoader = TempletPkgByTypeLoader.getInstance(pkgCallback);
        savedPkgLoader = TempletPkgListLoader.getInstance(pkgCallback);

        typeLoader.refresh();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // typeCallback is attached again on every resume, so the type loader reports to this
        // screen whenever it comes back to the front.
        typeLoader.setCallback(typeCallback);
        // The last type row is the fixed download entry, so when it is selected the package list
        // is reloaded from savedPkgLoader on every resume.
        if (typeAdapter.getSelected() == typeAdapter.getItemCount() - 1) {
            savedPkgLoader.load();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All three loader callbacks are cleared after super.onDestroy; typeLoader is then
        // dropped, so no method may use it after this point.
        pkgLoader.setCallback(null);
        savedPkgLoader.setCallback(null);
        typeLoader.setCallback(null);
        typeLoader = null;
    }

    private void setupToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ToolbarBuilder.ToolbarEventListener listener = new PkgsToolbarListener(this);
        // Left icon is the back crop drawable and right icon the search2 drawable; all toolbar
        // clicks go to PkgsToolbarListener.
        setSupportActionBar(new ToolbarBuilder(this, toolbar).setLeftIcon(R.drawable.butt_back_crop).setListener(listener)
                .setDividerColor(R.color.color_e5e5e5)
                .setTitleRes(R.string.title_card_store).setRightIcon(R.drawable.search2).build());
    }

    /**
     * View holder for one package row; the title, count and usage texts all get the title
     * typeface.
     */
    public static class TempletPkgHolder extends RecyclerView.ViewHolder {
        View imageView;
        TextView titleView;
        SimpleDraweeView iconView;
        TextView countView;
        TextView usedView;
        View dividerView;

        public TempletPkgHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image_view);
            titleView = (TextView) view.findViewById(R.id.title);
            FontUtil.applyTitleTypeface(titleView);

            iconView = (SimpleDraweeView) view.findViewById(R.id.icon);
            countView = (TextView) view.findViewById(R.id.count);
            FontUtil.applyTitleTypeface(countView);

            usedView = (TextView) view.findViewById(R.id.used);
            FontUtil.applyTitleTypeface(usedView);

            dividerView = view.findViewById(R.id.divider);

            // The image frame is sized to the list icon dimensions plus 24 pixels each way; a 100
            // px wide icon dimension gives a 124 px wide frame.
            imageView.getLayoutParams().width = CommonUtils.getAppResources().getDimensionPixelSize(R.dimen.moban_list_icon_width) + 24;
            imageView.getLayoutParams().height = CommonUtils.getAppResources().getDimensionPixelSize(R.dimen.moban_list_icon_height) + 24;
        }
    }

    /**
     * Package list adapter; when footerShown is set, position pkgs.size() is the footer row and
     * every lower position is a package.
     */
    public static class TempletPkgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<TempletPkgBean> pkgs = new ArrayList<TempletPkgBean>();
        /**
         * Starts false, so no footer appears until the first setHasMore call, and clear() hides it
         * again.
         */
        private boolean footerShown = false;
        /**
         * Selects what the footer shows: the loading state while true, the no-more state once
         * false.
         */
        private boolean hasMore = true;
        ItemPositionListener clickListener;

        /**
         * Any call turns the footer on until the next clear() and redraws the whole list.
         */
        public void setHasMore(boolean moreData) {
            if(!footerShown) footerShown = true;
            hasMore = moreData;
            notifyDataSetChanged();
        }

        public boolean isHasMore() {
            return hasMore;
        }

        /**
         * Returns null for positions outside 0 to getItemCount() - 1.
         */
        public TempletPkgBean getItem(int position) {
            if(position >= 0 && position < getItemCount()) {
                return pkgs.get(position);
            }
            return null;
        }

        /**
         * Removes every package and hides the footer, so getItemCount() drops to 0.
         */
        public void clear() {
            pkgs.clear();
            footerShown = false;
            notifyDataSetChanged();
        }

        /**
         * A null list is ignored and the current packages stay; otherwise the elements are copied
         * into the adapter's own list, so later changes to the passed list do not affect it.
         */
        public void setItems(List<TempletPkgBean> items) {
            if(items != null) {
                pkgs.clear();
                pkgs.addAll(items);
                notifyDataSetChanged();
            }
        }

        /**
         * Adds a page after the existing packages; null is ignored.
         */
        public void appendItems(List<TempletPkgBean> items) {
            if(items != null) {
                pkgs.addAll(items);
                notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType 1 is the footer, as assigned by getItemViewType.
            if(viewType == 1) {
                final View view =
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer_view, parent, false);
                return new LoadMoreHolder(view);
            }
            final View view =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moban_right, parent, false);
            return new TempletPkgHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The footer is recognised by its holder type rather than by its position.
            if(holder instanceof LoadMoreHolder) {
                LoadMoreHolder moreHolder = (LoadMoreHolder) holder;
                if(hasMore) moreHolder.showLoading();
                else moreHolder.showNoMore();
            } else {
                final TempletPkgBean bean = pkgs.get(position);
                final TempletPkgHolder viewHolder = (TempletPkgHolder) holder;
                viewHolder.titleView.setText(bean.getTitle());
                viewHolder.countView.setText("共" + bean.getNum() + "张");
                viewHolder.usedView.setText(bean.getUsenum() + " 次使用");
                viewHolder.iconView.setImageURI(bean.getImgurl());
                // A fresh listener is made on every bind and keeps the position it was bound at.
                viewHolder.itemView.setOnClickListener(new PkgAdapterClickListener(this, position));
            }
        }

        @Override
        public int getItemCount() {
            // Five packages give six rows with the footer shown and five without it.
            return footerShown ? pkgs.size() + 1 : pkgs.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Only the slot just after the last package is type 1; with five packages that is
            // position 5.
            return (position == pkgs.size()) ? 1 : 0;
        }

        public void setClickListener(ItemPositionListener listener) {
            this.clickListener = listener;
        }
    }

    /**
     * View holder for one type row; blueView is the selection marker and layoutView carries the
     * row background.
     */
    public static class TempletPkgTypeHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        SimpleDraweeView iconView;
        View blueView;
        View layoutView;

        public TempletPkgTypeHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title);
            FontUtil.applyTitleTypeface(titleView);
            iconView = (SimpleDraweeView) view.findViewById(R.id.image_left);
            blueView = view.findViewById(R.id.blue);
            layoutView = view.findViewById(R.id.layout);
        }
    }

    /**
     * Type list adapter holding the loaded types plus one fixed final download row; it keeps a
     * single selected position and reports each change to its click listener.
     */
    public static class TempletPkgTypeAdapter extends RecyclerView.Adapter<TempletPkgTypeHolder> {

        /**
         * -1 means nothing is selected yet, so the first in-range setSelected call always takes
         * effect.
         */
        private int selected = -1;
        private ItemPositionListener clickListener;

        private List<TempletPkgTypeBean> types = new ArrayList<TempletPkgTypeBean>();

        /**
         * Repeats and out-of-range positions are ignored; with four types, positions 0 to 4 are
         * accepted, 4 being the download row. The listener is told before the list redraws.
         */
        public void setSelected(int position) {
            if(position != selected && position >= 0 && position < getItemCount()) {
                selected = position;
                if(clickListener != null) clickListener.onItemSelected(selected);
                notifyDataSetChanged();
            }
        }

        /**
         * Replaces the loaded types without resetting selected; the download row stays last
         * because the count is always types.size() + 1.
         */
        public void setTypes(List<TempletPkgTypeBean> items) {
            types.clear();
            types.addAll(items);
            notifyDataSetChanged();
        }

        public int getSelected() {
            return selected;
        }

        /**
         * Indexes types directly, so it applies only when the selected row is backed by a loaded
         * type, not the download row.
         */
        public TempletPkgTypeBean getSelectedType() {
            return types.get(selected);
        }

        @Override
        public TempletPkgTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moban_left, parent, false);
            return new TempletPkgTypeHolder(view);
        }

        @Override
        public void onBindViewHolder(TempletPkgTypeHolder viewHolder, int position) {
            // the last entry is the fixed "download" type
            final TempletPkgTypeBean bean = (position == getItemCount() - 1) ?
                    new TempletPkgTypeBean(-1, "下载") : types.get(position);
            viewHolder.titleView.setText(bean.getTitle());
            if(bean.getId() != -1) {
                viewHolder.iconView.setImageURI(bean.getImgurl());
            } else {
                Uri uri = Uri.parse("res://cn.ixtatia.card/" + R.drawable.xiazai);
                viewHolder.iconView.setImageURI(uri);
            }

            // Both branches set the same title color; selected and unselected rows differ only in
            // the marker visibility and the background.
            if(selected == position) {
                viewHolder.blueView.setVisibility(View.VISIBLE);
                viewHolder.titleView.setTextColor(CommonUtils.getAppResources().getColor(R.color.color_666666));
                viewHolder.layoutView.setBackgroundColor(Color.WHITE);
            } else {
                viewHolder.blueView.setVisibility(View.GONE);
                viewHolder.titleView.setTextColor(CommonUtils.getAppResources().getColor(R.color.color_666666));
                viewHolder.layoutView.setBackgroundColor(CommonUtils.getAppResources().getColor(R.color.color_f5f5f5));
            }

            // The click listener keeps the position this row was bound at.
            viewHolder.itemView.setOnClickListener(new PkgTypeAdapterClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            // Never 0: with no types loaded the list still shows the download row.
            return types.size() + 1;
        }

        public void setClickListener(ItemPositionListener listener) {
            this.clickListener = listener;
        }
    }
}
