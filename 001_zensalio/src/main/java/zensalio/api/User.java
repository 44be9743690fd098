/*
 * Serializable description of one user: ID, display name, an enabled/disabled status and a
 * connection status. It is exchanged with the server as a message and has only plain getters and
 * setters with null defaults.
 */
package zensalio.api;

import java.io.Serializable;

public class User implements Serializable {

	private String userID = null;
	private String userName = null;
	private Enums.UserStatus userStatus = null; // ENABLED/DISABLED
	/**
	 * The log-out test's receiver fills this with LOGGED_OUT and copies the user ID from the
	 * request into the same object.
	 */
	private Enums.ConnectionStatus connectionStatus = null; // reply to a log in / log out

	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public Enums.UserStatus getUserStatus() {
		return userStatus;
	}
	public void setUserStatus(Enums.UserStatus userStatus) {
		this.userStatus = userStatus;
	}
	public Enums.ConnectionStatus getConnectionStatus() {
		return connectionStatus;
	}
	public void setConnectionStatus(Enums.ConnectionStatus connectionStatus) {
		this.connectionStatus = connectionStatus;
	}

}
