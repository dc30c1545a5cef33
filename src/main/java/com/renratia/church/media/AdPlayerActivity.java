/*
 * Plays a selected video, audio file or live stream with client-side ads requested from a
 * configured ad tag, and reports media analytics while it plays. The selected item comes from
 * DataManager; if it has seasons or episodes, they are flattened into two lists that share
 * indices, one of episodes and one of MediaItems. The player is built in initializePlayer and
 * released in releasePlayer at SDK-dependent lifecycle points, while one ads loader lives for the
 * whole activity. Three timers share the player: a per-second counter of content playback, a
 * periodic analytics loop, and a progress loop that drives the up-next panel and the audio cover.
 * On-demand positions are saved to shared preferences when the user presses back.
 */
package com.renratia.church.media;

import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.renratia.church.R;
import com.renratia.church.model.Captions;
import com.renratia.church.model.Content;
import com.renratia.church.model.ContentPlaybackTimer;
import com.renratia.church.model.Seasons;
import com.renratia.church.model.ShortFormVideo;
import com.renratia.church.model.Video;
import com.renratia.church.prefrences.SharedPrefUtils;
import com.renratia.church.presenter.DataManager;
import com.renratia.church.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class AdPlayerActivity extends FragmentActivity {



    private StyledPlayerView playerView;
    /**
     * Filled from the "VideoLink" intent extra in onCreate.
     */
    private String SAMPLE_VIDEO_URL;
    private ExoPlayer player;
    private ImaAdsLoader adsLoader;
    private Boolean isLiveVideo=false;
    private ImageView imageLoadingError,imageMp3Cover;
    /**
     * Starts as the selected item and is replaced by the playlist episode at the current index, so
     * analytics and the audio cover follow the episode that is actually playing.
     */
    private ShortFormVideo shortFormVideo = DataManager.getInstance().getShortFormVideo();
    private static final String TAG = AdPlayerActivity.class.getName();
    /**
     * Carries the analytics loop and any pending live retry; releasePlayer clears both together.
     */
    final Handler handler = new Handler();
    final Handler progressHandler = new Handler();
    /**
     * Seconds of non-ad playback in the current analytics session, counted by countDownTimer and
     * reset to 0 whenever a new session ID is made.
     */
    private int countDown = 0;
    // Periodically reports media analytics while content (not an ad) is playing
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (player.isPlayingAd()) {
                    Log.i("Analytics run", String.valueOf(player.getCurrentMediaItemIndex()));
                    Log.i("Analytics run", "AdPlaying");
                    Log.i("File Playing", "run ads");
                    imageMp3Cover.setVisibility(View.GONE);
            }else {
                    Log.i("Analytics run", String.valueOf(player.getCurrentMediaItemIndex()));
                    Log.i("Analytics run", "EpisodePlaying");
                    Utils.sendMediaEvents(unique_ma_ID, shortFormVideo, player, countDown);
                    Log.i("File Playing", "run no ads");
                    imageMp3Cover.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            } finally {
                // Rescheduled in finally, so an exception in the body is ignored and the loop
                // keeps running; an interval of 30 seconds gives a 30000 ms delay.
                handler.postDelayed(runnable, interValTime * 1000);
            }
        }
    };

/**
 * Up-next panel, shown only in the last ten seconds of a playlist item that has a following
 * episode.
 */
