/*
 * Runs one server session on its own thread. start() spawns the thread that executes run(), which
 * opens the socket, sends a Helo built from the form's user name and password, and accepts only a
 * fixed set of first replies. It then starts an ImOnline on the output stream and hands each
 * received message to its Execute with this connection until disconnecting is set. stop() may be
 * called from another thread; Cleanup() then closes the streams, empties the shared room and user
 * lists and returns the display to the login form. dlgTop tracks the dialog in front and
 * dlgLastTop the one Back() returns to.
 */
package TalmeVik;

import TalmeVik.Dialogs.ConnectingDialog;
import TalmeVik.Dialogs.DialogBase;
import TalmeVik.Dialogs.IMDialog;
import TalmeVik.Dialogs.MessageDialog;
import TalmeVik.Dialogs.TeachersListDialog;

import Messages.IncomingMessages.IncomingMessage;
import Messages.Instructions;
import Messages.OutgoingMessages.GiveChatroomsList;
import Messages.OutgoingMessages.Helo;
import Messages.RoomsList;
import Messages.UserInfo;
import Messages.UsersList;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;
import javax.microedition.lcdui.Display;

public class Connection implements Runnable
{
	private static final String CONNECTION_ERROR = "Can't connect to server because ";

	public ConnectingDialog dlgConnecting;
	public TeachersListDialog dlgTeachers;
	private DialogBase dlgTop=null;
	private DialogBase dlgLastTop=null;
	private String address;
	public SocketConnection sc;
	public InputStream is;
	public OutputStream os;
	public boolean disconnecting=false;
	private Thread thread=null;
	public eShiaMobileClient theMidlet;
	ImOnline imOnline=null;
	String StopReason;

	public Connection(eShiaMobileClient theMidlet, String server)
	{
		this.theMidlet=theMidlet;
		address="socket://"+server;
		dlgConnecting=new ConnectingDialog(this);
	}

	public void start()
	{
		// A non-null thread means a session is running, so a second start() is refused and only
		// one reader thread exists per connection.
		if(thread!=null)
		{
			System.err.println("Already running");
			return;
		}
		disconnecting=false;
		thread=new Thread(this);
		thread.start();
	}

