package de.peltevio.activity;

/**callback for updating the activity header*/
public interface IHeaderListener {
	/**
	 * BaseActivity answers by running setHeader again.
	 */
	public void updateHeader();
}