private LinearLayout playerUI;
private TextView title,up_next_duration;
private ImageView iconPoster;

    /**
     * Repeats updateProgressBar on progressHandler at the delay that method computes.
     */
    private final Runnable updateProgressAction = () -> {
        updateProgressBar();
    };

    /**
     * Filled in step with mediaItemsList by buildMediaItems, so episodeList.get(i) is the episode
     * behind media item i. It stays empty for a single item.
     */
    private List<ShortFormVideo> episodeList;
    private ShortFormVideo currentlyPlayingEpisode;
    /**
     * Highest playlist index reached so far. Listeners only move it forward, so seeking back to an
     * earlier item does not start a new analytics session.
     */
    private int mediaIndex=0 ;


    /**
     * Seconds between analytics reports, read from the remote config.
     */
    private int interValTime;
    private List<MediaItem> mediaItemsList;
    /**
     * Session ID sent with each media event; regenerated on each player build and each forward
     * episode change.
     */
    private String unique_ma_ID;

    /**
     * A very long countdown used only as a one-second ticker; each tick adds a second while
     * content, not an ad, is playing.
     */
    CountDownTimer countDownTimer = new CountDownTimer(1000000000, 1000){
        public void onTick(long millisUntilFinished) {
            if (player !=null && player.isPlaying()) {
                if (!player.isPlayingAd()) {
                    countDown++;
                }
            }
        }
        public void onFinish() {

        }
    };
    /**
     * Reads the views and intent extras and builds the ads loader once. The player itself is not
     * built here but in onStart or onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for the whole time the activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_playerctivity);
        playerView = findViewById(R.id.adPlayer);
        imageLoadingError=findViewById(R.id.player_error);
        imageMp3Cover=findViewById(R.id.player_mp3cover);
        playerUI = findViewById(R.id.playNextUI);
        playerUI.setVisibility(View.GONE);
        title = findViewById(R.id.next_episode_title);
        up_next_duration = findViewById(R.id.up_next_duration);
        iconPoster = findViewById(R.id.next_episode_thumbnail);

        // Built once and kept across player rebuilds; onDestroy releases it.
        adsLoader = new ImaAdsLoader.Builder(/* context= */ this).build();
         interValTime = DataManager.getInstance().getConfigResult().getOTTfeedAnalyticsVideoInterval();
        if (getIntent() != null) {
            SAMPLE_VIDEO_URL = getIntent().getStringExtra("VideoLink");
            isLiveVideo=getIntent().getBooleanExtra("isLive", false);
        }
        episodeList=new ArrayList<>();
        unique_ma_ID = UUID.randomUUID().toString();
        // Loads the offline image ahead of time, so it is ready whenever a live retry shows it.
        Glide.with(this)
                .load(DataManager.getInstance().getConfigResult().getOfflineImage())
                .into(imageLoadingError);

    }

    /**
     * On SDK 24 and above the player lives from onStart to onStop, so it also exists in
     * multi-window mode while the activity is visible but not focused.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > 23) {
            initializePlayer();
            if (playerView != null) {
                playerView.onResume();
            }
        }
    }

    /**
     * On SDK 23 and below the player is built here and released in onPause. The null check also
     * rebuilds it if no player exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if ((Util.SDK_INT <= 23 || player == null)) {
            initializePlayer();
            if (playerView != null) {
                playerView.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }

    /**
     * Before releasing the player, sends one last media event for content that is playing. No
     * event is sent while an ad is showing.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            if (playerView != null) {
                if (player.isPlayingAd()) {
                    Log.i("Analytics onStop", "adPlaying");
            }else {
               Utils.sendMediaEvents(unique_ma_ID, shortFormVideo, player, countDown);
               Log.i("Analytics onStop", "episodePlaying");
               playerView.onPause();
                }
            }
            releasePlayer();
        }
    }

    /**
     * The ads loader outlives each player and is released only when the activity ends.
     */
    @Override
    protected void onDestroy() {
        adsLoader.release();
        super.onDestroy();
    }

    /**
     * For on-demand content, stores the playback position in seconds under the current item's ID
     * before leaving. A position of 95400 ms is stored as 95.
     */
    @Override
    public void onBackPressed() {

        if (!isLiveVideo){
            long contentPlaybackTimer = TimeUnit.MILLISECONDS.toSeconds(player.getCurrentPosition());
            boolean isDataAlreadyExist = false;

            ContentPlaybackTimer addItem = new ContentPlaybackTimer();
            addItem.setIdOfContent(shortFormVideo.getId());
            addItem.setContentPlaybackTimer(contentPlaybackTimer);

            ArrayList<ContentPlaybackTimer> contentPlaybackTimerArrayList;

            if (SharedPrefUtils.getArrayListObj("key_content_playtime") != null) {
                contentPlaybackTimerArrayList = SharedPrefUtils.getArrayListObj("key_content_playtime");

            }else {
                contentPlaybackTimerArrayList = new ArrayList<>();

            }

            // IDs are compared ignoring case, and each matching stored entry gets the new
            // position. If none matches, a new entry is appended, so a repeat visit updates its
            // entry instead of adding another.
            for (int i = 0; i < contentPlaybackTimerArrayList.size(); i++) {

                if (addItem.getIdOfContent().equalsIgnoreCase(contentPlaybackTimerArrayList.get(i).getIdOfContent())){
                    isDataAlreadyExist = true;
                    contentPlaybackTimerArrayList.get(i).setContentPlaybackTimer(contentPlaybackTimer);
                }
            }

            if (!isDataAlreadyExist) {
                contentPlaybackTimerArrayList.add(addItem);
            }
            // Writes back the whole list, including entries for other content.
            SharedPrefUtils.putObj("key_content_playtime",contentPlaybackTimerArrayList);

        }




        super.onBackPressed();
    }

    private void releasePlayer() {
        // The ads loader and the view are detached before release. player is nulled so onResume
        // knows to build a new one. The analytics loop and any pending live retry are removed;
        // initializePlayer starts the loop again.
        adsLoader.setPlayer(null);
        playerView.setPlayer(null);
        player.release();
        player = null;
        handler.removeCallbacksAndMessages(null);
        progressHandler.removeCallbacks(updateProgressAction);
        countDownTimer.cancel();

    }

    /**
     * Builds a player whose media sources get ads from the shared ads loader, loads the selected
     * content as one item or as a flattened playlist, seeks to the start item and position, and
     * attaches the state listeners. It then starts the playback counter and the analytics loop,
     * opens a new session and sends its first media event.
     */
    private void initializePlayer() {

        DataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(/* context= */ this);
        DefaultMediaSourceFactory mediaSourceFactory =
                new DefaultMediaSourceFactory(dataSourceFactory)
                        .setLocalAdInsertionComponents(
                            configuration -> adsLoader, /* adViewProvider= */ playerView);

        player =
                new ExoPlayer.Builder(/* context= */ this).setMediaSourceFactory(mediaSourceFactory).build();
        playerView.setPlayer(player);
        playerView.setControllerHideOnTouch(false);

        adsLoader.setPlayer(player);

        String vmapTag = DataManager.getInstance().getConfigResult().getVmapTag();

        // The VMAP tag is used unless it is null or empty, in which case the VAST tag replaces it.
        if (DataManager.getInstance().getConfigResult().getVmapTag() == null || DataManager.getInstance().getConfigResult().getVmapTag().isEmpty())
            vmapTag = DataManager.getInstance().getConfigResult().getVastTag();

        Log.d(TAG, "initializePlayer: " + vmapTag);

        // Live streams always use the VAST tag, whatever the VMAP setting.
        if (isLiveVideo){
            vmapTag = DataManager.getInstance().getConfigResult().getVastTag();
        }

        // A rebuild starts again from the selected item, not from the episode that replaced it,
        // and with empty lists.
        shortFormVideo = DataManager.getInstance().getShortFormVideo();
        episodeList = new ArrayList<>();
        mediaItemsList = new ArrayList<>();

        if (shortFormVideo.getContent() != null) {

            Content content = shortFormVideo.getContent();

            if (content.getAdBreaks() != null && content.getAdBreaks().size() > 0) {

                // Appends the item's ad break times to the tag as a comma-separated list; breaks
                // "30" and "60" add "&break=30,60".
                vmapTag = vmapTag + "&break=" + String.join(",", content.getAdBreaks());
            }
        }

        Uri adTagUri = Uri.parse(vmapTag);
        Log.i("Ads",vmapTag);

        // Episodes from every season are added season by season in list order, so playlist indices
        // run across season boundaries. Every playlist item gets the same ad tag URI.
        if (shortFormVideo.getSeasons() != null && shortFormVideo.getSeasons().size() > 0){

            for (int i = 0; i < shortFormVideo.getSeasons().size(); i++) {
                Seasons seasons = shortFormVideo.getSeasons().get(i);
                for (int j = 0; j < seasons.getEpisodes().size(); j++) {
                    buildMediaItems(seasons.getEpisodes(),j,adTagUri);
                }
            }
            player.setMediaItems(mediaItemsList);

        }else {
            if (shortFormVideo.getEpisodes() != null && shortFormVideo.getEpisodes().size() > 0) {
                for (int j = 0; j < shortFormVideo.getEpisodes().size(); j++) {
                    buildMediaItems(shortFormVideo.getEpisodes(),j,adTagUri);
                }
                player.setMediaItems(mediaItemsList);

            }else {
                // Without seasons or episodes the item plays alone. mediaItemsList stays empty,
                // which the STATE_ENDED handler uses to close the screen.
                player.setMediaItem(getMediaItem(adTagUri,shortFormVideo));
            }
        }

        // When the first item's URI ends in mp3, the item's thumbnail is loaded into the audio
        // cover.
        String currentPlayingFileXtension = getFileExtension(String.valueOf(player.getCurrentMediaItem().localConfiguration.uri));
        Log.i("File Playing", String.valueOf(player.getCurrentMediaItem().localConfiguration.uri));
        Log.i("File Playing",currentPlayingFileXtension);
        Log.i("File Playing","initializePlayer");
        if (currentPlayingFileXtension.equalsIgnoreCase("mp3")){
            Glide.with(this)
                    .load(shortFormVideo.getThumbnail())
                    .into(imageMp3Cover);
        }

        // Live playback hides the controller and every seek and skip button.
        if (isLiveVideo){
            playerView.setShowFastForwardButton(false);
            playerView.setShowNextButton(false);
            playerView.setShowPreviousButton(false);
            playerView.setShowMultiWindowTimeBar(false);
            playerView.setShowRewindButton(false);
            playerView.setUseController(false);
        }



        player.prepare();

        // Must run after the lists are built, since it matches the "videoId" extra against the
        // media IDs.
        mediaIndex = getMediaItemIndex();
        Log.i("Analytics initializePlayer", String.valueOf(mediaIndex));

        currentlyPlayingEpisode = getCurrentEpisode();


        if (currentlyPlayingEpisode!=null){
            shortFormVideo = currentlyPlayingEpisode;
        }

        // The saved progress is in seconds, so 120 becomes 120000 ms. The "isFromBeginning" extra
        // forces 0.
        Long startPositionMsForAd = TimeUnit.SECONDS.toMillis(shortFormVideo.getmProgressVideo());

        boolean isFromBeginning = getIntent().getBooleanExtra("isFromBeginning", false);
        if (isFromBeginning)
            startPositionMsForAd=0l;
        // A non-zero index seeks to that playlist item at the saved position; index 0 seeks within
        // the current item.
        if (mediaIndex != 0) {
            player.seekTo(mediaIndex, startPositionMsForAd);
        }else {
            player.seekTo(startPositionMsForAd);
        }

        player.setPlayWhenReady(true);

        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // At the end, live content is retried. A single on-demand item closes the
                // activity, while a playlist is closed by updateProgressBar once its last episode
                // ends.
                if (Player.STATE_ENDED == playbackState) {
                    if (isLiveVideo) {
                        retryLiveVideoContent();
                    } else if (mediaItemsList == null || mediaItemsList.size() == 0) {
                        finish();
                    }
                }

                if (Player.STATE_READY==playbackState){
                    imageLoadingError.setVisibility(View.GONE);

                    Log.i("Analytics onPlaybackStateChanged", "mediaIndex = " + mediaIndex);
                    Log.i("Analytics onPlaybackStateChanged", "getCurrentMediaItemIndex = " + player.getCurrentMediaItemIndex());

                    // When playback has moved on to a later playlist item, the episode is switched
                    // and a new analytics session starts at zero seconds, with its first event
                    // sent right away.
                    if(mediaIndex < player.getCurrentMediaItemIndex()){
                        mediaIndex = player.getCurrentMediaItemIndex();

                        currentlyPlayingEpisode = getCurrentEpisode();
                        shortFormVideo = currentlyPlayingEpisode;
                        Log.i("Analytics onPlaybackStateChanged", "UPDATING INDEXXXXXX");
                        unique_ma_ID = UUID.randomUUID().toString();
                        countDown=0;
                        Log.i("Analytics onPlaybackStateChanged", "episodePlaying");
                        Utils.sendMediaEvents(unique_ma_ID, shortFormVideo, player, countDown);
                    }

                }
                // Restarts the progress loop on each state change, since that loop stops itself in
                // IDLE and ENDED.
                updateProgressBar();
                Player.Listener.super.onPlaybackStateChanged(playbackState);
            }

            @Override
            public void onPlayerError(PlaybackException error) {


                // Falling behind a live window is handled in place by jumping to the live edge and
                // preparing again. Any other error goes to retryLiveVideoContent, which does
                // nothing for on-demand content.
                if (error.errorCode
                        == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                    player.seekToDefaultPosition();
                    player.prepare();
                    Log.i("offline","ERROR_CODE_BEHIND_LIVE_WINDOW");
                } else {
                    retryLiveVideoContent();
                    Player.Listener.super.onPlayerError(error);
                }
            }

            @Override
            public void onPositionDiscontinuity( Player.PositionInfo oldPosition,  Player.PositionInfo newPosition, int reason) {
                // Same forward-only session switch as in STATE_READY, for automatic moves to the
                // next item. If an ad is playing after the move, the cover is hidden and no event
                // is sent.
                if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION ){

                    Log.i("Analytics onPositionDiscontinuity", "mediaIndex = " + mediaIndex);
                    Log.i("Analytics onPositionDiscontinuity", "getCurrentMediaItemIndex = " + player.getCurrentMediaItemIndex());

                    if(mediaIndex < player.getCurrentMediaItemIndex()){
                        Log.i("Analytics onPositionDiscontinuity", "UPDATING INDEXXXXXX");
                        mediaIndex = player.getCurrentMediaItemIndex();
                        currentlyPlayingEpisode = getCurrentEpisode();
                        shortFormVideo = currentlyPlayingEpisode;
                        unique_ma_ID = UUID.randomUUID().toString();
                        countDown=0;
                        if (player.isPlayingAd()) {
                            imageMp3Cover.setVisibility(View.GONE);
                        }else {
                            Utils.sendMediaEvents(unique_ma_ID, shortFormVideo, player, countDown);
                        }
                    }
                }
                Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
            }
        });

        playerView.requestFocus();
        // The counter and the analytics loop start only after the player exists, because both read
        // it; releasePlayer cancels them.
        countDownTimer.start();
        handler.post(runnable);

        Log.i("Analytics2", "initializePlayer");
        // Each build starts a new analytics session, including the rebuilds made by live retries.
        unique_ma_ID = UUID.randomUUID().toString();
        countDown=0;
        Log.i("Analytics2","unique:"+unique_ma_ID);
        Log.i("Analytics2","Duration:"+player.getDuration()/1000);
        Log.i("Analytics2","CurrentPosition:"+player.getCurrentPosition()/1000);
        Log.i("Analytics2","countDown:"+countDown);
        Log.i("Analytics2","Title:"+shortFormVideo.getTitle());
        Utils.sendMediaEvents(unique_ma_ID, shortFormVideo, player, countDown);
    }

    /**
     * Returns the text after the last dot of the whole URI string, so ".../track.mp3" gives "mp3".
     * Returns null when there is no dot.
     */
    private String getFileExtension(String uri){
        int dot = uri.lastIndexOf(".");
        if (dot != -1) {
            return uri.substring(dot + 1);
        }
        return null;
    }


    /**
     * Shows the offline image, then rebuilds the player after the configured offline retry
     * interval, given in seconds (5 becomes 5000 ms). Nothing happens for on-demand content. The
     * image is hidden again on the next STATE_READY. Leaving the screen first cancels the retry in
     * releasePlayer, and onStart builds the player again.
     */
    private void retryLiveVideoContent(){
        if (isLiveVideo) {
            imageLoadingError.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main looper after the delay. The live check is repeated here,
                    // so a retry already scheduled does nothing if the activity is no longer
                    // showing live video.
                    if (isLiveVideo) {
                        releasePlayer();
                        initializePlayer();
                    }
                }
            }, (DataManager.getInstance().getConfigResult().getOfflineRetryInterval() * 1000L));
        }
    }

    /**
     * Appends the episode at index and its MediaItem together, which keeps episodeList and
     * mediaItemsList aligned by position.
     */
    private void buildMediaItems(List<ShortFormVideo> shortFormVideoList, int index, Uri uri) {

        ShortFormVideo item = shortFormVideoList.get(index);
        episodeList.add(item);

        mediaItemsList.add(getMediaItem(uri,item));

    }

    /**
     * Builds a MediaItem from the first video URL of the item's content, using the item ID as the
     * media ID and the given ad tag URI for ads.
     */
    private MediaItem getMediaItem(Uri uri, ShortFormVideo item) {
        MediaItem.Builder mediaItem ;

        List<MediaItem.SubtitleConfiguration> subtitles = getSubtitleConfig(item);
        Log.d(TAG, "getMediaItem: " +subtitles );

        // Subtitle tracks are attached only when the item has captions.
        if(subtitles != null && subtitles.size() > 0) {
            mediaItem = new MediaItem
                    .Builder()
                    .setMediaId(item.getId())
                    .setSubtitleConfigurations(getSubtitleConfig(item))
                    .setUri(item.getContent().getVideos().get(0).getUrl())
                    .setAdsConfiguration(
                            new MediaItem.AdsConfiguration.Builder(uri).build());

        } else {
            mediaItem = new MediaItem
                    .Builder()
                    .setMediaId(item.getId())
                    .setUri(item.getContent().getVideos().get(0).getUrl())
                    .setAdsConfiguration(
                            new MediaItem.AdsConfiguration.Builder(uri).build());

        }



        return  mediaItem.build();
    }

    /**
     * Media play, pause and play/pause keys control on-demand playback only; for live content and
     * for every other key the default handling applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!isLiveVideo && keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            player.play();
            return true;
        } else if (!isLiveVideo && keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            player.pause();
            return true;
        } else if (!isLiveVideo && keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.play();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Returns the playlist position of the first media ID that matches the "videoId" extra,
     * ignoring case. Returns 0 when the extra is missing, the list is empty or no ID matches.
     */
    private int getMediaItemIndex(){
        int index=0;
        String id = getIntent().getStringExtra("videoId");
        if( id != null){
            if (mediaItemsList != null && mediaItemsList.size() > 0){
                for(int i=0; i< mediaItemsList.size(); i++){
                    if (id.equalsIgnoreCase(mediaItemsList.get(i).mediaId)){
                        index = i;
                        break;
                    }
                }
            }
        }
        return index;
    }

    private ShortFormVideo getCurrentEpisode(){
        if (episodeList != null && episodeList.size() > 0) {
            // Picks the playlist's episode by mediaIndex, with or without a "videoId" extra.
            // Without a playlist the previous value is returned, which may be null.
            currentlyPlayingEpisode = episodeList.get(mediaIndex);
            Log.i("Analytics getCurrentEpisode", String.valueOf(mediaIndex));
        }
        return currentlyPlayingEpisode;
    }

    /**
     * Runs about once a second. It shows or hides the audio cover and the up-next panel, sends the
     * end-of-episode analytics event, and schedules its own next run.
     */
    private void updateProgressBar() {
        long duration = player == null ? 0 : player.getDuration();
        long position = player == null ? 0 : player.getCurrentPosition();
        // While an ad plays, both the up-next panel and the audio cover are hidden.
        if (player.isPlayingAd()){
            Log.i("Analytics updateProgressBar", "AdPlaying");
            playerUI.setVisibility(View.GONE);
            imageMp3Cover.setVisibility(View.GONE);
        }else {

            String currentPlayingFileXtension = getFileExtension(String.valueOf(player.getCurrentMediaItem().localConfiguration.uri));
            if (currentPlayingFileXtension.equalsIgnoreCase("mp3")){
                Glide.with(this)
                        .load(shortFormVideo.getThumbnail())
                        .into(imageMp3Cover);
                imageMp3Cover.setVisibility(View.VISIBLE);
            }else {
                imageMp3Cover.setVisibility(View.GONE);
            }


            // In the last second of a playlist item, an analytics event is sent on every run of
            // this method.
            if (position >= (duration-1000)) {
                if (episodeList != null && episodeList.size() > 0) {
                    Utils.sendMediaEvents(unique_ma_ID, shortFormVideo, player, countDown);
                    Log.i("Analytics updateProgressBar", "Episode Ending in 2 sec");
                }
            }

            // In the last ten seconds, the panel shows the next episode's title, thumbnail and the
            // whole seconds left. With a duration of 300000 and a position of 292500, it reads "Up
            // next in 7 seconds".
            if (position >= (duration-10000)) {
                if (episodeList != null && episodeList.size() > 0) {
                    int currentIndex = player.getCurrentMediaItemIndex();

                    Log.i("Analytics updateProgressBar", String.valueOf(currentIndex));
                    try {
                        ShortFormVideo item = episodeList.get(currentIndex + 1);
                        if (item != null) {
                            playerUI.setVisibility(View.VISIBLE);
                            title.setText(item.getTitle());
                            Glide.with(getApplicationContext())
                                    .load(item.getThumbnail())
                                    .into(iconPoster);
                            up_next_duration.setText("Up next in " + (duration-position)/1000 + " seconds");

                        }
                    } catch (IndexOutOfBoundsException exception) {
                        // There is no next episode after the last one, so the activity closes ten
                        // seconds later.
                        Log.i("episode", "IndexOutOfBoundsException");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 10000);
                    }

                }
            }else
                playerUI.setVisibility(View.GONE);
        }

        // Any pending run is removed first so that calls from the listener and from the loop don't
        // stack up. The loop ends in IDLE or ENDED.
        progressHandler.removeCallbacks(updateProgressAction);
        int playbackState = player == null ? Player.STATE_IDLE : player.getPlaybackState();
        if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
            long delayMs;
            if (player.getPlayWhenReady() && playbackState == Player.STATE_READY) {
                // Aims the next run just after the position's next whole second. At 12350 ms the
                // delay is 650; at 12900 it would be 100, so 1000 is added and the delay becomes
                // 1100. When paused or not ready, it polls once a second.
                delayMs = 1000 - (position % 1000);
                if (delayMs < 200) {
                    delayMs += 1000;
                }
            } else {
                delayMs = 1000;
            }
            progressHandler.postDelayed(updateProgressAction, delayMs);
        }
    }
    /**
     * Builds one subtitle track per caption, with the caption's language. Returns an empty list,
     * never null, when there are no captions.
     */
    public List<MediaItem.SubtitleConfiguration> getSubtitleConfig(ShortFormVideo item){

        Content content = item.getContent();

        List<MediaItem.SubtitleConfiguration>  subtitleConfigurationList = new ArrayList<>();

        if (content.getCaptions() != null && content.getCaptions().size() > 0){

            for (Captions captions : content.getCaptions()){

                Uri subtitleUri = Uri.parse(captions.getUrl());
                String mimeType = MimeTypes.TEXT_VTT;
                // The URL is treated as SubRip if it contains "srt" anywhere; otherwise it is
                // taken as WebVTT.
                if (captions.getUrl().contains("srt"))
                    mimeType = MimeTypes.APPLICATION_SUBRIP;

                subtitleConfigurationList.add(new MediaItem.SubtitleConfiguration.Builder(subtitleUri)
                        .setMimeType(mimeType)
                        .setLanguage(captions.getLanguage())
                        .build());
            }
        }
        return subtitleConfigurationList;
    }

}
