/*
 * Runs the AlbumRecActivity picker over a fake picture store: a ContentProvider registered under
 * the MediaStore authority serves rows from a static list that picture fills with real JPEG files.
 * The test opens the picker, taps the second picture into BigImageShowTestActivity, checks it
 * there, and returns the preview's result to the picker as a parceled copy. It then confirms that
 * the pick count, the grid badge and the final dataList all carry that one path. Native graphics
 * mode lets the screenshot helper draw real pixels.
 */
package com.braberio.community;

import static com.braberio.community.CommunityTestSupport.await;
import static com.braberio.community.CommunityTestSupport.hasText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.braberio.R;
import com.android.braberio.activity.BigImageShowTestActivity;
import com.android.lesdo.activity.AlbumRecActivity;
import com.xabber.android.data.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

/** The picker AlbumRecActivity lists the device's pictures; one is picked in its preview and handed back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommunityAlbumRecTest {
    /**
     * Gives each test its own folder for the JPEG files, removed afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The device's pictures (MediaStore): path and folder, newest first; a folder's when one is asked. */
    public static class Pictures extends ContentProvider {
        /**
         * Static so the test and the registered provider instance share it; each test must clear
         * it first.
         */
        static final ArrayList<String[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            for (String[] row : rows) {
                // Filters on args[0] alone; the selection string itself is never read.
                if (args != null && !args[0].equals(row[1])) continue;
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    // DATA gets the path, BUCKET_DISPLAY_NAME the bucket, and any other requested
                    // column the file name, e.g. a path ending in cat.jpg yields cat.jpg.
                    values[i] = columns[i].equals(MediaStore.Images.Media.DATA) ? row[0]
                            : columns[i].equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? row[1] : new File(row[0]).getName();
                }
                c.addRow(values);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes a 60×40 JPEG of one colour, adds its row to the provider, and returns the path the
     * picker is expected to hand back.
     */
    private String picture(String name, String bucket, int rgb) throws Exception {
        File file = folder.newFile(name);
        BufferedImage image = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 60; x++) for (int y = 0; y < 40; y++) image.setRGB(x, y, rgb);
        ImageIO.write(image, "jpg", file);
        Pictures.rows.add(new String[]{file.getAbsolutePath(), bucket});
        return file.getAbsolutePath();
    }

    @Test
    public void aPicturePickedInThePreviewIsHandedBack() throws Exception {
        // Clears rows left by other tests, since the list is static.
        Pictures.rows.clear();
        picture("beach.jpg", "Camera", 0x3366CC);
        String picked = picture("cat.jpg", "Screenshots", 0xFF9933);
        // Registers the provider before the activity is built, so the picker's queries reach it.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Pictures());

        // A size of 2 caps the picks, which the counter shows as 0/2.
        Intent open = new Intent(Application.getInstance(), AlbumRecActivity.class).putExtra("size", 2).putExtra("title", "相册");
        ActivityController<AlbumRecActivity> controller = Robolectric.buildActivity(AlbumRecActivity.class, open).setup();
        AlbumRecActivity album = controller.get();
        RecyclerView grid = album.findViewById(R.id.myGrid);
        // Both rows from the provider appear in the grid.
        await(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals("0/2", ((TextView) album.findViewById(R.id.tv_pick_num)).getText().toString());

        // the second picture opens in the preview, where it is picked; back keeps the pick
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        // Measures and lays the grid out by hand so holders exist to click.
        grid.layout(0, 0, 720, 1000);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent preview = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(BigImageShowTestActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets a parceled copy, so it cannot change the picker's extras through a
        // shared object.
        BigImageShowTestActivity big = Robolectric.buildActivity(BigImageShowTestActivity.class, parceled(preview)).setup().get();
        ViewPager pager = big.findViewById(R.id.vp_show_images);
        await(() -> pager.getAdapter().getCount() == 2);
        big.findViewById(R.id.iv_check).performClick();
        big.onBackPressed();
        // Hands back the preview's result code together with a parceled copy of its result intent.
        shadowOf(album).receiveResult(preview, shadowOf(big).getResultCode(), parceled(shadowOf(big).getResultIntent()));

        assertEquals("1/2", ((TextView) album.findViewById(R.id.tv_pick_num)).getText().toString());
        // Some grid cell shows 1 once the pick lands.
        await(() -> hasText(grid, "1"));
        shot(album);
        album.findViewById(R.id.ok_button).performClick();
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        // The result lists only cat.jpg's path.
        assertEquals(Collections.singletonList(picked), shadowOf(album).getResultIntent().getStringArrayListExtra("dataList"));
    }

    /** An intent as another activity gets it (on a device its extras are copied, not shared). */
    private static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /**
     * Lays the window out at 720×1280, draws it into a bitmap and saves a PNG under the
     * screenshot.dir property, or target/screenshots when that is unset, creating the folder if
     * needed.
     */
    private static void shot(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("screenshot.dir", "target/screenshots"), "community_album_rec.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
    }
}
