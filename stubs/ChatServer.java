// Stand-in for the Answer Center chat server, which can't be had here: a small working
// replacement that speaks the client's wire protocol (../shared/PROTOCOL.md) on the five
// answer-center ports, with users and rooms from text files, and a sound port that sends
// the room's voice, with the client's instructions by their names in Messages.Instructions.
// It prints a line for each message it receives (<-) and sends (->).
//
//   java -cp target/classes stubs/ChatServer.java [--users stubs/users.txt] [--rooms stubs/rooms.txt]
//        [--voice stubs/voice.wav] [--min-version 1.0] [--sound-port 4050]
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

import Messages.Instructions;

public class ChatServer
{
	static final int[] PORTS = {4010, 4020, 4025, 4030, 4040};
	static final Map<String, User> users = new LinkedHashMap<>();
	static final Map<Integer, Room> rooms = new LinkedHashMap<>();
	static final Map<String, Client> online = new HashMap<>();
	static final Map<String, List<String>> waiting = new HashMap<>();
	static int soundPort = 4050;
	static int[] minVersion = {1, 0};
	static List<byte[]> voice;

	static class User
	{
		String name, password, nick, description;
		int group, treeOrder;
		boolean blocked;
		String Record(int status) { return name + ";" + group + ";" + treeOrder + ";" + nick + ";" + description + ";" + status + ";|"; }
		String RoomRecord(int chatState) { return nick + "," + chatState + "," + group + ",0;"; }
	}

	static class Room
	{
		String name;
		int id, capacity;
		final Set<Client> members = new LinkedHashSet<>();
	}

	public static void main(String[] args) throws Exception
	{
		Map<String, String> opt = new HashMap<>();
		for (int i = 0; i + 1 < args.length; i += 2)
			opt.put(args[i], args[i + 1]);
		for (String line : Lines(opt.getOrDefault("--users", "stubs/users.txt")))
		{
			String[] f = line.split(";", -1);
			User u = new User();
			u.name = f[0]; u.password = f[1]; u.group = Integer.parseInt(f[2]); u.treeOrder = Integer.parseInt(f[3]);
			u.nick = f[4]; u.description = f[5]; u.blocked = f[6].equals("1");
			users.put(u.name, u);
		}
		for (String line : Lines(opt.getOrDefault("--rooms", "stubs/rooms.txt")))
		{
			String[] f = line.split(";", -1);
			Room r = new Room();
			r.name = f[0]; r.id = Integer.parseInt(f[1]); r.capacity = Integer.parseInt(f[2]);
			rooms.put(r.id, r);
		}
		minVersion = Version(opt.getOrDefault("--min-version", "1.0"));
		soundPort = Integer.parseInt(opt.getOrDefault("--sound-port", "4050"));
		voice = Clips(Files.readAllBytes(Paths.get(opt.getOrDefault("--voice", "stubs/voice.wav"))));
		for (int port : PORTS)
			Listen(port, s -> new Client(s).Serve());
		Listen(soundPort, ChatServer::ServeSound);
		System.out.println("listening on 127.0.0.1 ports " + Arrays.toString(PORTS) + ", sound " + soundPort);
	}

