/*
 * Shows an array of ProfileProperty values in a spinner. Each row's label is the localized string
 * that the property points to, and the property's name is stored as the row view's tag. The closed
 * spinner view and the dropdown rows are built the same way: an offered row is reused as it is,
 * and otherwise the base ArrayAdapter inflates the layout resource given to the constructor.
 * Because of the cast, that layout's root must be a TextView.
 */
package de.sybelor.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import de.sybelor.app.data.interfaces.ProfileProperty;

public class ProfilePropertySpinnerAdapter extends ArrayAdapter<ProfileProperty> implements SpinnerAdapter {

    private final Context context;

    private final int layoutResource;

    static class ViewHolder {
        protected CheckedTextView spinnerItem;
    }


    public ProfilePropertySpinnerAdapter(Context context, int layoutResource, ProfileProperty[] properties) {
        super(context, layoutResource, properties);

        this.context = context;
        this.layoutResource = layoutResource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ProfileProperty item = getItem(position);

        // A recycled row is cast straight to TextView, so every reused view must come from this
        // same layout.
        TextView textView = (TextView) (convertView == null ? super.getView(position, null, parent) : convertView);

        textView.setText(getContext().getString(item.getStringRes()));
        textView.setTag(item.getName());

        return textView;

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        ProfileProperty item = getItem(position);

        // This calls super.getView, not getDropDownView, so dropdown rows use the closed view's
        // layout rather than a separate dropdown layout.
        TextView textView = (TextView) (convertView == null ? super.getView(position, null, parent) : convertView);

        textView.setText(getContext().getString(item.getStringRes()));
        textView.setTag(item.getName());

        return textView;
    }
}
