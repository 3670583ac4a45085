/*
 * Exercises the album screen opened from the home button. Saved PNG files in the Heart folder
 * become grid tiles: the image opens a viewer and the share button sends the file. An empty folder
 * gives no tiles, and unmounted storage gives a toast and no adapter.
 */
package evvito.com.display;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cpe.hdwallpaper.R;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AlbumTest extends AppTestBase {

    /**
     * Bytes written for each saved picture in the listing test.
     */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAADCAAAAACcgYFdAAAAC0lEQVR4nGNggAIAAAkAAftSuKkAAAAASUVORK5CYII=");
    File dir;

    @Before
    public void mount() {
        // Mounted before each test; the storage test overrides this afterwards.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dir = new File(Environment.getExternalStorageDirectory(), "Heart");
    }

    MyAlbumActivity open() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_album).performClick();
        // The album activity is built from the intent that the home button's click started.
        return next(home, MyAlbumActivity.class);
    }

    @Test
    public void listsSavedPngsAndOpensOrSharesEach() throws Exception {
        dir.mkdirs();
        // Both files hold identical bytes, so only their names tell the tiles apart.
        for (String n : new String[] {"a.png", "b.png"}) Files.write(new File(dir, n).toPath(), PNG);
        MyAlbumActivity album = open();
        GridView grid = album.findViewById(R.id.gvmyphoto);
        assertEquals(2, grid.getAdapter().getCount());
        // Names are collected in a set because the grid order is not checked.
        Set<String> names = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            // Each tile is built straight from the adapter, without laying out the grid.
            View item = grid.getAdapter().getView(i, null, grid);
            String name = ((TextView) item.findViewById(R.id.text)).getText().toString();
            names.add(name);
            Uri uri = Uri.fromFile(new File(dir, name));
            ImageView image = item.findViewById(R.id.image);
            Bitmap thumb = ((BitmapDrawable) image.getDrawable()).getBitmap();
            assertEquals(2, thumb.getWidth());
            assertEquals(3, thumb.getHeight());

            image.performClick();
            // Taking the intent removes it, so the share check below sees only the chooser.
            Intent view = shadowOf(album).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(uri, view.getData());
            assertEquals("image/*", view.getType());

            item.findViewById(R.id.btn_shr).performClick();
            assertEquals(new File(dir, name), sharedFile(album, dir));
        }
        assertEquals(new HashSet<>(Arrays.asList("a.png", "b.png")), names);
    }

    @Test
    public void emptyFolderGivesAnEmptyGrid() throws Exception {
        GridView grid = open().findViewById(R.id.gvmyphoto);
        assertEquals(0, grid.getAdapter().getCount());
        // Opening the album creates the missing folder.
        assertTrue(dir.isDirectory());
    }

    @Test
    public void missingStorageShowsTheErrorToast() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        GridView grid = open().findViewById(R.id.gvmyphoto);
        assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
        // Without storage, no adapter is set at all.
        assertNull(grid.getAdapter());
    }
}
