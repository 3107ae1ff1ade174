package cn.ixtatia.card.android.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Basic adapter of RecyclerView
 *
 * @param <T> data
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Passes null to the RecyclerView.ViewHolder constructor, which expects a non-null item view.
     */
    public static class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
        protected BaseRecyclerViewHolder() {
            super(null);
        }

    }

    private List<T> items = new ArrayList<>();

    private boolean loading = false;



}
