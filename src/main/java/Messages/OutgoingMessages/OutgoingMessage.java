package Messages.OutgoingMessages;

import java.io.IOException;
import java.io.OutputStream;

public abstract class OutgoingMessage
{
   public short instruction;

   protected OutgoingMessage(short instr)
   {
      instruction = instr;
   }

   protected abstract void WriteMessage(MessageWriter write) throws IOException;

   public void Send(OutputStream output) throws IOException
   {
      MessageWriter wri = new MessageWriter();

      wri.PutIntLE(0);
      wri.PutShortLE(instruction);

      // the subclass writes the body of the message
      WriteMessage(wri);

      // patch the length prefix, which excludes its own 4 bytes
      int len = wri.length;
      wri.length = 0;
      wri.PutIntLE(len-4);
      wri.length = len;

      wri.Write(output);
   }
}
