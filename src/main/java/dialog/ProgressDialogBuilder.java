package dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Builds the app's plain progress dialog: a message, not cancellable.
 */
public class ProgressDialogBuilder {
    private final Context context;
    private int messageId;

    private ProgressDialogBuilder(Context context) {
        this.context = context;
    }

    public static ProgressDialogBuilder with(Context context) {
        return new ProgressDialogBuilder(context);
    }

    public ProgressDialogBuilder setMessage(int messageId) {
        this.messageId = messageId;
        return this;
    }

    public AlertDialog show() {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(messageId)
                .setCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }
}
