/*
 * Holds one commandtable row as strings. DBAdapter.getAllMsg fills the device type, message type,
 * message, appended text and number in the table's column order. Every field starts as null until
 * its setter runs, and the getters return the stored values as they are.
 */
package com.lanbelix.heuristics;

public class MessageList {

	/*********** Declare Used Variables *********/
	private String Devicetype = null;
	private String messagetype = null;
	private String message = null;
	private String messageappend = null;
	private String number = null;
	private String image = null;

	/*********** Get and Set Methods ******************/
	public String getDeviceType() {
		return Devicetype;
	}

	public void setDevicetype(String Devicetype) {
		this.Devicetype = Devicetype;
	}

	public String getmessagetype() {
		return messagetype;
	}

	public void setmessagetype(String messagetype) {
		this.messagetype = messagetype;
	}

	public String getmessage() {
		return message;
	}

	public void setmessage(String message) {
		this.message = message;
	}

	public String getmessageappend() {
		return messageappend;
	}

	public void setmessageappend(String messageappend) {
		this.messageappend = messageappend;
	}

	public String getnumber() {
		return number;
	}

	public void setnumber(String number) {
		this.number = number;
	}

}
