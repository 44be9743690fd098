package zensalio.api;

import java.io.Serializable;

/**
 * Simple representative class of a company from the list. Stock equities are mapped.
 * 
 *
 */
public class Company implements Serializable {
	
	// Company's trading symbol
	private String inSymbol;
	// International Securities Identification Number
	private String inISIN;
	// Nominal value of the stock equity
	private double inNominalValue;
	// Nr of shares of the stock equity
	private long inNoOfShares;
	// Company's corporate fullname
	private String inCompanyName;
	// Company's fiscal code
	private String inFiscalCode;
	// Company's registry code
	private String inRegistryCode;
	// Company's address detail
	private String inAddressDetail;
	// Company's address locality
	private String inLocality;
	// Company's address district
	private String inDistrict;
	// Company's address country
	private String inCountry;
	// Company's phone
	private String inPhone;
	// Company's fax
	private String inFax;
	// Company's web site
	private String inWeb;
	// Company's e-mail
	private String inEmail;
	// Company's president name
	private String inPresident;
	// Company's originator CAEN revision 1 code
	private String inCaen;
	// Company's originator CAEN revision 1 description
	private String inCaenDescription;
	// Company's originator CAEN revision 2 code
	private String inCaenRev2;
	// Company's originator CAEN revision 2 description
	private String inCaenRev2Description;
	// Company's segment
	private String inSegment;
	// Company's tier
	private String inTier;
	// Company's status
	private String inStatus;
	// Constructor
	public Company() {
		
		// With this constructor an unset numeric field reads 0 and an unset text field reads null.
		// A real zero therefore cannot be told apart from "not set".
		inSymbol = null;
		inISIN = null;
		inNominalValue = 0;
		inNoOfShares = 0;
		inCompanyName = null;
		inFiscalCode = null;
		inRegistryCode = null;
		inAddressDetail = null;
		inLocality = null;
		inDistrict = null;
		inCountry = null;
		inPhone = null;
		inFax = null;
		inWeb = null;
		inEmail = null;
		inPresident = null;
		inCaen = null;
		inCaenDescription = null;
		inCaenRev2 = null;
		inCaenRev2Description = null;
		inSegment = null;
		inTier = null;
		inStatus = null;
		
	}

	// Constructor
	public Company(String symbol, String isin, double nominalValue, long noOfShares, String companyName,
					String fiscalCode, String registryCode, String addressDetail, String locality, String district, String country,
					String phone, String fax, String web, String email, String president, String caen, String caenDescription,
					String caenRev2, String caenRev2Description, String segment, String tier, String status) {
		// There is no check or trimming on any argument. Every value, including null, is stored
		// exactly as given.
		super();
		
		// Company is Serializable, so every field here is part of its serialized form. Renaming a
		// field or changing its type changes which stored copies can still be read back.
		this.inSymbol = symbol;
		this.inISIN = isin;
		// The nominal value is a double, so decimal amounts are approximate. For example, 0.1 +
		// 0.2 gives 0.30000000000000004.
		this.inNominalValue = nominalValue;
		// The share count is a long, so counts above Integer.MAX_VALUE fit.
		this.inNoOfShares = noOfShares;
		this.inCompanyName = companyName;
		this.inFiscalCode = fiscalCode;
		this.inRegistryCode = registryCode;
		this.inAddressDetail = addressDetail;
		this.inLocality = locality;
		this.inDistrict = district;
		this.inCountry = country;
		this.inPhone = phone;
		this.inFax = fax;
		this.inWeb = web;
		this.inEmail = email;
		this.inPresident = president;
		this.inCaen = caen;
		this.inCaenDescription = caenDescription;
		this.inCaenRev2 = caenRev2;
		this.inCaenRev2Description = caenRev2Description;
		this.inSegment = segment;
		this.inTier = tier;
		this.inStatus = status;
	}

	/**
	 * @return the inSymbol
	 */
	public String getInSymbol() {
		return inSymbol;
	}

	/**
	 * @param inSymbol the inSymbol to set
	 */
	public void setInSymbol(String inSymbol) {
		this.inSymbol = inSymbol;
	}

	/**
	 * @return the inISIN
	 */
	public String getInISIN() {
		// The ISIN is returned as stored. Its format is never checked here.
		return inISIN;
	}

	/**
	 * @param inISIN the inISIN to set
	 */
	public void setInISIN(String inISIN) {
		this.inISIN = inISIN;
	}

	/**
	 * @return the inNominalValue
	 */
	public double getInNominalValue() {
		return inNominalValue;
	}

	/**
	 * @param inNominalValue the inNominalValue to set
	 */
	public void setInNominalValue(double inNominalValue) {
		// No range check is made, so negative or zero nominal values are accepted.
		this.inNominalValue = inNominalValue;
	}

	/**
	 * @return the inNoOfShares
	 */
	public long getInNoOfShares() {
		return inNoOfShares;
	}

	/**
	 * @param inNoOfShares the inNoOfShares to set
	 */
	public void setInNoOfShares(long inNoOfShares) {
		// No range check is made, so a negative or zero share count is accepted.
		this.inNoOfShares = inNoOfShares;
	}

	/**
	 * @return the inCompanyName
	 */
	public String getInCompanyName() {
		return inCompanyName;
	}

