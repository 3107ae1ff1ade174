/*
 * Lets the user pick a card background colour from a horizontally scrolling two-row grid. Colours
 * come from ColorListPresenter, which reports through CardMakeBackgroundColorCallback. The
 * fragment asks for a refresh on each onCreateView, re-attaches the callback in onResume and
 * detaches it in onDestroy. ColorAdapter owns the colour list and the single selected position. It
 * sizes its cells from MakeCardActivity.scale and the screen width, and reports each new selection
 * to the ItemPositionListener set in setupRecyclerView.
 */
package cn.ixtatia.card.android.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.ixtatia.card.R;
import cn.ixtatia.card.android.activities.MakeCardActivity;
import cn.ixtatia.card.android.widget.ItemPositionListener;
import cn.ixtatia.card.common.CommonUtils;
import cn.ixtatia.card.mvp.beans.ColorBean;
import cn.ixtatia.card.mvp.cache.ColorListPresenter;
import cn.ixtatia.card.mvp.cache.DataCallback;

import java.util.ArrayList;
import java.util.List;

public class CardMakeBackgroundFragment extends Fragment {

    public static interface ColorSelectListener {
        void onColorSelected(String color);
    }

    ColorSelectListener listener;

    private View rootView;
    private RecyclerView recyclerView;
    ColorAdapter adapter;
    private ColorListPresenter presenter;
    /**
     * Created during field initialisation so that it already exists when onCreate hands it to the
     * presenter.
     */
    DataCallback<List<ColorBean>> callback = new CardMakeBackgroundColorCallback(this);

    public static CardMakeBackgroundFragment newInstance() {
        CardMakeBackgroundFragment fragment = new CardMakeBackgroundFragment();
        fragment.setArguments(null);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is bound to this fragment's callback, which is set again in onResume() and
        // cleared in onDestroy().
        presenter = ColorListPresenter.getInstance(callback);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                  final ViewGroup container,
                  final Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_card_make_background, null);
            setupRecyclerView();
        }

        // Runs on every onCreateView, including when the cached rootView is returned without new
        // setup.
        presenter.refresh();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.setCallback(callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the callback leaves the presenter holding no reference to this destroyed
        // fragment; the presenter field is nulled afterwards.
        if (presenter != null) {
            presenter.setCallback(null);
            presenter = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setupRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.bg_list);
        // With two spans and horizontal orientation the grid has two rows and fills column by
        // column. Positions 0 and 1 form the first column, and an even count puts the last two
        // positions in the last column.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ColorAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setPadding(0, CommonUtils.dpToPx(10.0F), 0, CommonUtils.dpToPx(10.0F));

        adapter.setListener(new CardMakeBackgroundItemListener(this));
    }

    public void setListener(final ColorSelectListener listener) {
        this.listener = listener;
    }

    private static class ColorHolder extends RecyclerView.ViewHolder {

        public View item;
        public View colorView;

        public ColorHolder(final View itemView) {
            super(itemView);

            item = itemView.findViewById(R.id.item);
            colorView = itemView.findViewById(R.id.color_view);
        }
    }

    static class ColorAdapter extends RecyclerView.Adapter {

        private List<ColorBean> colors = new ArrayList<ColorBean>();
        ItemPositionListener listener;

        /**
         * Base sizes in unscaled units; the constructor multiplies the first three by
         * MakeCardActivity.scale, while extraPadding stays 0 unless there is spare room.
         */
        private int itemWidth = 126;
        private int itemHeight = 94;
        private int paddingSide = 46;
        private int extraPadding = 0;

        /**
         * -1 means no colour is selected.
         */
        private int selectedPosition = -1;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindColorHolder((ColorHolder) viewHolder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createColorHolder(parent, viewType);
        }

        public ColorAdapter() {
            // Each compound assignment converts the scaled product back to int, dropping any
            // fraction.
            itemWidth *= MakeCardActivity.scale;
            itemHeight *= MakeCardActivity.scale;
            paddingSide *= MakeCardActivity.scale;

            // Space left after four columns of padding plus item. At scale 1 on a 1080 px screen
            // it is 1080 - 172 * 4 = 392, so extraPadding becomes (392 - 46) / 2 = 173.
            int extraSpace = CommonUtils.getDisplayMetrics().widthPixels - (paddingSide + itemWidth) * 4;
            if (extraSpace > 0) {
                extraPadding = (extraSpace - paddingSide) / 2;
            }
        }

        public void setColors(final List<ColorBean> colors) {
            // A null list is ignored and the current colours are kept.
            if (colors != null) {
                this.colors.clear();
                this.colors.addAll(colors);

                notifyDataSetChanged();
            }
        }

        public void selectPosition(final int position) {
            // Reselecting the current position does nothing and does not notify the listener
            // again.
            if (position == selectedPosition) {
                return;
            }

            // Out-of-range positions are ignored; otherwise the whole list is redrawn so the
            // highlight moves, and then the listener hears the new position.
            if (0 <= position && position < getItemCount()) {
                selectedPosition = position;
                notifyDataSetChanged();

                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        }

        public String getColorAt(int index) {
            // An index at or past the end yields an empty string instead of a colour.
            return index < getItemCount() ? colors.get(index).getColorv() : "";
        }

        public ColorHolder createColorHolder(final ViewGroup parent, final int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.item_card_make_background, null);
            return new ColorHolder(view);
        }

        public void bindColorHolder(final ColorHolder holder, final int position) {

            // The background is cleared for unselected items because recycled holders may still
            // carry an earlier highlight.
            if (position == selectedPosition) {
                holder.item.setBackgroundResource(R.drawable.background_color_item);
            } else {
                holder.item.setBackgroundDrawable(null);
            }

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.item.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;

            // Positions 0 and 1 form the first column, and the last two positions also get
            // extraPadding on the right. With six colours at scale 1 on a 1080 px screen,
            // positions 4 and 5 get a right padding of 173 + 46 = 219 px.
            if (position == 0 || position == 1) {
                holder.itemView.setPadding(paddingSide, 0, 0, 0);
            } else {
                if (position == getItemCount() - 1 || position == getItemCount() - 2) {
                    holder.itemView.setPadding(paddingSide, 0, extraPadding + paddingSide, 0);

                } else {
                    holder.itemView.setPadding(paddingSide, 0, 0, 0);
                }
            }

            String color = colors.get(position).getColorv();
            // Color.parseColor is only reached with a non-empty value, which must be in a form it
            // accepts, such as "#RRGGBB".
            if (!CommonUtils.isStringEmpty(color)) {
                holder.colorView.setBackgroundColor(Color.parseColor(color));
            }

            // A new listener is made on each bind so that it carries the position this holder now
            // shows.
            holder.itemView.setOnClickListener(new CardMakeBackgroundClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return colors.size();
        }

        public void setListener(final ItemPositionListener listener) {
            this.listener = listener;
        }
    }
}
