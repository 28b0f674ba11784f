/*
 * Plays course chapters in an ijk-based video view embedded in CourseDetailActivity, and reports
 * progress and completion back to that activity. onLoadView loads the native player, wires the
 * view, controller and buffering overlay, and registers a network callback. The host then calls
 * setOriginType, setPlayChapterList, setCurrentPlayChapter and startPlay, in that order.
 * Completion saves progress and asks the activity for the next chapter. release() marks the
 * fragment as quitting so that later completions are ignored. The network callback pauses chapters
 * not marked download-finished when the connection drops, and on mobile data it may pause and ask
 * before resuming.
 */
package com.evberio.clm.ui.video.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evberio.clm.R;
import com.evberio.clm.app.AppControllerImpl;
import com.evberio.clm.config.AppSetting;
import com.evberio.clm.core.monitor.DefaultNetworkChange;
import com.evberio.clm.core.monitor.INetworkChange;
import com.evberio.clm.core.monitor.NetworkMonitor;
import com.evberio.clm.core.utils.DeviceUtils;
import com.evberio.clm.player.widget.media.QDVideoView;
import com.evberio.clm.player.widget.media.VideoMediaController;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.course.CourseHelper;
import com.evberio.clm.ui.course.OnChapterSelectListener;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.course.view.PlayerListDialog;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.video.view.LandscapeBottomControllerView;
import com.evberio.clm.ui.video.view.PlayerBufferLayout;
import com.evberio.clm.ui.video.view.VideoControllerView;
import com.evberio.clm.ui.video.view.VideoFullScreenTitleLayout;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频播放
 */
