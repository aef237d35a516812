package TalmeVik;

import Messages.OutgoingMessages.IAmOnline;

import java.io.OutputStream;

// keep-alive: tells the server that the user is still online, at once and then at a fixed interval
public class ImOnline implements Runnable
{
	private static final long INTERVAL=30000;
	private OutputStream os;
	private volatile Thread thread=null;

	public ImOnline(OutputStream os)
	{
		this.os=os;
	}

	public void start()
	{
		thread=new Thread(this);
		thread.start();
	}

	public void stop()
	{
		Thread t=thread;
		thread=null;
		if(t!=null)
			t.interrupt();
	}

	public void run()
	{
		try
		{
			while(thread==Thread.currentThread())
			{
				new IAmOnline().Send(os);
				Thread.sleep(INTERVAL);
			}
		}
		catch(Exception e)
		{
			// stopped, or the send failed: the connection's reader thread handles the disconnect
		}
	}
}
