/*
 * Bodiless message tagged I_AM_ONLINE that relies on NoDataMessage's empty WriteMessage.
 */
package Messages.OutgoingMessages;

import Messages.Instructions;

public class IAmOnline extends NoDataMessage
{
   public IAmOnline()
   {
		super(Instructions.I_AM_ONLINE);
   }
}
