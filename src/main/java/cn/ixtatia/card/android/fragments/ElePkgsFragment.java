/*
 * A paged, three-column grid of element packages, where type 0 is the newest list and type 1 is
 * the full list. Once the view exists, onViewCreated first shows any list cached in the "ElePkg"
 * SharedPreferences under the key for the type, then posts ElePkgRefreshTask. loadFromNetwork
 * requests page `page` through HxCardRequest, using one subscriber class per type. Refresh,
 * load-more, span-size and selection handling live in listener classes built with this fragment,
 * which share its package-private page, adapter, prefs, gridManager and refreshLayout. After
 * setHasNext is first called, the adapter adds one footer row after the data that shows either
 * loading or no-more.
 */
package cn.ixtatia.card.android.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixtatia.card.R;
import cn.ixtatia.card.android.adapter.holders.LoadMoreHolder;
import cn.ixtatia.card.android.widget.ItemPositionListener;
import cn.ixtatia.card.android.widget.MyRecyclerView;
import cn.ixtatia.card.common.network.HxCardRequest;
import cn.ixtatia.card.mvp.beans.ElePkgBean;
import cn.ixtatia.card.mvp.beans.ListResponseBean;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 元素包列表页
 */
public class ElePkgsFragment extends Fragment {

    /**
     * 下拉刷新容器
     */
    SwipeRefreshLayout refreshLayout;
    /**
     * 可以分页加载更多数据的列表显示的控件
     */
    private MyRecyclerView elePkgList;

    /**
     * 用于保存元素包列表的缓存数据
     */
    SharedPreferences prefs;
    /**
     * 元素包列表的数据适配器
     */
    ElePkgAdapter adapter;
    /**
     * 三列的网格布局管理器
     */
    GridLayoutManager gridManager;
    /**
     * 元素包列表类型：0 为最新列表，1 为全部列表
     */
    int type = 0;
    /**
     * 当前的页码
     */
    int page = 0;

