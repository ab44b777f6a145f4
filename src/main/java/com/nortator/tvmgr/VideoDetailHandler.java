/*
 * Applies the detail screen's state changes, keyed by message code. Response listeners, timers and
 * click listeners post codes to this handler, and each case reads or writes fields of the shared
 * activity. Codes 0 to 9 drive gestures, controls, the loading animation, site and episode
 * selection, seeking and URL failures, and 102 reports a network failure. Codes from 5020 upward
 * carry projection events, and some of them hold a byte array in msg.obj that is parsed as text.
 * For a new title, the info response leads to case 4, which sets up sites, and the detail response
 * leads to case 3, which starts playback setup; case 5 turns the current episodeNo into a play-URL
 * request.
 */
package com.nortator.tvmgr;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.nortator.tvmgr.data.ChannelInfo2;
import com.nortator.tvmgr.data.SiteInfo;
import com.nortator.tvmgr.utils.AppConfig;
import com.nortator.tvmgr.utils.Logger;
import com.nortator.tvmgr.utils.NetworkUtils;
import com.nortator.tvmgr.utils.SettingUtils;
import com.nortator.tvmgr.utils.VideoSiteInfo;

class VideoDetailHandler extends Handler {

    /**
     * Activity whose fields every case reads and writes.
     */
    final VideoDetailActivity activity;

