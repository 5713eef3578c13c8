/*
 * A JSON exception that carries a list of backend error messages in a public, mutable field,
 * alongside a fixed message.
 */
package de.sybelor.app.backend;

import java.util.ArrayList;

import org.json.JSONException;

public class BackendArrayException extends JSONException
{
	public ArrayList<String> errors;
	
	public BackendArrayException( ArrayList<String> errors )
	{
		super( "A backend error occured" );

		this.errors = errors;
	}
}
