/*
 * Common view of replies that carry user panels and an auto-unlock flag; the flag may be null.
 */
package de.sybelor.app.backend.response;

import de.sybelor.app.data.UserpanelModel;

import java.util.List;

public interface UserpanelResponse {

	public List<? extends UserpanelModel> getUsers();
	public Boolean isAutoUnlockActive();

}
