/*
 * Handles a room member's state change. Process parses the member only while a room is active;
 * Execute then adds an online member to the room's users or removes any other by name, and
 * refreshes a PMDialog on top.
 */
package Messages.IncomingMessages;

import TalmeVik.Connection;
import TalmeVik.Dialogs.DialogBase;
import TalmeVik.Dialogs.PMDialog;

import Messages.RoomsList;
import Messages.UserInfo;

import java.io.IOException;

public class ChatroomUserChangeState extends IncomingMessage
{
	UserInfo User;
	int UserState;
	int UserGroup;
	boolean HasWebcam;
	public void Execute(Connection cnn) throws Exception
	{
		// With no room, Process left User unset, so Execute must stop here before touching it.
		if (RoomsList.theRoom == null)
			return;
		DialogBase dlg = cnn.GetTop();
		if (!(dlg instanceof PMDialog))
			return;
		System.out.println("ChatStatus : "+User.Status);
		if (User.IsRoomOnline())
			RoomsList.theRoom.Users.Add(User, true);
		else
			RoomsList.theRoom.Users.Del(User.UserName);
		((PMDialog)dlg).OnRoomUsersChanged();
	}

	protected void Process(MessageReader d) throws IOException
	{		
		if (RoomsList.theRoom == null)
			return;
		User = new UserInfo();
		User.UserName = d.ReadString(';');
		User.RoomRead(d);
	}

}
