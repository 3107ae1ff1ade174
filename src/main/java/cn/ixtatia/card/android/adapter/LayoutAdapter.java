/*
 * Adapts a list of integers to a RecyclerView, inflating one item layout per row and showing each
 * number's text in its title view. onCreateViewHolder and onBindViewHolder only delegate to
 * createHolder and bindHolder, and each bind gives the row a new LayoutItemClickListener.
 */
package cn.ixtatia.card.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixtatia.card.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of integers as text rows; the context must be set before the first layout, and
 * the list is empty until items are added.
 */
public class LayoutAdapter extends RecyclerView.Adapter {
    Context context;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createHolder only returns SimpleViewHolder.
        bindHolder((SimpleViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored, so every row uses the same layout.
        return createHolder(viewGroup, i);
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public SimpleViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title);
        }

    }

    public SimpleViewHolder createHolder(final ViewGroup parent, final int viewType) {
        // With attachToRoot false, the parent supplies layout params and RecyclerView attaches the
        // view itself.
        final View view = LayoutInflater.from(context).inflate(R.layout.item, parent, false);
        return new SimpleViewHolder(view);
    }

    public void bindHolder(final SimpleViewHolder holder, final int pos) {
        // An Integer 42 shows as "42".
        holder.titleView.setText(items.get(pos).toString());
        holder.itemView.setOnClickListener(new LayoutItemClickListener(this));
    }

    List<Integer> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }


}
