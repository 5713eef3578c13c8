/*
 * Supplies a list adapter that shows each entry as an icon beside a title, in the order the
 * entries were added. It also dismisses the dialog it listens to when that dialog is cancelled.
 */
package de.sybelor.app.fragments.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.sybelor.app.R;

import java.util.ArrayList;

public class IconContextMenu implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    private Activity activity;

    /**
     * One menu entry; itemId is what the adapter reports as the entry's id.
     */
    protected class IconContextMenuItem {
        public Drawable icon;
        public CharSequence title;
        public int itemId;
    }

    /**
     * Adapter over the menu entries in insertion order. Views are inflated with the adapter's
     * context.
     */
    protected class IconMenuAdapter extends BaseAdapter {
        private Context context = null;
        private ArrayList < IconContextMenuItem > mItems;

        public IconMenuAdapter(Context context) {
            mItems = new ArrayList < IconContextMenuItem > ();
            this.context = context;
        }

        public void addItem(IconContextMenuItem it) {
            mItems.add(it);
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the entry's own itemId rather than its position, so click handlers receive
            // the id assigned when the entry was built.
            IconContextMenuItem selectedItem = (IconContextMenuItem) getItem(position);
            return selectedItem.itemId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IconContextMenuItem itemData = (IconContextMenuItem) getItem(position);
            if (convertView == null) {
                // A new row is inflated only when no recycled view is offered. Inflating against
                // parent without attaching lets the row take the parent's layout params.
                convertView = LayoutInflater.from(context).inflate(R.layout.icon_list_item, parent, false);
            }
            // bind on every call so recycled views show the current item
            TextView text = (TextView) convertView.findViewById(R.id.drawerListitemTitle);
            text.setText(itemData.title);
            ImageView img = (ImageView) convertView.findViewById(R.id.draweritemIcon);
            img.setImageDrawable(itemData.icon);
           
            return convertView;

        }

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Turns a cancel, such as a back press, into an explicit dismissal.
        dialog.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
