package zensalio.api;

import java.io.Serializable;
import java.util.Date;

/**
 * Simple representative class of a trading statistic. This in no way is a complete coverage of the data
 * folder.
 * Data mapping based at BD schema is the following:
 * {@literal LastSession,MarketCode,Volume,Value,ValueUSD,ValueEUR,Trades}
 * 
 *
 */

public class DailyStatistic implements Serializable {

	// Last trading session
	private Date LastSession;
	// Market code
	private String MarketCode;
	// Volume
	private long Volume;
	/**
	 * The amounts are floats, which keep about 7 significant digits. For example, 123456789f is
	 * stored as 123456792.
	 */
	private float Value;
	private float ValueUSD;
	private float ValueEUR;
	//Trades
	private long Trades;
	
	// Constructor
	public DailyStatistic() {	
		
		// Unset counts and amounts read 0, so a real zero cannot be told apart from "not set".
		this.LastSession = null;
		this.MarketCode = null;
		this.Volume = 0;
		this.Value = 0;
		this.ValueUSD = 0;  
		this.ValueEUR = 0; 
		this.Trades = 0;
	}
	
	// Constructor
	public DailyStatistic(Date inlast, String inmarket, long involume, float invalue,
			float invalueusd,float invalueeur,long intrades) {
			
			// The argument order follows the mapping in the class comment (LastSession,
			// MarketCode, Volume, Value, ValueUSD, ValueEUR, Trades). Swapping the float or long
			// arguments still compiles.
			this.LastSession=inlast;
			this.MarketCode=inmarket;
			this.Volume=involume;
			this.Value=invalue;
			// The USD and EUR values are stored as given. They are not converted from Value.
			this.ValueUSD=invalueusd;  
			this.ValueEUR=invalueeur;
			this.Trades=intrades;
		}

	// Returns the statistic LastSession 
	public Date getlastSession() {
		return this.LastSession;
	}
	
	// Sets the statistic LastSession  
	public void setlastSession(Date lastsession) {
		this.LastSession = lastsession;	
	}	
	// Returns the statistic MarketCode 
	public String getMarketCode() {
		return this.MarketCode;
	}
	
	// Sets the statistic MarketCode  
	public void setMarketCode(String marketcode) {
		this.MarketCode = marketcode;	
	}
	// Returns the statistic Volume 
	public long getVolume() {
		return this.Volume;
	}
	
	// Sets the statistic Volume  
	public void setVolume(long volume) {
		this.Volume = volume;	
	}
	// Returns the statistic Value 
	public float getValue() {
		return this.Value;
	}
	
	// Sets the statistic Value  
	public void setValue(float value) {
		this.Value = value;	
	}
	// Returns the statistic Value USD
	public float getValueUSD() {
		return this.ValueUSD;
	}
	
	// Sets the statistic Value USD  
	public void setValueUSD(float valueusd) {
		this.ValueUSD = valueusd;	
	}
	// Returns the statistic Value EUR 
	public float getValueEUR() {
		return this.ValueEUR;
	}
	
	// Sets the statistic Value EUR 
	public void setValueEUR(float valueeur) {
		this.ValueEUR = valueeur;	
	}
	// Returns the statistic Trades
	public long getTrades() {
		return this.Trades;
	}
	
	// Sets the statistic Trades 
	public void setTrades(long trades) {
		this.Trades = trades;	
	}

	
	
}
