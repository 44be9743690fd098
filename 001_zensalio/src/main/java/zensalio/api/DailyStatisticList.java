package zensalio.api;

import java.io.Serializable;
import java.util.ArrayDeque;

/**
 * Single list of daily statistics simply implemented as a queue. Serializable
 * although this should never be sent externally.
 * 
 *
 */

public class DailyStatisticList implements Serializable {
	
	// List of daily statistics
	private ArrayDeque<DailyStatistic> dailyStatisticList = null;
	
	// Default constructor. Sets the list into an empty queue
	public DailyStatisticList() {

		dailyStatisticList = new ArrayDeque<DailyStatistic>();
		
	}
	
	// Add daily statistic to end of the list
	public void addDailyStatistic(DailyStatistic dailyStatistic) {
		
		// ArrayDeque throws a NullPointerException on null, so a null statistic cannot be queued.
		dailyStatisticList.offerLast(dailyStatistic);
		return;
	}
	
	// Get and remove the daily statistic at the beginning of the list
	public DailyStatistic getExecution() {
		
		DailyStatistic localDailyStatistic = null;
		// When the list is empty this returns null rather than throwing. Since nulls are never
		// stored, null always means empty.
		if (!dailyStatisticList.isEmpty()) {
			localDailyStatistic = dailyStatisticList.pollFirst();
		}
		
		return localDailyStatistic;
	}
	
	// Get the whole daily statistic list queue
	public ArrayDeque<DailyStatistic> getDailyStatisticList() {
		
		// This returns the live deque, so polling it directly also removes entries from this list.
		return dailyStatisticList;
	}

}
