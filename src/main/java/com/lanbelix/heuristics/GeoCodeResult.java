package com.lanbelix.heuristics;

/**
 * One reverse-geocoding answer: the formatted address of the first result.
 */
public class GeoCodeResult {

	private final String address;

	public GeoCodeResult(String address) {
		this.address = address;
	}

	@Override
	public String toString() {
		return address;
	}
}
