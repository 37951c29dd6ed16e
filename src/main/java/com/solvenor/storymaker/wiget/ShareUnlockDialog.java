package com.solvenor.storymaker.wiget;

import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.databinding.DialogShareUnlockBinding;
import com.solvenor.storymaker.saveopen.viewcollection.TemplateAdapter;

/**
 * Invites a friend to unlock the reward-locked template: Invite now opens the share sheet with the
 * app's link; when the sheet returns, the templates are unlocked (TemplateAdapter.setUnlockedState),
 * the dialog shows its success state and onUnlocked runs, so the caller rebinds its rows. Later or
 * close leave them locked.
 */
public class ShareUnlockDialog {

    public static AlertDialog show(ComponentActivity activity, Runnable onUnlocked) {
        DialogShareUnlockBinding binding = DialogShareUnlockBinding.inflate(activity.getLayoutInflater());
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(binding.getRoot()).create();
        ActivityResultLauncher<Intent> share = activity.getActivityResultRegistry().register("share_unlock",
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    TemplateAdapter.setUnlockedState(activity, true);
                    binding.btnInviteNow.setVisibility(View.GONE);
                    binding.tvLater.setVisibility(View.GONE);
                    binding.btnSuccess.setVisibility(View.VISIBLE);
                    onUnlocked.run();
                });
        dialog.setOnDismissListener(d -> share.unregister());
        binding.btnSuccess.setVisibility(View.GONE);
        binding.imgClose.setOnClickListener(v -> dialog.dismiss());
        binding.tvLater.setOnClickListener(v -> dialog.dismiss());
        binding.btnSuccess.setOnClickListener(v -> dialog.dismiss());
        binding.btnInviteNow.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.invite_message, activity.getPackageName()));
            share.launch(Intent.createChooser(intent, activity.getString(R.string.invite_now)));
        });
        dialog.show();
        return dialog;
    }
}
