/*
 * Declares a generic abstract base for RecyclerView adapters, together with a holder base class
 * whose constructor only passes the item view up to RecyclerView.ViewHolder.
 */
package cn.ixtatia.card.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Basic adapter of RecyclerView
 *
 * @param <T> data
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
        protected BaseRecyclerViewHolder(View itemView) {
            super(itemView);
        }

    }

    private List<T> items = new ArrayList<>();

    private boolean loading = false;



}
