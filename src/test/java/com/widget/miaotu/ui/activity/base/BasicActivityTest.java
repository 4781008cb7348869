/*
 * These tests check BasicActivity's photo picker and its hint through a subclass that records what
 * its PhotoDoneListener gets. A picker test opens the dialog with showTakePhoto, clicks an item
 * with choose, takes the started intent from the shadow activity and hands a result back with
 * receiveResult, which reaches onActivityResult. Album picks are checked by reading the files
 * whose paths the returned pictures hold. The hint test moves the looper clock on to see the
 * screen close.
 */
package com.widget.miaotu.ui.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.widget.miaotu.album.PhotoDoneListener;
import com.widget.miaotu.model.Picture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The helpers every screen inherits: the photo picker, whose result comes back through
 * onActivityResult as on a phone, and the hint that closes a finished form.
 */
@RunWith(RobolectricTestRunner.class)
public class BasicActivityTest {

    /** A screen that picks photos, as the post and profile screens do. */
    public static class PickerActivity extends BasicActivity implements PhotoDoneListener {
        /**
         * This stays null until onPhotoDone is called, so a null here tells "no callback" apart
         * from an empty list.
         */
        ArrayList<Picture> done;

        @Override
        public void onPhotoDone(ArrayList<Picture> pictures) {
            done = pictures;
        }
    }

    private static Picture picture(String url) {
        Picture picture = new Picture();
        picture.setT_url(url);
        return picture;
    }

    private static String read(Picture picture) throws Exception {
        // The picture's t_url is read as a plain file path. Matching its content against the bytes
        // served for a content URI shows the pick was copied into a local file.
        return new String(Files.readAllBytes(new File(picture.getT_url()).toPath()), StandardCharsets.UTF_8);
    }

    private static void choose(int item) {
        // The item index is the dialog's position; these tests use 0 for the camera and 1 for the
        // album. Idling afterwards runs what the click posted, so the started activity is recorded
        // before the test reads it.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void albumPicksAddToTheSelectionUpToTheLimit() throws Exception {
        PickerActivity activity = Robolectric.buildActivity(PickerActivity.class).setup().get();
        // The limit is 3 and one picture is already chosen, so this picture is expected to stay
        // first in the list handed back.
        activity.showTakePhoto(3, new ArrayList<>(Arrays.asList(picture("/sdcard/DCIM/old.jpg"))), activity);
        choose(1);
        // The started intent is a chooser that wraps the GET_CONTENT request in EXTRA_INTENT. The
        // result is delivered against the chooser, because that is what the activity started.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        // the gallery hands back three pictures; two more fit beside the one already chosen
        Uri a = Uri.parse("content://media/external/images/media/101");
        Uri b = Uri.parse("content://media/external/images/media/102");
        Uri c = Uri.parse("content://media/external/images/media/103");
        // Robolectric's content resolver serves these bytes for the registered URIs, so each pick
        // can be told apart by its content.
        shadowOf(activity.getContentResolver()).registerInputStream(a, new ByteArrayInputStream("first".getBytes(StandardCharsets.UTF_8)));
        shadowOf(activity.getContentResolver()).registerInputStream(b, new ByteArrayInputStream("second".getBytes(StandardCharsets.UTF_8)));
        shadowOf(activity.getContentResolver()).registerInputStream(c, new ByteArrayInputStream("third".getBytes(StandardCharsets.UTF_8)));
        // More than one pick comes back as ClipData, not as the intent's data URI.
        ClipData clip = ClipData.newRawUri("", a);
        clip.addItem(new ClipData.Item(b));
        clip.addItem(new ClipData.Item(c));
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, result);

        // The limit of 3, less the one kept picture, leaves room for two. So a and b are added and
        // c is dropped: 1 + 2 = 3 entries, and "third" is in none of them.
        assertEquals(3, activity.done.size());
        assertEquals("/sdcard/DCIM/old.jpg", activity.done.get(0).getT_url());
        assertEquals("first", read(activity.done.get(1)));
        assertEquals("second", read(activity.done.get(2)));
    }

    @Test
    public void cameraPhotoReplacesTheOldOneAndACancelledShotChangesNothing() throws Exception {
        PickerActivity activity = Robolectric.buildActivity(PickerActivity.class).setup().get();
        // The same one-picture list is passed to both attempts, so the second starts from the same
        // selection as the first.
        ArrayList<Picture> head = new ArrayList<>(Arrays.asList(picture("/sdcard/DCIM/head.jpg")));

        activity.showTakePhoto(true, head, activity);
        choose(0);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A cancelled capture, with no data intent, must not call onPhotoDone, so done stays null.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(activity.done);

        activity.showTakePhoto(true, head, activity);
        choose(0);
        capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera writes the photo where it was told to
        File shot = new File(new File(activity.getCacheDir(), "photos"), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write("jpeg".getBytes(StandardCharsets.UTF_8));
        }
        // The result comes back with RESULT_OK and null data, so the activity has to find the
        // photo through the output file it chose, not through the returned intent.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);

        // The new shot replaces the head picture instead of being added to it: one entry, holding
        // shot's path.
        assertEquals(1, activity.done.size());
        assertEquals(shot.getAbsolutePath(), activity.done.get(0).getT_url());
    }

    @Test
    public void hintOfASavedFormClosesTheScreenAfterItShows() {
        PickerActivity activity = Robolectric.buildActivity(PickerActivity.class).setup().get();
        activity.showHintLoadingAnd("发布成功", activity);
        assertTrue(activity.isHintShow);
        assertFalse(activity.isFinishing());

        // The screen is neither hidden nor finishing before this idle, so the close is posted with
        // a delay. 1500 ms of looper time is enough for it to fall due and run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(activity.isHintShow);
        assertTrue(activity.isFinishing());
    }
}
