/*
 * Builds the home screen's rows from a loaded feed and routes card events. A click stores the item
 * in DataManager and opens DetailsActivity, while focus landing on a card is reported to the
 * listener the hosting screen registered. setSwimLaneContent fills the row adapter that onCreate
 * creates, so it must run after onCreate. It also hands DataManager every shown item as one flat
 * list in row order; SearchActivity filters whatever list getListShortFormVideo returns.
 */
package com.renratia.church.ui;

import android.content.Intent;
import android.os.Bundle;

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

import com.renratia.church.model.ShortFormVideo;
import com.renratia.church.model.VideoResult;
import com.renratia.church.presenter.CardPresenter;
import com.renratia.church.presenter.DataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows fragment of the home screen: one row of cards per group of the feed.
 */
public class HomeFragment extends RowsSupportFragment {
    /**
     * Holds one ListRow per non-empty feed group; it is created in onCreate and only becomes the
     * fragment's adapter at the end of setSwimLaneContent.
     */
    private ArrayObjectAdapter mCategoryRowAdapter;
    /**
     * Null until setFavouriteItemViewSelectedListener is called; selections made before then are
     * dropped.
     */
    HomeFragmentRowSelectedListener homeFragmentRowSelectedListener;

    public interface HomeFragmentRowSelectedListener {
        void onSelected(ShortFormVideo mItem);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
        // ZOOM_FACTOR_NONE with the focus dimmer off, so a focused card neither grows nor dims the
        // other rows.
        mCategoryRowAdapter = new ArrayObjectAdapter(new ListRowPresenter(FocusHighlight.ZOOM_FACTOR_NONE, false));
    }

    public void setFavouriteItemViewSelectedListener(HomeFragmentRowSelectedListener listener) {
        this.homeFragmentRowSelectedListener = listener;
    }

    /**
     * Empty groups get no row. Every item of every row is handed to DataManager for search.
     */
    public void setSwimLaneContent(VideoResult videoResult) {
        // One CardPresenter serves the adapters of all four rows.
        CardPresenter cardPresenter = new CardPresenter();
        List<ShortFormVideo> allItems = new ArrayList<>();
        // The row order is fixed here as Live, Movies, Series, Videos, and DetailsPlayerTest's row
        // indexes depend on it. A skipped group shifts the rest up: with no live feeds, Movies
        // becomes row 0 and gets header id 0.
        addRow("Live", videoResult.getLiveFeeds(), cardPresenter, allItems);
        addRow("Movies", videoResult.getMovies(), cardPresenter, allItems);
        addRow("Series", videoResult.getSeries(), cardPresenter, allItems);
        addRow("Videos", videoResult.getShortFormVideos(), cardPresenter, allItems);
        // Runs even when every group is empty, in which case DataManager receives an empty list.
        DataManager.getInstance().setListShortFormVideo(allItems);
        setAdapter(mCategoryRowAdapter);
    }

    private void addRow(String name, List<ShortFormVideo> items, CardPresenter cardPresenter, List<ShortFormVideo> allItems) {
        // A null list and an empty list both add no row and nothing to allItems.
        if (items != null && items.size() > 0) {
            ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
            // Inserting at index 0 into the new, empty adapter keeps the feed's order.
            listRowAdapter.addAll(0, items);
            // The header id is the number of rows already added, so it counts shown rows rather
            // than groups.
            mCategoryRowAdapter.add(new ListRow(new HeaderItem(mCategoryRowAdapter.size(), name), listRowAdapter));
            allItems.addAll(items);
        }
    }

    /**
     * Only ShortFormVideo cards react. The chosen item reaches DetailsActivity through
     * DataManager, not through the Intent, so it must be stored before startActivity.
     */
    private class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {
            if (item instanceof ShortFormVideo) {
                DataManager.getInstance().setShortFormVideo((ShortFormVideo) item);
                startActivity(new Intent(getActivity(), DetailsActivity.class));
            }
        }
    }

    private class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                   RowPresenter.ViewHolder rowViewHolder, Row row) {
            // Other item types are ignored, and nothing happens while no listener is registered.
            if (item instanceof ShortFormVideo && homeFragmentRowSelectedListener != null) {
                homeFragmentRowSelectedListener.onSelected((ShortFormVideo) item);
            }
        }
    }
}
