/*
 * Shows details of the ShortFormVideo held in DataManager: cover and background images, title,
 * description, a year, rating and genre line, and Play, Resume and About buttons. It hosts
 * SeasonRowFragment, gives it the saved playback times and updates the title and description when
 * the fragment reports a selection. Play and Resume start AdPlayerActivity with intent extras.
 * Resume appears only after onResume finds a saved playback time for this video's id.
 * DataManager's selected video must be set before this screen starts.
 */
package com.renratia.church.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.renratia.church.R;
import com.renratia.church.media.AdPlayerActivity;
import com.renratia.church.model.ContentPlaybackTimer;
import com.renratia.church.model.ShortFormVideo;
import com.renratia.church.prefrences.SharedPrefKeys;
import com.renratia.church.prefrences.SharedPrefUtils;
import com.renratia.church.presenter.DataManager;
import com.renratia.church.utils.Utils;

import java.util.ArrayList;

/**
 * DetailsActivity for a selected video{episode, season, etc.}.
 *
 */
public class DetailsActivity extends FragmentActivity implements SeasonRowFragment.SeriesRowDetailSelectedListener {
    public static final String SHARED_ELEMENT_NAME = "hero";
    private ShortFormVideo shortFormVideo;
    private TextView tvTitle, tvDescription, tvYearRatingGenre, playButton, resumeButton, aboutButton;
    private SeasonRowFragment seasonRowFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // Must not be null: every later step in onCreate dereferences it.
        shortFormVideo = DataManager.getInstance().getShortFormVideo();
        ImageView iv_thumbnail = this.findViewById(R.id.iv_thumbnail);
        ImageView iv_background = this.findViewById(R.id.iv_background);

        playButton = this.findViewById(R.id.tv_restart);
        aboutButton = this.findViewById(R.id.tv_about_series);
        resumeButton = this.findViewById(R.id.tv_play_resume);
        // Both start hidden; handleButtonVisibility below decides what to show.
        resumeButton.setVisibility(View.GONE);
        aboutButton.setVisibility(View.GONE);
        // Restart sends isFromBeginning true and Resume sends false, and the player reads this
        // flag.
        playButton.setOnClickListener(v -> startPlayer(true));
        resumeButton.setOnClickListener(v -> startPlayer(false));
        tvTitle = this.findViewById(R.id.tv_title);
        tvDescription = this.findViewById(R.id.tv_description);
        tvYearRatingGenre = this.findViewById(R.id.tv_year_rating_genre);

        // Non-series items use the box cover when it is non-empty; series always keep the
        // thumbnail.
        String thumbUrl=shortFormVideo.getThumbnail();
        if(shortFormVideo.getThumbnailBoxcover()!=null && !shortFormVideo.getThumbnailBoxcover().isEmpty() && !shortFormVideo.getSeries()){
            thumbUrl = shortFormVideo.getThumbnailBoxcover();
        }
        // The background falls back to the thumbnail when no background image is set.
        String backImgUrl = shortFormVideo.getThumbnail();
        if(shortFormVideo.getBackgroundImage()!=null && !shortFormVideo.getBackgroundImage().isEmpty()){
            backImgUrl = shortFormVideo.getBackgroundImage();
        }
        Glide.with(this).asBitmap().fitCenter().error(R.drawable.default_background).load(thumbUrl).into(iv_thumbnail);
        Glide.with(this).asBitmap().centerCrop().error(R.drawable.default_background).load(backImgUrl).into(iv_background);

        tvTitle.setText(shortFormVideo.getTitle());
        tvDescription.setText(shortFormVideo.getLongDescription());

        String year = "";
        if (shortFormVideo.getReleaseDate()!=null){
           year = Utils.getYearFromDate(shortFormVideo.getReleaseDate());
        }
        // Example: year "2020", rating "PG" and genres [drama, music] give "2020 | PG | drama |
        // music", shown as "2020 | PG | DRAMA | MUSIC"; with no release date the line starts at
        // "PG".
        String yearRatingGenre = "";
        if(!year.isEmpty()){
            yearRatingGenre = year+" | "+shortFormVideo.getRating().getRating();
        }else {
            yearRatingGenre = year+shortFormVideo.getRating().getRating();
        }
        yearRatingGenre = yearRatingGenre+ " | "+String.join(" | ",shortFormVideo.getGenres());

        tvYearRatingGenre.setText(yearRatingGenre.toUpperCase());

