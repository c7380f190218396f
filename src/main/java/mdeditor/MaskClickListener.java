package mdeditor;

import android.view.View;

/** The mask over the node bar in source view swallows taps, so no node is added there. */
public final class MaskClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
