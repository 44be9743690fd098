/*
 * Holds the fields of one trade as a serializable bean, so a Trade can sit in a TradeList and
 * travel inside an ObjectMessage payload. Every field is read and written through a plain getter
 * and setter with no checks, so any combination of values, including nulls, can be stored.
 */
package zensalio.api;

import java.io.Serializable;
import java.util.Date;

public class Trade implements Serializable
{
	private String tradeID = null;
    private String userID = null;
    private Date tradeTime = null;
    private String orderID = null;
    private String execID = null;
    private String symbol = null;
    /**
     * Null until set; otherwise one of the Enums.Side values.
     */
    private Enums.Side tradeSide = null;
    /**
     * Primitive fields default to zero, so an unset price, quantity or value reads as 0 rather
     * than null.
     */
    private float tradePrice = 0.0f;
    private long tradeQuant = 0;
    /**
     * Stored on its own rather than computed from price and quantity; it does not change when
     * tradePrice or tradeQuant change.
     */
    private double tradeValue = 0.0;

    public String getTradeID()
    {
        return tradeID;
    }

    public void setTradeID(String tradeID)
    {
        this.tradeID = tradeID;
    }
	
	public String getUserID()
    {
        return userID;
    }

    public void setUserID(String userID)
    {
        this.userID = userID;
    }
    
	public Date getTradeTime()
    {
        return tradeTime;
    }

    public void setTradeTime(Date tradeTime)
    {
        this.tradeTime = tradeTime;
    }

    public String getOrderID()
    {
        return orderID;
    }

    public void setOrderID(String orderID)
    {
        this.orderID = orderID;
    }

    public String getExecID()
    {
        return execID;
    }

    public void setExecID(String execID)
    {
        this.execID = execID;
    }

    public String getSymbol()
    {
        return symbol;
    }

    public void setSymbol(String symbol)
    {
        this.symbol = symbol;
    }

    public Enums.Side getTradeSide()
    {
        return tradeSide;
    }

    public void setTradeSide(Enums.Side tradeSide)
    {
        this.tradeSide = tradeSide;
    }

    public float getTradePrice()
    {
        return tradePrice;
    }

    public void setTradePrice(float tradePrice)
    {
        this.tradePrice = tradePrice;
    }

    public long getTradeQuant()
    {
        return tradeQuant;
    }

    public void setTradeQuant(long tradeQuant)
    {
        this.tradeQuant = tradeQuant;
    }

    public double getTradeValue()
    {
        return tradeValue;
    }

    public void setTradeValue(double tradeValue)
    {
        this.tradeValue = tradeValue;
    }
}
