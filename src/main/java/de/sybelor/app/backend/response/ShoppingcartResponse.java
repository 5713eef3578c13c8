/*
 * Paged list of user panel entries with an offset, exposed through UserpanelResponse; getUsers
 * returns the same list instance as getList.
 */
package de.sybelor.app.backend.response;

import com.google.gson.annotations.SerializedName;

import de.sybelor.app.data.UserpanelModel;

import java.util.List;

public class ShoppingcartResponse extends BaseResponse implements UserpanelResponse {

	@SerializedName("offset")
	private Integer offset;
	@SerializedName("list")
	private List<UserpanelModel> list;
	

	public Integer getOffset() {
		return offset;
	}
	
	public void setOffset(Integer offset) {
		this.offset = offset;
	}
	
	@Override
	public List<? extends UserpanelModel> getUsers() {
		return getList();
	}
	
	@Override
	public Boolean isAutoUnlockActive() {
		return null;
	}

	/**
	 * @return the list
	 */
	public List<UserpanelModel> getList() {
		return list;
	}

	/**
	 * @param list the list to set
	 */
	public void setList(List<UserpanelModel> list) {
		this.list = list;
	}

}