public class VideoPlayFragment extends BaseFragment implements IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener {
    private static final String TAG = "VideoPlayFragment";
    /**
     * Holds only chapters with a non-empty item URL. It is filled once and passed as the same list
     * object to PlayerListDialog.
     */
    private final List<ChapterBean> mPlayChapterList = new ArrayList<>();
    private QDVideoView mVideoView;
    private PlayerBufferLayout mPlayerBufferLayout;
    private VideoControllerView videoControllerView;
    private PlayerListDialog mPlayerListDialog;
    private ChapterBean mCurrentPlayChapter;
    /**
     * Set to true on completion and reset to false by startPlay.
     */
    private boolean mIsCompletion;
    private CourseDetailActivity mCourseDetailActivity;
    /**
     * Set only by release(). Once true, onCompletion stops reporting to the activity.
     */
    private boolean mIsQuit;
    private String mOriginType;
    private AppSetting mAppSetting;
    private CustomDialog mNoWifiTipsDialog;
    private OnChapterSelectListener onChapterSelectListener;
    /**
     * Taken from the application singleton when the fragment object is constructed, before any
     * view exists.
     */
    private NetworkMonitor mNetworkMonitor = AppControllerImpl.getInstance().getNetworkMonitor();
    /**
     * Registered in onLoadView after mAppSetting is set, and removed in onDestroy. Its callbacks
     * can therefore rely on the view and settings being initialised.
     */
    private final INetworkChange mNetworkCallback = new DefaultNetworkChange() {

        @Override
        public void onMobile() {
            super.onMobile();
            remindMobileNetwork();
        }

        @Override
        public void onNone() {
            super.onNone();
            // Playback pauses only when the current chapter is not marked download-finished.
            // Download-finished chapters keep playing without a network.
            if (mCurrentPlayChapter != null && !mCurrentPlayChapter.isDownloadFinish()) {
                mVideoView.pause();
            }
        }
    };
    /**
     * Toggles playback: a playing view is paused in place, while starting goes through the host
     * activity's startPlayer instead of the view.
     */
    private VideoMediaController.OnPlayerHandler mPlayerHandler = new VideoMediaController.OnPlayerHandler() {
        @Override
        public boolean onProxyPlay() {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            } else {
                mCourseDetailActivity.startPlayer();
            }
            return true;
        }
    };

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Rendering start and buffering end hide the overlay that setCurrentPlayChapter shows, and
        // buffering start shows it again. Returning false leaves the event unconsumed.
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
            case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                mPlayerBufferLayout.hide();
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                mPlayerBufferLayout.show();
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                mPlayerBufferLayout.hide();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        mCourseDetailActivity = (CourseDetailActivity) activity;
    }

    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Native libraries are loaded before any view is created. native_profileBegin is paired
        // with native_profileEnd in stopPlay.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        View view = View.inflate(getContext(), R.layout.video_play_fragment, null);
        mPlayerBufferLayout = (PlayerBufferLayout) view.findViewById(R.id.player_buffer);
        setupVideoView(view);
        setupController(view);

        // This must come after setupController, which is what assigns videoControllerView.
        mVideoView.setMediaController(videoControllerView);
        mAppSetting = AppSetting.getInstance(getContext());
        mNetworkMonitor.addNetworkMonitor(mNetworkCallback);
        return view;
    }

    public boolean isCompletion() {
        return mIsCompletion;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Progress is reported only if the video was actually playing when the fragment paused.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            mCourseDetailActivity.updateProgress(mCurrentPlayChapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mVideoView.onDestroy();
        // The callback is unregistered here, so no network event reaches a destroyed video view.
        mNetworkMonitor.removeNetworkMonitor(mNetworkCallback);
    }

    private void setupVideoView(View view) {
        mVideoView = (QDVideoView) view.findViewById(R.id.video_play_view);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setRender(1);
    }

    private void setupController(View view) {
        videoControllerView = (VideoControllerView) view.findViewById(R.id.video_controller_layout);
        videoControllerView.setOnPlayerHandler(mPlayerHandler);

        VideoFullScreenTitleLayout videoFullScreenTitleLayout =
                videoControllerView.getVideoTitleView();
        videoFullScreenTitleLayout.setMenuLeftIcon(R.drawable.icon_note);
        videoFullScreenTitleLayout.setMenuRightIcon(R.drawable.icon_share);

        videoControllerView.setBottomMenuTitle(R.string.play_anthology_title);
        videoControllerView.setLandscapeBottomMenuListener(new LandscapeBottomControllerView.OnBottomMenuListener() {
            @Override
            public void onMenuHandle(View v) {
                // mPlayerListDialog stays null until setPlayChapterList runs, and until then the
                // menu button does nothing. Otherwise the button toggles the list, hiding the
                // controller before showing it.
                if (mPlayerListDialog != null) {
                    if (!mPlayerListDialog.isShowing()) {
                        videoControllerView.hide();
                        mPlayerListDialog.show();
                    } else {
                        mPlayerListDialog.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // Completion fired after release(), for example while stopping, is ignored, so no progress
        // is saved and no next chapter is requested.
        if (!mIsQuit) {
            mIsCompletion = true;
            mCourseDetailActivity.updateProgress(mCurrentPlayChapter);
            mCourseDetailActivity.playNextChapter(mCurrentPlayChapter);
        }
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        // The toast shows the chapter title (empty when there is no chapter) along with the what
        // and extra codes.
        ToastUtil.showCustomToast(getContext(),
                getContext().getString(R.string.video_play_fail, getMediaName(), what, extra));
        return true;
    }

    public void setOnChapterSelectListener(OnChapterSelectListener onChapterSelectListener) {
        this.onChapterSelectListener = onChapterSelectListener;
    }

    public void setOnMenuListener(VideoFullScreenTitleLayout.OnMenuListener onMenuListener) {
        // videoControllerView is only assigned in onLoadView, so calling this earlier throws
        // NullPointerException.
        videoControllerView.getVideoTitleView().setOnMenuListener(onMenuListener);
    }

    public VideoControllerView getVideoControllerView() {
        return videoControllerView;
    }

    /**
     * <p>返回当前窗口状态，如果true表示横屏全屏播放，执行竖屏切换</p>
     */
    public boolean onBackPressed() {
        boolean handled = false;
        // Only landscape consumes the back press, by switching to portrait. In portrait it returns
        // false and the host handles back itself.
        if (DeviceUtils.isHorizontalScreen(getContext())) {
            DeviceUtils.switchToPortrait(getActivity());
            handled = true;
        }
        return handled;
    }

    public void setCurrentPlayChapter(ChapterBean currentPlayChapter) {
        this.mCurrentPlayChapter = currentPlayChapter;

        // The previous playback is stopped before the new path is set. The URL comes from
        // CourseHelper with mOriginType, so setOriginType should be called first. The stored
        // position is multiplied by 1000 for seekTo, so 90 becomes 90000. Playback does not start
        // here; startPlay does that.
        mVideoView.stopPlayback();
        String localUrl = CourseHelper.getPlayUrl(mCurrentPlayChapter, mOriginType);
        mVideoView.setVideoPath(localUrl);
        mVideoView.seekTo(currentPlayChapter.getPlayerPosition() * 1000);
        videoControllerView.setVideoTitle(mCurrentPlayChapter.getItemTitle());
        // The buffer overlay stays visible until onInfo reports that rendering has started.
        mPlayerBufferLayout.show();

        refreshPlayListStatus();
    }

    public void setPlayChapterList(List<ChapterBean> chapterList) {
        // Late calls after the fragment is destroyed are dropped.
        if (isFragmentDestroy(this)) {
            return;
        }
        // The list and dialog are built only on the first call with an empty list. Later calls are
        // ignored, even if they pass a different chapter list.
        if (mPlayChapterList.isEmpty()) {
            if (chapterList != null && chapterList.size() > 0) {
                for (ChapterBean chapter : chapterList) {
                    if (!TextUtils.isEmpty(chapter.getItemUrl())) {
                        mPlayChapterList.add(chapter);
                    }
                }
            }
            if (mPlayerListDialog == null) {
                mPlayerListDialog = new PlayerListDialog(getContext(), mPlayChapterList);
                mPlayerListDialog.setOnChapterSelectListener(new OnChapterSelectListener() {
                    @Override
                    public void onSelectChapter(ChapterBean chapter) {
                        // Selections from the list dialog are forwarded to the externally set
                        // listener, if one exists.
                        if (onChapterSelectListener != null) {
                            onChapterSelectListener.onSelectChapter(chapter);
                        }
                    }
                });
            }
        }
    }

    public final void setOriginType(String originType) {
        mOriginType = originType;
    }

    private String getMediaName() {
        return mCurrentPlayChapter == null ? "" : mCurrentPlayChapter.getItemTitle();
    }

    public void startPlay() {
        // Clearing the flag here means isCompletion() reports true only between a completion and
        // the next start.
        mIsCompletion = false;
        mVideoView.start();
    }

    private void ensureDialog() {
        // Built lazily once and then reused. Only the right button is rebound on each show.
        if (mNoWifiTipsDialog == null) {
            mNoWifiTipsDialog = new CustomDialog(getContext());
            mNoWifiTipsDialog.setCanceledOnTouchOutside(false);
            mNoWifiTipsDialog.setTitle(R.string.network_tips_title);
            mNoWifiTipsDialog.setContent(R.string.video_play_no_wifi_msg);
            mNoWifiTipsDialog.setButtonLeftText(R.string.not_text);
        }
    }

    private void showNoWifiTipsDialog(final Runnable callback) {
        ensureDialog();
        // The right listener is replaced on every call, so the latest callback is the one that
        // runs.
        mNoWifiTipsDialog.setButtonRight(R.string.yes_text, new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                if (callback != null) {
                    callback.run();
                }
            }
        });
        mNoWifiTipsDialog.show();
    }

    public void pause() {
        mVideoView.pause();
    }

    public int getCurrentPosition() {
        return mVideoView != null ? mVideoView.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mVideoView != null ? mVideoView.getDuration() : 0;
    }

    public ChapterBean getCurrentPlayChapter() {
        return mCurrentPlayChapter;
    }

    private void remindMobileNetwork() {
        // All five conditions must hold: a view and chapter exist, the wifi/3G setting is false,
        // the video is playing, and the chapter is not download-finished. mAppSetting is safe to
        // use here because the callback is registered after it is set.
        if (mVideoView != null && mCurrentPlayChapter != null && !mAppSetting.getWifi3gValue() &&
                mVideoView.isPlaying() && !mCurrentPlayChapter.isDownloadFinish()) {
            mVideoView.pause();
            showNoWifiTipsDialog(new Runnable() {
                @Override
                public void run() {
                    // Choosing yes resumes playback of the paused video.
                    mVideoView.start();
                }
            });
        }
    }

    public void release() {
        // The quit flag is set before stopping, so any completion raised during stopPlay is
        // ignored. The chapter is then cleared, which makes getMediaName return an empty string.
        mIsQuit = true;
        stopPlay();
        mCurrentPlayChapter = null;
    }

    private void stopPlay() {
        mVideoView.stopPlayback();
        mVideoView.release(true);
        // Closes the profiling begun in onLoadView.
        IjkMediaPlayer.native_profileEnd();
    }

    private void refreshPlayListStatus() {
        if (mPlayerListDialog != null) {
            // Assumes mCurrentPlayChapter is non-null. setCurrentPlayChapter calls this only after
            // assigning it.
            mPlayerListDialog.setCurrentPlayChapterId(mCurrentPlayChapter.getId());
        }
    }
}
