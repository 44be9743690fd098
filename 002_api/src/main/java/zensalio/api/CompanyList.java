package zensalio.api;

import java.io.Serializable;
import java.util.ArrayDeque;

/**
 * An ArrayDeque of companies
 * 
 */
public class CompanyList implements Serializable {
    /**
     * Entries come out first in, first out. getCompany removes the head and returns null when the
     * list is empty. ArrayDeque refuses null, so adding a null company throws
     * NullPointerException.
     */
    private ArrayDeque<Company> companyList = null;

    /**
     * Constructor
     */
    public CompanyList() {
        this.companyList = new ArrayDeque<Company>();
    }
    
    /**
     * Add a company object
     * @param company
     */    
    public void addCompany(Company company) {
        this.companyList.offerLast(company);
    }

    /**
     * Get a company object
     * @return the company object
     */
    public Company getCompany() {
        Company  localCompany = null;
        
        if (!this.companyList.isEmpty()) {
            localCompany = this.companyList.pollFirst();
        }
        return localCompany;
    }
    
    /**
     * Get the companies list
     * @return the ArrayDeque of companies
     */
    public ArrayDeque<Company> getCompanyList() {
        return this.companyList;
    }
}
