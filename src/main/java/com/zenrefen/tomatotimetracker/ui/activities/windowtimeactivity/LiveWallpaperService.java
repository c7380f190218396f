/*
 * A live wallpaper service whose engine paints a static image and reports lock time. When visible,
 * the engine draws a screen-sized bitmap built once from the system wallpaper, scaled to cover the
 * screen. That bitmap is cached in memory and as a private PNG file, with black drawn if none is
 * available. On every visibility change the engine broadcasts a remaining lock duration through
 * WindowAccessibilityService. It uses the stored lock_phone_to_time deadline when that is still
 * ahead and CompanyCheckPermissionDialog2 reports the lock screen ready, and TimeLockFragment's
 * remaining time otherwise. Static counters track engines created and destroyed.
 */
package com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.ui.CompanyCheckPermissionDialog2;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.TimeLockFragment;

import app.helpers.AppPrefs;
import app.helpers.PointHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LiveWallpaperService extends WallpaperService {
    public static int createdCount;
    public static int destroyedCount;

    @Override
    public final Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    public final class WallpaperEngine extends Engine {
        /**
         * Per-engine memory cache; because the PNG file outlives each engine, a later engine
         * decodes it instead of rendering again.
         */
        public Bitmap cachedBitmap;
        public final String fileName = "timetr_wallpaper_244";

        public final Bitmap getWallpaperBitmap() {
            if (cachedBitmap == null) {
                // getFileStreamPath resolves the name in the same private directory openFileOutput
                // writes to below. A file that fails to decode falls through to rendering and is
                // then overwritten.
                File file = getFileStreamPath(fileName);
                if (file.exists()) {
                    Bitmap fileBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (fileBitmap != null) {
                        cachedBitmap = fileBitmap;
                        return cachedBitmap;
                    }
                }

                Context context = App.appContext;

                WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);

                // 获取默认壁纸
                Drawable wallpaperDrawable = wallpaperManager.getDrawable();

                // 计算缩放比例，确保四边都不留空隙
                Point point = PointHolder.sharedPoint;
                // PointHolder.sharedPoint must already hold the screen size in pixels; both the
                // bitmap size and the scale come from it.
                int screenWidth = point.x;
                int screenHeight = point.y;
                // A wallpaper that is not opaque gets an ARGB_8888 bitmap to keep its alpha; an
                // opaque one gets the smaller RGB_565.
                int drawableWidth = wallpaperDrawable.getIntrinsicWidth();
                // The transform centres the drawable at its natural size, then scales it about the
                // screen centre by the larger of the width and height ratios, so it covers the
                // screen and crops evenly. Example: a 1000×1000 wallpaper on 1080×2400 is shifted
                // by (40, 700), scaled by 2.4, and spans x −660 to 1740, y 0 to 2400.
                int drawableHeight = wallpaperDrawable.getIntrinsicHeight();

                // 创建一个与屏幕大小相同的 Bitmap
                Bitmap bitmap = Bitmap.createBitmap(
                        screenWidth,
                        screenHeight,
                        wallpaperDrawable.getOpacity() != PixelFormat.OPAQUE
                                ? Bitmap.Config.ARGB_8888
                                : Bitmap.Config.RGB_565
                );

                // 创建 Canvas 来帮助绘制
                Canvas canvas = new Canvas(bitmap);

                // 设置壁纸 Drawable 的边界
                wallpaperDrawable.setBounds(0, 0, drawableWidth, drawableHeight);

                // 按比例计算缩放比例，确保四边不留空隙
                float scale = Math.max(1.0f * screenWidth / drawableWidth,
                        1.0f * screenHeight / drawableHeight);

                // 创建一个 Matrix 来处理缩放和平移
                Matrix matrix = new Matrix();
                // 平移以居中显示壁纸
                matrix.setTranslate(
                        (screenWidth - drawableWidth) / 2.0f,
                        (screenHeight - drawableHeight) / 2.0f
                );
                // 应用缩放
                matrix.postScale(scale, scale, screenWidth / 2.0f, screenHeight / 2.0f);

                // 设置 Canvas 的变换矩阵
                canvas.setMatrix(matrix);

                // 将壁纸 Drawable 绘制到 Bitmap 上
                wallpaperDrawable.draw(canvas);
                // Cached before writing, so a failed write, whose IOException is ignored, only
                // means a later engine renders again.
                cachedBitmap = bitmap;
                // try-with-resources closes the stream; PNG is lossless and ignores the quality
                // value of 100.
                try (FileOutputStream fileOutputStream = App.appContext.openFileOutput(fileName, Context.MODE_PRIVATE)) {
                    cachedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                } catch (IOException e) {
                }
            }
            return cachedBitmap;
        }

        @Override
        public final void onCreate(SurfaceHolder surfaceHolder) {
            createdCount++;
        }

        @Override
        public final void onDestroy() {
            destroyedCount++;
        }

        @Override
        public final void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);

            if (visible) {
                // lockCanvas returns null when the surface is not ready, and then nothing is drawn
                // this time.
                Canvas canvas = getSurfaceHolder().lockCanvas();
                if (canvas != null) {
                    Bitmap wallpaperBitmap = null;
                    // Any exception while loading or rendering leaves the bitmap null, so the
                    // frame is filled black instead.
                    try {
                        wallpaperBitmap = getWallpaperBitmap();
                    } catch (Exception e) {
                        e.toString();
                    }
                    if (wallpaperBitmap != null) {
                        canvas.drawBitmap(wallpaperBitmap, 0, 0, new Paint());
                    } else {
                        canvas.drawColor(Color.BLACK);
                    }
                    // Each successful lockCanvas is paired with this post, which releases the
                    // surface.
                    getSurfaceHolder().unlockCanvasAndPost(canvas);
                }
            }

            // The deadline is an epoch-millisecond timestamp; an unset value of 0 makes the
            // remainder negative and falls through. Example: a deadline 60 000 ms ahead sends 60
            // 000 when the lock screen is ready.
            long cachedLockPhoneTo = AppPrefs.prefs.getLong("lock_phone_to_time", 0L);
            long lockRemainingMillis = cachedLockPhoneTo - System.currentTimeMillis();
            if (lockRemainingMillis > 0) {
                if (new CompanyCheckPermissionDialog2(LiveWallpaperService.this).isLockScreenReady()) {
                    Context context = LiveWallpaperService.this;
                    WindowAccessibilityService.sendLockTimeBroadcast(context, lockRemainingMillis);
                    return;
                }
            }
            Context context = LiveWallpaperService.this;
            // Reached when no stored deadline is pending or the lock screen is not ready; this
            // runs on hiding as well as showing.
            long remainingTimeMillis = TimeLockFragment.getRemainingLockMillis();
            WindowAccessibilityService.sendLockTimeBroadcast(context, remainingTimeMillis);
        }
    }
}
