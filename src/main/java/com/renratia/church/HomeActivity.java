/*
 * Runs the home screen: it lays out title, description and background views, hooks the embedded
 * browse fragment so row selections update them, and opens the menu from a button or the remote's
 * MENU key. Loading is a chain of two asynchronous requests: a configuration fetch from a fixed
 * feed URL whose result is stored in the shared DataManager, then a content fetch from the API URL
 * that configuration carries, handed to the fragment. The content request starts only after a
 * configuration response arrives with a body. The app_background string picks static or dynamic
 * background mode, read in both onCreate and onSelected.
 */
package com.renratia.church;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.renratia.church.model.ConfigResult;
import com.renratia.church.model.ShortFormVideo;
import com.renratia.church.model.VideoResult;
import com.renratia.church.network.ApiClient;
import com.renratia.church.network.Service;
import com.renratia.church.presenter.DataManager;
import com.renratia.church.ui.HomeFragment;
import com.renratia.church.ui.MenuActivity;
import com.renratia.church.utils.ApiConstants;
import com.renratia.church.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends FragmentActivity implements HomeFragment.HomeFragmentRowSelectedListener {

    /**
     * Looked up from the layout in onCreate; the content callback in getFeed delivers its results
     * here.
     */
    private HomeFragment homeFragment;
    private TextView mTextViewTittle;
    private TextView mTextViewDesc;
    private ImageView mImageView;
    private ImageView mImageViewBG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);
        mTextViewTittle = findViewById(R.id.title);
        mTextViewDesc = findViewById(R.id.description);
        mImageView = findViewById(R.id.background_image);
        mImageViewBG = findViewById(R.id.image_overlay);
        // Local rather than a field, so the delayed Runnable captures it as an effectively final
        // variable.
        ImageView mImageSplash = findViewById(R.id.splash_icon);

        // Registering this activity lets onSelected receive row selections; skipped when the
        // layout holds no such fragment.
        homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.home_browse_fragment);
        if (homeFragment != null) {
            homeFragment.setFavouriteItemViewSelectedListener(this);
        }

        // Hide the splash icon after a delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The no-argument Handler posts to the main thread's looper, so this runs there
                // about 4000 ms after onCreate.
                mImageSplash.setVisibility(View.GONE);
            }
        }, 4000L);

        findViewById(R.id.menu_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMenuActivity();
            }
        });

        // Returns at once; the network results arrive later through callbacks, so the setup below
        // does not wait for them.
        loadConfig();
        // Any value other than "dynamic" shows the static drawable; "dynamic" tints the overlay
        // with SRC_IN, which keeps its alpha but replaces its colour, and lets onSelected load
        // thumbnails behind it.
        if (!getString(R.string.app_background).equals("dynamic")) {
            Glide.with(this).load(R.drawable.app_bg).into(mImageViewBG);
        } else{
            mImageViewBG.setColorFilter(ContextCompat.getColor(this,R.color.theme_opposite_color), android.graphics.PorterDuff.Mode.SRC_IN);

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes MENU; all other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            startMenuActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startMenuActivity() {
        Intent intent = new Intent(this, MenuActivity.class);
        startActivity(intent);
    }

    private void loadConfig() {
        Service service = ApiClient.getClient().create(Service.class);
        Call<ConfigResult> call = service.getConfigResult(ApiConstants.FEED_URL);
        call.enqueue(new Callback<ConfigResult>() {
            @Override
            public void onResponse(Call<ConfigResult> call, Response<ConfigResult> response) {
                // Retrofit leaves the body null for unsuccessful HTTP responses, so those end the
                // chain here with no message and no content fetch.
                if (response.body() != null) {
                    ConfigResult configResult = response.body();
                    // Stored before anything else so onResume on later returns finds it and sends
                    // its screen event.
                    DataManager.getInstance().setConfigResult(configResult);
                    getFeed(configResult.getApiUrl());
                    Utils.sendScreenEvents("Home");

                }
            }

            @Override
            public void onFailure(Call<ConfigResult> call, Throwable t) {
                // Reached only when the request itself fails, not for an error status code.
                Toast.makeText(HomeActivity.this.getApplicationContext(), "Something went wrong! Please try later.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Called by the fragment for each selected item; the thumbnail loads only in dynamic mode,
     * into the view under the tinted overlay.
     */
    @Override
    public void onSelected(ShortFormVideo mItem) {
        mTextViewTittle.setText(mItem.getTitle());
        mTextViewDesc.setText(mItem.getLongDescription());
        if (getString(R.string.app_background).equals("dynamic")) {
            Glide.with(this).load(mItem.getThumbnail()).into(mImageView);
        }
    }

    private void getFeed(String feedApiUrl) {
        Service service = ApiClient.getClient().create(Service.class);
        Call<VideoResult> call = service.getFeed(feedApiUrl);
        call.enqueue(new Callback<VideoResult>() {
            @Override
            public void onResponse(Call<VideoResult> call, Response<VideoResult> response) {
                if (response.body() != null) {
                    VideoResult videoResult = response.body();
                    // Overwrites whatever content the fragment held with this response.
                    homeFragment.setSwimLaneContent(videoResult);
                }
            }

            @Override
            public void onFailure(Call<VideoResult> call, Throwable t) {
                Log.d("TAG", "onFailure: "+t.getMessage());
                Log.d("TAG", "onFailure: "+t.getLocalizedMessage());
                Log.d("TAG", "onFailure: "+t.getCause());
                Toast.makeText(HomeActivity.this.getApplicationContext(), "Something went wrong! Please try later.", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the config request is normally still pending, so the event comes
        // from loadConfig; later resumes, such as returning from the menu, send it here.
        if (DataManager.getInstance()!=null && DataManager.getInstance().getConfigResult()!=null)
            Utils.sendScreenEvents("Home");
    }
    public void requestFocusHome(){
        findViewById(R.id.menu_btn).requestFocus();
    }

    public void requestFocusSettings(){
        findViewById(R.id.tv_settings).requestFocus();
    }
}
