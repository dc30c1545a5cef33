/*
 * Shows a text field above a five-column grid of cards. Each change to the text normalizes it and
 * refilters the item list that DataManager returns. A click on a result stores that item in
 * DataManager and opens DetailsActivity. The grid fragment and mResultsAdapter are set up before
 * the text watcher is added, so showResults always has an adapter to fill.
 */
package com.renratia.church.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;

import com.renratia.church.R;
import com.renratia.church.model.ShortFormVideo;
import com.renratia.church.presenter.CardPresenter;
import com.renratia.church.presenter.DataManager;
import com.renratia.church.presenter.SearchGridPresenter;

import java.util.List;
import java.util.Locale;

/**
 * Search: the feed items whose title contains the typed text, in a grid of cards.
 */
public class SearchActivity extends FragmentActivity {
    private static final int NUM_COLUMNS = 5;
    private ArrayObjectAdapter mResultsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        VerticalGridSupportFragment gridFragment = new VerticalGridSupportFragment();
        // No zoom and no dimming on focus, the same settings as the home rows.
        SearchGridPresenter gridPresenter = new SearchGridPresenter(FocusHighlight.ZOOM_FACTOR_NONE, false);
        gridPresenter.setNumberOfColumns(NUM_COLUMNS);
        gridFragment.setGridPresenter(gridPresenter);
        mResultsAdapter = new ArrayObjectAdapter(new CardPresenter());
        gridFragment.setAdapter(mResultsAdapter);
        gridFragment.setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
            DataManager.getInstance().setShortFormVideo((ShortFormVideo) item);
            startActivity(new Intent(this, DetailsActivity.class));
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.search_results_fragment, gridFragment).commit();

        EditText etSearch = findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The query is normalized once here, which lets showResults compare it against
                // lowercased titles: typing "  Narrow " becomes "narrow" and matches "The Narrow
                // Road".
                showResults(s.toString().trim().toLowerCase(Locale.ROOT));
            }
        });
    }

    /**
     * No text shows no cards; otherwise the titles are matched ignoring case.
     */
    private void showResults(String query) {
        // The adapter is cleared before the early return, so emptying the field also empties the
        // grid.
        mResultsAdapter.clear();
        List<ShortFormVideo> items = DataManager.getInstance().getListShortFormVideo();
        // A query made only of spaces is empty after trimming and shows nothing; a null list from
        // DataManager shows nothing too.
        if (query.isEmpty() || items == null) {
            return;
        }
        for (ShortFormVideo item : items) {
            // Using Locale.ROOT on both sides keeps matching independent of the device language.
            // Items without a title never match, and results keep the list's order.
            if (item.getTitle() != null && item.getTitle().toLowerCase(Locale.ROOT).contains(query)) {
                mResultsAdapter.add(item);
            }
        }
    }
}
