package de.sybelor.app.backend.response;

import de.sybelor.app.data.Liker;
import de.sybelor.app.data.UserpanelModel;

import java.util.List;

/**
 * One page of likers, sent under the key "list".
 */
public class LikerResponse extends VisitorLikerResponse {

    private List<Liker> list;

    @Override
    public List<? extends UserpanelModel> getUsers() {
        return list;
    }
}
