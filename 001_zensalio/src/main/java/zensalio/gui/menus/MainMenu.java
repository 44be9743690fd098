/*
 * Builds the application's menu bar, opens one tool window per menu item, and switches which menus
 * can be used as the user logs in and out. Most items reuse a single frame held in a field. A
 * click creates that frame when the field is null, and a hide listener disposes it and clears the
 * field so the next click builds a new one. Market depth works differently: each click opens
 * another frame, tracked in a map keyed by a running counter. loginSuccessful and logoutSuccessful
 * set the enabled state, and logoutSuccessful also tears down the open frames.
 */
package zensalio.gui.menus;

import zensalio.api.Control;
import zensalio.api.Enums;
import zensalio.gui.application.TradingGUI;
import zensalio.gui.communication.GUILogOutSenderNoReply;
import zensalio.gui.core.LaF;
import zensalio.gui.frames.BuyFrame;
import zensalio.gui.frames.HelpFrame;
import zensalio.gui.frames.InstrumentsFrame;
import zensalio.gui.frames.LoginFrame;
import zensalio.gui.frames.MarketDepthFrame;
import zensalio.gui.frames.PortfolioFrame;
import zensalio.gui.frames.SellFrame;
import zensalio.gui.frames.TradesFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class MainMenu extends JMenuBar{
	private static final long serialVersionUID = 1L;

	private JMenu sessionMenu, ordersMenu, accountMenu, marketDataMenu, optionsMenu, helpMenu;
	private JMenuItem loginMenuItem, logoutMenuItem, buyMenuItem, portfolioMenuItem, tradeMenuItem, marketOrdersMenuItem, 
					instrumentsMenuItem, sellMenuItem, helpGuideItem, helpAboutItem;
	
	private TradingGUI parentApplet;
	private LoginFrame loginFrame;
	private BuyFrame buyFrame;
	private SellFrame sellFrame;
	/**
	 * Open market depth frames, keyed by the counter value each was created with. Entries are
	 * added on click, removed when a frame is hidden, and all dropped on logout.
	 */
	private Map<Integer, MarketDepthFrame> marketDepthFrames;
	private PortfolioFrame portfolioFrame;
	private TradesFrame tradesFrame;
	private InstrumentsFrame instrumentsFrame;
	private HelpFrame helpGuideFrame, helpAboutFrame;
	/**
	 * Next key for a market depth frame. It advances after each put and goes back to 0 on logout,
	 * so keys start from 0 again in a new session.
	 */
	private int mrktDpthCnt = 0;
	
	public MainMenu(TradingGUI parentApplet) {
		this.parentApplet = parentApplet;
		initMenu();
		// The map is created after initMenu, which works because the listeners read it only when
		// an item is clicked, never during construction.
		marketDepthFrames = new HashMap<>();
	}
	
	//Initialization of menu items
	public void initMenu(){
		sessionMenu = new JMenu("Session");
		sessionMenu.setMnemonic('s');
		
		loginMenuItem = new JMenuItem("Login");
		loginMenuItem.setMnemonic('i');
		loginMenuItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Only one login frame exists at a time: a second click while one is open reuses
				// the existing instance instead of building another.
				if(loginFrame == null){
					loginFrame = new LoginFrame(parentApplet);
					// Any hide of the frame disposes it and nulls the field, so the next click
					// constructs a new frame rather than reshowing the old instance.
					loginFrame.addComponentListener(new ComponentAdapter() {
						@Override
						public void componentHidden(ComponentEvent e) {
							super.componentHidden(e);
							loginFrame.dispose();
							loginFrame = null;
						}
					});
				}
				loginFrame.setVisible(true);
			}
		});
		sessionMenu.add(loginMenuItem);
		
		logoutMenuItem = new JMenuItem("Logout");
		logoutMenuItem.setMnemonic('o');
		logoutMenuItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				//sending logout to server
				GUILogOutSenderNoReply sender = null;
				try {
					// The request carries only the logged user's ID. If no user is set, the
					// resulting exception is caught below and shown as a popup error.
					Control logoutRequest = new Control(parentApplet.getLoggedUser().getUserID(), Enums.ControlType.LOG_OUT_REQUEST, null);
					// One-way sender on the logout request queue; the last argument is a name
					// built from the user ID plus a fixed suffix.
					sender = new GUILogOutSenderNoReply(TradingGUI.IMQ_ADDRESS, Enums.QueueName.LOG_OUT_REQUEST_QUEUE.toString(),
							parentApplet.getLoggedUser().getUserID() + "-LogoutRequest");
					sender.sendLogOut(logoutRequest);
					sender.close();
				} catch (Exception e1) {
					// A send failure is reported to the user but does not stop the logout; control
					// continues after the try block.
					parentApplet.showPopupError(e1.getMessage());
				} finally {
					try {
						if(sender != null)
							sender.close();
					} catch (Exception e1) {
						parentApplet.showPopupError(e1.getMessage());
					}
				}
				// Reached whether or not sending succeeded, so the GUI switches to the logged-out
				// state even after an error popup.
				parentApplet.logoutSuccessful();
			}
			
		});
		sessionMenu.add(logoutMenuItem);
		
		ordersMenu = new JMenu("Orders");
		ordersMenu.setMnemonic('o');
		
		buyMenuItem = new JMenuItem("Buy");
		buyMenuItem.setMnemonic('b');
		buyMenuItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				if(buyFrame == null){
					buyFrame = new BuyFrame(parentApplet);
					buyFrame.addComponentListener(new ComponentAdapter() {
						@Override
						public void componentHidden(ComponentEvent e) {
							super.componentHidden(e);
							buyFrame.dispose();
							buyFrame = null;
						}
					});
				}
				buyFrame.setVisible(true);
			}
		});
		ordersMenu.add(buyMenuItem);
		
		sellMenuItem = new JMenuItem("Sell");
		sellMenuItem.setMnemonic('s');
		sellMenuItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				if(sellFrame == null){
					sellFrame = new SellFrame(parentApplet);
					sellFrame.addComponentListener(new ComponentAdapter() {
						@Override
						public void componentHidden(ComponentEvent e) {
							super.componentHidden(e);
							sellFrame.dispose();
							sellFrame = null;
						}
					});
				}
				sellFrame.setVisible(true);
			}
		});
		ordersMenu.add(sellMenuItem);
		
		accountMenu = new JMenu("Account");
		accountMenu.setMnemonic('a');
		
		portfolioMenuItem = new JMenuItem("Portfolio");
		portfolioMenuItem.setMnemonic('p');
		portfolioMenuItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				if(portfolioFrame == null){
					portfolioFrame = new PortfolioFrame(parentApplet);
					portfolioFrame.addComponentListener(new ComponentAdapter() {
						@Override
						public void componentHidden(ComponentEvent e) {
							super.componentHidden(e);
							portfolioFrame.dispose();
							portfolioFrame = null;
						}
					});
				}
				portfolioFrame.setVisible(true);
			}
		});
		accountMenu.add(portfolioMenuItem);
		
		tradeMenuItem = new JMenuItem("Trades");
		tradeMenuItem.setMnemonic('t');
		tradeMenuItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				if(tradesFrame == null){
					tradesFrame = new TradesFrame(parentApplet);
					tradesFrame.addComponentListener(new ComponentAdapter() {
						@Override
						public void componentHidden(ComponentEvent e) {
							super.componentHidden(e);
							tradesFrame.dispose();
							tradesFrame = null;
						}
					});
				}
				tradesFrame.setVisible(true);
			}
		});
		accountMenu.add(tradeMenuItem);
		
		marketDataMenu = new JMenu("Market Data");
		marketDataMenu.setMnemonic('m');
		
		instrumentsMenuItem = new JMenuItem("Instruments");
		instrumentsMenuItem.setMnemonic('i');
		instrumentsMenuItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				if(instrumentsFrame == null){
					instrumentsFrame = new InstrumentsFrame(parentApplet);
					instrumentsFrame.addComponentListener(new ComponentAdapter() {
						@Override
						public void componentHidden(ComponentEvent e) {
							super.componentHidden(e);
							instrumentsFrame.dispose();
							instrumentsFrame = null;
						}
					});
				}
				instrumentsFrame.setVisible(true);
			}
		});
		marketDataMenu.add(instrumentsMenuItem);
		
		marketOrdersMenuItem = new JMenuItem("Market Depth");
		marketOrdersMenuItem.setMnemonic('d');
		marketOrdersMenuItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// There is no null check here, so every click opens another market depth frame,
				// given the current counter as its number.
				final MarketDepthFrame marketDepthFrame = new MarketDepthFrame(parentApplet, mrktDpthCnt);
				marketDepthFrame.addComponentListener(new ComponentAdapter() {
					@Override
					public void componentHidden(ComponentEvent e) {
						super.componentHidden(e);
						marketDepthFrame.dispose();
						// Removes by the frame's own getFrameCount(), so the entry disappears only
						// if that value equals the key used in the put below.
						marketDepthFrames.remove(Integer.valueOf(marketDepthFrame.getFrameCount()));
					}
				});
				// Post-increment stores under the current value, then advances it. The first click
				// in a session stores under 0 and leaves the counter at 1; the second stores under
				// 1 and leaves it at 2.
				marketDepthFrames.put(mrktDpthCnt++, marketDepthFrame);
				marketDepthFrame.setVisible(true);
			}
		});
		marketDataMenu.add(marketOrdersMenuItem);
		
		optionsMenu = new JMenu("Options");
		optionsMenu.setMnemonic('p');
		// The Options menu's only entry is the look-and-feel submenu built by LaF.
		optionsMenu.add(LaF.buildLookAndFeelMenu());
		
		helpMenu = new JMenu("Help");
		helpMenu.setMnemonic('h');
		
		helpGuideItem = new JMenuItem("User's Guide");
		helpGuideItem.setMnemonic('g');
		helpGuideItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				if(helpGuideFrame == null){
					helpGuideFrame = new HelpFrame(parentApplet, "User's Guide", "/zensalio/gui/resources/guide.html");
					helpGuideFrame.addComponentListener(new ComponentAdapter() {
						@Override
						public void componentHidden(ComponentEvent e) {
							super.componentHidden(e);
							helpGuideFrame.dispose();
							helpGuideFrame = null;
						}
					});
				}
				helpGuideFrame.setVisible(true);
			}
		});
		helpMenu.add(helpGuideItem);
		
		helpAboutItem = new JMenuItem("About ZENSALIO");
		helpAboutItem.setMnemonic('a');
		helpAboutItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				if(helpAboutFrame == null){
					helpAboutFrame = new HelpFrame(parentApplet, "About ZENSALIO", "/zensalio/gui/resources/about.html");
					helpAboutFrame.addComponentListener(new ComponentAdapter() {
						@Override
						public void componentHidden(ComponentEvent e) {
							super.componentHidden(e);
							helpAboutFrame.dispose();
							helpAboutFrame = null;
						}
					});
				}
				helpAboutFrame.setVisible(true);
			}
		});
		helpMenu.add(helpAboutItem);
		
		add(sessionMenu);
		add(ordersMenu);
		add(accountMenu);
		add(marketDataMenu);
		add(optionsMenu);
		add(helpMenu);
		
		//if user isn't logged in, disable menu options
		loginMenuItem.setEnabled(true);
		logoutMenuItem.setEnabled(false);
		ordersMenu.setEnabled(false);
		buyMenuItem.setEnabled(false);
		sellMenuItem.setEnabled(false);
		accountMenu.setEnabled(false);
		marketDataMenu.setEnabled(false);
	}
	
	//enables menus upon successful login
	public void loginSuccessful(){
		// Exact inverse of the initial state set at the end of initMenu. logoutSuccessful restores
		// that state line for line.
		loginMenuItem.setEnabled(false);
		logoutMenuItem.setEnabled(true);
		ordersMenu.setEnabled(true);
		buyMenuItem.setEnabled(true);
		sellMenuItem.setEnabled(true);
		accountMenu.setEnabled(true);
		marketDataMenu.setEnabled(true);
	}
	
	//disables menus upon successful logout
	public void logoutSuccessful(){
		loginMenuItem.setEnabled(true);
		logoutMenuItem.setEnabled(false);
		ordersMenu.setEnabled(false);
		buyMenuItem.setEnabled(false);
		sellMenuItem.setEnabled(false);
		accountMenu.setEnabled(false);
		marketDataMenu.setEnabled(false);
		
		//dispose all opened frames
		if(loginFrame != null){
			loginFrame.dispose();
			loginFrame = null;
		}
		if(buyFrame != null){
			buyFrame.dispose();
			buyFrame = null;
		}
		if(sellFrame != null){
			sellFrame.dispose();
			sellFrame = null;
		}
		if(portfolioFrame != null){
			portfolioFrame.dispose();
			portfolioFrame = null;
		}
		if(instrumentsFrame != null){
			instrumentsFrame.dispose();
			instrumentsFrame = null;
		} 
		if(tradesFrame != null){
			tradesFrame.dispose();
			tradesFrame = null;
		}
		// Each market depth frame gets closeSubscriber before dispose. The map is cleared after
		// the loop rather than inside it, so the entry set is not modified while it is being
		// iterated.
		for(Map.Entry<Integer, MarketDepthFrame> e : marketDepthFrames.entrySet()){
			e.getValue().closeSubscriber();
			e.getValue().dispose();
		}
		marketDepthFrames.clear();
		// With the counter reset, the first market depth frame of the next session is stored under
		// 0 again.
		mrktDpthCnt = 0;
	}
	
	public MarketDepthFrame getMarketDepthFrame(int count){
		// Returns null when no open frame is stored under count, for example after it was hidden
		// or after logout.
		return marketDepthFrames.get(count);
	}
	
	public JMenu getSessionMenu(){
		return sessionMenu;
	}
}
