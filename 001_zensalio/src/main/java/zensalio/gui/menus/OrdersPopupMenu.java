/*
 * Context menu for a single order, offering update and cancel. setClickedOrder must be called
 * before either item is used, and both actions read clickedOrder when clicked. setAllowUpdate and
 * setAllowCancel enable or disable each item. Cancel asks for confirmation, sends the order with
 * status CANCEL, waits for a reply, and passes that reply to the applet.
 */
package zensalio.gui.menus;

import zensalio.api.Enums;
import zensalio.api.Order;
import zensalio.gui.application.TradingGUI;
import zensalio.gui.communication.GUIOrderSenderWithReply;
import zensalio.gui.frames.UpdateFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class OrdersPopupMenu extends JPopupMenu {

	private static final long serialVersionUID = 1L;
	JMenuItem updateMenuItem, cancelMenuItem;
	TradingGUI parentApplet;
	Order clickedOrder;
	UpdateFrame updateFrame;
	
	public Order getClickedOrder() {
		return clickedOrder;
	}

	public void setClickedOrder(Order clickedOrder) {
		this.clickedOrder = clickedOrder;
	}

	public OrdersPopupMenu(final TradingGUI parentApplet, String label){
		super(label);
		this.parentApplet = parentApplet;
		updateFrame = null;
		initComponents();
	}
	private void initComponents(){
		updateMenuItem = new JMenuItem("Update order");
        updateMenuItem.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent arg0) {
	
				//checking multiple opening
				if(updateFrame != null){
					updateFrame.setVisible(false);
					updateFrame.dispose();
				}
				updateFrame = new UpdateFrame(parentApplet, clickedOrder);
				updateFrame.setVisible(true);
			}
        	
        });
        cancelMenuItem = new JMenuItem("Cancel order");
        cancelMenuItem.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				
				//dialog yes/no
				int option = JOptionPane.showConfirmDialog(parentApplet, "Are you sure you want to cancel this order?" , "Confirm", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE); 

				if(option == JOptionPane.YES_OPTION){
					GUIOrderSenderWithReply sender = null;
					Order reply = null;
					// Saved before any change, because requestOrder below is the same object as
					// clickedOrder, not a copy.
					Enums.OrderStatus previousStatus = clickedOrder.getOrderStatus();
					try {
						//marking the clicked order as cancelled
						Order requestOrder = clickedOrder;
						// This changes clickedOrder itself; on failure the catch block puts
						// previousStatus back.
						requestOrder.setOrderStatus(Enums.OrderStatus.CANCEL);
						//CREATING IMQ connection, publish order and wait for order-ack
						System.out.println("Canceling order...");
						sender = new GUIOrderSenderWithReply(TradingGUI.IMQ_ADDRESS, Enums.QueueName.ORDER_REQUEST_QUEUE.toString(), Enums.QueueName.ORDER_REPLY_QUEUE.toString(), requestOrder.getUserID() + "-CancelOrder", parentApplet);
						// Blocks until the reply arrives. The reply, not the request, is what goes
						// to updateOrder.
						reply = sender.sendOrderGetReply(requestOrder);
						System.out.println("Cancel acknowledgement received.");
						//display whether cancel is successful
						parentApplet.updateOrder(reply);		
					} catch (Exception e1) {
						System.out.println("Order canceling failed.");
						// Restores the status so the order object is as it was before the failed
						// cancel attempt.
						clickedOrder.setOrderStatus(previousStatus);
						//informing the user
						parentApplet.showPopupError(e1.getMessage());
					} finally{
						try {
							// sender stays null if its constructor threw, so only a created sender
							// is closed.
							if(sender != null)
								sender.close();
						} catch (Exception e1) {
 							parentApplet.showPopupError(e1.getMessage());
						} 
					}
					
				}
			
			}
        	
        });
        add(updateMenuItem);
        add(cancelMenuItem);
	}
	
	/**
	 * The Boolean parameter is auto-unboxed, so passing null throws a NullPointerException here.
	 */
	public void setAllowUpdate(Boolean allowUpdate){
		updateMenuItem.setEnabled(allowUpdate);
	}
	
	public void setAllowCancel(Boolean allowCancel){
		cancelMenuItem.setEnabled(allowCancel);
	}
}
