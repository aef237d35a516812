/*
 * Builds the change-status request, whose body is the status number as decimal text in UTF-16LE
 * with no terminator after it.
 */
package Messages.OutgoingMessages;

import Messages.Instructions;

import java.io.IOException;

public class ChangeStatusRequest extends OutgoingMessage
{
   int Status;

   public ChangeStatusRequest(int status)
   {
      super(Instructions.CHANGE_STATUS_REQUEST);
      Status = status;
   }

   protected void WriteMessage(MessageWriter write) throws IOException
   {
		write.WriteInt(Status);
   }
}
