/*
 * Reads voice frames from a socket stream on its own thread and plays each one with a WAV Player.
 * The run loop skips frames not marked CHATROOM_RECEIVE_VOICE_MESSAGE, starts a player and waits
 * on this object until playerUpdate signals that the clip is over. stop clears the thread field,
 * closes the stream and wakes the wait so the loop ends.
 */
package Audio;

import Messages.IncomingMessages.MessageReader;
import Messages.Instructions;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

// plays the voice of the chat room that its sound server sends, one clip after another
public class AudioPlayer implements Runnable, PlayerListener
{
	private StreamConnection sc;
	private InputStream is;
	private volatile Thread thread=null;
	private boolean playing=false;

	private AudioPlayer(StreamConnection sc) throws IOException
	{
		this.sc=sc;
		is=sc.openInputStream();
	}

	public static AudioPlayer Connect(String host, int port) throws IOException
	{
		return new AudioPlayer((StreamConnection)Connector.open("socket://"+host+":"+port));
	}

	public void start()
	{
		thread=new Thread(this);
		thread.start();
	}

	public void stop()
	{
		// Cleared first so the loop and the wait both see it, and so run's catch treats read
		// failures caused by this close as expected and prints nothing.
		thread=null;
		try
		{
			is.close();
			sc.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		synchronized(this)
		{
			notifyAll();
		}
	}

	public void run()
	{
		try
		{
			while(thread==Thread.currentThread())
			{
				MessageReader rdr=MessageReader.CreateVoiceReader(is);
				if(rdr.GetShortLE()!=Instructions.CHATROOM_RECEIVE_VOICE_MESSAGE)
					continue;
				rdr.GetShortLE(); // the length
				Player player=null;
				try
				{
					player=Manager.createPlayer(rdr, "audio/x-wav");
					// The flag is set and the listener added under the lock before start, so an
					// end event, whose handler is also synchronized, cannot arrive before wait.
					synchronized(this)
					{
						playing=true;
						player.addPlayerListener(this);
						player.start();
						while(playing&&thread==Thread.currentThread())
							wait();
					}
				}
				catch(MediaException e)
				{
					// a clip that can't be played: on to the next one
				}
				if(player!=null)
					player.close();
			}
		}
		catch(Exception e)
		{
			if(thread!=null)
				e.printStackTrace();
		}
	}

	public synchronized void playerUpdate(Player player, String event, Object data)
	{
		if(event.equals(PlayerListener.END_OF_MEDIA)||event.equals(PlayerListener.STOPPED)||event.equals(PlayerListener.ERROR))
		{
			playing=false;
			notifyAll();
		}
	}
}
