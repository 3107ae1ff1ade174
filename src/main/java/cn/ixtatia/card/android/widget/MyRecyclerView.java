/*
 * RecyclerView that calls a load-more listener when scrolling stops with the last item in view.
 * onScrolled records the last visible adapter position, detecting the layout manager kind on the
 * first call and keeping it; onScrollStateChanged then compares that stored position with the item
 * count. The two methods share lastVisiblePosition, so each load-more check uses the position from
 * the most recent scroll.
 */
package cn.ixtatia.card.android.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

import cn.ixtatia.card.common.LogUtil;

public class MyRecyclerView extends RecyclerView {

	/**
	 * Set on the first onScrolled call and kept from then on.
	 */
	private LayoutType layoutType;

	/**
	 * Last visible adapter position from the latest onScrolled; it stays 0 until the first scroll.
	 */
	private int lastVisiblePosition;

	/**
	 * Per-span buffer for staggered grids, allocated on first use with one slot per span.
	 */
	private int[] lastPositions;

	private LoadMoreListener loadMoreListener;

	public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public MyRecyclerView(Context context) {
		super(context);
	}

	public MyRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onScrolled(int dx, int dy) {
		super.onScrolled(dx, dy);

		final RecyclerView.LayoutManager layoutManager = getLayoutManager();
		if (layoutType == null) {
			if (layoutManager instanceof LinearLayoutManager) {
				layoutType = LayoutType.LINEAR;
			} else if (layoutManager instanceof StaggeredGridLayoutManager) {
				layoutType = LayoutType.STAGGERED_GRID;
			} else {
				// Any manager that is neither linear nor staggered makes the first scroll throw.
				throw new RuntimeException(
						"Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
			}
		}

		switch (layoutType) {
			case LINEAR:
				lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
				break;
			case GRID:
				lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
				break;
			case STAGGERED_GRID:
				StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
				if (lastPositions == null) {
					lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
				}
				staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
				// A staggered grid reports one last position per span and the largest is kept;
				// spans ending at 7 and 9 give 9.
				lastVisiblePosition = findMax(lastPositions);
				break;
		}
	}

	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
		RecyclerView.LayoutManager layoutManager = this.getLayoutManager();
		int visibleItemCount = layoutManager.getChildCount(); // 滚动时当前显示的条目数
		int totalItemCount = layoutManager.getItemCount(); // 总条目数
		int lastVisibleItemPosition = this.lastVisiblePosition; // 最后条目的position
		LogUtil.info(this.getClass(), "visibleItemCount" + visibleItemCount);
		LogUtil.info(this.getClass(), "lastVisibleItemPosition"
				+ lastVisibleItemPosition);
		LogUtil.info(this.getClass(), "totalItemCount" + totalItemCount);
		// Load more fires only when the scroll is idle, at least one child is attached and the
		// last visible position is the final index; with 20 items that is position 19.
		if ((visibleItemCount > 0) && (state == SCROLL_STATE_IDLE)
				&& (lastVisibleItemPosition == (totalItemCount - 1))) {
			// 进行分页加载
			if (loadMoreListener != null) {
				loadMoreListener.onLoadMore();
			}
		}
	}

	/**
	 * Returns the largest value; it reads index 0 first, so the array must not be empty.
	 */
	private int findMax(int[] lastPositions) {
		int max = lastPositions[0];
		for (int value : lastPositions) {
			if (value > max) {
				max = value;
			}
		}
		return max;
	}

	public static enum LayoutType {
		LINEAR, GRID, STAGGERED_GRID
	}

	/**
	 * 加载更多的listener
	 */
	public interface LoadMoreListener {
		void onLoadMore();
	}
}
