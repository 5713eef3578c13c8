/*
 * Shows a context menu for one conversation and routes the chosen action to a
 * ConversationMenuListener. onCreateDialog copies the partner UUID, nickname, deleted flag and
 * contact status from the arguments into fields, builds the option list and maps a tapped row back
 * to its MenuMethods value. Delete and cart removal each open a second yes/no AlertDialog that
 * reuses those fields before calling the listener, while mark-as-read calls it at once.
 */
package de.sybelor.app.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import de.sybelor.app.R;
import de.sybelor.app.conversation.ConversationMenuAdapter;
import de.sybelor.app.conversation.ConversationMenuModel;
import de.sybelor.app.data.UserDataObject;
import de.sybelor.app.view.SamDialogBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConversationMenuFragment extends  DialogFragment {

	private String partnerUuid;
	private Boolean deleted;
	private String nickname;
    private String contactStatus;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// These fields are reloaded on every dialog creation and read later by the confirmation
		// dialogs and the listener calls.
		partnerUuid = getArguments().getString("partnerUuid");
		nickname = getArguments().getString("nickname");
		// getBoolean returns false for a missing key, and that value is autoboxed into the Boolean
		// field.
		deleted = getArguments().getBoolean("deleted");
		contactStatus=getArguments().getString("contactStatus");

		SamDialogBuilder builder = new SamDialogBuilder(getActivity());

		final List<ConversationMenuModel> items = new ArrayList<ConversationMenuModel>();

		items.add(new ConversationMenuModel(getResources().getString(R.string.fragment_conversation_menu_mark_as_read_title), R.drawable.ic_conversation_menu_mark_as_read, ConversationMenuModel.MenuMethods.MARK_AS_READ));
		items.add(new ConversationMenuModel(getResources().getString(R.string.fragment_conversation_menu_delete_conversation_title), R.drawable.ic_conversation_menu_delete_conversation, ConversationMenuModel.MenuMethods.DELETE_CONVERSATION));

        // Cart removal is offered only to a female user, for a conversation that is not deleted,
        // whose contact status is exactly "ACCEPTED"; a null status skips the row.
        if (UserDataObject.isFemale() && !deleted && (contactStatus!=null && contactStatus.equals("ACCEPTED"))) {
            items.add(new ConversationMenuModel(getResources().getString(R.string.fragment_conversation_menu_shoppingcart_remove_title), R.drawable.ic_conversation_menu_shoppingcart_remove, ConversationMenuModel.MenuMethods.SHOPPINGCART_REMOVE));
        }
        // Cancel is always the last row.
        items.add(new ConversationMenuModel(getResources().getString(R.string.fragment_conversation_menu_cancel_title), R.drawable.ic_conversation_menu_cancel, ConversationMenuModel.MenuMethods.CANCEL));

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
                // which is a row index into the same list the adapter shows, so the list order
                // decides the mapping: without the cart row, index 2 is CANCEL, which has no case
                // here and does nothing.
                switch (items.get(which).getMenuMethod()) {
					case MARK_AS_READ:
						markAsRead();
						break;
					case DELETE_CONVERSATION:
						showDeleteConfirmation();
						break;
                    case SHOPPINGCART_REMOVE:
                        showRemoveFromCartConfirmation();
                        break;
				}
			}
		};

		// set the dialog data
		builder.setAdapter(
                new ConversationMenuAdapter(
                        getActivity(),
                        R.layout.conversation_menu_options_list_item,
                        items
                ), listener
        );

		AlertDialog dialog =  builder.create();
		// An outside touch cancels the menu.
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

    private void showRemoveFromCartConfirmation() {
        AlertDialog.Builder builder = new SamDialogBuilder(getActivity());
        // The nickname fills the question's format placeholder; String.format renders a null
        // nickname as "null".
        builder.setMessage(String.format(getResources().getString(R.string.fragment_conversation_menu_shoppingcart_remove_question), nickname));
        builder.setPositiveButton(R.string.common_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                resolveListener().onRemoveFromShoppingCart(partnerUuid);
            }
        });
        builder.setNegativeButton(R.string.common_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {}
        });
        builder.create().show();
    }

    private void markAsRead() {
		resolveListener().onMarkAsRead(partnerUuid);
	}

	protected ConversationMenuListener listener;
	/**
	 * Picks the listener in priority order: the explicit field, then a target fragment that
	 * implements the interface, and finally the parent fragment, cast without a type check.
	 */
	protected ConversationMenuListener resolveListener() {
		if (listener != null) {
            return listener;
        } else if (getTargetFragment() instanceof ConversationMenuListener) {
            return (ConversationMenuListener)getTargetFragment();
        } else {
            return (ConversationMenuListener)getParentFragment();
        }
	}

	private void showDeleteConfirmation() {
		AlertDialog.Builder builder = new SamDialogBuilder(getActivity());
		// A null nickname selects the title for a deleted conversation instead of formatting the
		// nickname into the usual title.
		builder.setTitle(nickname != null ?
				String.format(getResources().getString(R.string.FRAGMENT_CONVERSATION_MENU_DIALOG_TITLE_DELETE_CONVERSATION), nickname) :
				getResources().getString(R.string.FRAGMENT_CONVERSATION_MENU_DIALOG_TITLE_DELETE_DELETED_CONVERSATION));
		builder.setPositiveButton(R.string.common_yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				resolveListener().onDeleteConversation(partnerUuid);
			}
		});
		builder.setNegativeButton(R.string.common_no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// do nothing
			}
		});
		builder.create().show();
	}

	/**
	 * Because the interface extends Serializable, every implementation is Serializable as well.
	 */
	public interface ConversationMenuListener extends Serializable {
		void onDeleteConversation(String partnerUuid);
        void onRemoveFromShoppingCart(String partnerUuid);
		void onMarkAsRead(String partnerUuid);
	}
}
