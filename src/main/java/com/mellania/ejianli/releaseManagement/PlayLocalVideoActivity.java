/*
 * Plays one video named by the url extra in a VideoView. onCreate chooses between URI loading and
 * file-path loading by the url's prefix and starts playback right away. onPause pauses a video
 * that is playing, and onDestroy stops playback and releases the player, so the video does not
 * keep running after the screen is left.
 */
package com.mellania.ejianli.releaseManagement;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.StringUtil;

/**
 * 播放视频：extra "url" 为本地路径或网络地址，带播放控制条，打开后自动播放
 */
public class PlayLocalVideoActivity extends BaseActivity {

    private VideoView vv_video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_play_local_video);
        setBaseTitle("视频");
        vv_video = (VideoView) findViewById(R.id.vv_video);
        String url = getIntent().getStringExtra("url");
        // With no url, no player is set up: the method returns before a media controller or source
        // is attached.
        if (StringUtil.isNullOrEmpty(url)) {
            loadNoData();
            return;
        }
        vv_video.setMediaController(new MediaController(context));
        if (url.startsWith("http") || url.startsWith("rtsp")) {
            vv_video.setVideoURI(Uri.parse(url));
        } else {
            vv_video.setVideoPath(url);
        }
        vv_video.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The isPlaying check skips pause when nothing has started or the video has already
        // finished.
        if (vv_video != null && vv_video.isPlaying()) {
            vv_video.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // stopPlayback runs before super.onDestroy, so the player is released while the view still
        // exists.
        if (vv_video != null) {
            vv_video.stopPlayback();
        }
        super.onDestroy();
    }
}
