/*
 * Tests the MoreApps screen that back on home opens. Its grid shows four apps at three per row,
 * and each cell gets a Glide-loaded logo and opens its link with ACTION_VIEW. "No" returns to home
 * and "yes" only closes. A second visit made offline shows the same grid at once. The helpers go
 * home to MoreApps, wait for the rows and pick cells by index.
 */
package evvito.com.display;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.cpe.hdwallpaper.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MoreAppsTest extends AppTestBase {

    static final String[] LINKS = {"photo-editor", "selfie-camera", "collage-maker", "beauty-camera"};

    static MoreApps visit(Activity home) throws Exception {
        // Back on home starts MoreApps instead of leaving, and next returns that started activity.
        home.onBackPressed();
        return next(home, MoreApps.class);
    }

    static ViewGroup rows(MoreApps more) throws Exception {
        ViewGroup grid = more.findViewById(R.id.recycler_more);
        // The stub RecyclerView puts one vertical LinearLayout of rows into the grid; this waits
        // until it exists and returns it.
        settle(() -> grid.getChildCount() > 0);
        return (ViewGroup) grid.getChildAt(0);
    }

    static ImageView cell(ViewGroup rows, int i) {
        // Cell i sits in row i / 3 at column i % 3. For example, i = 3 is row 1, column 0.
        return (ImageView) ((ViewGroup) rows.getChildAt(i / 3)).getChildAt(i % 3);
    }

    static boolean hasLogo(ImageView v) {
        Drawable d = v.getDrawable();
        // A crossfade shows a TransitionDrawable whose second layer is the loaded image, so that
        // layer is the one checked.
        if (d instanceof TransitionDrawable) d = ((TransitionDrawable) d).getDrawable(1);
        return d instanceof GlideBitmapDrawable;
    }

    @Test
    public void showsTheCategoryAppsThreePerRowWithLogosAndOpensTheirLinks() throws Exception {
        MoreApps more = visit(Robolectric.buildActivity(MainActivity.class).setup().get());
        ViewGroup rows = rows(more);
        // Four apps at three per row give two rows, holding three and one.
        assertEquals(2, rows.getChildCount());
        assertEquals(3, ((ViewGroup) rows.getChildAt(0)).getChildCount());
        assertEquals(1, ((ViewGroup) rows.getChildAt(1)).getChildCount());
        for (int i = 0; i < 4; i++) {
            ImageView logo = cell(rows, i);
            settle(() -> hasLogo(logo));
            logo.performClick();
            Intent open = shadowOf(more).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals("http://apps.example/apps/" + LINKS[i], open.getDataString());
        }
    }

    @Test
    public void noGoesHomeAndYesJustCloses() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        MoreApps more = visit(home);
        rows(more);
        more.findViewById(R.id.iv_no).performClick();
        assertTrue(more.isFinishing());
        more = visit(next(more, MainActivity.class));
        more.findViewById(R.id.iv_yes).performClick();
        assertTrue(more.isFinishing());
        assertNull(shadowOf(more).getNextStartedActivity());
    }

    @Test
    public void offlineSecondVisitIsBuiltFromTheCache() throws Exception {
        MoreApps more = visit(Robolectric.buildActivity(MainActivity.class).setup().get());
        rows(more);
        more.findViewById(R.id.iv_no).performClick();
        MainActivity home = next(more, MainActivity.class);
        // With the active network removed, the grid is read without any settle, so it must be
        // rebuilt at once from what the first visit kept.
        shadowOf((ConnectivityManager) home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ViewGroup grid = visit(home).findViewById(R.id.recycler_more);
        ViewGroup rows = (ViewGroup) grid.getChildAt(0);
        assertEquals(2, rows.getChildCount());
        assertEquals(1, ((ViewGroup) rows.getChildAt(1)).getChildCount());
    }
}
