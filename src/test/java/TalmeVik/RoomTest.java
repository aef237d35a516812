/*
 * JUnit tests of chat rooms, in which other users join rooms through a RawClient using the
 * protocol's own messages and the MIDlet enters through its rooms list. They cover the full-room
 * alert, text both ways with the member count in the form title, voice reaching the speaker file,
 * a teacher's permission toggles, a room message arriving after leaving, and leaving by the
 * teachers list.
 */
package TalmeVik;

import static org.junit.Assert.*;

import Messages.Instructions;
import Messages.OutgoingMessages.ChatroomEnterRequest;
import Messages.OutgoingMessages.ChatroomExitRequest;
import Messages.OutgoingMessages.NoDataMessage;
import Messages.OutgoingMessages.SendMessageTo;
import Messages.RoomInfo;
import Messages.RoomsList;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class RoomTest extends Phone
{
	static final String SEND = "ارسال";

	// the other user, in the room with this id
	static RawClient InRoom(String user, int id) throws Exception
	{
		RawClient c = Other(user, user + "123");
		RoomInfo r = new RoomInfo();
		r.ID = id;
		c.Send(new ChatroomEnterRequest(r));
		// Waiting for the server's confirmation ensures the user is a member before the test goes
		// on.
		c.Expect(Instructions.CHATROOM_ENTER_NOW);
		return c;
	}

	static Form Enter(int index, String title) throws Exception
	{
		Press("تالارها");
		WaitScreen(List.class, "Rooms").setSelectedIndex(index, true);
		Press("ورود");
		// A null title is for an enter that ends in an alert instead of the room form.
		return title == null ? null : WaitScreen(Form.class, title);
	}

	@Test
	public void EnterRoomOrFullRoomAlert() throws Exception
	{
		InRoom("karimi", 2);
		InRoom("ahmadi", 1);
		Login("ali", "ali123");
		// Entering the list's second room gives the full-room alert; the first room then shows one
		// user already inside.
		Enter(1, null);
		assertEquals("تالار مورد نظر پر است", Alerted());
		Dismiss();
		WaitScreen(List.class, "Rooms").setSelectedIndex(0, true);
		Press("ورود");
		WaitScreen(Form.class, "1 کاربر داخل تالار");
	}

	@Test
	public void RoomChatAndMembersCount() throws Exception
	{
		RawClient ahmadi = InRoom("ahmadi", 1);
		Login("ali", "ali123");
		Form f = Enter(0, "1 کاربر داخل تالار");
		((TextField)f.get(2)).setString("سلام");
		Press(SEND);
		assertEquals("ali;EN C=0 <font face=\"Arial\" size=10>(m) سلام </font>", ahmadi.Expect(Instructions.CHATROOM_RECEIVE_TEXT_MESSAGE));
		ahmadi.Send(new SendMessageTo("درس امروز"));
		StringItem received = (StringItem)f.get(0);
		Until(() -> "(m) درس امروز ".equals(received.getText()));
		assertEquals("استاد احمدی", received.getLabel());
		RawClient karimi = InRoom("karimi", 1);
		WaitScreen(Form.class, "2 کاربر داخل تالار");
		karimi.Send(new ChatroomExitRequest());
		WaitScreen(Form.class, "1 کاربر داخل تالار");
	}

	@Test
	public void RoomVoicePlayed() throws Exception
	{
		Login("ali", "ali123");
		long played = Played();
		int mark = log.size();
		Enter(0, "کاربری داخل تالار نیست");
		WaitLog(mark, "sound -> " + Instructions.CHATROOM_RECEIVE_VOICE_MESSAGE + " .*");
		byte[] wav = Files.readAllBytes(Paths.get("stubs/voice.wav"));
		// The speaker gets only samples, not the 44-byte WAV header, so the file must grow by the
		// file length less 44 and those bytes must match from the old end.
		Until(() -> Played() >= played + wav.length - 44);
		byte[] raw = Files.readAllBytes(SPEAKER);
		assertArrayEquals(Arrays.copyOfRange(wav, 44, wav.length), Arrays.copyOfRange(raw, (int)played, (int)played + wav.length - 44));
	}

	static NoDataMessage Teacher(int instruction)
	{
		return new NoDataMessage((short)instruction) {};
	}

	@Test
	public void RoomPermissions() throws Exception
	{
		RawClient ahmadi = InRoom("ahmadi", 1);
		Login("ali", "ali123");
		Form f = Enter(0, "1 کاربر داخل تالار");
		TextField input = (TextField)f.get(2);
		input.setString("سوال");
		ahmadi.Send(Teacher(Instructions.CHATROOM_DONT_LET_USERS_WRITE));
		// Forbidding writing removes the send command, makes the field uneditable and drops the
		// typed text.
		Until(() -> FindCommand(f, SEND) == null);
		assertEquals(TextField.UNEDITABLE, input.getConstraints() & TextField.UNEDITABLE);
		assertEquals("", input.getString());
		ahmadi.Send(Teacher(Instructions.CHATROOM_LET_USERS_WRITE));
		Until(() -> FindCommand(f, SEND) != null);
		assertEquals(TextField.ANY, input.getConstraints());
		// The voice and webcam toggles must not change the screen; the form still receiving the
		// next message shows that.
		for (int i : new int[] {Instructions.CHATROOM_SEND_VOICE_DISABLE, Instructions.CHATROOM_SEND_VOICE_ENABLE,
				Instructions.CHATROOM_DONT_LET_USERS_SHAREWEBCAM, Instructions.CHATROOM_LET_USERS_SHAREWEBCAM})
			ahmadi.Send(Teacher(i));
		ahmadi.Send(new SendMessageTo("ادامه"));
		Until(() -> "(m) ادامه ".equals(((StringItem)f.get(0)).getText()));
		assertSame(f, Screen());
	}

	// a room message that crosses the user's leaving is dropped, the connection kept
	@Test
	public void RoomMessageAfterLeavingIsDropped() throws Exception
	{
		Start();
		// Null stands for having left the room; the test passes if executing the late message
		// against a new Connection throws nothing.
		RoomsList.theRoom = null;
		Received(Instructions.CHATROOM_RECEIVE_TEXT_MESSAGE).Execute(new Connection(midlet, "chat.example:4010"));
	}

	@Test
	public void LeaveRoomByTeachersList() throws Exception
	{
		Login("ali", "ali123");
		int mark = log.size();
		Enter(0, "کاربری داخل تالار نیست");
		WaitLog(mark, "sound connection opened");
		Press(TEACHERS);
		WaitScreen(List.class, TEACHERS);
		// Leaving by the teachers list sends the exit request and closes the room's sound
		// connection.
		WaitLog(mark, "<- ali " + Instructions.CHATROOM_EXIT_REQUEST + " ");
		WaitLog(mark, "sound connection closed");
	}
}
