/*
 * Holds one user's profile in mutable fields, filled through the nested Builder, the public
 * fifteen-argument constructor, or the setters after construction. The Builder creates the User at
 * once from login and id, and each chained call writes straight into that instance, so build()
 * only hands it back. Nothing validates or normalises the values. Any field not given keeps the
 * Java default: null for strings and 0 for ints. toString prints every field under its field name.
 */
package com.brilabex.drive.workmates;

public class User {	
	private String mLogin;	 
	private String mWorkmateSync;
	private int mTwitter;	
	private String mAvatar;	
	private int mSharePos;
	private int mId;	
	private String mLocations;
	private String mPersMsg;	
	private String mFirstName;
	private String mLastName;
	private String mCountryIso;	
	private int mGender;
	private String mBirthday;	
	private String mMessageSyng;
	private String mReceiveInfo;
	
	/**
	 * Builder owns exactly one User, created in its constructor. build() returns that same object
	 * rather than a copy, so calling build() twice yields one instance, and any Builder call made
	 * after build() still changes the returned User.
	 */
	public static class Builder {	
		private final User mUser;
		
		/**
		 * Login and id are the only values fixed here. For example, new Builder("a", 7).build()
		 * gives a User with login "a", id 7, twitter, sharePos and gender 0, and every other
		 * string null.
		 */
		public Builder(String login, int userId) {
			mUser = new User(login, userId);		
		}
		
		public User build() {
			return mUser;
		}

		public Builder workmateSync(String workmateSync){
			mUser.mWorkmateSync = workmateSync;
			return this;
		}
		
		public Builder twitter(int twitter){
			mUser.mTwitter = twitter;
			return this;
		}
		
		public Builder avatar(String avatar){
			mUser.mAvatar = avatar;
			return this;
		}
		
		public Builder sharePos(int sharePos){
			mUser.mSharePos = sharePos;
			return this;
		}
		
		public Builder locations(String locations){
			mUser.mLocations = locations;
			return this;
		}
		
		public Builder persMsg(String persMsg){
			mUser.mPersMsg = persMsg;
			return this;
		}
		
		public Builder firstName(String firstName){
			mUser.mFirstName = firstName;
			return this;
		}
		
		public Builder lastName(String lastName){
			mUser.mLastName = lastName;
			return this;
		}
		
		public Builder countryIso(String countryIso){
			mUser.mCountryIso = countryIso;
			return this;
		}
		
		public Builder gender(int gender){
			mUser.mGender = gender;
			return this;
		}
		
		public Builder birthday(String birthday){
			mUser.mBirthday = birthday;
			return this;
		}
		
		public Builder messageSyng(String messageSyng){
			mUser.mMessageSyng = messageSyng;
			return this;
		}
				
		public Builder receiveInfo(String receiveInfo){
			mUser.mReceiveInfo = receiveInfo;
			return this;
		}				
	}	
	
	/**
	 * Package-private, so code outside this package cannot use this two-argument form and must go
	 * through the Builder or the full constructor. Every field except login and id stays at its
	 * default.
	 */
	User(String login, int userId) {
		this.mLogin = login;	
		this.mId = userId;
	}
	
	/**
	 * Full constructor. The arguments follow the field declaration order, userId sixth, after
	 * sharePos. Two adjacent int or String parameters can be swapped with no compile error.
	 */
	public User(String login, String workmateSync, int twitter, String avatar, int sharePos, 
			int userId, String locations, String persMsg, String firstName, String lastName, 
			String countryIso, int gender, String birthday, String messageSyng, String receiveInfo) {
		this.mLogin = login;
		this.mWorkmateSync = workmateSync;
		this.mTwitter = twitter;
		this.mAvatar = avatar;
		this.mSharePos = sharePos;
		this.mId = userId;
		this.mLocations = locations;
		this.mPersMsg = persMsg;
		this.mFirstName = firstName;
		this.mLastName = lastName;
		this.mCountryIso = countryIso;
		this.mGender = gender;
		this.mBirthday = birthday;
		this.mMessageSyng = messageSyng;
		this.mReceiveInfo = receiveInfo;
	}
	
	public String getLogin() {
		return mLogin;
	}

	public String getWorkmateSync() {
		return mWorkmateSync;
	}

	public int getTwitter() {
		return mTwitter;
	}

	public String getAvatar() {
		return mAvatar;
	}

	public int getId() {
		return mId;
	}

	public String getLocations() {
		return mLocations;
	}
	
	public String getPersMsg() {
		return mPersMsg;
	}

	public String getFirstName() {
		return mFirstName;
	}

	public String getLastName() {
		return mLastName;
	}

	public String getCountryIso() {
		return mCountryIso;
	}
	
	public int getGender() {
		return mGender;
	}

	public String getBirthday() {
		return mBirthday;
	}

	public String getMessageSyng() {
		return mMessageSyng;
	}
	
	public String getReceiveInfo() {
		return mReceiveInfo;
	}

	/**
	 * Setters accept any value, including null, and replace the field directly. They do not return
	 * this, so unlike the Builder methods they cannot be chained.
	 */
	public void setLogin(String login) {
		mLogin = login;
	}

	public void setWorkmateSync(String workmateSync) {
		mWorkmateSync = workmateSync;
	}
	
	public void setTwitter(int twitter) {
		mTwitter = twitter;
	}

	public void setAvatar(String avatar) {
		mAvatar = avatar;
	}

	public void setId(int id) {
		mId = id;
	}

	public void setLocations(String locations) {
		mLocations = locations;
	}
	
	public void setPersMsg(String persMsg) {
		mPersMsg = persMsg;
	}

	public void setFirstName(String firstName) {
		mFirstName = firstName;
	}

	public void setLastName(String lastName) {
		mLastName = lastName;
	}

	public void setCountryIso(String countryIso) {
		mCountryIso = countryIso;
	}

	public void setGender(int gender) {
		mGender = gender;
	}

	public void setBirthday(String birthday) {
		mBirthday = birthday;
	}	

	public void setMessageSyng(String messageSyng) {
		mMessageSyng = messageSyng;
	}

	public void setReceiveInfo(String receiveInfo) {
		mReceiveInfo = receiveInfo;
	}

	public int getSharePos() {
		return mSharePos;
	}
	
	public void setSharePos(int sharePos) {
		mSharePos = sharePos;
	}
	
	/**
	 * Lists every field with string concatenation, so null strings print as "null". The labels are
	 * the raw field names written into this string, so renaming a field without editing it leaves
	 * a stale label.
	 */
	@Override
	public String toString() {
		return "User [mLogin=" + mLogin + ", mWorkmateSync="
				+ mWorkmateSync + ", mTwitter=" + mTwitter + ", mAvatar="
				+ mAvatar + ", mSharePos=" + mSharePos + ", mId=" + mId
				+ ", mLocations=" + mLocations
				+ ", mPersMsg=" + mPersMsg + ", mFirstName=" + mFirstName
				+ ", mLastName=" + mLastName + ", mCountryIso=" + mCountryIso
				+ ", mGender=" + mGender + ", mBirthday=" + mBirthday
				+ ", mMessageSyng=" + mMessageSyng + ", mReceiveInfo="
				+ mReceiveInfo + "]";
	}
}
