/*
 * Screen with a toolbar titled as an entrance-exam helper and a WebView showing the bundled asset
 * kaoyan_helper.html; the toolbar's up arrow finishes the activity.
 */
package com.zenrefen.tomatotimetracker.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.LightStatusBarActivity;

public class KaoyanHelperActivity extends LightStatusBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaoyan_helper);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("考研小助手");
        setSupportActionBar(toolbar);
        // setSupportActionBar has just run, so getSupportActionBar is non-null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((WebView) findViewById(R.id.web_view)).loadUrl("file:///android_asset/kaoyan_helper.html");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow arrives as android.R.id.home; finishing returns to the previous screen, and
        // other items fall through to the superclass.
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
