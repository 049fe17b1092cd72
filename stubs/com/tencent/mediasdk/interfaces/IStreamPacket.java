// Stand-in for the media SDK's interfaces (com.tencent.mediasdk, outside part): the API the app's media code is written against.
package com.tencent.mediasdk.interfaces;

/**
 * Receives the frames of a stream; true when the frame was taken.
 */
public interface IStreamPacket {
	boolean onDataArrived(IAVFrame frame);
}
