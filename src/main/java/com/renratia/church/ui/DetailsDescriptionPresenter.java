/*
 * Fills the Leanback details description from a ShortFormVideo, with the title, the short
 * description as subtitle and the long description as body.
 */
package com.renratia.church.ui;

import androidx.leanback.widget.AbstractDetailsDescriptionPresenter;

import com.renratia.church.model.ShortFormVideo;

/**
 * DetailsDescriptionPresenter sets up the content of the title, subtitle, and body.
 */

public class DetailsDescriptionPresenter extends AbstractDetailsDescriptionPresenter {

    @Override
    protected void onBindDescription(ViewHolder viewHolder, Object itemData) {


            // The item must be a ShortFormVideo; null leaves all three views unchanged.
            ShortFormVideo shortFormVideo = (ShortFormVideo) itemData;

            if (shortFormVideo != null) {
                viewHolder.getTitle().setText(shortFormVideo.getTitle());
                viewHolder.getSubtitle().setText(shortFormVideo.getShortDescription());

                viewHolder.getBody().setText(shortFormVideo.getLongDescription());


            }

    }
}
