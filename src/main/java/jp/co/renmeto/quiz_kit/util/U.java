/*
 * Gathers static helpers: splitting a string into code points and, in UI, screen-size values read
 * once from the system display metrics, dp-to-pixel conversions, and shortcuts for drawing and
 * setting text.
 */
package jp.co.renmeto.quiz_kit.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Html;
import android.util.DisplayMetrics;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class U {
    private U() {}

    /** 文字列を1文字（コードポイント）ずつに分ける */
    public static List<String> splitCharacters(String s) {
        List<String> list = new ArrayList<>();
        // Steps by code point, so a character outside the basic plane, stored as two chars, yields
        // one entry instead of two halves.
        for (int i = 0; i < s.length(); i = s.offsetByCodePoints(i, 1)) {
            list.add(new String(Character.toChars(s.codePointAt(i))));
        }
        return list;
    }

    public static final class UI {
        /**
         * The system metrics are read once when UI is first loaded, so the sizes below keep those
         * values for the life of the process.
         */
        private static final DisplayMetrics METRICS = Resources.getSystem().getDisplayMetrics();
        public static final int screenWidth = METRICS.widthPixels;
        public static final int screenHeight = METRICS.heightPixels;
        /** 短辺が 360dp 未満の画面 */
        public static final boolean smallScreen = Math.min(screenWidth, screenHeight) / METRICS.density < 360;
        public static final int lineWidth = dpToPxInt(2);

        private UI() {}

        public static int dpToPx(int dp) {
            return dpToPxInt(dp);
        }

        public static float dpToPx(float dp) {
            return dp * METRICS.density;
        }

        public static int dpToPxInt(int dp) {
            return Math.round(dp * METRICS.density);
        }

        public static float dpToPxFloat(int dp) {
            return dp * METRICS.density;
        }

        /** 小さい画面では 8/9 に縮める */
        public static int scaleSize(int size) {
            // Integer math truncates: 90 becomes 80 and 100 becomes 88.
            return smallScreen ? size * 8 / 9 : size;
        }

        public static Rect makeRect(int x, int y, int width, int height) {
            return new Rect(x, y, x + width, y + height);
        }

        /** 矩形の中央に文字列を描く */
        public static void drawTextInRect(Canvas canvas, String text, Rect rect, Paint paint) {
            Paint.FontMetrics m = paint.getFontMetrics();
            float x = rect.exactCenterX() - paint.measureText(text) / 2f;
            // Ascent is negative, so this moves the baseline down by half the glyph height and
            // centres the text vertically.
            float y = rect.exactCenterY() - (m.ascent + m.descent) / 2f;
            canvas.drawText(text, x, y, paint);
        }

        /** HTML として設定する */
        public static void setText(TextView view, String html) {
            view.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        }

        /** raw リソースの名前から ID を得る */
        public static int getRawResourceId(Context context, String name) {
            // getIdentifier returns 0 when no raw resource has that name.
            return context.getResources().getIdentifier(name, "raw", context.getPackageName());
        }
    }
}
