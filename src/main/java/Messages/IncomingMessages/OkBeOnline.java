/*
 * Completes login. Process fills the shared current user and rebuilds the friends list from the
 * frame. Execute tells a ConnectingDialog on top that connecting finished, waits three seconds,
 * creates the teachers list dialog and clears the connecting-dialog reference.
 */
package Messages.IncomingMessages;

import TalmeVik.Connection;
import TalmeVik.Dialogs.ConnectingDialog;
import TalmeVik.Dialogs.DialogBase;
import TalmeVik.Dialogs.TeachersListDialog;

import Messages.UserInfo;
import Messages.UsersList;

import java.io.IOException;

	public class OkBeOnline extends IncomingMessage
	{

		protected void Process(MessageReader d) throws IOException
		{
			// An existing current-user object is reused, so Read overwrites its fields in place.
			if (UsersList.theUser == null)
				UsersList.theUser = new UserInfo();
			UsersList.theUser.Read(d);
			UsersList.friendsList.DeleteAll();
			// the friends list is terminated by '|'
			while(true)
			{
				// Peeks one char: if it is not the terminator, the cursor is put back so
				// UserInfo.Read sees the entry from its first char. Reaching the end of data
				// without '|' makes GetCharLE throw EOFException.
				int pos = d.index;
				char c = d.GetCharLE();
				if (c == '|')
					break;
				d.index = pos;
				UserInfo user = new UserInfo();
				user.Read(d);
				UsersList.friendsList.Add(user, false);
			}
		}

		public void Execute(Connection cnn) throws Exception
		{
			DialogBase dlg = cnn.GetTop();
			if (dlg instanceof ConnectingDialog)
				((ConnectingDialog)dlg).OnConnectionComplete();
			Thread.sleep(3000);
			cnn.dlgTeachers = new TeachersListDialog(cnn);
			cnn.dlgConnecting = null;
		}

	}
