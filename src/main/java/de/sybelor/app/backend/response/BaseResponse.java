/*
 * Gson-mapped base for backend responses: a success flag, a list of error strings and an optional
 * achievement package type. prettyPrintErrors joins the errors with commas, for example ["a","b"]
 * gives "a,b", and it returns "" when the list is null.
 */
package de.sybelor.app.backend.response;

import com.google.common.base.Joiner;
import com.google.gson.annotations.SerializedName;

import de.sybelor.app.data.enums.PricePackageType;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseResponse implements Serializable {

	@SerializedName("success")
	protected boolean success;

	@SerializedName("errors")
	protected ArrayList<String> errors;

	@SerializedName("achievement")
	private PricePackageType achievement;

	public boolean isSuccess() {
		return this.success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public ArrayList<String> getErrors() {
		return this.errors;
	}

	public String prettyPrintErrors() {
		return errors == null? "" : Joiner.on(",").join(getErrors());
	}

	public void setErrors(ArrayList<String> errors) {
		this.errors = errors;
	}

	public PricePackageType getAchievement() {
		return achievement;
	}

}
