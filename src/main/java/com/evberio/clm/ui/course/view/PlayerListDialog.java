/*
 * Shows a chapter picker dialog, sized to full height and half the screen width and placed on the
 * right. It lists the given chapters with two-digit numbers and highlights the one whose id equals
 * mCurrentPlayChapterId. The inner adapter reads that id from the dialog when binding each row, so
 * setCurrentPlayChapterId only needs to refresh the adapter. Choosing a row dismisses the dialog
 * and passes that chapter to the registered listener.
 */
package com.evberio.clm.ui.course.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.course.OnChapterSelectListener;
import com.evberio.clm.ui.dialog.BaseDialog;

import java.util.List;

/**
 * 视频选集对话框
 */
public class PlayerListDialog extends BaseDialog implements AdapterView.OnItemClickListener {
    private List<ChapterBean> mChapters;
    private ListView mPlayerChapterListView;
    private PlayerListAdapter mPlayerListAdapter;
    private long mCurrentPlayChapterId;
    private OnChapterSelectListener onChapterSelectListener;

    /**
     * The chapter list is handed to the adapter in onCreate, which is also when the list view is
     * built.
     */
    public PlayerListDialog(Context context, List<ChapterBean> chapters) {
        super(context, R.style.PlayerListDialogStyle);
        mChapters = chapters;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_chapter_list);

        mPlayerChapterListView = (ListView) findViewById(R.id.play_list);
        mPlayerListAdapter = new PlayerListAdapter(getContext(), mChapters);

        mPlayerChapterListView.setAdapter(mPlayerListAdapter);
        mPlayerChapterListView.setOnItemClickListener(this);

        // Edits the window attributes so the dialog fills the full height, takes half of
        // mScreenWidth, and sits against the right edge.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = mScreenWidth / 2;
        layoutParams.gravity = Gravity.RIGHT;
    }

    public void setCurrentPlayChapterId(long currentPlayChapterId) {
        mCurrentPlayChapterId = currentPlayChapterId;
        // Before onCreate there is no adapter yet. The id is only stored and takes effect on the
        // first bind.
        if (mPlayerListAdapter != null) {
            mPlayerListAdapter.notifyDataSetChanged();
        }
    }

    public void setOnChapterSelectListener(OnChapterSelectListener onChapterSelectListener) {
        this.onChapterSelectListener = onChapterSelectListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is dismissed before the listener is told which chapter was chosen.
        dismiss();
        if (onChapterSelectListener != null) {
            onChapterSelectListener.onSelectChapter(mPlayerListAdapter.getItem(position));
        }
    }

    private class PlayerListAdapter extends CommonAdapter<ChapterBean> {
        /**
         * Both backgrounds are created once per adapter and shared by every row.
         */
        private final Drawable mNormalDrawable = new ColorDrawable(PlayerListDialog.this.getColor(R.color.transparent));
        private final Drawable mSelectDrawable = new ColorDrawable(PlayerListDialog.this.getColor(R.color.blue));

        public PlayerListAdapter(Context context, List<ChapterBean> chapters) {
            super(context, chapters);
        }

        @Override
        protected ViewHolder onCreateView(int position, ViewGroup parent) {
            return new PlayerHolder(inflater(R.layout.play_chapter_list_item, null));
        }

        @Override
        protected void onBindView(int position, ViewHolder tag, ChapterBean item) {
            PlayerHolder playerHolder = (PlayerHolder) tag;
            playerHolder.sequence.setText(makerSequence(position));
            playerHolder.mediaName.setText(item.getItemTitle());
            // The playing chapter is matched by id and drawn as white text on blue. Every other
            // row gets grey text on a transparent background.
            if (mCurrentPlayChapterId == item.getId()) {
                ViewUtils.setTextColor(playerHolder.mediaName, PlayerListDialog.this.getColor(R.color.white));
                ViewUtils.setBackground(playerHolder.getConvertView(), mSelectDrawable);
            } else {
                ViewUtils.setTextColor(playerHolder.mediaName, PlayerListDialog.this.getColor(R.color.gray_ab));
                ViewUtils.setBackground(playerHolder.getConvertView(), mNormalDrawable);
            }
        }

        /**
         * Pads single-digit numbers with a leading zero. Position 0 gives "01", position 11 gives
         * "12", and position 99 gives "100".
         */
        private String makerSequence(int position) {
            String srcSequence = String.valueOf(position + 1);
            if (srcSequence.length() == 1) {
                srcSequence = String.format("0%s", srcSequence);
            }
            return srcSequence;
        }

        private class PlayerHolder extends ViewHolder {
            TextView sequence;
            TextView mediaName;

            public PlayerHolder(View view) {
                super(view);
                sequence = (TextView) view.findViewById(R.id.sequence_view);
                mediaName = (TextView) view.findViewById(R.id.player_media_name);
            }
        }
    }
}
