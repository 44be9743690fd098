/*
 * Aggregates the open orders at one price level, keeping them by order ID together with their
 * total remaining quantity and count. addOrder is the single update path: a new order adds its
 * remaining quantity, a repeat of a known ID swaps the old remaining quantity for the new, and a
 * known order that arrives with nothing remaining or canceled is removed. Instances sort by price
 * through compareTo.
 */
package zensalio.gui.core;

import zensalio.api.Enums;
import zensalio.api.Order;

import java.util.HashMap;

public class InstrumentPriceInfo implements Comparable<InstrumentPriceInfo> {
    /**
     * Sum of the remaining quantities of all orders currently in the map.
     */
    private long quantity = 0;
    private Float price;
    /**
     * Count of orders in the map, kept in step by addOrder.
     */
    private long numOrders = 0;
    private HashMap<String, Order> orders;


    public HashMap<String, Order> getOrders() {
        return orders;
    }

    public InstrumentPriceInfo(Float price) {
        this.price = price;
        orders = new HashMap<String, Order>();
    }

    public Boolean addOrder(Order order) {
        if (order.getOrderPrice() == this.price) {
            if (!orders.containsKey(order.getOrderID())) {
                // A new order with nothing remaining or already canceled is not stored, so the
                // level holds only open orders.
                if (order.getRemainedQuant() != 0 && !order.getOrderStatus().equals(Enums.OrderStatus.CANCELED)) {
                    orders.put(order.getOrderID(), order);
                    quantity += order.getRemainedQuant();
                    numOrders++;
                    return true;
                } else {
                    //nothing to add
                    return false;
                }
            } else { //quantity change
                if (order.getRemainedQuant() != 0 && !order.getOrderStatus().equals(Enums.OrderStatus.CANCELED)) {
                    Order searchOrder = orders.get(order.getOrderID());
                    quantity -= searchOrder.getRemainedQuant();
                    // E.g. stored order A has 100 left and quantity is 100; A arrives again with
                    // 40 left: 100 - 100 + 40 = 40, and the count stays at 1.
                    quantity += order.getRemainedQuant();
                    orders.put(order.getOrderID(), order);
                    return true;
                } //order filled or canceled
                else {
                    // The stored copy's remaining quantity is subtracted, not the incoming one's,
                    // e.g. stored 40 and a fill arrives with 0: quantity drops by 40 and the count
                    // by 1.
                    Order searchOrder = orders.get(order.getOrderID());
                    quantity -= searchOrder.getRemainedQuant();
                    numOrders--;
                    orders.remove(order.getOrderID());
                    return true;
                }
            }
        }
        return false;
    }

    public long getNumOrders() {
        return numOrders;
    }

    public void setNumOrders(long numOrders) {
        this.numOrders = numOrders;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public long getQuantity() {
        return quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    @Override
    public int compareTo(InstrumentPriceInfo o) {
        // Orders levels by price only; equal prices compare as 0, and a null price on either side
        // throws NullPointerException.
        return getPrice().compareTo(o.getPrice());
    }
}
