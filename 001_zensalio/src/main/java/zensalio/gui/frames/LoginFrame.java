/*
 * Presents a login dialog with user ID and password fields, a Login button and a status bar, and
 * logs the user in through a request/reply message exchange. Clicking the button or pressing Enter
 * in either field shows "Authenticating..." and queues sendLogin on the Swing event thread.
 * sendLogin runs both input verifiers, builds a LOG_IN_REQUEST Control, sends it and takes back a
 * User. An accepted reply goes to the parent TradingGUI and the dialog hides; a rejected or
 * missing reply leaves the dialog open with a message in the status bar.
 */
package zensalio.gui.frames;

import zensalio.api.Control;
import zensalio.api.Enums;
import zensalio.api.User;
import zensalio.gui.application.TradingGUI;
import zensalio.gui.communication.GUILogInSenderWithReply;
import zensalio.gui.panels.SlimStatusBar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.jms.InvalidClientIDException;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class LoginFrame extends JDialog
{
    private static final long serialVersionUID = 1L;
    private JButton loginButton;
    private JPasswordField passwordField;
    private JTextField useridField;
    private JLabel passwordLabel;
    private JLabel useridLabel;
    /**
     * Receives the accepted User through loginSuccessful, shows exception messages through
     * showPopupError and is the anchor for the dialog's position.
     */
    private TradingGUI parentApplet;
    /**
     * Both verifiers are kept as fields so validateForm can run them directly, not only when focus
     * leaves a field.
     */
    private InputVerifier userIDInputVerifier;
    private InputVerifier passwordInputVerifier;
    private SlimStatusBar statusBar;

    public LoginFrame(TradingGUI parentApplet)
    {
            this.parentApplet = parentApplet;

            //
            // General setup
            //
            this.setTitle("Login");
            
            // The icon is looked up on the classpath from its root, because the path starts with a
            // slash.
            Image img = new ImageIcon(getClass().getResource("/zensalio/gui/resources/ZENSALIO_logo_32x32x32.png")).getImage();
            this.setIconImage(img);

            // Hiding instead of disposing keeps the fields and listeners, so the same dialog can
            // be shown again.
            this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
            this.setResizable(false);
            // initComponents ends with pack, so the dialog already has its final size when
            // setLocationRelativeTo centres it on the parent.
            initComponents();
            this.setLocationRelativeTo(parentApplet);
    }

    private void initComponents()
    {
        // A single listener instance serves both fields, so Enter in either one starts a login.
        ReturnKeyListener keyListener = new ReturnKeyListener(this);

        useridLabel = new JLabel("User ID");
        useridLabel.setPreferredSize(new Dimension(200, 20));
        useridField = new JTextField();
        useridLabel.setLabelFor(useridField);
        useridField.setPreferredSize(new Dimension(200, 20));
        useridField.addKeyListener(keyListener);

        passwordLabel = new JLabel("Password");
        passwordLabel.setPreferredSize(new Dimension(200, 20));
        passwordField = new JPasswordField();
        passwordLabel.setLabelFor(passwordField);
        passwordField.setPreferredSize(new Dimension(200, 20));
        passwordField.addKeyListener(keyListener);

        loginButton = new JButton("Login");
        loginButton.setMnemonic('l');
        // The button starts disabled; only validatePassed turns it on, after a verifier accepts
        // non-empty input.
        loginButton.setEnabled(false);
        loginButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                statusBar.setLabelText("Authenticating...", true);

                // Defer the login so the status text is shown first
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        sendLogin();
                    }
                });
            }
        });

        // ..............................................................
        // Top container
        JPanel topContainer = new JPanel();
        topContainer.setSize(250,200);
        topContainer.setPreferredSize(new Dimension(250, 200));
        // With a 250-wide panel minus 10 of border on each side, 230 is left; a 200-wide component
        // plus the 15 gap takes 215, so each label and field gets its own row, and each 230-wide
        // rigid area sits alone on a row as a vertical spacer.
        topContainer.setLayout(new FlowLayout(FlowLayout.LEFT,15,5));
        topContainer.setBorder (BorderFactory.createEmptyBorder (10, 10, 10, 10));
        topContainer.add(useridLabel);
        topContainer.add(useridField);
        topContainer.add(Box.createRigidArea(new Dimension(230,10)));
        topContainer.add(passwordLabel);
        topContainer.add(passwordField);
        topContainer.add(Box.createRigidArea(new Dimension(230,10)));

        // ..............................................................
        // Submit buttons container
        JPanel submitContainer = new JPanel();
        submitContainer.setPreferredSize(new Dimension(210, 20));
        submitContainer.setLayout(new BoxLayout(submitContainer, BoxLayout.LINE_AXIS));
        // Glue on both sides of the button centres it in the 210-wide row.
        submitContainer.add(Box.createHorizontalGlue());
        submitContainer.add(loginButton);
        submitContainer.add(Box.createHorizontalGlue());
        topContainer.add(submitContainer);

        getContentPane().add(topContainer, BorderLayout.CENTER);

        // ..............................................................
        // Status bar at the bottom
        statusBar = new SlimStatusBar();
        statusBar.setSize(380,20);
        statusBar.setPreferredSize(new Dimension(250,20));
        getContentPane().add(statusBar, BorderLayout.PAGE_END);

        // ..............................................................
        // Input verifiers
        userIDInputVerifier = new InputVerifier()
        {
            @Override
            public boolean verify(JComponent input)
            {
                JTextField textField = (JTextField) input;
                if (textField.getText().isEmpty())
                {
                    statusBar.setLabelText("Please enter your User ID.");
                    input.setBackground(Color.pink);
                    validateFailed();
                    return false;
                }
                else
                {
                    statusBar.setLabelText("");
                    input.setBackground(Color.white);
                    validatePassed();
                    return true;
                }
            }
        };
        useridField.setInputVerifier(userIDInputVerifier);

        passwordInputVerifier = new InputVerifier()
        {
            @Override
            public boolean verify(JComponent input)
            {
                // The cast works because JPasswordField is a subclass of JTextField.
                JTextField textField = (JTextField) input;
                if (textField.getText().isEmpty())
                {
                    statusBar.setLabelText("Please enter your password.");
                    input.setBackground(Color.pink);
                    validateFailed();
                    return false;
                }
                else
                {
                    statusBar.setLabelText("");
                    input.setBackground(Color.white);
                    validatePassed();
                    return true;
                }
            }
        };
        passwordField.setInputVerifier(passwordInputVerifier);

        // pack sizes the dialog from the preferred sizes set above.
        this.pack();
    }

    /**
     * The password is checked only after the user ID passes, so the status bar shows the first
     * failure. An empty user ID yields "Please enter your User ID." even when the password is also
     * empty.
     */
    private Boolean validateForm()
    {
        if (userIDInputVerifier.verify(useridField))
        {
            if (passwordInputVerifier.verify(passwordField))
                return true;
            else
                return false;
        }
        else
            return false;
    }

    /**
     * Does nothing when validation fails. Otherwise it sends the request, reads the reply's
     * connection and user status, and either hands the User to the parent or writes a reason to
     * the status bar.
     */
    final void sendLogin()
    {
        if(validateForm())
        {
            GUILogInSenderWithReply logInSender = null;
            Control controlUser;
            User replyUser;

            try
            {
                //send request
                controlUser = new Control(useridField.getText(), Enums.ControlType.LOG_IN_REQUEST, String.valueOf(passwordField.getPassword()));
                // The last argument combines the typed user ID with "-LoginRequest", so each
                // user's request uses its own name.
                logInSender = new GUILogInSenderWithReply(TradingGUI.IMQ_ADDRESS, Enums.QueueName.LOG_IN_REQUEST_QUEUE.toString(), Enums.QueueName.LOG_IN_REPLY_QUEUE.toString(), useridField.getText() + "-LoginRequest");
                
                // A null reply is reported as "Could not connect to server."
                replyUser = logInSender.sendControlGetReply(controlUser);
                logInSender.close();

                // On successful login...
                if(replyUser != null)
                {
	                // The login is accepted only when both conditions hold; an ENABLED user whose
	                // status is not LOGGED_IN is rejected.
	                if(replyUser.getConnectionStatus() == Enums.ConnectionStatus.LOGGED_IN && replyUser.getUserStatus() == Enums.UserStatus.ENABLED)
	                {
	                	// If loginSuccessful throws InvalidClientIDException, the dialog stays
	                	// visible and the status bar explains why.
	                	try {
		                    //inform the parent GUI
		                    parentApplet.loginSuccessful(replyUser);

		                    //display
		                    System.out.println("Login request accepted.");
		                    this.setVisible(false);
		                    // invalidate marks the parent's layout for revalidation now that the
		                    // session has started.
		                    parentApplet.invalidate();
						} catch (InvalidClientIDException e) {
							// This user ID has already logged in from somewhere else
							logInSender = null;
							
							statusBar.setLabelText("This User ID is already connected.");
						}
	                }
	                else
	                {
	                    // For example, DISABLED with NOT_REGISTERED shows "Invalid User ID.", and
	                    // ENABLED with WRONG_CREDENTIALS shows the wrong-password text.
	                    System.out.println("Login request rejected. Status: " + replyUser.getConnectionStatus());
	                    String errorMessage = "";
	                    
	                    // Disabled user account
	                    if(replyUser.getUserStatus() == Enums.UserStatus.DISABLED)
	                    {
	                    	errorMessage = "Your user ID has been suspended.";
	                    	
	                    	// An unregistered ID takes precedence over the suspension message
	            			if(replyUser.getConnectionStatus() == Enums.ConnectionStatus.NOT_REGISTERED)
	            				errorMessage = "Invalid User ID.";
	                    }
	                    else
	                    {
	            			// If neither status matches, errorMessage stays empty, and writing it
	            			// clears the status bar.
	            			if(replyUser.getConnectionStatus() == Enums.ConnectionStatus.NOT_REGISTERED)
	            				errorMessage = "Invalid User ID.";
	            			if(replyUser.getConnectionStatus() == Enums.ConnectionStatus.WRONG_CREDENTIALS)
	            				errorMessage = "Wrong password. Please try again.";
	                    }

	                    statusBar.setLabelText(errorMessage);
	                }
                }
                else
                	statusBar.setLabelText("Could not connect to server.");
                }
                // catch all other errors
                catch(Exception e)
                {
                    // The status bar may still read "Authenticating..." here, because this path
                    // does not change it.
                    parentApplet.showPopupError(e.getMessage());
                }
                finally
                {
                    try
                    {
                        // The sender is closed here only while the variable still refers to it.
                        if(logInSender != null)
                            logInSender.close();
                    }
                    catch(Exception ex)
                    {
                        parentApplet.showPopupError(ex.getMessage());
                    }
                }
        }
    }

    private void validateFailed()
    {
        loginButton.setEnabled(false);
    }

    private void validatePassed()
    {
        // Login is enabled only when both fields report isValid(); a failure from either verifier
        // disables it again through validateFailed.
        if (useridField.isValid() && passwordField.isValid())
            loginButton.setEnabled(true);
    }

    /**
     * Being a nested class, it can read the dialog's private statusBar directly through the stored
     * reference.
     */
    static class ReturnKeyListener implements KeyListener
    {
        LoginFrame login = null;

        public ReturnKeyListener(LoginFrame loginFrame)
        {
            super();
            login = loginFrame;
        }
        
        @Override
        public void keyPressed(final KeyEvent event)
        {
            // Only Enter starts a login; other keys, and the release and typed events, do nothing.
            if(event.getKeyCode() == KeyEvent.VK_ENTER)
            {
                login.statusBar.setLabelText("Authenticating...", true);

                // Defer the login so the status text is shown first
                SwingUtilities.invokeLater(new Runnable()
	            {
                    public void run()
                    {
                        login.sendLogin();
                    }
                });
            }
        }

        @Override
        public void keyReleased(KeyEvent event) {}

        @Override
        public void keyTyped(KeyEvent event) {}
    }


}
