package de.sybelor.app.data;

/**
 * Subscription types, each paired with the lowercase string used for kahuna.
 */
public enum AboType {

	/**
	 * Basic kahuna-Abo type
	 */
	BASIC("basic"),

	/**
	 * Premium kahuna-Abo type
	 */
	PREMIUM("premium");


	/**
	 * The name of the enum as Kahuna stores it.
	 */
	private String kahunaName;


	/**
	 * Default constructor that gets the kahuna name.
	 * @param kahunaName
	 * 		The name of this enum as it appears in kahuna
	 */
	private AboType(String kahunaName){
		this.kahunaName = kahunaName;
	}

	/**
	 * Getter for the kahunaName
	 * @return
	 * 		The name of this {@link Enum} as used in kahuna tracking
	 */
	public String getKahunaName(){
		return kahunaName;
	}

}
