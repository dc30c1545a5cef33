/*
 * Builds the Leanback details screen for the video held by DataManager. The screen has a
 * full-width overview row on top, then one card row per season, over a parallax background drawn
 * from the video's thumbnail. onCreate creates the presenter selector and adapter first and only
 * then adds the overview row and the season rows to that adapter, so the order of those calls
 * matters. Clicking an episode card starts AdPlayerActivity with its title, description and first
 * video URL. When DataManager holds no video, no rows are built and HomeActivity is started
 * instead.
 */
package com.renratia.church.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.leanback.app.DetailsSupportFragment;
import androidx.leanback.app.DetailsSupportFragmentBackgroundController;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DetailsOverviewLogoPresenter;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter;
import androidx.leanback.widget.FullWidthDetailsOverviewSharedElementHelper;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renratia.church.HomeActivity;
import com.renratia.church.media.AdPlayerActivity;
import com.renratia.church.model.Seasons;
import com.renratia.church.model.ShortFormVideo;
import com.renratia.church.presenter.CardPresenter;
import com.renratia.church.presenter.DataManager;

import java.util.List;

public class VideoDetailsFragment extends DetailsSupportFragment {
    private static final String TAG = "VideoDetailsFragment";
    /**
     * Name of the shared element whose poster the overview row takes over when this screen opens.
     */
    public static String TRANSITION_NAME = "poster_transition";

    private static final int ACTION_WATCH_TRAILER = 1;

    private static final int NUM_COLS = 10;

    private ShortFormVideo mSelectedMovie;

    private ArrayObjectAdapter mAdapter;
    private CustomMovieDetailsPresenter mFullWidthMovieDetailsPresenter;
    private ClassPresenterSelector mPresenterSelector;
    private DetailsSupportFragmentBackgroundController mDetailsBackground;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate DetailsFragment");
        super.onCreate(savedInstanceState);
        // Created before the null check, so it exists on both paths; initializeBackground drives
        // it.
        mDetailsBackground = new DetailsSupportFragmentBackgroundController(this);

