package Messages.OutgoingMessages;

import java.io.IOException;

public class ChangeStatusRequest extends OutgoingMessage
{
   int Status;

   public ChangeStatusRequest(int status)
   {
      super((short) 150);
      Status = status;
   }

   protected void WriteMessage(MessageWriter write) throws IOException
   {
		write.WriteInt(Status);
   }
}
