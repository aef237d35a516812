/*
 * Holds one chat room's name, numeric ID and member list, and fills the name and ID from a message
 * stream with Read.
 */
package Messages;

import Messages.IncomingMessages.MessageReader;

import java.io.IOException;

public class RoomInfo
// ##############################################################################################################
{
	public String RoomName;
	public int ID;
	public UsersList Users;

	/**
	 * Consumes the name up to '=' and then the ID up to ';', so the input must be in the form
	 * "name=id;". Users is not set here and keeps whatever value it had. A malformed ID is
	 * reported through NumberFormatException.
	 */
	public void Read(MessageReader DataIn) throws IOException, NumberFormatException
	// ----------------------------------------------------------------------------------------------------------
	{
		RoomName = DataIn.ReadString('=');
		ID = DataIn.ReadInt(';');
	}
}
