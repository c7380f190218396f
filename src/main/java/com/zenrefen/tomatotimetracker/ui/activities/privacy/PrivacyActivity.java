/*
 * Shows a bundled HTML page in a WebView, chosen by the intent's int extra "type". A value of 1,
 * which is also the default when the extra is missing, loads the privacy page, and 2 loads the
 * user agreement. Each page gets its own toolbar title and an up arrow. Any other value leaves the
 * toolbar unset and the WebView empty.
 */
package com.zenrefen.tomatotimetracker.ui.activities.privacy;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.LightStatusBarActivity;

public class PrivacyActivity extends LightStatusBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        int type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("隐私协议");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            WebView webView = findViewById(R.id.web_view);
            webView.loadUrl("file:///android_asset/privacy.html");
        } else if (type == 2) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("用户协议");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            WebView webView = findViewById(R.id.web_view);
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the activity instead of navigating to a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
