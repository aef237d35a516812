/*
 * Every test in the JVM shares one server process and one MIDlet, which Start creates on first
 * use. A daemon thread copies the server's output into log, and tests take log.size() as a mark
 * before an action and then call WaitLog for a line printed after it. Until is the polling loop
 * behind the waits, and Press and Dismiss fire commands as the emulator would. Reset runs after
 * each test and brings the MIDlet back to its login form.
 */
package TalmeVik;

import Messages.IncomingMessages.IncomingMessage;
import Messages.IncomingMessages.SendMessageFrom;
import Messages.OutgoingMessages.SendMessageTo;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.After;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Test harness: the chat server stand-in (stubs/ChatServer.java) as a process, the MIDlet
// running headless in MicroEmulator in this JVM, and the user's actions on its screens.
public abstract class Phone
{
	static Process server;
	/**
	 * A Vector because the reader thread appends while tests read; it is never cleared, so marks
	 * stay valid across server restarts.
	 */
	static final List<String> log = new Vector<>();
	static eShiaMobileClient midlet;
	static final List<RawClient> others = new Vector<>();
	static final Path SPEAKER = Paths.get("target/speaker.raw"); // what the speaker stand-in (stubs/asound.conf) played
	static final String CONNECT = "اتصال", DISCONNECT = "قطع ارتباط", BACK = "بازگشت", TEACHERS = "لیست اساتید";

	static synchronized void StartServer(String... args) throws Exception
	{
		// Runs the server's source file with this JVM's own java launcher, with the compiled
		// client classes on the class path for Instructions.
		List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp", "target/classes", "stubs/ChatServer.java"));
		cmd.addAll(Arrays.asList(args));
		server = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
		// Marked before reading starts, so the wait finds this process's listening line and not
		// one from a server started earlier.
		int mark = log.size();
		Thread t = new Thread(() -> {
			try
			{
				for (String line; (line = out.readLine()) != null; )
					log.add(line);
			}
			catch (Exception e) { }
		});
		t.setDaemon(true);
		t.start();
		WaitLog(mark, "listening.*");
	}

	static synchronized void StopServer() throws Exception
	{
		server.destroy();
		server.waitFor();
	}

	// the first line of the server's log from index 'from' on that matches
	static String WaitLog(int from, String regex) throws Exception
	{
		return Until(() -> {
			for (int i = from; i < log.size(); i++)
				if (log.get(i).matches(regex))
					return log.get(i);
			return null;
		});
	}

	/**
	 * Polls up to 300 times, 50 ms apart, for about 15 seconds. A non-null result other than
	 * Boolean.FALSE ends it, so a check may return either a condition or the object it found.
	 * Runtime exceptions are retried, and the last one becomes the timeout's cause.
	 */
	static <T> T Until(Callable<T> what) throws Exception
	{
		RuntimeException last = null;
		for (int i = 0; i < 300; i++)
		{
			try
			{
				T t = what.call();
				if (t != null && !Boolean.FALSE.equals(t))
					return t;
			}
			catch (RuntimeException e) { last = e; } // the screen changing under us
			Thread.sleep(50);
		}
		throw new AssertionError("timed out", last);
	}

	static synchronized void Start() throws Exception
	{
		if (server == null)
		{
			StartServer();
			// The hook reads the field at exit, so it kills whichever server is current after any
			// restarts.
			Runtime.getRuntime().addShutdownHook(new Thread(() -> server.destroy()));
		}
		if (midlet == null)
		{
			// The system class loader makes the emulated MIDlet's class the test's own class,
			// which the cast and the direct field access below need.
			Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "TalmeVik.eShiaMobileClient"});
			midlet = Until(() -> (eShiaMobileClient)MIDletBridge.getCurrentMIDlet());
		}
	}

	static void Fill(String user, String password, int center)
	{
		midlet.tfUserName.setString(user);
		midlet.tfPassword.setString(password);
		midlet.cgServers.setSelectedIndex(center, true);
	}

	static javax.microedition.lcdui.List Login(String user, String password) throws Exception
	{
		Start();
		Fill(user, password, 0);
		Press(CONNECT);
		return WaitScreen(javax.microedition.lcdui.List.class, TEACHERS);
	}

	static RawClient Other(String user, String password) throws Exception
	{
		Start();
		RawClient c = new RawClient(user, password);
		others.add(c);
		return c;
	}

	static long Played() throws Exception
	{
		return Files.exists(SPEAKER) ? Files.size(SPEAKER) : 0;
	}

	// ahmadi's "سلام" as the server hands it on under this instruction (SEND_MESSAGE_FROM: private,
	// CHATROOM_RECEIVE_TEXT_MESSAGE: room)
	static SendMessageFrom Received(int instruction) throws Exception
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// The frame is built by the outgoing message class, and then byte 4 is overwritten with
		// the low byte of the given instruction, so the incoming side decodes it under that
		// instruction.
		new SendMessageTo("ahmadi", "سلام").Send(b);
		byte[] frame = b.toByteArray();
		frame[4] = (byte)instruction;
		return (SendMessageFrom)IncomingMessage.Receive(new ByteArrayInputStream(frame));
	}

	static String Alerted() throws Exception
	{
		return WaitScreen(Alert.class, null).getString();
	}

	// back to the login form, the other users gone
	@After
	public void Reset() throws Exception
	{
		for (RawClient c : others)
			c.close();
		others.clear();
		if (midlet != null)
			Until(() -> {
				// Each pass takes one step: it dismisses an alert or presses the first of
				// Disconnect, Back or cancel that the screen offers, then sleeps 200 ms for the
				// screen to change. It ends on the login form.
				Displayable d = Screen();
				if (d == midlet.form)
					return true;
				if (d instanceof Alert)
					Dismiss();
				else
					for (String label : new String[] {DISCONNECT, BACK, "انصراف"})
						if (FindCommand(d, label) != null)
						{
							Press(label);
							break;
						}
				Thread.sleep(200);
				return false;
			});
	}

	static Displayable Screen()
	{
		return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
	}

	static <T extends Displayable> T WaitScreen(Class<T> type, String title) throws Exception
	{
		return Until(() -> {
			Displayable d = Screen();
			return type.isInstance(d) && (title == null || title.equals(d.getTitle())) ? type.cast(d) : null;
		});
	}

	static Command FindCommand(Displayable d, String label) throws Exception
	{
		if (d == null)
			return null;
		Method m = Displayable.class.getDeclaredMethod("getCommands");
		m.setAccessible(true);
		for (Object c : (Vector<?>)m.invoke(d))
			if (((Command)c).getLabel().equals(label))
				return (Command)c;
		return null;
	}

	// what the phone does when the user picks a command on the screen
	static void Press(String label) throws Exception
	{
		// Waits until the current screen carries the command and keeps that screen, so the command
		// fired is looked up on that same screen.
		Displayable d = Until(() -> FindCommand(Screen(), label) != null ? Screen() : null);
		MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(FindCommand(d, label), d);
	}

	static void Dismiss() throws Exception
	{
		Alert a = WaitScreen(Alert.class, null);
		MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(Alert.DISMISS_COMMAND, a);
	}
}
