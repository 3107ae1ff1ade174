/*
 * Bottom-anchored dialog that lists locations and reports the one tapped. The list and the current
 * selection travel in the fragment arguments, are read in onCreate, and fill a LocationAdapter
 * when the view is first built. The adapter treats item 0 as the head of the list: it is checked
 * only on an exact match, and every other item is reported as item 0 joined to it. A tap passes
 * that path to the OnLocationSelectedListener, if one was set, and then dismisses the dialog.
 */
package cn.ixtatia.card.android.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtatia.card.R;
import cn.ixtatia.card.android.widget.ItemPositionListener;
import cn.ixtatia.card.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationFragment extends DialogFragment {
    LocationAdapter adapter;
    private View rootView;
    /**
     * Read from the arguments in onCreate; when null, initViews leaves the adapter empty.
     */
    private ArrayList<String> locations;
    private String selected = "";
    OnLocationSelectedListener listener;

    /**
     * Values go into the arguments so they are restored when the framework recreates the fragment.
     */
    public static LocationFragment newInstance(ArrayList<String> locations, String selected) {
        LocationFragment fragment = new LocationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("locations", locations);
        bundle.putString("selected", selected);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        Bundle bundle = getArguments();

        // Unchecked cast; it holds because newInstance stores an ArrayList<String> under this key.
        locations = (ArrayList<String>) bundle.getSerializable("locations");
        selected = bundle.getString("selected");

        // Set here because the style must be in place before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.InputDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Built once and cached, so the adapter and click handlers are not recreated when the view
        // is requested again.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_location, null);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // onStart runs once the dialog exists, so its window can be stretched to the
                // screen width, wrapped in height and pinned to the bottom.
                window.setLayout(CommonUtils.getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.DialogCardMakeInput);
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void initViews() {
        RecyclerView recyclerView = (RecyclerView)rootView.findViewById(R.id.locations);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new LocationAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        if (locations != null) {
            adapter.setData(locations, selected);
        }

        // The listener field is read at tap time, so setListener may be called any time before the
        // tap.
        adapter.setItemListener(new ItemPositionListener() {
            @Override
            public void onItemSelected(int pos) {
                if (listener != null) {
                    listener.onLocationSelected(adapter.getDisplayPath(pos));
                }
                // Dismisses even when no listener is set, so a tap always closes the dialog.
                dismiss();
            }
        });

        rootView.findViewById(R.id.close).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }
        );

    }

    public void setListener(OnLocationSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnLocationSelectedListener {
        void onLocationSelected(String location);
    }

    static class LocationAdapter extends RecyclerView.Adapter {
        private List<String> items = new ArrayList<>();
        private Context context;
        private String selected = "";
        ItemPositionListener itemListener;

        public LocationAdapter(Context context) {
            this.context = context;
        }

        /**
         * Copies into the adapter's own list, so later changes to the caller's list do not reach
         * it until setData runs again.
         */
        public void setData(List<String> items, String selected) {
            this.items.clear();
            this.items.addAll(items);
            this.selected = selected;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((LocationViewHolder)holder, position);
        }

        public LocationViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new LocationViewHolder(View.inflate(context, R.layout.item_location, null));
        }

        public void bindItem(LocationViewHolder holder, final int position) {
            // With items [A, B] and selected "A·B", row 0 needs an exact match and stays
            // unchecked, while row 1 is checked because "A·B" contains "B".
            if (position == 0) {
                if (selected.equals(items.get(position))) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.checkIcon.setVisibility(View.GONE);
                }
            } else {
                if (selected.contains(items.get(position))) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.checkIcon.setVisibility(View.GONE);
                }
            }

            // Item views are inflated without a parent, so the row width is set explicitly to the
            // screen width.
            holder.itemMain.getLayoutParams().width = CommonUtils.getDisplayMetrics().widthPixels;

            holder.nameText.setText(items.get(position));
            // The position is captured at bind time; notifyDataSetChanged in setData rebinds the
            // rows, which refreshes it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemSelected(position);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        /**
         * Builds the path reported on selection; with items [A, B, C], position 0 gives "A" and
         * position 2 gives "A·C". It needs a non-empty list.
         */
        public String getDisplayPath(int position) {
            if (position == 0) {
                return items.get(0);
            } else {
                return items.get(0) + "·" + items.get(position);
            }

        }

        public void setItemListener(ItemPositionListener listener) {
            itemListener = listener;
        }
    }

    private static class LocationViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        View itemMain;
        ImageView checkIcon;

        public LocationViewHolder(View v) {
            super(v);
            nameText = (TextView)v.findViewById(R.id.text);
            itemMain = v.findViewById(R.id.item_main) ;
            checkIcon = (ImageView)v.findViewById(R.id.icon);
        }
    }

}
