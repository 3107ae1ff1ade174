/*
 * A fragment that shows a horizontal strip of card templates for one package, with a scaled title
 * row and a "more" link. onCreate gets the shared TempletListLoader with this fragment's
 * DataCallback, and onViewCreated asks it to switch to the pkgId from the arguments. reloadData
 * later shows a spinner, sets the title and switches the loader to another package. Loaded
 * TempletListBean data reaches TempletLoadCallback. Template taps go from TempletAdapter to
 * TempletSelectCallback, and the "more" link goes to TempletMoreClickListener, both built with
 * this fragment, which exposes selectListener to them. Every size is multiplied by
 * MakeCardActivity.scale.
 */
package cn.ixtatia.card.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.ixtatia.card.R;
import cn.ixtatia.card.android.activities.MakeCardActivity;
import cn.ixtatia.card.android.widget.ItemPositionListener;
import cn.ixtatia.card.common.CommonUtils;
import cn.ixtatia.card.common.FontUtil;
import cn.ixtatia.card.mvp.beans.TempletBean;
import cn.ixtatia.card.mvp.beans.TempletListBean;
import cn.ixtatia.card.mvp.cache.DataCallback;
import cn.ixtatia.card.mvp.cache.TempletListLoader;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class CardMakeTempletFragment extends Fragment {


    /**
     * 横向滚动列表视图
     */
    RecyclerView templetList;
    /**
     * 列表数据适配类
     */
    TempletAdapter templetAdapter;

    /**
     * 大图模板的标题布局，包括标题和更多按钮
     */
    private View titleLine;
    /**
     * 列表的标题
     */
    TextView titleView;
    /**
     * 列表的更多按钮
     */
    private TextView moreView;
    /**
     * 根视图
     */
    private View rootView;

    /**
     * 模板事件监听
     */
    TempletSelectListener selectListener;
    /**
     * Read only in onCreate and used only for the first switchPkg in onViewCreated; reloadData
     * switches packages without storing its pkgId here.
     */
    private int pkgId = 0;

    private TempletListLoader presenter;
    /**
     * 顶部下拉刷新容器
     */
    SwipeRefreshLayout refreshLayout;

    /**
     * The arguments are empty, so pkgId falls back to 0.
     */
    public static CardMakeTempletFragment newInstance() {
        CardMakeTempletFragment fragment = new CardMakeTempletFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * args may carry an int under "pkgId"; any other keys are not read here.
     */
    public static CardMakeTempletFragment newInstanceWithArgs(Bundle args) {
        CardMakeTempletFragment fragment = new CardMakeTempletFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pkgId = getArguments().getInt("pkgId", 0);
        // The loader is shared through getInstance; the callback is set again in onResume and
        // cleared in onDestroy so it does not call a destroyed fragment.
        presenter = TempletListLoader.getInstance(listCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built once and reused, but onViewCreated still runs each time the view
        // is returned and calls switchPkg again.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_card_make_muban, null);
            bindViews();
            applyScale();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loader is told the package only after the views exist, so its callback can fill a
        // list that is already bound.
        presenter.switchPkg(pkgId);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.setCallback(listCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // After onDestroy the presenter is null, so reloadData or onResume would throw if called later.
            presenter.setCallback(null);
            presenter = null;
        }
    }

    /**
     * 初始化各种布局视图
     */
    private void bindViews() {
        titleLine = rootView.findViewById(R.id.title_line);
        titleView = (TextView) rootView.findViewById(R.id.title);
        moreView = (TextView) rootView.findViewById(R.id.more);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        // The pull gesture is turned off; the spinner only shows up through code such as the
        // runnable posted in reloadData.
        refreshLayout.setEnabled(false);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_ffcc00));

        FontUtil.applyTitleTypeface(titleView);
        FontUtil.applyTitleTypeface(moreView);

        templetList = (RecyclerView) rootView.findViewById(R.id.muban_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // The list scrolls horizontally; the adapter's padding math assumes five items fit across
        // the screen.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        templetList.setLayoutManager(layoutManager);

        templetAdapter = new TempletAdapter();
        templetList.setAdapter(templetAdapter);

        templetAdapter.setSelectListener(new TempletSelectCallback(this));

        moreView.setOnClickListener(new TempletMoreClickListener(this));
    }

    private void applyScale() {
        // Title text size and row height scale together; with scale 1.5 the text is 45 px, which
        // is also the side padding, and the row is 117 px tall.
        int textSize = (int) (30.0 * MakeCardActivity.scale);
        int height = (int) (78.0 * MakeCardActivity.scale);

        titleLine.setPadding(textSize, 0, textSize, 0);
        titleLine.getLayoutParams().height = height;

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        moreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * 获取模板列表的回调接口
     */
    private DataCallback<TempletListBean> listCallback = new TempletLoadCallback(this);


    /**
     * 刷新并重新获取指定包的模板数据
     */
    public void reloadData(int pkgId, String title) {
        // post defers the runnable to the view's message queue, so it runs after this call
        // returns.
        refreshLayout.post(new TempletRefreshStartRunnable(this));
        titleView.setText(title);

        // 加载模板数据
        presenter.setCallback(listCallback);
        presenter.switchPkg(pkgId);
    }

    /**
     * 选择数据的显示模板
     */
    public static class TempletViewHolder extends RecyclerView.ViewHolder {

        /**
         * 每个小图标
         */
        public SimpleDraweeView iconView;
        /**
         * Outer frame of the template; its size and its shadow or selected background are set on
         * each bind.
         */
        public View imageView;
        /**
         * 封装的item选项
         */
        public View itemLayout;

        public TempletViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            itemLayout = itemView.findViewById(R.id.item);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.icon);
        }
    }

    /**
     * 模板列表的数据显示
     */
    public static class TempletAdapter extends RecyclerView.Adapter {


        /**
         * An internal copy; setTemplets replaces its contents instead of keeping the caller's
         * list.
         */
        private List<TempletBean> templets = new ArrayList<>();
        /**
         * 点击监听
         */
        private ItemPositionListener selectListener;
        /**
         * 当前选中的位置，默认为-1表示没有选中
         */
        private int selectedPos = -1;
        /**
         * 模板尺寸的基准像素，按缩放比例换算
         */
        int imageWidth = 120;
        /**
         * Each item is the image plus 24 px in each direction before scaling, which leaves a 12 px
         * border on every side of the icon.
         */
        int itemWidth = 144;
        int imageHeight = 180;
        int itemHeight = 204;
        int gap = 0;
        int edgePadding = 30;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTempletHolder((TempletViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTempletHolder(parent, viewType);
        }

        public TempletAdapter() {
            // Math.ceil rounds the scaled sizes up; with scale 1.5 the image is 180x270 px and the
            // item 216x306 px, while edgePadding is cut down to 45 px.
            imageWidth = (int) Math.ceil(imageWidth * MakeCardActivity.scale);
            imageHeight = (int) Math.ceil(imageHeight * MakeCardActivity.scale);
            itemWidth = (int) Math.ceil(itemWidth * MakeCardActivity.scale);
            itemHeight = (int) Math.ceil(itemHeight * MakeCardActivity.scale);
            edgePadding = (int) (30 * MakeCardActivity.scale);

            // Nine gaps fit five items: the first item has a gap only on its right, and the other
            // four have one on both sides. For example, on a 1080 px screen at scale 1: (1080 -
            // 720 - 60) / 9 = 33 px.
            gap = (CommonUtils.getDisplayMetrics().widthPixels - itemWidth * 5 - edgePadding * 2) / 9;
            // A narrow screen can make the division zero or negative; 1 px is the floor.
            if (gap < 1) {
                gap = 1;
            }
        }

        /**
         * Taps on the current item or on a position out of range are ignored; otherwise the whole
         * list is rebound, so both the old and the new highlight are redrawn, and only then is the
         * listener told.
         */
        public void selectPosition(int pos) {
            if (pos != selectedPos && pos >= 0 && pos < getItemCount()) {
                this.selectedPos = pos;
                notifyDataSetChanged();
                if (selectListener != null) {
                    selectListener.onItemSelected(pos);
                }
            }
        }

        /**
         * selectedPos is left as it was when the data is replaced.
         */
        public void setTemplets(List<TempletBean> templets) {
            this.templets.clear();
            this.templets.addAll(templets);
            notifyDataSetChanged();
        }

        /**
         * Returns null for a position outside the list instead of throwing.
         */
        public TempletBean getTemplet(int pos) {
            return pos >= 0 && pos < getItemCount() ? templets.get(pos) : null;
        }

        public TempletViewHolder createTempletHolder(ViewGroup parent, int viewType) {
            // The row is inflated with no parent, so its sizes come from bindTempletHolder rather
            // than from the XML root.
            return new TempletViewHolder(View.inflate(parent.getContext(), R.layout.item_card_make_muban, null));
        }

        public void bindTempletHolder(final TempletViewHolder holder, final int position) {

            // 通过背景图片的加载与去除，表达出选中与未选中的效果
            if (position == selectedPos) {
                holder.itemLayout.setBackgroundResource(R.drawable.background_color_item);
                // Resource 0 clears the shadow from the selected item, so only the highlight
                // background shows.
                holder.imageView.setBackgroundResource(0);
            } else {
                holder.itemLayout.setBackgroundDrawable(null);
                holder.imageView.setBackgroundResource(R.drawable.shadow_small);
            }

            holder.imageView.getLayoutParams().width = itemWidth;
            holder.imageView.getLayoutParams().height = itemHeight;

            // The cast requires the icon's parent in the item layout to be a FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.iconView.getLayoutParams();
            params.width = imageWidth;
            params.height = imageHeight;

            // Only the first item gets the wider edge padding on its left; every item has gap on
            // its right.
            if (position == 0) {
                holder.itemView.setPadding(edgePadding, 0, gap, 0);
            } else {
                holder.itemView.setPadding(gap, 0, gap, 0);
            }
            holder.iconView.setImageURI(templets.get(position).getImgsurl());
            holder.itemView.setOnClickListener(new TempletItemClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return templets.size();
        }

        public void setSelectListener(ItemPositionListener selectListener) {
            this.selectListener = selectListener;
        }
    }

    /**
     * The host is told about a "more" tap, a chosen template and a loaded array of strings; this
     * fragment only stores the listener, and the callback classes built with it use it.
     */
    public interface TempletSelectListener {
        void onMoreClick();

        void onTempletSelected(TempletBean templet);

        void onStringsLoaded(String[] strings);
    }

    /**
     * 设置选中模板效果点击事件监听
     */
    public void setSelectListener(TempletSelectListener selectListener) {
        this.selectListener = selectListener;
    }


}
