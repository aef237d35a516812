package TalmeVik;

import Messages.IncomingMessages.MessageReader;
import Messages.Instructions;
import Messages.OutgoingMessages.Helo;
import Messages.OutgoingMessages.OutgoingMessage;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

// the other user, e.g. a teacher's desktop client: frames its messages with the project's own Messages classes
class RawClient implements AutoCloseable
{
	final Socket socket;
	final OutputStream os;
	final BlockingQueue<MessageReader> received = new LinkedBlockingQueue<>();

	RawClient(String user, String password) throws Exception
	{
		socket = new Socket("chat.example", 4010);
		os = socket.getOutputStream();
		InputStream is = socket.getInputStream();
		Thread t = new Thread(() -> {
			try
			{
				while (true)
					received.add(MessageReader.CreateReader(is));
			}
			catch (Exception e) { }
		});
		t.setDaemon(true);
		t.start();
		new Helo(user, password).Send(os);
		Expect(Instructions.OK_BE_ONLINE);
	}

	void Send(OutgoingMessage m) throws Exception
	{
		m.Send(os);
	}

	// the body of the next message with this instruction, as text; others before it are skipped
	String Expect(int instruction) throws Exception
	{
		while (true)
		{
			MessageReader m = received.poll(15, TimeUnit.SECONDS);
			if (m == null)
				throw new AssertionError("no message " + instruction);
			if (m.GetShortLE() == instruction)
				return m.ReadString();
		}
	}

	public void close() throws Exception
	{
		socket.close();
	}
}
