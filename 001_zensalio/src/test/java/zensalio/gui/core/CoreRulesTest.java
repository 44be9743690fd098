/*
 * Checks two rules on their own: how a single market depth price level counts the orders at its
 * price, and how CSVWriter separates, quotes and ends its fields.
 */
package zensalio.gui.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import zensalio.api.Enums;
import zensalio.api.Order;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;

/**
 * The rules that market depth and the exports rest on.
 */
public class CoreRulesTest {

	/**
	 * Sets only the ID, price, remaining quantity and status, which are the fields these tests
	 * vary.
	 */
	private static Order order(String orderID, float price, long remained, Enums.OrderStatus status) {
		Order order = new Order();
		order.setOrderID(orderID);
		order.setOrderPrice(price);
		order.setRemainedQuant(remained);
		order.setOrderStatus(status);
		return order;
	}

	private static void assertLevel(InstrumentPriceInfo level, long quantity, long orders) {
		assertEquals(quantity, level.getQuantity());
		assertEquals(orders, level.getNumOrders());
	}

	@Test
	public void marketDepthLevelAddsChangesAndRemovesOrdersOfItsPrice() {
		InstrumentPriceInfo level = new InstrumentPriceInfo(2.5f);
		assertTrue(level.addOrder(order("A", 2.5f, 100, Enums.OrderStatus.ADDED)));
		// B is priced 2.6, so the 2.5 level refuses it and the totals still show A alone.
		assertFalse(level.addOrder(order("B", 2.6f, 50, Enums.OrderStatus.ADDED)));
		assertLevel(level, 100, 1);
		// An EXECUTED update for A replaces its remaining 100 with 40, and adding C's 10 gives 50
		// over two orders.
		assertTrue(level.addOrder(order("A", 2.5f, 40, Enums.OrderStatus.EXECUTED)));
		assertTrue(level.addOrder(order("C", 2.5f, 10, Enums.OrderStatus.ADDED)));
		assertLevel(level, 50, 2);
		assertTrue(level.addOrder(order("A", 2.5f, 40, Enums.OrderStatus.CANCELED)));
		// C executed down to 0 leaves the level, just as the canceled A did, so the level ends
		// empty.
		assertTrue(level.addOrder(order("C", 2.5f, 0, Enums.OrderStatus.EXECUTED)));
		assertLevel(level, 0, 0);
		// The level refuses orders it never held, whether they arrive executed or canceled.
		assertFalse(level.addOrder(order("D", 2.5f, 0, Enums.OrderStatus.EXECUTED)));
		assertFalse(level.addOrder(order("E", 2.5f, 5, Enums.OrderStatus.CANCELED)));
	}

	@Test
	public void csvQuotesTheFieldsThatNeedItAndDoublesTheirQuotes() {
		StringWriter out = new StringWriter();
		CSVWriter csv = new CSVWriter(new PrintWriter(out), 1, ',', '"', '#', true);
		for (String field : new String[] { " plain ", "a,b", "say \"hi\"", "two words", "#5" }) {
			csv.put(field);
		}
		csv.nl();
		csv.put("next");
		csv.nl();
		csv.close();
		String nl = System.lineSeparator();
		// " plain " loses its spaces, "#5" is quoted with no separator, quote or space in it,
		// inner quotes are doubled, and each nl() ends its row with the platform line separator.
		assertEquals("plain,\"a,b\",\"say \"\"hi\"\"\",\"two words\",\"#5\"" + nl + "next" + nl, out.toString());
	}
}
