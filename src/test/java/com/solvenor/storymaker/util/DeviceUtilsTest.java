/*
 * Checks that template asset requests download and unpack into per-collection folders under
 * assets_sdk/templates, split into static and animated, and that a missing zip reports failure.
 * Two smaller tests cover screen-type checks under a sw600dp landscape configuration and network
 * detection with no active network.
 */
package com.solvenor.storymaker.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.lanbenix.assetssdk.core.AssetsManager;
import com.solvenor.storymaker.model.AnimatedCollection;
import com.solvenor.storymaker.model.AnimatedTemplate;
import com.solvenor.storymaker.model.CloudCollection;
import com.solvenor.storymaker.model.CloudTemplate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import download.DownloadState2;

/** A template's asset request fetches its zip and unpacks it where the home looks for it; device questions. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The callback stores whether the final state is Success. After the main looper is idled, the
     * stored flag is returned, so it is false if no Success arrived by then.
     */
    private boolean download(com.lanbenix.assetssdk.core.Assets assets) {
        boolean[] success = new boolean[1];
        AssetsManager.Companion.getInstance().download(assets, state -> {
            success[0] = state instanceof DownloadState2.Success;
            return kotlin.Unit.INSTANCE;
        });
        shadowOf(Looper.getMainLooper()).idle();
        return success[0];
    }

    @Test
    public void staticAndAnimatedRequestsUnpackIntoTheirTemplateFolders() {
        CloudCollection summer = new CloudCollection("Summer", false);
        summer.setFolder("summer");
        AnimatedCollection neon = new AnimatedCollection("Neon", false);
        neon.setFolder("neon");

        // A static request for summer_2.zip must succeed and leave a summer_2 folder under
        // templates/static/summer.
        assertTrue(download(DeviceUtils.assets.staticRequest(new CloudTemplate(summer, "summer_2.zip"))));
        assertTrue(new File(context.getFilesDir(), "assets_sdk/templates/static/summer/summer_2").isDirectory());

        assertTrue(download(DeviceUtils.assets.animatedRequest(new AnimatedTemplate(neon, "neon_1.zip"))));
        assertTrue(new File(context.getFilesDir(), "assets_sdk/templates/animated/neon/neon_1").isDirectory());

        // A zip that does not exist must not end in Success.
        assertFalse(download(DeviceUtils.assets.staticRequest(new CloudTemplate(summer, "missing.zip"))));
    }

    /**
     * sw600dp in landscape counts as a tablet, not a phone, and not portrait.
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    public void aWideScreenIsATabletInLandscape() {
        assertTrue(DeviceUtils.isTablet(context));
        assertFalse(DeviceUtils.isPhone(context));
        assertFalse(DeviceUtils.isPortrait(context));
    }

    @Test
    public void noActiveNetworkIsNoNetwork() {
        assertTrue(NetworkUtils.isNetworkAvailable(context));
        // Clearing the active network info makes the same check return false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(NetworkUtils.isNetworkAvailable(context));
    }
}
