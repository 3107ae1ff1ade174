/*
 * Holds the footer row of a paged list and switches it among three states. Loading shows the
 * footer text and progress bar; no more data shows only its own text; the third state hides
 * everything. Each method sets all three views, so any call fully replaces the previous state
 * whatever the order.
 */
package cn.ixtatia.card.android.adapter.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixtatia.card.R;
import cn.ixtatia.card.common.FontUtil;

public class LoadMoreHolder extends RecyclerView.ViewHolder {
    public TextView footText;
    public TextView noMoreText;
    public ProgressBar progressBar;

    public LoadMoreHolder(View itemView) {
        super(itemView);
        footText = (TextView) itemView.findViewById(R.id.foot_text);
        // Both text views get the title typeface once, at construction.
        FontUtil.applyTitleTypeface(footText);
        noMoreText = (TextView) itemView.findViewById(R.id.no_more_text);
        progressBar = (ProgressBar) itemView.findViewById(R.id.pgb);
        FontUtil.applyTitleTypeface(noMoreText);
    }

    public void showLoading() {
        footText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        noMoreText.setVisibility(View.GONE);
    }

    public void showNoMore() {
        footText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        noMoreText.setVisibility(View.VISIBLE);
    }

    public void hideAll() {
        footText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        noMoreText.setVisibility(View.GONE);
    }

}
