package Messages.OutgoingMessages;

public class IAmOnline extends NoDataMessage
{
   public IAmOnline()
   {
		super((short) 100);
   }
}
