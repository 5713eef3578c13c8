/*
 * Drives a swipeable stack of up to three profile cards. Profiles arrive through addProfiles and
 * are deduplicated against the current user, the queue and recent uuids; the head of profileQueue
 * becomes currentUser, whose card is the top (last) child of imageContainer, and the next queued
 * profiles' images load into the cards beneath. Drags fill the shared swipeRatio, swipeX and
 * swipeY fields, which move the top card, scale the card behind it and highlight a button. A
 * release beyond ±0.2 or a button press runs animateSwipe, and anything else runs
 * animateCardsBack. Every interaction first requires publicProfile to carry an image URL, and
 * measureContainer must run before loads because each Picasso request resizes to imageWidth x
 * imageHeight.
 */
package de.sybelor.app.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.ixvodex.dgri.http.EasyWebClient;
import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;
import de.sybelor.app.WebActivity;
import de.sybelor.app.backend.response.ShopOrNotNextResponse;
import de.sybelor.app.backend.response.UserProfile;
import de.sybelor.app.fragments.dialogs.PictureuploadPopup;
import de.sybelor.app.provider.UserConfProvider;
import de.sybelor.app.tools.InfoCrouton;
import de.sybelor.app.tools.MiscUtils;
import de.sybelor.app.view.DoomspageView;
import de.sybelor.app.view.StatefulPicassoImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

/**
 * Subclasses supply requestPublicProfile and onShopDecision. This class owns the card views, the
 * queue and the swipe animation.
 */
public abstract class AbstractContactpendingShopornotFragment extends MasterFragment implements PublicProfileFragment.PublicProfileListener {
	/**
	 * Child order is stack order: the last child is the top card showing currentUser, and index 0
	 * is the bottom card.
	 */
	protected FrameLayout imageContainer;

	ImageView counterIcon;

	TextView counterText;

	TextView userInfoText;

	TextView userLocationText;

	ImageView onlineStatusIcon;

	ImageView acceptButton;

	ImageView rejectButton;

	ImageView undoButton;

