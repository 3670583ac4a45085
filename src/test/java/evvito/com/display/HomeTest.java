/*
 * Robolectric tests of the home screen MainActivity against the stub server's sample data. Tapping
 * a category tile shows a "Please wait..." dialog and fetches that category. It then opens
 * CustomRegionsActivity with one voronoi child per fetched image. A category already loaded opens
 * without waiting, and a failed fetch still opens an empty screen. With no network, a tile toasts
 * and finishes home. Registration is sent once and only when online, and the storage permission is
 * asked for both in setup and on each resume.
 */
package evvito.com.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.cpe.hdwallpaper.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class HomeTest extends AppTestBase {

    /**
     * Runs the activity through create, start and resume, so each call gives a new home instance
     * with its own network and permission checks.
     */
    static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Sets the shadow ConnectivityManager's active network to a connected Wi-Fi NetworkInfo when
     * on, or to null when off, so getActiveNetworkInfo returns null.
     */
    static void setNetwork(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Counts the voronoi container's children, one per region shown.
     */
    static int regionCount(CustomRegionsActivity regions) {
        return ((ViewGroup) regions.findViewById(R.id.voronoi)).getChildCount();
    }

    @Test
    public void tileFetchesItsCategoryAndOpensOneRegionPerImage() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.img_heart).performClick();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please wait...", shadowOf(dialog).getMessage().toString());

        CustomRegionsActivity regions = next(home, CustomRegionsActivity.class);
        final ViewGroup voronoi = (ViewGroup) regions.findViewById(R.id.voronoi);
        // The Heart data served here yields four regions, and heartPaths keeps their paths, for
        // example Heart/03.png.
        assertEquals(4, voronoi.getChildCount());
        assertTrue(MainActivity.heartPaths.contains("Heart/03.png"));
        settle(() -> voronoi.getChildAt(3).findViewById(R.id.loadinggg).getVisibility() == View.GONE);
    }

    @Test
    public void loadedCategoryOpensAtOnceWithItsOwnImages() throws Exception {
        MainActivity home = home();
        assertEquals(4, regionCount(openTile(home, R.id.img_heart)));
        assertEquals(5, regionCount(openTile(home, R.id.img_three)));
        // Heart's list is still four after Three is opened, so each category keeps its own paths.
        assertEquals(4, MainActivity.heartPaths.size());

        // A second tap on a loaded tile starts the regions screen at once, so an activity is
        // already queued before next is called.
        home.findViewById(R.id.img_heart).performClick();
        assertNotNull(shadowOf(home).peekNextStartedActivity());
        assertEquals(4, regionCount(next(home, CustomRegionsActivity.class)));
        assertEquals(5, regionCount(openTile(home, R.id.img_three)));
    }

    @Test
    public void failedFetchStillOpensTheRegionsScreenEmpty() throws Exception {
        // With the server stopped the fetch fails. The finally block restarts it so the shared
        // server field serves data again for later tests.
        server.stop();
        try {
            assertEquals(0, regionCount(openTile(home(), R.id.img_beach)));
            assertEquals(0, MainActivity.beachPaths.size());
        } finally {
            server = StubServer.start(new File("stubs/data"));
        }
    }

    @Test
    public void withoutNetworkATileToastsAndCloses() {
        MainActivity home = home();
        setNetwork(false);
        home.findViewById(R.id.img_butterfly).performClick();
        assertEquals("Check your Internet connection!   try again", ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void registersOnceAndOnlyWithANetwork() throws Exception {
        setNetwork(false);
        home();
        // Waits so any request from the offline launch lands before the baseline count is read.
        Thread.sleep(300);
        final int before = server.registrations.size();
        setNetwork(true);
        home();
        settle(() -> server.registrations.size() > before);
        assertEquals("HD Wallpaper (CPE)", server.registrations.get(before));
        // A third launch, still online, must add no registration within the same wait.
        home();
        Thread.sleep(300);
        assertEquals(before + 1, server.registrations.size());
    }

    @Test
    public void storagePermissionIsAskedOnEveryResume() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowActivity.PermissionsRequest onCreate = shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, onCreate.requestedPermissions[0]);
        // Pausing and resuming asks again, giving a new PermissionsRequest with request code 100
        // that is distinct from the one made during setup.
        controller.pause().resume();
        ShadowActivity.PermissionsRequest onResume = shadowOf(controller.get()).getLastRequestedPermission();
        assertNotSame(onCreate, onResume);
        assertEquals(100, onResume.requestCode);
    }
}
