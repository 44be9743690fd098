package zensalio.api;

import java.io.Serializable;
import java.util.Date;

/**
 * A daily index object
 * 
 */
public class DailyIndex implements Serializable {
    /**
     * Sent as a serialized payload. code and indexLastUpdate stay null until set, and every
     * numeric field starts at 0.0.
     */
    private String      code = null;
    private Date        indexLastUpdate = null;
    private double      openValue = 0.00;
    private double      currentValue = 0.00;
    /**
     * Nothing here checks that lowValue <= currentValue <= highValue. Each value is stored exactly
     * as set.
     */
    private double      lowValue = 0.00;
    private double      highValue = 0.00;
    /**
     * netChange and prcChange are stored as given. No setter recomputes them when openValue or
     * currentValue changes.
     */
    private double      netChange = 0.00;
    private double      prcChange = 0.00;

    /**
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * @param code the code to set
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @return the indexLastUpdate
     */
    public Date getIndexLastUpdate() {
        return indexLastUpdate;
    }

    /**
     * @param indexLastUpdate the indexLastUpdate to set
     */
    public void setIndexLastUpdate(Date indexLastUpdate) {
        this.indexLastUpdate = indexLastUpdate;
    }

    /**
     * @return the openValue
     */
    public double getOpenValue() {
        return openValue;
    }

    /**
     * @param openValue the openValue to set
     */
    public void setOpenValue(double openValue) {
        this.openValue = openValue;
    }

    /**
     * @return the currentValue
     */
    public double getCurrentValue() {
        return currentValue;
    }

    /**
     * @param currentValue the currentValue to set
     */
    public void setCurrentValue(double currentValue) {
        this.currentValue = currentValue;
    }

    /**
     * @return the lowValue
     */
    public double getLowValue() {
        return lowValue;
    }

    /**
     * @param lowValue the lowValue to set
     */
    public void setLowValue(double lowValue) {
        this.lowValue = lowValue;
    }

    /**
     * @return the highValue
     */
    public double getHighValue() {
        return highValue;
    }

    /**
     * @param highValue the highValue to set
     */
    public void setHighValue(double highValue) {
        this.highValue = highValue;
    }

    /**
     * @return the netChange
     */
    public double getNetChange() {
        return netChange;
    }

    /**
     * @param netChange the netChange to set
     */
    public void setNetChange(double netChange) {
        this.netChange = netChange;
    }

    /**
     * @return the prcChange
     */
    public double getPrcChange() {
        return prcChange;
    }

    /**
     * @param prcChange the prcChange to set
     */
    public void setPrcChange(double prcChange) {
        this.prcChange = prcChange;
    }
}
