/*
 * Shows a series' episodes as horizontal Leanback card rows and opens the player when a card is
 * clicked. There is one row per season, or a single "Episodes " row when the video has no seasons.
 * The host calls setListener, then setSwimLaneContent after onCreate has built the outer adapter.
 * setSwimLaneContent fills the rows and, after a short delay, moves focus to the last episode
 * whose ID appears in the playback timer list. Each card that gains focus is passed to the
 * registered SeriesRowDetailSelectedListener, so the host can show that episode's details.
 */
package com.renratia.church.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.renratia.church.media.AdPlayerActivity;
import com.renratia.church.model.ContentPlaybackTimer;
import com.renratia.church.model.Seasons;
import com.renratia.church.model.ShortFormVideo;
import com.renratia.church.presenter.CardPresenter;

import java.util.ArrayList;
import java.util.List;

public class SeasonRowFragment extends  RowsSupportFragment {
    /**
     * Outer adapter holding one ListRow per season. It is created in onCreate, so
     * setSwimLaneContent needs onCreate to have run, and each call appends rows to it.
     */
    private ArrayObjectAdapter mCategoryRowAdapter;
    SeriesRowDetailSelectedListener seriesRowDetailSelectedListener;

    private ShortFormVideo contentSelectedVideo;
    /**
     * Receives every episode card that gains focus in these rows.
     */
    public interface SeriesRowDetailSelectedListener {
        void onSelected(ShortFormVideo seriesVideo);
     }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupEventListeners();
        // Rows neither zoom the focused card nor dim unfocused rows.
        mCategoryRowAdapter = new ArrayObjectAdapter(new ListRowPresenter(FocusHighlight.ZOOM_FACTOR_NONE, false));

    }

    public void setListener(SeriesRowDetailSelectedListener seasonRowListenerLocal) {
        this.seriesRowDetailSelectedListener = seasonRowListenerLocal;
    }
    private void setupEventListeners() {
        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    public void setSwimLaneContent(ShortFormVideo seriesShortFormVideo, ArrayList<ContentPlaybackTimer> allVideosContentTimer){
        this.contentSelectedVideo = seriesShortFormVideo;
        List<Seasons> seaonsList = seriesShortFormVideo.getSeasons();
        CardPresenter cardPresenter = new CardPresenter();
        // Row 0, item 0 is used when no episode has a timer entry.
        int selectedRowCount = 0;
        int selectedItemCount = 0;
        if(seaonsList != null && seaonsList.size() > 0){
            for (int j = 0; j < seaonsList.size(); j++) {
                ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
                Seasons seasonObject = seaonsList.get(j);
                // The header id is the season's index j, while the label shows the season's own
                // number.
                HeaderItem rowHeaders = new HeaderItem(j, "Season " + seasonObject.getSeasonNumber());
                for (int k = 0; k < seasonObject.getEpisodes().size(); k++) {
                    // Later matches overwrite earlier ones, so the last matching episode in order
                    // wins. For example, matches at season 0 item 3 and season 1 item 0 select row
                    // 1, item 0.
                    if(isAddedIntoList(allVideosContentTimer, seasonObject.getEpisodes().get(k))){
                        selectedRowCount = j;
                        selectedItemCount = k;
                    }
                    listRowAdapter.add(seasonObject.getEpisodes().get(k));
                }
                mCategoryRowAdapter.add(new ListRow(rowHeaders, listRowAdapter));
            }

        } else {
            // Without seasons, the flat episode list becomes one row with header id 0, so the row
            // to select stays 0.
            if(seriesShortFormVideo.getEpisodes() != null && seriesShortFormVideo.getEpisodes().size()>0) {
                ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
                for(int k =0; k<seriesShortFormVideo.getEpisodes().size(); k++){
                    if(isAddedIntoList(allVideosContentTimer, seriesShortFormVideo.getEpisodes().get(k))){
                        selectedItemCount = k;
                    }
                    listRowAdapter.add(seriesShortFormVideo.getEpisodes().get(k));
                }
                HeaderItem headerItem = new HeaderItem(0, "Episodes ");
                mCategoryRowAdapter.add(new ListRow(headerItem, listRowAdapter));
            }
        }
        setAdapter(mCategoryRowAdapter);
        // Copies into locals that are never reassigned, because the lambda can only capture
        // effectively final variables.
        int rowToSelect = selectedRowCount;
        int itemToSelect = selectedItemCount;
         // Posts to the calling thread's looper 100 ms after setAdapter. SelectItemViewHolderTask
         // then moves focus within the chosen row to the matched card.
         new Handler().postDelayed(() -> {
            setSelectedPosition(rowToSelect, true, new ListRowPresenter.SelectItemViewHolderTask(itemToSelect));
        }, 100);

    }

    /**
     * Returns true when any timer entry's content ID equals the video's ID, ignoring case. A null
     * or empty list gives false.
     */
    private boolean isAddedIntoList(ArrayList<ContentPlaybackTimer> listContentPlayBackTimer, ShortFormVideo shortFormVideo) {
        if(listContentPlayBackTimer != null && listContentPlayBackTimer.size()>0){
            for(int i =0; i<listContentPlayBackTimer.size(); i++){
                if (listContentPlayBackTimer.get(i).getIdOfContent().equalsIgnoreCase(shortFormVideo.getId())){
                    return true;
                }
            }

        }
        return false;
    }

    private class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {

            if (item instanceof ShortFormVideo) {
                ShortFormVideo shortFormVideo = (ShortFormVideo) item;
                // Sends the episode's ID, short description, live flag and first video URL to the
                // player.
                Intent intent = new Intent(getActivity(), AdPlayerActivity.class);
                intent.putExtra("videoId", shortFormVideo.getId());
                intent.putExtra("VidDesc", shortFormVideo.getShortDescription());
                intent.putExtra("isLive", shortFormVideo.getLive());
                intent.putExtra("VideoLink", shortFormVideo.getContent().getVideos().get(0).getUrl());
                startActivity(intent);
                return;
            }
        }
    }

    private class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                   RowPresenter.ViewHolder rowViewHolder, Row row) {
            if (item instanceof ShortFormVideo) {
                ShortFormVideo shortFormVideo = (ShortFormVideo) item;
                // Forwards the focused episode to the host's listener registered through
                // setListener.
                seriesRowDetailSelectedListener.onSelected(shortFormVideo);
                return;
            }
        }
    }
}
