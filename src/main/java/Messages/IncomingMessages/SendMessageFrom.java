/*
 * Represents a text message from a friend or, for the room instruction, from a room member.
 * Process resolves the sender through the matching shared list and strips a text prefix: "FA "
 * sets a flag, while "EN C=" carries a palette color index and an optional font face and size
 * wrapper. Execute passes the message to the MessageDialog on top, calling cnn.OnIM first when
 * another dialog is on top. For private messages it also plays a WAV notice through one shared
 * Player whose events go to the newest message.
 */
package Messages.IncomingMessages;

import TalmeVik.Connection;
import TalmeVik.Dialogs.MessageDialog;
import TalmeVik.Dialogs.PMDialog;

import Messages.Instructions;
import Messages.RoomsList;
import Messages.UserInfo;
import Messages.UsersList;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class SendMessageFrom extends IncomingMessage implements PlayerListener
{
	public String Message;
	public UserInfo User;
	/**
	 * Holds START_WRITE or PERSIAN after an "FA " prefix and 0 otherwise.
	 */
	public int Flags;
	public int Color;
	public String Face;
	public int Size;

	public static final int PERSIAN = 1;
	public static final int START_WRITE = 2;

	public boolean IsStartOfWrite()
	{
		return ((Flags & START_WRITE) != 0);
	}
	public boolean IsPersian()
	{
		return ((Flags & PERSIAN) != 0);
	}
	public boolean IsForRoom()
	{
		return instruction == Instructions.CHATROOM_RECEIVE_TEXT_MESSAGE;
	}

	/**
	 * Sixteen RGB values indexed by the number after "C="; an index of 16 or more becomes color 0.
	 */
	public static final int Colors[] = new int[]
	{
	0x000000,
	0x000080,
	0x008000,
	0x008080,
	0x800000,
	0x800080,
	0x808000,
	0xC0C0C0,
	0x868686,
	0x0000FF,
	0x00FF00,
	0x00FFFF,
	0xFF0000,
	0xFF00FF,
	0xFFFF00,
	0xFFFFFF
	};
	protected void Process(MessageReader d) throws IOException
	{
		if (IsForRoom() && RoomsList.theRoom == null)
			return; // the room was left
		// The sender name, up to ';', is resolved in the room's member list for room messages and
		// in the friends list otherwise.
		if (IsForRoom())
			User = RoomsList.theRoom.Users.FindAdd(d.ReadString(';'));
		else
			User = UsersList.friendsList.FindAdd(d.ReadString(';'));
		Message = d.ReadString();
		if (Message.startsWith("FA "))
		{
			// This compares the char after "FA " with the code value 1, not the digit '1', and the
			// kept text starts at that char. For example, "FA hi" gives PERSIAN and Message " hi"
			// minus the prefix, that is "hi".
			if (Message.charAt(3) == 1)
				Flags = START_WRITE;
			else
				Flags = PERSIAN;
			Message = Message.substring(3);
			return;
		}
		Flags = 0;
		Color = 0;
		if (!Message.startsWith("EN C="))
			return;
		// the number after "C=" is an index into Colors
		int pos = 5;
		int len = Message.length();
		// Accumulates decimal digits from position 5. For "EN C=12 <font...", it reads 1 then 2 to
		// get 12 and stops at the space with pos 7; Colors[12] is 0xFF0000, and the text from pos
		// 8 on is kept.
		while (true)
		{
			char c = Message.charAt(pos);
			if (c < '0' || c > '9')
				break;
			Color = Color * 10;
			Color += (c - '0');
			pos++;
			if (pos >= len)
				break;
		}
		if (Color < Colors.length)
			Color = Colors[Color];
		else
			Color = 0;
		Message = Message.substring(pos+1);
		// The expected shape is <font face="NAME" size=N>text</font>. Face is the text between the
		// quotes, the size digits start after the quote plus " size=", and the text ends seven
		// chars, the length of "</font>", before the end.
		String f = "<font face=\"";
		if (!Message.startsWith(f))
			return;
		pos = f.length();
		while(Message.charAt(pos) != '"')
		{
			pos++;
		}
		Face = Message.substring(f.length(), pos);
		f = "\" size=";
		pos += f.length();
		int posSize = pos;
		while(Message.charAt(pos) != '>')
			pos++;
		// A size that is not a plain integer makes parseInt throw NumberFormatException out of
		// Process.
		Size = Integer.parseInt(Message.substring(posSize, pos));
		// drop the closing "</font>"
		Message = Message.substring(pos + 1, Message.length() - 7);
	}

	/**
	 * Player callback that records the event name and passes this message to a MessageDialog on
	 * top. It plays a short tone instead when cnn was never set, and detaches itself once the
	 * player reports CLOSED.
	 */
	public void playerUpdate(Player player, String s, Object obj)
	{
		plEvent = s;
		Object top = (cnn != null) ? cnn.GetTop() : null;
		if (top instanceof MessageDialog)
			((MessageDialog)top).OnMessage(this);
		else if (cnn == null)
		{
			try  {	Manager.playTone(100, 50, 100); }
			catch (Exception e) { e.printStackTrace(); }
		}
		if (s.equals(PlayerListener.CLOSED))
			player.removePlayerListener(this);
	}
	/**
	 * Shared by all instances, so one notification player exists; the stop before a restart lets a
	 * new message cut off a sound that is still playing.
	 */
	static Player player = null;
	static SendMessageFrom listener = null; // the message that the player's events are for
	Connection cnn = null;
	public String plEvent = "";
	/**
	 * cnn is stored before any early return because playerUpdate reads it.
	 */
	public void Execute(Connection cnn) throws Exception
	{
		this.cnn = cnn;
		// START_WRITE messages only record the connection and show nothing.
		if (IsStartOfWrite())
			return;
		if (IsForRoom() && !(cnn.GetTop() instanceof PMDialog))
			return;
		if (!(cnn.GetTop() instanceof MessageDialog))
			cnn.OnIM(this.User);
		if (!IsForRoom())
		{
			if (player == null)
			{
				InputStream playstream = getClass().getResourceAsStream("/MSGBACK.WAV");
				try
				{
					player = Manager.createPlayer(playstream, "audio/wav");
				}
				catch (MediaException e)
				{
					// not supported: audio/x-wav below, from the start of the sound
					playstream = getClass().getResourceAsStream("/MSGBACK.WAV");
				}
				// audio/wav is tried first, and audio/x-wav is tried on the reopened stream only
				// if no player was created.
				if (player == null)
					player = Manager.createPlayer(playstream, "audio/x-wav");
			}
			else
				player.stop();
			if (player != null)
			{
				// The previous message's listener is detached, so only the newest message receives
				// the player's events.
				player.removePlayerListener(listener);
				listener = this;
				player.addPlayerListener(this);
				player.start();
			}
		}
		((MessageDialog)cnn.GetTop()).OnMessage(this);
	}


}
