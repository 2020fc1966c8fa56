/*
 * Stand-in for the commercial handwriting-recognition engine, which can't be had here (see the
 * README). It ranks the characters of a small dictionary (a raw resource, one line a character
 * followed by the direction of each of its strokes: R, DR, D, DL, L, UL, U, UR) against the ink by
 * stroke count and by each stroke's direction from its first point to its last. hwrInit checks the
 * licence and refuses it, since LicenseInfo holds no key; until a test's own call to
 * setLicensedForTest marks the stand-in licensed, hwrExec recognises nothing.
 */
package corp.pux.rakuhira.rakuhira;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class HWR {
    public static class JNIHwrLicense {
        public byte[] body;
        public int len;
        public Context context;
    }

    public static final short ERROR_LICENSE = -101;
    private static final List<String> DIRECTIONS = Arrays.asList("R", "DR", "D", "DL", "L", "UL", "U", "UR");

    private static boolean licensedForTest;

    private final Context context;
    private final List<Integer> characters = new ArrayList<>();
    private final List<int[]> strokeDirections = new ArrayList<>();
    private boolean initialized;
    private short mode;
    private short[][] ink = new short[0][];
    private int[] result = new int[0];

    public HWR(Context context) {
        this.context = context;
    }

    /** Only tests call this: it lets hwrInit pass without a licence key. */
    public static void setLicensedForTest(boolean licensed) {
        licensedForTest = licensed;
    }

    public void changeHwrDic(int resId) {
        initialized = false;
        characters.clear();
        strokeDirections.clear();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(resId), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length < 2) continue;
                int[] directions = new int[parts.length - 1];
                for (int i = 1; i < parts.length; i++) {
                    directions[i - 1] = DIRECTIONS.indexOf(parts[i]);
                }
                characters.add(parts[0].codePointAt(0));
                strokeDirections.add(directions);
            }
        } catch (IOException e) {
            characters.clear();
        }
    }

    public short hwrInit(JNIHwrLicense license) {
        // No licence key can be checked here: every licence is refused unless a test marked it.
        initialized = licensedForTest && !characters.isEmpty();
        return initialized ? 0 : ERROR_LICENSE;
    }

    public void hwrMode(short mode) {
        this.mode = mode;
    }

    /** ink: one row a stroke, x and y shorts in turn, ended by -1; width and height: the frame's size. */
    public void setRecgDataIdata(short[][] ink, int width, int height) {
        this.ink = ink;
    }

    /** Ranks the dictionary against the ink; returns the number of candidates. */
    public short hwrExec() {
        List<Integer> strokes = new ArrayList<>();
        for (short[] row : ink) {
            int n = 0;
            while (n + 1 < row.length && row[n] != -1) n += 2;
            if (n == 0) break;
            double angle = Math.atan2(row[n - 1] - row[1], row[n - 2] - row[0]);
            strokes.add(((int) Math.round(angle / (Math.PI / 4)) + 8) % 8);
        }
        if (!initialized || strokes.isEmpty()) {
            result = new int[0];
            return 0;
        }
        Integer[] order = new Integer[characters.size()];
        int[] cost = new int[order.length];
        for (int c = 0; c < order.length; c++) {
            int[] directions = strokeDirections.get(c);
            cost[c] = 2 * Math.abs(directions.length - strokes.size());
            for (int i = 0; i < Math.min(directions.length, strokes.size()); i++) {
                int d = Math.abs(directions[i] - strokes.get(i));
                cost[c] += Math.min(d, 8 - d);
            }
            order[c] = c;
        }
        Arrays.sort(order, Comparator.comparingInt(c -> cost[c]));
        result = new int[order.length];
        for (int i = 0; i < order.length; i++) {
            result[i] = characters.get(order[i]);
        }
        return (short) result.length;
    }

    public int[] getRecgResult() {
        return result;
    }
}
