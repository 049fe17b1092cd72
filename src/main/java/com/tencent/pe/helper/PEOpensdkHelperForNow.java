package com.tencent.pe.helper;

import com.tencent.mediasdk.opensdk.AVRoomManager;
import com.tencent.pe.core.MediaRoomBuilder;

/**
 * Joins the PE rooms to the OpenSDK room manager of the app.
 */
public class PEOpensdkHelperForNow {
	private static PEOpensdkHelperForNow instance = new PEOpensdkHelperForNow();

	public static PEOpensdkHelperForNow getInstance() {
		return instance;
	}

	/**
	 * Builds the OpenSDK room from the loaded PE config, so link-mic users find it.
	 */
	public void init() {
		MediaRoomBuilder.getInstance().getRoom(MediaRoomBuilder.ROOM_OPENSDK);
	}

	public static String getSelfIdentifier() {
		return String.valueOf(AVRoomManager.getInstance().getSelfUin());
	}

	public static class RoomCtrl {
		public static String getCurrentRole() {
			return AVRoomManager.getInstance().getCurrRole();
		}

		/**
		 * Leaves the room and enters it again, which picks the server anew; the manager enters
		 * once the exit has completed.
		 */
		public static void reselectServer() {
			AVRoomManager.getInstance().exitRoom();
			AVRoomManager.getInstance().enterRoom();
		}
	}
}
