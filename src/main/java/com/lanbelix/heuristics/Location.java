package com.lanbelix.heuristics;

/**
 * Holder for one location row (or the folded Dignosis rows), filled by DBAdapter. Fields stay null
 * until they are set.
 */
public class Location {

	/*********** Declare Used Variables *********/
	private String Latitude = null;
	private String Longitude = null;
	private String Date = null;
	private String Time = null;
	private String Speed = null;
	private String address = null;
	private String Status = null;

	/**
	 * A stored coordinate, its N/E letter already removed, in degrees: the letter of the other
	 * hemisphere (S or W) makes it negative.
	 */
	public static double degrees(String text, String negative) {
		return Double.parseDouble(text.replace(negative, "")) * (text.contains(negative) ? -1 : 1);
	}

	/*********** Get and Set Methods ******************/
	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String Latitude) {
		this.Latitude = Latitude;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String Longitude) {
		this.Longitude = Longitude;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String Date) {
		this.Date = Date;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String Time) {
		this.Time = Time;
	}

	public String getSpeed() {
		return Speed;
	}

	public void setSpeed(String Speed) {
		this.Speed = Speed;
	}

	public String getaddress() {
		return address;
	}

	public void setaddress(String address) {
		this.address = address;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String Status) {
		this.Status = Status;
	}

}
