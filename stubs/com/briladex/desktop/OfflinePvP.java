// Stand-in for the multiplayer game service, which can't be had here: like PvP, it never connects.
package com.briladex.desktop;

import com.briladex.interfaces.PvPCommunicator;

/**
 * Implements PvPCommunicator offline: isConnected is false, player index 0 of 1 connected, sends
 * are dropped, and showToast prints to standard output.
 */
public class OfflinePvP implements PvPCommunicator {
	public void connect() {
	}

	public void disconnect() {
	}

	public int getPlayerIndex() {
		return 0;
	}

	public int getPlayersConnected() {
		return 1;
	}

	public void inviteFriends(int players, int room) {
	}

	public boolean isConnected() {
		return false;
	}

	public void onInvitationAccepted() {
	}

	public void onInvitationDeclined() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void searchForQuickGame(int opponents, int room) {
	}

	public void sendReliableMsg(byte[] msg) {
	}

	public void sendUnreliableMsg(byte[] msg) {
	}

	public void setLeaveOnRoomCreated() {
	}

	public void showAchievements() {
	}

	public void showToast(String msg) {
		System.out.println(msg);
	}

	public boolean unlockAchievement(String id) {
		return false;
	}

	public void startGame() {
	}

	public void viewChallenges() {
	}
}
