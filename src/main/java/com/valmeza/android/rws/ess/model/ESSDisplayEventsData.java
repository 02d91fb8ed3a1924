/*
 * Describes one displayed entry marked by four boolean flags: holiday, event, preassignment and
 * blackout. The flags are independent, so nothing stops several of them, or none, from being true.
 * The entry also carries an int date range (fromDateSkey to toDateSkey), a startTime and duration,
 * a frequency, and category strings. It is a plain holder with no base class, and every int reads
 * 0 until it is set.
 */
package com.valmeza.android.rws.ess.model;

public class ESSDisplayEventsData {
	
	/**
	 * preAsgnId and preAsgnName are filled independently of isPreassign, so a non-zero id does not
	 * imply that the flag is set, or the reverse.
	 */
	private int preAsgnId;
	private String preAsgnName;
	private int frequency;
	private int startTime;
	private int duration;
	/**
	 * Both bounds of the range are plain ints, and nothing checks that fromDateSkey is not after
	 * toDateSkey. A one-day entry would hold the same value in both.
	 */
	private int fromDateSkey;
	private int toDateSkey;
	private String category;
	private String categoryName;
	private String storeEventCategory;
	/**
	 * Each flag is named isX and has accessors isX() and setX, so JavaBeans-style introspection
	 * exposes the properties as holiday, event, preassign and blackout.
	 */
	private boolean isHoliday;
	private boolean isEvent;
	private boolean isPreassign;
	private boolean isBlackout;
	
	public int getPreAsgnId() {
		return preAsgnId;
	}
	public void setPreAsgnId(int preAsgnId) {
		this.preAsgnId = preAsgnId;
	}
	public String getPreAsgnName() {
		return preAsgnName;
	}
	public void setPreAsgnName(String preAsgnName) {
		this.preAsgnName = preAsgnName;
	}
	public int getFrequency() {
		return frequency;
	}
	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}
	public int getStartTime() {
		return startTime;
	}
	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public int getFromDateSkey() {
		return fromDateSkey;
	}
	public void setFromDateSkey(int fromDateSkey) {
		this.fromDateSkey = fromDateSkey;
	}
	public int getToDateSkey() {
		return toDateSkey;
	}
	public void setToDateSkey(int toDateSkey) {
		this.toDateSkey = toDateSkey;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getStoreEventCategory() {
		return storeEventCategory;
	}
	public void setStoreEventCategory(String storeEventCategory) {
		this.storeEventCategory = storeEventCategory;
	}
	public boolean isHoliday() {
		return isHoliday;
	}
	public void setHoliday(boolean isHoliday) {
		this.isHoliday = isHoliday;
	}
	public boolean isEvent() {
		return isEvent;
	}
	public void setEvent(boolean isEvent) {
		this.isEvent = isEvent;
	}
	public boolean isPreassign() {
		return isPreassign;
	}
	public void setPreassign(boolean isPreassign) {
		this.isPreassign = isPreassign;
	}
	public boolean isBlackout() {
		return isBlackout;
	}
	public void setBlackout(boolean isBlackout) {
		this.isBlackout = isBlackout;
	}
		
}
