/*
 * Login screen where a user enters an ID and password. onCreate builds an immersive layout and
 * pads the root view under the status bar when the window config asks for it. It then enables the
 * toolbar's up arrow, prefills the ID from stored preferences and hands both input fields to
 * LoginClickListener, which runs the login from the login text's click. The up arrow just closes
 * the screen.
 */
package com.zenrefen.tomatotimetracker.ui.activities.idloginactivity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.helpers.AppPrefs;
import app.helpers.ImmersiveLayoutHelper;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.LightStatusBarActivity;

import login.LoginClickListener;

public class IDLoginActivity extends LightStatusBarActivity {

    public static final int DEFAULT_STATE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersiveLayoutHelper helper = ImmersiveLayoutHelper.create(this);
        helper.statusBarEnabled = true;
        helper.setContentLayout(R.layout.activity_idlogin);
        ImmersiveLayoutHelper.WindowConfig config = helper.configureWindow();

        View layout_main = findViewById(R.id.layout_main);
        // The left and right padding from the layout are kept. Top becomes the status bar height
        // when statusBarInset is set, otherwise 0, and bottom is always forced to 0.
        layout_main.setPadding(layout_main.getPaddingLeft(),
                config.statusBarInset ? ImmersiveLayoutHelper.getStatusBarHeight(this) : 0,
                layout_main.getPaddingRight(), 0);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        EditText edit_id = findViewById(R.id.edit_id);
        EditText passwordEditText = findViewById(R.id.edit_password);
        TextView text_login = findViewById(R.id.text_login);

        long timetrId = AppPrefs.getTimetrId();
        // A value of -1 from getTimetrId counts as no saved ID, so the field stays empty; any
        // other value is shown as its decimal text.
        if (timetrId != -1) edit_id.setText(String.valueOf(timetrId));

        text_login.setOnClickListener(new LoginClickListener(this, edit_id, passwordEditText));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and only closes this screen; every
        // other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
