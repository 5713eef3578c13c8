/*
 * Shows a help overlay from help_crouton, with one table row per helpItems entry: the first int is
 * the row image and the second a string resource rendered as HTML. The class is also the image
 * getter for that HTML, so inline images in the help strings resolve to app icons. Both the close
 * button and the outside overlay hide it.
 */
package de.sybelor.app.tools;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import de.sybelor.app.R;
import de.sybelor.app.WebActivity;
import de.sybelor.app.data.UserDataObject;

public class HelpCrouton extends InfoCrouton implements Html.ImageGetter
{
    /**
     * Each inner array needs at least two entries, an image resource id and then a string resource
     * id.
     */
    int[][] helpItems;

    public HelpCrouton(WebActivity activity, int[][] helpItems)
    {
        super(activity, R.layout.help_crouton);
        this.helpItems = helpItems;
    }

    @Override
    public Drawable getDrawable(String source)
    {
        float imageSize = activity.getResources().getDimension(R.dimen.help_image_size_inline);
        // A source of reject picks the reject icon. Any other source gives the shopping cart icon
        // for female users and the accept icon otherwise.
        int imageResourceId = source.equals("reject") ? R.drawable.ic_large_shopornot_reject :
                (UserDataObject.isFemale() ? R.drawable.ic_large_shoppingcart : R.drawable.ic_large_shopornot_accept);

        final Drawable d = activity.getResources().getDrawable(imageResourceId);
        // Html needs bounds to lay out the image; here they are square, with the side taken from
        // help_image_size_inline and truncated to int.
        d.setBounds(0, 0, (int) (imageSize), (int) (imageSize));

        return d;
    }    

    @Override
    protected void setHeaderText(View croutonView)
    {
        TableLayout table  = (TableLayout) croutonView.findViewById(R.id.shopornot_help_list);
        float rowMarginBottom = activity.getResources().getDimension(R.dimen.help_row_margin_bottom);

        TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT ,
                ViewGroup.LayoutParams.WRAP_CONTENT );

        // This one params object, with its bottom margin, is reused for every row added below.
        layoutParams.setMargins(0, 0, 0, (int) rowMarginBottom);

        for(int[] helpItem : helpItems)
        {
            TableRow helpRow = (TableRow) activity.getLayoutInflater().inflate(R.layout.help_crouton_item, null);

            ImageView iv = (ImageView) helpRow.findViewById(R.id.help_image);
            iv.setImageResource(helpItem[0]);

            TextView tv = (TextView) helpRow.findViewById(R.id.help_text);
            // Passing this as the image getter routes each img tag in the help string to
            // getDrawable; no tag handler is given.
            tv.setText(Html.fromHtml(activity.getString(helpItem[1]), HelpCrouton.this, null));

            table.addView(helpRow, layoutParams);
        }

        View.OnClickListener closeClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hide();
            }
        };

        croutonView.findViewById(R.id.help_close_btn).setOnClickListener(closeClickListener);
        croutonView.findViewById(R.id.help_outside_overlay).setOnClickListener(closeClickListener);
    }
}
