/*
 * Shows an informational dialog with a dating idea from the "dating_arg" argument, titled with the
 * nickname from "nickname_arg". It has a single OK button that only dismisses. A new dialog is
 * built on every onCreateDialog call.
 */
package de.sybelor.app.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import de.sybelor.app.R;
import de.sybelor.app.view.SamDialogBuilder;

@Instrumented
public class DateLikeDialogFragment extends DialogFragment {


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Empty defaults apply only when there are no arguments at all; Bundle.getString returns
        // null for a missing key.
        String dateIdea = "";
        String nickName = "";

        if (getArguments() != null) {
            dateIdea = getArguments().getString("dating_arg");
            nickName = getArguments().getString("nickname_arg");
        }

        final SamDialogBuilder builder = new SamDialogBuilder(getActivity());

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // The nickname is inserted into the title format string.
        builder.setTitle(getString(R.string.dating_idea_dialog_title, nickName));

        final View viewToAdd;


        final LayoutInflater inflater = LayoutInflater.from(builder.getContext());

        // Inflated with a null parent because the builder attaches the view to the dialog.
        viewToAdd = inflater.inflate(R.layout.dating_idea_dialog_view, null);

        TextView dateIdeaTextView = (TextView) viewToAdd.findViewById(R.id.dating_idea_text);
        dateIdeaTextView.setText(dateIdea);


        builder.setView(viewToAdd);


        return builder.create();
    }


    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
