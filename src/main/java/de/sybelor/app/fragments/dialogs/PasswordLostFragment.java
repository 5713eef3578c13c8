/*
 * Asks for an email address in an alert dialog and hands the result to a PasswordLostListener. The
 * input is checked by a Form holding one Validate, which carries an empty check and an
 * email-format check. After the dialog is shown, the positive button's click handling is replaced.
 * An invalid address then keeps the dialog open, while a valid one is reported as OK and dismisses
 * it. The abort button reports ABORT with the unchecked text.
 */
package de.sybelor.app.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import de.sybelor.app.R;
import de.sybelor.app.validator.AbstractValidate;
import de.sybelor.app.validator.Form;
import de.sybelor.app.validator.Validate;
import de.sybelor.app.validator.validators.EmailValidator;
import de.sybelor.app.validator.validators.EmptyValidator;
import de.sybelor.app.view.SamDialogBuilder;

import java.io.Serializable;

/**
 * In case a User has lost his password, a dialog is presented where he can insert his
 * mail address.
 */
@Instrumented
public class PasswordLostFragment extends DialogFragment {
    protected AlertDialog dialog;
    public Form form;
    private Validate validate;
    /**
     * Optional explicit receiver of results; when it is null, results go to the target fragment.
     */
    protected PasswordLostListener listener = null;
    
    /**
     * With no explicit listener, the target fragment is cast. It must therefore be set and
     * implement PasswordLostListener, or the cast or the later onResult call throws.
     */
    protected PasswordLostListener getListener() {
        // falls back to the target fragment when no listener is set
        return listener != null ? listener : (PasswordLostListener)getTargetFragment();
    }

    public static enum DialogButton {
        OK, ABORT
    }

    public interface PasswordLostListener extends Serializable {

        void onResult(DialogButton button, String validatedMailAddress);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SamDialogBuilder builder = new SamDialogBuilder(getActivity());
        FrameLayout fl = new FrameLayout(builder.getContext());
        final EditText emailInput = new EditText(builder.getContext());
        // Pads the input 20 pixels on each side inside the dialog.
        fl.setPadding(20, 20, 20, 20);

        emailInput.setHint(R.string.common_email);
        emailInput.setId(2435234);
        // Combines the text input class with the email-address variation.
        emailInput.setRawInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
        fl.addView(emailInput);
        // Pairs the field with an empty check and an email-format check, each with its own error
        // string; the Form then wraps this single Validate.
        validate = new Validate(
                           emailInput, new EmptyValidator(getString(R.string.error_email_empty)),
                           new EmailValidator(getString(R.string.error_email_not_valid)));
        form= new Form(new AbstractValidate[] {validate});

        builder
                .setTitle(R.string.PASS_LOST_TITLE)
                .setMessage(R.string.PASS_LOST_INFO)
                .setView(fl)
                .setPositiveButton(R.string.PASS_LOST_OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Builder-level handler with the same logic as the replacement set in
                        // onShow. Once that replacement is installed, the button no longer reaches
                        // this code.
                        if (form.validate()) {
                            PasswordLostFragment.this.getListener().onResult(DialogButton.OK, emailInput.getText().toString());
                            dismiss();
                        }

                    }
                })
                .setNegativeButton(R.string.GENERAL_ABORT, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Reports whatever text is in the field without validating it; the dialog
                        // closes through AlertDialog's default button handling.
                        getListener().onResult(DialogButton.ABORT, emailInput.getText().toString());
                    
                    }
                });

        this.dialog = builder.create();
        
        
        // replaces the positive button's click handling so the dialog stays open while the input is invalid
        this.dialog.setOnShowListener(new DialogInterface.OnShowListener() {
        
            @Override
            public void onShow(DialogInterface dialog) {
                // Reads the button through the dialog field, which onCreateDialog assigns before
                // the dialog can be shown.
                Button positiveButton = PasswordLostFragment.this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                
                    @Override
                    public void onClick(View view) {
                        if (form.validate()) {
                            getListener().onResult(DialogButton.OK, emailInput.getText().toString());
                            // Dismissal must be explicit here, because the replaced click listener
                            // bypasses AlertDialog's automatic dismiss.
                            dismiss();
                        }
                    }
                });
            
            }
        });
        return this.dialog;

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
