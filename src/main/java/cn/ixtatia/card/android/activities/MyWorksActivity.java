/*
 * Lists the user's saved works as a scrolling list and lets them share, edit or delete each one.
 * On every resume the list is hidden behind a progress bar and reloaded on a background thread by
 * LoadWorksRunnable, which is handed this activity. MyWorksAdapter binds rows that each hold a
 * left card and an optional right card, with a date header shown only where the date changes from
 * the row above. Every size in a row is written in units of a 750-wide design and turned into
 * pixels through the static MyWorksAdapter.scale. The adapter sets that scale in its constructor,
 * before any MyWorksHolder reads it.
 */
package cn.ixtatia.card.android.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtatia.card.R;
import cn.ixtatia.card.android.CountService;
import cn.ixtatia.card.android.fragments.ShareFragment;
import cn.ixtatia.card.android.widget.ToolbarBuilder;
import cn.ixtatia.card.common.CommonUtils;
import cn.ixtatia.card.common.FontUtil;
import cn.ixtatia.card.mvp.beans.MyWorkItemBean;
import cn.ixtatia.card.mvp.beans.TempletBean;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class MyWorksActivity extends BaseActivity {

    /**
     * Starts as null and is not read or written anywhere in this class.
     */
    List<MyWorkItemBean> works = null;

    MyWorksAdapter adapter;

    ProgressBar progressBar;

    RecyclerView worksList;

    View noWorksView;

    /**
     * Sets the layout first because initToolbar and initViews look up their views in it.
     * CountService is started only when CommonUtils reports that it is not already running.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_works);

        initToolbar();

        initViews();

        if (!CommonUtils.isServiceRunning(this, CountService.class.getName())) {
            Intent intent = new Intent();
            intent.setClass(this, CountService.class);
            this.startService(intent);
        }
    }

    /**
     * Loads works on every resume, not only at creation, so the list is rebuilt each time the
     * screen comes back into view.
     */
    @Override
    protected void onResume() {
        super.onResume();

        loadWorks();
    }

    /**
     * The toolbar gets a back icon on the left and a settings icon on the right; clicks are
     * handled by MyWorksToolbarCallback, which is given this activity.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        MyWorksToolbarCallback callback = new MyWorksToolbarCallback(this);

        setSupportActionBar(new ToolbarBuilder(this, toolbar).setLeftIcon(R.drawable.butt_back_crop).setListener(callback).
                setDividerColor(R.color.color_f5f5f5).setTitleRes(R.string.title_my_works).setRightIcon(
                R.drawable.icon_set).build());
    }

    /**
     * The adapter is attached to the list before its listener is set. No row is bound until the
     * loader supplies items, so the listener is in place before any row can be clicked.
     */
    private void initViews() {
        noWorksView = this.findViewById(R.id.no_work_view);
        FontUtil.applyTitleTypeface((TextView) findViewById(R.id.no_work_title));
        FontUtil.applyTitleTypeface((TextView) findViewById(R.id.no_work_context));

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        worksList = (RecyclerView) findViewById(R.id.list);
        worksList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyWorksAdapter();
        worksList.setAdapter(adapter);
        adapter.setListener(new MyWorksItemListener(this));
        findViewById(R.id.no_work_context).setOnClickListener(new CreateCardClickListener(this));
    }

    /**
     * Shows the progress bar and hides the list, then returns at once. This method never makes the
     * list visible again; the loading runs on a new plain thread, not the UI thread.
     */
    private void loadWorks() {
        progressBar.setVisibility(View.VISIBLE);
        worksList.setVisibility(View.GONE);

        new Thread(new LoadWorksRunnable(this)).start();
    }

    /**
     * Any dialog already tagged "share" is removed in the same transaction, so at most one share
     * dialog is showing. show(trans, tag) adds the fragment and commits the transaction.
     */
    void doShare(TempletBean bean) {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("share");
        if (prev != null) {
            trans.remove(prev);
        }
        ShareFragment.newInstance(bean.getLocalPath(), false).show(trans, "share");
    }

    /**
     * The negative button has no listener, so it only closes the dialog. okListener runs only when
     * the positive button is pressed.
     */
    final void showConfirmDialog(String title, String message, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", okListener);
        builder.show();
    }

    /**
     * Each item is one row holding a left card and an optional right card. Rows are laid out from
     * the scaled design sizes in MyWorksHolder.
     */
    public static class MyWorksAdapter extends RecyclerView.Adapter<MyWorksHolder> {

        /**
         * Pixels per design unit. It is static, so every holder reads the value set by the most
         * recently built adapter. With a 1080 px wide screen it is 1080 / 750 = 1.44.
         */
        public static double scale = 0;

        List<MyWorkItemBean> items = new ArrayList<>();

        /**
         * Width of the design the holder's sizes are written for.
         */
        double designWidth = 750;

        /**
         * Set through setListener. The row click listeners are given this adapter rather than the
         * listener.
         */
        WorkActionListener listener;

        public MyWorksAdapter() {
            scale = CommonUtils.getDisplayMetrics().widthPixels / designWidth;
        }

        /**
         * Copies the given items into the adapter's own list, so later changes to the caller's
         * list do not show until setItems is called again. It then redraws every row.
         */
        public void setItems(List<MyWorkItemBean> items) {
            this.items.clear();
            this.items.addAll(items);

            notifyDataSetChanged();
        }

        /**
         * The row is inflated with no parent, so its root takes no layout params from the
         * RecyclerView.
         */
        @Override
        public MyWorksHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.item_my_works, null);
            return new MyWorksHolder(view);
        }

        @Override
        public void onBindViewHolder(MyWorksHolder holder, int position) {
            // A row shows the date header when it is the first row or its time differs from the
            // row above. With times A, A, B the header appears on rows 0 and 2 only. getTime must
            // be non-null for every row after the first, since equals is called on it.
            MyWorkItemBean item = items.get(position);

            //头部日期
            if (position <= 0 || !item.getTime().equals(items.get(position - 1).getTime())) {
                //只有与前一项日期不一致时才显示
                if (position == 0) {
                    // The top extension of the header uses a different colour on the first row
                    // than on any later header.
                    holder.lineTitleTop.setBackgroundColor(CommonUtils.getAppResources().getColor(R.color.colorMainBackground));
                } else {
                    holder.lineTitleTop.setBackgroundColor(CommonUtils.getAppResources().getColor(R.color.color_fce277));
                }
                holder.titleView.setVisibility(View.VISIBLE);

                holder.titleText.setText(item.getTime());
                // The count text is built from the item's own count, not from how many rows share
                // the date.
                holder.countText.setText("共" + item.getCount() + "张");
            } else {
                // Holders are reused, so the header must be hidden explicitly or a recycled row
                // would keep a header from an earlier item.
                holder.titleView.setVisibility(View.GONE);
            }

            //左侧
            holder.imageLeft.setImageURI("file://" + item.getLeft().getLocalPath());

            // New listeners are created on every bind so that a recycled holder always acts on the
            // item it now shows. The image and the edit button share the same kind of listener, so
            // tapping either one edits the card.
            holder.shareLeft.setOnClickListener(new WorkLeftShareClickListener(this, item));

            holder.imageLeft.setOnClickListener(new WorkLeftEditClickListener(this, item));
            holder.editLeft.setOnClickListener(new WorkLeftEditClickListener(this, item));

            holder.deleteLeft.setOnClickListener(new WorkLeftDeleteClickListener(this, item));

            //右侧
            if (item.getRight() == null) {
                // When there is no right card its half is hidden. The else branch makes it visible
                // again because a recycled holder may have hidden it.
                holder.workRight.setVisibility(View.GONE);
            } else {
                holder.workRight.setVisibility(View.VISIBLE);
                holder.imageRight.setImageURI("file://" + item.getRight().getLocalPath());

                holder.shareRight.setOnClickListener(new WorkRightShareClickListener(this, item));

                holder.imageRight.setOnClickListener(new WorkRightEditClickListener(this, item));
                holder.editRight.setOnClickListener(new WorkRightEditClickListener(this, item));

                holder.deleteRight.setOnClickListener(new WorkRightDeleteClickListener(this, item));
            }
        }

        /**
         * Counts rows, not cards: a row with two cards counts as one.
         */
        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setListener(WorkActionListener listener) {
            this.listener = listener;
        }

        public interface WorkActionListener {
            void onShare(TempletBean templet);

            void onEdit(TempletBean templet);

            void onDelete(TempletBean templet);
        }
    }

    /**
     * Each size field starts in design units and is replaced by its pixel value in the
     * constructor. Casting to int drops the fraction.
     */
    public static class MyWorksHolder extends RecyclerView.ViewHolder {
        /**
         * The thumbnail sits inside a card that is 24 design units larger each way, which leaves
         * 12 units on each side.
         */
        int thumbWidth = 322;
        int cardWidth = 346;
        int thumbHeight = 483;
        int cardHeight = 507;
        int titleHeight = 100;
        int titleLeftWidth = 53;
        int topPadding = 30;//按钮区域距上边缘的空白
        int bottomPadding = 44;//作品区域距下边缘的空白
        int buttonHeight = 48;
        int titlePadding = 24;

        public View titleView;
        public View contentView;//日期下的item
        public View titleLeft;//日期显示区域左侧
        public View lineTitleTop;//日期背景在顶部的延伸
        public View contentLeft;//图片区域左侧空白
        public View workLeft;
        public View workRight;
        public View shareViewLeft;//分享按钮区域
        public View shareLeft;
        public View editLeft;
        public View deleteLeft;
        public View shareViewRight;
        public View shareRight;
        public View editRight;
        public View deleteRight;

        public TextView titleText;
        public TextView countText;
        public SimpleDraweeView imageLeft;
        public View imageLeftView;
        public SimpleDraweeView imageRight;
        public View imageRightView;

        /**
         * At scale 1.44 the conversion gives thumb 463x695 px, card 498x730 px, header height 144
         * px, left margin 76 px, top padding 43 px, bottom padding 63 px and button height 69 px.
         */
        public MyWorksHolder(View itemView) {
            super(itemView);

            thumbWidth = (int) (thumbWidth * MyWorksAdapter.scale);
            cardWidth = (int) (cardWidth * MyWorksAdapter.scale);
            thumbHeight = (int) (thumbHeight * MyWorksAdapter.scale);
            cardHeight = (int) (cardHeight * MyWorksAdapter.scale);
            titleLeftWidth = (int) (titleLeftWidth * MyWorksAdapter.scale);
            topPadding = (int) (topPadding * MyWorksAdapter.scale);
            titleHeight = (int) (titleHeight * MyWorksAdapter.scale);
            bottomPadding = (int) (bottomPadding * MyWorksAdapter.scale);
            titlePadding = (int) (titlePadding * MyWorksAdapter.scale);
            // Math.floor gives the same result as the int casts above for positive values: 48 *
            // 1.44 = 69.12 becomes 69.
            buttonHeight = (int) Math.floor(buttonHeight * MyWorksAdapter.scale);

            titleView = itemView.findViewById(R.id.title_view);
            contentView = itemView.findViewById(R.id.content_view);
            titleLeft = itemView.findViewById(R.id.title_left);
            lineTitleTop = itemView.findViewById(R.id.line_title_top);
            contentLeft = itemView.findViewById(R.id.content_left);
            workLeft = itemView.findViewById(R.id.work_left);
            workRight = itemView.findViewById(R.id.work_right);
            shareViewLeft = itemView.findViewById(R.id.share_view_left);
            shareLeft = itemView.findViewById(R.id.share_left);
            editLeft = itemView.findViewById(R.id.edit_left);
            deleteLeft = itemView.findViewById(R.id.del_left);
            shareViewRight = itemView.findViewById(R.id.share_view_right);
            shareRight = itemView.findViewById(R.id.share_right);
            editRight = itemView.findViewById(R.id.edit_right);
            deleteRight = itemView.findViewById(R.id.del_right);
            titleText = (TextView) itemView.findViewById(R.id.title);
            countText = (TextView) itemView.findViewById(R.id.count);
            FontUtil.applyTitleTypeface(titleText);
            FontUtil.applyTitleTypeface(countText);

            imageLeft = (SimpleDraweeView) itemView.findViewById(R.id.image_left);
            imageLeftView = itemView.findViewById(R.id.image_left_view);
            imageRight = (SimpleDraweeView) itemView.findViewById(R.id.image_right);
            imageRightView = itemView.findViewById(R.id.image_right_view);

            // Both card frames get the same size so the two halves of a row line up.
            imageLeftView.getLayoutParams().width = cardWidth;
            imageLeftView.getLayoutParams().height = cardHeight;

            imageRightView.getLayoutParams().width = cardWidth;
            imageRightView.getLayoutParams().height = cardHeight;

            //高度
            shareLeft.getLayoutParams().height = buttonHeight;

            editLeft.getLayoutParams().height = buttonHeight;

            deleteLeft.getLayoutParams().height = buttonHeight;

            shareRight.getLayoutParams().height = buttonHeight;

            editRight.getLayoutParams().height = buttonHeight;

            deleteRight.getLayoutParams().height = buttonHeight;

            // Only top padding is set, which pushes the buttons down from the top edge of the
            // button area.
            shareViewLeft.setPadding(0, topPadding, 0, 0);
            shareViewRight.setPadding(0, topPadding, 0, 0);

            titleView.getLayoutParams().height = titleHeight;

            // The header's left gap and the content's left gap use the same width so the dates
            // line up with the cards below them.
            titleLeft.getLayoutParams().width = titleLeftWidth;
            contentLeft.getLayoutParams().width = titleLeftWidth;

            imageLeft.getLayoutParams().width = thumbWidth;
            imageLeft.getLayoutParams().height = thumbHeight;
            // The button area is as wide as the thumbnail above it.
            shareViewLeft.getLayoutParams().width = thumbWidth;

            imageRight.getLayoutParams().width = thumbWidth;
            imageRight.getLayoutParams().height = thumbHeight;
            shareViewRight.getLayoutParams().width = thumbWidth;

            workLeft.setPadding(0, 0, 0, bottomPadding);
            workRight.setPadding(0, 0, 0, bottomPadding);

            // Only half of the scaled title padding is applied: 34 px at scale 1.44 gives 17 px.
            titleText.setPadding(titlePadding / 2, 0, 0, 0);

            // This cast requires the count text's parent in item_my_works to be a RelativeLayout;
            // any other parent type throws ClassCastException here. The right margin matches the
            // left gap.
            RelativeLayout.LayoutParams countLayoutParams = (RelativeLayout.LayoutParams) countText.getLayoutParams();
            countLayoutParams.setMargins(0, 0, titleLeftWidth, 0);
        }
    }
}
