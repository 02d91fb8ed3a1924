/*
 * Holds the details of one share request between a source store and a destination store. For each
 * side it keeps a status, the last user, a last-update time and a comment, alongside the request
 * and mapping numbers, a date range as long skeys, the unit, and the employee comment. It
 * implements Serializable directly rather than extending ESSResponseData. Because no
 * serialVersionUID is declared, the JVM derives one from the class's shape, so adding or removing
 * members stops older serialized forms from being read back.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

/**
 * This class represents ESSShareRequestDetailsData class to
 * parse details of Share Request response  
 */
public class ESSShareRequestDetailsData implements Serializable{

	/**
	 * mappingNo and requestNo default to 0 until set.
	 */
	private int mappingNo;
	private int requestNo;
	/**
	 * The skeys are longs here, while ESSRequestResponse uses ints for fields with the same names,
	 * so copying from this type to that one needs a narrowing cast.
	 */
	private long effDateSkey;
	private long endDateSkey;
	/**
	 * The source* fields and the dest* fields form two parallel groups of four, each written
	 * independently; nothing links a status to its matching time or user.
	 */
	private long sourceStoreLastUpdateTime;
	private long destStoreLastUpdateTime;
	private String unitId;
	private String unitName;
	private String sourceStoreStatus;
	private String destStoreStatus;
	private String sourceStoreLastUser;
	private String destStoreLastUser;
	/**
	 * The comment fields stay null until set.
	 */
	private String empComment;
	private String sourceStoreComment;
	private String destStoreComment;
	
	public int getMappingNo() {
		return mappingNo;
	}
	public void setMappingNo(int mappingNo) {
		this.mappingNo = mappingNo;
	}
	public int getRequestNo() {
		return requestNo;
	}
	public void setRequestNo(int requestNo) {
		this.requestNo = requestNo;
	}
	public long getEffDateSkey() {
		return effDateSkey;
	}
	public void setEffDateSkey(long effDateSkey) {
		this.effDateSkey = effDateSkey;
	}
	public long getEndDateSkey() {
		return endDateSkey;
	}
	public void setEndDateSkey(long endDateSkey) {
		this.endDateSkey = endDateSkey;
	}
	public long getSourceStoreLastUpdateTime() {
		return sourceStoreLastUpdateTime;
	}
	public void setSourceStoreLastUpdateTime(long sourceStoreLastUpdateTime) {
		this.sourceStoreLastUpdateTime = sourceStoreLastUpdateTime;
	}
	public long getDestStoreLastUpdateTime() {
		return destStoreLastUpdateTime;
	}
	public void setDestStoreLastUpdateTime(long destStoreLastUpdateTime) {
		this.destStoreLastUpdateTime = destStoreLastUpdateTime;
	}
	public String getUnitId() {
		return unitId;
	}
	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}
	public String getUnitName() {
		return unitName;
	}
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
	public String getSourceStoreStatus() {
		return sourceStoreStatus;
	}
	public void setSourceStoreStatus(String sourceStoreStatus) {
		this.sourceStoreStatus = sourceStoreStatus;
	}
	public String getDestStoreStatus() {
		return destStoreStatus;
	}
	public void setDestStoreStatus(String destStoreStatus) {
		this.destStoreStatus = destStoreStatus;
	}
	public String getSourceStoreLastUser() {
		return sourceStoreLastUser;
	}
	public void setSourceStoreLastUser(String sourceStoreLastUser) {
		this.sourceStoreLastUser = sourceStoreLastUser;
	}
	public String getDestStoreLastUser() {
		return destStoreLastUser;
	}
	public void setDestStoreLastUser(String destStoreLastUser) {
		this.destStoreLastUser = destStoreLastUser;
	}
	public String getEmpComment() {
		return empComment;
	}
	public void setEmpComment(String empComment) {
		this.empComment = empComment;
	}
	public String getSourceStoreComment() {
		return sourceStoreComment;
	}
	public void setSourceStoreComment(String sourceStoreComment) {
		this.sourceStoreComment = sourceStoreComment;
	}
	public String getDestStoreComment() {
		return destStoreComment;
	}
	public void setDestStoreComment(String destStoreComment) {
		this.destStoreComment = destStoreComment;
	}
}