	Drawable defaultRejectDrawable;
	Drawable highlightRejectDrawable;
	/**
	 * Point at the labels of whichever card loadCurrentCard, onScroll or animateSwipe last treated
	 * as top; the reset helpers hide whatever they reference.
	 */
	ImageView yesLabel;
	ImageView noLabel;
	Drawable defaultAcceptDrawable;
	Drawable highlightAcceptDrawable;
	/**
	 * Upper bound for recentUuids, set in onCreate to a value from 3 to 10.
	 */
	protected int cacheSize;
	/**
	 * Profiles waiting after currentUser, in display order; entry 0 belongs on the card directly
	 * under the top one. It must be non-null before showNextCard or addProfiles runs.
	 */
	protected LinkedList<UserProfile> profileQueue;
	/**
	 * Uuids used only for deduplication and collectUuids; addProfiles trims them from the front
	 * down to cacheSize.
	 */
	protected LinkedList<String> recentUuids;
	protected InfoCrouton infoCrouton;
	protected int imageWidth;
	protected int imageHeight;
	protected AnimatorSet animatorSet;
	protected Menu menu;
	protected UserProfile currentUser;
	protected UserProfile lastUser;
	protected String pendingUuid;
	protected View currentView;
	protected boolean isBusy;
	protected ShopOrNotNextResponse nextResponse;
	protected View.OnTouchListener cardTouchListener;
	protected View.OnTouchListener acceptTouchListener;
	protected View.OnTouchListener rejectTouchListener;
	protected GestureDetector gestureDetector;
	protected CustomGestureListener gestureListener;
	/**
	 * loadCurrentCard fills the stack up to this depth and treats child maxVisibleCards - 1 as the
	 * top card.
	 */
	protected final int maxVisibleCards = 3;
	/**
	 * Stays 1 until computeCardScale sets it from the border dimension; computeCardScale retries
	 * only while it is still 1.
	 */
	protected float cardScale = 1.f;
	protected float imageBorder = 0;
	protected float verticalOffset = 0;
	protected float swipeRatio = 0;
	protected float swipeX = 0;
	protected float swipeY = 0;
	/**
	 * Rest scale of the card under the top one; applyBackCardScale grows it as the drag proceeds.
	 */
	protected float backCardScale = 0.8f;
	/**
	 * Limit up to which labels and buttons follow the drag in onScroll; the release decision in
	 * cardTouchListener uses its own literal 0.2.
	 */
	protected float swipeThreshold = 0.2f;
	@Inject
	protected Picasso picasso;
	@Inject
	protected UserConfProvider userConfProvider;
	protected UserProfile publicProfile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// make cache size flexible but between 3 and 10 depending on device capabilities
		ActivityManager am = (ActivityManager) SybelorApplication.getInstance().getSystemService(Service.ACTIVITY_SERVICE);
		// getMemoryClass is the per-app heap limit in megabytes: 64 gives 3, 128 gives 6, and 256
		// gives 12, which is clamped to 10. Anything under 60 gives 3.
		this.cacheSize = Math.max(Math.min(((am.getMemoryClass() / 20)), 10), 3); // TODO: test cache size on low end devices
	}

	@Override
	public void onPause() {
		super.onPause();

		// Removing all cards means the next loadCurrentCard inflates a fresh stack.
		if (imageContainer != null) {
			imageContainer.removeAllViews();
		}

		EasyWebClient.getInstance().cancelAll(this);
	}

	/**
	 * Set the dimensions of the screen or frame to use as guide for scaling the next image correctly.
	 * Must be called at least once before any images are loaded or added.
	 */
	protected void measureContainer() {
		// The order of preference is the container's measured size, then the display size (only if
		// no size is known yet and the fragment is attached), then 400 x 400, so no resize ever
		// gets a zero dimension.
		if (imageContainer != null && imageContainer.getMeasuredWidth() > 0) {
			imageWidth = imageContainer.getMeasuredWidth();
			imageHeight = imageContainer.getMeasuredHeight();
		} else if (imageWidth == 0 || imageHeight == 0) {
			if (isAdded()) {
				imageWidth = getResources().getDisplayMetrics().widthPixels;
				imageHeight = getResources().getDisplayMetrics().heightPixels;
			}
		}

		if (imageWidth == 0 || imageHeight == 0) {
			imageWidth = 400;
			imageHeight = 400;
		}
	}

	/**
	 * Remove the top card and show the next user from the queue
	 */
	protected void showNextCard() {
		// The top card is the last child, and removing it brings the next card up. Its labels are
		// zeroed because the view is still held in currentView.
		if (imageContainer != null && imageContainer.getChildCount() > 0) {
			currentView = imageContainer.getChildAt(imageContainer.getChildCount() - 1);
			imageContainer.removeView(currentView);

			currentView.findViewById(R.id.label_shop_yes).setAlpha(0);
			currentView.findViewById(R.id.label_shop_no).setAlpha(0);
		}

		// An empty queue leaves currentUser null, which lets addProfiles restart the stack through
		// updateCurrentUser when new profiles come.
		if (profileQueue.size() != 0) {
			updateCurrentUser();
		} else {
			currentUser = null;
		}
	}

	/**
	 * Take the next profile from the queue as current user and update the cards.
	 */
	protected void updateCurrentUser() {
		Log.v(ShopornotFragment.backStackTag, "updateCurrentUser()");
		// Computing the scale first means cards inflated by the following loads already get the
		// bordered scale.
		computeCardScale();

		// removeFirst throws on an empty queue, so callers check the size first. Views are
		// refreshed only while the fragment is added and visible.
		currentUser = profileQueue.removeFirst();

		if (isAdded() && isVisible()) {
			loadCurrentCard();
			fillNextCards();
		}

	}

	/**
	 * Inflate the current card and set view contents.
	 */
	protected void loadCurrentCard() {
		measureContainer();

		// fill the imageContainer with views so there can be loaded images
		while (imageContainer.getChildCount() < maxVisibleCards) {
			View cardView = getActivity().getLayoutInflater().inflate(R.layout.fragment_shopornot_image, imageContainer, false);
			styleCard(cardView);

			// New cards go in at index 0, the bottom, so existing cards keep their places and the
			// top card stays the last child.
			imageContainer.addView(cardView, 0);
		}

		// Once the stack holds maxVisibleCards cards, child 2 is the top card and shows
		// currentUser.
		View cardView = imageContainer.getChildAt(maxVisibleCards - 1);
		StatefulPicassoImageView imageView = (StatefulPicassoImageView) cardView.findViewById(R.id.shopornot_image);

		// only load new image if it's not loaded yet
		if (!imageView.isImageLoaded()) {
			// Marks the view as the current card's image until the callback clears the flag; a
			// view whose earlier load failed is skipped by this block.
			imageView.setCurrentImage(true);
			if (!imageView.isLoadingFailed()) {
				if (MiscUtils.isDebug()) {
					Crashlytics.setString("Context", getClass().getName() + ":addAndScaleCurrent:1");
				}
				picasso.load(currentUser.getProfileImageURL())
				        .centerCrop()
				        .resize(imageWidth, imageHeight)
				        .placeholder(R.drawable.sam_loader_single)
				        .error(R.drawable.connection_error)
				        .into(imageView, new ImageLoadedCallback(imageView));
			}
		}

		// Reloads whenever the view's drawable is not a BitmapDrawable, such as an empty view;
		// Picasso replaces an earlier request into the same view.
		if (!(imageView.getDrawable() instanceof BitmapDrawable)) {
			if (MiscUtils.isDebug()) {
				Crashlytics.setString("Context", getClass().getName() + ":addAndScaleCurrent:1");
			}
			picasso.load(currentUser.getProfileImageURL())
			        .centerCrop()
			        .resize(imageWidth, imageHeight)
			        .placeholder(R.drawable.sam_loader_single)
			        .error(R.drawable.connection_error)
			        .into(imageView, new ImageLoadedCallback(imageView));
		}

		Log.d("DEBUG", "current Profile: " + currentUser.getUserUuid());

		// The top card gets zero padding, unlike the 10 px border that styleCard gives the cards
		// below.
		cardView.setPadding(0, 0, 0, 0);

		// The label references now follow the new top card, so the drag and reset code fades the
		// right labels.
		noLabel = (ImageView) cardView.findViewById(R.id.label_shop_no);
		yesLabel = (ImageView) cardView.findViewById(R.id.label_shop_yes);

		bindUserInfo();
	}

	/**
	 * Set view contents for current card.
	 */
	protected void bindUserInfo() {
		// Example: nickname nick, age 30, city Köln and distance 12 produce "nick (30)" and "aus
		// Köln (12 km)".
		userInfoText.setText(currentUser.getNickname() + " (" + currentUser.getAge() + ")");
		userLocationText.setText("aus " + currentUser.getCity() + " (" + currentUser.getDistance() + " km)");

		if (currentUser.isOnline()) {
			onlineStatusIcon.setVisibility(View.VISIBLE);
		} else {
			onlineStatusIcon.setVisibility(View.GONE);
		}

		// The counter shows only for two or more pictures; INVISIBLE keeps its space in the
		// layout.
		if (currentUser.getPictureCount() > 1) {
			counterText.setText(String.format("%d", currentUser.getPictureCount()));
			counterText.setVisibility(View.VISIBLE);
			counterIcon.setVisibility(View.VISIBLE);
		} else {
			counterText.setVisibility(View.INVISIBLE);
			counterIcon.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Fill the card stack up to the max number of visible cards. Also load images of previous cards.
	 * Use loadCurrentCard() instead to make sure the current card is up to date.
	 */
	protected void fillNextCards() {
		measureContainer();

		// fill the imageContainer with empty views that can be populated with images
		for (int index = 0; index < maxVisibleCards - imageContainer.getChildCount(); index++) {
			// add additional cards
			View cardView = getActivity().getLayoutInflater().inflate(R.layout.fragment_shopornot_image, imageContainer, false);
			// A fresh card receives profileQueue.get(index) when the queue reaches that far;
			// otherwise it stays empty until the reload pass below.
			StatefulPicassoImageView imageView = (StatefulPicassoImageView) cardView.findViewById(R.id.shopornot_image);

			// preload next images
			if (!(imageView.getDrawable() instanceof BitmapDrawable)) {
				// only if there are enough profiles in the queue
				if (profileQueue.size() > index) {
					if (MiscUtils.isDebug()) {
						Crashlytics.setString("Context", getClass().getName() + ":addAndScaleNext:1");
					}
					picasso.load(
					        profileQueue.get(index).getProfileImageURL())
					        .centerCrop()
					        .resize(imageWidth, imageHeight)
					        .placeholder(R.drawable.sam_loader_single)
					        .error(R.drawable.connection_error)
					        .into(imageView, new ImageLoadedCallback(imageView));
				}
			}
			// Inserted at index 0, below existing cards, with the scaled and bordered style.
			styleCard(cardView);

			imageContainer.addView(cardView, 0);
		}

		// reload previous cards in case they have no image yet
		for (int index = 0; index < maxVisibleCards - 1; index++) {
			// getChildAt returns null past the last child, so positions a short stack lacks are
			// skipped.
			View previousCardView = imageContainer.getChildAt(index);
			StatefulPicassoImageView imageView = previousCardView != null ? (StatefulPicassoImageView) previousCardView
			        .findViewById(R.id.shopornot_image) : null;
			if (imageView != null && !(imageView.getDrawable() instanceof BitmapDrawable)) {
				// load images for the lower cards if there are enough profiles in the queue
				if (profileQueue.size() > maxVisibleCards - index - 2) {
					// Child index maps to queue position maxVisibleCards - index - 2: child 0
					// (bottom) shows queue entry 1, and child 1 (just under the top) shows entry
					// 0.
					UserProfile profile = profileQueue.get(maxVisibleCards - index - 2);
					if (MiscUtils.isDebug()) {
						Crashlytics.setString("Context", getClass().getName() + ":addAndScaleNext:2");
					}
					picasso.load(profile.getProfileImageURL())
					        .centerCrop()
					        .resize(imageWidth, imageHeight)
					        .placeholder(R.drawable.sam_loader_single)
					        .error(R.drawable.connection_error)
					        .into(imageView, new ImageLoadedCallback(imageView));
				}
			}
		}
	}

	/**
	 * Apply new scale and padding to a view.
	 */
	protected void styleCard(View imageView) {
		// The 10 px padding over a white background draws the card border; loadCurrentCard and
		// animateCardsBack remove it from the top card.
		imageView.setScaleX(cardScale);
		imageView.setScaleY(cardScale);
		imageView.setPadding(10, 10, 10, 10);
		imageView.setBackgroundColor(Color.WHITE);
	}

	/**
	 * Computes the image card scale from the image border size
	 */
	protected void computeCardScale() {
		// Runs only while cardScale is still 1 and resources are reachable. Example: a 1000 x 1500
		// container with border 10 gives (1000 + 20 + 1) / 1000 = 1.021 and verticalOffset (1531.5
		// - 1500) / 2 = 15.75.
		if (cardScale == 1.f && isAdded()) {
			imageBorder = getResources().getDimensionPixelSize(R.dimen.SON_image_border);
			cardScale = (imageContainer.getWidth() + imageBorder * 2 + 1) / imageContainer.getWidth();
			verticalOffset = (imageContainer.getHeight() * cardScale - imageContainer.getHeight()) / 2;
		}
	}

	/**
	 * Returns a view to no rotation, translation or scaling; pivot and alpha are left as they are.
	 */
	protected void resetViewTransform(View view) {
		if (view != null) {
			view.setRotation(0);
			view.setTranslationX(0);
			view.setTranslationY(0);
			view.setScaleX(1);
			view.setScaleY(1);
		}
	}

	/**
	 * Compiles a string of all known uuids, comma-separated
	 */
	protected String collectUuids() {
		// The order is current user, then queue, then recent, e.g. "c,q1,q2,r1". The first entry
		// is taken out before joining so no leading comma appears.
		List<String> list = new ArrayList<String>();
		if (currentUser != null) {
			list.add(currentUser.getUserUuid());
		}

		if (profileQueue != null) {
			for (UserProfile profile : profileQueue) {
				list.add(profile.getUserUuid());
			}
		}

		if (recentUuids != null) {
			for (String uuid : recentUuids) {
				list.add(uuid);
			}
		}

		String result;
		if (list.size() == 0) {
			result = "";
		} else {
			result = list.remove(0);
			for (String uuid : list) {
				result += "," + uuid;
			}
		}

		return result;
	}

	/**
	 * Preload the image into the cache
	 */
	protected void preloadImage(String url) {
		// fetch only fills Picasso's cache without a target. RGB_565 uses two bytes per pixel
		// instead of four, and the resize relies on measureContainer having run.
		if (MiscUtils.isDebug()) {
			Crashlytics.setString("Context", getClass().getName() + ":preloadOmage");
		}
		picasso.load(url)
		        .config(Bitmap.Config.RGB_565)
		        .centerCrop()
		        .resize(imageWidth, imageHeight)
		        .error(R.drawable.connection_error)
		        .fetch();
	}

	/**
	 * Adds new profiles to the queue.
	 */
	protected void addProfiles(List<UserProfile> profiles) {
		measureContainer();

		// The empty page appears only when nothing is new, queued or shown. An empty list with
		// queued or current profiles falls through, and the loop does nothing.
		if (profiles.size() == 0 && (profileQueue == null || profileQueue.size() < 1) && currentUser == null) {
			if (isVisible()) {
				showEmptyPage();
			}
			return;
		}

		for (int index = 0; index < profiles.size(); index++) {
			UserProfile item = profiles.get(index);

			// only add images that are not currently in the recent list or stack
			if (!containsUuid(item.getUserUuid())) {
				if (isVisible() && index < maxVisibleCards) {
					preloadImage(item.getProfileImageURL());
				}
				profileQueue.add(item);
			}

			// remove excess old cached items
			if (recentUuids != null) {
				// Keeps the newest cacheSize uuids: with cacheSize 3 and five recents, the two
				// oldest at the front are removed.
				while (recentUuids.size() > cacheSize) {
					recentUuids.removeFirst();
				}
			}

			// then fill the cards
			if (isAdded()) {
				// Runs for every item: the first new profile becomes currentUser when none is
				// shown, and later ones top up the stack until maxVisibleCards children exist.
				if (currentUser == null && profileQueue.size() > 0) {
					updateCurrentUser();
				} else if (profileQueue.size() > 0 && imageContainer != null && imageContainer.getChildCount() < maxVisibleCards) {
					fillNextCards();
				}
			}
		}
	}

	/**
	 * Checks if the specified uuid is the current user or already is in the recentUuids list or the profileQueue
	 */
	protected boolean containsUuid(String uuid) {
		// Linear scans over the queue and recentUuids. The stored side calls equals, so a null
		// argument matches nothing.
		if (currentUser != null && (currentUser.getUserUuid().equals(uuid))) {
			return true;
		}

		if (recentUuids != null) {
			for (String recent : recentUuids) {
				if (recent.equals(uuid)) {
					return true;
				}
			}
		}

		if (profileQueue != null) {
			for (UserProfile item : profileQueue) {
				if (item.getUserUuid().equals(uuid)) {
					return true;
				}
			}
		}

		return false;
	}

	protected void showEmptyPage() {
		// Builds a non-cancelable placeholder page over the shopornot container, using the title
		// and text resources.
		DoomspageView doomspage = new DoomspageView(getActivity(), getView());
		doomspage.setContainerId(R.id.shopornot_container);
		doomspage.setTitle(getString(R.string.fragment_contactpendingbox_doomspage_body_title));
		doomspage.setText(getString(R.string.fragment_shopornot_doomspage_body_longtext));
		doomspage.setCancelable(false);
		doomspage.show();
	}

	protected void hideInfoCrouton() {
		if (infoCrouton != null && infoCrouton.isVisible()) {
			infoCrouton.hide();
		}
	}

	/**
	 * Turns drags on the container into the shared swipe fields and live transforms; release
	 * handling lives in cardTouchListener.
	 */
	class CustomGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			// Its result reaches the touch listener for ACTION_DOWN, so returning false means the
			// container receives no further events of that gesture and shows the upload prompt
			// instead.
			if (!hasProfileImage()) {
				showPictureUploadPopup();
				return false;
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent motionEvent1, MotionEvent motionEvent2, float distanceX, float distanceY) {
			if (getView() != null) {
				// Measured from the gesture start: a 216 px drag right on a 1080 px container
				// gives swipeRatio 0.2.
				swipeRatio = (motionEvent2.getX() - motionEvent1.getX()) / imageContainer.getWidth();
				swipeX = motionEvent2.getX() - motionEvent1.getX();
				swipeY = motionEvent2.getY() - motionEvent1.getY();

				// apply new transformations
				if (imageContainer.getChildCount() > 0) {

					// update secondary card
					if (imageContainer.getChildCount() > 1) {
						// The card under the top one is the second-to-last child.
						View secondView = imageContainer.getChildAt(imageContainer.getChildCount() - 2);
						applyBackCardScale(secondView);
					}

					// get top view
					View firstView = imageContainer.getChildAt(imageContainer.getChildCount() - 1);
					applyDragTransform(firstView);
					noLabel = (ImageView) firstView.findViewById(R.id.label_shop_no);
					yesLabel = (ImageView) firstView.findViewById(R.id.label_shop_yes);

					// show respective label (yes or no)
					if (swipeRatio > 0 && swipeRatio < 1) {
						resetRejectButton();
						if (swipeRatio < swipeThreshold) {
							yesLabel.setAlpha(swipeRatio * 4);

							acceptButton.setImageDrawable(highlightAcceptDrawable);
							acceptButton.setScaleX(swipeRatio * 0.5f + 1);
							acceptButton.setScaleY(swipeRatio * 0.5f + 1);
						}
					} else if (swipeRatio < 0 && swipeRatio > -1) {
						resetAcceptButton();
						// A left drag reapplies styleCard to the top card, restoring its scale and
						// border padding.
						styleCard(firstView);
						if (swipeRatio > -swipeThreshold) {
							noLabel.setAlpha(-swipeRatio * 4);

							rejectButton.setImageDrawable(highlightRejectDrawable);
							rejectButton.setScaleX(swipeRatio * -0.5f + 1);
							rejectButton.setScaleY(swipeRatio * -0.5f + 1);
						}
					}
				}
			}
			return false;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			// A tap leads to the public profile or to the upload prompt through openProfile.
			openProfile();

			return super.onSingleTapUp(event);
		}
	}

	/**
	 * Place the card center on the image container center
	 */
	private void setCenterPivot(View currentView) {
		if (currentView != null) {
			// Pivots are in the view's own coordinates, so subtracting the view's position places
			// the pivot at the container's centre.
			currentView.setPivotX(imageContainer.getWidth() / 2f - currentView.getX());
			currentView.setPivotY(imageContainer.getHeight() / 2f - currentView.getY());
		}
	}

	/**
	 * Rotate and move the card around the bottom pivot following the swipe
	 */
	private void applyDragTransform(View currentView) {
		if (currentView != null) {
			setBottomPivot(currentView);
			// Rotation is 15 degrees per full container width, so ratio 0.2 gives 3 degrees. The y
			// term height * (cardScale - 1) matches the rest offset used by animateSwipe and
			// animateCardsBack.
			currentView.setRotation(swipeRatio * 15);
			currentView.setTranslationX(swipeX);
			currentView.setTranslationY(swipeY + currentView.getHeight() * (cardScale - 1));
		}
	}

	/**
	 * Set back card scale relative to the top card movement.
	 */
	private void applyBackCardScale(View secondView) {
		if (secondView != null) {
			setCenterPivot(secondView);
			// Grows with the absolute ratio in either direction. With cardScale 1.021 and ratio
			// 0.5 it gives 0.8168 + 0.5 * 0.8168 * 0.2 ≈ 0.898; at ratio 1 it reaches cardScale *
			// 0.96.
			float scale = cardScale * backCardScale;
			if (swipeRatio < 0) {
				scale -= swipeRatio * scale * (1 - backCardScale);
			} else {
				scale += swipeRatio * scale * (1 - backCardScale);
			}
			secondView.setScaleX(scale);
			secondView.setScaleY(scale);
		}
	}

	/**
	 * Check for profile image (obligation) and prompt to add one if it's missing. If it's present open the public
	 * profile of the current user.
	 */
	protected void openProfile() {
		// The image check comes first, so the prompt wins even when a user is shown; with no
		// current user nothing happens. The activity must be a WebActivity.
		if (!hasProfileImage()) {
			showPictureUploadPopup();
		} else if (currentUser != null) {
			((WebActivity) getActivity()).openProfile(currentUser.getUserUuid(), this);
		}
	}

	/**
	 * Show the popup asking for a profile picture upload
	 */
	protected void showPictureUploadPopup() {
		Bundle bundle = new Bundle();
		bundle.putInt("TextPositiv", R.string.pictureupload_save);
		bundle.putInt("TextNegativ", R.string.pictureupload_cancel);
		PictureuploadPopup.newInstance(bundle).show(getFragmentManager());
	}

	/**
	 * Checks if the loaded public profile has a profile image.
	 */

	protected boolean hasProfileImage() {
		// Stays false until onPublicProfileLoaded stores a profile with an image URL, so until
		// then drags, taps and button presses all lead to the upload prompt.
		return publicProfile != null && publicProfile.getProfileImageURL() != null;
	}

	protected abstract void requestPublicProfile();

	public void onPublicProfileLoaded(UserProfile profile) {
		// On the first delivery, with a queue present, another request is made before the profile
		// is stored; later deliveries only replace publicProfile.
		if (publicProfile == null && profileQueue != null) {
			requestPublicProfile();
		}
		publicProfile = profile;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// ButterKnife.inject runs the generated view injector, so every bound field is set before
		// the listeners below are attached.
		getActivity().invalidateOptionsMenu();
		View layout = inflater.inflate(R.layout.fragment_shopornot, container, false);
		ButterKnife.inject(this, layout);

		gestureListener = new CustomGestureListener();

		if (gestureDetector == null) {
			gestureDetector = new GestureDetector(getActivity().getApplicationContext(), gestureListener);
		}

		cardTouchListener = new View.OnTouchListener() {

			public boolean onTouch(View view, MotionEvent event) {
				// A release past ±0.2 sends the card out right or left, and anything else springs
				// it back. The event is still passed to the gesture detector, whose result is
				// returned.
				if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					if (swipeRatio > 0.2f) {
						animateSwipe(true);
					} else if (swipeRatio < -0.2f) {
						animateSwipe(false);
					} else {
						animateCardsBack();
					}
				}
				return gestureDetector.onTouchEvent(event);
			}

		};

		// Tracks presses on one button. Bounds are captured on down; a move outside clears the
		// highlight, moving back restores it, and an up inside counts as a press.
		class LikeTouchListener implements View.OnTouchListener {
			private Rect lastBounds;
			private boolean isHighlighted;
			private boolean isAccept;

			/**
			 * Sets which button this instance handles.
			 *
			 * @param isAccept true for the accept button, false for the reject button
			 */
			LikeTouchListener(boolean isAccept) {
				this.isAccept = isAccept;
			}

			private void highlight() {
				isHighlighted = true;
				if (yesLabel != null && noLabel != null) {
					if (isAccept) {
						yesLabel.setAlpha(1);
						acceptButton.setImageDrawable(highlightAcceptDrawable);
					} else {
						noLabel.setAlpha(1);
						rejectButton.setImageDrawable(highlightRejectDrawable);
					}
				}
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean consumed = false;

				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					// Event coordinates are relative to the view, so adding left and top makes
					// them comparable with these parent-coordinate bounds.
					lastBounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
					highlight();

					break;
				case MotionEvent.ACTION_UP:
					if (lastBounds != null && lastBounds.contains(
					        v.getLeft() + (int) event.getX(),
					        v.getTop() + (int) event.getY())) {

						// Without a profile image the button is reset before the popup opens;
						// otherwise the press runs the same swipe animation as a drag.
						if (!hasProfileImage()) {
							// show reset before the menu opens
							if (isAccept) {
								resetAcceptButton();
							} else {
								resetRejectButton();
							}

							showPictureUploadPopup();
						} else {
							animateSwipe(isAccept);
						}
					}

					break;
				case MotionEvent.ACTION_MOVE:
					if (lastBounds != null) {
						if (!lastBounds.contains(
						        v.getLeft() + (int) event.getX(),
						        v.getTop() + (int) event.getY())) {
							isHighlighted = false;
							if (isAccept) {
								resetAcceptButton();
							} else {
								resetRejectButton();
							}
						} else if (!isHighlighted) {
							highlight();
						}
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					if (isAccept) {
						resetAcceptButton();
					} else {
						resetRejectButton();
					}
					// Only ACTION_CANCEL reports the event as consumed; all other actions return
					// false.
					consumed = true;
					break;
				default:
					break;
				}

				return consumed;
			}
		}

		// One instance per button, so each keeps its own press state.
		acceptTouchListener = new LikeTouchListener(true);
		rejectTouchListener = new LikeTouchListener(false);

		imageContainer.setOnTouchListener(cardTouchListener);
		acceptButton.setOnTouchListener(acceptTouchListener);
		rejectButton.setOnTouchListener(rejectTouchListener);

		return layout;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The labels belong to card views, so they are dropped along with the bound views.
		ButterKnife.reset(this);

		noLabel = null;
		yesLabel = null;
	}

	/**
	 * Trigger the swipe animation. Counterclock-wise if false
	 */
	protected void animateSwipe(final boolean right) {
		// getChildAt returns null for an empty container (index -1), so with no cards nothing
		// animates.
		final View topCard = imageContainer.getChildAt(imageContainer.getChildCount() - 1);

		if (topCard != null) {
			// Ending a running set jumps it to its end and fires its onAnimationEnd, so an earlier
			// swipe is reported before the new one starts.
			if (animatorSet != null && animatorSet.isRunning()) {
				animatorSet.end();
			}

			animatorSet = new AnimatorSet();

			setBottomPivot(topCard);

			yesLabel = (ImageView) topCard.findViewById(R.id.label_shop_yes);
			noLabel = (ImageView) topCard.findViewById(R.id.label_shop_no);
			ImageView label = right ? yesLabel : noLabel;

			// The card turns 30 degrees and moves one full container width off to the chosen side,
			// while the label fades from 0.6 to 1.
			int angle = right ? 30 : -30;
			int offsetX = right ? imageContainer.getWidth() : imageContainer.getWidth() * -1;

			setBottomPivot(label);

			List<Animator> animators = new ArrayList<Animator>();
			animators.add(ObjectAnimator.ofFloat(topCard, "rotation", topCard.getRotation(), angle));
			animators.add(ObjectAnimator.ofFloat(topCard, "translationX", topCard.getTranslationX(), (float) offsetX));
			animators.add(ObjectAnimator.ofFloat(topCard, "translationY",
			        topCard.getTranslationY(), topCard.getHeight() * (cardScale - 1)));
			animators.add(ObjectAnimator.ofFloat(label, "alpha", 0.6f, 1));

			// move secondary card
			if (imageContainer.getChildCount() > 1) {
				// The card beneath grows to cardScale, so it is at full size once the top card is
				// gone.
				View secondCard = imageContainer.getChildAt(imageContainer.getChildCount() - 2);
				animators.add(ObjectAnimator.ofFloat(secondCard, "scaleX", secondCard.getScaleX(), cardScale));
				animators.add(ObjectAnimator.ofFloat(secondCard, "scaleY", secondCard.getScaleY(), cardScale));
			}

			animatorSet.playTogether(animators);

			animatorSet.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
					// disable touch interaction
					imageContainer.setOnTouchListener(null);
					acceptButton.setOnTouchListener(null);
					rejectButton.setOnTouchListener(null);

					hideInfoCrouton();
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					if (currentUser != null) {
						// The subclass reports the decision. onReloadRequested then advances the
						// stack through showNextCard.
						onShopDecision(right, currentUser.getUserUuid());
					}

					restoreTouchListeners();
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					restoreTouchListeners();
				}

				/**
				 * restore button and gestures
				 */
				private void restoreTouchListeners() {
					// Skipped when the fragment is not resumed; the listeners then stay null until
					// onCreateView sets them again.
					if (isResumed()) {
						// prepare for next card
						animateCardsBack();

						// enable touch interaction
						imageContainer.setOnTouchListener(cardTouchListener);
						acceptButton.setOnTouchListener(acceptTouchListener);
						rejectButton.setOnTouchListener(rejectTouchListener);

						// reset buttons
						resetAcceptButton();
						resetRejectButton();
					}
				}
			});

			animatorSet.setDuration(500);
			animatorSet.setInterpolator(new AccelerateInterpolator());
			animatorSet.start();
		}
	}

	/**
	 * Return swiped card to the starting point.
	 */
	protected void animateCardsBack() {
		// Clears the shared swipe state so the next drag starts at zero, then animates the top
		// card to its rest pose: no rotation, no x shift, and y offset height * (cardScale - 1).
		swipeRatio = 0;
		swipeX = 0;
		swipeY = 0;

		acceptButton.setImageDrawable(defaultAcceptDrawable);
		rejectButton.setImageDrawable(defaultRejectDrawable);

		hideLabel(yesLabel);
		hideLabel(noLabel);

		AnimatorSet set = new AnimatorSet();
		List<Animator> animators = new ArrayList<Animator>();

		if (imageContainer.getChildCount() > 0) {
			View topView = imageContainer.getChildAt(imageContainer.getChildCount() - 1);
			setBottomPivot(topView);

			float yOffset = topView.getHeight() * (cardScale - 1);
			animators.add(ObjectAnimator.ofFloat(topView, "rotation", topView.getRotation(), 0));
			animators.add(ObjectAnimator.ofFloat(topView, "translationX", topView.getTranslationX(), 0));
			animators.add(ObjectAnimator.ofFloat(topView, "translationY",
			        topView.getTranslationY() + yOffset, yOffset));

			// reset buttons
			animators.add(ObjectAnimator.ofFloat(acceptButton, "scaleX", acceptButton.getScaleX(), 1));
			animators.add(ObjectAnimator.ofFloat(acceptButton, "scaleY", acceptButton.getScaleY(), 1));
			animators.add(ObjectAnimator.ofFloat(rejectButton, "scaleX", rejectButton.getScaleX(), 1));
			animators.add(ObjectAnimator.ofFloat(rejectButton, "scaleY", rejectButton.getScaleY(), 1));

			// reset card padding
			topView.setPadding(0, 0, 0, 0);
		}

		// move back layer back
		if (imageContainer.getChildCount() > 1) {
			View secondView = imageContainer.getChildAt(imageContainer.getChildCount() - 2);
			// The card below shrinks back to backCardScale, the base that applyBackCardScale grows
			// from during a drag.
			animators.add(ObjectAnimator.ofFloat(secondView, "scaleX", secondView.getScaleX(), backCardScale));
			animators.add(ObjectAnimator.ofFloat(secondView, "scaleY", secondView.getScaleY(), backCardScale));
		}

		set.playTogether(animators);
		set.setDuration(500);
		set.setInterpolator(new DecelerateInterpolator());

		set.start();
	}

	/**
	 * Hide a yes or no label and reset its transformation.
	 */
	private void hideLabel(View label) {
		if (label != null) {
			label.setAlpha(0);
			resetViewTransform(label);
		}
	}

	/**
	 * Set the pivot below the horizontal center of the image container for rotation.
	 */
	protected void setBottomPivot(View currentView) {
		if (currentView != null) {
			// The pivot sits at the container's horizontal centre and 1.5 container heights below
			// its top, giving a wide arc: a 1500 px container puts it 2250 px down, less the
			// view's y.
			currentView.setPivotX(imageContainer.getWidth() / 2f - currentView.getX());

			currentView.setPivotY(imageContainer.getHeight() * 1.5f - currentView.getY());
		}
	}

	/**
	 * restore accept button state to show that accept action is inactive
	 */
	protected void resetAcceptButton() {
		// Also hides the yes label, so one reset undoes both parts of the highlight.
		if (acceptButton != null) {
			hideLabel(yesLabel);
			acceptButton.setImageDrawable(defaultAcceptDrawable);
			acceptButton.setScaleX(1);
			acceptButton.setScaleY(1);
		}
	}

	/**
	 * restore reject button state to show that reject action is inactive
	 */
	protected void resetRejectButton() {
		if (rejectButton != null) {
			hideLabel(noLabel);
			rejectButton.setImageDrawable(defaultRejectDrawable);
			rejectButton.setScaleX(1);
			rejectButton.setScaleY(1);
		}
	}

	/**
	 * Handle the decision for the swiped user: like if decision is true, non-like if false.
	 *
	 * @param decision
	 * @param pendingId uuid of the swiped user
	 */
	protected abstract void onShopDecision(boolean decision, String pendingId);

	/**
	 * Advance processing to the next card.
	 */
	@Override
	public void onReloadRequested(String userUuid, boolean result, int state) {
		// Ignores its arguments and always moves on to the next card.
		showNextCard();
	}

	/**
	 * Records each load outcome on the view, so loadCurrentCard can skip views already loaded or
	 * failed; the current-image flag is cleared on both outcomes.
	 */
	class ImageLoadedCallback implements Callback {

		private final StatefulPicassoImageView imageView;

		public ImageLoadedCallback(StatefulPicassoImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void onError() {
			if (imageView.isCurrentImage()) {
				imageView.setCurrentImage(false);
			}
			imageView.setImageLoaded(false);
			imageView.setLoadingFailed(true);
		}

		@Override
		public void onSuccess() {
			if (imageView.isCurrentImage()) {
				imageView.setCurrentImage(false);
			}
			imageView.setImageLoaded(true);
		}

	}
}
