/*
 * Keeps a list of labels and a parallel boolean array of check marks. The dialog opened by
 * performClick edits that array, and showSelection rebuilds a one-entry adapter from it whenever
 * the items, title, selection or dialog change. setItems must come before setSelection, because
 * both arrays are indexed by item position.
 */
package de.sybelor.app.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner whose click opens a dialog in which several items can be checked. Closed, it shows the
 * checked labels joined by ", ", or its title when none is checked.
 */
public class MultiSelectSpinner extends Spinner {

    private List<String> items = new ArrayList<>();
    /**
     * Has the same length as items after each setItems, which also clears all checks.
     */
    private boolean[] checked = new boolean[0];
    private int titleId;

    public MultiSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(List<String> labels) {
        items = labels;
        checked = new boolean[labels.size()];
        showSelection();
    }

    public void setTitleId(int stringResId) {
        titleId = stringResId;
        showSelection();
    }

    /**
     * Checks the items whose label is in the list and unchecks the others.
     */
    public void setSelection(List<String> labels) {
        for (int i = 0; i < items.size(); i++) {
            // Matching is by equal label. Labels that are not among the items are ignored, and
            // every item sharing a matching label is checked.
            checked[i] = labels.contains(items.get(i));
        }
        showSelection();
    }

    /**
     * The indices of the checked items, ascending.
     */
    public List<Integer> getSelectedIndicies() {
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                indices.add(i);
            }
        }
        return indices;
    }

    @Override
    public boolean performClick() {
        // The checked array itself is handed to the dialog, so its boxes start from the current
        // selection and each click writes back into it. The spinner text is refreshed only when
        // the dialog is dismissed.
        new AlertDialog.Builder(getContext())
                .setTitle(titleId)
                .setMultiChoiceItems(items.toArray(new String[items.size()]), checked,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                checked[which] = isChecked;
                            }
                        })
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        showSelection();
                    }
                })
                .show();
        // super.performClick is not called, so the spinner's own dropdown never opens; true
        // reports the click as handled.
        return true;
    }

    private void showSelection() {
        StringBuilder text = new StringBuilder();
        for (int index : getSelectedIndicies()) {
            // For items A, B and C with the first and third checked, this builds "A, C".
            text.append(text.length() > 0 ? ", " : "").append(items.get(index));
        }
        // With nothing checked and no title set, the text stays empty.
        if (text.length() == 0 && titleId != 0) {
            text.append(getContext().getString(titleId));
        }
        // The adapter holds a single string, so the closed spinner shows just this text.
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, new String[] {text.toString()}));
    }
}
