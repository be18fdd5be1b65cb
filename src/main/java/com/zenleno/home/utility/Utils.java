/*
 * Collects unrelated static helpers used across the app: bitmap rotation and drawable-to-bitmap
 * rendering, an announcement dialog that records what it showed, code-point replacement in text,
 * readable byte sizes, a foreground check, external-storage map paths, link opening with a browser
 * fallback, and sound playback gated by preference flags. Several helpers build on one another:
 * getBitmap loads through AppDrawableCompat.getDrawable, getRotationDrawable rotates through
 * RotateMyBitmap, and the dialog stores its text through SettingHelper. The sound helpers read
 * their flags from G.sh.
 */
package com.zenleno.home.utility;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.zenleno.home.G;
import com.zenleno.home.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class Utils {


    /**
     * createBitmap returns a new bitmap sized to the rotated bounds, so a 100x50 source turned 90
     * degrees becomes 50x100. Passing true enables filtering, and the source bitmap is left as it
     * is.
     */
    public static Bitmap RotateMyBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    public static void announcementDialog(final Activity context, final String title, final String desc) {
        final Dialog d = new Dialog(context);
        d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // requestWindowFeature must run before setContentView; reversing the order makes the
        // framework throw.
        d.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        d.setContentView(R.layout.custom_announcement_dialog);
        // Back presses and outside taps do not close the dialog, so the confirm button is the only
        // way out.
        d.setCancelable(false);

        TextView txtTitle = d.findViewById(R.id.txt_title);
        TextView txtDesc = d.findViewById(R.id.txt_desc);
        TextView txtConfirm = d.findViewById(R.id.txt_confirm);

        txtTitle.setText(title);
        txtDesc.setText(desc);

        // Remember the shown announcement so it is not repeated.
        txtConfirm.setOnClickListener(v -> {
            // Both values are saved only on confirm, so if the dialog goes away any other way, the
            // earlier stored values remain.
            SettingHelper.putString(context, "last_announcement_title", title);
            SettingHelper.putString(context, "last_announcement_desc", desc);
            d.dismiss();
        });

        d.show();
    }

    public static String arabicToFarsi(String value) {
        return value
                .replaceAll("\u064A", "\u06CC")
                .replaceAll("\u0643", "\u06A9")
                .replaceAll("\u062f\u0650", "\u062f")
                .replaceAll("\u0628\u0650", "\u0628")
                .replaceAll("\u0632\u0650", "\u0632")
                .replaceAll("\u0630\u0650", "\u0630")
                .replaceAll("\u0634\u0650", "\u0634")
                .replaceAll("\u0629", "\u0647")
                .replaceAll("\u0633\u0650", "\u0633");
    }

    /**
     * Units step by powers of 1024, and DecimalFormat keeps at most two decimals and groups
     * digits. Examples: 1536 gives 1536/1024.0 = "1.5 KB", and in an English locale 1000 gives
     * "1,000 Byte(s)". Negative sizes fall into the first branch.
     */
    public static String bytes2String(long sizeInBytes) {

        NumberFormat nf = new DecimalFormat();
        nf.setMaximumFractionDigits(2);

        try {
            if (sizeInBytes < 1024) {
                return nf.format(sizeInBytes) + " Byte(s)";
            } else if (sizeInBytes < 1048576) {
                return nf.format(sizeInBytes / 1024.0) + " KB";
            } else if (sizeInBytes < 1073741824) {
                return nf.format(sizeInBytes / 1048576.0) + " MB";
            } else if (sizeInBytes < 1099511627776L) {
                return nf.format(sizeInBytes / 1073741824.0) + " GB";
            } else {
                return nf.format(sizeInBytes / 1099511627776.0) + " TB";
            }
        } catch (Exception e) {
            return sizeInBytes + " Byte(s)";
        }
    }


    public static boolean foregrounded() {
        ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
        // The call fills the object with this process's state; both foreground and visible
        // importance count as true.
        ActivityManager.getMyMemoryState(appProcessInfo);
        return (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                || appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE);
    }


    public static Spanned fromHtml(String string) {
        // The two-argument fromHtml exists only from API 24.
        return Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY);
    }

    public static Bitmap getBitmap(Context ctx, int resid) {
        Drawable drawable = AppDrawableCompat.getDrawable(ctx, resid);
        Canvas canvas = new Canvas();
        // The drawable needs a positive intrinsic size; one that reports -1, such as a plain
        // color, makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        // Without bounds, draw paints into an empty rectangle, and the bitmap stays blank.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static File getMapFile() {
        String mapPath = Environment.getExternalStorageDirectory() + "/zenleno/";
        // The file sits in the same directory that getMapPath returns.
        return new File(mapPath, "iran.map");
    }

    public static String getMapPath() {
        return Environment.getExternalStorageDirectory() + "/zenleno/";
    }

    // Angle is in twelfths of a full turn.
    public static Drawable getRotationDrawable(Context ctx, int Drawable_id, int Angle, boolean SyncActive) {
        // decodeResource yields null for resources that are not raster images, such as vectors.
        Bitmap bmpOriginal = BitmapFactory.decodeResource(ctx.getResources(), Drawable_id);
        // Dividing by 12f keeps the division in floats: Angle 3 gives 3/12 × 360 = 90 degrees,
        // whereas integer division would give 0 for any Angle below 12.
        float Rotation_Angle = Angle / 12f * 360f;
        if (SyncActive) {
            Bitmap bmpRotated = RotateMyBitmap(bmpOriginal, Rotation_Angle);
            return new BitmapDrawable(ctx.getResources(), bmpRotated);
        } else {
            // When SyncActive is false, the image is returned without rotation and Angle is
            // ignored.
            return new BitmapDrawable(ctx.getResources(), bmpOriginal);
        }
    }

    // Opens the URL in a Chrome custom tab, falling back to any browser.
    public static void showCustomTab(Context ctx, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        Bundle extras = new Bundle();
        // The session extra, even with a null binder, marks the intent as a custom-tab request.
        extras.putBinder("android.support.customtabs.extra.SESSION", null);
        intent.putExtras(extras);
        // Pinning the package makes startActivity throw ActivityNotFoundException when Chrome is
        // absent, which leads to the fallback below.
        intent.setPackage("com.android.chrome");
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException x) {
            // The fallback has no package or extras, so any app that can view the URL may handle
            // it.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                ctx.startActivity(browserIntent);
            } catch (Exception e) {
                Toast.makeText(ctx, "No browser found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void soundPlay(Context ctx, int sound) {
        // Plays only when the "on_volume" flag is set. If MediaPlayer.create fails it returns
        // null, and the catch below absorbs the resulting exception. The player is released when
        // its sound ends.
        if (G.sh.getBoolean("on_volume", false)) {
            try {
                MediaPlayer mp = MediaPlayer.create(ctx, sound);
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
                // Click sounds get no 9 s cut-off; they are released only by the completion
                // listener.
                if (sound == R.raw.click) return;
                // After 9 s, a sound still playing or looping is stopped by release(), which does
                // nothing to a player already released. The ticks are unused.
                new CountDownTimer(9 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        mp.release();
                    }
                }.start();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void toaster(Context ctx, String str) {
        // Shows a short toast with the given text.
        Toast.makeText(ctx, str, Toast.LENGTH_SHORT).show();
    }

    public static void welcomePlay(Context ctx, int sound) {
        // Works like soundPlay, but the gate is the "on_welcome" flag: a null player is caught the
        // same way, click sounds skip the timer, and other sounds are released after 9 s.
        if (G.sh.getBoolean("on_welcome", false)) {
            try {
                MediaPlayer mp = MediaPlayer.create(ctx, sound);
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();

                if (sound == R.raw.click) return;

                new CountDownTimer(9 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        mp.release();
                    }
                }.start();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
