/*
 * JUnit tests of the teachers list and private chat. The list follows teachers going online and
 * offline, messages go both ways with the new-message sound, the end of that sound is handled
 * after a disconnect, and the rooms list returns to the teachers.
 */
package TalmeVik;

import static org.junit.Assert.*;

import Messages.IncomingMessages.SendMessageFrom;
import Messages.Instructions;
import Messages.OutgoingMessages.SendMessageTo;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.PlayerListener;

import org.junit.Test;

public class TeachersTest extends Phone
{
	static final String IM = "ارتباط";

	@Test
	public void TeachersListFollowsTeachersOnlineAndOffline() throws Exception
	{
		Other("zahra", "zahra123"); // a student, not a teacher
		List l = Login("ali", "ali123");
		assertEquals("هیچ استادی روی خط نیست", l.getString(0));
		// With no teacher online, the list holds a placeholder line and no chat command.
		assertNull(FindCommand(l, IM));
		RawClient ahmadi = Other("ahmadi", "ahmadi123");
		Until(() -> l.getString(0).equals("استاد احمدی"));
		assertEquals(1, l.size());
		assertNotNull(FindCommand(l, IM));
		ahmadi.close();
		Until(() -> l.getString(0).equals("هیچ استادی روی خط نیست"));
		assertNull(FindCommand(l, IM));
	}

	@Test
	public void PrivateChatSendAndReceive() throws Exception
	{
		RawClient ahmadi = Other("ahmadi", "ahmadi123");
		List l = Login("ali", "ali123");
		Until(() -> l.getString(0).equals("استاد احمدی"));
		l.setSelectedIndex(0, true);
		Press(IM);
		Form f = WaitScreen(Form.class, "استاد احمدی");
		((TextField)f.get(2)).setString("سلام استاد");
		Press("ارسال");
		assertEquals("ali;EN C=0 <font face=\"Arial\" size=3>(m) سلام استاد </font>", ahmadi.Expect(Instructions.SEND_MESSAGE_FROM));
		// After sending, the input is cleared and the sent text stays in the field above it.
		assertEquals("", ((TextField)f.get(2)).getString());
		assertEquals("سلام استاد", ((TextField)f.get(1)).getString());

		Press(TEACHERS);
		WaitScreen(List.class, TEACHERS);
		long played = Played();
		ahmadi.Send(new SendMessageTo("ali", "علیکم السلام"));
		// An incoming private message opens the chat form even from the teachers list.
		Form im = WaitScreen(Form.class, "استاد احمدی");
		StringItem received = (StringItem)im.get(0);
		Until(() -> "(m) علیکم السلام ".equals(received.getText()));
		assertEquals("استاد احمدی", received.getLabel());
		Until(() -> Played() >= played + 1600); // MSGBACK.WAV: 1600 samples
	}

	// the new-message sound ends after a disconnect: no chat screen is left to show the message on
	@Test
	public void NewMessageSoundEndsAfterDisconnect() throws Exception
	{
		Start();
		SendMessageFrom m = Received(Instructions.SEND_MESSAGE_FROM);
		// The message's private connection field is set by reflection instead of through Execute,
		// and then the end-of-media event is delivered directly; the test passes if that throws
		// nothing.
		Field cnn = SendMessageFrom.class.getDeclaredField("cnn");
		cnn.setAccessible(true);
		cnn.set(m, new Connection(midlet, "chat.example:4010"));
		m.playerUpdate(null, PlayerListener.END_OF_MEDIA, null);
	}

	@Test
	public void RoomsListThenBackToTeachers() throws Exception
	{
		Login("ali", "ali123");
		Press("تالارها");
		List rooms = WaitScreen(List.class, "Rooms");
		assertEquals(2, rooms.size());
		assertEquals("تالار عمومی", rooms.getString(0));
		assertEquals("کلاس خصوصی", rooms.getString(1));
		Press(BACK);
		WaitScreen(List.class, TEACHERS);
	}
}
