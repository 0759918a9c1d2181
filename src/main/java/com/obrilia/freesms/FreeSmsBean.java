package com.obrilia.freesms;

/**
 * One sent message as stored in user_history: its text, date-time, receiver number and status.
 */
public class FreeSmsBean {
	private String message, dateandtime, mobileno, status;

	public FreeSmsBean(String message, String dateandtime, String mobileno, String status) {
		this.message = message;
		this.dateandtime = dateandtime;
		this.mobileno = mobileno;
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public String getDateandtime() {
		return dateandtime;
	}

	public String getMobileno() {
		return mobileno;
	}

	public String getStatus() {
		return status;
	}
}
