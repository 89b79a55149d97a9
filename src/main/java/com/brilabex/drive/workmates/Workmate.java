/*
 * Holds one workmate record, keyed by its own id and the user id it belongs to, with profile
 * fields set through the nested Builder, the public fourteen-argument constructor, or setters. The
 * Builder allocates the Workmate at once and writes each chained value into it, so build() returns
 * that same live object. Status is fixed at 2 for every instance. The sync value can only be given
 * through the package-private Builder method, since there is no setter and the full constructor
 * does not take it.
 */
package com.brilabex.drive.workmates;

public class Workmate {	
	private int mId;
	private String mName;
	private int mUserId;
	/**
	 * Final and initialised here, so no constructor, Builder call or setter can change it.
	 * getStatus() and toString() always report 2.
	 */
	private final int mStatus = 2;
	private String mPersMsg;
	private int mTwitter;
	private String mAvatar;
	private int mSync;
	private int mReloadAvatar;
	private String mFirstName;
	private String mLastName;
	private String mCountryIso;	
	private int mGender;
	private String mBirthday;
	/**
	 * Stays false for Builder-made instances unless deleted(true) is called. The full constructor
	 * overwrites it with its argument.
	 */
	private boolean mDeleted = false;
	private String mMapIcon;
	
	public static class Builder {	
		private final Workmate mWorkmate;
		
		/**
		 * Takes name before id, while the package-private constructor takes id before name.
		 * Because id and userId are both ints, swapping them here compiles and stores each key in
		 * the other's field.
		 */
		public Builder(String name, int id, int userId) {
			mWorkmate = new Workmate(id, name, userId);		
		}
		
		public Workmate build() {
			return mWorkmate;
		}

		public Builder twitter(int twitter) {
			mWorkmate.mTwitter = twitter;
			return this;
		}

		/**
		 * Package-private and the only way to set mSync, so instances built outside this package,
		 * or with the public constructor, always read 0 from getSync().
		 */
		Builder sync(int sync) {
			mWorkmate.mSync = sync;
			return this;
		}

		public Builder avatar(String avatarUrl) {
			mWorkmate.mAvatar = avatarUrl;
			return this;
		}

		public Builder reloadAvatar(int reloadAvatar) {
			mWorkmate.mReloadAvatar = reloadAvatar;
			return this;
		}

		public Builder persMsg(String persMsg) {
			mWorkmate.mPersMsg = persMsg;
			return this;
		}

		public Builder firstName(String firstName){
			mWorkmate.mFirstName = firstName;
			return this;
		}
		
		public Builder lastName(String lastName){
			mWorkmate.mLastName = lastName;
			return this;
		}
		
		public Builder countryIso(String countryIso){
			mWorkmate.mCountryIso = countryIso;
			return this;
		}
		
		public Builder gender(int gender){
			mWorkmate.mGender = gender;
			return this;
		}
		
		public Builder birthday(String birthday){
			mWorkmate.mBirthday = birthday;
			return this;
		}
		
		public Builder deleted(boolean deleted){
			mWorkmate.mDeleted = deleted;
			return this;
		}

		public Builder mapIcon(String mapIcon) {
			mWorkmate.mMapIcon = mapIcon;
			return this;			
		}
	}
	
	Workmate(int id, String name, int userId) {
		this.mId = id;	
		this.mName = name;
		this.mUserId = userId;
	}
	
	/**
	 * Sets every field except mSync, which stays 0, and mStatus, which is fixed at 2. The false
	 * from the mDeleted initialiser is replaced by whatever is passed as deleted.
	 */
	public Workmate(int id, String name, int userId, String persMsg, int twitter, 
			String avatar, int reloadAvatar, String firstName, String lastName, String countryIso, 
			int gender, String birthday, boolean deleted, String mapIcon) {
		this.mId = id;
		this.mName = name;
		this.mUserId = userId;
		this.mPersMsg = persMsg;
		this.mTwitter = twitter;
		this.mAvatar = avatar;
		this.mReloadAvatar = reloadAvatar;
		this.mFirstName = firstName;
		this.mLastName = lastName;
		this.mCountryIso = countryIso;
		this.mGender = gender;
		this.mBirthday = birthday;
		this.mDeleted = deleted;
		this.mMapIcon = mapIcon;
	}

	public int getId() {
		return mId;
	}
	
	public void setId(int id) {
		this.mId = id;
	}
	
	public String getName() {
		return mName;
	}
	
	public void setName(String name) {
		this.mName = name;		
	}
	
	public int getUserId() {
		return mUserId;
	}
	public void setUserId(int userId) {
		this.mUserId = userId;		
	}
	public int getStatus() {
		return mStatus;
	}
	public String getPersMsg() {
		return mPersMsg;
	}
	
	public void setPersMsg(String persMsg) {
		this.mPersMsg = persMsg;
	}
	
	public int getTwitter() {
		return mTwitter;
	}
	
	public void setTwitter(int twitter) {
		this.mTwitter = twitter;
	}
	
	public String getAvatar() {
		return mAvatar;
	}

	public void setAvatar(String avatar) {
		this.mAvatar = avatar;
	}

	public int getSync() {
		return mSync;
	}
	
	public int getReloadAvatar() {
		return mReloadAvatar;
	}

	public void setReloadAvatar(int reloadAvatar) {
		this.mReloadAvatar = reloadAvatar;
	}
	
	public String getFirstName() {
		return mFirstName;
	}

	public void setFirstName(String firstName) {
		this.mFirstName = firstName;
	}

	public String getLastName() {
		return mLastName;
	}

	public void setLastName(String lastName) {
		this.mLastName = lastName;
	}

	public String getCountryIso() {
		return mCountryIso;
	}

	public void setCountryIso(String countryIso) {
		this.mCountryIso = countryIso;
	}

	public int getGender() {
		return mGender;
	}

	public void setGender(int gender) {
		this.mGender = gender;
	}
	
	public String getBirthday() {
		return mBirthday;
	}

	public void setBirthday(String birthday) {
		this.mBirthday = birthday;
	}
	
	public boolean isDeleted(){
		return mDeleted;
	}
	
	public void setDeleted(boolean deleted){
		this.mDeleted = deleted;
	}

	public String getMapIcon() {
		return mMapIcon;
	}

	public void setMapIcon(String mapIcon) {
		mMapIcon = mapIcon;
	}

	/**
	 * Includes the constant status and the sync value, even though setters can change neither.
	 */
	@Override
	public String toString() {
		return "Workmate [mId=" + mId + ", mName=" + mName
				+ ", mUserId=" + mUserId + ", mStatus=" + mStatus
				+ ", mPersMsg=" + mPersMsg + ", mTwitter=" + mTwitter
				+ ", mAvatar=" + mAvatar + ", mSync=" + mSync
				+ ", mReloadAvatar=" + mReloadAvatar + ", mFirstName="
				+ mFirstName + ", mLastName=" + mLastName + ", mCountryIso="
				+ mCountryIso + ", mGender=" + mGender + ", mBirthday="
				+ mBirthday + ", mDeleted=" + mDeleted + ", mMapIcon=" + mMapIcon
				+ "]";
	}
}
