/*
 * Plain data holder for one storm cell: its position as latitude and longitude strings, an integer
 * storm level, a date-time string and an outline polygon of LatLng points. No setter validates or
 * converts its input.
 */
package de.peltevio.bo;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class Cell {

	private String latitude;
	private String longtude;
	private int stormLevel;
	private String dateTime;
	/**
	 * setPoligon stores the caller's list itself, so later changes to that list show through
	 * getPoligon.
	 */
	private ArrayList<LatLng> poligon;
	
	public ArrayList<LatLng> getPoligon() {
		return poligon;
	}
	public void setPoligon(ArrayList<LatLng> poligon) {
		this.poligon = poligon;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongtude() {
		return longtude;
	}
	public void setLongtude(String longtude) {
		this.longtude = longtude;
	}
	public int getStormLevel() {
		return stormLevel;
	}
	public void setStormLevel(int stormLevel) {
		this.stormLevel = stormLevel;
	}
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
}
