package com.solvenor.storymaker.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.wiget.TextInputDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The bindings find every view they bind in the layouts the app ships. */
@RunWith(RobolectricTestRunner.class)
public class BindingInflateTest {

    @Test
    public void viewBindingInflatesItsLayout() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ActivityPurchaseProBinding binding = ActivityPurchaseProBinding.inflate(LayoutInflater.from(activity));
        assertSame(binding.getRoot(), binding.btnSubscribe.getRootView());
        assertNotNull(binding.layoutBenefit);
    }

    @Test
    public void butterKnifeTargetIsBoundAndClicked() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String[] submitted = new String[1];
        TextInputDialog dialog = TextInputDialog.create(activity)
                .setText("Happy birthday")
                .setSubmitListener(value -> submitted[0] = value);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        android.app.Dialog latest = ShadowDialog.getLatestDialog();
        EditText edit = latest.findViewById(R.id.editText);
        edit.setText("Happy new year");
        latest.findViewById(R.id.tvSubmit).performClick();
        assertEquals("Happy new year", submitted[0]);
    }
}
