/*
 * Parses the server's reply on entering a chat room and stores that room and its member list in
 * the shared RoomsList.theRoom. Execute then opens a PMDialog using the server address and sound
 * port read here. Process must run first, because Execute only uses fields that parsing sets.
 */
package Messages.IncomingMessages;

import TalmeVik.Connection;
import TalmeVik.Dialogs.PMDialog;

import Messages.RoomInfo;
import Messages.RoomsList;
import Messages.UserInfo;
import Messages.UsersList;

import java.io.IOException;

public class ChatroomEnterNow extends IncomingMessage
{
  public int AccessNumber;
  public String ServerAddress;
  public int SoundPort;
  private static final char pDelimiters[] = { ',', ';', '=' };
  protected void Process(MessageReader d) throws IOException
  {
    // Entering a second time is treated as a protocol error, because the shared room slot must be
    // empty; the IOException fails this read.
    if (RoomsList.theRoom != null)
      throw new IOException("We are already in a room");
    AccessNumber = d.ReadInt(';');
    ServerAddress = d.ReadString(';');
    // These two ';'-terminated integers are read and thrown away only to keep the cursor aligned
    // with the fields that follow.
    d.ReadInt(';');
    d.ReadInt(';');
    SoundPort = d.ReadInt(';');
    int roomId = d.ReadInt(';');
    // An id below the list size is used as a position in roomsList, and any other id gets a fresh
    // RoomInfo. In both cases the name sent here replaces the stored one.
    if (roomId < RoomsList.roomsList.size())
    {
      RoomsList.theRoom = RoomsList.roomsList.roomAt(roomId);
      RoomsList.theRoom.RoomName = d.ReadString(';');
    }
    else
    {
      RoomsList.theRoom = new RoomInfo();
      RoomsList.theRoom.ID = roomId;
      RoomsList.theRoom.RoomName = d.ReadString(';');
    }
    RoomsList.theRoom.Users = new UsersList();
    // Each remaining entry is a user name ended by ',', ';' or '=', followed by whatever
    // UserInfo.RoomRead consumes. Entries are read until the frame's bytes run out.
    while (!d.eof())
    {
      UserInfo info = new UserInfo();
      info.UserName = d.ReadString(pDelimiters);
      info.RoomRead(d);
      RoomsList.theRoom.Users.Add(info, true);
      System.out.print("After) ");
      System.out.println(info.NickName);
    }
  }

  public void Execute(Connection cnn) throws Exception
  {
    new PMDialog(cnn, ServerAddress, SoundPort).SetActive();
  }
}
