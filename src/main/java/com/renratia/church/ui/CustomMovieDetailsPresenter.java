/*
 * Full-width Leanback details row presenter that starts in the half state, places the logo on
 * every layout pass and paints the overview and actions-row backgrounds with the presenter's
 * colours. mPreviousState records the state seen at the last logo layout, so the logo is shifted
 * only when the row changes to or from the small state.
 */
package com.renratia.church.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.DetailsOverviewLogoPresenter;
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import com.vop.tv.R;

public class CustomMovieDetailsPresenter extends FullWidthDetailsOverviewRowPresenter {
    /**
     * Starts equal to the initial state set in the constructor, so the first layout pass makes no
     * shift.
     */
    private int mPreviousState = STATE_HALF;

    public CustomMovieDetailsPresenter(
            Presenter detailsPresenter,
            DetailsOverviewLogoPresenter logoPresenter) {
        super(detailsPresenter, logoPresenter);
        setInitialState(STATE_HALF);
    }

    @Override
    protected void onLayoutLogo(
            ViewHolder viewHolder, int oldState, boolean logoChanged) {
        View logoView = viewHolder.getLogoViewHolder().view;
        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) logoView.getLayoutParams();
        layoutParams.setMarginStart(
                logoView.getResources().getDimensionPixelSize(
                        R.dimen.lb_details_v2_logo_margin_start));
        // Centres the logo on the lower edge of the blank area; for example, a blank height of 200
        // px and a logo height of 100 px give a top margin of 150 px.
        layoutParams.topMargin =
                logoView.getResources().getDimensionPixelSize(
                        R.dimen.lb_details_v2_blank_height) - layoutParams.height / 2;

        // Translate logo up so it will not be cut off
        float yTranslationBy = logoView.getResources().getDimensionPixelSize(
                R.dimen.lb_details_v2_actions_height)
                + logoView.getResources().getDimensionPixelSize(
                R.dimen.lb_details_v2_description_margin_top)
                + layoutParams.height / 2;
        // Leaving small for another state moves the logo up by yTranslationBy; entering small
        // moves it down by the same amount, but only from the half state, so a pair of such moves
        // cancels out.
        if (viewHolder.getState() != STATE_SMALL) {
            if (mPreviousState == STATE_SMALL) {
                logoView.animate().translationYBy(-yTranslationBy);
            }
        } else {
            if (mPreviousState == STATE_HALF) {
                logoView.animate().translationYBy(yTranslationBy);
            }
        }
        mPreviousState = viewHolder.getState();
        logoView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {
        super.onBindRowViewHolder(holder, item);
        ViewHolder rowViewHolder = (ViewHolder) holder;
        View overViewView = rowViewHolder.getOverviewView();
        // Applied after super binds the row, so these colours override whatever the base presenter
        // set.
        overViewView.setBackgroundColor(getBackgroundColor());
        View actionsRow =
                overViewView.findViewById(R.id.details_overview_actions_background);
        actionsRow.setBackgroundColor(getActionsBackgroundColor());

    }
}
