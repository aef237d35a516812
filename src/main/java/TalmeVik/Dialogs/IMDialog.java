/*
 * Private chat with one user: typed text is sent to the active user's name, and incoming direct
 * messages are added to the history, marked by whether they come from that user.
 */
package TalmeVik.Dialogs;

import TalmeVik.Connection;

import Messages.IncomingMessages.IncomingMessage;
import Messages.IncomingMessages.SendMessageFrom;
import Messages.Instructions;
import Messages.OutgoingMessages.OutgoingMessage;
import Messages.OutgoingMessages.SendMessageTo;
import Messages.UserInfo;

import java.io.IOException;

public class IMDialog extends MessageDialog 
{
	private UserInfo User=null;
	public IMDialog(Connection cn)
	{
		super(cn);
		form.setTitle("IM");
	}
	public void SetActiveUser(UserInfo u)
	{
		// History is cleared only when switching to a different user name; on the first call User
		// is null, so any existing history is kept.
		if(User!=null&&User.UserName.compareTo(u.UserName)!=0)
		{
			receivedMessages.Reset();
		}
		User=u;
		form.setTitle(User.toString());		
		SetActive();
	}
	public UserInfo GetActiveUser()
	{
		return User;
	}
	protected OutgoingMessage CreateSendMessage(String text) throws IOException
	{
		return new SendMessageTo(User.UserName,text);
	}
	public void OnMessage(IncomingMessage msg)
	{
		switch(msg.instruction)
		{
		
			case Instructions.SEND_MESSAGE_FROM:
			{
				SendMessageFrom m=(SendMessageFrom)msg;
				// Start-of-writing notices are ignored; only real messages reach the history.
				if(m.IsStartOfWrite()){}
				else
				{
					// The flag is true only when the sender equals the active user.
					receivedMessages.AddMessage(m,m.User.equals(User));
				}
			}break;
		}
	}
}
