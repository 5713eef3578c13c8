/*
 * Single payment provider constant; Gson reads and writes it as the annotated string.
 */
package de.sybelor.app.data.enums;

import com.google.gson.annotations.SerializedName;

public enum Provider {
	@SerializedName(value = "Adyen")
	ADYEN,
	;
}
