/*
 * Stand-in for the editor's image-filter library, written from its callers in
 * evvito/com/display/FilterTask.java, EffectAdapter.java and EditActivity.java.
 * One effect: its filter code, its name and its last filtered thumbnail.
 */
package com.b.a;

import android.graphics.Bitmap;

public class c {
    private final int code;
    private final String name;
    private Bitmap thumbnail;

    public c(int code, String name) {
        this.code = code;
        this.name = name;
    }

    // the filter code passed to FilterTask.execute
    public Integer a() {
        return code;
    }

    // the name shown under the thumbnail
    public String b() {
        return name;
    }

    // keeps the filtered thumbnail
    public void a(Bitmap bitmap) {
        thumbnail = bitmap;
    }
}
