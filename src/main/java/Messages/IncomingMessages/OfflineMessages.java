/*
 * Accepts an offline-messages frame without parsing its contents, logging that they are
 * unsupported, and on Execute shows an alert over the current top dialog.
 */
package Messages.IncomingMessages;

import TalmeVik.Connection;

import java.io.IOException;

public class OfflineMessages extends IncomingMessage
{

	protected void Process(MessageReader d) throws IOException
	{
		System.out.println("Offline message in mobile version");
	}

	public void Execute(Connection cnn) throws Exception
	{
		cnn.theMidlet.ShowAlert("Offline messages can not be seen mobile version", cnn.GetTop());
	}

}
