/*
 * Shows the elements of one element package in a single horizontal row and lets the user pick one.
 * loadElePkg records the package id in a static field and requests its details through
 * HxCardRequest.getElePkgDetail, and CardMakeEleSubscriber receives the result. onViewCreated
 * reloads the last recorded package, and onElePkgSelected posts CardMakeEleRefreshTask on the
 * refresh layout before loading another package. EleAdapter keeps the selected position, redraws
 * only the items whose highlight changes and reports each new selection to its
 * ItemPositionListener. The more link is handled by CardMakeEleClickListener.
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
import cn.ixtatia.card.common.FontUtil;
import cn.ixtatia.card.common.network.HxCardRequest;
import cn.ixtatia.card.mvp.beans.EleBean;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class CardMakeEleFragment extends Fragment {

    public static interface EleSelectListener {
        void onEleSelected(EleBean ele);

        void onMoreClick();
    }

    /**
     * Static, so it is shared by every instance and keeps the last loaded package for later
     * instances while the process lives; it is 0 until a package is loaded.
     */
    private static int selectedPkgId = 0;

    EleSelectListener listener;

    private View rootView;
    private View titleLine;
    TextView titleView;
    private TextView moreView;
    private RecyclerView recyclerView;

    EleAdapter adapter;

    SwipeRefreshLayout refreshLayout;

    public static CardMakeEleFragment newInstance() {
        CardMakeEleFragment fragment = new CardMakeEleFragment();
        fragment.setArguments(null);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                  final ViewGroup container,
                  final Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_card_make_muban, null);
            setupViews();
            // Must follow setupViews, which finds the views that setupSizes resizes.
            setupSizes();
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs after every onCreateView, so the package is requested again even when
        // the cached rootView is reused.
        loadElePkg(selectedPkgId);
    }

    private void setupViews() {
        titleLine = rootView.findViewById(R.id.title_line);
        titleView = (TextView) rootView.findViewById(R.id.title);
        moreView = (TextView) rootView.findViewById(R.id.more);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);

        // Disabled so that a pull gesture does not start a refresh; the colour applies to its
        // progress indicator.
        refreshLayout.setEnabled(false);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_ffcc00));

        FontUtil.applyTitleTypeface(titleView);
        FontUtil.applyTitleTypeface(moreView);

        moreView.setText(R.string.tiezhi_more);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.muban_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new EleAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setListener(new CardMakeEleItemListener(this));

        moreView.setOnClickListener(new CardMakeEleClickListener(this));
    }

    private void setupSizes() {
        // Both derive from MakeCardActivity.scale: at scale 1.5 the padding is 45 px and the title
        // line is 132 px tall. The text size reuses the padding value in pixels.
        int padding = (int) (MakeCardActivity.scale * 30.0);
        int lineHeight = (int) (MakeCardActivity.scale * 88.0);

        titleLine.setPadding(padding, 0, padding, 0);
        titleLine.getLayoutParams().height = lineHeight;
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, padding);
        moreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, padding);

    }

    private void loadElePkg(final int pkgId) {
        // Stored before the request so that the next onViewCreated, in this or a new instance,
        // loads the same package.
        selectedPkgId = pkgId;
        HxCardRequest.getElePkgDetail(selectedPkgId, new CardMakeEleSubscriber(this));
    }

    public void onElePkgSelected(final int pkgId, final String pkgName) {
        // post queues the task on the refresh layout's message queue, so it runs on the UI thread
        // after the current work, while the request below is issued right away.
        refreshLayout.post(new CardMakeEleRefreshTask(this));
        loadElePkg(pkgId);
    }

    public void setListener(final EleSelectListener listener) {
        this.listener = listener;
    }

    public static class EleHolder extends RecyclerView.ViewHolder {

        public View eleBg;
        public SimpleDraweeView eleImage;

        public EleHolder(final View itemView) {
            super(itemView);

            eleBg = itemView.findViewById(R.id.ele_bg);
            eleImage = (SimpleDraweeView) itemView.findViewById(R.id.ele);
        }
    }

    public static class EleAdapter extends RecyclerView.Adapter {

        private List<EleBean> elements = new ArrayList<EleBean>();
        ItemPositionListener listener;

        /**
         * -1 means nothing is selected.
         */
        private int selectedPosition = -1;

        private int itemSize = 156;
        private int itemMargin = 10;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindHolder((EleHolder) viewHolder, i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }

        public EleAdapter() {
            itemSize *= MakeCardActivity.scale;
            // The margin is scaled only when scale exceeds 1, so it never drops below 10; at scale
            // 0.8 itemSize becomes 124 while itemMargin stays 10.
            if (MakeCardActivity.scale > 1.0) {
                itemMargin *= MakeCardActivity.scale;
            }
        }

        public void setElements(final List<EleBean> elements) {
            // Replaces the adapter's own list with a copy of the given elements and redraws every
            // item.
            this.elements.clear();
            this.elements.addAll(elements);

            notifyDataSetChanged();
        }

        public void selectPosition(final int position) {
            if (position == selectedPosition) {
                return;
            }

            // Refreshes the previously selected item only when the new position is valid;
            // notifyItemChanged(-1) happens only when nothing was selected before.
            if (0 <= position && position < getItemCount()) {
                notifyItemChanged(selectedPosition);
            }

            // The new position is stored and redrawn with the highlight, and only then is the
            // listener told.
            if (0 <= position && position < getItemCount()) {
                selectedPosition = position;
                notifyItemChanged(selectedPosition);

                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        }

        public EleBean getEleAt(int index) {
            // Returns null for any index outside the list.
            return index < getItemCount() && index >= 0 ? elements.get(index) : null;
        }

        public EleHolder createHolder(final ViewGroup viewGroup, final int i) {
            View view = View.inflate(viewGroup.getContext(), R.layout.item_card_make_ele, null);
            return new EleHolder(view);
        }

        public void bindHolder(final EleHolder eleholder, final int i) {
            // Unselected items get a null background because a recycled holder may still show an
            // earlier highlight.
            if (i == selectedPosition) {
                eleholder.eleBg.setBackgroundResource(R.drawable.background_color_item);
            } else {
                eleholder.eleBg.setBackgroundDrawable(null);
            }

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) eleholder.eleBg.getLayoutParams();
            params.width = itemSize;
            params.height = itemSize;

            // The first item of this single-row list gets a doubled left margin.
            if (i == 0) {
                // With the base margin of 10, the first item gets margins of 20 on the left and 10
                // on the right.
                params.setMargins(itemMargin * 2, 0, itemMargin, 0);
            } else {
                params.setMargins(itemMargin, 0, itemMargin, 0);
            }

            // Each bind loads the element's imgurl into the holder, replacing whatever a recycled
            // holder showed.
            eleholder.eleImage.setImageURI(elements.get(i).getImgurl());

            // A fresh listener per bind carries the position the holder now shows.
            eleholder.itemView.setOnClickListener(new CardMakeEleItemClickListener(this, i));
        }

        @Override
        public int getItemCount() {
            return elements.size();
        }

        public void setListener(final ItemPositionListener listener) {
            this.listener = listener;
        }
    }
}
