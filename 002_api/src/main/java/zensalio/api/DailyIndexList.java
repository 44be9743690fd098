package zensalio.api;

import java.io.Serializable;
import java.util.ArrayDeque;

/**
 * An Deque of DailyIndex objects
 * 
 */
public class DailyIndexList implements Serializable {
    /**
     * Entries come out first in, first out. getDailyIndex removes the head and returns null when
     * the list is empty. ArrayDeque refuses null, so adding a null entry throws
     * NullPointerException, and a null result always means empty.
     */
    private ArrayDeque<DailyIndex> dailyIndexList = null;

    /**
     * Constructor
     */
    public DailyIndexList() {
        this.dailyIndexList = new ArrayDeque<DailyIndex>();
    }
    
    /**
     * Add a DailyIndex object
     * @param dailyIndex
     */    
    public void addDailyIndex(DailyIndex dailyIndex) {
        this.dailyIndexList.offerLast(dailyIndex);
    }

    /**
     * Get a daily index object
     * @return the daily index object
     */
    public DailyIndex getDailyIndex() {
        DailyIndex  localDailyIndex = null;
        
        if (!this.dailyIndexList.isEmpty()) {
            localDailyIndex = this.dailyIndexList.pollFirst();
        }
        return localDailyIndex;
    }
    
    /**
     * Get the daily index list
     * @return the ArrayDeque of DailyIndex objects
     */
    public ArrayDeque<DailyIndex> getDailyIndexList() {
        return this.dailyIndexList;
    }
}