        // false keeps Resume hidden during creation; onResume runs afterwards and may show it.
        handleButtonVisibility(false);
        seasonRowFragment = (SeasonRowFragment) getSupportFragmentManager().findFragmentById(R.id.season_row_fragment);
        // Null when no playback times have been saved yet.
        ArrayList<ContentPlaybackTimer> playbackTimerArrayList=SharedPrefUtils.getArrayListObj(SharedPrefKeys.KEY_CONTENT_PLAYTIME);
        seasonRowFragment.setSwimLaneContent(shortFormVideo,playbackTimerArrayList);

        // Registers this activity so onSelected receives the fragment's selections.
        if(seasonRowFragment!=null) {
            seasonRowFragment.setListener(this);
        }
        aboutButton.setOnClickListener(v -> showCustomAlertDialog(DetailsActivity.this,shortFormVideo.getTitle(),shortFormVideo.getLongDescription()));
        Utils.sendScreenEvents(shortFormVideo.getTitle());
    }

    /**
     * A new dialog is inflated and shown on each About click; it is inflated with a null parent
     * because the dialog supplies its own container.
     */
    private void showCustomAlertDialog(Context context,String title,String message){
        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.custom_dialog_layout, null);

        // Customize the dialog view
        TextView titleTextView = dialogView.findViewById(R.id.dialog_title);
        TextView messageTextView = dialogView.findViewById(R.id.dialog_message);

        titleTextView.setText(title);
        messageTextView.setText(message);

        // Build the AlertDialog with the custom view
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();

        // Show the AlertDialog
        dialog.show();
    }

    /**
     * Items with seasons or episodes show only About; other items show Play, plus Resume when show
     * is true. Example: an empty season list and null episodes fall through to the Play branch.
     */
    private void handleButtonVisibility(boolean show){

        if(shortFormVideo.getSeasons()!=null && shortFormVideo.getSeasons().size()>0){
            resumeButton.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            aboutButton.setVisibility(View.VISIBLE);
        } else {
            if(shortFormVideo.getEpisodes()!=null && shortFormVideo.getEpisodes().size()>0){
               resumeButton.setVisibility(View.GONE);
               playButton.setVisibility(View.GONE);
               aboutButton.setVisibility(View.VISIBLE);
            }else{
                playButton.setVisibility(View.VISIBLE);
                resumeButton.setVisibility(View.GONE);
                aboutButton.setVisibility(View.GONE);
                if (show){
                    resumeButton.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * Requires content with at least one video, because only the URL of the first one is sent to
     * the player.
     */
    private void startPlayer(boolean isFromBeginning){
        Intent intentToPlay= new Intent(DetailsActivity.this, AdPlayerActivity.class);
        intentToPlay.putExtra("VideoTitle",shortFormVideo.getTitle());
        intentToPlay.putExtra("VidDesc",shortFormVideo.getShortDescription());
        intentToPlay.putExtra("isLive",shortFormVideo.getLive());
        intentToPlay.putExtra("isFromBeginning",isFromBeginning);
        intentToPlay.putExtra("VideoLink",shortFormVideo.getContent().getVideos().get(0).getUrl());
        DetailsActivity.this.startActivity(intentToPlay);
    }

    /**
     * Runs after onCreate and again on every return from the player, so newly saved times are
     * found. Ids match case-insensitively; the first match shows Resume and copies its time into
     * the video's progress.
     */
    @Override
    protected void onResume() {

        super.onResume();
        ArrayList<ContentPlaybackTimer> playbackTimerArrayList=SharedPrefUtils.getArrayListObj(SharedPrefKeys.KEY_CONTENT_PLAYTIME);
        if(playbackTimerArrayList!=null) {
            for (int i = 0; i < playbackTimerArrayList.size(); i++) {
                if (playbackTimerArrayList.get(i).getIdOfContent().equalsIgnoreCase(shortFormVideo.getId())) {
                    handleButtonVisibility(true);
                    shortFormVideo.setmProgressVideo(playbackTimerArrayList.get(i).getContentPlaybackTimer());
                    break;
                }
            }
        }
    }

    /**
     * Only the title and description follow the selection; the images and buttons stay on the main
     * video.
     */
    @Override
    public void onSelected(ShortFormVideo shortFormVideo) {
        if(shortFormVideo!=null) {
            tvTitle.setText(shortFormVideo.getTitle());
            tvDescription.setText(shortFormVideo.getLongDescription());
        }
    }
}
