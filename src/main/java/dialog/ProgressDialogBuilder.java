/*
 * Collects string resource ids and a close listener through chained setters, then build turns them
 * into a non-cancellable AlertDialog. A titleId of 0 selects a plain message dialog with no custom
 * view. Any other titleId selects the dialog_download_progress layout, filled from the stored ids.
 * show is build followed by dialog.show().
 */
package dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solvenor.storymaker.R;

/**
 * Builds the app's plain progress dialog: a message, not cancellable. A download dialog (a title)
 * also holds the hidden no-internet part (R.id.noInternet: title, description and a close button
 * that runs the close listener) that its caller shows when the download stalls.
 */
public class ProgressDialogBuilder {
    private final Context context;
    /**
     * Resource ids; 0, the int default, means unset, and build tests titleId and noInternetTitleId
     * against it.
     */
    private int messageId;
    private int titleId;
    private int noInternetTitleId;
    private int noInternetDescriptionId;
    private int closeTextId;
    private View.OnClickListener closeListener;

    private ProgressDialogBuilder(Context context) {
        this.context = context;
    }

    public static ProgressDialogBuilder with(Context context) {
        return new ProgressDialogBuilder(context);
    }

    /**
     * Same as with; both return a new builder each call.
     */
    public static ProgressDialogBuilder from(Context context) {
        return with(context);
    }

    public ProgressDialogBuilder setMessage(int messageId) {
        this.messageId = messageId;
        return this;
    }

    public ProgressDialogBuilder setTitle(int titleId) {
        this.titleId = titleId;
        return this;
    }

    /**
     * The three ids are stored together and read only in build's layout branch, so they have no
     * effect unless setTitle was given a non-zero id.
     */
    public ProgressDialogBuilder setDisconnectMessages(int titleId, int descriptionId, int closeTextId) {
        this.noInternetTitleId = titleId;
        this.noInternetDescriptionId = descriptionId;
        this.closeTextId = closeTextId;
        return this;
    }

    public ProgressDialogBuilder setOnCloseClickListener(View.OnClickListener listener) {
        this.closeListener = listener;
        return this;
    }

    public AlertDialog build() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(false);
        // For example, with only setMessage called, the result is a plain message dialog, and the
        // disconnect texts and close listener go unused.
        if (titleId == 0) {
            return builder.setMessage(messageId).create();
        }
        // Inflated with a null parent because AlertDialog hosts the view through setView.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_download_progress, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(titleId);
        // Without a disconnect title, these three views keep the texts from the layout itself.
        if (noInternetTitleId != 0) {
            ((TextView) view.findViewById(R.id.tv_no_internet_title)).setText(noInternetTitleId);
            ((TextView) view.findViewById(R.id.tv_no_internet_description)).setText(noInternetDescriptionId);
            ((TextView) view.findViewById(R.id.btn_close)).setText(closeTextId);
        }
        // closeListener is read on each click, not at build time, so a listener set on this
        // builder later is still used, and a null one makes the button do nothing.
        view.findViewById(R.id.btn_close).setOnClickListener(v -> {
            if (closeListener != null) closeListener.onClick(v);
        });
        return builder.setView(view).create();
    }

    public AlertDialog show() {
        // build creates a new dialog on each call, so every show returns a fresh instance.
        AlertDialog dialog = build();
        dialog.show();
        return dialog;
    }
}
