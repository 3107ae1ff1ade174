/*
 * Offers font choices in a horizontally scrolling two-row grid. Font data comes from
 * FontPlanPresenter, which reports through FontPlanLoadCallback. The fragment asks it to refresh
 * in every onResume and through refresh(), and detaches the callback in onDestroy. FontAdapter
 * lays out three kinds of cells: the first three positions are local fonts, later positions are
 * downloadable fonts, and an optional trailing cell shows a no-internet hint. The adapter keeps
 * the selected position, redraws the affected cells and reports each selection to
 * FontSelectCallback. Each cell's click goes to FontLocalItemClickListener or
 * FontItemClickListener by type.
 */
package cn.ixtatia.card.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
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
import cn.ixtatia.card.mvp.beans.FontPlanBean;
import cn.ixtatia.card.mvp.cache.DataCallback;
import cn.ixtatia.card.mvp.cache.FontPlanPresenter;
import cn.ixtatia.card.mvp.cache2.ScreenAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class CardMakeFontFragment extends Fragment {

    public static interface FontSelectListener {
        void onFontSelected(FontPlanBean font);
    }

    FontSelectListener listener;

    private View rootView;
    private RecyclerView recyclerView;
    FontAdapter adapter;
    private FontPlanPresenter presenter;
    /**
     * Built at field initialisation so it exists when onCreate passes it to the presenter.
     */
    DataCallback<List<FontPlanBean>> callback = new FontPlanLoadCallback(this);
    private GridLayoutManager layoutManager;

    public static CardMakeFontFragment newInstance() {
        CardMakeFontFragment fragment = new CardMakeFontFragment();
        fragment.setArguments(null);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = FontPlanPresenter.getInstance(callback);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                  final ViewGroup container,
                  final Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_card_make_font, null);
            setupRecyclerView();
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes on every onResume(), not only when the view is first created.
        presenter.refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the callback leaves the presenter without a reference to this destroyed
        // fragment; once the field is null, refresh() does nothing.
        if (presenter != null) {
            presenter.setCallback(null);
            presenter = null;
        }
    }

    private void setupRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.font_list);
        // The list height follows scale: 203 at scale 1, and 304 at scale 1.5 after the int cast
        // drops the fraction.
        recyclerView.getLayoutParams().height = (int) (MakeCardActivity.scale * 203.0);

        // Two spans in a horizontal grid give two rows filled column by column, so positions 0 and
        // 1 share the first column and position 2 starts the second.
        layoutManager = new GridLayoutManager(getActivity(), 2);

        // CardMakeFontSpanSizeLookup gives every position one span, so no item covers both rows.
        layoutManager.setSpanSizeLookup(new CardMakeFontSpanSizeLookup(this));

        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new FontAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setListener(new FontSelectCallback(this));
    }

    public void setListener(final FontSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Reloads the fonts when the hidden fragment is shown again, which does not call onResume.
     */
    public void refresh() {
        if (presenter != null) {
            presenter.refresh();
        }
    }

    public static class NoInternetHolder extends RecyclerView.ViewHolder {
        private View noInternetView;

        public NoInternetHolder(final View itemView) {
            super(itemView);
            noInternetView = itemView.findViewById(R.id.no_internet);

            // The no_internet view is cast to TextView, so the layout must declare it as one.
            FontUtil.applyTitleTypeface((TextView) noInternetView);
        }
    }

    public static class FontLocalHolder extends RecyclerView.ViewHolder {

        public View fontBg;
        public TextView fontIcon;

        public FontLocalHolder(final View itemView) {
            super(itemView);

            fontBg = itemView.findViewById(R.id.font_bg);
            fontIcon = (TextView) itemView.findViewById(R.id.font_icon);

            // The local font preview text size is ScreenAdapter's scaled value for 40, applied in
            // pixels.
            fontIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getInstance().scale(40));
        }
    }

    public static class FontHolder extends RecyclerView.ViewHolder {

        public View fontBg;
        public SimpleDraweeView fontImage;

        public FontHolder(final View itemView) {
            super(itemView);

            fontBg = itemView.findViewById(R.id.font_bg);
            fontImage = (SimpleDraweeView) itemView.findViewById(R.id.font_icon);
        }
    }

    // View types: 0 = no internet hint, 1 = local font, 2 = downloadable font
    public static class FontAdapter extends RecyclerView.Adapter {

        private List<FontPlanBean> fonts = new ArrayList<FontPlanBean>();
        ItemPositionListener listener;

        /**
         * -1 means nothing is selected.
         */
        private int selectedPosition = -1;

        /**
         * Base sizes in unscaled units; the constructor scales itemSize and itemMargin.
         */
        private int itemSize = 88;
        private int itemMargin = 30;
        private int sideMargin = 0;
        private boolean showNoInternet = false;

        public FontAdapter() {
            itemSize *= MakeCardActivity.scale;
            itemMargin *= MakeCardActivity.scale;

            // Room left after five columns of item plus two margins. At scale 1 on a 1080 px
            // screen it is 1080 - 148 * 5 = 340, giving a sideMargin of 170; a negative result is
            // clamped to 0.
            int extraSpace = CommonUtils.getDisplayMetrics().widthPixels - (itemSize + itemMargin * 2) * 5;
            sideMargin = extraSpace / 2;
            if (sideMargin < 0) {
                sideMargin = 0;
            }
        }

        public void setShowNoInternet(final boolean showNoInternet) {
            // Does not redraw on its own, though getItemCount and getItemViewType read this flag;
            // the change shows after the next setFonts or other notify call.
            this.showNoInternet = showNoInternet;
        }

        public void setFonts(final List<FontPlanBean> fonts) {
            // Replaces the adapter's own list with a copy of the given fonts, then redraws every
            // cell.
            this.fonts.clear();

            this.fonts.addAll(fonts);

            notifyDataSetChanged();
        }

        public void selectPosition(final int position) {
            if (position == selectedPosition) {
                return;
            }

            if (0 <= position && position < getItemCount()) {
                // On the first selection selectedPosition is still -1, so notifyItemChanged(-1)
                // is called.
                notifyItemChanged(selectedPosition);
            }

            // Stores and highlights the new position before the listener hears of it; out-of-range
            // positions change nothing.
            if (0 <= position && position < getItemCount()) {
                selectedPosition = position;
                notifyItemChanged(selectedPosition);

                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        }

        public FontPlanBean getFontAt(int index) {
            // Bounded by fonts.size() rather than getItemCount(), so the hint position and any
            // index outside the list give null.
            return 0 <= index && index < fonts.size() ? fonts.get(index) : null;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Type 2 gets a downloadable cell, type 0 the hint, and every other type a local cell.
            RecyclerView.ViewHolder holder;

            if (viewType == 2) {
                View view = View.inflate(viewGroup.getContext(), R.layout.item_card_make_font, null);
                holder = new FontHolder(view);
            } else if (viewType == 0) {
                View view = View.inflate(viewGroup.getContext(), R.layout.item_card_make_font_no_intenet, null);
                holder = new NoInternetHolder(view);
            } else {
                View view = View.inflate(viewGroup.getContext(), R.layout.item_card_make_font_local, null);
                holder = new FontLocalHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            if (viewHolder instanceof FontHolder) {
                FontHolder holder = (FontHolder) viewHolder;

                // Both branches set a drawable, so a recycled cell always loses a stale highlight.
                if (i == selectedPosition) {
                    holder.fontBg.setBackgroundResource(R.drawable.background_font_item);
                } else {
                    holder.fontBg.setBackgroundResource(R.drawable.background_font_item_normal);
                }

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.fontBg.getLayoutParams();
                params.width = itemSize;
                params.height = itemSize;

                // Positions 0 and 1 are always local, so a downloadable item never gets the side
                // margin here.
                if (i == 0 || i == 1) {
                    params.setMargins(sideMargin + itemMargin, 0, itemMargin, 0);
                } else {
                    params.setMargins(itemMargin, 0, itemMargin, 0);
                }

                // Loads the preview image from the font's gen_path.
                holder.fontImage.setImageURI(fonts.get(i).getGen_path());

                holder.itemView.setOnClickListener(new FontItemClickListener(this, i));
            } else if (viewHolder instanceof FontLocalHolder) {
                FontLocalHolder holder = (FontLocalHolder) viewHolder;

                if (i == selectedPosition) {
                    holder.fontBg.setBackgroundResource(R.drawable.background_font_item);
                } else {
                    holder.fontBg.setBackgroundResource(R.drawable.background_font_item_normal);
                }

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.fontBg.getLayoutParams();
                params.width = itemSize;
                params.height = itemSize;

                // The first column, positions 0 and 1, is shifted right by sideMargin; at scale 1
                // on a 1080 px screen it starts 170 + 30 = 200 px from the edge.
                if (i == 0 || i == 1) {
                    params.setMargins(sideMargin + itemMargin, 0, itemMargin, 0);
                } else {
                    params.setMargins(itemMargin, 0, itemMargin, 0);
                }

                // Position 1 previews the title typeface and position 2 the body typeface, while
                // position 0 has no typeface set and shows the default.
                if (i == 1) {
                    FontUtil.applyTitleTypeface(holder.fontIcon);
                } else if (i == 2) {
                    holder.fontIcon.setTypeface(FontUtil.getBodyTypeface());
                } else {
                    holder.fontIcon.setTypeface(null);
                }

                // Local items use FontLocalItemClickListener, while downloadable ones use
                // FontItemClickListener.
                holder.itemView.setOnClickListener(new FontLocalItemClickListener(this, i));
            } else if (viewHolder instanceof NoInternetHolder) {
                NoInternetHolder holder = (NoInternetHolder) viewHolder;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.noInternetView.getLayoutParams();

                // The hint only gets a left margin; its size comes from its layout.
                params.setMargins(itemMargin, 0, 0, 0);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The first three positions are checked before the hint, so the hint type is returned
            // only when the last position is 3 or more.
            if (position == 0 || position == 1 || position == 2) {
                return 1;
            } else if (showNoInternet && position == getItemCount() - 1) {
                return 0;
            }

            return 2;
        }

        @Override
        public int getItemCount() {
            // The hint adds one cell at the end: 10 fonts with the hint shown give 11 cells, with
            // the hint at position 10.
            return showNoInternet ? fonts.size() + 1 : fonts.size();
        }

        public void setListener(final ItemPositionListener listener) {
            this.listener = listener;
        }
    }
}
