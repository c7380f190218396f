/*
 * One click listener serves several unrelated screens. actionId picks a branch, and that branch
 * casts target and payload to the types it expects. Branch 0 opens an image viewer with on-screen
 * bounds for a transition. Branch 1 reports a chosen classification. Branch 2 opens a study room
 * URL. Branch 3 starts or simulates an activity result. Branch 4 shows a start-time picker. Branch
 * 5 asks for storage permission before an upgrade. Any other id scrolls a page down and fades in a
 * payment layout. A wrong type for a given id throws ClassCastException.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.TintContextWrapper;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.OnlineConfig;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.server.Upgrade0;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.ClassificationAdapter;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingsActivity2;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.ImproveLearningTimeFragment;
import com.zenrefen.tomatotimetracker.ui.activities.vipobtain.VIPObtainActivity;
import com.zenrefen.tomatotimetracker.ui.widgets.photoview.PhotoViewForGlideRecyclerView;

import app.plugin.ui.AddTimePluginFragment;
import upgrade.UpgradeController;
import upgrade.UpgradePermissionCallback;
import transition.ImageTransitionInfo;

public final class PlanActionClickListener implements View.OnClickListener {
    /**
     * Values 0 to 5 have their own branch. Any other value falls to the default branch, which
     * expects a VIPObtainActivity target and a NestedScrollView payload.
     */
    public final int actionId;
    /**
     * Typed as Object because each branch needs a different type here. The same holds for payload.
     */
    public final Object target;
    public final Object payload;

    public PlanActionClickListener(Object target, int actionId, Object payload) {
        this.actionId = actionId;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0: {
                final var holder = (PlanAdapter.PlanViewHolder) target;
                Plan plan = (Plan) payload;

                Intent intent = new Intent(view.getContext(), ReadImageWithAnimActivity.class);
                final var imageView = holder.photoView;

                // Bounds of the shown image on screen, used for the opening transition
                int[] location = new int[2];
                // Fills location with the two coordinates that are later added to the mapped image
                // bounds.
                PhotoViewForGlideRecyclerView.getLocation(imageView, location);
                Drawable drawable = imageView.getDrawable();
                Matrix imageMatrix = imageView.getImageMatrix();
                int drawableWidth = imageView.getDrawableWidth(drawable);
                int drawableHeight = imageView.getDrawableHeight(drawable);
                RectF imageRect = new RectF(0.0F, 0.0F, drawableWidth, drawableHeight);
                // After mapRect, imageRect holds where the drawable sits inside the view. For
                // example, a 100x50 drawable scaled by 2 and moved by (10, 20) maps to (10, 20,
                // 210, 120).
                imageMatrix.mapRect(imageRect);
                float left = location[0];
                float top = location[1];
                // Moves those bounds by the view's location. With location (30, 400), the example
                // rect becomes (40, 420, 240, 520).
                RectF imageOnScreen = new RectF(
                        imageRect.left + left,
                        imageRect.top + top,
                        left + imageRect.right,
                        top + imageRect.bottom
                );
                RectF widgetRect = new RectF(0.0F, 0.0F, imageView.getWidth(), imageView.getHeight());
                RectF baseRect = new RectF(widgetRect);
                PointF center = new PointF(widgetRect.width() / 2.0F, widgetRect.height() / 2.0F);
                ImageView.ScaleType scaleType = imageView.getScaleType();

                ImageTransitionInfo startInfo = new ImageTransitionInfo(
                        imageOnScreen,
                        imageRect,
                        widgetRect,
                        baseRect,
                        center,
                        1.0F,
                        0.0F,
                        scaleType
                );

                // putExtra accepts this object only because ImageTransitionInfo can travel in an
                // Intent.
                intent.putExtra("info", startInfo);
                intent.putExtra("image_path", plan.getImagePath2Show());
                view.getContext().startActivity(intent);
                // The view's context can be an appcompat TintContextWrapper, which is not an
                // Activity. Its base context is used so that the Activity cast below works.
                Context finalContext = view.getContext();
                if (finalContext instanceof TintContextWrapper) {
                    finalContext = ((ContextWrapper) finalContext).getBaseContext();
                }

                ((Activity) finalContext).overridePendingTransition(0, 0);
                return;
            }
            case 1: {
                final var adapter = (ClassificationAdapter) target;
                final var $holder = (ClassificationAdapter.ClassificationViewHolder) payload;

                ClassificationAdapter.OnClassificationSelectedListener listener_adapter = adapter.listener;
                int position = $holder.getBindingAdapterPosition();
                // A holder that is no longer bound reports NO_POSITION. In that case no listener
                // is called, because the value could not index classifications.
                if (listener_adapter != null && position != RecyclerView.NO_POSITION) {
                    // The value from $holder.getBindingAdapterPosition() is used as an index into
                    // classifications when the holder has a position.
                    listener_adapter.onClassificationSelected(adapter.classifications.get(position));
                }
                // Runs whether or not a classification was reported.
                adapter.refresh();
                return;
            }
            case 2: {
                final var activity = (SettingsActivity2) target;
                final var room = (OnlineConfig.CoStudyRoom) payload;


                Intent intent = new Intent();
                // If no installed app can handle ACTION_VIEW for this URL, startActivity throws
                // ActivityNotFoundException.
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(room.getUrl());
                intent.setData(content_url);
                activity.startActivity(intent);
                return;
            }
            case 3: {
                final var fragment = (ImproveLearningTimeFragment) target;
                final var $intent = (Intent) payload;


                // Both paths end in the fragment's result handler with request code 7. A null
                // payload calls it at once with RESULT_OK and no data, while a real intent reaches
                // it when the started activity returns.
                if ($intent == null) {
                    fragment.onActivityResult(
                            7,
                            Activity.RESULT_OK,
                            null
                    );

                } else {
                    fragment.startActivityForResult(
                            $intent,
                            7
                    );

                }
                return;
            }
            case 4: {
                final var fragment = (AddTimePluginFragment) target;
                final var $startTimeTextView = (TextView) payload;
                final var context1 = fragment.getContext();

                View view1 = LayoutInflater.from(context1).inflate(R.layout.view_spinner_time_picker, null);
                TimePicker timePicker = view1.findViewById(R.id.timepicker);
                TextView title = view1.findViewById(R.id.text_hint);
                // 处理选择定时起止时间
                timePicker.setOnTimeChangedListener(new app.plugin.ui.StartTimeChangedListener(fragment, timePicker, title));
                timePicker.setIs24HourView(true);
                // startTime is in milliseconds. For example, 34200000 gives 570 minutes, which is
                // hour 9 and minute 30.
                if (fragment.startTime > 0) {    // 0表示默认值，因此不用设置
                    int minutes = (int) (fragment.startTime / 60000);
                    int hour = Math.floorDiv(minutes, 60);
                    int minute = minutes % 60;

                    timePicker.setCurrentHour(hour);
                    timePicker.setCurrentMinute(minute);
                }
                // The chosen time is applied only by StartTimeConfirmListener, and only when OK is
                // pressed.
                new AlertDialog.Builder(context1).setTitle("选择开始时间")
                        .setView(view1)
                        .setPositiveButton(
                                android.R.string.ok,
                                new app.plugin.ui.StartTimeConfirmListener(fragment, timePicker, $startTimeTextView)
                        )
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                break;
            }
            case 5: {
                final var controller = (UpgradeController) target;
                final var $intent = (Upgrade0) payload;
                final var $intent_ = $intent;

                UpgradePermissionCallback callback;

                callback = new UpgradePermissionCallback(controller, $intent_);     // 权限申请，回调成功的话就继续执行后续操作
                // Nothing else happens here. Any next step depends on the callback.
                controller.permissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, callback);
                break;
            }
            default: {
                final var this$0 = (VIPObtainActivity) target;
                final var $scrollView = (NestedScrollView) payload;


                // Scrolls the page to the bottom first, so the pay layout is in view as it fades
                // in.
                $scrollView.fullScroll(View.FOCUS_DOWN);
                View contentView = this$0.layoutPay;
                // Alpha starts at 0, so the layout turns invisible at once, then fades in over 400
                // ms. The accelerating curve makes the start slow and the end fast.
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(
                        contentView,
                        "alpha",
                        0.0f,
                        1.0f
                );
                alphaAnimator.setDuration(400);
                TimeInterpolator interpolator = new AccelerateInterpolator();
                alphaAnimator.setInterpolator(interpolator);
                alphaAnimator.start();
            }
        }
    }
}
