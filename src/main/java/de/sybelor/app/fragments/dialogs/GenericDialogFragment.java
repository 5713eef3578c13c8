/*
 * Builds an alert dialog from a DialogInitiator stored in the fragment arguments under
 * "initiator". It adds a title, a message, up to three buttons and a cancel listener, but only for
 * the parts that were set. The built dialog is cached in a field, so repeated onCreateDialog calls
 * on the same instance return the same dialog. Because the initiator travels inside a Bundle, its
 * listeners use interfaces that also extend Serializable. Start and stop are reported to the
 * monitoring agent's application state monitor.
 */
package de.sybelor.app.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import de.sybelor.app.view.SamDialogBuilder;

import java.io.Serializable;

@Instrumented
public class GenericDialogFragment extends DialogFragment {
    /**
     * Holds the result of the first onCreateDialog call on this instance, which later calls return
     * unchanged.
     */
    private Dialog dialog;

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (dialog == null) {
            AlertDialog.Builder builder = new SamDialogBuilder(getActivity());
            // Requires arguments holding a DialogInitiator under "initiator"; a missing Bundle or
            // entry fails at this point.
            DialogInitiator params = (DialogInitiator) getArguments().getSerializable("initiator");
            
            // The initiator's setters store title and message crosswise, and they are read
            // crosswise here. A value passed to setTitle therefore ends up as the dialog title,
            // and one passed to setMessage as the dialog message.
            if(params.message != null) {
                builder.setTitle(params.message);
            }
            if(params.title != null) {
                builder.setMessage(params.title);
            }

            // A button is added only when both its label and its listener are set; a label without
            // a listener leaves that button out.
            if(params.positiveText != null && params.positiveListener != null) {
                builder.setPositiveButton(params.positiveText, params.positiveListener);
            }

            if(params.neutralText != null && params.neutralListener != null) {
                builder.setNeutralButton(params.neutralText, params.neutralListener);
            }

            if(params.negativeText != null && params.negativeListener != null) {
                builder.setNegativeButton(params.negativeText, params.negativeListener);
            }
            
            if(params.cancelListener != null) {
                builder.setOnCancelListener(params.cancelListener);
            }
            this.dialog = builder.create();
        }
        return dialog;
    }

    public static class DialogInitiator implements Serializable{
        protected CharSequence message=null;
        protected CharSequence title= null;

        protected CharSequence positiveText = null;
        protected SerializableDialogButtonListener positiveListener = null;
        protected CharSequence neutralText = null;
        protected SerializableDialogButtonListener neutralListener = null;
        protected CharSequence negativeText = null;
        protected SerializableDialogButtonListener negativeListener = null;
        
        protected SerializableDialogCancelListener cancelListener = null;
        
        
        public void setMessage(CharSequence m) {
            title = m;
        }
        
        public void setTitle(CharSequence t) {
            message = t;
        }
        
        public void setNeutralText(CharSequence t) {
            neutralText = t;
        }
        
        public void setNeutralListener(SerializableDialogButtonListener l) {
            neutralListener = l;
        }
    }
    
    
    /**
     * Combines the click callback with Serializable so button listeners can be kept inside the
     * serialized initiator.
     */
    public interface SerializableDialogButtonListener extends DialogInterface.OnClickListener, Serializable {
        
    }
    
    public interface SerializableDialogCancelListener extends DialogInterface.OnCancelListener, Serializable {
        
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
