package com.briladex.utils.multiplayer;

/** Packs Bomber's messages into bytes for PvPCommunicator. */
public class BomberEncoding {

	public static byte[] encodeMessage(int[] message) {
		return new byte[0];
	}
}
