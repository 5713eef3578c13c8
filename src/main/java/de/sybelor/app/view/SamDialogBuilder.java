package de.sybelor.app.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * The app's dialog builder: an AlertDialog.Builder that also colours the buttons and the title.
 * The colours are applied when the dialog is shown, since its buttons and title exist only then.
 */
public class SamDialogBuilder extends AlertDialog.Builder {

    private Integer buttonColor;
    private Integer buttonTextColor;
    private Integer titleBackgroundColor;
    private Integer titleTextColor;

    public SamDialogBuilder(Context context) {
        super(context);
    }

    public SamDialogBuilder setButtonColor(int argb) {
        buttonColor = argb;
        return this;
    }

    public SamDialogBuilder setButtonTextColor(int argb) {
        buttonTextColor = argb;
        return this;
    }

    public SamDialogBuilder setTitleBackgroundColor(int argb) {
        titleBackgroundColor = argb;
        return this;
    }

    public SamDialogBuilder setTitleTextColor(int argb) {
        titleTextColor = argb;
        return this;
    }

    @Override
    public AlertDialog create() {
        return createWithOnShowListener(null);
    }

    /**
     * The listener runs when the dialog is shown, after the colours are applied.
     */
    public AlertDialog createWithOnShowListener(final DialogInterface.OnShowListener listener) {
        final AlertDialog dialog = super.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
                        DialogInterface.BUTTON_NEUTRAL}) {
                    Button button = dialog.getButton(which);
                    if (buttonColor != null) {
                        button.setBackgroundColor(buttonColor);
                    }
                    if (buttonTextColor != null) {
                        button.setTextColor(buttonTextColor);
                    }
                }
                if (titleBackgroundColor != null || titleTextColor != null) {
                    // The title is the framework's alertTitle view; its parent is the title bar.
                    TextView title = (TextView) dialog.findViewById(
                            dialog.getContext().getResources().getIdentifier("alertTitle", "id", "android"));
                    if (titleBackgroundColor != null) {
                        ((View) title.getParent()).setBackgroundColor(titleBackgroundColor);
                    }
                    if (titleTextColor != null) {
                        title.setTextColor(titleTextColor);
                    }
                }
                if (listener != null) {
                    listener.onShow(dialogInterface);
                }
            }
        });
        return dialog;
    }
}
