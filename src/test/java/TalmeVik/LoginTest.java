/*
 * JUnit tests of the login path, driven through the Phone harness against the chat server process.
 * They cover the connecting screen's steps, each refusal the server can answer with, the version
 * check and an absent server, cancelling, the keep-alive, the offline-messages notice and what a
 * disconnect resets.
 */
package TalmeVik;

import static org.junit.Assert.*;

import Messages.Instructions;
import Messages.OutgoingMessages.SendMessageTo;
import Messages.RoomsList;
import Messages.UsersList;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class LoginTest extends Phone
{
	static final String DONE = " انجام شد";

	@Test
	public void ConnectingStepsThenTeachersList() throws Exception
	{
		Start();
		Fill("ali", "ali123", 0);
		Press(CONNECT);
		Form f = WaitScreen(Form.class, "Connecting");
		// The third label ending with DONE means all three steps have finished, so the labels can
		// then be checked exactly.
		Until(() -> f.size() == 3 && ((StringItem)f.get(2)).getLabel().endsWith(DONE));
		assertEquals("در حال اتصال به سرور..." + DONE, ((StringItem)f.get(0)).getLabel());
		assertEquals("در حال ارسال کلمه عبور..." + DONE, ((StringItem)f.get(1)).getLabel());
		assertEquals("در حال بررسي کلمه عبور..." + DONE, ((StringItem)f.get(2)).getLabel());
		WaitScreen(List.class, TEACHERS);
	}

	@Test
	public void RefusedLoginsAlertThenLoginForm() throws Exception
	{
		Start();
		// A second account goes online first, so that logging in as it again is the case refused
		// as already online.
		Other("zahra", "zahra123");
		String[][] cases = {
			{"ali", "wrong", "نام کاربری و یا رمز عبور وارد شده اشتباه است"},
			{"zahra", "zahra123", "نام کاربری مورد نظر استفاده شده است"},
			{"hasan", "hasan123", "دسترسی کاربر مورد نظر توسط مدیر سیستم مسدود شده است"}};
		for (String[] c : cases)
		{
			Fill(c[0], c[1], 0);
			Press(CONNECT);
			assertEquals(c[2], Alerted());
			Dismiss();
			WaitScreen(Form.class, eShiaMobileClient.APP);
		}
		// The server is shared by all tests, so the finally restores one started with default
		// options.
		StopServer();
		try
		{
			// With a minimum of 2.0, this client's version 1.890402 is rejected with the server's
			// text.
			StartServer("--min-version", "2.0");
			Fill("ali", "ali123", 0);
			Press(CONNECT);
			assertEquals("This version (1.890402) is too old: 2.0 or later is needed.", Alerted());
			Dismiss();
			StopServer();
			Press(CONNECT);
			assertTrue(Alerted().contains("Connection refused"));
			Dismiss();
			WaitScreen(Form.class, eShiaMobileClient.APP);
		}
		finally
		{
			StopServer();
			StartServer();
		}
	}

	// cancel while the connecting screen still shows
	@Test
	public void CancelWhileConnecting() throws Exception
	{
		Start();
		Fill("ali", "ali123", 0);
		int mark = log.size();
		Press(CONNECT);
		Form f = WaitScreen(Form.class, "Connecting");
		Press("انصراف");
		WaitLog(mark, "connection of ali closed");
		assertSame(midlet.form, WaitScreen(Form.class, eShiaMobileClient.APP));
		assertEquals("قطع اتصال ...", ((StringItem)f.get(f.size() - 1)).getText());
	}

	@Test
	public void KeepAliveWhileConnected() throws Exception
	{
		int mark = log.size();
		Login("ali", "ali123");
		WaitLog(mark, "<- ali " + Instructions.I_AM_ONLINE + " ");
		Press(DISCONNECT);
		WaitLog(mark, "connection of ali closed");
		// Passes once no live thread still runs ImOnline code, meaning the keep-alive ended along
		// with the connection.
		Until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t ->
			t.isAlive() && java.util.Arrays.stream(t.getStackTrace()).anyMatch(e -> e.getClassName().equals(ImOnline.class.getName()))));
	}

	@Test
	public void OfflineMessagesNoticeAtLogin() throws Exception
	{
		Start();
		int mark = log.size();
		// Sent while the user is offline, so the server queues it and delivers it at the next
		// login.
		Other("ahmadi", "ahmadi123").Send(new SendMessageTo("ali", "salam"));
		WaitLog(mark, "<- ahmadi " + Instructions.SEND_MESSAGE_TO + " ali;.*");
		Fill("ali", "ali123", 0);
		Press(CONNECT);
		assertEquals("Offline messages can not be seen mobile version", Alerted());
		Dismiss();
		WaitScreen(List.class, TEACHERS);
	}

	@Test
	public void DisconnectBackToLoginFormListsCleared() throws Exception
	{
		Login("ali", "ali123");
		Press("تالارها");
		WaitScreen(List.class, "Rooms");
		Press(BACK);
		Press(DISCONNECT);
		assertSame(midlet.form, WaitScreen(Form.class, eShiaMobileClient.APP));
		// These lists are static, so a disconnect must empty them or they would carry over into
		// the next login.
		assertEquals(0, UsersList.friendsList.size());
		assertEquals(0, RoomsList.roomsList.size());
		assertNull(UsersList.theUser);
	}
}
