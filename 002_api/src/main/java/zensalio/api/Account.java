package zensalio.api;

import java.io.Serializable;
import java.util.Date;

/**
 * Sent as an ObjectMessage payload, so every field is serialized. A new Account starts with
 * 50000.00 as initial cash, available cash and cash balance, and the default processAccountRequest
 * replies with exactly these values.
 */
public class Account implements Serializable {
    private String    userID = null;              // User ID
    private Date      lastUpdate = null;          // Last updated date 
    /**
     * These are floats: near 50000.00 neighbouring values are about 0.004 apart, so cents are held
     * only approximately. Setters store what they are given, with no rounding or range check, so
     * negative values are accepted.
     */
    private float     initialCash = 50000.00f;    // Initial cash 
    private float     availableCash = 50000.00f;  // Present Cash available 
    private float     marginLoan = 0.00f;         // Margin loan 
    private float     interestRate = 0.001f;      // Interest rate
    private float     accruedInterest = 0.00f;    // Present Accrued Interest
    private float     cashBalance = 50000.00f;    // Cash balance

    /**
     * @return the userID
     */
    public String getUserID() {
        return userID;
    }

    /**
     * @param userID the userID to set
     */
    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * @return the lastUpdate
     */
    public Date getLastUpdate() {
        return lastUpdate;
    }

    /**
     * @param lastUpdate the lastUpdate to set
     */
    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * @return the initialCash
     */
    public float getInitialCash() {
        return initialCash;
    }

    /**
     * @param initialCash the initialCash to set
     */
    public void setInitialCash(float initialCash) {
        this.initialCash = initialCash;
    }

    /**
     * @return the availableCash
     */
    public float getAvailableCash() {
        return availableCash;
    }

    /**
     * @param availableCash the availableCash to set
     */
    public void setAvailableCash(float availableCash) {
        this.availableCash = availableCash;
    }

    /**
     * @return the marginLoan
     */
    public float getMarginLoan() {
        return marginLoan;
    }

    /**
     * @param marginLoan the marginLoan to set
     */
    public void setMarginLoan(float marginLoan) {
        this.marginLoan = marginLoan;
    }

    /**
     * @return the interestRate
     */
    public float getInterestRate() {
        return interestRate;
    }

    /**
     * @param interestRate the interestRate to set
     */
    public void setInterestRate(float interestRate) {
        this.interestRate = interestRate;
    }

    /**
     * @return the accruedInterest
     */
    public float getAccruedInterest() {
        return accruedInterest;
    }

    /**
     * @param accruedInterest the accruedInterest to set
     */
    public void setAccruedInterest(float accruedInterest) {
        this.accruedInterest = accruedInterest;
    }

    /**
     * @return the cashBalance
     */
    public float getCashBalance() {
        return cashBalance;
    }

    /**
     * @param cashBalance the cashBalance to set
     */
    public void setCashBalance(float cashBalance) {
        this.cashBalance = cashBalance;
    }
}
