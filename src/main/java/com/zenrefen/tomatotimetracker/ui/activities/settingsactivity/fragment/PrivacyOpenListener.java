/*
 * Opens PrivacyActivity from the fragment it was given, always passing type 2, whichever row was
 * clicked.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment;

import android.content.Intent;
import android.view.View;

import com.zenrefen.tomatotimetracker.ui.activities.privacy.PrivacyActivity;

public final class PrivacyOpenListener implements View.OnClickListener {
    public final AboutUsFragment fragment;

    public PrivacyOpenListener(AboutUsFragment aboutUsFragment) {
        this.fragment = aboutUsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AboutUsFragment aboutUsFragment = this.fragment;
        Intent intent = new Intent(aboutUsFragment.getContext(), PrivacyActivity.class);
        // The extra named "type" selects the page PrivacyActivity shows, and 2 is the only value
        // sent here.
        intent.putExtra("type", 2);
        aboutUsFragment.startActivity(intent);
    }
}
