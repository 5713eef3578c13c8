/*
 * Base adapter for user grid cells. getView inflates or reuses a cell, loads the picture through
 * the injected Picasso under one shared tag, and fills the texts and badge. Subclasses then
 * configure the two footer buttons. Each rendered item's uuid is recorded with its position so
 * getPosition can map a uuid back to a cell index. The shared tag lets pauseDownload,
 * resumeDownload and profile clicks pause, resume or cancel all of this adapter's image loads at
 * once.
 */
package de.sybelor.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;
import de.sybelor.app.data.UserpanelModel;
import de.sybelor.app.data.enums.Gender;
import de.sybelor.app.tools.MiscUtils;
import de.sybelor.app.tools.ViewUtils;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Fills R.layout.userpanel cells from UserpanelModel items, and subclasses set up the two footer
 * buttons. The context must be an Activity whose application is a SybelorApplication.
 */
public abstract class AbstractUserpanelAdapter
        extends ArrayAdapter<UserpanelModel>
        implements StickyGridHeadersSimpleAdapter {
    private final static int LAYOUT_ID = R.layout.userpanel;
    private final static String TAG = AbstractUserpanelAdapter.class.getName();

    protected UserpanelAdapterListener listener;
    /**
     * Square picture edge in pixels. It stays 0 until the first getView inside a GridView reads
     * the column width, and that value is then reused for every cell.
     */
    protected int dimension;
    /**
     * Filled only by getView, so it knows only cells rendered so far; a uuid rendered at several
     * positions keeps the latest.
     */
    protected Map<String, Integer> uuidToPositionMap;

    @Inject
    protected Picasso picassoInstance;

    static class ViewHolder{
        protected TextView nickname;

        protected TextView age;

        protected TextView distance;

        protected TextView city;

        protected ImageView profilePicture;

        protected ImageButton userpanelButtonLeft;

        protected ImageButton userpanelButtonRight;

        protected View userpanelOnlinestate;

        protected View userpanelFooter;

        protected TextView newBadge;
    }

    public interface UserpanelAdapterListener{
        void onContactRequested(UserpanelModel model);

        void onConversationOpened(String userUuid);

        void onUserProfileOpen(String userUuid);

        void onUserUnlockOpen(String userUuid, int position);

        void onUserRead(UserpanelModel model);
    };


    /**
     * Injection casts the application context, so it must be a SybelorApplication.
     */
    public AbstractUserpanelAdapter(Context context, UserpanelAdapterListener listener) {
        super(context, LAYOUT_ID);
        this.uuidToPositionMap = new HashMap<String, Integer>();
        this.listener = listener;
        ((SybelorApplication)context.getApplicationContext()).inject(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UserpanelModel model = this.getItem(position);
        final ViewHolder holder;
        int resID;

        // A null tag means the view was not inflated here, so it is rebuilt rather than cast.
        if(convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Casts the context, so the adapter must be created with an Activity.
            convertView = ((Activity)getContext()).getLayoutInflater().inflate(LAYOUT_ID, parent, false);
            holder = new ViewHolder();
            ButterKnife.inject(holder, convertView);
            convertView.setTag(holder);
        }

        // The same silhouette serves as placeholder and as error image.
        if ( model.getGender().equals(Gender.FEMALE) ) {
            resID = R.drawable.ic_silhouette_f;
        } else {
            resID = R.drawable.ic_silhouette_m;
        }

        // In case this view has not been measured yet, get dimension from GridView
        if(dimension == 0 && parent instanceof GridView){
            dimension = ((GridView) parent).getColumnWidth();
        }

        // Set the ImageView creation size to the adjusted width
        if(dimension > 0){
            holder.profilePicture.getLayoutParams().height = dimension;
            holder.profilePicture.getLayoutParams().width = dimension;
        }

        if(MiscUtils.isDebug()) {
            Crashlytics.setString("Context", this.getClass().getName() + ":getView");
        }

        String pictureUrl = model.getPictureUrl();
        if (pictureUrl != null){
            // Asks for the larger image variant: a URL containing THUMBNAIL has every occurrence
            // replaced by MEDIUM.
            pictureUrl = pictureUrl.replace("THUMBNAIL", "MEDIUM");
        }

        picassoInstance
            .load(pictureUrl)
            .tag(TAG)
            .placeholder(resID)
            .error(resID)
            .fit()
            .into(holder.profilePicture);

        holder.profilePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            handleUserProfileClick(model);
            }
        });

        holder.nickname.setText(String.format("%s", model.getNickname()));
        holder.age.setText(String.format("(%d)", model.getAge()));
        holder.city.setText(String.format("%s", model.getCity()));
        holder.distance.setText(String.format("(%skm)", model.getDistance()));
        holder.userpanelOnlinestate.setVisibility(model.getIsOnline()? View.VISIBLE: View.GONE);

        // A default conversation listener is set first, so initializeLeftButton may replace it or
        // leave it.
        holder.userpanelButtonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onConversationOpened(model.getUserUuid());
            }
        });

        initializeLeftButton(holder.userpanelButtonLeft, model);
        initializeRightButton(holder.userpanelButtonRight, model);

        // The footer is hidden only when both buttons are GONE; one visible button keeps it.
        if (holder.userpanelButtonLeft.getVisibility() == View.GONE && holder.userpanelButtonRight.getVisibility() == View.GONE) {
            ViewUtils.hide(holder.userpanelFooter);
        } else {
            ViewUtils.show(holder.userpanelFooter);
        }

        // The badge shows only when getRead() is false; null and true both hide it.
        boolean read = model.getRead() == null || model.getRead() ? false: true;
        holder.newBadge.setVisibility(read ? View.VISIBLE : View.GONE);

        // Remember the position of this user
        uuidToPositionMap.put(model.getUserUuid(), position);

        return convertView;
    }

    protected void handleUserProfileClick(UserpanelModel model) {
        // Cancels every pending load under the shared tag, not only this cell's.
        picassoInstance.cancelTag((Object) TAG);
    }

    public void pauseDownload() {
        picassoInstance.pauseTag(TAG);
    }

    public void resumeDownload() {
        picassoInstance.resumeTag(TAG);
    }

    /**
     * Returns -1 for a uuid that no rendered cell has recorded.
     */
    public Integer getPosition(String userUuid) {
        if(uuidToPositionMap.containsKey(userUuid)){
            return uuidToPositionMap.get(userUuid);
        } else {
            return -1;
        }
    }

    /**
     * Runs after the default listener is set and before the footer's visibility is decided from
     * both buttons.
     */
    protected abstract void initializeLeftButton(ImageButton userpanelButtonLeft, UserpanelModel model);

    protected abstract void initializeRightButton(ImageButton userpanelButtonRight, UserpanelModel model);


    protected UserpanelAdapterListener getListener(){
        return this.listener;
    }
}
