/*
 * Bundles the collections a time-clock context carries, on top of whatever ESSResponseData holds,
 * with plain accessors and no logic. Each getter returns the stored collection itself, so changes
 * made through a getter show up in this object.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ESSTimeClockContextData extends ESSResponseData implements Serializable{

	private ArrayList<ESSDepartmentData> departmentList;
	private HashMap<String,String> productFeatures;
	/**
	 * Holds boxed Integer values, so an element can be null, and unboxing such an element to int
	 * throws NullPointerException.
	 */
	private ArrayList<Integer> txnIdArray;
	private ArrayList<ESSActivtyCodeData> activtyCodeDataList;

	/**
	 * Values are typed Object, so any type can be stored; Java serialization of this object
	 * succeeds only if every value in the map is itself serializable.
	 */
	private Map<String, Object> clockUIOptionsMap;


	public ArrayList<Integer> getTxnIdArray() {
		return txnIdArray;
	}

	public void setTxnIdArray(ArrayList<Integer> txnIdArray) {
		this.txnIdArray = txnIdArray;
	}

	public ArrayList<ESSDepartmentData> getDepartmentList() {
		return departmentList;
	}

	public void setDepartmentList(ArrayList<ESSDepartmentData> departmentList) {
		this.departmentList = departmentList;
	}

	public HashMap<String,String> getProductFeatures() {
		return productFeatures;
	}

	public void setProductFeatures(HashMap<String,String> productFeatures) {
		this.productFeatures = productFeatures;
	}

	public ArrayList<ESSActivtyCodeData> getActivtyCodeDataList() {
		return activtyCodeDataList;
	}

	public void setActivtyCodeDataList(ArrayList<ESSActivtyCodeData> activtyCodeDataList) {
		this.activtyCodeDataList = activtyCodeDataList;
	}

	public Map<String, Object> getClockUIOptionsMap() {
		return clockUIOptionsMap;
	}

	public void setClockUIOptionsMap(Map<String, Object> clockUIOptionsMap) {
		this.clockUIOptionsMap = clockUIOptionsMap;
	}
}
