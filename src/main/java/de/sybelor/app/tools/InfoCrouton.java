package de.sybelor.app.tools;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import de.sybelor.app.WebActivity;

/**
 * An info box over the activity that stays until it is hidden. Without a layout it shows its text
 * in the library's info style; with a layout the view is inflated anew on every show and
 * subclasses fill it in setHeaderText.
 */
public class InfoCrouton {

    private static final Configuration INFINITE = new Configuration.Builder()
            .setDuration(Configuration.DURATION_INFINITE).build();

    protected WebActivity activity;
    private int layoutResId;
    private CharSequence text;
    private Crouton crouton;
    private boolean visible;

    public InfoCrouton(WebActivity activity) {
        this(activity, 0);
    }

    public InfoCrouton(WebActivity activity, int layoutResId) {
        this.activity = activity;
        this.layoutResId = layoutResId;
    }

    /**
     * Called with the freshly inflated view before it is shown.
     */
    protected void setHeaderText(View croutonView) {
    }

    /**
     * Replaces the box if it is already showing.
     */
    public void show() {
        hide();
        if (layoutResId == 0) {
            crouton = Crouton.makeText(activity, text, Style.INFO);
        } else {
            // Inflated against the content view so the layout's own size is kept.
            View view = activity.getLayoutInflater().inflate(layoutResId,
                    (ViewGroup) activity.findViewById(android.R.id.content), false);
            setHeaderText(view);
            crouton = Crouton.make(activity, view);
        }
        crouton.setConfiguration(INFINITE);
        crouton.show();
        visible = true;
    }

    public void hide() {
        if (crouton != null) {
            crouton.cancel();
        }
        visible = false;
    }

    public void toggle() {
        if (visible) {
            hide();
        } else {
            show();
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The text is HTML.
     */
    public void setFormattedText(String html) {
        this.text = Html.fromHtml(html);
    }

    /**
     * Sets the HTML text and shows it at once if the box is showing.
     */
    public void updateMessage(String html) {
        setFormattedText(html);
        if (visible) {
            show();
        }
    }
}
