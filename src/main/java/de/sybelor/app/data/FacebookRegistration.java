/*
 * Serializable set of public fields for a user id, first name, email, gender, birthday and profile
 * image.
 */
package de.sybelor.app.data;

import de.sybelor.app.data.enums.Gender;

import java.io.Serializable;
import java.util.Date;

public class FacebookRegistration implements Serializable {

	public String userId;
	public String firstName;
	public String email;
	public Gender gender;
	public Date birthday;
	public String profileImage;
}
