/*
 * Holds one address attached to a workmate id: descriptive text parts, two integer positions, and
 * a fixed address type of 2. Values arrive through the nested Builder, which fills a single
 * instance created from the workmate id, or through the public ten-argument constructor. Setters
 * can afterwards change every field except the type and the last-update value.
 */
package com.brilabex.drive.workmates;

public class WorkmateAddress {
	private int mWorkmateId;
	/**
	 * Final and set here, so every instance reports 2 from getAddrType() and toString().
	 */
	private final int mAddrType = 2;
	private int mLastUpdate;
	private String mDesc;
	private String mHouseNum;
	private String mStreet;
	private String mPostal;
	private String mCity;
	private String mState;
	private int mPosX;
	private int mPosY;
	private String mCountry;
	
	public static class Builder {
		private final WorkmateAddress mInstance;
		
		public Builder(int workmateId) {
			mInstance = new WorkmateAddress(workmateId);
		}
		
		public WorkmateAddress build() {
			return mInstance;
		}

		/**
		 * Package-private and the only writer of mLastUpdate. There is no setter and the public
		 * constructor skips it, so addresses made outside this package keep 0.
		 */
		Builder lastUpdate(int lastUpdate) {
			mInstance.mLastUpdate = lastUpdate;
			return this;
		}
		
		public Builder desc(String desc) {
			mInstance.mDesc = desc;
			return this;
		}
		
		public Builder houseNum(String houseNum) {
			mInstance.mHouseNum = houseNum;
			return this;
		}
		
		public Builder street(String street) {
			mInstance.mStreet = street;
			return this;
		}
		
		public Builder postal(String postal) {
			mInstance.mPostal = postal;
			return this;
		}

		public Builder city(String city) {
			mInstance.mCity = city;
			return this;
		}
		
		public Builder country(String country) {
			mInstance.mCountry = country;
			return this;
		}

		public Builder state(String state) {
			mInstance.mState = state;
			return this;
		}
				
		public Builder posX(int posX) {
			mInstance.mPosX = posX;
			return this;
		}
		
		public Builder posY(int posY) {
			mInstance.mPosY = posY;
			return this;
		}
		
	}
		
	/**
	 * Package-private and used by the Builder. Every field except the workmate id stays null or 0.
	 */
	WorkmateAddress(int workmateId) {
		this.mWorkmateId = workmateId;		
	}
	
	/**
	 * Takes country before state, the reverse of the field order. Both are Strings, so swapping
	 * them compiles. The explicit super() only calls the Object constructor, exactly as the
	 * implicit call would.
	 */
	public WorkmateAddress(int workmateId, String desc,
			String houseNum, String street, String postal, String city, 
			String country, String state, int posX, int posY) {
		super();
		this.mWorkmateId = workmateId;		
		this.mDesc = desc;
		this.mHouseNum = houseNum;
		this.mStreet = street;
		this.mPostal = postal;
		this.mCity = city;
		this.mCountry = country;
		this.mState = state;
		this.mPosX = posX;
		this.mPosY = posY;
	}
	
	public int getWorkmateId() {
		return mWorkmateId;
	}
	public int getAddrType() {
		return mAddrType;
	}
	public int getLastUpdate() {
		return mLastUpdate;
	}
	public String getDesc() {
		return mDesc;
	}
	public String getHouseNum() {
		return mHouseNum;
	}
	public String getStreet() {
		return mStreet;
	}
	public String getPostal() {
		return mPostal;
	}
	public String getCity() {
		return mCity;
	}
	public String getCountry() {
		return mCountry;		
	}
	public String getState() {
		return mState;
	}
	public int getPosX() {
		return mPosX;
	}
	public int getPosY() {
		return mPosY;
	}
	
	public void setWorkmateId(int workmateId) {
		this.mWorkmateId = workmateId;		
	}
	public void setDesc(String desc) {
		this.mDesc = desc;
	}
	public void setHouseNum(String houseNum) {
		this.mHouseNum = houseNum;
	}
	public void setStreet(String street) {
		this.mStreet = street;
	}
	public void setPostal(String postal) {
		this.mPostal = postal;
	}
	public void setCity(String city) {
		this.mCity = city;
	}
	public void setCountry(String country) {
		this.mCountry = country;		
	}
	public void setState(String state) {
		this.mState = state;
	}
	public void setPosX(int posX) {
		this.mPosX = posX;
	}
	public void setPosY(int posY) {
		this.mPosY = posY;
	}
	
	/**
	 * Prints fields in declaration order, so mCountry comes last. Null strings appear as "null".
	 */
	@Override
	public String toString() {
		return "WorkmateAddress [mWorkmateId=" + mWorkmateId + ", mAddrType="
				+ mAddrType + ", mLastUpdate=" + mLastUpdate + ", mDesc="
				+ mDesc + ", mHouseNum=" + mHouseNum + ", mStreet=" + mStreet
				+ ", mPostal=" + mPostal + ", mCity=" + mCity + ", mState="
				+ mState + ", mPosX=" + mPosX + ", mPosY=" + mPosY
				+ ", mCountry=" + mCountry + "]";
	}
}
