/*
 * Builds the chatroom-enter request: the room's ID as decimal text ended by ';', then a bare "0",
 * both in UTF-16LE. Room must be non-null when WriteMessage runs.
 */
package Messages.OutgoingMessages;

import Messages.Instructions;
import Messages.RoomInfo;

import java.io.IOException;

public class ChatroomEnterRequest extends OutgoingMessage
{
   RoomInfo Room;

   public ChatroomEnterRequest(RoomInfo room)
   {
      super(Instructions.CHATROOM_ENTER_REQUEST);
      Room = room;
   }

   protected void WriteMessage(MessageWriter write) throws IOException
   {
		write.WriteInt(Room.ID,';');
		write.WriteInt(0);
   }
}
