package zensalio.api;

import java.io.Serializable;
import java.util.ArrayDeque;

/**
 * An Deque of DailyStatistic objects
 * 
 */
public class DailyStatisticList implements Serializable {
    /**
     * Entries come out first in, first out. getDailyStatistic removes the head and returns null
     * when the list is empty. ArrayDeque refuses null, so adding a null entry throws
     * NullPointerException, and a null result always means the list was empty.
     */
    private ArrayDeque<DailyStatistic> dailyStatisticList = null;

    /**
     * Constructor
     */
    public DailyStatisticList() {
        this.dailyStatisticList = new ArrayDeque<DailyStatistic>();
    }
    
    /**
     * Add a DailyStatistic object
     * @param dailyStatistic
     */    
    public void addDailyStatistic(DailyStatistic dailyStatistic) {
        this.dailyStatisticList.offerLast(dailyStatistic);
    }

    /**
     * Get a DailyStatistic object
     * @return the DailyStatistic object
     */
    public DailyStatistic getDailyStatistic() {
        DailyStatistic  localDailyStatic = null;
        
        if (!this.dailyStatisticList.isEmpty()) {
            localDailyStatic = this.dailyStatisticList.pollFirst();
        }
        return localDailyStatic;
    }
    
    /**
     * Get the daily statistics list
     * @return the ArrayDeque of DailyStatistic objects
     */
    public ArrayDeque<DailyStatistic> getDailyStatisticList() {
        return this.dailyStatisticList;
    }
}
