/*
 * Base for bodiless messages: subclasses pass only an instruction code, and WriteMessage writes
 * nothing.
 */
package Messages.OutgoingMessages;

import java.io.IOException;

public class NoDataMessage extends OutgoingMessage
{
   protected NoDataMessage(short instr)
   {
      super(instr);
   }

   protected void WriteMessage(MessageWriter write) throws IOException
   {

   }
}
