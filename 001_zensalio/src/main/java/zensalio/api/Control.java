package zensalio.api;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * Control mensage sent to subscribers to confirm / or reply to an event.
 * Some fields may be sent in request mode, others are filled in
 * in reply. Reply should set only the control type for the notification type.
 * Ex. : A deregistration is requested (request) and a confirmation is
 * received (reply). A instruction registration (request) is rejected
 * (reply) or accepted (reply). 
 * 
 *
 */

public class Control implements Serializable {
	
	// UserID of the control originator
	private String userID;
	// Time when this control was generated
	private Date controlTime;
	// Type of control
	private Enums.ControlType controlType;
	// Request text, data transmitted with the request
    private String requestText;
	// Reply transmitted with the reply
    private String replyText;
    // Control 1 field
    private String control1;
    // Control 2 field
    private String control2;
    // Control 3 field
    private String control3;
    // Control 4 field
    private String control4;
    // Control 5 field
    private String control5;
    
	// Constructor
	public Control(){
		
		// This leaves controlTime null. Only the three-argument constructor stamps the creation
		// time.
		this.userID = null;
		this.controlTime = null;
		this.controlType = null;
		this.requestText = null;
		this.replyText = null;
		this.control1 = null;
		this.control2 = null;
		this.control3 = null;
		this.control4 = null;
		this.control5 = null;
	}
	
	// Constructor
	public Control(String userid, Enums.ControlType controltype, String requesttext) {
		this.userID = userid;
		// The creation time is taken from the local clock at construction, not when the control is
		// sent or received.
		this.controlTime = Calendar.getInstance().getTime();
		this.controlType = controltype;
		this.requestText = requesttext;
		// The reply text and the control fields stay null in a request. The replier fills them in.
		this.replyText = null;
		this.control1 = null;
		this.control2 = null;
		this.control3 = null;
		this.control4 = null;
		this.control5 = null;
	}
	
	// Returns the control user ID. 
	public String getUserID() {
		return userID;
	}

	// Sets the control user ID. 
	public void setUserID(String userid) {
		this.userID = userid;
	}

	// Returns the control generation time. 
	public Date getControlTime() {
		// Returns the stored Date object itself, so changing it also changes this control's time.
		return controlTime;
	}

	// Sets/Overwrites the control generation time. 
	public void setControlTime(Date controltime) {
		// Any Date is accepted, including null, and it replaces the construction time.
		this.controlTime = controltime;
	}
	
	// Returns the control type. To encompass subscriptions, registrations,
	// requests and confirmation. 
	public Enums.ControlType getControlType() {
		return controlType;
	}

	// Sets/Overwrites the control type.
	public void setControlType(Enums.ControlType controltype) {
		// Replies set only the type, as the class rule says. The request fields stay as the
		// requester left them.
		this.controlType = controltype;
	}
	
	// Returns the request text. 
	public String getRequestText() {
		return requestText;
	}

	// Sets/Overwrites the request text.
	public void setRequestText(String requesttext) {
		this.requestText = requesttext;
		return;
	}

	// Returns the reply text 
	public String getReplyText() {
		return replyText;
	}

	// Sets/Overwrites the reply text.
	public void setReplyText(String replytext) {
		this.replyText = replytext;
		return;
	}
	
	// Returns the control 1 field
	public String getControl1() {
		return control1;
	}

	// Sets/Overwrites the control 1 field.
	public void setControl1(String control1) {
		this.control1 = control1;
		return;
	}

	// Returns the control 2 field
	public String getControl2() {
		return control2;
	}

	// Sets/Overwrites the control 2 field.
	public void setControl2(String control2) {
		this.control2 = control2;
		return;
	}
	
	// Returns the control 3 field
	public String getControl3() {
		return control3;
	}

	// Sets/Overwrites the control 3 field.
	public void setControl3(String control3) {
		this.control3 = control3;
		return;
	}

	// Returns the control 4 field
	public String getControl4() {
		return control4;
	}

	// Sets/Overwrites the control 4 field.
	public void setControl4(String control4) {
		this.control4 = control4;
		return;
	}	

	// Returns the control 5 field
	public String getControl5() {
		return control5;
	}

	// Sets/Overwrites the control 5 field.
	public void setControl5(String control5) {
		this.control5 = control5;
		return;
	}
}
