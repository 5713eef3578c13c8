package de.sybelor.app.payment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import de.sybelor.app.data.PaymentOption;
import de.sybelor.app.view.SamDialogBuilder;

/**
 * Lists the payment methods of the "methods" argument. The chosen one goes to the target fragment
 * if it is a MethodSelectedListener, else to the parent fragment (the dialog may sit in the
 * target's child manager).
 */
public class CreditPaymentMethodDialogFragment extends DialogFragment {

    public interface MethodSelectedListener {
        void onMethodSelected(PaymentOption.Method method);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final PaymentOption.Method[] methods = (PaymentOption.Method[]) getArguments().getSerializable("methods");
        String[] labels = new String[methods.length];
        for (int i = 0; i < methods.length; i++) {
            labels[i] = getString(methods[i].getResId());
        }
        return new SamDialogBuilder(getActivity()).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Object listener = getTargetFragment() instanceof MethodSelectedListener ? getTargetFragment() : getParentFragment();
                ((MethodSelectedListener) listener).onMethodSelected(methods[which]);
                // A list click also closes the dialog; a dialog added with a back stack entry
                // takes that entry back.
                if (getArguments().getBoolean("methodSelectionRecordedInBackstack")) {
                    getFragmentManager().popBackStack();
                }
            }
        }).create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (getArguments().getString("onCancelPopToState") != null) {
            getFragmentManager().popBackStack(getArguments().getString("onCancelPopToState"), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
