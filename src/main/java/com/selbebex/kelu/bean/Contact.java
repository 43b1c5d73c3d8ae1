/*
 * Serializable record of a phone contact with its contact and photo ids, display name, phone
 * number, app user id and friend flag, plus an avatar bitmap and URI held only in memory. Equality
 * and hashing both depend only on the phone number.
 */
package com.selbebex.kelu.bean;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.Serializable;

public class Contact implements Serializable{
	
	private static final long serialVersionUID = 5907876758808272432L;
	
	private int uid;
	private long contactID;
	private String contactName;
	private String phoneNumber;
	private boolean friend;
	private long photoID;
	/**
	 * The avatar and its URI are transient, so Java serialization skips them and they come back
	 * null after deserialization; callers must load them again.
	 */
	private transient Bitmap avatar;
	private transient Uri avatarUri;
	
	/**
	 * Two contacts match only when this one's phone number is non-null and equal to the other's;
	 * names and ids are ignored, and a null number here makes the result false for every argument.
	 */
	@Override
	public boolean equals(Object o) {
		boolean sameObj = false;
		if(o instanceof Contact){
			Contact tmp = (Contact) o;
			if(this.phoneNumber != null && this.phoneNumber.equals(tmp.getPhoneNumber())){
				sameObj = true;
			}
		}
		return sameObj;
	}
	
	/**
	 * Gives 0 for a null number, otherwise the string hash, so contacts that equals treats as the
	 * same share a hash code.
	 */
	@Override
	public int hashCode() {
		return phoneNumber == null ? 0 : phoneNumber.hashCode();
	}
	
	public Bitmap getAvatar() {
		return avatar;
	}
	public Uri getAvatarUri() {
		return avatarUri;
	}
	public long getContactID() {
		return contactID;
	}
	public String getContactName() {
		return contactName;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public long getPhotoID() {
		return photoID;
	}
	public int getUid() {
		return uid;
	}
	public boolean isFriend() {
		return friend;
	}
	public void setAvatar(Bitmap avatar) {
		this.avatar = avatar;
	}
	public void setAvatarUri(Uri avatarUri) {
		this.avatarUri = avatarUri;
	}
	public void setContactID(long contactID) {
		this.contactID = contactID;
	}
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	public void setFriend(boolean friend) {
		this.friend = friend;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public void setPhotoID(long photoID) {
		this.photoID = photoID;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	
	

}
