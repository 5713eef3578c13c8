/*
 * Shows a dialog with a reload button for connection failures; pressing it dismisses the dialog
 * and asks the hosting WebActivity to reload its web fragment, while start and stop are reported
 * to the ApplicationStateMonitor.
 */
package de.sybelor.app.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import de.sybelor.app.R;
import de.sybelor.app.WebActivity;
import de.sybelor.app.view.SamDialogBuilder;

@Instrumented
public class ConnectionErrorFragment extends DialogFragment {

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState)  {
		
		AlertDialog.Builder builder = new SamDialogBuilder(getActivity());
		
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// Inflated without a parent, because the builder attaches it as the dialog's content view.
		View view = inflater.inflate(R.layout.connection_error, null);
		
		builder.setView(view);

        Button button = (Button) view.findViewById(R.id.connection_error_reload_button);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the reload; the host must be a WebActivity or the
                // cast throws.
                dismiss();
                ((WebActivity) getActivity()).reloadWebFragment();
            }
        });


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
