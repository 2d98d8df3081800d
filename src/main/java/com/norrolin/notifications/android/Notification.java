/*
 * Holds the fields of one notification record as plain values, with a getter and a setter for
 * each. The full constructor passes every argument unchanged through its setter, so each getter
 * returns exactly what was given. The empty constructor leaves the strings null and the three ints
 * at zero. NotificationPopup reads the ID, title, description, try-now text, URL and type from it
 * to fill and act on its popup.
 */
package com.norrolin.notifications.android;

public class Notification {
	private String mNotification_AppId;
	private String mNotification_AdImage;
	/**
	 * The click and impression limits are stored as strings, and nothing in this class parses or
	 * checks them.
	 */
	private String mNotification_ID, mNotification_Description, mNotification_Title, mNotification_TryNowText,
	 	mNotification_CancelText, mNotification_MaxClick, mNotification_MaxImpression,mNotification_URL;
	/**
	 * NotificationPopup compares this against Constants.NOTIFICATION_TYPE_CLEVERNET to choose
	 * which URL the Try Now button opens.
	 */
	private int type;
	/**
	 * Unlike its neighbours this field has no m prefix. The constructor parameter with the same
	 * name shadows it, which is why the constructor stores the value through the setter and not by
	 * plain assignment.
	 */
	private String kNotification_InstalledRewardPoints;
	private int mNotification_NumberDaysFreeAds;
	private int mNotification_InstallStatus;
	
	/**
	 * Every field keeps its default: null for the strings and zero for type, free-ad days and
	 * install status.
	 */
	public Notification() {}
	/**
	 * No argument is validated, so a null string or any int value is stored as given.
	 */
	public Notification(String aNotification_ID,
                        String aNotification_Description,
                        String aNotification_Title,
                        String amNotification_TryNowText,
                        String amNotification_CancelText,
                        String amNotification_MaxClick,
                        String amNotification_MaxImpression, 
                        String amNotification_URL, 
                        String amNotification_AdImage, 
                        String amNotification_AppId, 
                        int atype, 
                        String kNotification_InstalledRewardPoints, 
                        int kNotification_NumberDaysFreeAds, 
                        int kNotification_InstallStatus) {
		this.setkNotification_ID(aNotification_ID);
		this.setkNotification_Description(aNotification_Description);
		this.setkNotification_Title(aNotification_Title);
		this.setkNotification_TryNowText(amNotification_TryNowText);
		this.setkNotification_CancelText(amNotification_CancelText);
		this.setkNotification_MaxClick(amNotification_MaxClick);
		this.setkNotification_MaxImpression(amNotification_MaxImpression);
		this.setkNotification_URL(amNotification_URL);
		this.setkNotification_AdImage(amNotification_AdImage);
		this.setkNotification_AppId(amNotification_AppId);
		this.setType(atype);
		this.setkNotification_InstalledRewardPoints(kNotification_InstalledRewardPoints);
		this.setkNotification_NumberDaysFreeAds(kNotification_NumberDaysFreeAds);
		this.setkNotification_InstallStatus(kNotification_InstallStatus);
	}
	/**
	 * Getter and setter names use a k prefix while the fields they read and write use m.
	 * NotificationPopup passes this ID to the impression counter.
	 */
	public String getkNotification_ID() {
		return mNotification_ID;
	}
	public void setkNotification_ID(String kNotification_ID) {
		this.mNotification_ID = kNotification_ID;
	}
	public String getkNotification_Description() {
		return mNotification_Description;
	}
	public void setkNotification_Description(String kNotification_Description) {
		this.mNotification_Description = kNotification_Description;
	}
	public String getkNotification_Title() {
		return mNotification_Title;
	}
	public void setkNotification_Title(String kNotification_Title) {
		this.mNotification_Title = kNotification_Title;
	}
	public String getkNotification_TryNowText() {
		return mNotification_TryNowText;
	}
	public void setkNotification_TryNowText(String kNotification_TryNowText) {
		this.mNotification_TryNowText = kNotification_TryNowText;
	}
	public String getkNotification_CancelText() {
		return mNotification_CancelText;
	}
	public void setkNotification_CancelText(String kNotification_CancelText) {
		this.mNotification_CancelText = kNotification_CancelText;
	}
	public String getkNotification_MaxClick() {
		return mNotification_MaxClick;
	}
	public void setkNotification_MaxClick(String kNotification_MaxClick) {
		this.mNotification_MaxClick = kNotification_MaxClick;
	}
	public String getkNotification_MaxImpression() {
		return mNotification_MaxImpression;
	}
	public void setkNotification_MaxImpression(String kNotification_MaxImpression) {
		this.mNotification_MaxImpression = kNotification_MaxImpression;
	}
	public String getkNotification_URL() {
		return mNotification_URL;
	}
	public void setkNotification_URL(String kNotification_URL) {
		this.mNotification_URL = kNotification_URL;
	}
	public String getkNotification_AppId() {
		return mNotification_AppId;
	}
	public void setkNotification_AppId(String kNotification_AppId) {
		this.mNotification_AppId = kNotification_AppId;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getkNotification_AdImage() {
		return mNotification_AdImage;
	}
	public void setkNotification_AdImage(String kNotification_AdImage) {
		this.mNotification_AdImage = kNotification_AdImage;
	}
	/**
	 * The value is returned as the stored string; it is never converted to a number here.
	 */
	public String getkNotification_InstalledRewardPoints() {
		return kNotification_InstalledRewardPoints;
	}
	public void setkNotification_InstalledRewardPoints(
			String kNotification_InstalledRewardPoints) {
		this.kNotification_InstalledRewardPoints = kNotification_InstalledRewardPoints;
	}
	/**
	 * These are plain int stores, and any range or meaning of the values is left to callers.
	 */
	public int getkNotification_NumberDaysFreeAds() {
		return mNotification_NumberDaysFreeAds;
	}
	public void setkNotification_NumberDaysFreeAds(
			int kNotification_NumberDaysFreeAds) {
		this.mNotification_NumberDaysFreeAds = kNotification_NumberDaysFreeAds;
	}
	public int getkNotification_InstallStatus() {
		return mNotification_InstallStatus;
	}
	public void setkNotification_InstallStatus(int kNotification_InstallStatus) {
		this.mNotification_InstallStatus = kNotification_InstallStatus;
	}
}
