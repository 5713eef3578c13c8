/*
 * Confirms blocking a user: the dialog names the user, lists three consequences in a ListView and
 * calls BlockUserListener.onBlockConfirmed when the user confirms. The user name travels in the
 * arguments set by newInstance, while the listener is a plain field that the caller has to set
 * through setListener.
 */
package de.sybelor.app.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import de.sybelor.app.R;
import de.sybelor.app.adapter.BlockUserImpactsAdapter;
import de.sybelor.app.view.SamDialogBuilder;

public class BlockUserDialog extends DialogFragment {

	private BlockUserListener listener;
	/**
	 * Storing the name in the arguments bundle keeps it available when the framework recreates the
	 * fragment.
	 */
	public static final BlockUserDialog newInstance(String userName) {
		BlockUserDialog d = new BlockUserDialog();
		Bundle bundle = new Bundle();
		bundle.putString("userName", userName);
		d.setArguments(bundle);
		return d;

	}

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
     // Use the Builder class for convenient dialog construction
        SamDialogBuilder builder = new SamDialogBuilder(getActivity());
        builder.setTitle(getString(R.string.menu_block_user));
        // Inflating from the builder's context gives the layout the dialog's theme.
        View v = LayoutInflater.from(builder.getContext()).inflate(R.layout.block_user_dialog, null);
        ((TextView)v.findViewById(R.id.block_user_description)).setText(getString(R.string.dialog_block_user_description, getArguments().getString("userName")));
        ListView blockUserList = (ListView)v.findViewById(R.id.block_user_impacts);
        // The order of these strings fixes the order of the impact rows in the list.
        String[] BLOCK_USER_DIALOG_ITEMS = {getString(R.string.dialog_block_user_first_impact),getString(R.string.dialog_block_user_second_impact),getString(R.string.dialog_block_user_third_impact)};
        BlockUserImpactsAdapter adapter = new BlockUserImpactsAdapter(getActivity(), R.layout.block_user_impact , BLOCK_USER_DIALOG_ITEMS);
        blockUserList.setAdapter(adapter);
        builder.setView(v);
        // Add action buttons
        builder.setPositiveButton(getString(R.string.menu_block_user_short), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The listener is not kept in the arguments, so after recreation, or when
                // setListener was never called, confirming only closes the dialog.
                if (listener != null) {
                    listener.onBlockConfirmed();
                }
            }
        })
        .setNegativeButton(R.string.btn_text_cancel, null);

        builder.setButtonColor(getResources().getColor(R.color.sam_pig_pink));
        builder.setButtonTextColor(getResources().getColor(R.color.sam_white));
        return builder.create();
    }

    public void setListener(BlockUserListener listener) {
        this.listener = listener;
    }

    public interface BlockUserListener {
        public void onBlockConfirmed();
    }
}
