/*
 * Shows the most recently received chat message as a MIDP StringItem, with the sender's display
 * name as the label and the message body as the text.
 */
package TalmeVik.Dialogs.CustomControls;

import Messages.IncomingMessages.SendMessageFrom;

import javax.microedition.lcdui.StringItem;

public class ReceivedMessages extends StringItem
// ##############################################################################################################
{
	public ReceivedMessages(int Height)
	// ----------------------------------------------------------------------------------------------------------
	{
		// Starts with an empty label, no text and the PLAIN appearance.
		super("", null, PLAIN);
		// A width of -1 leaves the width unlocked in MIDP, while the height is fixed to the given
		// value.
		setPreferredSize(-1, Height);
	}

	public void Reset()
	// ----------------------------------------------------------------------------------------------------------
	{
	}

	/**
	 * Replaces the label and the text on each call instead of appending, so only the latest
	 * message stays visible.
	 */
	public void AddMessage(SendMessageFrom M, boolean FromThisChat)
	// ----------------------------------------------------------------------------------------------------------
	{
		setLabel(M.User.Name());
		setText(M.Message);
	}
}
