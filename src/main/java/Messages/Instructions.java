/*
 * Defines the numeric message codes that tag each instruction exchanged between server and client,
 * grouped by comment into server codes (0–56 plus 109–111) and client codes (100–200). Every code
 * is a compile-time short constant, so it can be used in switch labels, and values from -32768 to
 * 32767 fit without a cast. Numbers within a group are not contiguous, so a code cannot be derived
 * from its position or from a neighbouring code. Three server names share their values with client
 * names (109, 110 and 111), so the number alone does not tell those pairs apart.
 */
package Messages;

public class Instructions
// ##############################################################################################################
{
	/**
	 * Sentinel outside both the server and client ranges, so it cannot be confused with a real
	 * instruction code.
	 */
	public static final short INVALID = -1;

	// Server ===========================================================
	public static final short NOT_USER_OR_PASS = 0;
	public static final short USER_IS_ONLINE = 1;
	public static final short USER_IS_ACCESS_DENID = 2;
	public static final short OK_BE_ONLINE = 3;
	public static final short TARGET_IS_OFFLINE = 4;
	public static final short SEND_MESSAGE_FROM = 5;
	public static final short NOT_VALID_USER = 6;
	public static final short NOT_ONLINE_USER = 7;
	public static final short SEND_ADDING_REQUEST = 8;
	public static final short ACCEPT_YOU = 9;
	public static final short DO_NOT_ACCEPT_YOU = 10;
	public static final short ACCEPT_YOU_OFF_LINE = 11;
	public static final short DELETE_YOU = 12;
	public static final short GET_FRIEND_IP = 13;
	public static final short REQUEST_FOR_VOICE = 14;
	/**
	 * The server numbering jumps from 14 to 17 here, and later skips 21–22 and 46–48, so no
	 * constant holds those values.
	 */
	public static final short SEND_FILE_REQUEST = 17;
	public static final short ACCEPTED_REQUEST_FOR_FILE = 18;
	public static final short NOT_ACTIVE_TEACHER = 19;
	public static final short CONNECT_VOICE = 20;
	public static final short USER_CHANGE_STATE = 23; // Update User's State
	public static final short GET_CHATROOMS_LIST = 24;
	public static final short CHATROOM_IS_NOT_VALID = 25;
	public static final short CHATROOM_IS_FULL = 26;
	public static final short CHATROOM_USER_CHANGE_STATE = 27;
	public static final short CHATROOM_RECEIVE_TEXT_MESSAGE = 28;
	public static final short CHATROOM_RECEIVE_VOICE_MESSAGE = 29;
	public static final short CHATROOM_ENTER_NOW = 30;
	public static final short OFFLINE_MESSAGES = 31;
	public static final short CHATROOM_RECEIVE_VOICE_ENABLE = 32;
	public static final short CHATROOM_RECEIVE_VOICE_DISABLE = 33;
	public static final short OLD_VERSION = 34;
	public static final short CHATROOM_WHOLE_CHANGE_STATE = 35;
	public static final short GET_INSIDER = 36;
	public static final short I_NOT_ACCEPT_SEND_FILE_REQUEST = 37;
	public static final short I_BUSY_NOT_ACCEPT_SEND_FILE = 38;
	public static final short CONNECT_FILE = 39;
	public static final short REQUEST_BLACKBOARD_SEND_FILE = 40;
	public static final short ACCEPT_BLACKBOARD_SEND_FILE = 41;
	public static final short REFUSE_BLACKBOARD_SEND_FILE = 42;
	public static final short BLACKBOARD_IS_BUSY = 43;
	public static final short CONNECT_BLACKBOARD = 44;
	public static final short CONNECT_WEBCAM = 45;
	public static final short REQUEST_FOR_WEBCAM = 49;
	public static final short CANCEL_VOICE_REQUEST = 50;
	public static final short CANCEL_FILE_REQUEST = 51;
	public static final short CHATROOM_RECEIVE_WEBCAM_SHARE_ENABLE = 52;
	public static final short CHATROOM_RECEIVE_WEBCAM_SHARE_DISABLE = 53;
        public static final short CHATROOM_RECEIVE_WRITE_ENABLE = 54;
	public static final short CHATROOM_RECEIVE_WRITE_DISABLE = 55;
	public static final short PLEASE_REGISTER = 56;

	/**
	 * These three values equal I_ACCEPT_VOICE_REQUEST, I_NOT_ACCEPT_VOICE_REQUEST and
	 * I_NOT_ACCEPT_VOICE_BUSY below, so one switch cannot list a name from each pair as separate
	 * case labels, because Java rejects duplicate case constants.
	 */
	public static final short ACCEPT_VOICE_REQUEST = 109;
	public static final short NOT_ACCEPT_VOICE_REQUEST = 110;
	public static final short BUSY_NOT_ACCEPT_VOICE_REQUEST = 111;

	// Client ======================================================================
	public static final short I_AM_ONLINE = 100;
	public static final short HELO = 101;
	public static final short SEND_MESSAGE_TO = 102;
	public static final short OFFLINE_MESSAGE_TO = 103;
	public static final short ADD_FRIEND_REQUEST = 104;
	public static final short ACCEPT_ADDITION = 105;
	public static final short DO_NOT_ACCEPT_ADDITION = 106;
	public static final short DELETE_FRIEND_REQUEST = 107;
	public static final short GIVE_FRIEND_IP_REQUEST = 108;
	public static final short I_ACCEPT_VOICE_REQUEST = 109;
	public static final short I_NOT_ACCEPT_VOICE_REQUEST = 110;
	public static final short I_NOT_ACCEPT_VOICE_BUSY = 111;
	public static final short REQUEST_FOR_SEND_FILE = 112;
	public static final short BLACKBOARD_SEND_FILE_REQUEST = 113;
	public static final short FILE_SEND_ACCEPT_REQUEST = 114;
	public static final short BLACKBOARD_SEND_FILE_ACCEPT = 115;
	public static final short GIVE_CHATROOMS_LIST = 116;
	public static final short CHATROOM_ENTER_REQUEST = 117;
	public static final short CHATROOM_EXIT_REQUEST = 118;
	public static final short CHATROOM_SEND_TEXT_MESSAGE = 119;
	public static final short CHATROOM_SEND_VOICE_MESSAGE = 120;
	public static final short CHATROOM_SEND_VOICE_ENABLE = 121;
	public static final short CHATROOM_SEND_VOICE_DISABLE = 122;
	public static final short CHATROOM_CHANGE_STATE = 123;
	public static final short CHATROOM_LET_USER_SPEAK = 124;
	public static final short REQUEST_FOR_INSIDER = 125;
	public static final short CHATROOM_SEND_BLACKBOARD = 126;
	public static final short USER_CANT_RECEIVE_BLACKBOARD = 127;
	public static final short CHATROOM_LET_USERS_SPEAK = 128;
	public static final short CHATROOM_DONT_LET_USERS_SPEAK = 129;

	public static final short I_ACCEPT_WEBCAM_REQUEST = 130;
	public static final short I_NOT_ACCEPT_WEBCAM_REQUEST = 131;
	public static final short I_NOT_ACCEPT_WEBCAM_BUSY = 132;

	public static final short CHATROOM_LET_USERS_WRITE = 133;
	public static final short CHATROOM_DONT_LET_USERS_WRITE = 134;

	public static final short CHATROOM_LET_USERS_SHAREWEBCAM = 135;
	public static final short CHATROOM_DONT_LET_USERS_SHAREWEBCAM = 136;
	
	/**
	 * A lone code at 150, apart from the 100–136 run.
	 */
	public static final short CHANGE_STATUS_REQUEST = 150;

	
	/**
	 * Placed at 200, outside the other client values.
	 */
	public static final short MOBILE_HELO = 200;

}
