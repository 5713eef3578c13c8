package de.sybelor.app.backend;

import java.util.HashSet;
import java.util.Set;

/**
 * Known dialogs, each matching one or more backend dialog ids. Example: SEARCH_BOOSTING matches 20
 * and 21.
 */
public enum Dialog
{
    CREDITS_FOR_REVIEW( 14 )
    ,SHOP_OR_NOT_BOOSTING( 15, 16 )
    ,PREMIUM_AFTER_APP_START( 18 )
    ,SEARCH_BOOSTING( 20, 21 )
    ;

    private Set<Integer> ids;

    Dialog( int... ids ) {
        // A null ids array leaves the set null, and matchesId then returns false for every id.
        if( ids != null ) {
            this.ids = new HashSet<Integer>();
            for( int id : ids ) {
                this.ids.add( id );
            }
        }
    }

    /**
     * Prueft, ob der uebergebene Dialog ID einem von uns bekannten Dialog entspricht.
     *
     * @param id
     * @return True, wenn die ID bekannt ist. false sonst.
     */
    public boolean matchesId(int id) {
        return (this.ids != null && this.ids.contains( id ));
    }

}
