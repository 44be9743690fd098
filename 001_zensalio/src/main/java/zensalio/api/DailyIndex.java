package zensalio.api;

import java.io.Serializable;
import java.util.Date;

/**
 * Simple representative class of a market index. This in no way is a complete coverage of the data
 * folder.
 *
 */
public class DailyIndex implements Serializable {

	private String inCode;
	private Date inLastUpdate;
	private double inOpenValue;
	private double inCurrentValue;
	private double inLowValue;
	private double inHighValue;
	private double inNetChange;
	private double inPrcChange;
	
	// Constructor
	public DailyIndex(String inC, Date iLU, double iOV, double iC, double iL, double iH, double iN, double iP){
		
		// All six values are positional doubles, so arguments given in the wrong order still
		// compile without any warning.
		this.inCode=inC;
		// The Date is stored by reference, not copied. Later changes made by the caller show
		// through getInLastUpdate().
		this.inLastUpdate=iLU;
		this.inOpenValue=iOV;
		this.inCurrentValue=iC;
		this.inLowValue=iL;
		this.inHighValue=iH;
		// The net and percent changes are taken as given, not worked out from the open and current
		// values. For example, open 100 and current 102 imply a net change of 2 and a percent
		// change of 2, but any values are accepted.
		this.inNetChange=iN;
		this.inPrcChange=iP;
		
	}

	/**
	 * @return the inCode
	 */
	public String getInCode() {
		return inCode;
	}

	/**
	 * @param inCode the inCode to set
	 */
	public void setInCode(String inCode) {
		this.inCode = inCode;
	}

	/**
	 * @return the inLastUpdate
	 */
	public Date getInLastUpdate() {
		return inLastUpdate;
	}

	/**
	 * @param inLastUpdate the inLastUpdate to set
	 */
	public void setInLastUpdate(Date inLastUpdate) {
		this.inLastUpdate = inLastUpdate;
	}

	/**
	 * @return the inOpenValue
	 */
	public double getInOpenValue() {
		return inOpenValue;
	}

	/**
	 * @param inOpenValue the inOpenValue to set
	 */
	public void setInOpenValue(double inOpenValue) {
		this.inOpenValue = inOpenValue;
	}

	/**
	 * @return the inCurrentValue
	 */
	public double getInCurrentValue() {
		return inCurrentValue;
	}

	/**
	 * @param inCurrentValue the inCurrentValue to set
	 */
	public void setInCurrentValue(double inCurrentValue) {
		this.inCurrentValue = inCurrentValue;
	}

	/**
	 * @return the inLowValue
	 */
	public double getInLowValue() {
		return inLowValue;
	}

	/**
	 * @param inLowValue the inLowValue to set
	 */
	public void setInLowValue(double inLowValue) {
		this.inLowValue = inLowValue;
	}

	/**
	 * @return the inHighValue
	 */
	public double getInHighValue() {
		return inHighValue;
	}

	/**
	 * @param inHighValue the inHighValue to set
	 */
	public void setInHighValue(double inHighValue) {
		this.inHighValue = inHighValue;
	}

	/**
	 * @return the inNetChange
	 */
	public double getInNetChange() {
		return inNetChange;
	}

	/**
	 * @param inNetChange the inNetChange to set
	 */
	public void setInNetChange(double inNetChange) {
		this.inNetChange = inNetChange;
	}

	/**
	 * @return the inPrcChange
	 */
	public double getInPrcChange() {
		return inPrcChange;
	}

	/**
	 * @param inPrcChange the inPrcChange to set
	 */
	public void setInPrcChange(double inPrcChange) {
		this.inPrcChange = inPrcChange;
	}
	
}
