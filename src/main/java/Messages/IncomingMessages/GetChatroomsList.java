/*
 * Replaces the shared room list with the rooms in the message, each parsed by RoomInfo.Read until
 * the data ends, and then opens a RoomsListDialog.
 */
package Messages.IncomingMessages;

import TalmeVik.Connection;
import TalmeVik.Dialogs.RoomsListDialog;

import Messages.RoomInfo;
import Messages.RoomsList;

import java.io.IOException;

public class GetChatroomsList extends IncomingMessage
{
  protected void Process(MessageReader d) throws IOException
  {
    // Clearing first means the list ends up holding only this message's rooms.
    RoomsList.roomsList.DeleteAll();
    while (!d.eof())
    {
      RoomInfo info = new RoomInfo();
      info.Read(d);
      RoomsList.roomsList.Add(info, false);
    }
  }

  public void Execute(Connection cnn) throws Exception
  {
    new RoomsListDialog(cnn).SetActive();
  }
}
