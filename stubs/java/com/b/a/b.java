/*
 * Stand-in for the editor's image-filter library, written from its callers in
 * evvito/com/display/FilterTask.java, EffectAdapter.java and EditActivity.java.
 * Every filter returns a new bitmap and leaves the given one unchanged.
 */
package com.b.a;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class b {
    // the effects shown in the editor's strip, and their codes in the same order
    public static ArrayList<c> b = new ArrayList<c>();
    public static List<Integer> a = new ArrayList<Integer>();

    static {
        int[] k = {0, 2, 3, 4, 7, 8, 10, 11, 12, 14, 15, 16, 17, 18, 20, 24, 26, 27, 28, 29};
        String[] n = {"Greyscale", "Sepia", "Invert", "Brightness", "Noise", "Contrast", "Colorize",
                "Tint", "Saturation", "Gamma", "Lighting", "Reflection", "Reflection 2",
                "Round Corner", "Reflection 4", "Rotation", "Reflection 6", "Border", "Border 2",
                "Reflection 7"};
        for (int i = 0; i < k.length; i++) {
            b.add(new c(k[i], n[i]));
        }
        for (c e : b) {
            a.add(e.a());
        }
    }

    private static int[] px(Bitmap s) {
        int w = s.getWidth(), h = s.getHeight();
        int[] p = new int[w * h];
        s.getPixels(p, 0, w, 0, 0, w, h);
        return p;
    }

    private static Bitmap bm(int[] p, int w, int h) {
        Bitmap o = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        o.setPixels(p, 0, w, 0, 0, w, h);
        return o;
    }

    private static int cl(double v) {
        return v < 0 ? 0 : v > 255 ? 255 : (int) v;
    }

    private static int rgb(double r, double g, double b) {
        return (cl(r) << 16) | (cl(g) << 8) | cl(b);
    }

    private static double nz(double n) {
        return (Math.random() * 2 - 1) * n;
    }

    // applies colour filter m (its FilterTask code), with parameters k and t, keeping alpha
    private static Bitmap map(Bitmap s, int m, double k, double[] t) {
        int w = s.getWidth(), h = s.getHeight();
        int[] p = px(s);
        for (int i = 0; i < p.length; i++) {
            int q = p[i], r = (q >> 16) & 255, g = (q >> 8) & 255, b = q & 255, x = i % w, y = i / w;
            double v = 0.299 * r + 0.587 * g + 0.114 * b, d;
            switch (m) {
                case 0: q = rgb(v, v, v); break;
                case 2: q = rgb(.393 * r + .769 * g + .189 * b, .349 * r + .686 * g + .168 * b,
                        .272 * r + .534 * g + .131 * b); break;
                case 3: q = rgb(255 - r, 255 - g, 255 - b); break;
                case 4: q = rgb(r * t[0], g * t[1], b * t[2]); break;
                case 7: q = rgb(r + nz(k), g + nz(k), b + nz(k)); break;
                case 8: q = rgb((r - 128) * k + 128, (g - 128) * k + 128, (b - 128) * k + 128); break;
                case 10: q = rgb(v * t[0], v * t[1], v * t[2]); break;
                case 11: q = rgb(r * .8 + 50, g * .8 + 20, b * .8); break;
                case 12: q = rgb(v + (r - v) * k, v + (g - v) * k, v + (b - v) * k); break;
                case 14: q = rgb(t[r], t[g], t[b]); break;
                case 15: d = 150 * Math.max(0, 1 - 2 * Math.hypot(x - w / 2.0, y - h / 2.0) / Math.min(w, h));
                    q = rgb(r + d, g + d, b + d); break;
                default: // 28 border 2
                    d = Math.min(Math.min(x, w - 1 - x), Math.min(y, h - 1 - y)) < k ? .35 : 1;
                    q = rgb(r * d, g * d, b * d);
            }
            p[i] = (p[i] & 0xFF000000) | q;
        }
        return bm(p, w, h);
    }

    // adds a mirrored copy of pct percent of the image on one side, optionally tinted and fading;
    // side: 0 = left, 1 = right, 2 = top, 3 = bottom
    private static Bitmap reflect(Bitmap s, int side, float pct, int tint, boolean fade) {
        int w = s.getWidth(), h = s.getHeight();
        boolean hor = side < 2;
        int ext = Math.max(1, (int) ((hor ? w : h) * Math.min(pct, 100f) / 100));
        int W = hor ? w + ext : w, H = hor ? h : h + ext;
        int[] p = px(s), o = new int[W * H];
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                int sx = x - (side == 0 ? ext : 0), sy = y - (side == 2 ? ext : 0), d = -1;
                if (sx < 0) { d = -sx - 1; sx = d; } else if (sx >= w) { d = sx - w; sx = 2 * w - 1 - sx; }
                if (sy < 0) { d = -sy - 1; sy = d; } else if (sy >= h) { d = sy - h; sy = 2 * h - 1 - sy; }
                int q = p[sy * w + sx];
                if (d >= 0 && tint != 0) {
                    q = (q & 0xFF000000) + ((q & 0xFEFEFE) >> 1) + ((tint & 0xFEFEFE) >> 1);
                }
                if (d >= 0 && fade) q = (q & 0xFFFFFF) | (int) ((q >>> 24) * 0.7f * (ext - d) / ext) << 24;
                o[y * W + x] = q;
            }
        }
        return bm(o, W, H);
    }

    // 0 greyscale, 2 sepia, 3 invert
    public static Bitmap a(Bitmap s) { return map(s, 0, 0, null); }
    public static Bitmap b(Bitmap s) { return map(s, 2, 0, null); }
    public static Bitmap c(Bitmap s) { return map(s, 3, 0, null); }

    // 4 brightness: each channel times its factor
    public static Bitmap a(Bitmap s, double r, double g, double b) {
        return map(s, 4, 0, new double[] {r, g, b});
    }

    // 7 noise of at most n per channel
    public static Bitmap a(Bitmap s, int n) { return map(s, 7, n, null); }

    // 8 contrast (0 = unchanged)
    public static Bitmap a(Bitmap s, double v) { return map(s, 8, Math.pow((100 + v) / 100, 2), null); }

    // 10 colorize: each pixel's brightness in the colour of that hue (degrees)
    public static Bitmap b(Bitmap s, int hue) {
        double[] t = new double[3];
        for (int i = 0; i < 3; i++) {
            double k = (5 - 2 * i + hue / 60.0) % 6;
            t[i] = 1 - Math.max(0, Math.min(1, Math.min(k, 4 - k)));
        }
        return map(s, 10, 0, t);
    }

    // 11 tint: a warm cast
    public static Bitmap d(Bitmap s) { return map(s, 11, 0, null); }

    // 12 saturation: distance from grey times 1 + level / 10
    public static Bitmap b(Bitmap s, double level) { return map(s, 12, 1 + level / 10, null); }

    // 14 gamma
    public static Bitmap c(Bitmap s, double gamma) {
        double[] t = new double[256];
        for (int i = 0; i < 256; i++) t[i] = 255 * Math.pow(i / 255.0, 1 / gamma);
        return map(s, 14, 0, t);
    }

    // 15 lighting: a light spot on the centre
    public static Bitmap e(Bitmap s) { return map(s, 15, 0, null); }

    // 16 reflection: a fading mirrored copy below
    public static Bitmap f(Bitmap s) { return reflect(s, 3, 50, 0, true); }

    // 17 reflection 2: pct percent of the image mirrored on that side
    public static Bitmap a(Bitmap s, int side, float pct) { return reflect(s, side, pct, 0, false); }

    // 18 round corners; the cut corners are transparent
    public static Bitmap a(Bitmap s, float rad) {
        int w = s.getWidth(), h = s.getHeight();
        int[] p = px(s);
        for (int i = 0; i < p.length; i++) {
            float x = i % w + .5f, y = i / w + .5f;
            float dx = Math.max(0, Math.max(rad - x, x - w + rad));
            float dy = Math.max(0, Math.max(rad - y, y - h + rad));
            if (dx * dx + dy * dy > rad * rad) p[i] = 0;
        }
        return bm(p, w, h);
    }

    // 20 reflection 4: the whole image mirrored on that side
    public static Bitmap c(Bitmap s, int side) { return reflect(s, side, 100, 0, false); }

    // 24 rotation: 90 degrees clockwise
    public static Bitmap g(Bitmap s) {
        int w = s.getWidth(), h = s.getHeight();
        int[] p = px(s), o = new int[w * h];
        for (int i = 0; i < o.length; i++) o[i] = p[(h - 1 - i % h) * w + i / h];
        return bm(o, h, w);
    }

    // 26 reflection 6: a fading reflection below, tinted with that colour
    public static Bitmap d(Bitmap s, int color) { return reflect(s, 3, 50, color, true); }

    // 27 border: a white frame of width n around the image
    public static Bitmap e(Bitmap s, int n) {
        int w = s.getWidth(), h = s.getHeight(), W = w + 2 * n;
        int[] p = px(s), o = new int[W * (h + 2 * n)];
        Arrays.fill(o, 0xFFFFFFFF);
        for (int y = 0; y < h; y++) System.arraycopy(p, y * w, o, (y + n) * W + n, w);
        return bm(o, W, h + 2 * n);
    }

    // 28 border 2: a darkened band of width n along the edges
    public static Bitmap f(Bitmap s, int n) { return map(s, 28, n, null); }

    // 29 reflection 7: the image mirrored left to right
    public static Bitmap h(Bitmap s) {
        int w = s.getWidth(), h = s.getHeight();
        int[] p = px(s), o = new int[w * h];
        for (int i = 0; i < o.length; i++) o[i] = p[i / w * w + w - 1 - i % w];
        return bm(o, w, h);
    }
}
