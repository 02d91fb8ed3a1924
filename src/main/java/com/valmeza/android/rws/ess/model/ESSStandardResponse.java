package com.valmeza.android.rws.ess.model;

/**
 * The {statusCode, message} reply most services give, and the base of the replies that carry it too.
 */
public class ESSStandardResponse extends ESSResponseData {

	private String statusCode;
	private String message;

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
