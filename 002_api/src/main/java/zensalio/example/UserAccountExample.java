/*
 * Runs both ends of two request/reply exchanges in one process. It starts a User receiver and an
 * Account receiver whose overridden hooks build the replies, then uses matching senders to ask
 * about the user "alice" and her account and prints what comes back. The receivers are created
 * before anything is sent, and everything is closed at the end, senders first.
 */
package zensalio.example;

import zensalio.api.Account;
import zensalio.api.AccountReceiverWithReply;
import zensalio.api.AccountSenderWithReply;
import zensalio.api.Control;
import zensalio.api.Enums;
import zensalio.api.User;
import zensalio.api.UserReceiverWithReply;
import zensalio.api.UserSenderWithReply;

/**
 * Example of a caller of part 002: a server side that answers User and Account requests by
 * overriding the receivers' process hooks, and a client side that asks.
 */
public class UserAccountExample {

	// Default broker address; -DimqAddressList=... points the OpenMQ client elsewhere
	private static final String IMQ_ADDRESS = "mq://localhost:7676";

	public static void main(String[] args) throws Exception {
		String userQueue = Enums.QueueName.USER_REQUEST_QUEUE.toString();
		// The account queue names are plain literals while the user queue names come from
		// Enums.QueueName; a sender and its receiver only have to agree on the request queue name.
		String accountQueue = "ACCOUNT_REQUEST_QUEUE";

		// the server side
		UserReceiverWithReply users = new UserReceiverWithReply(IMQ_ADDRESS, userQueue, "example-UserServer") {
			@Override
			protected User processUserRequest(User user) {
				// Fills the name and status into the User it received and returns that same object
				// as the reply.
				user.setUserName("Alice Smith");
				user.setUserStatus(Enums.UserStatus.ENABLED);
				return user;
			}
		};
		AccountReceiverWithReply accounts = new AccountReceiverWithReply(IMQ_ADDRESS, accountQueue, "example-AccountServer") {
			@Override
			protected Account processAccountRequest(Control control) {
				Account account = new Account();
				account.setUserID(control.getUserID());
				account.setInitialCash(10000f);
				account.setAvailableCash(7500f);
				return account;
			}
		};

		// the client side
		User request = new User();
		request.setUserID("alice");
		UserSenderWithReply userSender = new UserSenderWithReply(IMQ_ADDRESS, userQueue,
				Enums.QueueName.USER_REPLY_QUEUE.toString(), "alice-UserRequest");
		User user = userSender.sendUserGetReply(request);
		System.out.println("User " + user.getUserID() + ": " + user.getUserName() + ", " + user.getUserStatus());

		AccountSenderWithReply accountSender = new AccountSenderWithReply(IMQ_ADDRESS, accountQueue,
				"ACCOUNT_REPLY_QUEUE", "alice-AccountRequest");
		// The request text is null; the account hook reads only the user ID from the Control.
		Account account = accountSender.sendControlGetReply(new Control("alice", Enums.ControlType.ACCOUNT_REQUEST, null));
		System.out.println("Account of " + account.getUserID() + ": available cash " + account.getAvailableCash()
				+ " of " + account.getInitialCash());

		userSender.close();
		accountSender.close();
		users.close();
		accounts.close();
	}
}
