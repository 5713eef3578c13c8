package de.sybelor.app.backend.response;

import de.sybelor.app.data.UserpanelModel;
import de.sybelor.app.data.Visitor;

import java.util.List;

/**
 * One page of visitors, sent under the key "list".
 */
public class VisitorResponse extends VisitorLikerResponse {

    private List<Visitor> list;

    @Override
    public List<? extends UserpanelModel> getUsers() {
        return list;
    }
}
