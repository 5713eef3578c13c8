/*
 * Registers a new account with a POST to the platform onboarding URL, sending seven profile and
 * login fields as form parameters. Callers fill the fields through the setters before doRequest,
 * because getPostParams reads them only while the request is built. Overriding getUrl means no
 * query parameters are used.
 */
package de.sybelor.app.backend;

import android.content.Context;

import com.android.volley.Request;

import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;
import de.sybelor.app.data.enums.Gender;

import java.util.HashMap;
import java.util.Map;

public class RegisterOnboardingRequest extends PlainBackendRequest{

	private String email;
	private String password;
	private Gender gender;
	private String nickname;
	private String birthday;
	private String height;
	private String wgs84Id;

	protected Context requestContext;

	public RegisterOnboardingRequest(Context context, SuccessListener successListener) {
		super(context, successListener);
		requestContext = context;
	}
	
	@Override
	protected int getMethod() {
		return Request.Method.POST;
	}
	
	@Override
	protected String getUrl() {
		return SybelorApplication.getPlatformUrl(R.string.url_register_onboarding);
	}
	
	/**
	 * Every key is put even when its field is unset; in that case its map value is null.
	 */
	@Override
	protected Map<String, String> getPostParams() {
		Map<String, String> parameterMap = new HashMap<String, String>();
		parameterMap.put("email", getEmail());
		parameterMap.put("password", getPassword());
		// Gender is the only field converted with toString, so a null gender throws
		// NullPointerException here instead of giving a null entry.
		parameterMap.put("gender", getGender().toString());
		parameterMap.put("nickname", getNickname());
		parameterMap.put("birthday", getBirthday());
		parameterMap.put("height", getHeight());
		parameterMap.put("wgs84Id", getWgs84Id());
		
		return parameterMap;
	}
	
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Gender getGender() {
		return gender;
	}

	public void setGender(Gender gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWgs84Id() {
		return wgs84Id;
	}

	public void setWgs84Id(String wgs84Id) {
		this.wgs84Id = wgs84Id;
	}
}
