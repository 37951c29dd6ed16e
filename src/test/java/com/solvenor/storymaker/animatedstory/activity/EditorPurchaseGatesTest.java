package com.solvenor.storymaker.animatedstory.activity;

import static com.solvenor.storymaker.animatedstory.activity.AnimatedEditActivityTest.assertShownInWindow;
import static com.solvenor.storymaker.animatedstory.activity.AnimatedEditActivityTest.frames;
import static com.solvenor.storymaker.animatedstory.activity.AnimatedEditActivityTest.storyTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.display.SettingsStore;

import com.lanbenix.billing.PaidBilling;
import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.view.StickerLayer;
import com.solvenor.storymaker.screen.purchase.BaseBillingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.List;

/** The animated editor's purchase gates: unpaid, the watermark offer and its free ways; paid, the gates open. */
@RunWith(RobolectricTestRunner.class)
public class EditorPurchaseGatesTest {

    @After
    public void unpaid() {
        PaidBilling.reset();
    }

    private static boolean secure(AnimatedEditActivity editor) {
        return (editor.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    /** Lets a started export run out, so that its threads end with the test. */
    private static void awaitExportEnd(AnimatedEditActivity editor) throws Exception {
        for (long end = System.currentTimeMillis() + 180_000;
             editor.getExportDialog().isShowing() && System.currentTimeMillis() < end; ) {
            frames(32);
            Thread.sleep(10);
        }
        assertFalse(editor.getExportDialog().isShowing());
    }

    /** On the phone window (720x1280), where the sheet shows whole. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void watermarkTapOffersRemovalAndWatchingAnAdGoesOnUnrewarded() throws Exception {
        AnimatedEditActivity editor = AnimatedEditActivityTest.openSampleTemplate();
        ConnectivityManager connectivity = editor.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        StickerLayer layer = editor.findViewById(R.id.stickerLayer);
        assertTrue(layer.isShowWatermark());
        assertTrue(secure(editor));

        long t = SystemClock.uptimeMillis();
        float x = layer.getWidth() - 4, y = layer.getHeight() - 4;
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        frames(300);
        View sheet = editor.getSupportFragmentManager().findFragmentByTag("RemoveWatermarkBottomSheet").requireView();
        assertShownInWindow(sheet.findViewById(R.id.option_watch_ads));
        sheet.findViewById(R.id.option_watch_ads).performClick();
        assertShownInWindow(sheet.findViewById(R.id.btn_next));
        sheet.findViewById(R.id.btn_next).performClick();
        frames(300);

        // no rewarded ad is ever ready: the code shows the interstitial instead, whose close goes on to the export
        View saveFree = ShadowDialog.getLatestDialog().findViewById(R.id.button_save_free);
        assertShownInWindow(saveFree);
        saveFree.performClick();
        frames(100);
        assertNotNull(editor.getExportDialog());
        assertTrue(editor.getExportDialog().isShowing());
        awaitExportEnd(editor);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void paidOpensTheGates() throws Exception {
        PaidBilling.buy(BaseBillingActivity.BUY_ALL_YEARLY);
        // the home stores the paid flag once its billing is set up
        SettingsStore.setBooleanSetting(RuntimeEnvironment.getApplication(), true);
        AnimatedEditActivity editor = AnimatedEditActivityTest.openSampleTemplate();
        StickerLayer layer = editor.findViewById(R.id.stickerLayer);

        // without the ad row the editor lays out as unpaid: the story with its text over the bar at the bottom
        assertEquals(View.GONE, editor.findViewById(R.id.lnAds).getVisibility());
        assertEquals(List.of("NEON NIGHT"), storyTexts(editor.getWindow().getDecorView()));
        View bar = editor.findViewById(R.id.layout_control);
        assertEquals(((View) bar.getParent()).getHeight(), bar.getBottom());
        assertShownInWindow(editor.findViewById(R.id.btn_time));

        assertFalse(layer.isShowWatermark());
        assertFalse(secure(editor));
        editor.findViewById(R.id.btn_save).performClick();
        frames(300);
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("RemoveWatermarkBottomSheet"));
        // no ad offer before the save: the export starts at once
        assertSame(editor.getExportDialog().getDialog(), ShadowDialog.getLatestDialog());
        awaitExportEnd(editor);
    }
}
