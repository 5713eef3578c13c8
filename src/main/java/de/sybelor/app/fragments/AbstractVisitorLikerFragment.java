/*
 * Shared behaviour for the visitor and liker grids. Tapping an unlockable user leads to one of
 * four outcomes: fetch missing data, unlock at once, ask in a confirmation dialog, or show the
 * subclass paywall. The fragment also sends mark-as-read and contact POSTs, and reloads a single
 * grid item after it changes. credits and unlockPrice start at -1, meaning unknown, and are filled
 * together by the ensureUnlockPrice → requestCreditsBalance chain. autoUnlockEnabled comes from
 * the server through handleResponse and from the dialog through setDoNotAsk, and it decides
 * whether unlocking skips the dialog.
 */
package de.sybelor.app.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import de.ixvodex.dgri.http.EasyWebClient;
import de.ixvodex.dgri.http.requests.StringRequest;
import de.ixvodex.dgri.http.security.SecuritySharedPreferences;
import de.sybelor.app.AppArea;
import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;
import de.sybelor.app.WebActivity;
import de.sybelor.app.adapter.AbstractVisitorLikerAdapter;
import de.sybelor.app.backend.CreditsBalanceRequest;
import de.sybelor.app.backend.ErrorListener;
import de.sybelor.app.backend.ImageQuality;
import de.sybelor.app.backend.PartnerUnlockRequest;
import de.sybelor.app.backend.SuccessListener;
import de.sybelor.app.backend.response.UserpanelResponse;
import de.sybelor.app.backend.response.VisitorLikerCreditsSpendResponse;
import de.sybelor.app.backend.response.VisitorLikerResponse;
import de.sybelor.app.data.UserConf;
import de.sybelor.app.data.UserDataObject;
import de.sybelor.app.data.UserpanelModel;
import de.sybelor.app.data.Visitor;
import de.sybelor.app.data.enums.PricePackageType;
import de.sybelor.app.data.enums.Upsellhook;
import de.sybelor.app.fragments.dialogs.AutoUnlockDialogFragment;
import de.sybelor.app.listener.MasterErrorListener;
import de.sybelor.app.listener.MasterListener;
import de.sybelor.app.logging.cLog;
import de.sybelor.app.payment.UpsellhookDialogFragment;
import de.sybelor.app.provider.UserConfProvider;
import de.sybelor.app.tools.JsonParser;
import de.sybelor.app.tools.MiscUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for the visitor and liker userpanels. Common use-cases such as contact and
 * unlock are handled here.
 */
