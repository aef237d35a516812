/*
 * Checks the login form's fields and server choices, then checks that a restart through the
 * emulator's launcher refills the form with the last accepted login.
 */
package TalmeVik;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MIDletEntry;
import org.microemu.app.launcher.Launcher;

public class StartTest extends Phone
{
	@Test
	public void LoginFormShowsFieldsAndCenters() throws Exception
	{
		Start();
		Form f = WaitScreen(Form.class, eShiaMobileClient.APP);
		assertEquals(3, f.size());
		assertSame(midlet.tfUserName, f.get(0));
		assertSame(midlet.tfPassword, f.get(1));
		assertEquals(5, midlet.cgServers.size());
		assertNotNull(FindCommand(f, CONNECT));
	}

	// a good login is kept; a refused one is not; Exit ends the MIDlet and the next start fills the form
	@Test
	public void ExitThenNextStartFillsLastGoodLogin() throws Exception
	{
		Start();
		Fill("zahra", "zahra123", 2);
		Press(CONNECT);
		WaitScreen(List.class, TEACHERS);
		Press(DISCONNECT);
		WaitScreen(Form.class, eShiaMobileClient.APP);
		// A refused login must not replace the saved one.
		Fill("ali", "wrong", 0);
		Press(CONNECT);
		Alerted();
		Dismiss();
		// Registers the MIDlet with the launcher so there is an entry to Start after Exit.
		Launcher.addMIDletEntry(new MIDletEntry(eShiaMobileClient.APP, eShiaMobileClient.class));
		Press("خروج");
		WaitScreen(List.class, "Launcher");
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
		Press("Start");
		// The shared field now holds the new instance, which later tests use.
		midlet = Until(() -> MIDletBridge.getCurrentMIDlet() instanceof eShiaMobileClient ? (eShiaMobileClient)MIDletBridge.getCurrentMIDlet() : null);
		assertEquals("zahra", midlet.tfUserName.getString());
		assertEquals("zahra123", midlet.tfPassword.getString());
		assertEquals(2, midlet.cgServers.getSelectedIndex());
	}
}
