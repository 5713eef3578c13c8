/*
 * Holds for each gender a one-letter code, used by toString and the reverse lookup, plus a longer
 * name.
 */
package de.sybelor.app.data.enums;

public enum Gender {
	MALE("m", "male"), FEMALE("f", "female");

	private String gender;
	private String kahunaName;

	private Gender(String gender, String kahunaName) {
		this.gender = gender;
		this.kahunaName = kahunaName;
	}
	
	public String getKahunaName(){
		return this.kahunaName;
	}

	@Override
	public String toString() {
		if (this.equals(MALE)) {
			return "m";
		} else {
			return "f";
		}
	}

	/**
	 * Exactly "m" gives MALE; anything else, such as "male", gives FEMALE.
	 */
	public static Gender getGenderByString(String gender) {
		if (gender.equals(MALE.gender)) {
			return MALE;
		} else {
			return FEMALE;
		}
	}
}