        // The video to show comes from the DataManager singleton, not from the fragment's
        // arguments.
        mSelectedMovie = DataManager.getInstance().getShortFormVideo();
        if (mSelectedMovie != null) {
            // This must run first, because the next two calls add rows to mAdapter and register
            // presenters in mPresenterSelector, both of which setUpAdapter creates.
            setUpAdapter();
            setupDetailsOverviewRow();
            setupRelatedMovieListRow();
            setAdapter(mAdapter);
            initializeBackground(mSelectedMovie);
            setOnItemViewClickedListener(new ItemViewClickedListener());
        } else {
            // With no selected video the fragment shows nothing and sends the user to the home
            // screen.
            Intent intent = new Intent(getActivity(), HomeActivity.class);
            startActivity(intent);
        }
    }

    private void setUpAdapter() {
        // The overview row pairs a description presenter for the text with a logo presenter for
        // the poster.
        mFullWidthMovieDetailsPresenter =
                new CustomMovieDetailsPresenter(
                        new DetailsDescriptionPresenter(), new DetailsOverviewLogoPresenter());

        FullWidthDetailsOverviewSharedElementHelper helper = new FullWidthDetailsOverviewSharedElementHelper();
        // Links the overview poster to the launching activity's shared element named
        // TRANSITION_NAME.
        helper.setSharedElementEnterTransition(getActivity(), TRANSITION_NAME);
        mFullWidthMovieDetailsPresenter.setListener(helper);
        // false keeps the overview row out of the fragment's entrance transition.
        mFullWidthMovieDetailsPresenter.setParticipatingEntranceTransition(false);

        mFullWidthMovieDetailsPresenter.setOnActionClickedListener((action) -> {
            action.getId();
        });

        // Picks each row's presenter by its class: overview rows go to the custom details
        // presenter and season rows to a no-zoom ListRowPresenter. setupRelatedMovieListRow later
        // replaces the ListRow entry.
        mPresenterSelector = new ClassPresenterSelector();
        mPresenterSelector.addClassPresenter(DetailsOverviewRow.class, mFullWidthMovieDetailsPresenter);
        mPresenterSelector.addClassPresenter(ListRow.class, new ListRowPresenter(FocusHighlight.ZOOM_FACTOR_NONE));
        mAdapter = new ArrayObjectAdapter(mPresenterSelector);
        setAdapter(mAdapter);
    }

    private void initializeBackground(ShortFormVideo data) {
        // Turn on parallax background effect
        mDetailsBackground.enableParallax();
        // Loads the thumbnail asynchronously as a center-cropped bitmap. The callback runs after
        // onCreate returns, so the cover can appear after the rows are shown.
        Glide.with(this)
                .asBitmap()
                .load(data.getThumbnail())
                .centerCrop()
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        mDetailsBackground.setCoverBitmap(resource);
                        // Marks every row as changed so they rebind once the cover is set. With
                        // the overview row and two seasons, that covers positions 0 to 2.
                        mAdapter.notifyArrayItemRangeChanged(0, mAdapter.size());
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    private void setupDetailsOverviewRow() {
        // Lands at index 0 of mAdapter, because onCreate adds it before any season row.
        DetailsOverviewRow row = new DetailsOverviewRow(mSelectedMovie);
        mAdapter.add(row);
    }

    private void setupDetailsOverviewRowPresenter() {
        // Set detail background.
        FullWidthDetailsOverviewRowPresenter detailsPresenter =
                new FullWidthDetailsOverviewRowPresenter(new DetailsDescriptionPresenter());
        detailsPresenter.setBackgroundColor(
                ContextCompat.getColor(getActivity(),
                        com.renratia.church.R.color.selected_background));

        // Hook up transition element.
        FullWidthDetailsOverviewSharedElementHelper sharedElementHelper =
                new FullWidthDetailsOverviewSharedElementHelper();
        sharedElementHelper.setSharedElementEnterTransition(getActivity(),
                "hero");
        detailsPresenter.setListener(sharedElementHelper);
        detailsPresenter.setParticipatingEntranceTransition(true);

        detailsPresenter.setOnActionClickedListener((action) -> {
            if (action.getId() == ACTION_WATCH_TRAILER) {
                if(mSelectedMovie.getSeasons() != null && mSelectedMovie.getSeasons().size() >0) {
                    Intent intent = new Intent(getActivity(), AdPlayerActivity.class);
                    intent.putExtra("VideoTitle", mSelectedMovie.getSeasons().get(0).getEpisodes().get(0).getTitle());
                    intent.putExtra("VidDesc", mSelectedMovie.getSeasons().get(0).getEpisodes().get(0).getShortDescription());
                    intent.putExtra("VideoLink", mSelectedMovie.getSeasons().get(0).getEpisodes().get(0).getContent().getVideos().get(0).getUrl());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), AdPlayerActivity.class);
                    intent.putExtra("VideoTitle", mSelectedMovie.getTitle());
                    intent.putExtra("VidDesc", mSelectedMovie.getShortDescription());
                    intent.putExtra("VideoLink", mSelectedMovie.getContent().getVideos().get(0).getUrl());
                    startActivity(intent);
                }
            } else {
                Toast.makeText(getActivity(), action.toString(), Toast.LENGTH_SHORT).show();
            }
        });

        mPresenterSelector.addClassPresenter(DetailsOverviewRow.class, detailsPresenter);
    }

    private void setupRelatedMovieListRow() {
        // Seasons that are null or empty add no rows, leaving only the overview row.
        List<Seasons> seaonsList = mSelectedMovie.getSeasons();
        CardPresenter cardPresenter = new CardPresenter();
        if(seaonsList != null && seaonsList.size() > 0){
            for (int j = 0; j < seaonsList.size(); j++) {
                // each season row gets its own adapter so it only lists that season's episodes
                ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
                Seasons seasonObject = seaonsList.get(j);
                // The header id is the season's index j, while the label uses the season's own
                // number.
                HeaderItem headerItem = new HeaderItem(j, "Season " + seasonObject.getSeasonNumber());
                // Inserting at index 0 into an empty adapter keeps the episodes in list order.
                listRowAdapter.addAll(0, seasonObject.getEpisodes());
                mAdapter.add(new ListRow(headerItem, listRowAdapter));
            }
        }
        // ClassPresenterSelector keeps one presenter per class, so this default ListRowPresenter
        // replaces the no-zoom one set in setUpAdapter for every season row.
        mPresenterSelector.addClassPresenter(ListRow.class, new ListRowPresenter());
    }

    private int convertDpToPixel(Context ctx, int dp) {
        float density = ctx.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Handles clicks on episode cards, the only ShortFormVideo items in the season rows.
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {

            if (item instanceof ShortFormVideo) {
                ShortFormVideo shortFormVideo = (ShortFormVideo) item;
                Intent intent = new Intent(getActivity(), AdPlayerActivity.class);
                // These extras differ from SeasonRowFragment's: this passes VideoTitle and sends
                // neither videoId nor isLive.
                intent.putExtra("VideoTitle", shortFormVideo.getTitle());
                intent.putExtra("VidDesc", shortFormVideo.getShortDescription());
                // Reads the first entry of the content's video list, so each clickable episode
                // needs content with at least one video.
                intent.putExtra("VideoLink", shortFormVideo.getContent().getVideos().get(0).getUrl());
                startActivity(intent);
                return;
            }
        }
    }

}