public abstract class AbstractVisitorLikerFragment extends AbstractUserpanelFragment
        implements AbstractVisitorLikerAdapter.VisitorLikerPanelAdapterListener, PublicProfileFragment.PublicProfileListener, AutoUnlockDialogFragment.AutoUnlockListener, UpsellhookDialogFragment.UpsellListener {

	@Inject protected UserConfProvider userConfProvider2;
    @Inject protected SecuritySharedPreferences securityPreferences;

    private String googlePackageName;
	/**
	 * Set once the first unlockable visitor is loaded and never reset here. onViewStateRestored
	 * uses it to fetch the price again after a restore.
	 */
	protected boolean unlockPending = false;
	protected boolean creditsLoading = false;
    protected boolean priceLoading = false;
	/**
	 * Negative means not yet fetched. onUserUnlockOpen treats that as "request the data first".
	 */
	protected int credits = -1;

    protected int unlockPrice = -1;
    /**
     * Filled from the list response and from the auto-unlock dialog's callback.
     */
    private boolean autoUnlockEnabled = false;

    /**
     * Captured in onDestroyView so that resetList can reload enough items to cover the old scroll
     * position.
     */
    private int firstVisiblePosition;

    /**
     * A null count from the server is ignored, and the previous balance stays. Otherwise the new
     * value is mirrored into UserDataObject as well.
     */
    public void updateCredits(Integer credits) {
        if (credits != null) {
            this.credits = credits;
            UserDataObject.updateCredits(credits);
        }
	}

    abstract public PartnerUnlockRequest createUnlockRequest(String partnerUuid);
    abstract public String getEmptyText();
    /**
     * Called when the user lacks the credits to unlock the given partner.
     * @param partnerUuid
     * @param position of the user to unlock
     */
    abstract public void showPaywall(String partnerUuid, int position);
    abstract public PricePackageType getUnlockPricePackage();
    abstract protected int getVisitorType();
    abstract protected int getContactType();
    abstract protected Upsellhook getUpsellHook();

    @Override
    protected ImageQuality getImageQuality() {
        return null;
    }

    @Override
    public int getTitleResId() {
        return R.string.FRAGMENT_WEBVIEW_VISITORS_AND_LIKERS_TITLE;
    }

    @Override
    protected boolean loadLimitReached() {
        return false;
    }

    @Override
    protected void onFirstPageLoaded() {
        gridView.setEmptyView(buildEmptyView(rootView));
    }

    /**
     * Reuses the empty-state layout already in rootView instead of inflating a new one. The text
     * comes from the subclass as HTML, and the button opens the shop area.
     */
    private View buildEmptyView(View rootView) {
        View emptyView = rootView.findViewById(R.id.doomspage_root);
        ((TextView) emptyView.findViewById(R.id.doomspage_body_longtext)).setText(Html.fromHtml(getEmptyText()));
        ((Button) emptyView.findViewById(R.id.doomspage_body_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WebActivity) getActivity()).openArea(AppArea.SHOPORNOT);
            }
        });
        return emptyView;
    }

    @Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		//If an unlock is pending but no price is known yet, request it
		if (unlockPending && unlockPrice <= 0) {
			ensureUnlockPrice(getUnlockPricePackage());
		}
	}
	
	/**
	 * request the number of credits the user has available
	 */
	private void requestCreditsBalance() {
		// The flag is cleared on both the success path (in finally) and the error path, so it
		// cannot stay true after the request ends.
		creditsLoading = true;
		CreditsBalanceRequest creditsBalanceRequest = new CreditsBalanceRequest(getActivity(), new SuccessListener() {
			@Override
			public void onResponse(String result) {
				try {
                    // Expects a body like {"r":{"balance":n}}. If parsing fails, the error is
                    // logged and credits keeps its old value.
                    JSONObject r = new JSONObject(result).getJSONObject("r");
					credits = r.getInt("balance");
                    UserDataObject.updateCredits(credits);
				} catch (Exception e) {
					cLog.error(getClass().getName(), "could not get user credits", e);
				} finally {
					creditsLoading = false;
				}
			}
		}, new ErrorListener() {
			@Override
			public void onError(VolleyError error) {
				creditsLoading = false;
			}
		});
		creditsBalanceRequest.setTag(this);
		creditsBalanceRequest.doRequest();
	}

    /**
     * Copies fresh state into a only when both models have the same UUID. The picture URL is
     * always copied in that case, but the unlockable flag only when both are Visitors. Different
     * UUIDs change nothing.
     */
    protected void copyUserState(UserpanelModel a, UserpanelModel b) {
        // Takes over picture and unlockable state from b if both refer to the same user
        if (a.getUserUuid().equals(b.getUserUuid())) {
            a.setPictureUrl(b.getPictureUrl());
            if (a instanceof Visitor && b instanceof Visitor) {
                ((Visitor) a).setUserUnlockable(((Visitor) b).getUserUnlockable());
            }
        }
    }

    /**
     * Works in two phases. Without a cached UserConf it asks the provider for an update and calls
     * itself again once the update arrives. With one, it stores the absolute price, so a debit of
     * -20 becomes 20, and then chains into the credits request. That way the price and balance are
     * fetched together.
     */
    protected void ensureUnlockPrice(final PricePackageType pricePackage) {
		UserConf userConf = userConfProvider2.getUserConf();
		if (userConf == null) {
            priceLoading = true;
            userConfProvider2.requestUpdate(new UserConfProvider.UpdateListener() {
				@Override
				public void onUserConfUpdated(UserConf userConf) {
					ensureUnlockPrice(pricePackage);
                    priceLoading = false;
				}
			}, this);
		} else {
            priceLoading =  false;
			unlockPrice = Math.abs(userConfProvider2.getTransactionPriceAmount(pricePackage));
            requestCreditsBalance();
		}
	}

	@Override
	public void onUserUnlockOpen(final String partnerUuid, final int position) {
		// Example: with credits 50 and price 20 the user can pay, and with credits 10 the paywall
		// opens. If either value is still -1, this call only starts the fetch and no unlock
		// happens.
		if (credits < 0 || unlockPrice < 0) {
			//We don't have valid data yet, therefore we request it
			ensureUnlockPrice(getUnlockPricePackage());
        } else if (credits >= this.unlockPrice) {
            // With auto-unlock on, credits are spent without asking. Otherwise a confirmation
            // dialog opens, and it calls back into this fragment.
            if (isAutoUnlockEnabled()) {
                unlockItem(partnerUuid, position);
            } else {
                autoUnlock(partnerUuid, position);
            }
        } else {
            showPaywall(partnerUuid, position);
		}
	}

    /**
     * Looks up the visitor by UUID. A null position means the visitor is not in this list, and
     * nothing happens. The existing instance is updated in place, so the adapter keeps the same
     * objects.
     */
    public void updateVisitorInList(Visitor updatedV) {
        Integer listPosition = adapter.getPosition(updatedV.getUserUuid());
        if (listPosition != null) {
            Visitor existing = (Visitor) adapter.getItem(listPosition);
            existing.setPictureUrl(updatedV.getPictureUrl());
            existing.setContactStatus(updatedV.getContactStatus());
            existing.setIsOnline(updatedV.getIsOnline());
            existing.setUserUnlockable(updatedV.getUserUnlockable());
            existing.setInContact(updatedV.getInContact());



            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reloads just the item at the given grid position by asking the endpoint for one result at
     * that offset. A like type is added only when the subclass provides one.
     */
    public void loadPage(final int position) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("offset", String.valueOf(position));

        // Request only the single item at this offset
        parameters.put("resultCount", String.valueOf(1));
        if (getLikeType() != null) {
            parameters.put("likeType", getLikeType());
        }
        final String url = SybelorApplication.getResourceUrlWithParams(getEndpointId(), parameters);

        StringRequest req = new StringRequest(Request.Method.GET, url, new MasterListener(getActivity()) {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject r = new JSONObject(result).getJSONObject("r");
                    List<? extends UserpanelModel> panels = ((UserpanelResponse) JsonParser.getDefaultGson().fromJson(r.toString(), getResponseClass())).getUsers();
                    // Only a response with exactly one user counts as an update. Zero or several
                    // users set hasMore to false. The grid's current item takes the picture and
                    // unlockable state from the fresh one, and the fresh one goes to the parent
                    // tab.
                    if (panels != null && panels.size() == 1) {
                        final UserpanelModel oldItem = adapter.getItem(position);
                        final UserpanelModel newItem = panels.get(0);

                        copyUserState(oldItem, newItem);
                        notifyParentVisitorChanged((Visitor) newItem);

                        if (panels.size() == 0) {
                            hasMore = false;
                        }
                    } else {
                        hasMore = false;
                    }
                    loading = false;
                } catch (Exception e) {
                    MiscUtils.logException(e);
                }
            }
        }, new MasterErrorListener(getActivity()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                loading = false;
            }
        });
        // The progress indicator is shown before the request is executed.
        EasyWebClient.getInstance().showProgress(getActivity());
        EasyWebClient.createBuilder(req).execute();
    }

    private void notifyParentVisitorChanged(Visitor item) {
        // Propagation happens only when this fragment sits inside a VisitorLikerTabFragment. In
        // any other parent, or with no parent, it does nothing.
        if (getParentFragment() != null && getParentFragment() instanceof VisitorLikerTabFragment) {
            VisitorLikerTabFragment visitorLikerTabFragment = (VisitorLikerTabFragment) getParentFragment();
            visitorLikerTabFragment.propagateVisitor(item);
        }
    }

    protected boolean isAutoUnlockEnabled() {
        return autoUnlockEnabled;
    }

    /**
     * Like ensureUnlockPrice, this waits for a UserConf and retries once one is available. The
     * dialog receives the price, partner UUID and grid position as arguments. This fragment is set
     * as its target so the dialog can reach this fragment's listener methods.
     */
    protected void autoUnlock(final String partnerUuid, final int position) {
        UserConf userConf = userConfProvider2.getUserConf();
        if (userConf == null) {
            userConfProvider2.requestUpdate(new UserConfProvider.UpdateListener() {
                @Override
                public void onUserConfUpdated(UserConf userConf) {
                    autoUnlock(partnerUuid, position);
                }
            });
        } else {
            AutoUnlockDialogFragment autoUnlockDialog = new AutoUnlockDialogFragment();
            Bundle args = new Bundle();
            args.putInt("unlock_price", Math.abs(userConfProvider2.getTransactionPriceAmount(getUnlockPricePackage())));
            args.putString("partner_uuid", partnerUuid);
            args.putInt("position", position);
            autoUnlockDialog.setArguments(args);
            autoUnlockDialog.setTargetFragment(this, 0);
            autoUnlockDialog.show(getFragmentManager(), AutoUnlockDialogFragment.class.getName());
        }
    }

    @Override
    public void setDoNotAsk(boolean autoUnlockEnabled) {
        this.autoUnlockEnabled = autoUnlockEnabled;
    }

    @Override
    public void unlockItem(String partnerUuid, final int position) {
        // The subclass builds the request for its own unlock endpoint.
        PartnerUnlockRequest request = createUnlockRequest(partnerUuid);
        // pass the auto-unlock choice to the backend only if auto-unlock isn't already active
        if (!isAutoUnlockEnabled()) {
            request.setAutoUnlock(autoUnlockEnabled);
        }
        request.setSuccessListener(new SuccessListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject r = new JSONObject(result).getJSONObject("r");
                    VisitorLikerCreditsSpendResponse spendResponse = JsonParser.getDefaultGson().fromJson(r.toString(), VisitorLikerCreditsSpendResponse.class);
                    // After credits are spent, the item's position is reloaded to pick up its
                    // unlocked state. The balance is then taken from the count the server
                    // returned.
                    loadPage(position);
                    updateCredits(spendResponse.getNewCreditCount());
                } catch (JSONException e) {
                    MiscUtils.logException(e);
                }
            }
        });
        request.doRequest();
    }

    @Override
    public void onUpsellRequested() {
        Bundle args = new Bundle();
        // Opens the premium upsell area, identified by the subclass's hook name.
        args.putString("upsellHookId", getUpsellHook().getName());
        ((WebActivity) getActivity()).openAreaWithArguments(AppArea.PREMIUM_SALE_UPSELL_HOOK, args);
    }

    @Override
    public void onCreditsChanged(int credits) {

    }

    /**
     * The adapter must hold only Visitor instances. The item is marked read only when the response
     * contains success set to true. The partner is sent as a form field, not as a URL parameter.
     */
    @Override
    public void onUserRead(UserpanelModel item) {
        if (!(item instanceof Visitor)) {
            throw new IllegalArgumentException("AbstractVisitorLikerAdapter has to be filled with visitor instances");
        }
        final Visitor visitor = (Visitor) item;
        // The endpoint is chosen by the subclass's visitor type.
        String url = SybelorApplication.getBackendUrlForResource(getVisitorType());

        StringRequest req = new StringRequest(Request.Method.POST, url, new MasterListener(getActivity()) {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject r = new JSONObject(result).getJSONObject("r");
                    Boolean success = (Boolean) r.get("success");
                    if (success != null && success) {
                        visitor.setRead(true);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    cLog.error("MARK_AS_READ", "could not mark as read", e);
                }
            }
        }, new MasterErrorListener(getActivity()));
        // The partner UUID is sent as a POST form field.
        req.addParam("partnerUuid", item.getUserUuid());
        EasyWebClient.createBuilder(req).execute();
    }

    @Override
    public void onContactRequested(UserpanelModel item) {
        if (!(item instanceof Visitor)) {
            throw new IllegalArgumentException("AbstractVisitorLikerAdapter has to be filled with visitor instances");
        }
        final Visitor visitor = (Visitor) item;
        Map<String, String> parameters = new HashMap<>();
        parameters.put("partnerUuid", item.getUserUuid());
        final String url = SybelorApplication.getResourceUrlWithParams(getContactType(), parameters);

        // On success the response body is not inspected. The visitor is marked as in contact, the
        // parent tab is told, and the grid is redrawn.
        StringRequest req = new StringRequest(Request.Method.POST, url, new MasterListener() {
            @Override
            public void onResponse(String result) {
                visitor.setInContact(true);
                notifyParentVisitorChanged(visitor);
                adapter.notifyDataSetChanged();

            }
        }, new MasterErrorListener(getActivity()) {
        });
        req.setTag(this);
        EasyWebClient.createBuilder(req).execute();
    }

    @Override
    protected void handleResponse(UserpanelResponse response, boolean more) {
        // A null flag means the response says nothing about auto-unlock, so the current setting is
        // kept.
        if (response.isAutoUnlockActive() != null) {
            setDoNotAsk(response.isAutoUnlockActive());
        }
        if (response instanceof VisitorLikerResponse) {
            googlePackageName = ((VisitorLikerResponse) response).getGooglePackageName();
        }
    }

    @Override
    protected void onModelLoaded(UserpanelModel item) {
        if (!(item instanceof Visitor)) {
            throw new IllegalArgumentException("AbstractVisitorLikerAdapter has to be filled with visitor instances");
        }
        final Visitor visitorModel = (Visitor) item;

        // Only the first unlockable visitor starts the price and credits fetch. After that,
        // unlockPending stays true and later items skip this block.
        if ((visitorModel.getUserUnlockable() != null) && visitorModel.getUserUnlockable() && !unlockPending) {
            unlockPending = true;
            // Here a price of 0 also counts as unknown and causes a fetch.
            if (credits < 0 || unlockPrice <= 0) {
                //We don't have valid data yet, therefore we request it
                ensureUnlockPrice(getUnlockPricePackage());
            }
        }
    }

    @Override
    public void openArea(AppArea area, Bundle args) {
        ((WebActivity) getActivity()).openAreaWithArguments(area, args);
    }

    @Override
    public void onReloadRequested(String uuid, boolean belowPosition, int itemPosition) {
        // A reload of everything below the position goes to the superclass. Otherwise only the
        // item with this UUID is refetched, and a null or -1 position means it is not in the grid.
        if (belowPosition) {
            super.onReloadRequested(uuid, true, itemPosition);
        } else {
            // We want to update a single item
            if (adapter != null) {
                Integer adapterPosition = adapter.getPosition(uuid);

                if (adapterPosition != null && adapterPosition != -1) {
                    loadPage(adapterPosition);
                }
            }
        }

    }

    @Override
    public void onPanelClick() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The scroll position is read before the view is gone, so resetList can restore roughly
        // the same range.
        firstVisiblePosition = gridView.getFirstVisiblePosition();
    }

    public void resetList() {
        adapter.clear();
        adapter.notifyDataSetChanged();
        // Starts again at offset 0 with firstVisiblePosition + 10 as the second argument. For
        // example, a grid left at position 25 asks for 35.
        loadItems(0, firstVisiblePosition + 10, true, firstVisiblePosition);
    }
}
