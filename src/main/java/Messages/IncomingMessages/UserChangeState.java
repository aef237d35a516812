/*
 * Reads one user's new state with UserInfo.Read and passes it to the connection's teachers list
 * dialog, which OkBeOnline creates after login.
 */
package Messages.IncomingMessages;

import TalmeVik.Connection;

import Messages.UserInfo;

import java.io.IOException;

public class UserChangeState extends IncomingMessage
{
	public UserInfo user = new UserInfo();
	public void Execute(Connection cnn) throws Exception
	{
		cnn.dlgTeachers.OnUserStateChange(user);
	}

  protected void Process(MessageReader d) throws IOException
  {
		user.Read(d);
  }
}
