package zensalio.api;

import java.io.Serializable;
import java.util.ArrayDeque;

/**
 * An ArrayDeque of accounts
 * 
 */
public class AccountList implements Serializable {
    /**
     * Entries come out first in, first out. getAccount removes the head and returns null when the
     * list is empty. ArrayDeque refuses null, so adding a null account throws
     * NullPointerException.
     */
    private ArrayDeque<Account> accountList = null;

    /**
     * Constructor
     */
    public AccountList() {
        this.accountList = new ArrayDeque<Account>();
    }
    
    /**
     * Add an account object
     * @param account
     */    
    public void addAccount(Account account) {
        this.accountList.offerLast(account);
    }

    /**
     * Get an account object
     * @return the account object
     */
    public Account getAccount() {
        Account  localAccount = null;
        
        if (!this.accountList.isEmpty()) {
            localAccount = this.accountList.pollFirst();
        }
        return localAccount;
    }
    
    /**
     * Get the account list
     * @return the ArrayDeque of accounts
     */
    public ArrayDeque<Account> getAccountList() {
        return this.accountList;
    }
}
