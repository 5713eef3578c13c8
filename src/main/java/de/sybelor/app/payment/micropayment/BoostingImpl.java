/*
 * Fragment that meets BoostingInterface without any behaviour. Both setters ignore their
 * arguments, every int getter returns 0, getCountDownCancelButton returns false and
 * getProfileImageURL returns null. Callers that pass the returned ids to layout, string or
 * drawable lookups receive 0 and must be ready for that value.
 */
package de.sybelor.app.payment.micropayment;

import de.sybelor.app.data.enums.BoostingState;
import de.sybelor.app.data.interfaces.BoostingInterface;
import de.sybelor.app.fragments.MasterFragment;

import java.util.Date;

/**
 * Dummy-Fragment
 *
 * Empty implementation of {@link BoostingInterface}: setters do nothing,
 * getters return 0, false or null.
 */
public class BoostingImpl extends MasterFragment implements BoostingInterface {

    @Override
    public int getBoostingScreenLayoutId() {
        return 0;
    }

    @Override
    public void setBoostingState(BoostingState _boostingState) {

    }

    @Override
    public void setBoostingValidUntil(Date _validUntil) {

    }

    @Override
    public int getBoostingDialogLayoutId() {
        return 0;
    }

    @Override
    public int getBoostingTitleId() {
        return 0;
    }

    @Override
    public int getBoostingDescription1Id() {
        return 0;
    }

    @Override
    public int getBoostingDescription2Id() {
        return 0;
    }

    @Override
    public int getSpendUrlId() {
        return 0;
    }

    @Override
    public int getBoostingScreenLogo() {
        return 0;
    }

    @Override
    public int getBoostingDialogLogo() {
        return 0;
    }

    @Override
    public boolean getCountDownCancelButton() {
        return false;
    }

    @Override
    public String getProfileImageURL() {
        return null;
    }
}
