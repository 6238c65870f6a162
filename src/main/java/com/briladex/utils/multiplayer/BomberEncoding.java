package com.briladex.utils.multiplayer;

import java.nio.ByteBuffer;

/** Packs Bomber's messages into bytes for PvPCommunicator. */
public class BomberEncoding {

	/** Each int becomes four bytes, high byte first, in the message's order. */
	public static byte[] encodeMessage(int[] message) {
		ByteBuffer bytes = ByteBuffer.allocate(message.length * 4);
		bytes.asIntBuffer().put(message);
		return bytes.array();
	}
}
