package de.peltevio.activity;

/**Interface for defining all needed UI callbacks from background threads*/
public interface IMapActivity 
{
	/**Update map markers*/
	public void updateMarkers();
	/**Update first button caption*/
	public void updateFirstButton();
}