    /**
     * The no-argument Handler constructor binds this handler to the looper of the thread that
     * creates it, so every case runs on that thread.
     */
    VideoDetailHandler(VideoDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the activity starts finishing are dropped, so late network or
        // timer callbacks change no views.
        if (!this.activity.isFinishing()) {
            switch (msg.what) {
                // Ends a gesture by clearing the gesture mode and hiding its volume and progress
                // overlays.
                case 0:
                    this.activity.gestureMode = 0;
                    this.activity.volumeLayout.setVisibility(View.INVISIBLE);
                    this.activity.progressLayout.setVisibility(View.INVISIBLE);
                    // 0 is View.VISIBLE, so the player tip is dismissed, and its setting stored as
                    // false, only while it is on screen.
                    if (this.activity.studyPlayerView.getVisibility() == 0) {
                        this.activity.studyPlayerView.setVisibility(View.GONE);
                        SettingUtils.getInstance(this.activity.context).setVideoPlayerStudy(false);
                    }

                    // While projecting, the controls are forced back on screen, which undoes any
                    // earlier hide.
                    if (this.activity.isProjecting) {
                        this.activity.controlLayout.setVisibility(View.VISIBLE);
                        this.activity.fullscreenTitleLayout.setVisibility(View.VISIBLE);
                        this.activity.timeLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                // Hides the controls only during local playback, and controlsHidden records that
                // they are hidden; while projecting the message does nothing.
                case 1:
                    if (!this.activity.isProjecting) {
                        this.activity.controlLayout.setVisibility(View.GONE);
                        this.activity.fullscreenTitleLayout.setVisibility(View.GONE);
                        this.activity.progressLayout.setVisibility(View.GONE);
                        this.activity.controlsHidden = true;
                    }
                    break;
                case 2:
                    // Advance the loading animation, wrapping at the maximum drawable level.
                    this.activity.loadingClip.setLevel(this.activity.loadingClip.getLevel() + 200);
                    // Drawable keeps the raw level, so a step from 10000 reads back 10200, passes
                    // this test and resets to 0. 10000 itself is kept, which gives 51 levels per
                    // cycle.
                    if (this.activity.loadingClip.getLevel() > 10000) {
                        this.activity.loadingClip.setLevel(0);
                    }
                    break;
                // Posted by the detail response listener, even for a null response: it marks
                // history for saving, removes the loading overlay and starts playback setup.
                case 3:
                    this.activity.shouldSaveHistory = true;
                    this.activity.hideLoading();
                    this.activity.initPlayback();
                    break;
                // Posted by the info response listener after it fills programInfo or albumInfo;
                // the same sourceType test decides here which model's site list to read.
                case 4:
                    if (this.activity.sourceType.equals("1")) {
                        this.activity.siteList = this.activity.programInfo.getSiteList();
                    } else {
                        this.activity.siteList = this.activity.albumInfo.getSiteList();
                    }

                    this.activity.createSourcePopup();
                    // When no source is chosen yet, the first site becomes the default. An empty
                    // site list makes get(0) throw IndexOutOfBoundsException.
                    if (this.activity.sourceName.equals("")) {
                        this.activity.sourceName = ((SiteInfo) this.activity.siteList.get(0)).getSite();
                        // getSiteInfo gives the display name at index 0 and an image URI at index
                        // 1; an empty URI is replaced by the fixed drawable URI below.
                        String[] siteInfo = VideoSiteInfo.getSiteInfo(this.activity.sourceName);
                        String imageUri = siteInfo[1];
                        if (imageUri.equals("")) {
                            imageUri = "drawable://2130837541";
                        }

                        this.activity.imageLoader.displayImage(imageUri, this.activity.sourceIcon, this.activity.imageOptions, this.activity.imageListener);
                        this.activity.sourceText.setText(siteInfo[0]);
                    }
                    break;
                // An empty episodeNo, or the text "null", skips this case. Integer.valueOf throws
                // NumberFormatException on non-numeric text, and rebuilding episodeNo from the int
                // drops leading zeros, e.g. "03" becomes "3".
                case 5:
                    if (!TextUtils.isEmpty(this.activity.episodeNo) && !this.activity.episodeNo.equals("null")) {
                        int position = Integer.valueOf(this.activity.episodeNo);
                        Logger.log(VideoDetailActivity.TAG, "video list size:" + this.activity.episodeList.size() + "\t position:" + position);
                        // A number above the list size goes straight to the empty-URL message.
                        // Otherwise the loading overlay shows, except while projecting.
                        if (position <= this.activity.episodeList.size()) {
                            if (!this.activity.isProjecting) {
                                this.activity.videoLoadingLayout.setVisibility(View.VISIBLE);
                                this.activity.loadingMessage.setText(this.activity.getString(R.string.video_loading));
                            } else {
                                this.activity.videoLoadingLayout.setVisibility(View.GONE);
                            }

                            // Source type "1" indexes episodeList from 0 and needs the number to
                            // be below the size; other types index from 1. Example with 5 entries
                            // and episodeNo "2": type "1" reads entry 2 (the third), the other
                            // types read entry 1 (the second).
                            if (this.activity.sourceType.equals("1")) {
                                if (this.activity.episodeList.size() > 0 && position < this.activity.episodeList.size()) {
                                    // An empty mms id makes no request: it releases the player,
                                    // shows the empty-URL text (hidden while projecting) and shows
                                    // a toast.
                                    this.activity.mmsUrl = ((ChannelInfo2) this.activity.episodeList.get(position)).getMmsId();
                                    if (this.activity.mmsUrl.equals("")) {
                                        if (this.activity.playerController != null) {
                                            this.activity.playerController.release();
                                        }

                                        if (!this.activity.isProjecting) {
                                            this.activity.videoLoadingLayout.setVisibility(View.VISIBLE);
                                            this.activity.loadingMessage.setText(this.activity.getString(R.string.play_url_empty));
                                        } else {
                                            this.activity.videoLoadingLayout.setVisibility(View.GONE);
                                        }

                                        Toast.makeText(this.activity.context, this.activity.getString(R.string.play_url_empty), Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    // A newly chosen episode starts from position 0 before its URL
                                    // is requested.
                                    this.activity.playPosition = 0;
                                    this.activity.episodeNo = position + "";
                                    this.activity.requestLetvUrl(this.activity.mmsUrl);
                                    return;
                                }

                                // Type "1" reaches this point when the list is empty or the number
                                // equals the size, and it gets the same release and empty-URL
                                // handling as an empty mms id.
                                if (this.activity.playerController != null) {
                                    this.activity.playerController.release();
                                }

                                if (!this.activity.isProjecting) {
                                    this.activity.videoLoadingLayout.setVisibility(View.VISIBLE);
                                    this.activity.loadingMessage.setText(this.activity.getString(R.string.play_url_empty));
                                } else {
                                    this.activity.videoLoadingLayout.setVisibility(View.GONE);
                                }

                                Toast.makeText(this.activity.context, this.activity.getString(R.string.play_url_empty), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            this.activity.webUrl = ((ChannelInfo2) this.activity.episodeList.get(position - 1)).getWebUrl();
                            Logger.log(VideoDetailActivity.TAG, "weburl:" + this.activity.webUrl);
                            if (this.activity.webUrl != null && !this.activity.webUrl.equals("")) {
                                // The request URL is the configured base followed by the md5 of
                                // the episode's web URL.
                                this.activity.playRequestUrl = AppConfig.PLAY_URL_BASE + VideoDetailActivity.md5(this.activity.webUrl);
                                Logger.log(VideoDetailActivity.TAG, this.activity.playRequestUrl);
                                this.activity.episodeNo = position + "";
                                this.activity.requestPlayUrl(this.activity.playRequestUrl);
                                return;
                            }

                            // A null or empty web URL gets the empty-URL message and no request.
                            this.activity.showPlayUrlEmpty();
                            return;
                        }

                        this.activity.showPlayUrlEmpty();
                        return;
                    }
                    break;
                case 6:
                    this.activity.isSeeking = false;
                    break;
                case 7:
                    Toast.makeText(this.activity.context, this.activity.getString(R.string.video_project_message), Toast.LENGTH_SHORT).show();
                    break;

                case 8:
                    // Seek to the current play position after a short delay.
                    this.activity.pendingTask = new ProgressUpdateRunnable(this);
                    this.activity.idleHandler.postDelayed(this.activity.pendingTask, 500L);
                    break;
                // Posted by the play-URL error listener: it shows the failure text in the loading
                // overlay, with no toast.
                case 9:
                    this.activity.videoLoadingLayout.setVisibility(View.VISIBLE);
                    this.activity.loadingMessage.setText(this.activity.getString(R.string.video_geturl_failed));
                    break;
                case 102:
                    NetworkUtils.showToast(this.activity, R.string.network_failure);
                    break;
                // Both positions are reset to 0 first, so the next episode starts at its beginning
                // and not at the old offset.
                case 5020:
                    this.activity.playPosition = 0;
                    this.activity.savedPosition = 0;
                    this.activity.playNextEpisode();
                    break;
                // Ends projection and resumes local playback. playSessionId holds the URL that the
                // play-URL listeners last opened, and it is reopened at playPosition, which case
                // 5024 keeps in step with the reported progress. Nothing happens when not
                // projecting.
                case 5022:
                    if (this.activity.isProjecting) {
                        this.activity.isProjecting = !this.activity.isProjecting;
                        this.activity.playerController.openVideo(this.activity.playSessionId, this.activity.playPosition);
                        this.activity.playerController.start();
                        this.activity.projectButton.setEnabled(true);
                        this.activity.projectToastLayout.setVisibility(View.GONE);
                        this.activity.projectButton.setBackgroundResource(R.drawable.screen_icon);
                    }
                    break;
                case 5024:
                    // Progress report: the msg.obj bytes hold a decimal number, decoded with the
                    // platform charset, and non-numeric text throws NumberFormatException. The
                    // case is skipped while gestureMode is 1. During a seek, playPosition still
                    // follows the report, but the bar and the time text stay as they are.
                    if (this.activity.isProjecting && this.activity.gestureMode != 1) {
                        this.activity.pendingVolume = Integer.parseInt(new String((byte[]) msg.obj));
                        this.activity.playPosition = this.activity.pendingVolume;

                        if (!this.activity.isSeeking && this.activity.isProjecting) {
                            this.activity.playerController.updateProgress(this.activity.pendingVolume, this.activity.projectionDuration);
                            this.activity.currentTimeText.setText(this.activity.formatTime(this.activity.pendingVolume));
                        }
                    }
                    break;
                case 5025:
                    // Duration report, parsed the same way as 5024; case 5024 passes it to
                    // updateProgress, and the total time text changes only for a positive value.
                    this.activity.projectionDuration = Integer.parseInt(new String((byte[]) msg.obj));
                    if (this.activity.projectionDuration > 0) {
                        this.activity.totalTimeText.setText(this.activity.formatTime(this.activity.projectionDuration));
                    }
                    break;
                // Ends projection like 5022, but the local player is left alone; only the button
                // is restored and the projection notice hidden.
                case 5026:
                    if (this.activity.isProjecting) {
                        this.activity.isProjecting = !this.activity.isProjecting;
                        this.activity.projectButton.setEnabled(true);
                        this.activity.projectToastLayout.setVisibility(View.GONE);
                        this.activity.projectButton.setBackgroundResource(R.drawable.screen_icon);
                    }
                    break;
                case 5027:
                    // Play-state report: PLAYER_ACTIONS[0] shows the pause image and
                    // PLAYER_ACTIONS[1] the play image; any other text leaves the button
                    // unchanged.
                    if (this.activity.isProjecting) {
                        String state = new String((byte[]) msg.obj);
                        if (state.equals(VideoDetailActivity.PLAYER_ACTIONS[0])) {
                            this.activity.playButton.setBackgroundResource(R.drawable.video_pause_selector);
                        } else if (state.equals(VideoDetailActivity.PLAYER_ACTIONS[1])) {
                            this.activity.playButton.setBackgroundResource(R.drawable.video_play_selector);
                        }
                    }
                    break;
            }
        }

    }
}