	/**
	 * @param inCompanyName the inCompanyName to set
	 */
	public void setInCompanyName(String inCompanyName) {
		this.inCompanyName = inCompanyName;
	}

	/**
	 * @return the inFiscalCode
	 */
	public String getInFiscalCode() {
		return inFiscalCode;
	}

	/**
	 * @param inFiscalCode the inFiscalCode to set
	 */
	public void setInFiscalCode(String inFiscalCode) {
		this.inFiscalCode = inFiscalCode;
	}

	/**
	 * @return the inRegistryCode
	 */
	public String getInRegistryCode() {
		return inRegistryCode;
	}

	/**
	 * @param inRegistryCode the inRegistryCode to set
	 */
	public void setInRegistryCode(String inRegistryCode) {
		this.inRegistryCode = inRegistryCode;
	}

	/**
	 * @return the inAddressDetail
	 */
	public String getInAddressDetail() {
		return inAddressDetail;
	}

	/**
	 * @param inAddressDetail the inAddressDetail to set
	 */
	public void setInAddressDetail(String inAddressDetail) {
		this.inAddressDetail = inAddressDetail;
	}

	/**
	 * @return the inLocality
	 */
	public String getInLocality() {
		return inLocality;
	}

	/**
	 * @param inLocality the inLocality to set
	 */
	public void setInLocality(String inLocality) {
		this.inLocality = inLocality;
	}

	/**
	 * @return the inDistrict
	 */
	public String getInDistrict() {
		return inDistrict;
	}

	/**
	 * @param inDistrict the inDistrict to set
	 */
	public void setInDistrict(String inDistrict) {
		this.inDistrict = inDistrict;
	}

	/**
	 * @return the inCountry
	 */
	public String getInCountry() {
		return inCountry;
	}

	/**
	 * @param inCountry the inCountry to set
	 */
	public void setInCountry(String inCountry) {
		this.inCountry = inCountry;
	}

	/**
	 * @return the inPhone
	 */
	public String getInPhone() {
		return inPhone;
	}

	/**
	 * @param inPhone the inPhone to set
	 */
	public void setInPhone(String inPhone) {
		this.inPhone = inPhone;
	}

	/**
	 * @return the inFax
	 */
	public String getInFax() {
		return inFax;
	}

	/**
	 * @param inFax the inFax to set
	 */
	public void setInFax(String inFax) {
		this.inFax = inFax;
	}

	/**
	 * @return the inWeb
	 */
	public String getInWeb() {
		return inWeb;
	}

	/**
	 * @param inWeb the inWeb to set
	 */
	public void setInWeb(String inWeb) {
		this.inWeb = inWeb;
	}

	/**
	 * @return the inEmail
	 */
	public String getInEmail() {
		return inEmail;
	}

	/**
	 * @param inEmail the inEmail to set
	 */
	public void setInEmail(String inEmail) {
		this.inEmail = inEmail;
	}

	/**
	 * @return the inPresident
	 */
	public String getInPresident() {
		return inPresident;
	}

	/**
	 * @param inPresident the inPresident to set
	 */
	public void setInPresident(String inPresident) {
		this.inPresident = inPresident;
	}

	/**
	 * @return the inCaen
	 */
	public String getInCaen() {
		return inCaen;
	}

	/**
	 * @param inCaen the inCaen to set
	 */
	public void setInCaen(String inCaen) {
		// The revision 1 and revision 2 CAEN codes are kept independently. Neither is derived from
		// or checked against the other.
		this.inCaen = inCaen;
	}

	/**
	 * @return the inCaenDescription
	 */
	public String getInCaenDescription() {
		return inCaenDescription;
	}

	/**
	 * @param inCaenDescription the inCaenDescription to set
	 */
	public void setInCaenDescription(String inCaenDescription) {
		this.inCaenDescription = inCaenDescription;
	}

	/**
	 * @return the inCaenRev2
	 */
	public String getInCaenRev2() {
		return inCaenRev2;
	}

	/**
	 * @param inCaenRev2 the inCaenRev2 to set
	 */
	public void setInCaenRev2(String inCaenRev2) {
		// Setting the revision 2 code leaves its description unchanged. The two must be kept
		// consistent by the caller.
		this.inCaenRev2 = inCaenRev2;
	}

	/**
	 * @return the inCaenRev2Description
	 */
	public String getInCaenRev2Description() {
		return inCaenRev2Description;
	}

	/**
	 * @param inCaenRev2Description the inCaenRev2Description to set
	 */
	public void setInCaenRev2Description(String inCaenRev2Description) {
		this.inCaenRev2Description = inCaenRev2Description;
	}

	/**
	 * @return the inSegment
	 */
	public String getInSegment() {
		return inSegment;
	}

	/**
	 * @param inSegment the inSegment to set
	 */
	public void setInSegment(String inSegment) {
		this.inSegment = inSegment;
	}

	/**
	 * @return the inTier
	 */
	public String getInTier() {
		return inTier;
	}

	/**
	 * @param inTier the inTier to set
	 */
	public void setInTier(String inTier) {
		this.inTier = inTier;
	}

	/**
	 * @return the inStatus
	 */
	public String getInStatus() {
		return inStatus;
	}

	/**
	 * @param inStatus the inStatus to set
	 */
	public void setInStatus(String inStatus) {
		// The status is free text, and any value or null is accepted.
		this.inStatus = inStatus;
	}
	

}
