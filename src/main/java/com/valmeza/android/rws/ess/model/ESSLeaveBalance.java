/*
 * Holds one leave type's figures: its identifiers and descriptive texts as strings, its amounts as
 * doubles and its next award as a long. Each sits behind a plain getter and setter with no checks.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

/**
 * The balance of one leave type: total, used and what is left.
 */
public class ESSLeaveBalance implements Serializable {

	private String type;
	private String code;
	private String tmoffCdDesc;
	private String unitUsage;
	/**
	 * total, used and balance are stored separately. Nothing here computes balance as total minus
	 * used, so each keeps whatever value was set.
	 */
	private double total;
	private double used;
	private double balance;
	/**
	 * Kept as a raw long with no conversion here, and it reads 0 until set.
	 */
	private long nextAwardDate;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTmoffCdDesc() {
		return tmoffCdDesc;
	}

	public void setTmoffCdDesc(String tmoffCdDesc) {
		this.tmoffCdDesc = tmoffCdDesc;
	}

	public String getUnitUsage() {
		return unitUsage;
	}

	public void setUnitUsage(String unitUsage) {
		this.unitUsage = unitUsage;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public double getUsed() {
		return used;
	}

	public void setUsed(double used) {
		this.used = used;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public long getNextAwardDate() {
		return nextAwardDate;
	}

	public void setNextAwardDate(long nextAwardDate) {
		this.nextAwardDate = nextAwardDate;
	}
}
