/*
 * Builds each home dialog with its builder on a bare activity, clicks its buttons by view ID, and
 * counts listener calls in AtomicInteger holders that the lambdas can change.
 */
package com.solvenor.storymaker.wiget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.solvenor.storymaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import dialog.ProgressDialogBuilder;

/** The home's dialogs: exit asks first, delete confirms with its count, a download can be closed. */
@RunWith(RobolectricTestRunner.class)
public class HomeDialogsTest {

    /**
     * JUnit makes a new instance of the class for each test, so each test gets a fresh activity
     * from this initializer.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void exitRunsOnlyOnExitAndCancelStays() {
        // The lambdas may capture only effectively final locals, so the counts live in mutable
        // holders.
        AtomicInteger exits = new AtomicInteger();
        AtomicInteger stays = new AtomicInteger();

        AlertDialog dialog = ExitDialog.with(activity).setPositiveListener(v -> exits.incrementAndGet())
                .setNegativeListener(v -> stays.incrementAndGet()).show();
        dialog.findViewById(R.id.btnCancel).performClick();
        // Idling lets the dismissal that the click started run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, exits.get());
        assertEquals(1, stays.get());
        assertFalse(dialog.isShowing());

        // exits is still 0 from the first dialog, so 1 afterwards means exactly one call through
        // setOnConfirmListener.
        dialog = ExitDialog.with(activity).setOnConfirmListener(v -> exits.incrementAndGet()).show();
        dialog.findViewById(R.id.btnExit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, exits.get());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deleteConfirmShowsCountAndConfirmsOnce() {
        AtomicInteger deletes = new AtomicInteger();
        // The message is formatted from the resource with the number 3; the dialog is expected to
        // show it unchanged.
        String message = activity.getString(R.string.delete_confirm_content_with_number, 3);

        AlertDialog dialog = ConfirmDialogBuilder.with(activity).setMessage(message)
                .setPositiveListener(v -> deletes.incrementAndGet()).show();
        assertEquals("Delete 3 selected stories?", ((TextView) dialog.findViewById(R.id.textView)).getText().toString());
        dialog.findViewById(R.id.btnCancel).performClick();
        // Cancel must not run the positive listener.
        assertEquals(0, deletes.get());

        dialog = ConfirmDialogBuilder.with(activity).setMessage(message)
                .setPositiveListener(v -> deletes.incrementAndGet()).show();
        dialog.findViewById(R.id.btnConfirm).performClick();
        // A fresh dialog is built for the confirm click, because the first one was closed by
        // cancel.
        assertEquals(1, deletes.get());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void downloadDialogHidesItsNoInternetPartAndCloses() {
        AtomicInteger closes = new AtomicInteger();
        AlertDialog dialog = ProgressDialogBuilder.with(activity)
                .setTitle(R.string.downloading)
                .setDisconnectMessages(R.string.internet_disconnect_title,
                        R.string.internet_disconnect_description, R.string.close_dialog_download_template)
                .setOnCloseClickListener(v -> closes.incrementAndGet())
                .show();

        assertTrue(dialog.isShowing());
        View noInternet = dialog.findViewById(R.id.noInternet);
        // The no-internet part stays GONE even though its texts are set; its title is still filled
        // in, as the next check shows.
        assertEquals(View.GONE, noInternet.getVisibility());
        assertEquals(activity.getString(R.string.internet_disconnect_title),
                ((TextView) dialog.findViewById(R.id.tv_no_internet_title)).getText().toString());
        dialog.findViewById(R.id.btn_close).performClick();
        // The close listener runs once per click.
        assertEquals(1, closes.get());
    }
}