	public void stop(String reason)
	{
		if(thread!=null)
		{
			disconnecting=true;
			if(dlgConnecting!=null)
				dlgConnecting.OnDisconnect();
			// Closing the streams from another thread makes the blocked Receive in run() throw, so
			// the loop ends; on the reader thread itself the loop instead sees disconnecting once
			// the current Execute returns.
			if(Thread.currentThread()!=thread)
			{
				if(is!=null)
					try
					{
						is.close();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				if(os!=null)
					try
					{
						os.close();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				if(sc!=null)
					try
					{
						sc.close();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
			}
			thread=null;
			// run() shows this reason as an alert after Cleanup().
			StopReason=reason;
		}
	}

	public void run()
	{
		try
		{
			StopReason=null;
			// On the first run the connecting dialog becomes the top dialog, so replies and alerts
			// have a dialog to refer to.
			if(dlgTop==null)
				dlgTop=dlgConnecting;
			dlgConnecting.OnStartConnection();
			sc=(SocketConnection)Connector.open(address);
			System.out.println("Connection opened");
			os=sc.openOutputStream();
			is=sc.openDataInputStream();
			if(disconnecting)
				return;
			IncomingMessage message;
			dlgConnecting.OnStartAuthentication();
			new Helo(theMidlet.tfUserName.getString(), theMidlet.tfPassword.getString()).Send(os);
			System.out.println("Helo sent");
			dlgConnecting.OnStartProcess();
			message=IncomingMessage.Receive(is);
			System.out.println("IncomingMessage received "+message.instruction);
			// only these instructions are accepted as the first reply from the server
			switch(message.instruction)
			{
				case Instructions.NOT_USER_OR_PASS:
				case Instructions.USER_IS_ONLINE:
				case Instructions.USER_IS_ACCESS_DENID:
				case Instructions.OK_BE_ONLINE:
				case Instructions.OLD_VERSION:
					message.Execute(this);
					break;
				default:
					throw new Error("Invalid instruction");
			}
			// Credentials are persisted only after a successful login reply.
			if(message.instruction==Instructions.OK_BE_ONLINE)
				theMidlet.OnConnectComplete(); //store last pass and username
			imOnline=new ImOnline(os);
			imOnline.start();
			while(!disconnecting)
			{
				message=IncomingMessage.Receive(is);
				message.Execute(this);
			}
		}
		catch(ConnectionNotFoundException e)
		{
			// Once a stop was requested, exceptions from the closed streams are expected; they are
			// not shown and control falls through to the common Cleanup() at the end.
			if(!disconnecting)
			{
				Cleanup();
				if(StopReason!=null)
					theMidlet.ShowAlert(StopReason);
				else
					theMidlet.ShowException(CONNECTION_ERROR, e);
				return;
			}
		}
		catch(EOFException e)
		{
			// End of stream means the server closed the socket; cleanup happens whether or not a
			// stop was requested, and no error text is shown unless a reason was given.
			Cleanup();
			if(StopReason!=null)
				theMidlet.ShowAlert(StopReason);
			e.printStackTrace();
			return;
		}
		catch(Exception e)
		{
			if(!disconnecting)
			{
				Cleanup();
				if(StopReason!=null)
					theMidlet.ShowAlert(StopReason);
				else
					theMidlet.ShowException("خطا! ", e);
				e.printStackTrace();
				return;
			}
		}
		Cleanup();
		if(StopReason!=null)
		{
			theMidlet.ShowAlert(StopReason);
			StopReason=null;
		}
	}

	/**
	 * Stops the ImOnline before closing the stream it writes to, nulls each resource, and clears
	 * thread so start() can run a new session.
	 */
	private void Cleanup()
	{
		if(imOnline!=null)
		{
			imOnline.stop();
			imOnline=null;
		}
		if(os!=null)
		{
			try
			{
				os.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			os=null;
		}
		if(is!=null)
		{
			try
			{
				is.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			is=null;
		}
		if(sc!=null)
		{
			try
			{
				sc.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			sc=null;
		}
		Display.getDisplay(theMidlet).setCurrent(theMidlet.form);
		dlgConnecting=null;
		dlgTeachers=null;
		// Passing null deactivates the current top dialog and leaves no dialog on top.
		OnDialogActivate(null);
		dlgLastTop=null;
		// The room and friend lists are static and shared, so they are emptied here for the next
		// session to start clean.
		RoomsList.roomsList.DeleteAll();
		if(RoomsList.theRoom!=null)
		{
			RoomsList.theRoom.Users=null;
			RoomsList.theRoom=null;
		}
		UsersList.friendsList.DeleteAll();
		UsersList.theUser=null;
		thread=null;
	}

	public void OnDisconnect()
	{
		stop(null);
	}

	public void OnTeachersList()
	{
		if(dlgTeachers==null)
			return;
		dlgTeachers.SetActive();
	}

	//Messages
	public void OnIM(UserInfo user)
	{
		// The IM dialog replaces the top dialog directly, without calling OnDialogActivate.
		dlgTop=new IMDialog(this);
		((IMDialog)dlgTop).SetActiveUser(user);
	}

	public void OnRoomsList()
	{
		try
		{
			new GiveChatroomsList().Send(os);
		}
		catch(IOException e)
		{
			// Dismissing the error alert returns to the dialog that was on top.
			theMidlet.ShowException(null, e, dlgTop);
		}
	}

	public void OnEnterRoomRequest(String name)
	{
	}

	/**
	 * dlgLastTop is cleared before the old top's OnDeactivate runs, so anything that callback
	 * records through OnDialogDeativate survives.
	 */
	public void OnDialogActivate(DialogBase dlg)
	{
		dlgLastTop=null;
		if(dlgTop!=null)
			dlgTop.OnDeactivate();
		dlgTop=dlg;
	}

	public void OnDialogDeativate(DialogBase dlg)
	{
		dlgLastTop=dlg;
	}

	public void Back()
	{
		if(dlgLastTop!=null)
			dlgLastTop.SetActive();
	}

	public boolean IsTopIM(UserInfo user)
	{
		// With a null user this is true for any IM dialog; otherwise the dialog's active user must
		// equal the given one.
		boolean b=dlgTop instanceof IMDialog;
		if(b&&user!=null)
			b=((IMDialog)dlgTop).GetActiveUser().equals(user);
		return b;
	}

	public boolean IsTopNotMessageOrIM(UserInfo user)
	{
		// Any top dialog that is not a MessageDialog yields true; a MessageDialog that is also an
		// IMDialog yields whether its user equals the given one; any other MessageDialog yields
		// false.
		if(!(dlgTop instanceof MessageDialog))
			return true;
		if(!(dlgTop instanceof IMDialog))
			return false;
		return ((IMDialog)dlgTop).GetActiveUser().equals(user);
	}
	
	public DialogBase GetTop()
	{
		return dlgTop;
	}
}
