package com.renratia.church.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.renratia.church.R;

/**
 * The on-screen menu: back to the home screen, or on to search.
 */
public class MenuActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // The home screen is below this one, so closing the menu returns to it.
        findViewById(R.id.menu_home).setOnClickListener(v -> finish());
        findViewById(R.id.menu_search).setOnClickListener(v -> startActivity(new Intent(this, SearchActivity.class)));
    }
}
