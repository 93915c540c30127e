/* Stand-in for AndroidScreenAdaptation's ScreenAdapterTools (com.yatoooon.screenadaptation), written from this app's callers. */
package com.yatoooon.screenadaptation;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Scales px sizes written for the design width (manifest meta-data "designwidth", default 750)
 * to the screen width.
 */
public class ScreenAdapterTools {

    private static ScreenAdapterTools instance;

    private final Context context;
    private int designWidth = 750;

    private ScreenAdapterTools(Context context) {
        this.context = context.getApplicationContext();
        try {
            ApplicationInfo info = this.context.getPackageManager()
                    .getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("designwidth") != null) {
                designWidth = Integer.parseInt(String.valueOf(info.metaData.get("designwidth")));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // keep the default design width
        }
    }

    public static void init(Context context) {
        instance = new ScreenAdapterTools(context);
    }

    public static ScreenAdapterTools getInstance() {
        return instance;
    }

    public void loadView(View view) {
        float scale = context.getResources().getDisplayMetrics().widthPixels / (float) designWidth;
        scaleTree(view, scale);
    }

    private void scaleTree(View view, float scale) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // a window's own size (dialog decor view) is not a design size
        if (lp != null && !(lp instanceof WindowManager.LayoutParams)) {
            if (lp.width > 0) {
                lp.width = scale(lp.width, scale);
            }
            if (lp.height > 0) {
                lp.height = scale(lp.height, scale);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                boolean relative = mlp.isMarginRelative();
                int start = mlp.getMarginStart();
                int end = mlp.getMarginEnd();
                mlp.setMargins(scale(mlp.leftMargin, scale), scale(mlp.topMargin, scale),
                        scale(mlp.rightMargin, scale), scale(mlp.bottomMargin, scale));
                if (relative) {
                    mlp.setMarginStart(scale(start, scale));
                    mlp.setMarginEnd(scale(end, scale));
                }
            }
            view.setLayoutParams(lp);
        }
        view.setPaddingRelative(scale(view.getPaddingStart(), scale), scale(view.getPaddingTop(), scale),
                scale(view.getPaddingEnd(), scale), scale(view.getPaddingBottom(), scale));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleTree(group.getChildAt(i), scale);
            }
        }
    }

    // a non-zero size never scales down to nothing
    private static int scale(int px, float scale) {
        if (px == 0) {
            return 0;
        }
        int result = Math.round(px * scale);
        return result != 0 ? result : (px > 0 ? 1 : -1);
    }
}
