/*
 * Process-wide holder for the current warning display state and location. Header text, header
 * message and colour are restored from ContextHolder on creation and written back through it by
 * every setter, while cells and location live only in memory.
 */
package de.peltevio.data;

import android.location.Location;

import de.peltevio.ContextHolder;
import de.peltevio.bo.Cell;

import java.util.ArrayList;

public class WInfoDataStorage {

	private Location currentLocation;
	private String headerText;
	private String headerMessage;
	private String color;
	private static WInfoDataStorage instance;
	/**
	 * Cells grouped as a list of lists; setCells keeps the given reference without copying it.
	 */
	private ArrayList<ArrayList<Cell>> cells;
	
	public static synchronized WInfoDataStorage getInstance() {

		if (instance == null) {
			instance = new WInfoDataStorage();
		}
		return instance;
	}

	private WInfoDataStorage() {
		
		// Loading goes through the setters, so each value read from ContextHolder is saved back to
		// it right away during construction.
		final ContextHolder ctx = ContextHolder.getInstance();
		
		setHeaderText(ctx.getSavedLastHeaderText());
		setHeaderMessage(ctx.getSavedLastHeaderSubText());
		setColor(ctx.getSavedColor());
	}
	
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
		ContextHolder.getInstance().saveColor(color);
	}
	
	public String getHeaderText() {
		return headerText;
	}
	public void setHeaderText(String headerText) {
		this.headerText = headerText;
		ContextHolder.getInstance().saveHeaderText(headerText);
	}
	public String getHeaderMessage() {
		return headerMessage;
	}
	public void setHeaderMessage(String headerMessage) {
		this.headerMessage = headerMessage;
		ContextHolder.getInstance().saveHeaderSubText(headerMessage);
	}
	public ArrayList<ArrayList<Cell>> getCells() {
		return cells;
	}
	public void setCells(ArrayList<ArrayList<Cell>> cells) {
		this.cells = cells;
	}

	public Location getCurrentLocation() {
		return currentLocation;
	}

	public void setCurrentLocation(Location currentLocation) {
		this.currentLocation = currentLocation;
	}
	
}
