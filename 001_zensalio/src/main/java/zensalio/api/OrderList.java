/*
 * FIFO queue of orders that travels as one serializable message body. Orders added at the tail are
 * taken from the head.
 */
package zensalio.api;

import java.io.Serializable;
import java.util.ArrayDeque;

public class OrderList implements Serializable {
	private ArrayDeque<Order> orderList;
	
	public OrderList() {
		this.orderList = new ArrayDeque<Order>();
	}
	
	/**
	 * ArrayDeque rejects nulls, so adding a null order throws.
	 */
	public void addOrder(Order order) {
		this.orderList.offerLast(order);
	}
	
	/**
	 * Removes and returns the oldest order, or returns null when the list is empty.
	 */
	public Order getOrder() {
		Order localOrder = null;
		if (!this.orderList.isEmpty()) {
			localOrder = this.orderList.pollFirst();
		}
		return localOrder;
	}
	
	/**
	 * Returns the live deque, so changes made through it alter this list.
	 */
	public ArrayDeque<Order> getOrderList() {
		return orderList;
	}
}
