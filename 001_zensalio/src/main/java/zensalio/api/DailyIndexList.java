package zensalio.api;

import java.io.Serializable;
import java.util.ArrayDeque;

/**
 * Single list of daily indices simply implemented as a queue. Serializable
 * although this should never be sent externally.
 * 
 *
 */

public class DailyIndexList implements Serializable {
	
	// List of daily indices
	private ArrayDeque<DailyIndex> dailyIndiceList = null;
	
	// Default constructor. Sets the list into an empty queue
	public DailyIndexList() {

		dailyIndiceList = new ArrayDeque<DailyIndex>();
		
	}
	
	// Add daily index to end of the list
	public void addDailyIndice(DailyIndex dailyIndice) {
		
		// ArrayDeque throws a NullPointerException on null, so null entries never enter the list.
		dailyIndiceList.offerLast(dailyIndice);
		return;
	}
	
	// Get and remove the daily index at the beginning of the list
	public DailyIndex getExecution() {
		
		DailyIndex localDailyIndice = null;
		// This returns null only when the list is empty.
		if (!dailyIndiceList.isEmpty()) {
			localDailyIndice = dailyIndiceList.pollFirst();
		}
		
		return localDailyIndice;
	}
	
	// Get the whole daily index list queue
	public ArrayDeque<DailyIndex> getDailyIndiceList() {
		
		// This returns the live deque, not a copy.
		return dailyIndiceList;
	}

}