    /**
     * @param type 表示是哪一类的元素包列表
     */
    public static ElePkgsFragment newInstance(int type) {
        // The type key is read back in onCreate; values other than 0 and 1 make loadFromNetwork
        // send no request.
        ElePkgsFragment fragment = new ElePkgsFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        type = args.getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the other card fragments, this one builds a fresh view tree, adapter and layout
        // manager on every call.
        View view = View.inflate(getActivity(), R.layout.fragment_ele_pkg, null);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_ffcc00));

        elePkgList = (MyRecyclerView) view.findViewById(R.id.ele_pkg_list);
        // The span count is 3; how many spans each row takes is decided by ElePkgsSpanSizeLookup.
        gridManager = new GridLayoutManager(getActivity(), 3);
        gridManager.setOrientation(GridLayoutManager.VERTICAL);
        gridManager.setSpanSizeLookup(new ElePkgsSpanSizeLookup(this));
        elePkgList.setLayoutManager(gridManager);
        adapter = new ElePkgAdapter();
        elePkgList.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new ElePkgsRefreshListener(this));
        // prefs is set up here, so loadCache in onViewCreated, which runs after this method, can
        // read it.
        prefs = getActivity().getSharedPreferences("ElePkg", Context.MODE_PRIVATE);
        elePkgList.setLoadMoreListener(new ElePkgsLoadMoreListener(this));

        adapter.setSelectListener(new ElePkgSelectListener(this));
        
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cache is shown first so the grid is not empty while the posted refresh task runs.
        loadCache();
        refreshLayout.post(new ElePkgRefreshTask(this));
    }

    /**
     * 读取缓存的元素包列表
     */
    private void loadCache() {
        // The key is the type as text, so the two list types keep separate caches.
        String cache = prefs.getString("" + type, "");
        // The TypeToken from ElePkgListToken carries the generic ListResponseBean<ElePkgBean> type
        // that Gson needs.
        ListResponseBean<ElePkgBean> eles = new Gson().fromJson(cache, new ElePkgListToken(this).getType());
        // When nothing usable is cached, the adapter and page are left unchanged.
        if (eles != null && eles.getList() != null) {
            page = 0;
            adapter.setElePkgs(eles.getList());
            // A hasNext value of 1 means another page exists; this call also turns on the footer
            // row.
            adapter.setHasNext(eles.getHasNext() == 1);
        }
    }

    /**
     * 从网络加载元素包列表
     */
    final void loadFromNetwork() {
        switch (type) {
            case 0:
                // page is sent as it stands; this method does not change it, so moving to the next
                // page is up to the callers or subscribers.
                HxCardRequest.getNewElePkg(page, new ElePkgListSubscriber(this));
                break;
            case 1:
                HxCardRequest.getAllElePkg(page, new AllElePkgListSubscriber(this));
                break;
        }
    }

    /**
     * 表示单个元素包的显示
     */
    public static class ElePkgViewHolder extends RecyclerView.ViewHolder {

        /**
         * 名字
         */
        TextView titleView;
        /**
         * 图标
         */
        SimpleDraweeView iconView;
        /**
         * 数量
         */
        TextView countView;

        public ElePkgViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.icon);
            countView = (TextView) itemView.findViewById(R.id.count);
        }
    }

    /**
     * 元素包列表的数据适配器
     */
    public static class ElePkgAdapter extends RecyclerView.Adapter {
        /**
         * 是否还有下一页
         */
        private boolean hasNext;
        /**
         * 是否显示底部加载项
         */
        private boolean hasFooter = false;

        public void setHasNext(boolean hasNext) {
            // The footer is turned on by the first call and never turned off again in this
            // adapter.
            hasFooter = true;

            this.hasNext = hasNext;
            notifyDataSetChanged();
        }

        public boolean getHasNext() {
            return hasNext;
        }

        /**
         * 所有的元素包列表数据
         */
        private List<ElePkgBean> elePkgs = new ArrayList<>();


        /**
         * 用最新的元素包数据列表替换掉原来的列表
         */
        public void setElePkgs(List<ElePkgBean> elePkgs) {
            // A null list is ignored, and the current items stay as they are.
            if (elePkgs != null) {
                this.elePkgs.clear();
                this.elePkgs.addAll(elePkgs);
                notifyDataSetChanged();
            }
        }

        /**
         * 在列表末尾追加元素包数据
         */
        public void appendElePkgs(List<ElePkgBean> elePkgs) {
            if (elePkgs != null) {
                // Appends without removing duplicates, so a page loaded twice shows up twice.
                this.elePkgs.addAll(elePkgs);
                notifyDataSetChanged();
            }
        }

        /**
         * 获取指定位置的元素包数据
         */
        public ElePkgBean getElePkg(int position) {
            return position >= 0 && position < getItemCount() ? elePkgs.get(position) : null;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 1 is the footer; both row types are inflated with the parent and
            // attachToRoot set to false, so their XML layout params are kept.
            return viewType == 1 ?
                    new LoadMoreHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_footer_view, parent, false)) :
                    new ElePkgViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_ele_pkg, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The footer is picked out by its holder type rather than by its position.
            if (holder instanceof ElePkgViewHolder) {
                ElePkgViewHolder elePkgViewHolder = (ElePkgViewHolder) holder;
                ElePkgBean bean = elePkgs.get(position);
                elePkgViewHolder.titleView.setText(bean.getTitle());
                // The number of images is shown followed by a fixed suffix.
                elePkgViewHolder.countView.setText(bean.getNum() + "个形象");
                elePkgViewHolder.iconView.setImageURI(bean.getImgurl());
                // Each bind attaches a new listener that remembers this row's position.
                elePkgViewHolder.itemView.setOnClickListener(new ElePkgItemClickListener(this, position));
            } else if (holder instanceof LoadMoreHolder) {
                LoadMoreHolder loadMoreHolder = (LoadMoreHolder) holder;
                if (hasNext) {
                    loadMoreHolder.showLoading();
                } else {
                    loadMoreHolder.showNoMore();
                }
            }
        }

        @Override
        public int getItemCount() {
            // With 30 packages and the footer on, the count is 31.
            return hasFooter ? elePkgs.size() + 1 : elePkgs.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Only the slot right after the last package is the footer; with 30 packages, position
            // 30 is type 1 and positions 0 to 29 are type 0.
            if (position == elePkgs.size()) {
                return 1;
            } else {
                return 0;
            }
        }

        /**
         * 点击事件接口
         */
        ItemPositionListener selectListener;

        /**
         * The listener is kept in a package-private field, which ElePkgItemClickListener, built
         * with this adapter, can read.
         */
        public void setSelectListener(ItemPositionListener selectListener) {
            this.selectListener = selectListener;
        }
    }
}