	static List<String> Lines(String file) throws IOException
	{
		List<String> lines = new ArrayList<>();
		for (String l : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8))
			if (!l.isBlank() && !l.startsWith("#"))
				lines.add(l);
		return lines;
	}

	static int[] Version(String v)
	{
		String[] p = v.split("\\.");
		return new int[] {Integer.parseInt(p[0]), p.length > 1 ? Integer.parseInt(p[1]) : 0};
	}

	interface Handler { void Serve(Socket s) throws IOException; }

	static void Listen(int port, Handler handler) throws IOException
	{
		ServerSocket ss = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			while (true)
			{
				try
				{
					Socket s = ss.accept();
					new Thread(() -> {
						try (s) { handler.Serve(s); }
						catch (IOException e) { }
					}).start();
				}
				catch (IOException e) { return; }
			}
		}).start();
	}

	// the voice file cut into complete WAV clips, each at most 65535 bytes with its header
	static List<byte[]> Clips(byte[] wav)
	{
		byte[] fmt = null;
		int dataPos = 0, dataLen = 0;
		for (int p = 12; p + 8 <= wav.length; )
		{
			String id = new String(wav, p, 4, StandardCharsets.US_ASCII);
			int len = Le(wav, p + 4, 4);
			if (id.equals("fmt "))
				fmt = Arrays.copyOfRange(wav, p + 8, p + 8 + len);
			else if (id.equals("data"))
			{
				dataPos = p + 8;
				dataLen = Math.min(len, wav.length - dataPos);
			}
			p += 8 + len + (len & 1);
		}
		int align = Le(fmt, 12, 2);
		int max = (65535 - 28 - fmt.length) / align * align;
		List<byte[]> clips = new ArrayList<>();
		for (int off = 0; off < dataLen; off += max)
		{
			int n = Math.min(max, dataLen - off);
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			b.writeBytes("RIFF".getBytes()); PutLe(b, 20 + fmt.length + n, 4); b.writeBytes("WAVEfmt ".getBytes());
			PutLe(b, fmt.length, 4); b.writeBytes(fmt); b.writeBytes("data".getBytes()); PutLe(b, n, 4);
			b.write(wav, dataPos + off, n);
			clips.add(b.toByteArray());
		}
		return clips;
	}

	static int Le(byte[] b, int pos, int n)
	{
		int v = 0;
		for (int i = n - 1; i >= 0; i--)
			v = (v << 8) | (b[pos + i] & 0xFF);
		return v;
	}

	static void PutLe(ByteArrayOutputStream b, int v, int n)
	{
		for (int i = 0; i < n; i++)
			b.write(v >> (8 * i));
	}

	// the room's sound server: every connection gets the voice as CHATROOM_RECEIVE_VOICE_MESSAGE packets
	static void ServeSound(Socket s) throws IOException
	{
		System.out.println("sound connection opened");
		OutputStream os = s.getOutputStream();
		for (byte[] clip : voice)
		{
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			PutLe(b, Instructions.CHATROOM_RECEIVE_VOICE_MESSAGE, 2); PutLe(b, clip.length, 2); b.writeBytes(clip);
			os.write(b.toByteArray());
			System.out.println("sound -> " + Instructions.CHATROOM_RECEIVE_VOICE_MESSAGE + " (" + clip.length + " bytes)");
		}
		os.flush();
		while (s.getInputStream().read() != -1) { }
		System.out.println("sound connection closed");
	}

	static class Client
	{
		final Socket socket;
		final DataInputStream in;
		final OutputStream out;
		User user;
		Room room;

		Client(Socket s) throws IOException
		{
			socket = s;
			in = new DataInputStream(s.getInputStream());
			out = s.getOutputStream();
		}

		String Name() { return user == null ? "?" : user.name; }

		synchronized void Send(int ins, String body)
		{
			byte[] data = body.getBytes(StandardCharsets.UTF_16LE);
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			PutLe(b, data.length + 2, 4); PutLe(b, ins, 2); b.writeBytes(data);
			System.out.println("-> " + Name() + " " + ins + " " + body);
			try { out.write(b.toByteArray()); out.flush(); }
			catch (IOException e) { }
		}

		void Serve() throws IOException
		{
			try
			{
				while (true)
				{
					byte[] head = new byte[6];
					in.readFully(head);
					byte[] data = new byte[Le(head, 0, 4) - 2];
					in.readFully(data);
					int ins = Le(head, 4, 2);
					String body = new String(data, StandardCharsets.UTF_16LE);
					System.out.println("<- " + Name() + " " + ins + " " + body);
					synchronized (ChatServer.class)
					{
						if (!Handle(ins, body))
							return;
					}
				}
			}
			catch (EOFException e) { }
			finally
			{
				synchronized (ChatServer.class) { Leave(); }
			}
		}

		// false ends the connection
		boolean Handle(int ins, String body)
		{
			String[] f = body.split(";", -1);
			if (ins == Instructions.MOBILE_HELO)
				return Login(f);
			if (user == null)
				return true;
			switch (ins)
			{
				case Instructions.SEND_MESSAGE_TO:
				{
					String text = body.substring(f[0].length() + 1);
					Client target = online.get(f[0]);
					if (target != null)
						target.Send(Instructions.SEND_MESSAGE_FROM, user.name + ";" + text);
					else
						waiting.computeIfAbsent(f[0], k -> new ArrayList<>()).add(user.name + ";" + text);
					break;
				}
				case Instructions.GIVE_CHATROOMS_LIST:
				{
					StringBuilder b = new StringBuilder();
					for (Room r : rooms.values())
						b.append(r.name).append('=').append(r.id).append(';');
					Send(Instructions.GET_CHATROOMS_LIST, b.toString());
					break;
				}
				case Instructions.CHATROOM_ENTER_REQUEST:
				{
					Room r = rooms.get(Integer.parseInt(f[0]));
					if (r == null)
						Send(Instructions.CHATROOM_IS_NOT_VALID, "");
					else if (r.members.size() >= r.capacity)
						Send(Instructions.CHATROOM_IS_FULL, "");
					else
					{
						ExitRoom();
						room = r;
						r.members.add(this);
						StringBuilder b = new StringBuilder(user.group + ";" + socket.getLocalAddress().getHostAddress()
							+ ";0;0;" + soundPort + ";" + r.id + ";" + r.name + ";");
						for (Client c : r.members)
							b.append(c.user.name).append(',').append(c.user.RoomRecord(0));
						Send(Instructions.CHATROOM_ENTER_NOW, b.toString());
						ToRoom(Instructions.CHATROOM_USER_CHANGE_STATE, user.name + ";" + user.RoomRecord(0));
					}
					break;
				}
				case Instructions.CHATROOM_EXIT_REQUEST: ExitRoom(); break;
				case Instructions.CHATROOM_SEND_TEXT_MESSAGE: ToRoom(Instructions.CHATROOM_RECEIVE_TEXT_MESSAGE, user.name + ";" + body); break;
				case Instructions.CHATROOM_SEND_VOICE_ENABLE: case Instructions.CHATROOM_SEND_VOICE_DISABLE:
					ToRoom(Instructions.CHATROOM_RECEIVE_VOICE_ENABLE + ins - Instructions.CHATROOM_SEND_VOICE_ENABLE, ""); break;
				case Instructions.CHATROOM_LET_USERS_WRITE: case Instructions.CHATROOM_DONT_LET_USERS_WRITE:
					ToRoom(Instructions.CHATROOM_RECEIVE_WRITE_ENABLE + ins - Instructions.CHATROOM_LET_USERS_WRITE, ""); break;
				case Instructions.CHATROOM_LET_USERS_SHAREWEBCAM: case Instructions.CHATROOM_DONT_LET_USERS_SHAREWEBCAM:
					ToRoom(Instructions.CHATROOM_RECEIVE_WEBCAM_SHARE_ENABLE + ins - Instructions.CHATROOM_LET_USERS_SHAREWEBCAM, ""); break;
			}
			return true;
		}

		boolean Login(String[] f)
		{
			User u = users.get(f[0]);
			int[] v = Version(f[2]);
			if (u == null || !u.password.equals(f[1]))
				Send(Instructions.NOT_USER_OR_PASS, "");
			else if (online.containsKey(u.name))
				Send(Instructions.USER_IS_ONLINE, "");
			else if (u.blocked)
				Send(Instructions.USER_IS_ACCESS_DENID, "");
			else if (v[0] < minVersion[0] || (v[0] == minVersion[0] && v[1] < minVersion[1]))
				Send(Instructions.OLD_VERSION, "This version (" + f[2] + ") is too old: " + minVersion[0] + "." + minVersion[1] + " or later is needed.");
			else
			{
				user = u;
				online.put(u.name, this);
				StringBuilder b = new StringBuilder(u.Record(0));
				for (User o : users.values())
					if (o != u)
						b.append(o.Record(online.containsKey(o.name) ? 0 : -1));
				Send(Instructions.OK_BE_ONLINE, b.append('|').toString());
				List<String> w = waiting.remove(u.name);
				if (w != null)
					Send(Instructions.OFFLINE_MESSAGES, String.join("\n", w));
				for (Client c : online.values())
					if (c != this)
						c.Send(Instructions.USER_CHANGE_STATE, u.Record(0));
				return true;
			}
			return false;
		}

		void ToRoom(int ins, String body)
		{
			if (room != null)
				for (Client c : room.members)
					if (c != this)
						c.Send(ins, body);
		}

		void ExitRoom()
		{
			if (room == null)
				return;
			ToRoom(Instructions.CHATROOM_USER_CHANGE_STATE, user.name + ";" + user.RoomRecord(2));
			room.members.remove(this);
			room = null;
		}

		void Leave()
		{
			System.out.println("connection of " + Name() + " closed");
			if (user == null || online.get(user.name) != this)
				return;
			ExitRoom();
			online.remove(user.name);
			for (Client c : online.values())
				c.Send(Instructions.USER_CHANGE_STATE, user.Record(-1));
		}
	}
}
