package Messages.OutgoingMessages;

import Messages.RoomInfo;

import java.io.IOException;

public class ChatroomEnterRequest extends OutgoingMessage
{
   RoomInfo Room;

   public ChatroomEnterRequest(RoomInfo room)
   {
      super((short) 117);
      Room = room;
   }

   protected void WriteMessage(MessageWriter write) throws IOException
   {
		write.WriteInt(Room.ID,';');
		write.WriteInt(0);
   }
}
