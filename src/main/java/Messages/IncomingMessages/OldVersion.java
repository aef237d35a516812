/*
 * Reads one string from the incoming message, then stops the connection with that string as its
 * argument.
 */
package Messages.IncomingMessages;

import TalmeVik.Connection;

import java.io.IOException;

public class OldVersion extends IncomingMessage
{
	public String Message;

	protected void Process(MessageReader d) throws IOException
	{
		Message = d.ReadString();
	}

	public void Execute(Connection cnn) throws Exception
	{
		// Message stays null unless Process has already read it.
		cnn.stop(Message);
	}
}
