/*
 * Shows a cancelable warning with no title bar in a transparent window, holding one message and an
 * OK button whose clicks go to a ClickHandler built from a fixed code and this dialog.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import cn.timetr.android.R;

import app.anim.ClickHandler;

public final class WarnDialog extends Dialog {

    public final TextView contentText, okButton;

    public static final int DEFAULT_MODE = 0;

    public WarnDialog(Context context,
                      String content) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Colour 0 is fully transparent, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCancelable(true);
        // Both view lookups below depend on this layout being set first.
        setContentView(R.layout.dialog_warn_notify);

        contentText = findViewById(R.id.text_content);
        okButton = findViewById(R.id.text_ok);

        contentText.setText(content);

        ClickHandler handler = new ClickHandler(
                25,
                this);
        okButton.setOnClickListener(handler);
    }

}
