package zensalio.api;

import java.io.Serializable;
import java.util.Date;

/**
 * Daily statistics
 * 
 */
public class DailyStatistic implements Serializable {
    // Members
    private Date   lastSession = null;
    /**
     * Sent as a serialized payload. lastSession and marketCode stay null until set.
     */
    private String marketCode = null;
    /**
     * volume and trades are long counts. value, valueUSD and valueEUR are independent, and nothing
     * here converts one into another.
     */
    private long   volume = 0;
    /**
     * These are floats: near 1000000 neighbouring values are 0.0625 apart, so large totals lose
     * cents.
     */
    private float  value = 0.00f;
    private float  valueUSD = 0.00f;
    private float  valueEUR = 0.00f;
    private long   trades = 0;

    /**
     * @return the lastSession
     */
    public Date getLastSession() {
        return lastSession;
    }

    /**
     * @param lastSession the lastSession to set
     */
    public void setLastSession(Date lastSession) {
        this.lastSession = lastSession;
    }

    /**
     * @return the marketCode
     */
    public String getMarketCode() {
        return marketCode;
    }

    /**
     * @param marketCode the marketCode to set
     */
    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    /**
     * @return the volume
     */
    public long getVolume() {
        return volume;
    }

    /**
     * @param volume the volume to set
     */
    public void setVolume(long volume) {
        this.volume = volume;
    }

    /**
     * @return the value
     */
    public float getValue() {
        return value;
    }

    /**
     * @param value the value to set
     */
    public void setValue(float value) {
        this.value = value;
    }

    /**
     * @return the valueUSD
     */
    public float getValueUSD() {
        return valueUSD;
    }

    /**
     * @param valueUSD the valueUSD to set
     */
    public void setValueUSD(float valueUSD) {
        this.valueUSD = valueUSD;
    }

    /**
     * @return the valueEUR
     */
    public float getValueEUR() {
        return valueEUR;
    }

    /**
     * @param valueEUR the valueEUR to set
     */
    public void setValueEUR(float valueEUR) {
        this.valueEUR = valueEUR;
    }

    /**
     * @return the trades
     */
    public long getTrades() {
        return trades;
    }

    /**
     * @param trades the trades to set
     */
    public void setTrades(long trades) {
        this.trades = trades;
    }
}
