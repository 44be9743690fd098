package zensalio.api;

import java.io.Serializable;
import java.util.ArrayDeque;

/**
 * Single list of companies simply implemented as a queue. Serializable
 * although this should never be sent externally.
 * 
 *
 */

public class CompanyList implements Serializable {
	
	// List of companies
	private ArrayDeque<Company> CompanyList = null;
	
	// Default constructor. Sets the list into an empty queue
	public CompanyList() {

		CompanyList = new ArrayDeque<Company>();
		
	}
	
	// Add company to end of the list
	public void addCompany(Company Company) {
		
		// ArrayDeque rejects null with a NullPointerException, so a null company cannot be queued.
		CompanyList.offerLast(Company);
		return;
	}
	
	// Get and remove the company at the beginning of the list
	public Company getExecution() {
		
		Company localCompany = null;
		// This returns null when the queue is empty. Because nulls can never be stored, null
		// always means empty.
		if (!CompanyList.isEmpty()) {
			localCompany = CompanyList.pollFirst();
		}
		
		return localCompany;
	}
	
	// Get the whole Company list queue
	public ArrayDeque<Company> getCompanyList() {
		
		// This returns the live deque, so changes made through it also change this list.
		return CompanyList;
	}

}
