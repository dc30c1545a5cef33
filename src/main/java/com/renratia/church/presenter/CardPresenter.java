/*
 * Leanback presenter that inflates a card_home card for each ShortFormVideo, loads its thumbnail
 * with Glide and marks live items with a badge. Each onCreateViewHolder also reads the two
 * background colours and the fallback drawable into fields that binding later uses. A focus
 * listener on the inner card view shows a border and enlarges the card. ViewHolder looks up the
 * image, badge and border views once, when the card is created.
 */
package com.renratia.church.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renratia.church.R;
import com.renratia.church.model.ShortFormVideo;

/**
 * CardPresenter
 */
public class CardPresenter extends Presenter {
    private static final String TAG = "VideoDetailsFragment";

    /**
     * Stays -1 until the first onCreateViewHolder; updateCardBackgroundColor chooses between this
     * field and mDefaultBackgroundColor.
     */
    private int mSelectedBackgroundColor = -1;
    private int mDefaultBackgroundColor = -1;
    /**
     * Splash drawable used both as Glide's error image and for items with no thumbnail; Leanback
     * creates a holder before binding it, so this is set before onBindViewHolder reads it.
     */
    private Drawable mDefaultCardImage;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View cardView = inflater.inflate(R.layout.card_home, parent, false);
            mDefaultBackgroundColor = ContextCompat.getColor(parent.getContext(), R.color.default_background);
            mSelectedBackgroundColor = ContextCompat.getColor(parent.getContext(),
                    R.color.selected_background);
            mDefaultCardImage = parent.getResources().getDrawable(R.drawable.splash, null);
            // The listener sits on the cv_card child, so it is that view, not the card root, that
            // scales.
            View cardView1 = cardView.findViewById(R.id.cv_card);
            cardView1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus shows the border and scales the focused view to 1.1 times its size
                // over 200 ms; losing focus only hides the border.
                View mView =cardView.findViewById(R.id.view_border);
                   if (hasFocus) {
                   mView.setVisibility(View.VISIBLE);
                   expandCard(view);
                } else {

                   mView.setVisibility(View.GONE);
                }
            }

                private void expandCard(View view) {
                    view.animate()
                            .scaleX(1.1f)
                            .scaleY(1.1f)
                            .setDuration(200)
                            .start();
                }
            });
        return new CardPresenter.ViewHolder(cardView);

    }

    /**
     * When selected is true, this uses the selected colour, otherwise the default; both are -1
     * until a holder has been created.
     */
    private void updateCardBackgroundColor(ImageCardView view, boolean selected) {
        int color = selected ? mSelectedBackgroundColor : mDefaultBackgroundColor;

        view.setBackgroundColor(color);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
            // The item must be a ShortFormVideo and the holder must be this class's ViewHolder, or
            // these casts throw.
            ShortFormVideo shortFormVideo = (ShortFormVideo) item;
            CardPresenter.ViewHolder mViewHolder = (CardPresenter.ViewHolder) viewHolder;

            // Card
            if(shortFormVideo.getThumbnail()!=null) {
                // A null thumbnail skips loading and shows the fallback image instead of a recycled
                // one. The error drawable applies when loading a non-null thumbnail fails.
                Glide.with(mViewHolder.cardImage.getContext())
                        .load(shortFormVideo.getThumbnail())
                        .apply(RequestOptions.errorOf(mDefaultCardImage))
                        .into(mViewHolder.cardImage);
            } else {
                // clear() cancels any pending Glide load on a recycled card, so a late response
                // cannot replace the fallback image set next.
                Glide.with(mViewHolder.cardImage.getContext()).clear(mViewHolder.cardImage);
                mViewHolder.cardImage.setImageDrawable(mDefaultCardImage);
            }

        // Only live items show the badge; a recycled card hides the badge of a live item it held.
        mViewHolder.tvLive.setVisibility(shortFormVideo.getLive() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }

    /**
     * Holds the card's child views, which are looked up once at creation so binding does not
     * search the layout again.
     */
    public static final class ViewHolder extends Presenter.ViewHolder {
        ImageView cardImage;
        TextView tvLive;
        View view_border;

        public ViewHolder(View view) {
            super(view);
            cardImage = view.findViewById(R.id.iv_widget_card);
            tvLive = view.findViewById(R.id.tv_live);
            view_border=view.findViewById(R.id.view_border);
        }
    }
}
