/*
 * Builds a centred vertical page in code and, on show(), swaps it in for the visible content of
 * one container inside the fragment's root. The setters only store values, so they must be called
 * before show(), and the container id must name a ViewGroup under fragmentRoot. show() saves the
 * visibilities of the container's children, and the page's own click listener puts them back when
 * the page is cancelable.
 */
package de.sybelor.app.view;

import android.app.Activity;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.sybelor.app.AppArea;
import de.sybelor.app.WebActivity;

/**
 * Empty page shown in place of the content of a container in a fragment's view: a title, a body
 * text and, when a button text is set, a button that opens an app area.
 */
public class DoomspageView {

    private final Activity activity;
    private final View fragmentRoot;
    private int containerId;
    private String title;
    private String text;
    private String buttonText;
    private AppArea area;
    /**
     * Defaults to true, so a page closes on a tap unless setCancelable(false) is called.
     */
    private boolean cancelable = true;

    public DoomspageView(Activity activity, View fragmentRoot) {
        this.activity = activity;
        this.fragmentRoot = fragmentRoot;
    }

    public void setContainerId(int viewId) {
        containerId = viewId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The body may hold HTML markup.
     */
    public void setText(String text) {
        this.text = text;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setTargetArea(AppArea area) {
        this.area = area;
    }

    /**
     * A cancelable page closes on a tap and shows the container's content again.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Hides the container's children and adds the page to it.
     */
    public void show() {
        final ViewGroup container = (ViewGroup) fragmentRoot.findViewById(containerId);
        final LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        // 16 dp in pixels: on a density of 2.0 this is 32 px. It is used round the page and above
        // and below the body.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        page.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(activity);
        titleView.setTextAppearance(activity, android.R.style.TextAppearance_Large);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(title);
        page.addView(titleView);

        TextView textView = new TextView(activity);
        textView.setTextAppearance(activity, android.R.style.TextAppearance_Medium);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, padding, 0, padding);
        // A null body leaves the text view empty instead of being passed to Html.fromHtml.
        textView.setText(text != null ? Html.fromHtml(text) : null);
        page.addView(textView);

        // Without a button text no button is added, and the target area is then never used.
        if (buttonText != null) {
            Button button = new Button(activity);
            button.setText(buttonText);
            // The click casts the activity to WebActivity, so the button only works when the page
            // was built with one.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((WebActivity) activity).openArea(area);
                }
            });
            page.addView(button);
        }

        // The snapshot is taken before the page is added, so the array covers exactly the original
        // children. Indices 0..n-1 point at them again once the page is removed.
        final int[] visibilities = new int[container.getChildCount()];
        for (int i = 0; i < visibilities.length; i++) {
            visibilities[i] = container.getChildAt(i).getVisibility();
            container.getChildAt(i).setVisibility(View.GONE);
        }
        if (cancelable) {
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page is removed first so that the restore loop's indices match the saved
                    // snapshot.
                    container.removeView(page);
                    for (int i = 0; i < visibilities.length; i++) {
                        container.getChildAt(i).setVisibility(visibilities[i]);
                    }
                }
            });
        }
        container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
