// Stand-in for the media SDK's interfaces (com.tencent.mediasdk, outside part): the API the app's media code is written against.
package com.tencent.mediasdk.interfaces;

import com.tencent.av.sdk.AVRoomMulti;

/**
 * Builds the parameters the SDK enters a room with.
 */
public class AVInternalEnterParam {
	public static class AVInternaEnterRoomParamBuilder {
		private final AVRoomMulti.EnterParam param = new AVRoomMulti.EnterParam();

		public AVInternaEnterRoomParamBuilder(int relationId) {
			param.relationId = relationId;
		}

		public AVInternaEnterRoomParamBuilder freeFlowSig(byte[] sig) {
			param.freeFlowSig = sig;
			return this;
		}

		public AVInternaEnterRoomParamBuilder auth(long authBits, byte[] authBuffer) {
			param.authBits = authBits;
			param.authBuffer = authBuffer;
			return this;
		}

		public AVInternaEnterRoomParamBuilder avControlRole(String role) {
			param.avControlRole = role;
			return this;
		}

		public AVInternaEnterRoomParamBuilder autoCreateRoom(boolean autoCreate) {
			param.autoCreateRoom = autoCreate;
			return this;
		}

		public AVInternaEnterRoomParamBuilder videoRecvMode(int mode) {
			param.videoRecvMode = mode;
			return this;
		}

		public AVRoomMulti.EnterParam build() {
			return param;
		}
	}
}
