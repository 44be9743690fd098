/*
 * FIFO queue of Portfolio entries that travels as one serializable message body, such as the reply
 * to a portfolio list request.
 */
package zensalio.api;

import java.io.Serializable;
import java.util.ArrayDeque;

public class PortfolioList implements Serializable {
	private ArrayDeque<Portfolio> portfolioList;
	
	public PortfolioList() {
		this.portfolioList = new ArrayDeque<Portfolio>();
	}
	
	public void addPortfolio(Portfolio portfolio) {
		this.portfolioList.offerLast(portfolio);
	}
	
	/**
	 * Removes and returns the oldest entry, or returns null once the list is empty.
	 */
	public Portfolio getPortfolio() {
		Portfolio localPortfolio = null;
		if (!this.portfolioList.isEmpty()) {
			localPortfolio = this.portfolioList.pollFirst();
		}
		return localPortfolio;
	}
	
	/**
	 * Returns the live deque, so changes made through it alter this list.
	 */
	public ArrayDeque<Portfolio> getPortfolioList() {
		return portfolioList;
	}
}
