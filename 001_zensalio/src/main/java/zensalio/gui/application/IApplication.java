package zensalio.gui.application;

import zensalio.gui.menus.MainMenu;

/**
 * Class used to provide TradingGUI with a way to communicate with the running application.
 */
public interface IApplication {
	/**
	 *  Application initialisator.
	 */
	void init();
	/**
	 *  Stops the application when needed(before exit).
	 */
	void stop();
	/**
	 * Sets title in application title bar.
	 * @param title
	 */
	void setTitle(String title);
	/**
	 * Sets the main menu of the application.
	 * @param mainMenu Main menu to be set.
	 */
	void setMenu(MainMenu mainMenu);

	/**
	 * Get upper left corner x-ordinate
	 */
	public int getWindowX();

	/**
	 * Get upper left corner y-ordinate
	 */
	public int getWindowY();

	/**
	 * Get window width
	 */
	public int getWindowWidth();

	/**
	 * Get window height
	 */
	public int getWindowHeight();
}
